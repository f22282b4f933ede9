/*
 * Holds one paired effect event inside a room: operation and messages, current and target
 * sequence, left and right avatars and nicknames, a mutual flag, a thumbnail, an svga resource, a
 * timestamp and a type. The seventeen fields are set together by the positional constructor, and
 * each has its own setter and getter. The class does no checks, parsing or conversion, so
 * timestamp stays a String and flags such as is_mutual stay strings.
 */
package net.welvetec.mixin.bean;

public class IEffectHeart {

    private int room_id;//房间号

    /**
     * msg here and message below are separate fields with separate accessors; neither is filled
     * from the other.
     */
    private String msg;

    private String operation;//操作类型

    /**
     * Both sequences are plain ints with no range check; the constructor takes current_sequence
     * before aim_sequence.
     */
    private int current_sequence;

    private int aim_sequence;

    /**
     * The left and right avatar and nickname pairs are separate from current_nickname and
     * aim_nickname; the constructor fills each of them from its own argument.
     */
    private String left_avatar;

    private String left_nickname;

    private String right_avatar;

    private String right_nickname;

    private String is_mutual;//相互双向

    private String message;

    private String current_nickname;

    private String aim_nickname;

    private String thumb;

    private String svga;

    private String timestamp;

    private String type;

    /**
     * Takes seventeen arguments in the field declaration order. Long runs of String parameters,
     * such as left_avatar through right_nickname, will accept swapped values without a compile
     * error, so callers must keep the exact order.
     */
    public IEffectHeart(int room_id, String msg, String operation, int current_sequence, int aim_sequence, String left_avatar, String left_nickname, String right_avatar, String right_nickname, String is_mutual, String message, String current_nickname, String aim_nickname, String thumb, String svga, String timestamp, String type) {
        this.room_id = room_id;
        this.msg = msg;
        this.operation = operation;
        this.current_sequence = current_sequence;
        this.aim_sequence = aim_sequence;
        this.left_avatar = left_avatar;
        this.left_nickname = left_nickname;
        this.right_avatar = right_avatar;
        this.right_nickname = right_nickname;
        this.is_mutual = is_mutual;
        this.message = message;
        this.current_nickname = current_nickname;
        this.aim_nickname = aim_nickname;
        this.thumb = thumb;
        this.svga = svga;
        this.timestamp = timestamp;
        this.type = type;
    }

    /**
     * Every setter replaces one field and nothing else, so an instance can be changed field by
     * field after construction.
     */
    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setCurrent_sequence(int current_sequence) {
        this.current_sequence = current_sequence;
    }

    public void setAim_sequence(int aim_sequence) {
        this.aim_sequence = aim_sequence;
    }

    public void setLeft_avatar(String left_avatar) {
        this.left_avatar = left_avatar;
    }

    public void setLeft_nickname(String left_nickname) {
        this.left_nickname = left_nickname;
    }

    public void setRight_avatar(String right_avatar) {
        this.right_avatar = right_avatar;
    }

    public void setRight_nickname(String right_nickname) {
        this.right_nickname = right_nickname;
    }

    public void setIs_mutual(String is_mutual) {
        this.is_mutual = is_mutual;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCurrent_nickname(String current_nickname) {
        this.current_nickname = current_nickname;
    }

    public void setAim_nickname(String aim_nickname) {
        this.aim_nickname = aim_nickname;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Getters return the stored values directly, and a String field is null only if null was
     * passed in or set.
     */
    public int getRoom_id() {
        return room_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperation() {
        return operation;
    }

    public int getCurrent_sequence() {
        return current_sequence;
    }

    public int getAim_sequence() {
        return aim_sequence;
    }

    public String getLeft_avatar() {
        return left_avatar;
    }

    public String getLeft_nickname() {
        return left_nickname;
    }

    public String getRight_avatar() {
        return right_avatar;
    }

    public String getRight_nickname() {
        return right_nickname;
    }

    public String getIs_mutual() {
        return is_mutual;
    }

    public String getMessage() {
        return message;
    }

    public String getCurrent_nickname() {
        return current_nickname;
    }

    public String getAim_nickname() {
        return aim_nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSvga() {
        return svga;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }
}
