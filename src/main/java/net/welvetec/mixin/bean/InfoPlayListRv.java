/*
 * Holds one list entry's account, room, pricing, tags, voice data, privilege array and many
 * display strings, created through the nested Builder whose setters each store one value and
 * return the builder. build copies every builder field into a new object without checks or
 * conversion. Most flags and counts therefore stay Strings exactly as supplied, and the tags list,
 * voice object and privilege array are shared by reference rather than copied.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InfoPlayListRv {

    /**
     * account_id, price, level and room_id are the only int fields. Everything else that looks
     * numeric, such as age, distance and win_probability, is a String and needs parsing before
     * arithmetic.
     */
    public int account_id;
    public String room_title;
    public String age;
    public String avatar;
    public String game;
    public String handle_total;
    public String handle_total_v2;
    public String nickname;
    public String origin_price;
    public int price;
    public String sex;
    public String star;
    /**
     * The constructor always overwrites this initial list with the builder's tags. The value seen
     * after build is the builder's list, which is empty by default and null only if tags(null) was
     * called.
     */
    public List<Tags> tags = new ArrayList<>();
    public String unit;
    /**
     * voice and privilege keep the fastjson objects passed to the builder, so editing those
     * objects later changes what this entry sees.
     */
    public JSONObject voice;
    public String ability_dan;
    public String expert;
    public String game_title;
    public String is_banned;
    public String be_banned;
    public int level;
    public String is_recommend;
    public String activity_type;
    public String activity_type_desc;
    public JSONArray privilege;
    public int room_id;
    public String city_name;
    public String distance;
    public String is_online;
    public String is_new;
    public String win_probability;//胜率
    public String dan__desc;//段位
    public String over_order;//接单
    public String title;//称号
    public String score_explain;//我的评分说明
    public String god_thumb;//莲花缩略图



    /**
     * Copies all thirty-six builder fields in declaration order. Nothing is validated, so missing
     * values arrive as null or 0.
     */
    private InfoPlayListRv(Builder builder) {
        this.account_id = builder.account_id;
        this.room_title = builder.room_title;
        this.age = builder.age;
        this.avatar = builder.avatar;
        this.game = builder.game;
        this.handle_total = builder.handle_total;
        this.handle_total_v2 = builder.handle_total_v2;
        this.nickname = builder.nickname;
        this.origin_price = builder.origin_price;
        this.price = builder.price;
        this.sex = builder.sex;
        this.star = builder.star;
        this.tags = builder.tags;
        this.unit = builder.unit;
        this.voice = builder.voice;
        this.ability_dan = builder.ability_dan;
        this.expert = builder.expert;
        this.game_title = builder.game_title;
        this.is_banned = builder.is_banned;
        this.be_banned = builder.be_banned;
        this.level = builder.level;
        this.is_recommend = builder.is_recommend;
        this.activity_type = builder.activity_type;
        this.activity_type_desc = builder.activity_type_desc;
        this.privilege = builder.privilege;
        this.room_id = builder.room_id;
        this.city_name = builder.city_name;
        this.distance = builder.distance;
        this.is_online = builder.is_online;
        this.is_new = builder.is_new;
        this.win_probability = builder.win_probability;
        this.dan__desc = builder.dan__desc;
        this.over_order = builder.over_order;
        this.title = builder.title;
        this.score_explain = builder.score_explain;
        this.god_thumb = builder.god_thumb;

    }


    /**
     * Unset ints stay 0, and unset Strings and JSON values stay null. Setters may be called in any
     * order, and a repeated call keeps the last value.
     */
    public static class Builder {

        int account_id;
        String room_title;
        String age;
        String avatar;
        String game;
        String handle_total;
        String handle_total_v2;
        String nickname;
        String origin_price;
        int price;
        String sex;
        String star;
        /**
         * This starts as an empty list, so an entry built without tags has an empty rather than
         * null tag list. The same instance is handed to every object built from this builder, so
         * two builds share one list.
         */
        List<Tags> tags = new ArrayList<>();
        String unit;
        JSONObject voice;
        String ability_dan;
        String expert;
        String game_title;
        String is_banned;
        String be_banned;
        int level;
        String is_recommend;
        String activity_type;
        String activity_type_desc;
        JSONArray privilege;
        int room_id;
        String city_name;
        String distance;
        String is_online;
        String is_new;
        String win_probability;
        String dan__desc;
        String over_order;
        String title;
        String score_explain;
        String god_thumb;


        public Builder score_explain(String score_explain) {
            this.score_explain = score_explain;
            return this;
        }

        public Builder god_thumb(String god_thumb) {
            this.god_thumb = god_thumb;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }


        public Builder over_order(String over_order) {
            this.over_order = over_order;
            return this;
        }


        public Builder dan__desc(String dan__desc) {
            this.dan__desc = dan__desc;
            return this;
        }


        public Builder win_probability(String win_probability) {
            this.win_probability = win_probability;
            return this;
        }


        public Builder is_new(String is_new) {
            this.is_new = is_new;
            return this;
        }


        public Builder is_online(String is_online) {
            this.is_online = is_online;
            return this;
        }


        public Builder distance(String distance) {
            this.distance = distance;
            return this;
        }


        public Builder city_name(String city_name) {
            this.city_name = city_name;
            return this;
        }


        /**
         * account_id and room_id are ints that default to 0, so 0 also means not set.
         */
        public Builder account_id(int account_id) {
            this.account_id = account_id;
            return this;
        }


        public Builder room_id(int room_id) {
            this.room_id = room_id;
            return this;
        }


        public Builder age(String age) {
            this.age = age;
            return this;
        }


        public Builder room_title(String room_title) {
            this.room_title = room_title;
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
            this.handle_total = handle_total;
            return this;
        }


        public Builder handle_total_v2(String handle_total_v2) {
            this.handle_total_v2 = handle_total_v2;
            return this;
        }


        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }


        public Builder origin_price(String origin_price) {
            this.origin_price = origin_price;
            return this;
        }


        /**
         * price takes an int while origin_price takes a String, so the two prices cannot be
         * compared without first converting origin_price.
         */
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
         * Passing null here makes the built entry's tags null, overriding the empty default. The
         * list is stored, not copied.
         */
        public Builder tags(List<Tags> tags) {
            this.tags = tags;
            return this;
        }


        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }


        /**
         * The object is stored as given, without copying or reading any keys; null leaves voice
         * null.
         */
        public Builder voice(JSONObject voice) {
            this.voice = voice;
            return this;
        }


        public Builder ability_dan(String ability_dan) {
            this.ability_dan = ability_dan;
            return this;
        }


        public Builder expert(String expert) {
            this.expert = expert;
            return this;
        }


        public Builder game_title(String game_title) {
            this.game_title = game_title;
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


        public Builder level(int level) {
            this.level = level;
            return this;
        }


        public Builder is_recommend(String is_recommend) {
            this.is_recommend = is_recommend;
            return this;
        }


        public Builder activity_type(String activity_type) {
            this.activity_type = activity_type;
            return this;
        }


        public Builder activity_type_desc(String activity_type_desc) {
            this.activity_type_desc = activity_type_desc;
            return this;
        }


        /**
         * privilege is stored as given. Unlike tags it has no default, so it is null unless set.
         */
        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }


        /**
         * Each call makes a new entry from the builder's current values, so the builder can be
         * changed and reused for the next entry.
         */
        public InfoPlayListRv build() {
            return new InfoPlayListRv(this);
        }
    }
}
