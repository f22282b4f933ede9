/*
 * Carries eight user values, an int account_id, six strings and a privilege JSONArray, and is
 * built through the nested Builder. Set the wanted fields with its chained setters, then call
 * build, which copies them into a new object. Any field left unset keeps its Java default: 0 for
 * account_id and null for the rest.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

/**
 * 用户信息：直播间
 */
public class InfoFRUser {

    public int      account_id;
    public String   avatar;
    public String   nickname;
    public String   sex;
    public String   age;
    public String   is_concern;
    public String   concern;
    public JSONArray privilege;

    /**
     * Private, so instances come only from Builder.build; because the values are copied here,
     * later setter calls on the same builder do not change an object already built.
     */
    private InfoFRUser(Builder builder) {
        account_id      = builder.account_id;
        avatar          = builder.avatar;
        nickname        = builder.nickname;
        sex             = builder.sex;
        age             = builder.age;
        is_concern      = builder.is_concern;
        concern         = builder.concern;
        privilege       = builder.privilege;
    }

    /**
     * Each setter stores its value and returns this for chaining; one Builder can build several
     * objects, each taking the values set at that moment.
     */
    public static class Builder {
        int    account_id;
        String avatar;
        String nickname;
        String sex;
        String age;
        String is_concern;
        String concern;
        JSONArray privilege;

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
        public Builder is_concern(String is_concern) {
            this.is_concern = is_concern;
            return this;
        }

        public Builder concern(String concern) {
            this.concern = concern;
            return this;
        }
        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }
        public InfoFRUser build() {
            return new InfoFRUser(this);
        }
    }
}
