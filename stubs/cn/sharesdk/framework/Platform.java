// Stand-in for ShareSDK's Platform. There is no app to share to: no client is valid, and a share
// ends with onError ("no app to share to"), told at once on the calling thread.
package cn.sharesdk.framework;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new Throwable("no app to share to"));
        }
    }

    /** What to share; with no app to share to, nothing of it is kept. */
    public static class ShareParams {

        public void setText(String text) {
        }

        public void setTitle(String title) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setShareType(int shareType) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }
    }
}
