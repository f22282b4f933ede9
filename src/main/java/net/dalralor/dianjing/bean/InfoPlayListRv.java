/*
 * Holds one entry of a player list: account and room ids, nickname, avatar, age and sex, game and
 * game area, order totals, current and original price with unit, star rating, tags, a voice sample
 * and its length, level, skill fields, ban and recommend flags, an activity tag with its
 * description, and a privilege array. Instances come only from the nested Builder. Each setter
 * stores one value and returns the builder, and build() copies every value into a new object.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class InfoPlayListRv {
    public int account_id;
    public String room_title;
    public String age;
    public String avatar;
    public String game;
    public String handle_total; // 总接单量
    public String handle_total_v2;
    public String nickname;
    public String origin_price; // 原价
    /**
     * price is an int while origin_price is a String, so comparing or formatting the two together
     * needs a conversion.
     */
    public int price; // 价格
    public String sex;
    public String star;
    /**
     * This starts as an empty list, but the constructor always overwrites it with the builder's
     * list. That list also starts empty, but passing null to tags() leaves null here.
     */
    public List<Tags> tags = new ArrayList<>();
    public String unit;
    public String voice;
    /**
     * Unlike InfoMedia's long voice_time, this length is held as a String.
     */
    public String voice_time;
    public String ability_dan;
    public String expert; // 擅长
    public String game_title;// 游戏区服
    public String is_banned;
    public String be_banned;
    public int level; // 等级
    public String is_recommend;
    public String activity_type; // 主播标签
    public String activity_type_desc; // 主播标签
    /**
     * Kept as a raw fastjson JSONArray, and this class does not read its elements.
     */
    public JSONArray privilege; // 贵族图标
    public int room_id; // 房间ID

    /**
     * Copies each builder field straight across. Lists and arrays are shared with the builder, so
     * two objects built from one builder share the same tags list.
     */
    private InfoPlayListRv(Builder builder) {
        account_id = builder.accountId;
        room_title = builder.roomTitle;
        age = builder.age;
        avatar = builder.avatar;
        game = builder.game;
        handle_total = builder.handleTotal;
        handle_total_v2 = builder.handleTotalV2;
        nickname = builder.nickname;
        origin_price = builder.originPrice;
        price = builder.price;
        sex = builder.sex;
        star = builder.star;
        tags = builder.tags;
        unit = builder.unit;
        voice = builder.voice;
        voice_time = builder.voiceTime;
        ability_dan = builder.abilityDan;
        expert = builder.expert;
        game_title = builder.gameTitle;
        is_banned = builder.isBanned;
        be_banned = builder.beBanned;
        level = builder.level;
        is_recommend = builder.isRecommend;
        activity_type = builder.activityType;
        activity_type_desc = builder.activityTypeDesc;
        privilege = builder.privilege;
        room_id = builder.roomId;
    }

    /**
     * Unset ints (accountId, price, level, roomId) stay 0 and unset Strings stay null. Setters may
     * be called in any order, and a repeated call keeps the last value.
     */
    public static class Builder {
        int accountId;
        String roomTitle;
        String age;
        String avatar;
        String game;
        String handleTotal;
        String handleTotalV2;
        String nickname;
        String originPrice;
        int price;
        String sex;
        String star;
        List<Tags> tags = new ArrayList<>();
        String unit;
        String voice;
        String voiceTime;
        String abilityDan;
        String expert;
        String gameTitle;
        String isBanned;
        String beBanned;
        int level;
        String isRecommend;
        String activityType;
        String activityTypeDesc;
        JSONArray privilege;
        int roomId;

        public Builder account_id(int account_id) {
            this.accountId = account_id;
            return this;
        }

        public Builder room_id(int room_id) {
            this.roomId = room_id;
            return this;
        }

        public Builder age(String age) {
            this.age = age;
            return this;
        }

        public Builder room_title(String room_title) {
            this.roomTitle = room_title;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder game(String game) {
            this.game = game;
            return this;
        }

        public Builder handle_total(String handle_total) {
            this.handleTotal = handle_total;
            return this;
        }

        public Builder handle_total_v2(String handle_total_v2) {
            this.handleTotalV2 = handle_total_v2;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder origin_price(String origin_price) {
            this.originPrice = origin_price;
            return this;
        }

        public Builder price(int price) {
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
         * Stores the given list itself, so later changes the caller makes to it show in every
         * object built afterwards.
         */
        public Builder tags(List<Tags> tags) {
            this.tags = tags;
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

        public Builder voice_time(String voice_time) {
            this.voiceTime = voice_time;
            return this;
        }

        public Builder ability_dan(String ability_dan) {
            this.abilityDan = ability_dan;
            return this;
        }

        public Builder expert(String expert) {
            this.expert = expert;
            return this;
        }

        public Builder game_title(String game_title) {
            this.gameTitle = game_title;
            return this;
        }

        public Builder is_banned(String is_banned) {
            this.isBanned = is_banned;
            return this;
        }

        public Builder be_banned(String be_banned) {
            this.beBanned = be_banned;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder is_recommend(String is_recommend) {
            this.isRecommend = is_recommend;
            return this;
        }

        public Builder activity_type(String activity_type) {
            this.activityType = activity_type;
            return this;
        }

        public Builder activity_type_desc(String activity_type_desc) {
            this.activityTypeDesc = activity_type_desc;
            return this;
        }

        /**
         * The array reference is stored as given. A null argument leaves privilege null.
         */
        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Each call creates a new object from the current values, so one builder can produce
         * several entries.
         */
        public InfoPlayListRv build() {
            return new InfoPlayListRv(this);
        }
    }
}
