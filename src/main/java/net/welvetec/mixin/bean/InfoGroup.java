/*
 * Represents a selectable, optionally draggable group with an id and a title. It extends
 * BaseSelector, implements IDraggable so a drag flow layout can query it, and implements
 * Parcelable so it can cross Android Parcels. writeToParcel writes id, title and one byte for
 * draggable, and CREATOR reads them back in that order into the constructor.
 */
package net.welvetec.mixin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.heaven7.adapter.BaseSelector;
import com.heaven7.android.dragflowlayout.IDraggable;

import net.welvetec.mixin.utils.StringUtil;

public class InfoGroup extends BaseSelector implements Parcelable, IDraggable {
    public int id;
    public String title = "";
    public boolean draggable = true;

    public InfoGroup(int id, String title, boolean isDraggable) {
        this.id = id;
        // Stores "" in place of any title that StringUtil.isNotNull rejects, and keeps the given
        // title otherwise.
        this.title = !StringUtil.isNotNull(title)?"":title;
        this.draggable = isDraggable;
    }

    /**
     * createFromParcel读取数据的顺序和writeToParcel写进去的要相同。
     */
    public static final Parcelable.Creator<InfoGroup> CREATOR = new Parcelable.Creator<InfoGroup>() {
        /**
         * 读数据，创建执行
         */
        @Override
        public InfoGroup createFromParcel(Parcel source) {
            return new InfoGroup(
                    source.readInt(),
                    source.readString(),
                    source.readByte() != 0);
        }

        @Override
        public InfoGroup[] newArray(int size) {
            return new InfoGroup[size];
        }
    };

    @Override
    public boolean isDraggable() {
        // Returns the flag set in the constructor, or any later change made through the public
        // draggable field.
        return draggable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将数据写进，传出去。按照规则写入和读出。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        // Written last, after id and title, because createFromParcel reads the byte third.
        dest.writeByte((byte) (draggable ? 1 : 0));
    }
}
