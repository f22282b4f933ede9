/*
 * One report-reason option; check starts false and is flipped through setCheck, while title and
 * key are plain setters.
 */
package net.welvetec.mixin.bean;

/**
 * 举报原因项
 */
public class BeanReport {

    private String key;
    private String title;
    private boolean check;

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
}
