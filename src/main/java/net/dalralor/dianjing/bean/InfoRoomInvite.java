/*
 * Holds one user's display data: profile strings, an int account id, a fastjson privilege array
 * and a select flag. Objects are made through the nested Builder, because the constructor is
 * private. Each setter stores one value and returns the builder for chaining, and build() copies
 * the builder's current values into a new object.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoRoomInvite {
    public String vip_thumb;
    public String vip_badge;
    public String avatar;
    public String nickname;
    public String is_authority;
    public String sex;
    public String age;
    public String status;
    public String signature;
    public String address;
    public int account_id;
    /**
     * Holds the same array reference given to the builder, so changes made to that array later
     * show through this field.
     */
    public JSONArray privilege;
    /**
     * Stays false unless the builder's select setter was called.
     */
    public boolean select;


    /**
     * Copies builder state field by field; the builder's accountId lands in account_id. Any setter
     * never called leaves null, 0 or false.
     */
    private InfoRoomInvite(Builder builder) {
        this.vip_thumb = builder.vip_thumb;
        this.vip_badge = builder.vip_badge;
        this.account_id = builder.accountId;
        this.avatar = builder.avatar;
        this.nickname = builder.nickname;
        this.is_authority = builder.is_authority;
        this.sex = builder.sex;
        this.age = builder.age;
        this.status = builder.status;
        this.signature = builder.signature;
        this.address = builder.address;
        this.privilege = builder.privilege;
        this.select = builder.select;
    }

    /**
     * Fields start at Java defaults and are only reachable within the package. One builder can be
     * reused, and each build() reads its values at that moment.
     */
    public static class Builder {
        int accountId;
        String avatar;
        String nickname;
        String is_authority;
        String sex;
        String age;
        String vip_thumb;
        String vip_badge;
        String status;
        String signature;
        String address;
        JSONArray privilege;
        boolean select;

        public Builder account_id(int accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder is_authority(String is_authority) {
            this.is_authority = is_authority;
            return this;
        }

        public Builder sex(String sex) {
            this.sex = sex;
            return this;
        }

        public Builder age(String age) {
            this.age = age;
            return this;
        }

        public Builder vip_thumb(String vip_thumb) {
            this.vip_thumb = vip_thumb;
            return this;
        }

        public Builder vip_badge(String vip_badge) {
            this.vip_badge= vip_badge;
            return this;
        }

        public Builder status(String status) {
            this.status = status;
            return this;
        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        public Builder select(boolean select) {
            this.select = select;
            return this;
        }

        /**
         * Returns a new object on every call; later setter calls on the builder do not change
         * objects that were already built.
         */
        public InfoRoomInvite build() {
            return new InfoRoomInvite(this);
        }
    }
}
