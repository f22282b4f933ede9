/*
 * Fields are public and not final, so callers read or overwrite them directly.
 */
package net.welvetec.mixin.bean;

/**
 * 分享面板的一项：名称和图标资源
 */
public class ItemShare {
    public String name;
    public int icon;

    public ItemShare(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }
}
