/*
 * Holds a post's id, avatar and content. A chained Builder collects them, and build() copies all
 * three into a new object through the private constructor.
 */
package net.dalralor.dianjing.bean;

public class InfoSchPosts {

    public int id;
    public String avatar;
    public String content;

    private InfoSchPosts(Builder builder) {
        this.id = builder.id;
        this.avatar = builder.avatar;
        this.content = builder.content;
    }

    /**
     * Fields not set stay 0 or null.
     */
    public static class Builder {
        int id;
        String avatar;
        String content;

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public InfoSchPosts build() {
            return new InfoSchPosts(this);
        }
    }
}
