/*
 * Describes one position in a seat sequence, with the occupant's profile when the seat is taken;
 * InfoTeamList keeps a list of these. Instances come only from the nested Builder, whose values
 * the private constructor copies.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoSequence{

    /**
     * Kept as an int while empty_type holds its flag as a String, so a check must compare a number
     * for one and text for the other.
     */
    public int anyone;		//站位		不空0空

    public String type;		//type	否	1普通用户 2军师 3大神（陪练大神） 4陪玩嘉宾（声优嘉宾）
    public String empty_type;		//不空0空
    public int sequence;	//位序
    public String grade__desc;	//等级
    public int  account_id;               //用户标识
    public String nickname;               //用户昵称
    public String avatar;                 //用户头像地址
    public String head_pic;		//用户档期封面
    public JSONArray privilege;           //特权身份标识

    /**
     * Copies by reference, so privilege is shared with the builder and with any other instance it
     * builds.
     */
    private InfoSequence(Builder builder) {
        anyone = builder.anyone;
        type = builder.type;
        empty_type = builder.empty_type;
        sequence = builder.sequence;
        grade__desc = builder.grade__desc;
        account_id = builder.account_id;
        nickname = builder.nickname;
        avatar = builder.avatar;
        head_pic = builder.head_pic;
        privilege = builder.privilege;
    }

    /**
     * Unset fields stay null, or 0 for anyone, sequence and account_id, so an unset anyone reads
     * the same as an explicit 0.
     */
    public static class Builder{
        int anyone;		//站位		不空0空
        String type;		//type	否	1普通用户 2军师 3大神（陪练大神） 4陪玩嘉宾（声优嘉宾）
        String empty_type;		//不空0空
        int sequence;	//位序
        String grade__desc;	//等级
        int  account_id;               //用户标识
        String nickname;               //用户昵称
        String avatar;                 //用户头像地址
        String head_pic;
        JSONArray privilege;           //特权身份标识

        public Builder anyone(int anyone) {
            this.anyone = anyone;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder empty_type(String empty_type) {
            this.empty_type = empty_type;
            return this;
        }

        public Builder sequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder grade__desc(String grade__desc) {
            this.grade__desc = grade__desc;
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

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder head_pic(String head_pic) {
            this.head_pic = head_pic;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can be reused for several seats by
         * changing sequence between calls.
         */
        public InfoSequence build(){
            return new InfoSequence(this);
        }
    }


}
