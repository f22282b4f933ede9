/*
 * Holds one approval or expert profile: rank and expert descriptions, type, position, price and
 * unit, server, voice clip and duration, ids, star, and two banned flags. Instances are built only
 * through the nested Builder, which copies all sixteen values into public fields in one step.
 * After that the fields can still be reassigned directly. Price, star and the banned flags are
 * kept as Strings, with no parsing.
 */
package net.welvetec.mixin.bean;

public class InfoApprove {

    public String dan_desc;

    public String expert;

    public String expert_all;

    /**
     * The name has a double underscore; the builder method of the same name must be used to set
     * it.
     */
    public String expert__desc;

    public String expert_type;

    public String position;

    /**
     * Price is a String and unit is a separate String, so any arithmetic needs the caller to parse
     * the value first.
     */
    public String price;

    public String server;

    public String unit;

    public String voice;

    /**
     * A long defaulting to 0 when the builder never sets it, unlike the String fields, which
     * default to null.
     */
    public long voice_time;

    public String accid;

    public int account_id;          //用户ID

    public String star;

    public String is_banned;

    public String be_banned;

    /**
     * Private, so Builder.build is the only way to create one; it copies every builder field in
     * declaration order.
     */
    private InfoApprove(Builder builder) {
        this.dan_desc = builder.dan_desc;
        this.expert = builder.expert;
        this.expert_all = builder.expert_all;
        this.expert__desc = builder.expert__desc;
        this.expert_type = builder.expert_type;
        this.position = builder.position;
        this.price = builder.price;
        this.server = builder.server;
        this.unit = builder.unit;
        this.voice = builder.voice;
        this.voice_time = builder.voice_time;
        this.accid = builder.accid;
        this.account_id = builder.account_id;
        this.star = builder.star;
        this.is_banned = builder.is_banned;
        this.be_banned = builder.be_banned;
    }

    /**
     * Plain chained setters with no validation. Unset values keep Java defaults, for example new
     * Builder().account_id(7).build() gives account_id 7, voice_time 0 and null for every String.
     */
    public static class Builder {
        String dan_desc;
        String expert;
        String expert_all;
        String expert__desc;
        String expert_type;
        String position;
        String price;
        String server;
        String unit;
        String voice;
        long voice_time;
        String accid;
        int account_id;
        String star;
        String is_banned;
        String be_banned;

        public Builder() { }

        public Builder dan_desc(String dan_desc) {
            this.dan_desc = dan_desc;
            return this;
        }
        public Builder expert(String expert) {
            this.expert = expert;
            return this;
        }
        public Builder expert_all(String expert_all) {
            this.expert_all = expert_all;
            return this;
        }
        public Builder expert__desc(String expert__desc) {
            this.expert__desc = expert__desc;
            return this;
        }
        public Builder expert_type(String expert_type) {
            this.expert_type = expert_type;
            return this;
        }
        public Builder position(String position) {
            this.position = position;
            return this;
        }
        public Builder price(String price) {
            this.price = price;
            return this;
        }
        public Builder server(String server) {
            this.server = server;
            return this;
        }
        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }
        public Builder voice(String voice) {
            this.voice = voice;
            return this;
        }
        public Builder voice_time(long voice_time) {
            this.voice_time = voice_time;
            return this;
        }
        public Builder accid(String accid) {
            this.accid = accid;
            return this;
        }
        public Builder account_id(int account_id) {
            this.account_id = account_id;
            return this;
        }
        public Builder star(String star) {
            this.star = star;
            return this;
        }
        public Builder is_banned(String is_banned) {
            this.is_banned = is_banned;
            return this;
        }
        public Builder be_banned(String be_banned) {
            this.be_banned = be_banned;
            return this;
        }
        /**
         * Creates a new instance each time, so one builder can produce several records, and later
         * builder changes do not reach records already built.
         */
        public InfoApprove build(){return new InfoApprove(this);}
    }
}
