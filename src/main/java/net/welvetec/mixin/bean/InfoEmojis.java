/*
 * Plain holder for one emoji entry, set once through the constructor: key, title, thumb and anim
 * strings plus the int frame.
 */
package net.welvetec.mixin.bean;

public class InfoEmojis {

    public String key;
    public String title;
    public String thumb;
    public String anim;
    public int    frame;

    public InfoEmojis(String key, String title, String thumb, String anim, int frame) {
        this.key = key;
        this.title = title;
        this.thumb = thumb;
        this.anim = anim;
        this.frame = frame;
    }
}
