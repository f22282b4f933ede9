/*
 * Feeds one page of a paged gift grid: each adapter shows only the slice of the gift list that
 * starts at mIndex*mPargerSize, so pages can share one list. getView maps a grid position to a
 * list position, sets each row's visible fields according to the gift's type or group, and reports
 * taps through the selection listener. setData swaps the list and page and redraws. For free gifts
 * that are not timed out, the gift is handed a callback that updates its countdown text and then
 * redraws the grid.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class GiftAdapter extends BaseAdapter {

    private Context context;
    private List<InfoGift> lists;
    private int mIndex;
    private int mPargerSize;
    private OnSelectionListener listener;

    public interface OnSelectionListener{
        void onSelection(InfoGift gift, int position);
    }

    public GiftAdapter(Context context, List<InfoGift> lists, int index, int pargerSize) {
        this.context = context;
        this.lists = lists;
        this.mIndex = index;
        this.mPargerSize = pargerSize;
    }

    public void setData(List<InfoGift> lists, int index, int pargerSize) {
        this.lists = lists;
        this.mIndex = index;
        this.mPargerSize = pargerSize;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A page is full when the list extends past this page's end; otherwise it holds the
        // remainder. Example: 20 gifts, page size 8, index 2 gives 20 > 24 false, so 20 - 16 = 4
        // items.
        return lists.size()>((mIndex+1)*mPargerSize)?mPargerSize:(lists.size()-mIndex*mPargerSize);
    }

    @Override
    public InfoGift getItem(int position) {
        // Offsets the grid position by the page start: position 3 on page 1 with page size 8 reads
        // list index 11.
        return lists.get(position+mIndex*mPargerSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids differ across pages that share a list.
        return position+mIndex*mPargerSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their holder in the tag, so views are bound only once per inflated
        // row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_gift, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Kept final because the click listener below captures it along with the gift.
        final int dataPosition = position+mIndex*mPargerSize;
        final InfoGift gift = lists.get(dataPosition);
        holder.tv_title.setText(gift.title);
        LXUtils.setImage(context, LXUtils.convertUrl(gift.thumb, 56, true), R.drawable.ic_null, holder.iv_thumb);
        //bag包裹礼物，free免费领取礼物, price礼物价格

        if ("free".equals(gift.type)) {//免费领取礼物
            // Free gifts use the price field for the countdown text rather than a price.
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.GONE);
            holder.tv_noble.setVisibility(View.GONE);

            // The countdown row hides when the time text equals the same marker string the
            // callback below checks; a null count_down shows it.
            if(gift.count_down!=null && "免费".equals(gift.count_down.time)){
                holder.ll_count_down.setVisibility(View.GONE);
            }else {
                holder.ll_count_down.setVisibility(View.VISIBLE);
            }
            holder.tv_price.setText(gift.count_down != null ? gift.count_down.time : null);

            // The callback updates this row's views, then notifyDataSetChanged re-runs getView for
            // the visible rows.
            if(!gift.getTimeOut()) {
                gift.setOnInterfaceListener(new InfoGift.OnInterfaceListener() {
                    @Override
                    public void onRewardFree(String time) {
                        if("免费".equals(time)){
                            holder.ll_count_down.setVisibility(View.GONE);
                        }else {
                            holder.ll_count_down.setVisibility(View.VISIBLE);
                        }
                        holder.tv_price.setText(time);
                        notifyDataSetChanged();
                    }
                });
            }else {
                holder.ll_count_down.setVisibility(View.GONE);
            }

        } else if ("bag".equals(gift.group)) {//包裹礼物
            // Bag gifts show their count as "x" followed by num, and the price with its unit
            // appended.
            holder.ll_count_down.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_noble.setVisibility(View.GONE);

            holder.tv_num.setText("x" + gift.num);
            holder.tv_price.setText(gift.price + gift.price_unit);
        } else if ("noble".equals(gift.group)) {//贵族礼物
            holder.ll_count_down.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.GONE);
            holder.tv_noble.setVisibility(View.VISIBLE);

            holder.tv_price.setText(gift.price + gift.price_unit);

            // The noble label shows only when StringUtil.isNull is false for the title, overriding
            // the VISIBLE set just above.
            if (StringUtil.isNull(gift.noble_title)) {
                holder.tv_noble.setVisibility(View.GONE);
            } else {
                holder.tv_noble.setVisibility(View.VISIBLE);
                holder.tv_noble.setText(gift.noble_title);
            }
        } else {
            // Any other gift shows only its price and unit.
            holder.ll_count_down.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.GONE);
            holder.tv_noble.setVisibility(View.GONE);

            holder.tv_price.setText(gift.price + gift.price_unit);
        }

        // INVISIBLE rather than GONE keeps the marker's space in the layout, so rows do not change
        // size when selected.
        if ("Y".equals(gift.is_selected)) {
            holder.ll_select.setVisibility(View.VISIBLE);
        } else {
            holder.ll_select.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind so it captures this row's current gift and absolute
        // position; listener is read at click time, so setting it later still takes effect.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onSelection(gift, dataPosition);
                }
            }
        });

        return convertView;
    }

    public void setOnSelectionListener(OnSelectionListener listener){
        this.listener = listener;
    }

    /**
     * The fields are filled by the generated binding class when the constructor calls
     * ButterKnife.bind.
     */
    class ViewHolder {
        @BindView(R.id.layout)
        FrameLayout layout;
        @BindView(R.id.iv_thumb)
        ImageView iv_thumb;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_noble)
        TextView tv_noble;
        @BindView(R.id.ll_count_down)
        LinearLayout ll_count_down;
        @BindView(R.id.ll_select)
        View ll_select;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
