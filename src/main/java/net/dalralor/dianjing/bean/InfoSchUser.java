/*
 * Holds one user's search-result data: an int account id and level, profile strings and a fastjson
 * privilege array. Values are gathered in the chained Builder, and build() copies them into a new
 * object through the private constructor. The setters are named after the snake_case public fields
 * but store into camelCase builder fields.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoSchUser {

    public int account_id;
    public String nickname;
    public String avatar;
    public String is_authority;
    public String sex;
    public String age;
    public String vip_thumb;
    public String vip_badge;
    /**
     * An int, so it reads 0 when the builder never sets it.
     */
    public int level;
    /**
     * The same array reference the builder was given; no copy is made.
     */
    public JSONArray privilege;

    /**
     * Maps each camelCase builder field onto its snake_case public field, for example isAuthority
     * to is_authority and vipBadge to vip_badge.
     */
    private InfoSchUser(Builder builder) {
        this.account_id = builder.accountId;
        this.nickname = builder.nickname;
        this.avatar = builder.avatar;
        this.is_authority = builder.isAuthority;
        this.sex = builder.sex;
        this.age = builder.age;
        this.vip_thumb = builder.vipThumb;
        this.vip_badge = builder.vipBadge;
        this.level = builder.level;
        this.privilege = builder.privilege;
    }

    /**
     * All fields start at null or 0, and each setter returns this so calls can be chained.
     */
    public static class Builder {
        int accountId;
        String nickname;
        String avatar;
        String isAuthority;
        String sex;
        String age;
        String vipThumb;
        String vipBadge;
        int level;
        JSONArray privilege;

        public Builder account_id(int accountId) {
            this.accountId = accountId;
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

        public Builder is_authority(String isAuthority) {
            this.isAuthority = isAuthority;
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

        public Builder vip_thumb(String vipThumb) {
            this.vipThumb = vipThumb;
            return this;
        }

        public Builder vip_badge(String vipBadge) {
            this.vipBadge = vipBadge;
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
         * Each call makes a new object from the builder's current values.
         */
        public InfoSchUser build() {
            return new InfoSchUser(this);
        }
    }
}
