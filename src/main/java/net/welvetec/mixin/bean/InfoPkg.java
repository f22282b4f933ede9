/*
 * Holds one item record: its type, id, title, thumbnail, price, animate value and count, plus
 * account_id and to_account_id with their nicknames. It is created through the nested Builder,
 * which copies each value as given.
 */
package net.welvetec.mixin.bean;

public class InfoPkg {

    public String type;
    public int id;
    public String supply;
    public String title;
    public String thumb;
    public String price;
    public String animate;
    public int num;
    public int account_id;
    public String nickname;
    public int to_account_id;
    public String to_nickname;
    /**
     * updateTime has no builder setter and the constructor leaves it alone, so every built object
     * starts at 0 and only direct assignment changes it.
     */
    public long updateTime = 0;

    /**
     * Copies the twelve builder values. price is a String here, so any arithmetic on it needs
     * parsing first.
     */
    private InfoPkg(Builder builder) {
        this.type = builder.type;
        this.id = builder.id;
        this.supply = builder.supply;
        this.title = builder.title;
        this.thumb = builder.thumb;
        this.price = builder.price;
        this.animate = builder.animate;
        this.num = builder.num;
        this.account_id = builder.account_id;
        this.nickname = builder.nickname;
        this.to_account_id = builder.to_account_id;
        this.to_nickname = builder.to_nickname;
    }


    /**
     * Setters return this for chaining and can be called in any order or repeatedly, with the last
     * call winning. Unset ints stay 0 and unset Strings stay null.
     */
    public static class Builder {

        String type;
        int id;
        String supply;
        String title;
        String thumb;
        String price;
        String animate;
        int num;
        int account_id;
        String nickname;
        int to_account_id;
        String to_nickname;


        public Builder type(String type) {
            this.type = type;
            return this;
        }


        public Builder id(int id) {
            this.id = id;
            return this;
        }


        public Builder supply(String supply) {
            this.supply = supply;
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


        public Builder account_id(int account_id) {
            this.account_id = account_id;
            return this;
        }


        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }


        public Builder to_account_id(int to_account_id) {
            this.to_account_id = to_account_id;
            return this;
        }


        public Builder to_nickname(String to_nickname) {
            this.to_nickname = to_nickname;
            return this;
        }


        /**
         * Each call makes a new InfoPkg from the builder's current values, so one builder can
         * yield several objects.
         */
        public InfoPkg build() {
            return new InfoPkg(this);
        }
    }

}
