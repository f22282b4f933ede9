/*
 * Holds a topic's id and text, built only through the nested Builder; an id never set stays 0 and
 * content stays null.
 */
package net.welvetec.mixin.bean;

public class InfoSchTopic {
    public int  id;
    public String content;
    private InfoSchTopic(Builder builder) {
        id = builder.id;
        content = builder.content;
    }

    public static class Builder {
        int  id;
        String content;

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public InfoSchTopic build() {
            return new InfoSchTopic(this);
        }
    }
}
