/*
 * Holds one chat-room participant's state for display: seat order, mute and talk-ban flags, grab
 * and lock status strings and a hat resource, plus a block of public animation fields (key, start,
 * gifid, resid, end_anim, update). The all-arguments constructor fills the seat-related fields in
 * one step. The animation fields keep their Java defaults until they are assigned directly or
 * through their setters. Server flags stay as strings such as "0" or "1", while audio state uses
 * int and boolean, so callers must compare each kind in the matching way.
 */
package net.dalralor.dianjing.bean;

import android.view.animation.Animation;

import com.alibaba.fastjson.JSONArray;

public class BeanChatRoomUser {

	 /**
     * 用户id
     */
    private int account_id;
    /**
     * 用户昵称
     */
    private String nickname;
    /**
     * 用户头像
     */
    private String avatar;
    /**
     * 	麦序
     */
    private int sequence;
    /**
     * 	普通用户/贵族
     */
    private String type;
    /**
     * 	是否被禁言,当前的的禁言 0:不是 1:是
     */
    private String is_forbid_talk;
    /**
     * 权限
     */
    private JSONArray privilege;
    /**
     * 是否上麦
     */
    private String seat;
    /**
     * 魅力
     */
    private String charm;

    /**
     * 1:已抢到，2:未抢到
     */
    private String choose;

    /**
     * 是否互抢 0不互抢 1互抢
     */
    private String is_mutual;


    /**
     * 0为没上麦，1为上麦 0:没戴锁，没抢到 1:戴锁，没抢到 2:戴锁，抢到算。
     */
    private String is_lock;

    /**
     * 用来标注是否抢到
     */
    private String is_choose;

    /**
     * 倒计时结束时间
     */
    private String countdown_end_at;

    /**
     * 语音音量大小 0-100
     */
    private int audioVolum;

    /**
     * 是否静音
     */
    private boolean audioMute;

    /**
     * 是否自己
     */
    private boolean isUserSelf;

    /**
     * resource_type 哪种类型的资源 gif/video
     */
    public String resource_type;
    /**
     * hat_resource 资源
     */
    public String hat_resource;

    /**
     * Reads the same start field as getStart further down, so the two accessors always return the
     * same value.
     */
    public boolean isStart() {
        return start;
    }

    /**
     * resource_type and hat_resource are public fields as well, so code can write them without
     * going through these accessors.
     */
    public String getResource_type() {
        return resource_type;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public String getHat_resource() {
        return hat_resource;
    }

    public void setHat_resource(String hat_resource) {
        this.hat_resource = hat_resource;
    }

    /**
     * Sets every field except the animation block, in declaration order, with resource_type and
     * hat_resource last after isUserSelf. Many neighbouring parameters are Strings, so swapping
     * two of them (for example choose and is_mutual) still compiles and silently stores the values
     * in the wrong fields. key and end_anim stay null, start stays false, and gifid, resid and
     * update stay 0.
     */
    public BeanChatRoomUser(int account_id, String nickname, String avatar, int sequence, String type, String is_forbid_talk, JSONArray privilege, String seat, String charm, String choose, String is_mutual, String is_lock, String is_choose, String countdown_end_at, int audioVolum, boolean audioMute, boolean isUserSelf,String resource_type,String hat_resource) {
        this.account_id = account_id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.sequence = sequence;
        this.type = type;
        this.is_forbid_talk = is_forbid_talk;
        this.privilege = privilege;
        this.seat = seat;
        this.charm = charm;
        this.choose = choose;
        this.is_mutual = is_mutual;
        this.is_lock = is_lock;
        this.is_choose = is_choose;
        this.countdown_end_at = countdown_end_at;
        this.audioVolum = audioVolum;
        this.audioMute = audioMute;
        this.isUserSelf = isUserSelf;
        this.resource_type = resource_type;
        this.hat_resource = hat_resource;
    }

    /**
     * countdown_end_at is kept as the raw string it was given; nothing here parses or checks it.
     */
    public String getCountdown_end_at() {
        return countdown_end_at;
    }

    public void setCountdown_end_at(String countdown_end_at) {
        this.countdown_end_at = countdown_end_at;
    }

    public String getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(String is_choose) {
        this.is_choose = is_choose;
    }

    /**
     * is_lock is a string that may hold "0", "1" or "2" according to its field note, so compare it
     * with equals rather than as a number.
     */
    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getIs_mutual() {
        return is_mutual;
    }

    public void setIs_mutual(String is_mutual) {
        this.is_mutual = is_mutual;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_forbid_talk() {
        return is_forbid_talk;
    }

    public void setIs_forbid_talk(String is_forbid_talk) {
        this.is_forbid_talk = is_forbid_talk;
    }

    /**
     * Returns the stored JSONArray itself, so changes made through the returned array also change
     * this user's privilege list.
     */
    public JSONArray getPrivilege() {
        return privilege;
    }

    public void setPrivilege(JSONArray privilege) {
        this.privilege = privilege;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public int getAudioVolum() {
        return audioVolum;
    }

    /**
     * The field note gives a range of 0-100, but nothing here clamps the value, so any int passed
     * in is stored as it is.
     */
    public void setAudioVolum(int audioVolum) {
        this.audioVolum = audioVolum;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public boolean isUserSelf() {
        return isUserSelf;
    }

    /**
     * Writes the isUserSelf field; the parameter name leaves out the "is" prefix.
     */
    public void setUserSelf(boolean userSelf) {
        isUserSelf = userSelf;
    }


    /**
     * key
     */
    public String key;
    /**
     * 是否开始
     */
    public boolean start;
    /**
     * 前缀id
     */
    public int gifid;
    /**
     * 资源id
     */
    public int resid;
    /**
     * 动画完成后动画对象
     */
    public Animation end_anim;
    /**
     * 间断时间
     */
    public long update;

    /**
     * key and the fields below it are public and are not touched by the constructor, so their
     * accessors are only one of the ways they can be set.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Same field as isStart; either accessor can be used.
     */
    public boolean getStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public int getGifid() {
        return gifid;
    }

    public void setGifid(int gifid) {
        this.gifid = gifid;
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    /**
     * Holds a reference to an android Animation, which stays reachable for as long as this bean
     * is.
     */
    public Animation getEnd_anim() {
        return end_anim;
    }

    public void setEnd_anim(Animation end_anim) {
        this.end_anim = end_anim;
    }

    /**
     * update is a long that starts at 0 until a value is assigned.
     */
    public long getUpdate() {
        return update;
    }

    public void setUpdate(long update) {
        this.update = update;
    }

}
