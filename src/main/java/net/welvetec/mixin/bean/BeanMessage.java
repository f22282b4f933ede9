/*
 * Account and text are set once in the constructor and there are no setters, so each instance
 * keeps the pair it was built with.
 */
package net.welvetec.mixin.bean;

/**
 * RTM 收到的一条消息：发送者和消息文本
 */
public class BeanMessage {

    private String account;
    private String message;

    public BeanMessage(String account, String message) {
        this.account = account;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
