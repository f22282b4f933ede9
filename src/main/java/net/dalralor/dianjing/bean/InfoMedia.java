/*
 * Holds a post's media data: type, a URL, pixel width and height, picture addresses, video and
 * voice addresses and a voice length. The constructor only assigns, so the pictures list is shared
 * with the caller.
 */
package net.dalralor.dianjing.bean;

import java.util.List;

public class InfoMedia {
    public String media_type; // 多媒体类型
    public String url; // 视频地址
    public int width; // 视频/图片宽
    public int height; // 视频/图片高
    public List<String> pictures; // 图片地址
    public String video;
    public String voice;
    public long voice_time; // 语音时长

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
