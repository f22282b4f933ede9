/*
 * Holds one blacklist entry: profile fields, a content string, a page count and a privilege array.
 * Instances come only from the Builder, which copies its values into public fields when build is
 * called. Sex and age are Strings, and unset fields default to null or 0.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoBlacklist {

    public int account_id;

    public String avatar;

    public String nickname;//昵称

    public String sex;

    public String age;

    public String content;

    /**
     * Stored on each entry, so every item in a list carries its own page count.
     */
    public int pages;

    /**
     * Holds the builder's array by reference, so the built entry and the builder share the same
     * array object.
     */
    public JSONArray privilege;

    private InfoBlacklist(Builder builder) {
        this.account_id = builder.account_id;
        this.avatar = builder.avatar;
        this.nickname = builder.nickname;
        this.sex = builder.sex;
        this.age = builder.age;
        this.content = builder.content;
        this.pages = builder.pages;
        this.privilege = builder.privilege;
    }

    public static class Builder {
        int account_id;
        String avatar;
        String nickname;
        String sex;
        String age;
        String content;
        JSONArray privilege;
        /**
         * Declared after privilege, unlike in the outer class; the constructor assigns by name, so
         * the order does not matter.
         */
        int pages;

        public Builder() { }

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
        public Builder pages(int pages) {
            this.pages = pages;
            return this;
        }
        public InfoBlacklist build(){return new InfoBlacklist(this);}
    }

}
