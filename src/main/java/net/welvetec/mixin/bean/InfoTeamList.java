/*
 * Holds one team listing: its code, group, title, server and rank descriptions, price, and the
 * list of seat positions. The nested Builder collects the values, and build() passes them to the
 * private constructor.
 */
package net.welvetec.mixin.bean;

import java.util.List;

public class InfoTeamList {
    public int id;

    public String code;	//组队码

    public String im_group;	//群标识

    public String type;		//type	否	1军团 2加盟店 3 线上

    public String title;	//标题

    public String server__desc;	//服务器

    public String dan__desc;	//段位

    /**
     * Stored separately from sequence; nothing here keeps it equal to the list's size.
     */
    public int game_count;	//队伍人数

    public String unit;		//计量单位	是

    public String unit__desc;	//计量单位描述	否

    /**
     * Kept as a String, like unit and unit__desc, so arithmetic on it needs parsing first.
     */
    public String price;	//价格

    /**
     * The builder's List is assigned as it is, so adding or removing seats through either object
     * changes both; it stays null when never set.
     */
    public List<InfoSequence> sequence;	//位序	01234

    private InfoTeamList(Builder builder) {
        id = builder.id;
        code = builder.code;
        im_group = builder.im_group;
        type = builder.type;
        title = builder.title;
        server__desc = builder.server__desc;
        dan__desc = builder.dan__desc;
        game_count = builder.game_count;
        unit = builder.unit;
        unit__desc = builder.unit__desc;
        price = builder.price;
        sequence = builder.sequence;
    }

    /**
     * Unset strings and the list stay null, and id and game_count stay 0; each setter returns this
     * so calls can be chained.
     */
    public static class Builder{

        int id;

        String code;	//组队码

        String im_group;	//群标识

        String type;		//type	否	1军团 2加盟店 3 线上

        String title;	//标题

        String server__desc;	//服务器

        String dan__desc;	//段位

        int game_count;	//队伍人数

        String unit;		//计量单位	是

        String unit__desc;	//计量单位描述	否

        String price;	//价格

        List<InfoSequence> sequence;
        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder im_group(String im_group) {
            this.im_group = im_group;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder server__desc(String server__desc) {
            this.server__desc = server__desc;
            return this;
        }

        public Builder dan__desc(String dan__desc) {
            this.dan__desc = dan__desc;
            return this;
        }

        public Builder game_count(int game_count) {
            this.game_count = game_count;
            return this;
        }

        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder unit__desc(String unit__desc) {
            this.unit__desc = unit__desc;
            return this;
        }

        public Builder price(String price) {
            this.price = price;
            return this;
        }

        public Builder sequence(List<InfoSequence> sequence) {
            this.sequence = sequence;
            return this;
        }

        /**
         * Every call makes a new instance, and all of them share whatever list the builder holds.
         */
        public InfoTeamList build() {
            return new InfoTeamList(this);
        }
    }
}
