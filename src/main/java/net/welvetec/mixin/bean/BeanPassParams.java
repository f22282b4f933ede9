/*
 * Carries the parameters of a pending operation between steps. It holds either a sequence
 * position, or a room id with host and target account ids. Each field has a sentinel default (""
 * for strings, -1 for the position, 0 for ids), and clearParams puts all of them back to those
 * defaults.
 */
package net.welvetec.mixin.bean;

public class BeanPassParams {

    //操作类型
    private String operation = "";

    //下标位置
    private int sequencePosition = -1;

    private String room_id = "";

    private int host_id = 0;

    private int be_account_id = 0;

    /**
     * Leaves every field at its default, so getSequencePosition returns -1 and getRoom_id returns
     * "".
     */
    public BeanPassParams() {
    }

    /**
     * Sets only the operation and position; room_id stays "", and host_id and be_account_id stay
     * 0.
     */
    public BeanPassParams(String operation, int sequencePosition) {
        this.operation = operation;
        this.sequencePosition = sequencePosition;
    }

    /**
     * Sets the room-related fields only, so sequencePosition keeps its -1 default.
     */
    public BeanPassParams(String operation, String room_id, int host_id, int be_account_id) {
        this.operation = operation;
        this.room_id = room_id;
        this.host_id = host_id;
        this.be_account_id = be_account_id;
    }

    /**
     * Restores exactly the defaults from the field initializers. If a default changes in one place
     * it must change here too, or a cleared object will differ from a new one.
     */
    public void clearParams(){
        this.operation = "";
        this.sequencePosition = -1;
        this.room_id = "";
        this.host_id = 0;
        this.be_account_id = 0;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getSequencePosition() {
        return sequencePosition;
    }

    public void setSequencePosition(int sequencePosition) {
        this.sequencePosition = sequencePosition;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getHost_id() {
        return host_id;
    }

    public void setHost_id(int host_id) {
        this.host_id = host_id;
    }

    public int getBe_account_id() {
        return be_account_id;
    }

    public void setBe_account_id(int be_account_id) {
        this.be_account_id = be_account_id;
    }
}
