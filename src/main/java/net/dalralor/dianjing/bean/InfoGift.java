/*
 * Describes one gift or goods item, filled by the nested Builder. The Builder's chained setters
 * return the same Builder, and build() copies the fields into a new InfoGift. count_down and
 * updateTime are not part of the Builder, so callers assign them directly. setOnInterfaceListener
 * and getTimeOut both delegate to count_down and check it for null first.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoGift {
    /**
     * The Builder always hands over a non-null type, because it starts at "" there and
     * Builder.type() turns null into "".
     */
    public String type = "";

    public String group;
    public int id;
    public String title;
    public String thumb;

    public String animate;
    public int num;
    public String price;
    public String price_unit;
    public String noble_title;
    public String is_selected;

    public String goods_desc;
    public JSONArray goods_thumbs;

    public String seat_title;
    public String seat_thumb;
    public int seat_days;

    public int seconds;
    /**
     * Stays null until assigned directly, since neither the Builder nor the constructor sets it.
     */
    public ICountDown count_down;

    /**
     * Not copied from the Builder, so it stays 0 unless set directly.
     */
    public long updateTime = 0;

    private InfoGift(Builder builder) {

        type = builder.type;
        group = builder.group;
        id = builder.id;
        title = builder.title;
        thumb = builder.thumb;
        animate = builder.animate;
        num = builder.num;
        price = builder.price;
        price_unit = builder.price_unit;
        noble_title = builder.noble_title;
        is_selected = builder.is_selected;

        goods_desc = builder.goods_desc;
        goods_thumbs = builder.goods_thumbs;

        seat_title = builder.seat_title;
        seat_thumb = builder.seat_thumb;
        seat_days = builder.seat_days;

        seconds = builder.seconds;
    }

    /**
     * Stores the listener only if count_down already exists; a listener passed while count_down is
     * null is dropped, so count_down must be assigned first.
     */
    public void setOnInterfaceListener(OnInterfaceListener listener){
        if (count_down != null)
            count_down.listener = listener;
    }

    /**
     * Returns false when count_down is null, so a gift without a countdown reads as not timed out;
     * otherwise the answer comes from count_down.
     */
    public boolean getTimeOut(){
        if (count_down !=null)
            return count_down.getTimeOut();
        else return false;
    }


    public interface OnInterfaceListener {
        //刷新免费礼物
        void onRewardFree(String msg);
    }

    public static class Builder {
        String group;
        int id;
        String title;
        String thumb;

        String animate;
        int num;
        String price;
        String price_unit;
        String noble_title;
        String is_selected;

        String goods_desc;
        JSONArray goods_thumbs;

        String seat_title;
        String seat_thumb;
        int seat_days;

        int seconds;

        String type = "";

        public Builder() {
        }

        /**
         * Maps null to "" so the stored type is never null; for example, type(null) leaves
         * this.type as "", while type("x") stores "x".
         */
        public Builder type(String type) {
            if (type == null) this.type = "";
            else this.type = type;
            return this;
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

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

        public Builder animate(String animate) {
            this.animate = animate;
            return this;
        }

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder price(String price) {
            this.price = price;
            return this;
        }

        public Builder price_unit(String price_unit) {
            this.price_unit = price_unit;
            return this;
        }

        public Builder noble_title(String noble_title) {
            this.noble_title = noble_title;
            return this;
        }

        public Builder is_selected(String is_selected) {
            this.is_selected = is_selected;
            return this;
        }

        public Builder goods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
            return this;
        }

        public Builder goods_thumbs(JSONArray goods_thumbs) {
            this.goods_thumbs = goods_thumbs;
            return this;
        }

        public Builder seat_title(String seat_title) {
            this.seat_title = seat_title;
            return this;
        }

        public Builder seat_thumb(String seat_thumb) {
            this.seat_thumb = seat_thumb;
            return this;
        }

        public Builder seat_days(int seat_days) {
            this.seat_days = seat_days;
            return this;
        }

        public Builder seconds(int seconds) {
            this.seconds = seconds;
            return this;
        }

        /**
         * Returns a new InfoGift on each call; count_down and updateTime on the result start at
         * null and 0.
         */
        public InfoGift build() {
            return new InfoGift(this);
        }
    }
}
