/*
 * Holds one selectable tag: an id, a title and two int flags, can_check and is_checked, which use
 * 0 and 1 according to their field notes. The setters store values without any range check, so any
 * int is kept.
 */
package net.welvetec.mixin.bean;

public class BeanGrade {

    private int id; //id
    private String title; //标签
    private int can_check; //0:不可选中(已选择类过多的时候)1:可选择
    private int is_checked; //已选中 0:表示没有选中 1:表示选中

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCan_check(int can_check) {
        this.can_check = can_check;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCan_check() {
        return can_check;
    }

    public int getIs_checked() {
        return is_checked;
    }
}
