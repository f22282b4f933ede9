/*
 * Holds nine values for one list item, including an InfoGoods object and a privilege JSONArray,
 * and is built through the nested Builder. Setters store a value and return this for chaining.
 * build passes the builder to the private constructor, which copies every field once, so fields
 * never set stay 0 or null.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * 发现数据集合
 */
public class InfoFeatureListRv {

    public int      account_id;         //用户accid
    public String   avatar;             //头像
    public String   nickname;           //昵称
    public String   age;                //年龄
    public String   sex;                //性别
    public InfoGoods goods;             //技能
    public String    vip_badge;         //会员miniicon
    public String    vip_thumb;         //会员头像边框
    public JSONArray privilege;         //等级

    /**
     * Private, reached only from Builder.build; goods and privilege are assigned by reference, so
     * the built object shares those objects with the builder and with whoever supplied them.
     */
    private InfoFeatureListRv(Builder builder) {
        account_id  = builder.account_id;
        avatar      = builder.avatar;
        nickname    = builder.nickname;
        age         = builder.age;
        sex         = builder.sex;
        goods       = builder.goods;
        vip_badge   = builder.vip_badge;
        vip_thumb   = builder.vip_thumb;
        privilege   = builder.privilege;
    }

    /**
     * Builder field order differs from the outer class, but that does not matter, because the
     * constructor copies each value by name, not by position.
     */
    public static class Builder {
        int      account_id;
        String   avatar;
        String   nickname;
        String   age;
        String   sex;
        String   vip_badge;
        String   vip_thumb;
        InfoGoods goods;
        JSONArray privilege;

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
         * Each call returns a new instance holding the builder's current values, so one Builder
         * can produce several objects.
         */
        public InfoFeatureListRv build() {
            return new InfoFeatureListRv(this);
        }
    }
}
