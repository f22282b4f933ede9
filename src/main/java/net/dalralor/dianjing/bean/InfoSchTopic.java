/*
 * Pairs an int id with a content string. The nested Builder collects both, and build() copies them
 * into a new object through the private constructor.
 */
package net.dalralor.dianjing.bean;

public class InfoSchTopic {

    public int id;
    public String content;

    private InfoSchTopic(Builder builder) {
        this.id = builder.id;
        this.content = builder.content;
    }

    public static class Builder {

        int id;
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
