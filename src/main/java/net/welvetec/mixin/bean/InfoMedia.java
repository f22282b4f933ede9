/*
 * Holds one media record as public fields filled by a single constructor. The pictures list is
 * stored as the same reference the caller passes, so later changes to that list show here too.
 */
package net.welvetec.mixin.bean;

import java.util.List;

public class InfoMedia {
    public String media_type;
    public String url;
    public int width;
    public int height;
    public List<String> pictures;
    public String video;
    public String voice;
    public long voice_time;

    public InfoMedia(String media_type, String url, int width, int height, List<String> pictures, String video, String voice, long voice_time) {
        this.media_type = media_type;
        this.url = url;
        this.width = width;
        this.height = height;
        this.pictures = pictures;
        this.video = video;
        this.voice = voice;
        this.voice_time = voice_time;
    }

}
