/*
 * Adapts a fastjson array of queued room users to a BaseAdapter, one row per JSON object, reusing
 * row views through a ViewHolder kept in the view tag. The type string given at construction
 * decides which rows are tinted, whether the time text is shown and whether avatar taps are passed
 * on. Per-user "Y" flags show or hide the row's action buttons. Each button reports the account id
 * to the OnDoSequenceListener, which also receives the swipe hint text. The adapter holds the
 * caller's array itself rather than a copy, so changes to it appear when the list next asks for
 * rows.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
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
import net.welvetec.mixin.dialog.PopupRoomQueue;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.SwipeListLayout;

/**
 * 房间队列
 *
 */

public class AdapterRoomQueue extends BaseAdapter {
    /**
     * The caller's array, not a copy. It may be null, in which case getCount reports no rows.
     */
    private JSONArray lists;
    private Context context;
    private String type;
    /**
     * Computed once in the constructor. It is true for seven type values: order, audition, enter,
     * male, female, red and blue.
     */
    private boolean is_my_queue=false;
    private OnDoSequenceListener mOnDoSequenceListener;
    private OnAvatarClickListener onAvatarClickListener;
    public AdapterRoomQueue(JSONArray lists, Context context,String type) {
        this.lists = lists;
        this.context = context;
        this.type = type;
        is_my_queue = "order".equals(type)||"audition".equals(type)||"enter".equals(type)||"male".equals(type)||"female".equals(type)||"red".equals(type)||"blue".equals(type);
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for null, so it is only valid for positions below
        // getCount.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row is inflated only when no recycled view is offered. A recycled view brings back
        // its holder from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_queue, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        JSONObject user = JsonUtils.getJsonObject(lists,position);
        final int account_id = JsonUtils.getJsonInteger(user,"account_id");
        final String avatar = JsonUtils.getJsonString(user,"avatar");
        final String nickname = JsonUtils.getJsonString(user,"nickname");
        String sex = JsonUtils.getJsonString(user,"sex");
        final int age = JsonUtils.getJsonInteger(user,"age");
        final String can_push = JsonUtils.getJsonString(user,"can_push");
        final String can_quit = JsonUtils.getJsonString(user,"can_quit");
        final String can_leave_chat = JsonUtils.getJsonString(user,"can_leave_chat");
        final String is_self = JsonUtils.getJsonString(user,"is_self");
        final String time = JsonUtils.getJsonString(user,"time");
        final String guard_thumb = JsonUtils.getJsonString(JsonUtils.getJsonObject(user,"guard_info"),"thumb");
        final String noble_thumb = JsonUtils.getJsonString(user.getJSONObject("nobility_info"),"noble_thumb");
        String game_name = JsonUtils.getJsonString(user, "game_name");
        String game_price = JsonUtils.getJsonString(user, "game_price");
        final String can_cancel = JsonUtils.getJsonString(user, "can_cancel");
        JSONArray privilege = JsonUtils.getJsonArray(user, "privilege");

        // Rows are numbered from one, so position 0 shows "1".
        holder.tv_no.setText((position+1)+"");
        holder.tv_nickname.setText(nickname);
        LXUtils.setRainbow(context, holder.tv_nickname,R.color.color_text_1,privilege);
        LXUtils.setImageCircle(context,LXUtils.convertUrl(avatar,50,true),R.mipmap.ic_register_avatar_male_s,holder.im_avatar);
        // Every listener in this method is set again on each call, because a recycled row still
        // holds the closures of its previous user.
        holder.im_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when they come too quickly in succession, when no avatar
                // listener is set, and for the order and audition types, even though those count
                // as my queue.
                if (ClickUtils.isFastClick())
                    return;
                if (onAvatarClickListener == null)
                    return;
                if ("order".equals(type)||"audition".equals(type))
                    return;
                onAvatarClickListener.onAvatarClick(account_id,avatar,nickname);
            }
        });

        ViewUtils.checkSexAge(holder.ll_sex,holder.im_sex,holder.tv_age,sex,age);

        // Both branches set visibility because a recycled row keeps whatever state its previous
        // user left.
        if ("Y".equals(can_push)) {
            holder.tv_go_sequence.setVisibility(View.VISIBLE);
        } else {
            holder.tv_go_sequence.setVisibility(View.GONE);
        }
        holder.tv_go_sequence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDoSequenceListener!=null){
                    mOnDoSequenceListener.onGoSequence(account_id);
                }
            }
        });

        if ("Y".equals(can_quit)) {
            holder.tv_quit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_quit.setVisibility(View.GONE);
        }
        holder.tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDoSequenceListener!=null){
                    mOnDoSequenceListener.onQuit(account_id);
                }
            }
        });
        if ("Y".equals(can_leave_chat)) {
            holder.tv_leave_sequence.setVisibility(View.VISIBLE);
        } else {
            holder.tv_leave_sequence.setVisibility(View.GONE);
        }
        holder.tv_leave_sequence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDoSequenceListener!=null){
                    mOnDoSequenceListener.onLeaveSequence(account_id);
                }
            }
        });
        // Own rows get the red tint in the seven my-queue types and in host_red and host_blue. For
        // example, type "blue" with is_self "Y" gives color_red_10, while any other type with
        // is_self "Y" stays white.
        if((is_my_queue||"host_red".equals(type)||"host_blue".equals(type))&&"Y".equals(is_self)){
            holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.color_red_10));
        }else {
            holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // My-queue types hide the time; the others show it formatted by
        // DateUtil.friendly_time_order.
        if(is_my_queue){
            holder.tv_time.setVisibility(View.GONE);
        }else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(DateUtil.friendly_time_order(time));
        }
        // Guard and noble badges show only when their thumbnail passes StringUtil's not-null
        // check, and they load at sizes 33 and 22 through convertUrl.
        if(StringUtil.isNotNull(guard_thumb)){
            holder.im_guard.setVisibility(View.VISIBLE);
            LXUtils.setImage(context,LXUtils.convertUrl(guard_thumb,33,true),holder.im_guard);
        }else {
            holder.im_guard.setVisibility(View.GONE);
        }
        if (StringUtil.isNull(noble_thumb)) {
            holder.iv_noble.setVisibility(View.GONE);
        } else {
            holder.iv_noble.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(noble_thumb,22,true), holder.iv_noble);
        }
        // The game block shows only when there is a game name; the price text is shown as given.
        if(StringUtil.isNotNull(game_name)){
            holder.ll_gold.setVisibility(View.VISIBLE);
            holder.tv_game_name.setText(game_name);
            holder.tv_game_price.setText(game_price);
        }else {
            holder.ll_gold.setVisibility(View.GONE);
        }
        // setDesc runs for every row bound. The hint is cleared only when no row in the list can
        // be cancelled.
        if("Y".equals(can_cancel)){
            holder.tv_delete.setVisibility(View.VISIBLE);
            if (mOnDoSequenceListener != null) {
                mOnDoSequenceListener.setDesc("左滑可将用户在队列中删除");
            }
        }else {
            holder.tv_delete.setVisibility(View.GONE);
            // hasCancelableRow scans the whole list, so each bind of a non-cancellable row costs
            // one pass. With rows A (can_cancel "Y") and B ("N"), binding B finds A and leaves the
            // hint set.
            if (mOnDoSequenceListener != null && !hasCancelableRow()) {
                mOnDoSequenceListener.setDesc("");
            }
        }
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDoSequenceListener!=null){
                    mOnDoSequenceListener.onHostCancel(account_id);
                }
            }
        });

        // Each bind wraps this row's SwipeListLayout in a new
        // PopupRoomQueue.MyOnSlipStatusListener, replacing the one from the row's previous use.
        holder.sll_main.setOnSwipeStatusListener(new PopupRoomQueue.MyOnSlipStatusListener(holder.sll_main));
        return view;
    }

    /**
     * Returns true at the first row whose can_cancel is "Y". It is called only from getView, which
     * runs for existing rows, so lists is non-null here.
     */
    private boolean hasCancelableRow() {
        for (int k = 0; k < lists.size(); k++) {
            if ("Y".equals(JsonUtils.getJsonString(JsonUtils.getJsonObject(lists, k), "can_cancel"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plain holder stored in the row view's tag. ButterKnife.bind fills its fields through
     * AdapterRoomQueue$ViewHolder_ViewBinding.
     */
    class ViewHolder {
        @BindView(R.id.sll_main)
        SwipeListLayout sll_main;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.tv_no)
        TextView tv_no;
        @BindView(R.id.im_avatar)
        ImageView im_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.iv_sex)
        ImageView im_sex;
        @BindView(R.id.tv_age)
        TextView tv_age;

        @BindView(R.id.tv_go_sequence)
        TextView tv_go_sequence;
        @BindView(R.id.tv_quit)
        TextView tv_quit;
        @BindView(R.id.tv_leave_sequence)
        TextView tv_leave_sequence;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.iv_noble)
        ImageView iv_noble;
        @BindView(R.id.im_guard)
        ImageView im_guard;
        @BindView(R.id.ll_gold)
        LinearLayout ll_gold;
        @BindView(R.id.tv_game_name)
        TextView tv_game_name;
        @BindView(R.id.tv_game_price)
        TextView tv_game_price;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Receives all five row actions and the hint text. While it is null, the buttons do nothing
     * and the hint is never changed.
     */
    public void setMOnGoSequenceListener(OnDoSequenceListener mOnDoSequenceListener){
        this.mOnDoSequenceListener = mOnDoSequenceListener;
    }
    /**
     * Each action method gets the account id of the row whose button was tapped.
     */
    public interface OnDoSequenceListener{
        void onGoSequence(int account_id);
        void onQuit(int account_id);
        void onLeaveSequence(int account_id);
        void setDesc(String desc);
        void onHostCancel(int account_id);
    }
    public interface OnAvatarClickListener{
        void onAvatarClick(int account_id, String avatar, String nickname);
    }
    /**
     * While this is null, avatar taps are ignored.
     */
    public void setMOnAvatarClickListener(OnAvatarClickListener listener){
        this.onAvatarClickListener = listener;
    }
}
