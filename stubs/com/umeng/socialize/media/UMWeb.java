// Stand-in for the Umeng share SDK's UMWeb: a web page to share, with its title, thumbnail and
// description. There is no app to share to, so nothing of it is kept.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
