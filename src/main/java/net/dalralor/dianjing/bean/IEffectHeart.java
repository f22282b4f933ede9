/*
 * Holds one paired-heart effect event for a room: the operation, the current and target seat
 * numbers, left and right avatars and nicknames, a mutual flag, two message texts, thumb and svga
 * resource strings, a timestamp and a type. The 17-argument constructor fills every field, and
 * each field also has a plain setter and getter, so an instance can be built whole or adjusted one
 * field at a time. Values are stored as given; nothing is parsed, checked or given a default.
 */
package net.dalralor.dianjing.bean;

public class IEffectHeart {

    private int room_id;
    private String msg;
    private String operation;
    private int current_sequence;
    private int aim_sequence;
    private String left_avatar;
    private String left_nickname;
    private String right_avatar;
    private String right_nickname;
    private String is_mutual;
    private String message;
    private String current_nickname;
    private String aim_nickname;
    private String thumb;
    private String svga;
    private String timestamp;
    private String type;

    /**
     * Arguments follow the order in which the fields are declared. room_id, current_sequence and
     * aim_sequence are the only int parameters, and the rest are adjacent Strings. Swapping two
     * Strings, such as left_nickname and right_avatar, compiles without error and silently puts a
     * value on the wrong side.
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

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    /**
     * msg and message are separate fields, and setting one does not change the other.
     */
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

    /**
     * is_mutual is kept as a string, so compare it with equals.
     */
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

    /**
     * timestamp stays a string; no conversion to a time value happens here.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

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
