/*
 * Holds a user's profile summary: name, avatar, verification, sex, age, VIP marks, a numeric level
 * and a privilege array. It is filled only through the nested Builder and copied field by field in
 * the private constructor.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoSchUser {
    public int  account_id;
    public String nickname;
    public String avatar;
    public String is_authority;
    public String sex;
    public String age;
    public String vip_badge;
    public String vip_thumb;
    public int level;
    public JSONArray privilege;

    /**
     * Assignment copies references, so privilege is the same JSONArray the builder holds, and a
     * change made through either one shows in both.
     */
    private InfoSchUser(Builder builder) {
        account_id = builder.account_id;
        nickname = builder.nickname;
        avatar = builder.avatar;
        is_authority = builder.is_authority;
        sex = builder.sex;
        age = builder.age;
        vip_thumb = builder.vip_thumb;
        vip_badge= builder.vip_badge;
        level = builder.level;
        privilege = builder.privilege;
    }

    /**
     * Unset strings and privilege stay null. account_id and level stay 0, so a missing level
     * cannot be told apart from level 0.
     */
    public static class Builder{
        int  account_id;
        String nickname;
        String avatar;
        String is_authority;
        String sex;
        String age;
        String vip_thumb;
        String vip_badge;
        int level;
        JSONArray privilege;

        public Builder account_id(int account_id) {
            this.account_id = account_id;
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

        public Builder is_authority(String is_authority) {
            this.is_authority = is_authority;
            return this;
        }

        public Builder sex(String sex) {
            this.sex = sex;
            return this;
        }

        public Builder age(String age) {
            this.age = age;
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

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Builds a new instance on every call from the builder's current values.
         */
        public InfoSchUser build(){
            return new InfoSchUser(this);
        }
    }
}
