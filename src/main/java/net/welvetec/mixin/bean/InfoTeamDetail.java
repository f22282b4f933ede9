/*
 * Describes one member slot of a team view: the occupant's profile, the ready and captain flags,
 * seat position and grade, and the text for a vacant seat. Values go only through the nested
 * Builder. The private constructor copies them into public fields that stay mutable afterward.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoTeamDetail{

    public int account_id;               //用户标识
    public String avatar;                 //用户头像地址
    public String head_pic;		//用户档期封面
    public String nickname;               //用户昵称
    public String type;		//type	否	1普通用户 2军师 3大神（陪练大神） 4陪玩嘉宾（声优嘉宾）
    /**
     * Holds the builder's JSONArray itself, so edits to it are seen by every instance built from
     * that builder.
     */
    public JSONArray handle;		//handle type  0 挤泡泡		等操作大厅	否	操作篮
    public String is_ready;		//准备状态  0未准备，1准备
    public String is_captain;		//是否是队长，0否，1是	否
    public String man;		        //自己是否在麦上，0否，1是	否
    /**
     * An int whose default 0 cannot be told apart from a slot explicitly set to position 0.
     */
    public int sequence;	//位序
    public String sequence_grade;	//等级
    public String sequence_grade__desc;	//等级
    public String sequence_append;	//空位附加文字	当用户留空位时使用
    public String empty_type;		//不空0空
    public JSONArray privilege;           //特权身份标识

    /**
     * Copies every builder field by assignment, so handle and privilege are shared, not
     * duplicated.
     */
    private InfoTeamDetail(Builder builder) {
        account_id = builder.account_id;
        avatar = builder.avatar;
        head_pic = builder.head_pic;
        nickname = builder.nickname;
        type = builder.type;
        handle = builder.handle;
        is_ready = builder.is_ready;
        is_captain = builder.is_captain;
        man = builder.man;
        sequence = builder.sequence;
        sequence_grade = builder.sequence_grade;
        sequence_grade__desc = builder.sequence_grade__desc;
        sequence_append = builder.sequence_append;
        empty_type= builder.empty_type;
        privilege = builder.privilege;
    }

    /**
     * Fields left unset stay null, or 0 for account_id and sequence. Setters return this for
     * chaining, and the last call for a field wins. is_ready, is_captain and man are strings, so
     * checks must compare text such as "1", not numbers or booleans.
     */
    public static class Builder{
        int account_id;               //用户标识
        String avatar;                 //用户头像地址
        String head_pic;
        String nickname;               //用户昵称
        String type;		//type	否	1普通用户 2军师 3大神（陪练大神） 4陪玩嘉宾（声优嘉宾）
        JSONArray handle;
        String is_ready;
        String is_captain;
        String man;
        int sequence;	//位序
        String sequence_grade;	//等级
        String sequence_grade__desc;	//等级
        String sequence_append;	//空位附加文字	当用户留空位时使用
        String empty_type;		//不空0空
        JSONArray privilege;           //特权身份标识

        public Builder account_id(int account_id) {
            this.account_id = account_id;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder head_pic(String head_pic) {
            this.head_pic = head_pic;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder handle(JSONArray handle) {
            this.handle = handle;
            return this;
        }

        public Builder is_ready(String is_ready) {
            this.is_ready = is_ready;
            return this;
        }

        public Builder is_captain(String is_captain) {
            this.is_captain = is_captain;
            return this;
        }

        public Builder man(String man) {
            this.man = man;
            return this;
        }

        public Builder sequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder sequence_grade(String sequence_grade) {
            this.sequence_grade = sequence_grade;
            return this;
        }

        public Builder sequence_grade__desc(String sequence_grade__desc) {
            this.sequence_grade__desc = sequence_grade__desc;
            return this;
        }

        public Builder sequence_append(String sequence_append) {
            this.sequence_append = sequence_append;
            return this;
        }

        public Builder empty_type(String empty_type) {
            this.empty_type = empty_type;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Returns a new instance on each call from the builder's current values.
         */
        public InfoTeamDetail build(){
            return new InfoTeamDetail(this);
        }
    }
}
