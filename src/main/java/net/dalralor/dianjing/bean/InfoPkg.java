/*
 * Describes one gift: its type, id, currency, name, thumbnail, price and animation address, how
 * many were sent, and the sender's and receiver's ids and nicknames. Instances come only from the
 * nested Builder. Each setter stores one value and returns the builder for chaining, and build()
 * copies the values into a new InfoPkg.
 */
package net.dalralor.dianjing.bean;

public class InfoPkg {

    public String type; // 礼物类型
    public int id; // 礼物ID
    public String supply; // 礼物货币
    public String title; // 礼物名称
    public String thumb; // 礼物缩略图
    /**
     * price is kept as a String, so any arithmetic on it needs parsing first.
     */
    public String price; // 礼物价格
    public String animate; // 礼物动画地址
    public int num; // 礼物数量
    public int account_id; // 送礼人ID
    public String nickname; // 送礼人昵称
    public int to_account_id; // 收礼人ID
    public String to_nickname; // 收礼人昵称
    /**
     * The builder never sets this. Every new object starts at 0 until code assigns the field
     * directly.
     */
    public long updateTime = 0; // 本地数据改变的时间

    private InfoPkg(Builder builder) {
        type = builder.type;
        id = builder.id;
        supply = builder.supply;
        title = builder.title;
        thumb = builder.thumb;
        price = builder.price;
        animate = builder.animate;
        num = builder.num;
        account_id = builder.accountId;
        nickname = builder.nickname;
        to_account_id = builder.toAccountId;
        to_nickname = builder.toNickname;
    }

    /**
     * Unset ints (id, num, accountId, toAccountId) stay 0 and unset Strings stay null. The setters
     * keep the snake_case names of the public fields they fill.
     */
    public static class Builder {
        String type;
        int id;
        String supply;
        String title;
        String thumb;
        String price;
        String animate;
        int num;
        int accountId;
        String nickname;
        int toAccountId;
        String toNickname;

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder supply(String supply) {
            this.supply = supply;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder thumb(String thumb) {
            this.thumb = thumb;
            return this;
        }

        public Builder price(String price) {
            this.price = price;
            return this;
        }

        public Builder animate(String animate) {
            this.animate = animate;
            return this;
        }

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder account_id(int account_id) {
            this.accountId = account_id;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder to_account_id(int to_account_id) {
            this.toAccountId = to_account_id;
            return this;
        }

        public Builder to_nickname(String to_nickname) {
            this.toNickname = to_nickname;
            return this;
        }

        public InfoPkg build() {
            return new InfoPkg(this);
        }
    }
}
