/*
 * Carries twenty-one public values, three ints and eighteen strings, and can be passed between
 * Android components as a Parcelable. writeToParcel writes the fields in declaration order.
 * CREATOR rebuilds an object by reading them back in that same order straight into the
 * constructor, whose parameter order matches it. Because all three places rely on position alone,
 * adding, removing or moving a field means changing the constructor, writeToParcel and
 * createFromParcel together.
 */
package net.welvetec.mixin.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoGoods implements Parcelable {

    public int     id;
    public int     account_id;
    public String  avatar;
    public String  hunter_seat;
    public String  nickname;
    public String  sex;
    public String  age;
    public String  title;
    public String  content;
    public String  game;
    public String  price;
    public String  star;
    public String  unit;
    public String  unit__desc;
    public int     handle_num;
    public String  status;
    public String  status__desc;
    public String  accid;                   //渠道accid
    public String  is_listen;               //正在听单
    public String  is_appointment;          //是否可预约
    public String  rainbow;

    /**
     * Parameter order must stay identical to the write order in writeToParcel, because
     * createFromParcel passes its reads positionally into this constructor.
     */
    public InfoGoods(int id, int account_id, String avatar, String hunter_seat, String nickname,
                     String sex, String age, String title, String content, String game,
                     String price, String star, String unit, String unit__desc, int handle_num,
                     String status, String status__desc, String accid, String is_listen, String is_appointment, String rainbow) {
        this.id = id;
        this.account_id = account_id;
        this.avatar = avatar;
        this.hunter_seat = hunter_seat;
        this.nickname = nickname;
        this.sex = sex;
        this.age = age;
        this.title = title;
        this.content = content;
        this.game = game;
        this.price = price;
        this.star = star;
        this.unit = unit;
        this.unit__desc = unit__desc;
        this.handle_num = handle_num;
        this.status = status;
        this.status__desc = status__desc;
        this.accid = accid;
        this.is_listen = is_listen;
        this.is_appointment = is_appointment;
        this.rainbow = rainbow;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: id and account_id as ints, strings up to
        // unit__desc, handle_num as an int, then the remaining strings.
        dest.writeInt(this.id);
        dest.writeInt(this.account_id);
        dest.writeString(this.avatar);
        dest.writeString(this.hunter_seat);
        dest.writeString(this.nickname);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.game);
        dest.writeString(this.price);
        dest.writeString(this.star);
        dest.writeString(this.unit);
        dest.writeString(this.unit__desc);
        dest.writeInt(this.handle_num);
        dest.writeString(this.status);
        dest.writeString(this.status__desc);
        dest.writeString(this.accid);
        dest.writeString(this.is_listen);
        dest.writeString(this.is_appointment);
        dest.writeString(this.rainbow);
    }

    public static final Creator<InfoGoods> CREATOR = new Creator<InfoGoods>() {
        @Override
        public InfoGoods createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so each read fills the parameter at the
            // position where its value was written; reading an int where a string was written, or
            // the reverse, would misread every later value.
            return new InfoGoods(source.readInt(), source.readInt(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readInt(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString());
        }

        @Override
        public InfoGoods[] newArray(int size) {
            return new InfoGoods[size];
        }
    };
}
