/*
 * Holds a post's id, avatar and content, set only through the nested Builder; fields never set
 * stay null, or 0 for id.
 */
package net.welvetec.mixin.bean;

public class InfoSchPosts {
    public int  id;
    public String avatar;
    public String content;

    private InfoSchPosts(Builder builder) {
        id = builder.id;
        avatar = builder.avatar;
        content = builder.content;
    }

    public static class Builder{
        int  id;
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

        /**
         * Each call returns a new instance built from the builder's current values.
         */
        public InfoSchPosts build() {
            return new InfoSchPosts(this);
        }
    }
}
