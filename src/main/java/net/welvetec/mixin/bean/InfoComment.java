/*
 * Holds one comment: its author, text, time, like and reply counts, reply target, VIP and level
 * data, a picture and a privilege array. Values go through the nested Builder, whose chained
 * setters each return the same Builder. build() copies all 19 fields into a new InfoComment
 * through the private constructor. Counts such as liked_num and reply_num are kept as strings,
 * while id, account_id, to_account_id and level are ints that default to 0.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoComment {
    public int id;
    public int account_id;
    public String content;
    public String nickname;
    public String avatar;
    public String liked_num;
    public String comment_at;
    public String is_liked;
    public String is_reply;
    /**
     * to_nickname and to_account_id are set independently of is_reply; nothing in this class keeps
     * them consistent with it.
     */
    public String to_nickname;
    public int to_account_id;
    public String is_authority;
    public String vip_thumb;
    public String vip_badge;
    public int level;
    public String picture;
    public String reply_num;
    public String can_delete;
    /**
     * Left null unless privilege() is called, since neither the field nor the Builder has an
     * initializer.
     */
    public JSONArray privilege;

    /**
     * The only way to create an instance; privilege is copied by reference, so the Builder and the
     * built comment share one JSONArray.
     */
    private InfoComment(Builder builder) {
        id = builder.id;
        account_id = builder.account_id;
        content = builder.content;
        nickname = builder.nickname;
        avatar = builder.avatar;
        liked_num = builder.liked_num;
        comment_at = builder.comment_at;
        is_liked = builder.is_liked;
        is_reply = builder.is_reply;
        to_nickname = builder.to_nickname;
        to_account_id = builder.to_account_id;
        is_authority = builder.is_authority;

        vip_thumb = builder.vip_thumb;
        vip_badge = builder.vip_badge;

        level = builder.level;
        picture = builder.picture;
        reply_num = builder.reply_num;

        can_delete = builder.can_delete;
        privilege = builder.privilege;
    }

    public static class Builder {
        int id;
        int account_id;
        String content;
        String nickname;
        String avatar;
        String liked_num;
        String comment_at;
        String is_liked;
        String is_reply;
        String to_nickname;
        int to_account_id;
        String is_authority;

        String vip_thumb;
        String vip_badge;

        int level;
        String picture;
        String reply_num;
        String can_delete;
        JSONArray privilege;

        /**
         * Explicit no-argument constructor; every field starts at its Java default.
         */
        public Builder() {
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder account_id(int account_id) {
            this.account_id = account_id;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder liked_num(String liked_num) {
            this.liked_num = liked_num;
            return this;
        }

        public Builder comment_at(String comment_at) {
            this.comment_at = comment_at;
            return this;
        }

        /**
         * Stored as a string, not a boolean, so the check on it is a string comparison done by the
         * caller.
         */
        public Builder is_liked(String is_liked) {
            this.is_liked = is_liked;
            return this;
        }

        public Builder is_reply(String is_reply) {
            this.is_reply = is_reply;
            return this;
        }

        public Builder to_nickname(String to_nickname) {
            this.to_nickname = to_nickname;
            return this;
        }

        public Builder to_account_id(int to_account_id) {
            this.to_account_id = to_account_id;
            return this;
        }

        public Builder is_authority(String is_authority) {
            this.is_authority = is_authority;
            return this;
        }

        public Builder vip_thumb(String vip_thumb) {
            this.vip_thumb = vip_thumb;
            return this;
        }

        public Builder vip_badge(String vip_badge) {
            this.vip_badge = vip_badge;
            return this;
        }

        /**
         * Accepts any int with no range check.
         */
        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder picture(String picture) {
            this.picture = picture;
            return this;
        }

        public Builder reply_num(String reply_num) {
            this.reply_num = reply_num;
            return this;
        }

        public Builder can_delete(String can_delete) {
            this.can_delete = can_delete;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Returns a new InfoComment on each call. A reused Builder carries over every value set so
         * far, so each field must be overwritten before the next comment is built.
         */
        public InfoComment build() {
            return new InfoComment(this);
        }
    }
}
