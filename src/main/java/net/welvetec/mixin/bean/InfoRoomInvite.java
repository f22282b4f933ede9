/*
 * Holds one user's profile as shown in a room invite list. It is set only through the nested
 * Builder, whose build() passes itself to the private constructor that copies every field. The
 * fields stay public and mutable after building, so select can be flipped on an existing instance
 * without rebuilding it.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoRoomInvite {

    public int  account_id;               //用户标识
    public String avatar;                 //用户头像地址
    public String nickname;               //用户昵称
    public String   is_authority;         //是否认证（是、否）
    public String   vip_badge;            //vip头像框
    public String vip_thumb;	          //vip标识	否
    public String sex;		              //性别	否	男、女
    public String  age;		              //年龄	否
    public String status;	          //擅长技能	否
    public String signature;              //心情签名	否
    public String address;                //所在地	否
    public JSONArray privilege;           //特权身份标识	否
    public boolean select;                //自定义字段 是否被选中
    /**
     * Copies by assignment, so the privilege array is shared with the builder and with every other
     * instance built from it.
     */
    private InfoRoomInvite(Builder builder) {
        account_id   = builder.account_id;
        avatar       = builder.avatar;
        nickname     = builder.nickname;
        is_authority = builder.is_authority;
        vip_badge    = builder.vip_badge;
        vip_thumb    = builder.vip_thumb;
        sex          = builder.sex;
        age          = builder.age;
        status       = builder.status;
        signature    = builder.signature;
        address      = builder.address;
        privilege    = builder.privilege;
        select       = builder.select;
    }

    /**
     * Fields left unset keep Java defaults: null for the strings and privilege, 0 for account_id
     * and false for select. Each setter returns this for chaining, and setting a field twice keeps
     * the last value.
     */
    public static class Builder{
        int  account_id;               //用户标识
        String avatar;                 //用户头像地址
        String nickname;               //用户昵称
        String   is_authority;         //是否认证（是、否）
        String vip_badge;
        String vip_thumb;	          //vip标识	否
        String sex;		              //性别	否	男、女
        String age;		              //年龄	否
        String status;	          //擅长技能	否
        String signature;              //心情签名	否
        String address;                //所在地	否
        JSONArray privilege;           //特权身份标识	否
        boolean select;                //自定义字段 是否被选中

        public Builder account_id(int account_id) {
            this.account_id = account_id;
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

        public Builder vip_badge(String vip_badge) {
            this.vip_badge = vip_badge;
            return this;
        }

        public Builder vip_thumb(String vip_thumb) {
            this.vip_thumb = vip_thumb;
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
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several invites that differ only in what changed between calls.
         */
        public InfoRoomInvite build(){
            return new InfoRoomInvite(this);
        }
    }
}
