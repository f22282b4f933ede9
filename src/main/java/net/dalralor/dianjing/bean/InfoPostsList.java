/*
 * Holds one feed post: review status, id, text and raw text, comment, like, share and reward
 * counts, topic and group details, optional lottery, media and skill parts, author profile fields,
 * gift data, hot comments, a privilege array and the page it belongs to. Nested InfoLottery,
 * InfoMedia, InfoSkill and InfoComment objects are held as given. Instances come only from the
 * nested Builder: each setter stores one value and returns the builder, and build() copies the
 * values into a new post. seekToInAdvance is outside the builder and starts at 0.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class InfoPostsList {
    /**
     * Flags and counts here are mostly Strings, so they are compared as text. Only id, group_id,
     * topic_id, account_id, age, level, gratuity_num and page are ints.
     */
    public String check_status; // 审核状态
    public String check_status__desc;
    public int id; // 朋友圈ID
    public String content; // 发布内容
    public String raw_content; // 发布的源内容
    public String comment_num; // 评论数
    public String is_liked; // 是否点赞
    public String liked_num; // 点赞数
    public String transmit_num; // 转发数
    public String reward_num; // 打赏数
    public String share_link; // 转发链接
    public String publish_at; // 发布时间
    public String can_reply; // 是否能评论
    public String reply_reason; // 不能评论的原因
    public String is_topic; // 是否为话题
    public int group_id; // 话题分组ID
    public String group_title; // 话题分组名称
    public int topic_id; // 话题ID
    public String topic_title; // 话题名称
    public String topic_thumb; // 话题缩略图
    /**
     * lottery is null unless the builder was given one, whatever is_lottery holds.
     */
    public String is_lottery; // 是否为抽奖
    public InfoLottery lottery; // 抽奖活动信息
    public int account_id;// 用户ID
    public String is_authority; // 是否为大V
    public String is_frozen; // 是否被冻结
    public String message; // 主播签名内容
    public String avatar; // 头像
    public String seat;
    public String nickname; // 用户昵称
    public String sex; // 性别
    public int age; // 年龄
    public String vip_thumb; // 贵族图标
    public String vip_badge; // 贵族昵称样式
    public int level; // 等级
    public String is_concern; // 是否已关注
    public String concern; // 关注状态
    /**
     * media and skill are also null when not set, so reading their fields needs a null check
     * first.
     */
    public InfoMedia media; // 多媒体
    public String is_skill; // 是否为技能
    public InfoSkill skill; // 技能信息
    public String can_delete; // 是否能删除
    public String is_setroof; // 是否已置顶
    public int gratuity_num; // 赠送礼物数
    /**
     * avatars and hotuser hold the caller's array and list directly, with no copy.
     */
    public JSONArray avatars; // 赠送礼物用户
    public String is_hot_review;// 是否已成为热评
    public List<InfoComment> hotuser; // 热评
    public JSONArray privilege;
    public int page; // 页码
    /**
     * The builder does not set this field, so each new post has 0 until code writes the field.
     */
    public long seekToInAdvance; //上次播放位置

    /**
     * Copies every builder value one to one. seekToInAdvance is not among them.
     */
    private InfoPostsList(Builder builder) {
        check_status = builder.checkStatus;
        check_status__desc = builder.checkStatusDesc;
        id = builder.id;
        content = builder.content;
        raw_content = builder.rawContent;
        comment_num = builder.commentNum;
        is_liked = builder.isLiked;
        liked_num = builder.likedNum;
        transmit_num = builder.transmitNum;
        reward_num = builder.rewardNum;
        share_link = builder.shareLink;
        publish_at = builder.publishAt;
        can_reply = builder.canReply;
        reply_reason = builder.replyReason;
        is_topic = builder.isTopic;
        group_id = builder.groupId;
        group_title = builder.groupTitle;
        topic_id = builder.topicId;
        topic_title = builder.topicTitle;
        topic_thumb = builder.topicThumb;
        is_lottery = builder.isLottery;
        lottery = builder.lottery;
        account_id = builder.accountId;
        is_authority = builder.isAuthority;
        is_frozen = builder.isFrozen;
        message = builder.message;
        avatar = builder.avatar;
        seat = builder.seat;
        nickname = builder.nickname;
        sex = builder.sex;
        age = builder.age;
        vip_thumb = builder.vipThumb;
        vip_badge = builder.vipBadge;
        level = builder.level;
        is_concern = builder.isConcern;
        concern = builder.concern;
        media = builder.media;
        is_skill = builder.isSkill;
        skill = builder.skill;
        can_delete = builder.canDelete;
        is_setroof = builder.isSetroof;
        gratuity_num = builder.gratuityNum;
        avatars = builder.avatars;
        is_hot_review = builder.isHotReview;
        hotuser = builder.hotuser;
        privilege = builder.privilege;
        page = builder.page;
    }

    /**
     * Fields are camelCase here, but the setters keep the snake_case names of the public fields
     * they fill. Unset ints stay 0, and Strings, lists and nested objects stay null.
     */
    public static class Builder {

        String checkStatus;
        String checkStatusDesc;
        int id;
        String content;
        String rawContent;
        String commentNum;
        String isLiked;
        String likedNum;
        String transmitNum;
        String rewardNum;
        String shareLink;
        String publishAt;
        String canReply;
        String replyReason;
        String isTopic;
        int groupId;
        String groupTitle;
        int topicId;
        String topicTitle;
        String topicThumb;
        String isLottery;
        InfoLottery lottery;
        int accountId;
        String isAuthority;
        String isFrozen;
        String message;
        String avatar;
        String seat;
        String nickname;
        String sex;
        int age;
        String vipThumb;
        String vipBadge;
        int level;
        String isConcern;
        String concern;
        InfoMedia media;
        String isSkill;
        InfoSkill skill;
        String canDelete;
        String isSetroof;
        int gratuityNum;
        JSONArray avatars;
        String isHotReview;
        List<InfoComment> hotuser;
        JSONArray privilege;
        int page;

        public Builder check_status(String check_status) {
            this.checkStatus = check_status;
            return this;
        }

        public Builder check_status__desc(String check_status__desc) {
            this.checkStatusDesc = check_status__desc;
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
            this.rawContent = raw_content;
            return this;
        }

        public Builder comment_num(String comment_num) {
            this.commentNum = comment_num;
            return this;
        }

        public Builder is_liked(String is_liked) {
            this.isLiked = is_liked;
            return this;
        }

        public Builder liked_num(String liked_num) {
            this.likedNum = liked_num;
            return this;
        }

        public Builder transmit_num(String transmit_num) {
            this.transmitNum = transmit_num;
            return this;
        }

        public Builder reward_num(String reward_num) {
            this.rewardNum = reward_num;
            return this;
        }

        public Builder share_link(String share_link) {
            this.shareLink = share_link;
            return this;
        }

        public Builder publish_at(String publish_at) {
            this.publishAt = publish_at;
            return this;
        }

        public Builder can_reply(String can_reply) {
            this.canReply = can_reply;
            return this;
        }

        public Builder reply_reason(String reply_reason) {
            this.replyReason = reply_reason;
            return this;
        }

        public Builder is_topic(String is_topic) {
            this.isTopic = is_topic;
            return this;
        }

        /**
         * group_id and topic_id stay 0 when not set, the same value as an explicit 0.
         */
        public Builder group_id(int group_id) {
            this.groupId = group_id;
            return this;
        }

        public Builder group_title(String group_title) {
            this.groupTitle = group_title;
            return this;
        }

        public Builder topic_id(int topic_id) {
            this.topicId = topic_id;
            return this;
        }

        public Builder topic_title(String topic_title) {
            this.topicTitle = topic_title;
            return this;
        }

        public Builder topic_thumb(String topic_thumb) {
            this.topicThumb = topic_thumb;
            return this;
        }

        public Builder is_lottery(String is_lottery) {
            this.isLottery = is_lottery;
            return this;
        }

        /**
         * The same InfoLottery object is shared with the built post, so changes made to it later
         * show there too.
         */
        public Builder lottery(InfoLottery lottery) {
            this.lottery = lottery;
            return this;
        }

        public Builder account_id(int account_id) {
            this.accountId = account_id;
            return this;
        }

        public Builder is_authority(String is_authority) {
            this.isAuthority = is_authority;
            return this;
        }

        public Builder is_frozen(String is_frozen) {
            this.isFrozen = is_frozen;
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

        public Builder age(int age) {
            this.age = age;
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

        public Builder is_concern(String is_concern) {
            this.isConcern = is_concern;
            return this;
        }

        public Builder concern(String concern) {
            this.concern = concern;
            return this;
        }

        /**
         * The media object is stored by reference, as with lottery and skill.
         */
        public Builder media(InfoMedia media) {
            this.media = media;
            return this;
        }

        public Builder is_skill(String is_skill) {
            this.isSkill = is_skill;
            return this;
        }

        public Builder skill(InfoSkill skill) {
            this.skill = skill;
            return this;
        }

        public Builder can_delete(String can_delete) {
            this.canDelete = can_delete;
            return this;
        }

        public Builder is_setroof(String is_setroof) {
            this.isSetroof = is_setroof;
            return this;
        }

        public Builder gratuity_num(int gratuity_num) {
            this.gratuityNum = gratuity_num;
            return this;
        }

        public Builder avatars(JSONArray avatars) {
            this.avatars = avatars;
            return this;
        }

        public Builder is_hot_review(String is_hot_review) {
            this.isHotReview = is_hot_review;
            return this;
        }

        /**
         * The list is stored as given, and a null argument leaves hotuser null.
         */
        public Builder hotuser(List<InfoComment> hotuser) {
            this.hotuser = hotuser;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Records the page this post was loaded on. No other field depends on it.
         */
        public Builder page(int page) {
            this.page = page;
            return this;
        }

        /**
         * Each call makes a new post from the current values. Posts built from one builder share
         * its nested objects, lists and arrays.
         */
        public InfoPostsList build() {
            return new InfoPostsList(this);
        }
    }
}
