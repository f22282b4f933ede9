/*
 * Collects one team rating for a user: star count, chosen tags, free text, and the rated user's
 * profile data. All state is private and reached through plain getters and setters with no
 * validation. The only explicit default is star_num at 0; every other field starts as null or 0.
 */
package net.welvetec.mixin.bean;

import com.alibaba.fastjson.JSONArray;

//组队评价
public class BeanTeamAppraise {

    private String input_tags;

    private String ed_text;

    /**
     * Starts at 0 and can be given any int, since the setter does not limit it to a range.
     */
    private int star_num = 0;

    private int account_id;

    private String head_pic;

    private String nickname;

    /**
     * Stores the caller's array by reference, the same way as tags below.
     */
    private JSONArray privilege;

    private String signature;

    private String is_comment;

    /**
     * Kept apart from input_tags: tags is a JSON array, while input_tags is a single String, and
     * neither setter converts one into the other.
     */
    private JSONArray tags;

    public void setTags(JSONArray tags) {
        this.tags = tags;
    }

    public JSONArray getTags() {
        return tags;
    }

    public String getInput_tags() {
        return input_tags;
    }

    public void setInput_tags(String input_tags) {
        this.input_tags = input_tags;
    }

    public String getEd_text() {
        return ed_text;
    }

    public void setEd_text(String ed_text) {
        this.ed_text = ed_text;
    }

    public int getStar_num() {
        return star_num;
    }

    public void setStar_num(int star_num) {
        this.star_num = star_num;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public JSONArray getPrivilege() {
        return privilege;
    }

    public void setPrivilege(JSONArray privilege) {
        this.privilege = privilege;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

}
