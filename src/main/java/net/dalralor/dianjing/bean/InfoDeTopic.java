/*
 * Holds the fields of one topic group, filled through the nested Builder. A caller chains setter
 * calls on a Builder, each returning that same Builder, then calls build(), which copies every
 * Builder field into a new InfoDeTopic through the private constructor. Fields left unset keep
 * Java defaults: 0 for the ints and null for the strings. The exception is avatars, which starts
 * as an empty JSONArray.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoDeTopic {
    public int group_id;
    public String title;
    public String background;
    public String is_open;
    public int hot;
    public String can_post;
    public String can_reply;
    public String group_name;
    public String is_concern;
    public String join_num;
    /**
     * This initializer is overwritten in the constructor by the Builder's value, so the array
     * stays non-null only as long as avatars() is never passed null.
     */
    public JSONArray avatars = new JSONArray();

    /**
     * Private, so instances come only from Builder.build(). Plain values are copied out of the
     * Builder, so later setter calls do not change an object already built, but the avatars
     * JSONArray reference is shared with the Builder.
     */
    private InfoDeTopic(Builder builder) {
        group_id = builder.group_id;
        title = builder.title;
        background = builder.background;
        is_open = builder.is_open;
        hot = builder.hot;
        can_post = builder.can_post;
        can_reply = builder.can_reply;
        group_name = builder.group_name;
        is_concern = builder.is_concern;
        join_num = builder.join_num;
        avatars = builder.avatars;
    }


    public static class Builder {
        int group_id;
        String title;
        String background;
        String is_open;
        int hot;
        String can_post;
        String can_reply;
        String group_name;
        String is_concern;
        String join_num;
        JSONArray avatars = new JSONArray();

        public Builder group_id(int group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder background(String background) {
            this.background = background;
            return this;
        }

        public Builder is_open(String is_open) {
            this.is_open = is_open;
            return this;
        }

        public Builder hot(int hot) {
            this.hot = hot;
            return this;
        }

        public Builder can_post(String can_post) {
            this.can_post = can_post;
            return this;
        }

        public Builder can_reply(String can_reply) {
            this.can_reply = can_reply;
            return this;
        }

        public Builder group_name(String group_name) {
            this.group_name = group_name;
            return this;
        }

        public Builder is_concern(String is_concern) {
            this.is_concern = is_concern;
            return this;
        }

        public Builder join_num(String join_num) {
            this.join_num = join_num;
            return this;
        }

        /**
         * Stores the given reference as is; passing null replaces the default empty array with
         * null.
         */
        public Builder avatars(JSONArray avatars) {
            this.avatars = avatars;
            return this;
        }

        /**
         * Returns a new InfoDeTopic on each call, so one Builder can produce several objects, all
         * sharing the same avatars array.
         */
        public InfoDeTopic build() {
            return new InfoDeTopic(this);
        }
    }
}
