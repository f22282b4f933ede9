/*
 * Holds one gift event for the gift animation: the sender, receiver, gift and count, plus fields
 * updated while a combo animation runs. The constructor fills the event data. key, updateTime and
 * the combo-over flag start at zero or false and change only through their setters. The String
 * getters substitute an empty string whenever StringUtil.isNull reports the field as null.
 */
package net.welvetec.mixin.gift;

import net.welvetec.mixin.utils.StringUtil;

public class AnimMessage {
    private String type;
    private int account_id;  //用户id
    private String user_avatar;  //用户头像
    private String user_name;  //用户昵称
    private String acids;  //送礼时npc id
    private String rece_name;   //接受者昵称
    private int id;   //礼物id
    private String goods_name;  //商品名称
    private String thumb; //缩略图
    private int value;  //赠送数量
    private String pkg_name;
    private boolean isComboAnimOver; //标记combo动画是否结束
    private long key;
    /**
     * A timestamp supplied by callers through setUpdateTime; nothing in this class reads or
     * compares it.
     */
    private long updateTime;


    /**
     * The parameter order differs from the field order, with pkg_name before goods_name. Swapping
     * those arguments at a call site silently swaps the two names.
     */
    public AnimMessage(String type, int account_id, String user_avatar, String user_name,
                       String acids, String rece_name, int id, String pkg_name,
                       String goods_name, String thumb, int value) {
        this.type = type;
        this.account_id = account_id;
        this.user_avatar = user_avatar;
        this.user_name = user_name;
        this.acids = acids;
        this.rece_name = rece_name;
        this.pkg_name = pkg_name;
        this.goods_name = goods_name;
        this.id = id;
        this.thumb = thumb;
        this.value = value;
    }

    public String getType() {
        // Only this getter hides a null type; getKey compares the raw field, so a null type also
        // gives key 0.
        return StringUtil.isNull(type) ? "" : type;
    }

    /**
     * A key is reported only for "supply" messages; for every other type this returns 0, even
     * after setKey.
     */
    public long getKey() {
        return "supply".equals(type) ? key : 0;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getUserAvatar() {
        return StringUtil.isNull(user_avatar) ? "" : user_avatar;
    }

    public String getUserName() {
        return StringUtil.isNull(user_name) ? "" : user_name;
    }

    public String getAcids() {
        return StringUtil.isNull(acids) ? "" : acids;
    }

    public String getReceName() {
        return StringUtil.isNull(rece_name) ? "" : rece_name;
    }

    public String getPkgName() {
        return  StringUtil.isNull(pkg_name) ? "" : pkg_name;
    }

    public String getGoodsName() {
        return StringUtil.isNull(goods_name) ? "" : goods_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumb() {
        return StringUtil.isNull(thumb) ? "" : thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Starts false and is flipped by callers through setComboAnimOver once the combo animation
     * ends.
     */
    public boolean isComboAnimOver() {
        return isComboAnimOver;
    }

    public void setComboAnimOver(boolean comboAnimOver) {
        isComboAnimOver = comboAnimOver;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
