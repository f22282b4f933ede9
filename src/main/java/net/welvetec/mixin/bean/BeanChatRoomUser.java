/*
 * Holds the state of one chat room member: identity and avatar, seat and sequence, a set of string
 * flags, audio level and mute state, and some extra animation fields. The state is supplied
 * through one all-field constructor and then changed through setters. The class does no checks and
 * no conversion, so it keeps whatever values it is given, including null strings and a null
 * privilege array. The key, start, update and frame fields are public and are not covered by the
 * constructor, so they start at null, false and 0 until set.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class BeanChatRoomUser {

    private int account_id;
    private String nickname;
    private String avatar;
    private int sequence;

    private String type;

    private String is_forbid_talk;

    /**
     * Holds the fastjson array that the caller passes in, not a copy, so changes made through the
     * caller's reference also show up here.
     */
    private JSONArray privilege;

    private String seat;

    private String charm;

    private String choose;

    private String is_mutual;

    private String is_lock;

    private String is_choose;

    private String countdown_end_at;

    //音量
    private int audioVolum;

    //静音状态
    private boolean audioMute;


    //是否是本人
    private boolean isUserSelf;

    /**
     * These two fields are public and also have accessors, so they can be written directly or
     * through the setters with the same effect; the constructor fills both from its last two
     * arguments.
     */
    public String resource_type;
    public String hat_resource;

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
     * Takes all nineteen values by position and assigns each to its field. Many neighbouring
     * parameters are Strings, so callers must follow the declared order exactly. The parameter
     * account goes into account_id and blnIsYou goes into isUserSelf. Nothing is validated or
     * defaulted.
     */
    public BeanChatRoomUser(int account, String nickname, String avatar, int sequence, String type, String is_forbid_talk,
                            JSONArray privilege, String seat, String charm, String choose, String is_mutual,
                            String is_lock, String is_choose, String countdown_end_at, int audioVolum,
                            boolean audioMute, boolean blnIsYou, String resource_type, String hat_resource) {
        this.account_id = account;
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
        this.isUserSelf = blnIsYou;
        this.resource_type = resource_type;
        this.hat_resource = hat_resource;
    }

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
     * Returns the stored array itself, so a caller that edits the result also changes this user's
     * privilege list.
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
     * The setter is named setUserSelf and the getter isUserSelf, so bean tools see a property
     * named userSelf and not isUserSelf.
     */
    public void setUserSelf(boolean userSelf) {
        isUserSelf = userSelf;
    }

    /**
     * The constructor never sets key, start, update or frame, so a new instance has null, false,
     * 0L and 0 here until the setters or direct field writes give them values.
     */
    public String key;

    public boolean start;

    public long update;

    public int frame;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * This boolean accessor uses the get prefix instead of is, which matters to any tool that
     * finds properties by naming convention.
     */
    public boolean getStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public long getUpdate() {
        return update;
    }

    public void setUpdate(long update) {
        this.update = update;
    }
}
