/*
 * Supplies rows for an AdapterView from a cloned JSON array of people. Each row shows a nickname
 * and avatar, plus an optional seat image and optional order, game and time text. getView reuses
 * row views through a holder stored in the view tag, and sets every optional view each time so
 * recycled rows keep no stale state. Row taps report the position, chat taps report the entry's
 * accid, and both reach the OnInterfaceListener only when one is set. The last row hides its
 * divider.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterMyBossList extends BaseAdapter {
    private Context context;
    private JSONArray lists;
    private OnInterfaceListener listener;

    public AdapterMyBossList(JSONArray lists,Context context) {
        // Clones the array, so the caller's later additions or removals are not seen until
        // setData.
        this.lists = (JSONArray) lists.clone();
        this.context = context;
    }

    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        // Swaps in a fresh clone and redraws the visible rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so it names a slot rather than a person.
        return i;
    }

    /**
     * The annotation only marks getView as needing KitKat or later; the method itself checks no
     * version.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_my_boss, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = JsonUtils.getJsonObject(lists,position);
        String nickname = JsonUtils.getJsonString(jsonObject,"nickname");
        // accid is captured by the chat listener below, so each bind ties the button to the entry
        // now shown.
        final String accid = JsonUtils.getJsonString(jsonObject,"accid");
        String order = JsonUtils.getJsonString(jsonObject,"order");
        String avatar = JsonUtils.getJsonString(jsonObject,"avatar");
        String seat = JsonUtils.getJsonString(jsonObject,"seat");
        String game = JsonUtils.getJsonString(jsonObject,"game");
        String time = JsonUtils.getJsonString(jsonObject,"time");
        holder.tv_name.setText(nickname);
        // Empty values hide their view instead of leaving blank or stale content. The same rule
        // applies to order, game and time below.
        if (StringUtil.isNotNull(seat)){
            holder.iv_seat.setVisibility(View.VISIBLE);
            LXUtils.setImage(context,LXUtils.convertUrl(seat,68,true),holder.iv_seat);
        }else {
            holder.iv_seat.setVisibility(View.GONE);
        }
        // The avatar is requested on every bind, even when empty, with ic_register_avatar_male_s
        // passed alongside. The seat uses size 68 and the avatar 50 in convertUrl.
        LXUtils.setImageCircle(context,LXUtils.convertUrl(avatar,50,true), R.mipmap.ic_register_avatar_male_s,holder.iv_avatar);
        if (StringUtil.isNull(order)){
            holder.tv_order_num.setVisibility(View.GONE);
        }else {
            holder.tv_order_num.setText(order);
            holder.tv_order_num.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNull(game)){
            holder.tv_recently_order.setVisibility(View.GONE);
        }else {
            holder.tv_recently_order.setText(game);
            holder.tv_recently_order.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNull(time)){
            holder.tv_recently_time.setVisibility(View.GONE);
        }else {
            holder.tv_recently_time.setText(time);
            holder.tv_recently_time.setVisibility(View.VISIBLE);
        }

        // Reports the position, which indexes this adapter's clone. It matches the caller's list
        // only while both hold the same entries.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(position);
                }
            }
        });

        holder.tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onChat(accid);
                }
            }
        });

        // Example: with 4 entries, only position 3 hides the divider; with 1 entry, the only row
        // has none.
        if (position == lists.size()-1){
            holder.view_division_line.setVisibility(View.GONE);
        }else {
            holder.view_division_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setInterfaceListener(OnInterfaceListener onInterfaceListener) {
        listener = onInterfaceListener;
    }


    /**
     * Caches one row's nine child views, bound by id from item_layout_my_boss.
     */
    class ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.iv_seat)
        ImageView iv_seat;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_order_num)
        TextView tv_order_num;
        @BindView(R.id.tv_chat)
        TextView tv_chat;
        @BindView(R.id.tv_recently_order)
        TextView tv_recently_order;
        @BindView(R.id.tv_recently_time)
        TextView tv_recently_time;
        @BindView(R.id.view_division_line)
        View view_division_line;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onChat receives the entry's accid, and onItemClick the row position.
     */
    public interface OnInterfaceListener {
        void onChat(String accid);
        void onItemClick(int position);
    }
}
