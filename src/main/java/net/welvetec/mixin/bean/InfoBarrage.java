/*
 * Holds one barrage entry, made of a sender id, an avatar and text content, and created only
 * through its Builder.
 */
package net.welvetec.mixin.bean;

public class InfoBarrage {

    /**
     * Kept as a String here, while the other beans store account_id as an int, so callers must
     * convert between the two forms.
     */
    public String account_id;//用户id

    public String avatar;//用户头像

    public String content;//内容

    private InfoBarrage(Builder builder) {
        this.account_id = builder.account_id;
        this.avatar = builder.avatar;
        this.content = builder.content;
    }

    public static class Builder {
        String account_id;
        String avatar;
        String content;

        public Builder() { }

        public Builder account_id(String account_id) {
            this.account_id = account_id;
            return this;
        }
        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }
        public Builder content(String content) {
            this.content = content;
            return this;
        }
        public InfoBarrage build(){return new InfoBarrage(this);}
    }
}
