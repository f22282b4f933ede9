/*
 * Holds an id and title pair, both kept as the given strings.
 */
package net.welvetec.mixin.bean;

public class Tags {
    public String id;
    public String title;

    public Tags(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
