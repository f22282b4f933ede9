/*
 * Holds an id and a title, both strings, set by the constructor.
 */
package net.dalralor.dianjing.bean;

public class Tags {
    public String id;
    public String title;

    public Tags(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
