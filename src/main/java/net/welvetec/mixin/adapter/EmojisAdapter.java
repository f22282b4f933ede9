/*
 * Shows one page of emoji codes in a grid, using the same page-offset scheme as a paged gift grid.
 * Each code is looked up in FaceManager to get its thumbnail and title. A tap reports the raw
 * emoji string to OnSelectionListener. setData swaps the list and page together and redraws.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoEmojis;
import net.welvetec.mixin.utils.FaceManager;
import net.welvetec.mixin.utils.LXUtils;

public class EmojisAdapter extends BaseAdapter {

    private Context context;
    private List<String> lists = new ArrayList<>();
    /**
     * Zero-based page number and cells per page; position + mIndex * mPargerSize gives the list
     * index.
     */
    private int mIndex;
    private int mPargerSize;

    public EmojisAdapter(Context context, List<String> lists, int mIndex,
                         int mPargerSize) {
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
    }

    public void setData(List<String> lists, int mIndex, int mPargerSize) {
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Full page while items remain past it, otherwise the remainder. Example: 30 codes, page
        // size 21, page 1 gives 30 > 42 false, so 30 - 21 = 9 cells.
        return lists.size() > (mIndex + 1) * mPargerSize ? mPargerSize : (lists.size() - mIndex * mPargerSize);
    }

    @Override
    public Object getItem(int position) {
        // Returns the code from the full list, not from a page-relative index.
        return lists.get(position + mIndex * mPargerSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, unique across pages.
        return position + mIndex * mPargerSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_emojis, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final int index = position + mIndex * mPargerSize;

        final String emoji = lists.get(index);
        // Resolves the stored code into display data. A null result means the code is unknown to
        // FaceManager.
        InfoEmojis infoEmojis = FaceManager.get().getFaceId(emoji);
        if (infoEmojis != null) {
            LXUtils.setImage(context, infoEmojis.thumb, R.drawable.ic_null, holder.iv_thumb);
            holder.tv_title.setText(infoEmojis.title);
        } else {
            // Unknown codes get the placeholder image and an empty title, which also clears a
            // reused cell.
            LXUtils.setImage(context, R.drawable.ic_null, R.drawable.ic_null, holder.iv_thumb);
            holder.tv_title.setText("");
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the stored code itself, not the looked-up info.
                if (listener != null) listener.onSelection(emoji);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private LinearLayout layout;
        private ImageView iv_thumb;
        private TextView tv_title;

        public ViewHolder(View view) {
            layout = view.findViewById(R.id.layout);
            iv_thumb = view.findViewById(R.id.iv_thumb);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Optional; taps are dropped while it is null.
     */
    private EmojisAdapter.OnSelectionListener listener;

    public void setOnSelectionListener(EmojisAdapter.OnSelectionListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionListener {
        void onSelection(String str);
    }
}
