/*
 * Holds one lottery's status and status text, title, prize count, winner range and draw time, and
 * lets it pass between Android components as a Parcelable. writeToParcel writes the six fields in
 * a fixed order, and CREATOR reads them back in that same order into the constructor, so the two
 * must stay in step.
 */
package net.dalralor.dianjing.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoLottery implements Parcelable {
    public String status; // 开奖状态
    public String status__desc;
    public String title; // 标题
    public int prize_num; // 奖品数量
    public String join_type; // 中奖用户范围
    public String open_at; // 开奖时间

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
        return 0;
    }

    /**
     * The order is status, status__desc, title, prize_num, join_type, open_at. Adding or moving a
     * field here needs the same change in createFromParcel, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.status__desc);
        dest.writeString(this.title);
        dest.writeInt(this.prize_num);
        dest.writeString(this.join_type);
        dest.writeString(this.open_at);
    }

    public static final Parcelable.Creator<InfoLottery> CREATOR =
            new Parcelable.Creator<InfoLottery>() {
                @Override
                public InfoLottery createFromParcel(Parcel source) {
                    // Java evaluates arguments left to right, so these reads follow the write
                    // order only while the constructor's parameter order matches it.
                    return new InfoLottery(source.readString(), source.readString(), source.readString(), source.readInt(), source.readString(), source.readString());
                }

                @Override
                public InfoLottery[] newArray(int size) {
                    return new InfoLottery[size];
                }
            };
}
