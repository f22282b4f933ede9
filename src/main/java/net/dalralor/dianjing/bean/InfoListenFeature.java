/*
 * Holds one offered feature with its pricing, status, sale and tag fields plus four boolean flags,
 * all filled through the nested Builder. Chained setters store each value and return the same
 * Builder, and build() copies all 21 fields into a new InfoListenFeature through the private
 * constructor. When a setter is not called, numeric fields default to 0, flags to false and
 * strings to null.
 */
package net.dalralor.dianjing.bean;

public class InfoListenFeature {
    public int id;
    public String type;
    public String title;
    public String content;
    public String tag_name;
    public String tag_title;
    public String unit;
    public String unit__desc;
    public String price;
    public String status;
    public String status__desc;
    /**
     * Kept as an int rather than a boolean like the four flags below, so callers compare it to
     * numbers instead of testing it directly.
     */
    public int is_onsale;
    public int handle_num;
    public String star;
    /**
     * The four booleans are set independently; nothing here makes them exclusive, so upper and
     * under may both be true.
     */
    public boolean delete;
    public boolean update;
    public boolean upper;
    public boolean under;
    public String can_create;
    public String reason;
    public String objInfo;

    /**
     * The assignments run in a different order from the field list, with price after star, which
     * changes nothing since each is a plain copy. A new field must be added to the field list, the
     * Builder, a setter and this constructor, or it silently stays at its default.
     */
    private InfoListenFeature(Builder builder) {
        id = builder.id;
        type = builder.type;
        title = builder.title;
        content = builder.content;
        tag_name = builder.tag_name;
        tag_title = builder.tag_title;
        unit = builder.unit;
        unit__desc = builder.unit__desc;
        status = builder.status;
        status__desc = builder.status__desc;
        is_onsale = builder.is_onsale;
        handle_num = builder.handle_num;
        star = builder.star;
        price = builder.price;
        delete = builder.delete;
        update = builder.update;
        upper = builder.upper;
        under = builder.under;
        can_create = builder.can_create;
        reason = builder.reason;
        objInfo = builder.objInfo;
    }

    public static class Builder {
        int id;
        String type;
        String title;
        String content;
        String tag_name;
        String tag_title;
        /**
         * Sits out of field order in the Builder; only the constructor's copy of it matters.
         */
        String objInfo;
        String unit;
        String unit__desc;
        String status;
        String status__desc;
        int is_onsale;
        int handle_num;
        String star;
        String price;
        boolean delete;
        boolean update;
        boolean upper;
        boolean under;
        String can_create;
        String reason;

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder tag_name(String tag_name) {
            this.tag_name = tag_name;
            return this;
        }

        public Builder tag_title(String tag_title) {
            this.tag_title = tag_title;
            return this;
        }

        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder unit__desc(String unit__desc) {
            this.unit__desc = unit__desc;
            return this;
        }

        public Builder status(String status) {
            this.status = status;
            return this;
        }

        public Builder status__desc(String status__desc) {
            this.status__desc = status__desc;
            return this;
        }

        /**
         * Accepts any int with no range check.
         */
        public Builder is_onsale(int is_onsale) {
            this.is_onsale = is_onsale;
            return this;
        }

        public Builder handle_num(int handle_num) {
            this.handle_num = handle_num;
            return this;
        }

        public Builder star(String star) {
            this.star = star;
            return this;
        }

        public Builder price(String price) {
            this.price = price;
            return this;
        }

        public Builder delete(boolean delete) {
            this.delete = delete;
            return this;
        }

        public Builder update(boolean update) {
            this.update = update;
            return this;
        }

        public Builder upper(boolean upper) {
            this.upper = upper;
            return this;
        }

        public Builder under(boolean under) {
            this.under = under;
            return this;
        }

        public Builder can_create(String can_create) {
            this.can_create = can_create;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder objInfo(String objInfo) {
            this.objInfo = objInfo;
            return this;
        }

        /**
         * Returns a new object on each call; the Builder keeps every value, so a reused Builder
         * carries earlier settings into the next build.
         */
        public InfoListenFeature build() {
            return new InfoListenFeature(this);
        }
    }
}
