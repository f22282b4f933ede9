/*
 * Holds six values, five strings and the int prize_num, and is Parcelable. writeToParcel writes
 * them in field order, and CREATOR reads them back in that order straight into the constructor, so
 * both sides must change together.
 */
package net.welvetec.mixin.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 抽奖
 */
public class InfoLottery implements Parcelable {

    public String status;
    public String status__desc;
    public String title;
    public int    prize_num;
    public String join_type;
    public String open_at;

    public InfoLottery(String status, String status__desc, String title, int prize_num, String join_type, String open_at) {
        this.status = status;
        this.status__desc = status__desc;
        this.title = title;
        this.prize_num = prize_num;
        this.join_type = join_type;
        this.open_at = open_at;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.status__desc);
        dest.writeString(this.title);
        dest.writeInt(this.prize_num);
        dest.writeString(this.join_type);
        dest.writeString(this.open_at);
    }

    public static final Parcelable.Creator<InfoLottery> CREATOR = new Parcelable.Creator<InfoLottery>() {
        @Override
        public InfoLottery createFromParcel(Parcel source) {
            // Reads follow the write order of three strings, one int, then two strings; changing
            // one side alone misaligns every value after the change.
            return new InfoLottery(source.readString(), source.readString(), source.readString(),
                    source.readInt(), source.readString(), source.readString());
        }

        @Override
        public InfoLottery[] newArray(int size) {
            return new InfoLottery[size];
        }
    };
}
