/*
 * Holds one row of a ranking list: the user's id, avatar and nickname, the ranking type, the
 * ranking value with its description, a noble icon, badge and nickname background, and a privilege
 * array. Instances come only from the nested Builder. Its setters return the builder for chaining,
 * and build() copies the values into a new object.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoRankingList {
    public int account_id; // 用户ID
    public String avatar; // 用户头像
    /**
     * The field is named nick_name here, while other beans in this package use nickname. The
     * builder setter keeps the nick_name spelling.
     */
    public String nick_name; // 昵称
    public String type; // 排行类型
    /**
     * value is a String, so ordering rows by it compares text unless it is parsed first. For
     * example, "9" sorts after "10".
     */
    public String value; // 排行榜值
    public String value__desc; // 排行榜值desc
    public String vip_thumb; // 贵族图标
    public String vip_badge; // 贵族徽章
    public String noble_thumb; // 贵族昵称背景
    public JSONArray privilege;


    /**
     * Copies each builder value straight across. privilege is shared with the builder, not copied.
     */
    private InfoRankingList(Builder builder) {
        account_id = builder.accountId;
        avatar = builder.avatar;
        nick_name = builder.nickName;
        type = builder.type;
        value = builder.value;
        value__desc = builder.valueDesc;
        vip_thumb = builder.vipThumb;
        vip_badge = builder.vipBadge;
        noble_thumb = builder.nobleThumb;
        privilege = builder.privilege;
    }

    /**
     * Unset accountId stays 0, and every other value stays null. A repeated setter call keeps the
     * last value.
     */
    public static class Builder {
        int accountId;
        String avatar;
        String nickName;
        String type;
        String value;
        String valueDesc;
        String vipThumb;
        String vipBadge;
        String nobleThumb;
        JSONArray privilege;


        public Builder account_id(int account_id) {
            this.accountId = account_id;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder nick_name(String nick_name) {
            this.nickName = nick_name;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder value__desc(String value__desc) {
            this.valueDesc = value__desc;
            return this;
        }

        public Builder vip_thumb(String vip_thumb) {
            this.vipThumb = vip_thumb;
            return this;
        }

        public Builder vip_badge(String vip_badge) {
            this.vipBadge = vip_badge;
            return this;
        }

        public Builder noble_thumb(String noble_thumb) {
            this.nobleThumb = noble_thumb;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Each call makes a new row from the builder's current values.
         */
        public InfoRankingList build() {
            return new InfoRankingList(this);
        }
    }
}
