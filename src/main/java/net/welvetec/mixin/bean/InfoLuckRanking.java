/*
 * Holds nine values for one entry: an int account_id, six strings, and two separate privilege
 * arrays, user_privilege and to_user_privilege. It is built through the nested Builder, whose
 * chained setters return this and end in build. The private constructor copies each value once.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * 幸运榜：直播间
 */
public class InfoLuckRanking {

    public int    account_id;
    public String avatar;
    public String nickname;
    public String to_nickname;
    public String message;
    public String thumb;
    public JSONArray user_privilege;
    public JSONArray to_user_privilege;
    public String     created_at;

    /**
     * Private, called only by Builder.build; both privilege arrays are assigned by reference, so
     * they are shared with the builder.
     */
    private InfoLuckRanking(Builder builder) {
        account_id          = builder.account_id;
        avatar              = builder.avatar;
        nickname            = builder.nickname;
        to_nickname         = builder.to_nickname;
        message             = builder.message;
        thumb               = builder.thumb;
        user_privilege      = builder.user_privilege;
        to_user_privilege   = builder.to_user_privilege;
        created_at          = builder.created_at;
    }

    /**
     * Unset builder fields stay at Java defaults, 0 for account_id and null for every other field,
     * and the built object keeps them that way.
     */
    public static class Builder {
        int    account_id;
        String avatar;
        String nickname;
        String to_nickname;
        String message;
        String thumb;
        JSONArray user_privilege;
        JSONArray to_user_privilege;
        /**
         * created_at is kept as a String exactly as given; no parsing or formatting happens in
         * this class.
         */
        String    created_at;

        public Builder account_id(int account_id) {
            this.account_id = account_id;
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
            this.to_nickname = to_nickname;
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
            this.user_privilege = user_privilege;
            return this;
        }

        public Builder to_user_privilege(JSONArray to_user_privilege) {
            this.to_user_privilege = to_user_privilege;
            return this;
        }

        public Builder created_at(String created_at) {
            this.created_at = created_at;
            return this;
        }

        /**
         * Returns a new instance on each call, holding the builder's values at that moment.
         */
        public InfoLuckRanking build() {
            return new InfoLuckRanking(this);
        }
    }
}
