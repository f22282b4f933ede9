/*
 * Custom attachment with type code 11001 that carries a user card as nine string fields. parseData
 * fills every field from the JSON object, and packData writes all nine back under identical keys,
 * so a pack-then-parse round trip keeps every value. Each field starts as an empty string and is
 * public, so it can be read directly or through the getter and setter pairs, which do no checking.
 */
package com.netease.nim.uikit.extension;

import com.alibaba.fastjson.JSONObject;

public class MyInfoCardAttachment extends CustomAttachment {
    public String nickname = "";
    public String avatar = "";
    public String account_id = "";
    public String relation = "";
    public String age = "";
    public String sex = "";
    public String signature = "";
    public String list_tags = "";
    public String dispatch_id = "";

    public MyInfoCardAttachment() {
        super(11001);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each key is read on its own, and the previous value is overwritten either way. What a
        // field holds when its key is absent depends on JsonUtils.getJsonString.
        this.account_id = JsonUtils.getJsonString(data, "account_id");
        this.nickname = JsonUtils.getJsonString(data, "nickname");
        this.avatar = JsonUtils.getJsonString(data, "avatar");
        this.relation = JsonUtils.getJsonString(data, "relation");
        this.age = JsonUtils.getJsonString(data, "age");
        this.sex = JsonUtils.getJsonString(data, "sex");
        this.signature = JsonUtils.getJsonString(data, "signature");
        this.list_tags = JsonUtils.getJsonString(data, "list_tags");
        this.dispatch_id = JsonUtils.getJsonString(data, "dispatch_id");
    }

    @Override
    protected JSONObject packData() {
        // These keys must stay equal to those in parseData, or a round trip drops the mismatched
        // field.
        JSONObject data = new JSONObject();
        data.put("account_id", this.account_id);
        data.put("nickname", this.nickname);
        data.put("avatar", this.avatar);
        data.put("relation", this.relation);
        data.put("age", this.age);
        data.put("sex", this.sex);
        data.put("signature", this.signature);
        data.put("list_tags", this.list_tags);
        data.put("dispatch_id", this.dispatch_id);
        return data;
    }

    /**
     * These accessors use the same public fields as parseData and packData, so a setter call
     * changes what the next packData call writes.
     */
    public String getDispatch_id() {
        return dispatch_id;
    }

    public void setDispatch_id(String dispatch_id) {
        this.dispatch_id = dispatch_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getList_tags() {
        return list_tags;
    }

    public void setList_tags(String list_tags) {
        this.list_tags = list_tags;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }
}
