/*
 * Holds one banner request whose fields are set only in the constructor: type picks
 * BayWindowView's layout and branch, and data is the JSON string it parses, alongside priority and
 * room id.
 */
package net.welvetec.mixin.gift;

public class BeanAnimWindow {
    private int priority;
    private String data,type,room_id;

    public BeanAnimWindow(String type, int priority,String room_id,String data) {
        this.type = type;
        this.priority = priority;
        this.room_id = room_id;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public String getRoomId() {
        return room_id;
    }

    public String getData() {
        return data;
    }
}
