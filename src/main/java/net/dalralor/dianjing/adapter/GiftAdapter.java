/*
 * Shows one page of a gift list in a grid, mapping each grid position to an absolute list index
 * through the page number and page size. Each cell's labels are chosen by gift kind: free gifts
 * (with a live countdown), bag gifts, noble gifts and all others. The selected gift gets a border.
 * Taps report the gift and its absolute index to the registered OnSelectionListener. setData swaps
 * the whole list and page and redraws.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.InfoGift;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class GiftAdapter extends BaseAdapter {

    /**
     * Page number (zero-based) and page size; together they give the offset mIndex * mPargerSize
     * into lists.
     */
    private Context context;
    private List<InfoGift> lists;
    private int mIndex;
    private int mPargerSize;

    public GiftAdapter(Context context, List<InfoGift> lists, int mIndex, int mPargerSize) {
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
    }

    /**
     * Replaces the list and page in one step so the count and index math never mix old and new
     * values.
     */
    public void setData(List<InfoGift> lists, int mIndex, int mPargerSize) {
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // If items remain beyond this page, the page is full; otherwise it holds the remainder.
        // Example: 20 gifts, page size 8, page 2 gives 20 > 24 false, so 20 - 16 = 4 cells; page 0
        // gives 8.
        return lists.size() > (mIndex + 1) * mPargerSize ? mPargerSize : (lists.size() - mIndex * mPargerSize);
    }

    @Override
    public InfoGift getItem(int position) {
        // Position is page-relative, so the page offset is added to reach the gift in the full
        // list.
        return lists.get(position + mIndex * mPargerSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPargerSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_gift, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Absolute index in lists. The click handler also uses it, so the listener sees the list
        // position, not the grid cell.
        int index = position + mIndex * mPargerSize;

        final InfoGift gift = lists.get(index);

        holder.tv_title.setText(gift.title);
        LXUtils.setImage(context, gift.thumb, R.drawable.ic_null, holder.iv_thumb);
        // Free gifts hide the count and noble labels. The price label shows "免费" when the
        // countdown's speed equals its limit_time.
        if ("free".equals(gift.type)) {
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.GONE);
            holder.tv_noble.setVisibility(View.GONE);
            if (gift.count_down != null && gift.count_down.speed == gift.count_down.limit_time){
                holder.tv_price.setText("免费");
            }
            // While the gift has not timed out, its listener pushes countdown text. "00:00:00"
            // hides the countdown row and shows "免费"; any other time shows the row and the time as
            // the price. Each tick calls notifyDataSetChanged, which rebinds the grid.
            if ("free".equals(gift.type) && !gift.getTimeOut()) {
                final ViewHolder viewHolder = holder;
                gift.setOnInterfaceListener(new InfoGift.OnInterfaceListener() {
                    @Override
                    public void onRewardFree(String time) {
                        if ("00:00:00".equals(time)) {
                            viewHolder.ll_count_down.setVisibility(View.GONE);
                            viewHolder.tv_price.setText("免费");
                        } else {
                            viewHolder.ll_count_down.setVisibility(View.VISIBLE);
                            viewHolder.tv_price.setText(time);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.ll_count_down.setVisibility(View.GONE);
            }
        } else if ("bag".equals(gift.group)) {
            holder.ll_count_down.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_noble.setVisibility(View.GONE);
            holder.tv_num.setText("x" + gift.num);
            holder.tv_price.setText(gift.price + gift.price_unit);
        } else if ("noble".equals(gift.group)) {
            holder.ll_count_down.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.GONE);
            holder.tv_noble.setVisibility(View.VISIBLE);
            holder.tv_price.setText(gift.price + gift.price_unit);
            // The noble title label shows only when noble_title is present.
            if (StringUtil.isNull(gift.noble_title)) holder.tv_noble.setVisibility(View.GONE);
            else {
                holder.tv_noble.setVisibility(View.VISIBLE);
                holder.tv_noble.setText(gift.noble_title);
            }
        } else {
            holder.ll_count_down.setVisibility(View.GONE);
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.GONE);
            holder.tv_noble.setVisibility(View.GONE);
            holder.tv_price.setText(gift.price + gift.price_unit);
        }

        // Only is_selected equal to "Y" draws the border. Any other value clears the background,
        // so a reused cell never keeps an old highlight.
        if ("Y".equals(gift.is_selected)) holder.layout.setBackground(context.getResources().getDrawable(R.drawable.shape_border_blue_t0_r10));
        else holder.layout.setBackground(null);

        // Copies the index into a final local so the anonymous click handler can capture it.
        final int index3 = index;
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSelection(gift, index3);
            }
        });

        return convertView;
    }

    /**
     * Caches the cell's views in the convertView tag so reused cells skip findViewById.
     */
    class ViewHolder {
        private FrameLayout layout;
        private ImageView iv_thumb;
        private TextView tv_title;
        private TextView tv_price;
        private TextView tv_num;
        private TextView tv_noble;
        private LinearLayout ll_count_down;

        public ViewHolder(View view) {
            layout = view.findViewById(R.id.layout);
            iv_thumb = view.findViewById(R.id.iv_thumb);
            tv_title = view.findViewById(R.id.tv_title);
            tv_price = view.findViewById(R.id.tv_price);
            tv_num = view.findViewById(R.id.tv_num);
            tv_noble = view.findViewById(R.id.tv_noble);
            ll_count_down = view.findViewById(R.id.ll_count_down);
        }
    }

    /**
     * Optional listener; clicks are dropped while it is null.
     */
    private OnSelectionListener listener;

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionListener {
        void onSelection(InfoGift gfitInfo, int index);
    }
}
