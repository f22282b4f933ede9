/*
 * Holds one emoji entry as plain public fields, all set at once by the single constructor, with no
 * Builder and no checks on the values.
 */
package net.dalralor.dianjing.bean;

public class InfoEmojis {
    public String key;
    public String title;
    public int thumbid;
    public int gifid;
    public int frame;

    public InfoEmojis(String key, String title, int thumbid, int gifid, int frame) {
        this.key = key;
        this.title = title;
        this.thumbid = thumbid;
        this.gifid = gifid;
        this.frame = frame;
    }
}
