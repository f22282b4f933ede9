/*
 * Holds ten values for one entry. These are the ints anyone, sequence and account_id, the strings
 * type, empty_type, grade__desc, nickname, avatar and head_pic, and a fastjson privilege array.
 * They are gathered in the chained Builder and copied in one step by build() through the private
 * constructor. InfoTeamList keeps a list of these objects.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class InfoSequence {

    /**
     * An int that is 0 unless the builder sets it.
     */
    public int anyone;
    public String type;
    public String empty_type;
    public int sequence;
    /**
     * The public field keeps the double underscore, while the builder stores the value as
     * gradeDesc.
     */
    public String grade__desc;
    public int account_id;
    public String nickname;
    public String avatar;
    public String head_pic;
    public JSONArray privilege;

    /**
     * Copies each builder field into its public counterpart; any setter never called leaves null
     * or 0.
     */
    private InfoSequence(Builder builder) {
        this.anyone = builder.anyone;
        this.type = builder.type;
        this.empty_type = builder.emptyType;
        this.sequence = builder.sequence;
        this.grade__desc = builder.gradeDesc;
        this.account_id = builder.accountId;
        this.nickname = builder.nickname;
        this.avatar = builder.avatar;
        this.head_pic = builder.headPic;
        this.privilege = builder.privilege;
    }


    /**
     * Setter names match the public fields, double underscore included, so callers chain them
     * under those names.
     */
    public static class Builder {
        int anyone;
        String type;
        String emptyType;
        int sequence;
        String gradeDesc;
        int accountId;
        String nickname;
        String avatar;
        String headPic;
        JSONArray privilege;

        public Builder anyone(int anyone) {
            this.anyone = anyone;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder empty_type(String emptyType) {
            this.emptyType = emptyType;
            return this;
        }

        public Builder sequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder grade__desc(String gradeDesc) {
            this.gradeDesc = gradeDesc;
            return this;
        }

        public Builder account_id(int accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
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

        /**
         * Stores the given array reference, which the built object then shares.
         */
        public Builder privilege(JSONArray privilege) {
            this.privilege = privilege;
            return this;
        }

        public InfoSequence build() {
            return new InfoSequence(this);
        }
    }
}
