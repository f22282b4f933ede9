/*
 * Holds one prize: its name, thumbnail, price as a String, count, and a String flag marking a
 * grand prize. Only the nested Builder creates instances. Its setters chain, and build() copies
 * the values, leaving num at 0 and the Strings null when not set.
 */
package net.dalralor.dianjing.bean;

public class InfoPrize {
    public String title; // 礼物名称
    public String thumb; // 礼物缩略图
    public String price; // 礼物价格
    public int num; // 礼物个数
    /**
     * This flag is a String, not a boolean, so it has to be compared as text.
     */
    public String is_grand; // 是否为大奖

    private InfoPrize(Builder builder) {
        title = builder.title;
        thumb = builder.thumb;
        price = builder.price;
        num = builder.num;
        is_grand = builder.isGrand;
    }

    public static class Builder {
        String title;
        String thumb;
        String price;
        int num;
        String isGrand;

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

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder is_grand(String is_grand) {
            this.isGrand = is_grand;
            return this;
        }

        public InfoPrize build() {
            return new InfoPrize(this);
        }
    }
}
