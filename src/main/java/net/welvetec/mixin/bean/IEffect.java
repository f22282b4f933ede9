/*
 * Holds one effect event: its type, the account, the gift id, the price and a data string. It has
 * no setters, so values are set only by the constructor.
 */
package net.welvetec.mixin.bean;

public class IEffect {

    private String type;

    private int account_id;

    private int giftid;

    private double price;

    private String data;

    /**
     * Stores the arguments as given, with no null or range checks.
     */
    public IEffect(String type,int account_id,int giftid,double price,String data) {
        this.type = type;
        this.account_id = account_id;
        this.giftid = giftid;
        this.price = price;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public int getAccount_id() {
        return account_id;
    }

    public int getGiftid() {
        return giftid;
    }

    public double getPrice() {
        return price;
    }

    public String getData() {
        return data;
    }
}
