/*
 * Holds one review row: an account id, head picture, nickname, signature and privilege list, the
 * rater's star count, free-text tags and edit-box text, and a comment-state flag. The class has
 * plain getters and setters only. star_num starts at 0 and every other field at null until set.
 * tags and privilege are fastjson JSONArray objects held by reference.
 */
package net.dalralor.dianjing.bean;

import com.alibaba.fastjson.JSONArray;

public class BeanTeamAppraise {
    /**
     * 自己输入的文字
     */
    private String input_tags;

    /**
     * 编辑框文字
     */
    private String ed_text;

    /**
     * 星级评价
     */
    private int star_num = 0;

    /**
     * 评论人ID
     */
    private int account_id;
    /**
     * 头像地址
     */
    private String head_pic;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 用户的权限
     */
    private JSONArray privilege;

    /**
     * 评价标签
     */
    private JSONArray tags;

    /**
     * 签名
     */
    private String signature;
    /**
     * 是否评论了 0:没有评论 1:已经评论
     */
    private String is_comment;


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

    /**
     * No bound is applied, so any int passed in becomes the star count.
     */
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

    /**
     * Returns the stored array itself, so edits made through it change this object.
     */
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

    /**
     * is_comment is a string that holds "0" or "1" according to its field note, so compare it with
     * equals.
     */
    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    /**
     * Stores the caller's array by reference, so later changes to that array show up through
     * getTags.
     */
    public void setTags(JSONArray tags) {
        this.tags = tags;
    }

    public JSONArray getTags() {
        return tags;
    }
}
