/*
 * Holds one order option: its labels, status, type and listen fields, a chosen price and unit, and
 * a JSONArray of prices. It is filled through the nested Builder, whose chained setters return the
 * same Builder. build() copies the Builder's values into a new InfoListenOrder through the private
 * constructor.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoListenOrder {
    public String name;
    public String title;
    public String ability_status;
    public String type;
    public String type_desc;
    public String is_listen;
    public String is_listen_desc;

    public String selected_price;
    public String selected_unit;

    /**
     * Starts empty, but the constructor replaces it with the Builder's array, which is also empty
     * unless prices() sets something else.
     */
    public JSONArray prices = new JSONArray();

    /**
     * prices is shared by reference with the Builder; the other fields are strings, left null when
     * not set.
     */
    private InfoListenOrder(Builder builder) {
        name = builder.name;
        title = builder.title;
        type = builder.type;
        type_desc = builder.type_desc;
        is_listen = builder.is_listen;
        is_listen_desc = builder.is_listen_desc;

        ability_status = builder.ability_status;
        selected_price = builder.selected_price;

        selected_price = builder.selected_price;
        selected_unit = builder.selected_unit;

        prices = builder.prices;
    }

    public static class Builder {
        String name;
        String title;
        String type;
        String type_desc;
        String is_listen;
        String is_listen_desc;

        String ability_status;
        String selected_price;

        String selected_unit;

        /**
         * The empty default lets prices be read without a null check when prices() is never
         * called; prices(null) removes that.
         */
        JSONArray prices = new JSONArray();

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

        /**
         * Stores the given array as is, including null.
         */
        public Builder prices(JSONArray prices) {
            this.prices = prices;
            return this;
        }

        public InfoListenOrder build() {
            return new InfoListenOrder(this);
        }
    }
}
