/*
 * Holds one row of the blocked-user list: account id, avatar, nickname, sex, age, signature
 * content, a privilege JSONArray and a page count. Instances come only from the nested Builder,
 * whose chained setters each return the Builder and whose build() copies all eight values. Fields
 * that were not set stay 0 or null.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoBlacklist {
    public int account_id;//     account_id
    public String avatar;//     用户头像
    public String nickname;//     用户昵称
    public String sex;
    public String age;//     用户年龄
    public String content;//     签名
    public JSONArray privilege;//     权限
    public int pages;

    /**
     * privilege is copied by reference, so the built object shares the JSONArray that was handed
     * to the Builder.
     */
    private InfoBlacklist(Builder builder) {
        account_id = builder.account_id;
        avatar = builder.avatar;
        nickname = builder.nickname;
        sex = builder.sex;
        age = builder.age;
        content = builder.content;
        pages = builder.pages;
        privilege = builder.privilege;
    }

    public static class Builder {
        int account_id;//     account_id
        String avatar;//     用户头像
        String nickname;//     用户昵称
        String sex;
        String age;//     用户年龄
        String content;//     签名
        JSONArray privilege;//     权限
        int pages;

        public Builder account_id(int account_id) {
            this.account_id = account_id;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder sex(String sex) {
            this.sex = sex;
            return this;
        }

        /**
         * age is a String, so a value such as "18" is passed in as text.
         */
        public Builder age(String age) {
            this.age = age;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Stored as given; pages stays 0 if this is never called.
         */
        public Builder pages(int pages) {
            this.pages = pages;
            return this;
        }

        public InfoBlacklist build() {
            return new InfoBlacklist(this);
        }
    }
}
