/*
 * Describes one gift item built through the nested Builder, and wraps an optional ICountDown. The
 * constructor copies the seventeen builder values. updateTime and count_down are not among them,
 * so they start as 0 and null and can only be changed through the public fields.
 * setOnInterfaceListener and getTimeOut only delegate to count_down: while it is null, the first
 * does nothing and the second returns false.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoGift {

    /**
     * type is never null when it comes from the Builder, since both declarations start at the
     * empty string and Builder.type turns null into it.
     */
    public String   type = "";
    public String   group;              //模块分类
    public int      id;                 //id
    public String   title;              //标题
    public String   thumb;              //图片
    public String   animate;            //动画
    public int      num;                //当前用户拥有的数量
    public String   price;              //价钱
    public String   price_unit;         //价格单位
    public String   noble_title;        //开通贵族需要的等级
    public String   is_selected;        //是否选中
    public String   goods_desc;
    public JSONArray goods_thumbs;      //多图时返回
    public String   seat_title;
    public String   seat_thumb;
    public int      seat_days;
    public int      seconds;
    public long     updateTime;         //上次赠送时间
    public ICountDown count_down;       //倒计时

    /**
     * Private, so instances are created only by Builder.build, which passes itself here.
     */
    private InfoGift(Builder builder) {
        type             = builder.type;
        group            = builder.group;
        id               = builder.id;
        title            = builder.title;
        thumb            = builder.thumb;
        animate          = builder.animate;
        num              = builder.num;
        price            = builder.price;
        price_unit       = builder.price_unit;
        noble_title      = builder.noble_title;
        is_selected      = builder.is_selected;
        goods_desc       = builder.goods_desc;
        goods_thumbs     = builder.goods_thumbs;
        seat_title       = builder.seat_title;
        seat_thumb       = builder.seat_thumb;
        seat_days        = builder.seat_days;
        seconds          = builder.seconds;
    }

    /**
     * 供外部调用的方法
     * 倒计时回调接口
     */
    public interface OnInterfaceListener {
        void onRewardFree(String cycle);            //限免倒计时结束回调
    }

    /**
     * 倒计时回调
     */
    public void setOnInterfaceListener(OnInterfaceListener listener){
        // Registration is silently skipped while count_down is null, so a listener set before
        // count_down is assigned is never attached and would have to be set again afterwards.
        if (count_down != null){
            count_down.setOnInterfaceListener(listener);
        }
    }

    /**
     * 倒计时是否结束
     */
    public boolean getTimeOut(){
        // With no countdown, the gift counts as not timed out.
        if (count_down != null) {
            return count_down.getTimeOut();
        }
        return false;
    }

    /**
     * Builder fields mirror the gift fields except updateTime and count_down; setters chain by
     * returning this and do no checking, except for type.
     */
    public static class Builder {
        String   group;
        int      id;
        String   title;
        String   thumb;
        String   animate;
        int      num;
        String   price;
        String   price_unit;
        String   noble_title;
        String   is_selected;
        String   goods_desc;
        JSONArray goods_thumbs;
        String   seat_title;
        String   seat_thumb;
        int      seat_days;
        int      seconds;
        String   type = "";

        public Builder type(String type) {
            // A null type becomes the empty string, which keeps the non-null default.
            if (type==null){
                this.type = "";
            }else{
                this.type = type;
            }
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
         * Each call creates a new InfoGift from the builder's current values, so build may be
         * called more than once.
         */
        public InfoGift build() {
            return new InfoGift(this);
        }
    }
}
