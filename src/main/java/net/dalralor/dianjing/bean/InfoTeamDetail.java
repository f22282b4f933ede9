/*
 * Holds one team member's values. There are two ints (account_id and sequence), string flags and
 * descriptions, and two fastjson arrays (handle and privilege). Objects are made through the
 * nested Builder, since the constructor is private. Each setter stores one value and returns the
 * builder for chaining, and build() copies the current values into a new object. Flags such as
 * is_ready and is_captain are kept as strings, so callers compare text rather than booleans.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoTeamDetail {

    public int account_id;
    public String avatar;
    public String head_pic;
    public String nickname;
    public String type;
    /**
     * Shares the array reference passed to the builder.
     */
    public JSONArray handle;
    public String is_ready;
    public String is_captain;
    public String man;
    public int sequence;
    /**
     * The builder also has separate setters for sequence_grade, sequence_grade__desc and
     * sequence_append, each storing its own string.
     */
    public String sequence_grade;
    public String sequence_grade__desc;
    public String sequence_append;
    public String empty_type;
    /**
     * Like handle, this holds the builder's array reference without copying it.
     */
    public JSONArray privilege;

    /**
     * Copies each camelCase builder field into its snake_case public field, for example
     * sequenceGradeDesc to sequence_grade__desc. Any setter never called leaves null or 0.
     */
    private InfoTeamDetail(Builder builder) {
        this.account_id = builder.accountId;
        this.avatar = builder.avatar;
        this.head_pic = builder.headPic;
        this.nickname = builder.nickname;
        this.type = builder.type;
        this.handle = builder.handle;
        this.is_ready = builder.isReady;
        this.is_captain = builder.isCaptain;
        this.man = builder.man;
        this.sequence = builder.sequence;
        this.sequence_grade = builder.sequenceGrade;
        this.sequence_grade__desc = builder.sequenceGradeDesc;
        this.sequence_append = builder.sequenceAppend;
        this.empty_type = builder.emptyType;
        this.privilege = builder.privilege;
    }

    /**
     * All fields start at null or 0, and each setter returns this so the calls can be chained in
     * any order.
     */
    public static class Builder {

        int accountId;
        String avatar;
        String headPic;
        String nickname;
        String type;
        JSONArray handle;
        String isReady;
        String isCaptain;
        String man;
        int sequence;
        String sequenceGrade;
        String sequenceGradeDesc;
        String sequenceAppend;
        String emptyType;
        JSONArray privilege;

        public Builder account_id(int accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder head_pic(String headPic) {
            this.headPic = headPic;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        /**
         * Stores the reference only, so later changes to that array also show in objects built
         * from it.
         */
        public Builder handle(JSONArray handle) {
            this.handle = handle;
            return this;
        }

        public Builder is_ready(String isReady) {
            this.isReady = isReady;
            return this;
        }

        public Builder is_captain(String isCaptain) {
            this.isCaptain = isCaptain;
            return this;
        }

        public Builder man(String man) {
            this.man = man;
            return this;
        }

        public Builder sequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder sequence_grade(String sequenceGrade) {
            this.sequenceGrade = sequenceGrade;
            return this;
        }

        public Builder sequence_grade__desc(String sequenceGradeDesc) {
            this.sequenceGradeDesc = sequenceGradeDesc;
            return this;
        }

        public Builder sequence_append(String sequenceAppend) {
            this.sequenceAppend = sequenceAppend;
            return this;
        }

        public Builder empty_type(String emptyType) {
            this.emptyType = emptyType;
            return this;
        }

        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        /**
         * Returns a new object each time, built from whatever the builder holds at that moment.
         */
        public InfoTeamDetail build() {
            return new InfoTeamDetail(this);
        }
    }
}
