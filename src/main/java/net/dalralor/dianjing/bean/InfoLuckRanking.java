/*
 * Holds one entry of a luck ranking feed: the sender's id, avatar and nickname, a target nickname,
 * text and image content, both users' privilege arrays and a publish time. The constructor is
 * private, so instances come only from the nested Builder. Each setter stores one value and
 * returns the builder so calls chain, and build() copies the current values into a new object.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoLuckRanking {
    public int account_id;
    public String avatar;
    public String nickname;
    public String to_nickname;
    public String message; // text 消息内容
    public String thumb;// img 图片链接
    public JSONArray user_privilege;
    public JSONArray to_user_privilege;
    public String created_at; // 发布时间

    private InfoLuckRanking(Builder builder) {
        account_id = builder.accountId;
        avatar = builder.avatar;
        nickname = builder.nickname;
        to_nickname = builder.toNickname;
        message = builder.message;
        thumb = builder.thumb;
        user_privilege = builder.userPrivilege;
        to_user_privilege = builder.toUserPrivilege;
        created_at = builder.createdAt;
    }

    /**
     * Values never set keep Java defaults: 0 for account_id and null for the rest. A builder can
     * be reused, and each build() takes the values held at that moment. The JSONArray references
     * are shared rather than copied, so later changes to an array show in every object built with
     * it.
     */
    public static class Builder {
        int accountId;
        String avatar;
        String nickname;
        String toNickname;
        String message;
        String thumb;
        JSONArray userPrivilege;
        JSONArray toUserPrivilege;
        String createdAt;

        public Builder account_id(int account_id) {
            this.accountId = account_id;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder to_nickname(String to_nickname) {
            this.toNickname = to_nickname;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder thumb(String thumb) {
            this.thumb = thumb;
            return this;
        }

        public Builder user_privilege(JSONArray user_privilege) {
            this.userPrivilege = user_privilege;
            return this;
        }

        public Builder to_user_privilege(JSONArray to_user_privilege) {
            this.toUserPrivilege = to_user_privilege;
            return this;
        }

        public Builder created_at(String created_at) {
            this.createdAt = created_at;
            return this;
        }

        public InfoLuckRanking build() {
            return new InfoLuckRanking(this);
        }
    }
}
