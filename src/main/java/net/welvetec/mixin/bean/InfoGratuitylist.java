/*
 * Holds six values, an int account_id, four strings and a privilege JSONArray, and is built
 * through the nested Builder. Its chained setters return this and end in build. Any field never
 * set stays 0 or null.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * 粉丝榜：直播间
 */
public class InfoGratuitylist {

    public int    account_id;
    public String avatar;
    public String nick_name;
    public String description;
    public String gift_thumb;
    public JSONArray privilege;

    /**
     * Private, reached only from Builder.build; privilege is assigned by reference, so the array
     * is shared with the builder.
     */
    private InfoGratuitylist(Builder builder) {
        account_id          = builder.account_id;
        avatar              = builder.avatar;
        nick_name           = builder.nick_name;
        description         = builder.description;
        gift_thumb          = builder.gift_thumb;
        privilege           = builder.privilege;
    }

    /**
     * Setters accept any value, including null, and build may be called repeatedly, each time
     * giving a new object with the current values.
     */
    public static class Builder {
        int    account_id;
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

        public InfoGratuitylist build() {
            return new InfoGratuitylist(this);
        }
    }
}
