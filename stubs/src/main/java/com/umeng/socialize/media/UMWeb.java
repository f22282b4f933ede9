/*
 * Stand-in for UMWeb of Umeng share, which is served by no registry here (see
 * com.umeng.socialize.ShareAction). Holds the web card a share would carry; nothing is sent.
 */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
