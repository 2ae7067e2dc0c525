/*
 * Non-serializable holder for one picture string, its link and a link title. All three are plain
 * strings read and written through getters and setters.
 */
package com.example.yimu.tdfdoc.been;

//实体类，存放首页广告条信息
public class FistPagePictureInfoBeen {
    private String firstPagePicture; //首页图的图片信息
    private String pictureJumpLink; //点击首页法布图时的跳转链接
    private String pictureJumpLinkTitle; //首页法布顶部标题

    public FistPagePictureInfoBeen() {
    }

    /**
     * Fills only the picture and the link; the title stays null until setPictureJumpLinkTitle is
     * called.
     */
    public FistPagePictureInfoBeen(String firstPagePicture, String pictureJumpLink) {
        this.firstPagePicture = firstPagePicture;
        this.pictureJumpLink = pictureJumpLink;
    }

    public String getFirstPagePicture() {
        return firstPagePicture;
    }

    public void setFirstPagePicture(String firstPagePicture) {
        this.firstPagePicture = firstPagePicture;
    }

    public String getPictureJumpLink() {
        return pictureJumpLink;
    }

    public void setPictureJumpLink(String pictureJumpLink) {
        this.pictureJumpLink = pictureJumpLink;
    }

    public String getPictureJumpLinkTitle() {
        return pictureJumpLinkTitle;
    }

    public void setPictureJumpLinkTitle(String pictureJumpLinkTitle) {
        this.pictureJumpLinkTitle = pictureJumpLinkTitle;
    }

    /**
     * Quotes each field, so a missing title prints as pictureJumpLinkTitle='null'.
     */
    @Override
    public String toString() {
        return "FistPagePictureInfoBeen{" +
                "firstPagePicture='" + firstPagePicture + '\'' +
                ", pictureJumpLink='" + pictureJumpLink + '\'' +
                ", pictureJumpLinkTitle='" + pictureJumpLinkTitle + '\'' +
                '}';
    }
}
