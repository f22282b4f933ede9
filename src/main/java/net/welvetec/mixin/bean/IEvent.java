/*
 * Type and payload are fixed at construction; getObject returns Object, so receivers check type
 * before casting.
 */
package net.welvetec.mixin.bean;

/**
 * EventBus 事件：type 区分事件，object 携带数据
 */
public class IEvent {

    private String type;
    private Object object;

    public IEvent(String type, Object object) {
        this.type = type;
        this.object = object;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
