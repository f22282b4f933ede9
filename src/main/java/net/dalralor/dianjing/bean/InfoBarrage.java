/*
 * Holds one on-screen message entry: the sender's account id as a string, an avatar and the
 * content. It is built through a chained Builder whose build() copies the three values into a new
 * instance; values that were not set stay null.
 */
package net.dalralor.dianjing.bean;

public class InfoBarrage {
    public String account_id;//  account_id
    public String avatar;//  用户头像
    public String content;//  内容

    private InfoBarrage(Builder builder) {
        account_id = builder.account_id;
        avatar = builder.avatar;
        content = builder.content;
    }

    public static class Builder {

        String account_id;//  account_id
        String avatar;//  用户头像
        String content;//  内容

        /**
         * account_id is a String here, unlike the int ids in the other beans, so a numeric id must
         * be converted before it is passed in.
         */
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

        public InfoBarrage build() {
            return new InfoBarrage(this);
        }
    }
}
