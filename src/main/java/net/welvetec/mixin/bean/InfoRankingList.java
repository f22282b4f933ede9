/*
 * Holds one ranking row: an account with its avatar, nickname, vip and noble images and a
 * privilege array, plus a type, a value and its value__desc text. It is created through the nested
 * Builder, whose setters each store one field and return the builder.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoRankingList {

    public int account_id;
    public String avatar;
    public String nick_name;
    public String type;
    /**
     * value is a String, so ordering rows by it compares text unless it is parsed first; for
     * example, "9" sorts after "10" as text.
     */
    public String value;
    public String value__desc;
    public String vip_thumb;
    public String vip_badge;
    public String noble_thumb;
    public JSONArray privilege;


    /**
     * Copies all ten builder values unchanged. privilege keeps the same JSONArray reference, and
     * any unset field is null, or 0 for account_id.
     */
    private InfoRankingList(Builder builder) {
        this.account_id = builder.account_id;
        this.avatar = builder.avatar;
        this.nick_name = builder.nick_name;
        this.type = builder.type;
        this.value = builder.value;
        this.value__desc = builder.value__desc;
        this.vip_thumb = builder.vip_thumb;
        this.vip_badge = builder.vip_badge;
        this.noble_thumb = builder.noble_thumb;
        this.privilege = builder.privilege;
    }


    public static class Builder {

        int account_id;
        String avatar;
        String nick_name;
        String type;
        String value;
        String value__desc;
        String vip_thumb;
        String vip_badge;
        String noble_thumb;
        JSONArray privilege;


        public Builder account_id(int account_id) {
            this.account_id = account_id;
            return this;
        }


        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }


        public Builder nick_name(String nick_name) {
            this.nick_name = nick_name;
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
            this.value__desc = value__desc;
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


        public Builder noble_thumb(String noble_thumb) {
            this.noble_thumb = noble_thumb;
            return this;
        }


        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }


        /**
         * Each call creates a new row from the builder's current values, and rows built from one
         * builder share its privilege array.
         */
        public InfoRankingList build() {
            return new InfoRankingList(this);
        }

    }
}
