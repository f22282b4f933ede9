/*
 * Carries one repeat-send request: sender id, target category type, a comma-separated id list,
 * gift id and count, post id, and order type and number. It is assembled through the fluent
 * Builder. Each Builder setter stores one value and returns the same Builder so calls can chain,
 * and build() copies every value into a new instance. Fields that were never set keep Java
 * defaults (0 or null), and the public fields stay writable after construction.
 */
package net.dalralor.dianjing.bean;

public class BeanDoubleHit {

    public int _id;
    public String hit_uid; //       string	本人id
    public String type; //             String	all游戏专区 hall会员消费 live直播间
    public String ids; //               String	志愿者id且关联游戏分类 line线路配置 skill技能配置 用","分割
    public int gift_id;//                int	礼物id
    public int gift_num;//               int	礼物数量
    public int post_id; //                   int	一键上麦主播id
    public String order_type; //        string	消费类型
    public String order_no;

    /**
     * Private, so instances come only from Builder.build(). The values are copied when build()
     * runs, so later calls on the Builder do not change an object that is already built.
     */
    private BeanDoubleHit(Builder builder) {
        _id = builder._id;
        hit_uid = builder.hit_uid;
        type = builder.type;
        ids = builder.ids;
        gift_id = builder.gift_id;
        gift_num = builder.gift_num;
        post_id = builder.post_id;
        order_type = builder.order_type;
        order_no = builder.order_no;
    }

    public static class Builder {

        int _id;
        String hit_uid; //       string	本人id
        String type; //             String	all游戏专区 hall会员消费 live直播间
        String ids; //               String	志愿者id且关联游戏分类 line线路配置 skill技能配置 用","分割
        int gift_id;//                int	礼物id
        int gift_num;//               int	礼物数量
        int post_id; //                   int	一键上麦主播id
        String order_type; //        string	消费类型
        String order_no;

        public Builder _id(int _id) {
            this._id = _id;
            return this;
        }

        /**
         * The parameter is named uid but fills hit_uid.
         */
        public Builder hit_uid(String uid) {
            this.hit_uid = uid;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        /**
         * ids arrives as one string, so the caller does the joining with ",", for example
         * "3,7,12".
         */
        public Builder ids(String ids) {
            this.ids = ids;
            return this;
        }

        public Builder gift_id(int gift_id) {
            this.gift_id = gift_id;
            return this;
        }

        public Builder gift_num(int gift_num) {
            this.gift_num = gift_num;
            return this;
        }

        public Builder post_id(int post_id) {
            this.post_id = post_id;
            return this;
        }

        public Builder order_type(String order_type) {
            this.order_type = order_type;
            return this;
        }

        public Builder order_no(String order_no) {
            this.order_no = order_no;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new object carrying the Builder's
         * current values.
         */
        public BeanDoubleHit build() {
            return new BeanDoubleHit(this);
        }
    }
}
