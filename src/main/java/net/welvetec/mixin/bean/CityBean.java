/*
 * Plain holder for one country or region entry, filled through setters.
 */
package net.welvetec.mixin.bean;

/**
 * 国家和地区：名称、首字母、区号
 */
public class CityBean {

    private String title;
    private String first;
    /**
     * Stored as an int, so it defaults to 0 when unset and cannot keep leading zeros or a plus
     * sign.
     */
    private int country;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }
}
