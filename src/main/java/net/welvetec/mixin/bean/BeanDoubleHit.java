/*
 * Builds an immutable-by-construction record of a double hit, holding gift id and count, post id,
 * hit uid and order details. Values are collected in the nested Builder and copied once into
 * public fields. Any field never set on the builder keeps its default: null for strings and 0 for
 * ints.
 */
package net.welvetec.mixin.bean;

public class BeanDoubleHit {

    public int _id;

    public String hit_uid;

    public String type;

    public String ids;

    public int gift_id;             //礼物id

    public int gift_num;            //赠送数量

    public int post_id;             //帖子ID

    public String order_type;

    public String order_no;

    /**
     * Private, so Builder.build is the only way to create an instance. Each builder value is
     * copied at that moment, and later builder calls do not affect an instance that already
     * exists.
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

    /**
     * Each setter returns the same builder so calls can be chained, for example new
     * Builder().gift_id(5).gift_num(2).build(). Calling a setter twice keeps the last value, and
     * build can be called again to make further independent instances.
     */
    public static class Builder {
        int _id;
        String hit_uid;
        String type;
        String ids;
        int gift_id;
        int gift_num;
        int post_id;
        String order_type;
        String order_no;

        public Builder _id(int id) { this._id = id;return this; }
        public Builder hit_uid(String uid) { this.hit_uid = uid;return this; }
        public Builder type(String type) { this.type = type;return this; }
        public Builder ids(String ids) { this.ids = ids;return this; }
        public Builder gift_id(int gift_id) { this.gift_id = gift_id;return this; }
        public Builder gift_num(int gift_num) { this.gift_num = gift_num;return this; }
        public Builder post_id(int post_id) { this.post_id = post_id;return this; }
        public Builder order_type(String order_type) { this.order_type = order_type;return this; }
        public Builder order_no(String order_no) { this.order_no = order_no;return this; }

        public BeanDoubleHit build(){ return new BeanDoubleHit(this);}
    }
}
