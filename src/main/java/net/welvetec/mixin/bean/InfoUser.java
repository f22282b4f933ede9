/*
 * Holds one user's full profile for display: identity, ban and follow flags, online and seat
 * status, voice intro, skill tags, pricing, badges and privilege arrays, plus a list of play
 * addresses. Instances are made only through the nested Builder, whose values the private
 * constructor copies field by field. Most flags and counts are kept as strings exactly as given,
 * while account_id and level are ints. The fastjson JSONArray and JSONObject values, the tag array
 * and the play_url list are shared by reference with the builder, not copied.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InfoUser {
    public String is_listened;     //0未收藏或未关注，1已收藏或关注
    public String is_appointed;     //0不是预约主播 1是预约主播
    public String accid;
    /**
     * be_banned and is_banned use 0 for yes and 1 for no, the reverse of is_listened and
     * is_appointed, where 1 means yes.
     */
    public String be_banned;       //是否被封禁 0是 1否（禁言）
    public String is_banned;       //是否禁言 0是 1否（禁言）
    /**
     * An int, so an id that was never set reads as 0.
     */
    public int     account_id;
    public String age;
    public String appointment;      //对象ID为接单大神Id 否 正常用户加载可忽略
    /**
     * Documented as int32 but stored as a String, so it must be parsed before being used as a
     * count.
     */
    public String  handle_num;       //int32	否	正常用户加载可忽略
    public String activity_type_desc; //标识（信誉优、接单快、语音甜、特色达、荣耀王）
    public String approve_description; //标识（信誉优、接单快、语音甜、特色达、荣耀王）
    public String avatar;
    public String nickname;			   //否	文本
    public String vip_thumb;	       //vip标识	否
    public String vip_badge;	       //vip头像框	否
    public String sex;		           //性别	否	
    /**
     * These are fastjson types, unlike the org.json object that InfoRewardTask builds for request
     * parameters.
     */
    public JSONArray activity_info;    //活动信息数组    否 正常用户加载可忽略
    public JSONObject approve_info;    //认证信息对象    否 正常用户加载可忽略
    public JSONArray privilege;        //特权身份标识	否
    public JSONArray  user_privilege;  //特权身份标识	否

    public String  online_status;		//在线状态标识	直播在线状态标识：1直播中，0未直播
    public String online_status_desc;	//当前状态的文字描述	否

    public String concern_status;		//关注状态，0否，1是	是否关注过当前用户
    public String  voice;			    //他的语音介绍
    public String voice_time;	        //语音时长
    /**
     * The array is the builder's own, so changing an element here changes it for every instance
     * built from that builder; it stays null if never set.
     */
    public String [] tag;                   //技能标签
    public int level;		//等级	否

    public String price;		//价格	否
    public String unit;		    //count=局，hour=小时	是	
    public String star;		    //星级	否	
    /**
     * Stored as text, so a seat check compares strings such as "0", not numbers.
     */
    public String seat;	            //当前用户在第几个麦位，0是没上麦，1-10是上麦

    /**
     * This initial list is replaced in the constructor by the builder's list, so it never reaches
     * a built instance.
     */
    public List<InfoPlay> play_url = new ArrayList<>();        //播放地址数组


    /**
     * Assigns fields in its own order rather than declaration order. A new field must be added
     * both to the Builder and here, or it stays at its default.
     */
    private InfoUser(Builder builder) {
        is_listened     = builder.is_listened;
        is_appointed    = builder.is_appointed;
        accid           = builder.accid;
        is_banned       = builder.is_banned;
        be_banned       = builder.be_banned;
        account_id      = builder.account_id;
        age             = builder.age;
        seat            = builder.seat;
        voice           = builder.voice;
        voice_time      = builder.voice_time;
        activity_type_desc = builder.activity_type_desc;
        appointment     = builder.appointment;
        approve_description = builder.approve_description;
        avatar          = builder.avatar;
        concern_status  = builder.concern_status;
        handle_num      = builder.handle_num;
        nickname        = builder.nickname;
        online_status   = builder.online_status;
        online_status_desc  = builder.online_status_desc;
        play_url        = builder.play_url;
        price           = builder.price;
        sex             = builder.sex;
        star            = builder.star;
        tag             = builder.tag;
        unit            = builder.unit;
        vip_thumb       = builder.vip_thumb;
        vip_badge       = builder.vip_badge;
        level           = builder.level;
        activity_info   = builder.activity_info;
        approve_info    = builder.approve_info;
        privilege       = builder.privilege;
        user_privilege  = builder.user_privilege;
    }

    /**
     * Unset strings, arrays and JSON values stay null, and account_id and level stay 0, while
     * play_url starts as an empty list. Setters return this for chaining, and the last call for
     * each field wins.
     */
    public static class Builder{
        String is_listened;     //0未收藏或未关注，1已收藏或关注
        String is_appointed;     //0不是预约主播 1是预约主播
        String accid;
        String be_banned;       //是否被封禁 0是 1否（禁言）
        String is_banned;       //是否禁言 0是 1否（禁言）
        int     account_id;
        String age;
        String seat;
        String voice;
        String voice_time;
        String activity_type_desc; //标识（信誉优、接单快、语音甜、特色达、荣耀王）
        String appointment;      //对象ID为接单大神Id 否 正常用户加载可忽略
        String approve_description; //标识（信誉优、接单快、语音甜、特色达、荣耀王）
        String avatar;
        String concern_status;
        String  handle_num;       //int32	否	正常用户加载可忽略
        String nickname;
        String online_status;
        String online_status_desc;
        /**
         * Starts empty, so a user built without calling play_url still has a non-null list;
         * passing null to play_url removes that guarantee.
         */
        List<InfoPlay> play_url = new ArrayList<>();
        String price;
        String sex;
        String star;
        String [] tag;                   //技能标签
        String unit;
        String vip_thumb;
        String vip_badge;          //vip头像框	否
        int level;
        JSONArray activity_info;    //活动信息数组    否 正常用户加载可忽略
        JSONObject approve_info;    //认证信息对象    否 正常用户加载可忽略
        JSONArray privilege;        //特权身份标识	否
        JSONArray  user_privilege;  //特权身份标识	否

        public Builder is_listened(String is_listened) {
            this.is_listened = is_listened;
            return this;
        }

        public Builder is_appointed(String is_appointed) {
            this.is_appointed = is_appointed;
            return this;
        }

        public Builder accid(String accid) {
            this.accid = accid;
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

        public Builder account_id(int account_id) {
            this.account_id = account_id;
            return this;
        }

        public Builder age(String age) {
            this.age = age;
            return this;
        }

        public Builder seat(String seat) {
            this.seat = seat;
            return this;
        }

        public Builder voice_time(String voice_time) {
            this.voice_time = voice_time;
            return this;
        }

        public Builder voice(String voice) {
            this.voice = voice;
            return this;
        }

        public Builder activity_type_desc(String activity_type_desc) {
            this.activity_type_desc = activity_type_desc;
            return this;
        }

        public Builder appointment(String appointment) {
            this.appointment = appointment;
            return this;
        }

        public Builder approve_description(String approve_description) {
            this.approve_description = approve_description;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder concern_status(String concern_status) {
            this.concern_status = concern_status;
            return this;
        }

        public Builder handle_num(String handle_num) {
            this.handle_num = handle_num;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder online_status(String online_status) {
            this.online_status = online_status;
            return this;
        }

        public Builder online_status_desc(String online_status_desc) {
            this.online_status_desc = online_status_desc;
            return this;
        }

        /**
         * Stores the given list itself, so later edits to it show in every instance built from
         * this builder.
         */
        public Builder play_url(List<InfoPlay> play_url) {
            this.play_url = play_url;
            return this;
        }

        public Builder price(String price) {
            this.price = price;
            return this;
        }

        public Builder sex(String sex) {
            this.sex = sex;
            return this;
        }

        public Builder star(String star) {
            this.star = star;
            return this;
        }

        public Builder tag(String[] tag) {
            this.tag = tag;
            return this;
        }

        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder vip_thumb(String vip_thumb) {
            this.vip_thumb = vip_thumb;
            return this;
        }

        public Builder vip_badge(String vip_badge) {
            this.vip_badge = vip_badge;
            return this;
        }
        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder activity_info(JSONArray activity_info) {
            this.activity_info = activity_info;
            return this;
        }

        public Builder approve_info(JSONObject approve_info) {
            this.approve_info = approve_info;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        public Builder user_privilege(JSONArray user_privilege) {
            this.user_privilege = user_privilege;
            return this;
        }

        /**
         * Each call builds a new InfoUser, but instances from the same builder share its play_url
         * list, tag array and JSON values.
         */
        public InfoUser build(){
            return new InfoUser(this);
        }
    }

}
