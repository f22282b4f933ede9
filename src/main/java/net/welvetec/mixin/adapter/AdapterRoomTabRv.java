/*
 * Shows a row of text tabs in a RecyclerView, each label being the string at its position in the
 * array. clickTemp holds the selected position; that label is drawn bold in color1 and the others
 * in normal color2. Tapping a label only reports its position to the onItemCLickLister. The
 * highlight moves only when setSelection stores a new index and rebinds every row.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;

public class AdapterRoomTabRv extends RecyclerView.Adapter<AdapterRoomTabRv.ViewHolder>
{
    /**
     * Held by reference, not cloned as in the other adapters; null gives zero tabs.
     */
    private JSONArray lists;
    private Context context;
    private Handler handler;
    private int my_id;
    private String value_show = "title";
    /**
     * Starts at 0, so the first tab is highlighted until setSelection is called; an index outside
     * the list highlights none.
     */
    private int clickTemp = 0;
    private int myPosition = 0;
    onItemCLickLister itemClickListener;

    public AdapterRoomTabRv(JSONArray array, Context context, String value_show)
    {
        this.lists        = array;
        this.context      = context;
        this.value_show   = value_show;
    }

    public AdapterRoomTabRv(JSONArray lists, Context context)
    {
        this.lists      = lists;
        this.context    = context;
        this.handler    = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_tab, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        // A position past the array's end would throw here, so the array must not shrink without
        // setData or notifyDataSetChanged.
        viewHolder.tv_label.setText(lists.getString(position));

        // 点击选择
        if (clickTemp == position)
        {
            // Both branches set color and typeface, because a reused holder would otherwise keep
            // the bold style of a previously selected tab.
            viewHolder.tv_label.setTextColor(context.getResources().getColor(R.color.color1));
            viewHolder.tv_label.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        }
        else
        {
            viewHolder.tv_label.setTextColor(context.getResources().getColor(R.color.color2));
            viewHolder.tv_label.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }

        // 设置点击事件
        viewHolder.tv_label.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (itemClickListener != null)
                {
                    itemClickListener.onClick(position);
                }
            }
        });
    }

    public void setData(JSONArray array)
    {
        // Replaces the reference without resetting clickTemp, so the old selected index is applied
        // to the new labels.
        lists = array;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return lists == null ? 0 : lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tv_label;

        public ViewHolder(View view)
        {
            super(view);
            tv_label = (TextView) view.findViewById(R.id.tv_label);
        }
    }

    public void setSelection(int position)
    {
        // Rebinds every row so the previously highlighted tab is redrawn as normal and the new one
        // as bold.
        this.clickTemp = position;
        notifyDataSetChanged();
    }

    /**
     * Passing null makes taps do nothing.
     */
    public void setMyOnItemCLickLister(onItemCLickLister mOnItemCLickLister)
    {
        this.itemClickListener = mOnItemCLickLister;
    }

    public interface onItemCLickLister
    {
        /**
         * Receives the adapter position of the tapped label.
         */
        void onClick(int position);
    }
}
