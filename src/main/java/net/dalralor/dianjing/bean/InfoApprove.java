/*
 * Holds one profile record: rank and expertise descriptions, city, a price with a separate unit, a
 * voice clip address and its length, two account identifiers, a star value and two ban flags. It
 * is built only through the nested Builder. Each Builder setter stores a value and returns the
 * Builder for chaining, and build() copies all sixteen fields into a new instance. Fields that
 * were not set stay null, except voice_time and account_id, which stay 0.
 */
package net.dalralor.dianjing.bean;

public class InfoApprove {
    public String dan_desc; //        段位描述
    public String expert; //         专精描述
    public String expert_all; //      全部专精描述
    public String expert__desc;//        专精描述描述
    public String expert_type;
    public String position; //          string	所在城市
    public String price;
    public String server; //             string	所选的接单分类
    public String unit;
    public String voice; //              string	语音文件地址
    public long voice_time; //              语音时长
    public String accid; //                  string	accid
    public int account_id; //             int	id
    public String star;
    public String is_banned;
    public String be_banned;

    /**
     * Private, so instances come only from build(). The values are copied when build() runs, so
     * later calls on the Builder do not change an object that is already built.
     */
    private InfoApprove(Builder builder) {
        dan_desc = builder.dan_desc;
        expert = builder.expert;
        expert_all = builder.expert_all;
        expert__desc = builder.expert__desc;
        expert_type = builder.expert_type;
        position = builder.position;
        price = builder.price;
        server = builder.server;
        unit = builder.unit;
        voice = builder.voice;
        voice_time = builder.voice_time;
        accid = builder.accid;
        account_id = builder.account_id;
        star = builder.star;
        is_banned = builder.is_banned;
        be_banned = builder.be_banned;
    }

    /**
     * Builder fields are package-private, so code in the same package can read them before build()
     * is called.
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

        /**
         * price is a String and unit is held separately. No numeric format is enforced, so "10"
         * and "10.00" are stored exactly as given.
         */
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

        /**
         * Stored as given; voice_time stays 0 if this is never called.
         */
        public Builder voice_time(long voice_time) {
            this.voice_time = voice_time;
            return this;
        }

        /**
         * accid (a String) and account_id (an int) are separate fields, and setting one does not
         * fill the other.
         */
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

        /**
         * is_banned and be_banned are two separate strings, and each must be set on its own.
         */
        public Builder is_banned(String is_banned) {
            this.is_banned = is_banned;
            return this;
        }

        public Builder be_banned(String be_banned) {
            this.be_banned = be_banned;
            return this;
        }

        /**
         * Each call returns a new object with the Builder's current values.
         */
        public InfoApprove build() {
            return new InfoApprove(this);
        }
    }
}
