/*
 * One selectable option. check starts false and changes only through setCheck, while can_check and
 * check__desc have getters only in this class.
 */
package net.welvetec.mixin.bean;

/**
 * 多选项：key、标题、是否选中、能否选择及不能选的原因
 */
public class BeanMoreSelection {

    private String key;
    private String title;
    private boolean check;
    /**
     * Kept as a string, not a boolean, so callers compare it by value; without any assignment it
     * reads "Y".
     */
    private String can_check = "Y";//不设时可选
    /**
     * Null unless assigned, so reading it needs a null check.
     */
    private String check__desc;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getCan_check() {
        return can_check;
    }

    public String getCheck__desc() {
        return check__desc;
    }
}
