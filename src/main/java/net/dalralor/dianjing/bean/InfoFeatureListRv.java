/*
 * Carries one list row's user fields plus an InfoGoods entry, built with the nested Builder. Its
 * chained setters each return the same Builder, and build() copies all nine fields into a new
 * object through the private constructor. Unset ints stay 0 and unset references stay null.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoFeatureListRv {
    public int account_id;
    public String avatar;
    public String nickname;
    public String age;
    public String sex;
    public String vip_badge;
    public String vip_thumb;
    public InfoGoods goods;
    public JSONArray privilege;

    /**
     * Copies references as they are, so goods and privilege are shared with the Builder; changing
     * a public field of that InfoGoods after build() shows through both.
     */
    private InfoFeatureListRv(Builder builder) {
        account_id = builder.account_id;
        avatar = builder.avatar;
        nickname = builder.nickname;
        age = builder.age;
        sex = builder.sex;
        goods = builder.goods;
        vip_badge = builder.vip_badge;
        vip_thumb = builder.vip_thumb;
        privilege = builder.privilege;
    }

    public static class Builder {
        int account_id;
        String avatar;
        String nickname;
        String age;
        String sex;
        String vip_badge;
        String vip_thumb;
        /**
         * Stored by reference and null unless goods() is called.
         */
        InfoGoods goods;
        JSONArray privilege;

        /**
         * Public no-argument constructor; every field starts at its Java default.
         */
        public Builder() {
        }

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

        public Builder age(String age) {
            this.age = age;
            return this;
        }

        public Builder sex(String sex) {
            this.sex = sex;
            return this;
        }

        public Builder vip_badge(String vip_badge) {
            this.vip_badge = vip_badge;
            return this;
        }

        public Builder vip_thumb(String vip_thumb) {
            this.vip_thumb = vip_thumb;
            return this;
        }

        public Builder goods(InfoGoods goods) {
            this.goods = goods;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Returns a new object on each call, so rows built from one Builder share the same goods
         * and privilege references.
         */
        public InfoFeatureListRv build() {
            return new InfoFeatureListRv(this);
        }
    }
}
