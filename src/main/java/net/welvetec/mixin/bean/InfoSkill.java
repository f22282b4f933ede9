/*
 * Carries one offered skill or service listing and can be passed between Android components as a
 * Parcelable. writeToParcel writes the fields in constructor parameter order, and CREATOR reads
 * them back in that same order into the public constructor.
 */
package net.welvetec.mixin.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoSkill implements Parcelable {

    public String skill_type;   //技能标识     否   0普通娱乐，1陪玩大神，2声优嘉宾
    public String title;        //技能名称     服务标题
    public String type;         //陪玩标识     否   voice=语音服务，play=大神陪玩，party=派对活动 exp_friend：交友 confidant：知己
    public String game;         //游戏标识或者活动标识或者栏目标识  否
    public String star;         //星级服务     否
    public int goods_id;          //商品标识     否
    public String price;        //价格数额     否
    public String unit;         //计量单位     是
    public String unit__desc;   //计量单位描述     否
    public String appointment;   //使用哪个约 先约 还是 后约，0=先约，1=后约。

    public InfoSkill(String skill_type, String title, String type, String game, String star, int goods_id, String price, String unit, String unit__desc, String appointment) {
        this.skill_type = skill_type;
        this.title = title;
        this.type = type;
        this.game = game;
        this.star = star;
        this.goods_id = goods_id;
        this.price = price;
        this.unit = unit;
        this.unit__desc = unit__desc;
        this.appointment = appointment;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skill_type);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.game);
        dest.writeString(this.star);
        dest.writeInt(this.goods_id);
        dest.writeString(this.price);
        dest.writeString(this.unit);
        dest.writeString(this.unit__desc);
        dest.writeString(this.appointment);
    }

    public static final Parcelable.Creator<InfoSkill> CREATOR = new Parcelable.Creator<InfoSkill>() {
        @Override
        public InfoSkill createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so each read lines up with the parameter it
            // is passed to; a null string written by writeString comes back as null.
            return new InfoSkill(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString());
        }

        @Override
        public InfoSkill[] newArray(int size) {
            return new InfoSkill[size];
        }
    };
}
