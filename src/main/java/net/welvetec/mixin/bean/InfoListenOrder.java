/*
 * Holds one order-taking option as strings plus a prices JSONArray, built through the nested
 * Builder. Its chained setters return this and end in build, and the private constructor copies
 * the builder's values into the public fields.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * name：接单type的可选值
 * title:接单type标题
 * type_desc:接单方式
 * is_listen:是否认证过接单
 * ability_status:技能状态
 * selected_price:当前选择的价格
 * selected_unit:当前选择的单位
 * prices:价格列表
 */
public class InfoListenOrder {

    public String        name;
    public String        title;
    public String        type;
    public String        type_desc;
    public String        is_listen;
    public String        is_listen_desc;
    public String        ability_status;
    public String        selected_price;
    public String        selected_unit;
    /**
     * prices starts as an empty JSONArray both here and in the Builder, so a built object whose
     * prices setter was never called has an empty list rather than null; passing null to
     * Builder.prices does store null.
     */
    public JSONArray     prices = new JSONArray();

    private InfoListenOrder(Builder builder) {
        name            = builder.name;
        title           = builder.title;
        type            = builder.type;
        type_desc       = builder.type_desc;
        is_listen       = builder.is_listen;
        is_listen_desc  = builder.is_listen_desc;
        ability_status  = builder.ability_status;
        selected_price  = builder.selected_price;
        selected_price  = builder.selected_price;
        selected_unit   = builder.selected_unit;
        // The array is assigned by reference, so elements later added to the builder's array, or
        // to the caller's, also show up in the built object.
        prices          = builder.prices;
    }

    public static class Builder {
        String        name;
        String        title;
        String        type;
        String        type_desc;
        String        is_listen;
        String        is_listen_desc;
        String        ability_status;
        String        selected_price;
        String        selected_unit;
        /**
         * A fresh empty array per Builder, so separate builders never share a default list.
         */
        JSONArray     prices = new JSONArray();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder type_desc(String type_desc) {
            this.type_desc = type_desc;
            return this;
        }

        public Builder is_listen(String is_listen) {
            this.is_listen = is_listen;
            return this;
        }

        public Builder is_listen_desc(String is_listen_desc) {
            this.is_listen_desc = is_listen_desc;
            return this;
        }

        public Builder ability_status(String ability_status) {
            this.ability_status = ability_status;
            return this;
        }

        public Builder selected_price(String selected_price) {
            this.selected_price = selected_price;
            return this;
        }

        public Builder selected_unit(String selected_unit) {
            this.selected_unit = selected_unit;
            return this;
        }

        public Builder prices(JSONArray prices) {
            this.prices = prices;
            return this;
        }

        /**
         * Each call creates a new instance; all objects built from one Builder share its prices
         * array.
         */
        public InfoListenOrder build() {
            return new InfoListenOrder(this);
        }
    }
}
