/*
 * Holds one reward item (its id, title, thumbnail, price, animate value and count) together with a
 * users array. It is filled through the nested Builder and copied by build without checks and
 * without copying the array.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoReward {

    public int id;
    public String title;
    public String thumb;
    public String price;
    public String animate;
    public int num;
    /**
     * users keeps the JSONArray passed to the builder, so later edits to that array show here. It
     * is null when users() was never called.
     */
    public JSONArray users;


    private InfoReward(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.thumb = builder.thumb;
        this.price = builder.price;
        this.animate = builder.animate;
        this.num = builder.num;
        this.users = builder.users;
    }


    public static class Builder {

        int id;
        String title;
        String thumb;
        String price;
        String animate;
        /**
         * id and num default to 0 when unset, so a built reward with id 0 may simply lack an id.
         */
        int num;
        JSONArray users;


        public Builder id(int id) {
            this.id = id;
            return this;
        }


        public Builder title(String title) {
            this.title = title;
            return this;
        }


        public Builder thumb(String thumb) {
            this.thumb = thumb;
            return this;
        }


        public Builder price(String price) {
            this.price = price;
            return this;
        }


        public Builder animate(String animate) {
            this.animate = animate;
            return this;
        }


        public Builder num(int num) {
            this.num = num;
            return this;
        }


        public Builder users(JSONArray users) {
            this.users = users;
            return this;
        }


        public InfoReward build() {
            return new InfoReward(this);
        }
    }

}
