/*
 * Holds one prize entry's title, thumbnail, price, count and is_grand flag, filled through the
 * nested Builder and copied into the object by build without checks.
 */
package net.welvetec.mixin.bean;

public class InfoPrize {

    public String title;
    public String thumb;
    /**
     * price and is_grand are Strings and num is an int; unset values come out as null or 0.
     */
    public String price;
    public int num;
    public String is_grand;

    private InfoPrize(Builder builder) {
        this.title = builder.title;
        this.thumb = builder.thumb;
        this.price = builder.price;
        this.num = builder.num;
        this.is_grand = builder.is_grand;
    }


    public static class Builder {

        String title;
        String thumb;
        String price;
        int num;
        String is_grand;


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
            this.is_grand = is_grand;
            return this;
        }


        /**
         * Each call yields a new InfoPrize, so one builder can produce several prizes with values
         * changed between calls.
         */
        public InfoPrize build() {
            return new InfoPrize(this);
        }
    }

}
