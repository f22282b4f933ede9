/*
 * One server option whose selection is a string flag, not a boolean, with plain getters and
 * setters for all three fields.
 */
package net.welvetec.mixin.bean;

/**
 * 接单区服项：code、标题、是否选中（"Y"/"N"）
 */
public class BeanServer {

    private String code;
    private String title;
    /**
     * Null until set, so a comparison such as "Y".equals(getIs_selected()) avoids a
     * NullPointerException that calling equals on the field would throw.
     */
    private String is_selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }
}
