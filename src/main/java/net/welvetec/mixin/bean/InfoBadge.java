/*
 * Describes one badge by type, thumbnail, value and an int layout. The nested Builder is the only
 * way to create one, and fields left unset stay null or 0.
 */
package net.welvetec.mixin.bean;

public class InfoBadge {

    public String type;//类型

    public String thumb;

    public String value;

    /**
     * An int that defaults to 0 when the builder does not set it; the value is stored as given.
     */
    public int layout;

    private InfoBadge(Builder builder) {
        this.type = builder.type;
        this.thumb = builder.thumb;
        this.value = builder.value;
        this.layout = builder.layout;
    }

    public static class Builder {
        String type;
        String thumb;
        String value;
        int layout;

        public Builder() { }

        public Builder type(String type) {
            this.type = type;
            return this;
        }
        public Builder thumb(String thumb) {
            this.thumb = thumb;
            return this;
        }
        public Builder value(String value) {
            this.value = value;
            return this;
        }
        public Builder layout(int layout) {
            this.layout = layout;
            return this;
        }
        public InfoBadge build(){return new InfoBadge(this);}
    }
}
