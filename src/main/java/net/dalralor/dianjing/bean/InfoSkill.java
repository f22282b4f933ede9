/*
 * Carries one skill entry's ten values and can travel through an Android Parcel. writeToParcel
 * writes them in the constructor's parameter order, and CREATOR passes them back into that
 * constructor in the same order. Adding, removing or reordering a value means changing both sides
 * together, or fields shift into the wrong slots.
 */
package net.dalralor.dianjing.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoSkill implements Parcelable {

    public String game;
    public String title;
    public String type;
    public String star;
    public int goods_id;
    public String price;
    public String unit;
    public String unit__desc;
    public String skill_type;
    public String appointment;

    /**
     * Parameter order is not field order: skill_type comes first, then title, type and game. The
     * parcel code relies on this order.
     */
    public InfoSkill(String skill_type,String title, String type, String game, String star, int goods_id, String price, String unit, String unit__desc, String appointment) {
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

    /**
     * goods_id is the only int, written sixth; the other nine values are strings.
     * Parcel.writeString accepts null, and readString gives null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skill_type);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(game);
        dest.writeString(star);
        dest.writeInt(goods_id);
        dest.writeString(price);
        dest.writeString(unit);
        dest.writeString(unit__desc);
        dest.writeString(appointment);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and an int are written, with no file descriptors.
        return 0;
    }

    public static final Creator<InfoSkill> CREATOR = new Creator<InfoSkill>() {
        @Override
        public InfoSkill createFromParcel(Parcel in) {
            // arguments are read in the same order writeToParcel writes them
            return new InfoSkill(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readInt(), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public InfoSkill[] newArray(int size) {
            return new InfoSkill[size];
        }
    };
}
