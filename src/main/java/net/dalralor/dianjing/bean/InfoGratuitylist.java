/*
 * Holds one entry that pairs a user (id, avatar, nick_name) with a description, a gift thumbnail
 * and a privilege array. It is built through the nested Builder, whose chained setters return the
 * same Builder. build() copies the six fields into a new object through the private constructor.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoGratuitylist {
    public int account_id;
    public String avatar;
    public String nick_name;
    public String description;
    public String gift_thumb;
    public JSONArray privilege;

    /**
     * privilege is copied by reference, so the Builder and each built object share one JSONArray;
     * unset fields stay 0 or null.
     */
    private InfoGratuitylist(Builder builder) {
        account_id = builder.account_id;
        avatar = builder.avatar;
        nick_name = builder.nick_name;
        description = builder.description;
        gift_thumb = builder.gift_thumb;
        privilege = builder.privilege;
    }


    public static class Builder {
        int account_id;
        String avatar;
        String nick_name;
        String description;
        String gift_thumb;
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

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder gift_thumb(String gift_thumb) {
            this.gift_thumb = gift_thumb;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Returns a new object on each call; the Builder keeps its values and can build again.
         */
        public InfoGratuitylist build() {
            return new InfoGratuitylist(this);
        }
    }
}
