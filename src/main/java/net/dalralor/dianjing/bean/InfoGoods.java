/*
 * Holds one goods entry and implements Parcelable so it can be written to and rebuilt from an
 * Android Parcel. writeToParcel writes the 21 fields in a fixed order, three ints and eighteen
 * strings. CREATOR.createFromParcel reads them back in that same order and passes them to the
 * all-argument constructor. Three orders must stay in step: the constructor parameters, the writes
 * and the reads. Inserting or moving a field in one of them without the others shifts every value
 * after it.
 */
package net.dalralor.dianjing.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoGoods implements Parcelable {
    public int id;
    public int account_id;
    public String avatar;
    public String hunter_seat;
    public String nickname;
    public String sex;
    public String age;
    public String title;
    public String content;
    public String game;
    public String price;
    public String star;
    public String unit;
    public String unit__desc;
    public int handle_num;
    public String status;
    public String status__desc;
    public String accid;
    public String is_listen;
    public String is_appointment;
    public String rainbow;


    /**
     * The parameter order matches the Parcel order exactly, and createFromParcel relies on it, so
     * reordering parameters means reordering both the reads and the writes.
     */
    public InfoGoods(int id, int account_id, String avatar, String hunter_seat, String nickname, String sex, String age,
                     String title, String content, String game, String price, String star,
                     String unit, String unit__desc, int handle_num, String status, String status__desc, String accid, String is_listen, String is_appointment, String rainbow) {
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


    /**
     * createFromParcel读取数据的顺序和writeToParcel写进去的要相同。
     */
    public static final Parcelable.Creator<InfoGoods> CREATOR = new Parcelable.Creator<InfoGoods>() {
        /**
         * 读数据，创建执行
         */
        @Override
        public InfoGoods createFromParcel(Parcel source) {
            // Reads are positional: handle_num is the 15th value and the only int after the first
            // two, matching the writeInt between unit__desc and status in writeToParcel.
            return new InfoGoods(
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
            );
        }

        @Override
        public InfoGoods[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // expects.
            return new InfoGoods[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * 将数据写进，传出去。按照规则写入和读出。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order. Parcel.writeString accepts null and readString
        // returns null for it, so null strings survive the round trip.
        dest.writeInt(id);
        dest.writeInt(account_id);
        dest.writeString(avatar);
        dest.writeString(hunter_seat);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(game);
        dest.writeString(price);
        dest.writeString(star);

        dest.writeString(unit);
        dest.writeString(unit__desc);
        // handle_num goes out as an int in the middle of the strings; reading that slot with
        // anything but readInt on the other side would misalign every later field.
        dest.writeInt(handle_num);
        dest.writeString(status);
        dest.writeString(status__desc);
        dest.writeString(accid);
        dest.writeString(is_listen);
        dest.writeString(is_appointment);
        dest.writeString(rainbow);
    }
}
