/*
 * Holds one animation message's sender, receiver, goods and count, plus combo and timing values
 * that are set later. Each String getter returns "" in place of any value StringUtil.isNull
 * accepts, so callers never get null from them.
 */
package net.welvetec.mixin.gift;

import net.welvetec.mixin.utils.StringUtil;

public class BeanAnimMessage {

    private String type;
    private int account_id;
    private String user_avatar;
    private String user_name;
    private String acids;
    private String rece_name;
    private int id;
    private String pkg_name;
    private String goods_name;
    private String thumb;
    /**
     * Starts false and changes only through setComboAnimOver.
     */
    private boolean isComboAnimOver;
    private long updateTime;
    /**
     * Only meaningful for supply messages; see getKey.
     */
    private long key;
    private int value;

    /**
     * The constructor leaves key, updateTime and isComboAnimOver at their defaults of 0, 0 and
     * false; they change only through their setters.
     */
    public BeanAnimMessage(String type, int account_id, String user_avatar, String user_name, String acids, String rece_name, int id, String pkg_name, String goods_name, String thumb, int value) {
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
        return StringUtil.isNull(type) ? "" : type;
    }

    /**
     * Only a message whose raw type is "supply" exposes its key. Every other type, including null,
     * reports 0, so a key set on any other type is never returned.
     */
    public long getKey() {
        if ("supply".equals(type)) {
            return key;
        }
        return 0;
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
        return StringUtil.isNull(pkg_name) ? "" : pkg_name;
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
