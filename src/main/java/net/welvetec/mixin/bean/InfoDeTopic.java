/*
 * Holds one topic: group id, title, background, flags, heat count, group name, join count and an
 * array of avatars. Instances are built through the nested Builder, which always supplies an
 * avatars array unless one is explicitly set to null. The flags and join_num are Strings stored
 * unparsed.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoDeTopic {

    public int group_id;//话题id

    public String title;//话题标题

    public String background;//背景图

    public String is_open;

    public int hot;//热度

    public String can_post;

    public String can_reply;

    public String group_name;//群名称

    public String is_concern;

    public String join_num;

    /**
     * This initializer is overwritten in the constructor by the builder's array, so in practice
     * the value comes from the builder.
     */
    public JSONArray avatars = new JSONArray();

    private InfoDeTopic(Builder builder) {
        this.group_id = builder.group_id;
        this.title = builder.title;
        this.background = builder.background;
        this.is_open = builder.is_open;
        this.hot = builder.hot;
        this.can_post = builder.can_post;
        this.can_reply = builder.can_reply;
        this.group_name = builder.group_name;
        this.is_concern = builder.is_concern;
        this.join_num = builder.join_num;
        // Shares the builder's array object, not a copy, so two instances built from one builder
        // share the same avatars array.
        this.avatars = builder.avatars;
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
        /**
         * Starts as an empty array, so a topic built without calling avatars has an empty array
         * and not null.
         */
        JSONArray avatars = new JSONArray();

        public Builder() { }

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
         * Passing null here replaces the empty default, and the built topic will then have null
         * avatars.
         */
        public Builder avatars(JSONArray avatars) {
            this.avatars = avatars;
            return this;
        }
        public InfoDeTopic build(){return new InfoDeTopic(this);}
    }
}
