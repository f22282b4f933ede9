/*
 * Holds one post with its author, content, counters, topic, lottery, media, skill and display
 * flags, created through the nested Builder. The private constructor copies the builder's fields
 * one by one. Four fields (reward_num, group_id, group_title and seekToInAdvance) have no builder
 * counterpart and change only by direct assignment after build. Counters such as comment_num,
 * liked_num and transmit_num are Strings, while id, topic_id, account_id, age, level, gratuity_num
 * and page are ints. Nested InfoLottery, InfoMedia and InfoSkill objects and the JSON arrays are
 * stored by reference.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoPostsList {

    public String check_status;
    public String check_status__desc;
    public int id;
    public String content;
    public String raw_content;
    public String comment_num;
    public String is_liked;
    public String liked_num;
    public String transmit_num;
    public String share_link;
    public String publish_at;
    public String can_reply;
    public String reply_reason;
    public String is_topic;
    public int topic_id;
    public String topic_title;
    public String is_lottery;
    /**
     * The InfoLottery is kept as the builder's reference. is_lottery is a separate String, and
     * nothing here makes the two agree.
     */
    public InfoLottery lottery;
    public int account_id;
    public String is_authority;
    public String is_frozen;

    public String message;
    public String avatar;
    public String seat;//是否打赏列表中0255
    public String nickname;
    public String sex;
    public int age;
    public String vip_thumb;
    public String vip_badge;
    public int level;
    public String is_concern;
    public String concern;
    /**
     * media and skill hold the nested objects handed to the builder, with is_skill as a separate
     * String. A post built without calling media() has media null.
     */
    public InfoMedia media;
    public String is_skill;
    public InfoSkill skill;
    public String can_delete;
    public String is_setroof;
    public int gratuity_num;
    /**
     * reward_num, group_id and group_title are never set by the constructor, so after build they
     * are null, 0 and null.
     */
    public String reward_num; // 打赏数
    public int group_id; // 话题分组ID
    public String group_title; // 话题分组名称
    /**
     * These three empty arrays never survive construction. The constructor always assigns the
     * builder's avatars, hotuser and privilege, which stay null unless their setters were called.
     */
    public JSONArray avatars = new JSONArray();
    public String is_hot_review;
    public JSONArray hotuser = new JSONArray();
    public JSONArray privilege = new JSONArray();
    public int page;
    /**
     * This is not set by the builder or the constructor, so it is 0 after build and changes only
     * by direct assignment.
     */
    public long seekToInAdvance;//声音 播放记录时间戳 ms


    /**
     * Copies forty-three builder values. The four fields without a builder counterpart keep their
     * initial values, and the three JSON arrays take the builder's references, which may be null.
     */
    private InfoPostsList(Builder builder) {
        this.check_status = builder.check_status;
        this.check_status__desc = builder.check_status__desc;
        this.id = builder.id;
        this.content = builder.content;
        this.raw_content = builder.raw_content;
        this.comment_num = builder.comment_num;
        this.is_liked = builder.is_liked;
        this.liked_num = builder.liked_num;
        this.transmit_num = builder.transmit_num;
        this.share_link = builder.share_link;
        this.publish_at = builder.publish_at;
        this.can_reply = builder.can_reply;
        this.reply_reason = builder.reply_reason;
        this.is_topic = builder.is_topic;
        this.topic_id = builder.topic_id;
        this.topic_title = builder.topic_title;
        this.is_lottery = builder.is_lottery;
        this.lottery = builder.lottery;
        this.account_id = builder.account_id;
        this.is_authority = builder.is_authority;
        this.is_frozen = builder.is_frozen;
        this.message = builder.message;
        this.avatar = builder.avatar;
        this.seat = builder.seat;
        this.nickname = builder.nickname;
        this.sex = builder.sex;
        this.age = builder.age;
        this.vip_thumb = builder.vip_thumb;
        this.vip_badge = builder.vip_badge;
        this.level = builder.level;
        this.is_concern = builder.is_concern;
        this.concern = builder.concern;
        this.media = builder.media;
        this.is_skill = builder.is_skill;
        this.skill = builder.skill;
        this.can_delete = builder.can_delete;
        this.is_setroof = builder.is_setroof;
        this.gratuity_num = builder.gratuity_num;
        this.avatars = builder.avatars;
        this.is_hot_review = builder.is_hot_review;
        this.hotuser = builder.hotuser;
        this.privilege = builder.privilege;
        this.page = builder.page;
    }


    /**
     * Each setter stores one value and returns the builder, so calls chain in any order and the
     * last call for a field wins. Unset Strings and objects are null, and unset ints are 0.
     */
    public static class Builder {

        String check_status;
        String check_status__desc;
        int id;
        String content;
        String raw_content;
        String comment_num;
        String is_liked;
        String liked_num;
        String transmit_num;
        String share_link;
        String publish_at;
        String can_reply;
        String reply_reason;
        String is_topic;
        int topic_id;
        String topic_title;
        String is_lottery;
        InfoLottery lottery;
        int account_id;
        String is_authority;
        String is_frozen;

        String message;
        String avatar;
        String seat;//是否打赏列表中0255
        String nickname;
        String sex;
        int age;
        String vip_thumb;
        String vip_badge;
        int level;
        String is_concern;
        String concern;
        InfoMedia media;
        String is_skill;
        InfoSkill skill;
        String can_delete;
        String is_setroof;
        int gratuity_num;
        /**
         * Unlike the class fields, the builder's JSON arrays start as null. A post built without
         * avatars, hotuser or privilege therefore has null there.
         */
        JSONArray avatars;
        String is_hot_review;
        JSONArray hotuser;
        JSONArray privilege;
        int page;


        public Builder check_status(String check_status) {
            this.check_status = check_status;
            return this;
        }


        public Builder check_status__desc(String check_status__desc) {
            this.check_status__desc = check_status__desc;
            return this;
        }


        public Builder id(int id) {
            this.id = id;
            return this;
        }


        public Builder content(String content) {
            this.content = content;
            return this;
        }


        public Builder raw_content(String raw_content) {
            this.raw_content = raw_content;
            return this;
        }


        /**
         * comment_num, liked_num and transmit_num are taken as Strings, so any arithmetic on them
         * needs parsing first and formatting back afterwards.
         */
        public Builder comment_num(String comment_num) {
            this.comment_num = comment_num;
            return this;
        }


        public Builder is_liked(String is_liked) {
            this.is_liked = is_liked;
            return this;
        }


        public Builder liked_num(String liked_num) {
            this.liked_num = liked_num;
            return this;
        }


        public Builder transmit_num(String transmit_num) {
            this.transmit_num = transmit_num;
            return this;
        }


        public Builder share_link(String share_link) {
            this.share_link = share_link;
            return this;
        }


        public Builder publish_at(String publish_at) {
            this.publish_at = publish_at;
            return this;
        }


        public Builder can_reply(String can_reply) {
            this.can_reply = can_reply;
            return this;
        }


        public Builder reply_reason(String reply_reason) {
            this.reply_reason = reply_reason;
            return this;
        }


        public Builder is_topic(String is_topic) {
            this.is_topic = is_topic;
            return this;
        }


        /**
         * topic_id is an int that defaults to 0. is_topic and topic_title are set separately and
         * are not cross-checked against it.
         */
        public Builder topic_id(int topic_id) {
            this.topic_id = topic_id;
            return this;
        }


        public Builder topic_title(String topic_title) {
            this.topic_title = topic_title;
            return this;
        }


        public Builder is_lottery(String is_lottery) {
            this.is_lottery = is_lottery;
            return this;
        }


        /**
         * Stores the InfoLottery reference without copying. null is accepted and leaves lottery
         * null.
         */
        public Builder lottery(InfoLottery lottery) {
            this.lottery = lottery;
            return this;
        }


        public Builder account_id(int account_id) {
            this.account_id = account_id;
            return this;
        }


        public Builder is_authority(String is_authority) {
            this.is_authority = is_authority;
            return this;
        }


        public Builder is_frozen(String is_frozen) {
            this.is_frozen = is_frozen;
            return this;
        }


        public Builder message(String message) {
            this.message = message;
            return this;
        }


        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }


        public Builder seat(String seat) {
            this.seat = seat;
            return this;
        }


        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }


        public Builder sex(String sex) {
            this.sex = sex;
            return this;
        }


        /**
         * age is an int here, while InfoPlayListRv keeps age as a String, so values moved between
         * the two classes need conversion.
         */
        public Builder age(int age) {
            this.age = age;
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


        public Builder is_concern(String is_concern) {
            this.is_concern = is_concern;
            return this;
        }


        public Builder concern(String concern) {
            this.concern = concern;
            return this;
        }


        /**
         * Stores the InfoMedia as given, so changes made afterwards to it or to its pictures list
         * are visible through the post.
         */
        public Builder media(InfoMedia media) {
            this.media = media;
            return this;
        }


        public Builder is_skill(String is_skill) {
            this.is_skill = is_skill;
            return this;
        }


        public Builder skill(InfoSkill skill) {
            this.skill = skill;
            return this;
        }


        public Builder can_delete(String can_delete) {
            this.can_delete = can_delete;
            return this;
        }


        public Builder is_setroof(String is_setroof) {
            this.is_setroof = is_setroof;
            return this;
        }


        /**
         * gratuity_num is an int. reward_num has no setter at all, so it cannot be filled through
         * the builder.
         */
        public Builder gratuity_num(int gratuity_num) {
            this.gratuity_num = gratuity_num;
            return this;
        }


        /**
         * Passing null, or never calling this setter, leaves the built post's avatars null rather
         * than the empty array the class declares.
         */
        public Builder avatars(JSONArray avatars) {
            this.avatars = avatars;
            return this;
        }


        public Builder is_hot_review(String is_hot_review) {
            this.is_hot_review = is_hot_review;
            return this;
        }


        /**
         * hotuser, like avatars and privilege, is stored by reference and is null in the built
         * post when left unset.
         */
        public Builder hotuser(JSONArray hotuser) {
            this.hotuser = hotuser;
            return this;
        }


        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }


        public Builder page(int page) {
            this.page = page;
            return this;
        }


        /**
         * Each call creates a new post from the current values, sharing the nested objects and
         * arrays with earlier builds from the same builder.
         */
        public InfoPostsList build() {
            return new InfoPostsList(this);
        }
    }
}
