/*
 * Holds one user's full profile: many string flags and descriptions, int account_id and level, a
 * tag string array, a list of InfoPlay entries, and fastjson data in three arrays and one object.
 * The private constructor copies every builder field into its matching public field. The builder's
 * camelCase names map onto the snake_case public names, for example isListened to is_listened and
 * voiceTime to voice_time. Only play_url gets a non-null starting value, and only if the play_url
 * setter is not called with null.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InfoUser {

    public String is_listened;
    public String is_appointed;
    public String accid;
    public String is_banned;
    public String be_banned;
    /**
     * Ints in a class where most values are strings; account_id and level default to 0 when not
     * set.
     */
    public int account_id;
    public String age;
    public String seat;
    public String voice_time;
    public String voice;
    public String activity_type_desc;
    public String appointment;
    public String approve_description;
    public String avatar;
    public String concern_status;
    public String handle_num;
    public String nickname;
    public String online_status;
    public String online_status_desc;
    public String star;
    public String price;
    public String unit;
    public String vip_thumb;
    public String vip_badge;
    public int level;
    /**
     * Holds the array reference passed to the builder, so changes to its elements show through
     * here.
     */
    public String[] tag;
    /**
     * This starting list is replaced in the constructor by builder.playUrl, which also starts as
     * an empty ArrayList. The field stays non-null unless the play_url setter was given null.
     */
    public List<InfoPlay> play_url = new ArrayList<>();
    /**
     * activity_info, privilege and user_privilege are separate fastjson arrays, while approve_info
     * is a fastjson object.
     */
    public JSONArray activity_info;
    public JSONObject approve_info;
    public JSONArray privilege;
    public JSONArray user_privilege;


    /**
     * Assigns every field from the builder. Any setter never called leaves its field null or 0,
     * except play_url, which gets the builder's empty list.
     */
    private InfoUser(Builder builder) {
        this.is_listened = builder.isListened;
        this.is_appointed = builder.isAppointed;
        this.accid = builder.accid;
        this.is_banned = builder.isBanned;
        this.be_banned = builder.beBanned;
        this.account_id = builder.accountId;
        this.age = builder.age;
        this.seat = builder.seat;
        this.voice = builder.voice;
        this.voice_time = builder.voiceTime;
        this.activity_type_desc = builder.activityTypeDesc;
        this.appointment = builder.appointment;
        this.approve_description = builder.approveDescription;
        this.avatar = builder.avatar;
        this.concern_status = builder.concernStatus;
        this.handle_num = builder.handleNum;
        this.nickname = builder.nickname;
        this.online_status = builder.onlineStatus;
        this.online_status_desc = builder.onlineStatusDesc;
        this.play_url = builder.playUrl;
        this.price = builder.price;
        // sex is declared below the constructor, but it is still assigned here, because where a
        // field is declared does not affect assignment.
        this.sex = builder.sex;
        this.star = builder.star;
        this.tag = builder.tag;
        this.unit = builder.unit;
        this.vip_thumb = builder.vipThumb;
        this.vip_badge = builder.vipBadge;
        this.level = builder.level;
        this.activity_info = builder.activityInfo;
        this.approve_info = builder.approveInfo;
        this.privilege = builder.privilege;
        this.user_privilege = builder.userPrivilege;
    }

    /**
     * Filled from builder.sex in the constructor above.
     */
    public String sex;


    /**
     * Fields start at null or 0, apart from playUrl. Each setter returns this for chaining, and
     * the builder can be reused across build() calls.
     */
    public static class Builder {
        String isListened;
        String isAppointed;
        String accid;
        String isBanned;
        String beBanned;
        int accountId;
        String age;
        String seat;
        String voice;
        String voiceTime;
        String activityTypeDesc;
        String appointment;
        String approveDescription;
        String avatar;
        String concernStatus;
        String handleNum;
        String nickname;
        String onlineStatus;
        String onlineStatusDesc;
        String price;
        String sex;
        String star;
        String[] tag;
        String unit;
        String vipThumb;
        String vipBadge;
        /**
         * Starts as an empty ArrayList, so a builder that never calls play_url yields a non-null,
         * empty list.
         */
        List<InfoPlay> playUrl = new ArrayList<>();
        int level;
        JSONArray activityInfo;
        JSONObject approveInfo;
        JSONArray privilege;
        JSONArray userPrivilege;

        public Builder is_listened(String isListened) {
            this.isListened = isListened;
            return this;
        }

        public Builder is_appointed(String isAppointed) {
            this.isAppointed = isAppointed;
            return this;
        }

        public Builder accid(String accid) {
            this.accid = accid;
            return this;
        }

        public Builder is_banned(String isBanned) {
            this.isBanned = isBanned;
            return this;
        }

        public Builder be_banned(String beBanned) {
            this.beBanned = beBanned;
            return this;
        }

        public Builder account_id(int accountId) {
            this.accountId = accountId;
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
            this.voiceTime = voice_time;
            return this;
        }

        public Builder voice(String voice) {
            this.voice = voice;
            return this;
        }

        public Builder activity_type_desc(String activity_type_desc) {
            this.activityTypeDesc = activity_type_desc;
            return this;
        }

        public Builder appointment(String appointment) {
            this.appointment = appointment;
            return this;
        }

        public Builder approve_description(String approve_description) {
            this.approveDescription = approve_description;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder concern_status(String concern_status) {
            this.concernStatus = concern_status;
            return this;
        }

        public Builder handle_num(String handle_num) {
            this.handleNum = handle_num;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder online_status(String online_status) {
            this.onlineStatus = online_status;
            return this;
        }

        public Builder online_status_desc(String online_status_desc) {
            this.onlineStatusDesc = online_status_desc;
            return this;
        }

        /**
         * Replaces the default list with the given reference; passing null leaves play_url null on
         * built objects.
         */
        public Builder play_url(List<InfoPlay> playUrl) {
            this.playUrl = playUrl;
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

        /**
         * Stores the array reference without copying it.
         */
        public Builder tag(String[] tag) {
            this.tag = tag;
            return this;
        }

        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder vip_thumb(String vip_thumb) {
            this.vipThumb = vip_thumb;
            return this;
        }

        public Builder vip_badge(String vip_badge) {
            this.vipBadge = vip_badge;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        /**
         * Each of the fastjson setters stores the given reference without copying it.
         */
        public Builder activity_info(JSONArray mActivityInfo) {
            this.activityInfo = mActivityInfo;
            return this;
        }
        /**
         * The only JSONObject value; the other fastjson setters take JSONArray.
         */
        public Builder approve_info(JSONObject approve_info) {
            this.approveInfo = approve_info;
            return this;
        }

        public Builder privilege(JSONArray mPrivilege) {
            this.privilege = mPrivilege;
            return this;
        }

        public Builder user_privilege(JSONArray mUserPrivilege) {
            this.userPrivilege = mUserPrivilege;
            return this;
        }

        /**
         * Each call creates a new object from the builder's current state. Built objects share the
         * list and array references held at that moment.
         */
        public InfoUser build() {
            return new InfoUser(this);
        }
    }
}
