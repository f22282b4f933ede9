/*
 * Supplies the rows of a room queue list from a fastjson array, one JSON object per row, through a
 * recycled ViewHolder. Each row shows the nickname, avatar, sex and age, guard and noble badges,
 * game and price, and action buttons. The queue type string passed to the constructor decides
 * whether times are hidden and whether the caller's own row is tinted. Per-row flags (can_push,
 * can_quit, can_leave_chat, can_cancel, is_self) choose which buttons show. Button taps are
 * forwarded with the row's account_id to an OnDoSequenceListener, and avatar taps to an
 * OnAvatarClickListener. Both listeners are optional and are read at tap time, so they can be set
 * after binding.
 */
package net.dalralor.dianjing.adapter;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.dialog.PopupRoomQueue;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.SwipeListLayout;

public class AdapterRoomQueue extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so the caller's later edits to this array are what the list
     * shows on the next redraw.
     */
    private JSONArray lists;
    /**
     * True only for the seven queue types listed in the constructor. It hides the time column and
     * allows is_self rows to be tinted.
     */
    private boolean is_my_queue = false;

    public AdapterRoomQueue(JSONArray lists, Context context, String type) {
        this.lists = lists;
        this.context = context;
        this.type = type;
        // Relies on type being assigned on the line above. Any other value, including null,
        // host_red or host_blue, leaves this false. Example: "male" gives true, so time is hidden;
        // "host_red" gives false, so time shows, but is_self rows are still tinted.
        is_my_queue = ("order".equals(type) || "audition".equals(type)|| "enter".equals(type)|| "male".equals(type) || "female".equals(type) || "red".equals(type) || "blue".equals(type)) ? true : false;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so getView is never asked for a row in that case.
        if (lists != null) {
            return lists.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the raw JSON element at that position; the position itself also serves as the
        // item id below.
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Queue kind from the constructor, also read at tap time by the avatar handler and at bind
     * time by the tint check.
     */
    private String type;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflates only when no recycled row is offered. A recycled row carries its holder in its
        // tag, so every visibility, text and listener below is set in all branches; otherwise the
        // previous row's state would leak into this one.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_room_queue, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final by the click handlers below, which is why they are attached anew on
        // each bind: a recycled view would otherwise report the account of the row it showed
        // before. tv_no shows position plus one, so index 0 reads 1.
        final JSONObject item = lists.getJSONObject(i);

        //数据赋值
        holder.tv_no.setText((i + 1) + "");
        holder.tv_nickname.setText(item.getString("nickname"));
        //彩虹昵称
        LXUtils.setRainbow(context, holder.tv_nickname, R.color.color1, item.getJSONArray("privilege"));
        LXUtils.setImageCircle(context, item.getString("avatar"), R.mipmap.ic_register_man, holder.im_avatar);

        //查看资料
        holder.im_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: ClickUtils.isFastClick, then a missing listener, then
                // the queue type. All other queue types, including the rest of the is_my_queue
                // set, still open the profile.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (onAvatarClickListener == null) {
                    return;
                }
                //order、audition 队列中不能查看资料
                if ("order".equals(type) || "audition".equals(type)) {
                    return;
                }
                onAvatarClickListener.onAvatarClick(
                        JsonUtils.getJsonInteger(item, "account_id"),
                        JsonUtils.getJsonString(item, "avatar"),
                        JsonUtils.getJsonString(item, "nickname")
                );
            }
        });
        //性别年龄
        ViewUtils.checkSexAge(holder.ll_sex, holder.im_sex, holder.tv_age,
                JsonUtils.getJsonString(item, "sex"), JsonUtils.getJsonInteger(item, "age"));

        //是否显示“上架”按钮
        if ("Y".equals(item.getString("can_push"))) {
            // Only the exact value "Y" shows the button; a missing or other value hides it. Both
            // branches set visibility so a recycled row does not keep the old state.
            holder.tv_go_sequence.setVisibility(View.VISIBLE);
        } else {
            holder.tv_go_sequence.setVisibility(View.GONE);
        }
        //点击"上架"
        holder.tv_go_sequence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the button is tapped, so a null check is needed
                // even if the listener was set at bind time. It receives the account_id of the
                // item captured at bind time.
                if (mOnDoSequenceListener != null) {
                    mOnDoSequenceListener.onGoSequence(JsonUtils.getJsonInteger(item, "account_id"));
                }
            }
        });
        //是否显示"下架"按钮
        if ("Y".equals(item.getString("can_quit"))) {
            holder.tv_quit.setVisibility(View.VISIBLE);
        } else {
            holder.tv_quit.setVisibility(View.GONE);
        }
        //点击"下架"
        holder.tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDoSequenceListener != null) {
                    mOnDoSequenceListener.onQuit(JsonUtils.getJsonInteger(item, "account_id"));
                }
            }
        });
        //是否显示"离场"按钮
        if ("Y".equals(item.getString("can_leave_chat"))) {
            holder.tv_leave_sequence.setVisibility(View.VISIBLE);
        } else {
            holder.tv_leave_sequence.setVisibility(View.GONE);
        }
        //点击"离场"
        holder.tv_leave_sequence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDoSequenceListener != null) {
                    mOnDoSequenceListener.onLeaveSequence(JsonUtils.getJsonInteger(item, "account_id"));
                }
            }
        });
        //如果是自己,背景色为浅红色
        if ((is_my_queue || "host_red".equals(type) || "host_blue".equals(type))&&"Y".equals(item.getString("is_self"))) {
            // Tinted only when the queue type is in the is_my_queue set or is host_red/host_blue,
            // and is_self is "Y". Every other row is reset to white so a recycled tinted row does
            // not keep its colour.
            holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.color_red_6));
        }else {
            holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Read on every bind. It is formatted by DateUtil.friendly_time_order only outside the
        // is_my_queue types, where tv_time is shown.
        String time = item.getString("time");
        if (is_my_queue) {//如果是自己的队列 不需要显示时间
            holder.tv_time.setVisibility(View.GONE);
        }else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(DateUtil.friendly_time_order(time));
        }

        //守护图标
        JSONObject guard_info = JsonUtils.getJsonObject(item, "guard_info");
        // The guard badge is shown and loaded only when StringUtil.isNotNull accepts the thumb.
        // Otherwise it is hidden so a recycled row does not keep the previous image.
        String guardThumb = JsonUtils.getJsonString(guard_info, "thumb");
        if(StringUtil.isNotNull(guardThumb)){
            holder.im_guard.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, guardThumb, holder.im_guard);
        } else {
            holder.im_guard.setVisibility(View.GONE);
        }
        //贵族信息
        String nobleThumb = JsonUtils.getJsonString(item.getJSONObject("nobility_info"), "noble_thumb");
        // The noble badge follows the same show-or-hide rule, read from nobility_info.noble_thumb.
        if (StringUtil.isNull(nobleThumb)) {
            holder.iv_noble.setVisibility(View.GONE);
        } else {
            //显示图标
            holder.iv_noble.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, nobleThumb, holder.iv_noble);
        }
        //游戏及价格
        String gameName = JsonUtils.getJsonString(item, "game_name");
        // The game name gates the whole ll_gold block. Without it the price is neither set nor
        // shown, even if game_price is present.
        if(StringUtil.isNotNull(gameName)){
            holder.ll_gold.setVisibility(View.VISIBLE);
            holder.tv_game_name.setText(gameName);
            holder.tv_game_price.setText(JsonUtils.getJsonString(item, "game_price"));
        } else {
            holder.ll_gold.setVisibility(View.GONE);
        }
        // 判断显示“删除”
        if ("Y".equals(JsonUtils.getJsonString(item, "can_cancel"))) {
            // can_cancel "Y" both reveals the delete action and pushes the swipe hint through
            // setDesc.
            holder.tv_delete.setVisibility(View.VISIBLE);
            // This runs on every row bind. The description is cleared only when no row in the
            // list can be cancelled.
            if (mOnDoSequenceListener != null) {
                mOnDoSequenceListener.setDesc("左滑可将用户在队列中删除");
            }
        } else {
            holder.tv_delete.setVisibility(View.GONE);
            // For a row that cannot be cancelled, hasCancelableRow scans the list before clearing.
            // Example: with rows [N, Y], binding row 0 finds row 1 and keeps the hint.
            if (mOnDoSequenceListener != null && !hasCancelableRow()) {
                mOnDoSequenceListener.setDesc("");
            }
        }
        // 点击“删除”
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDoSequenceListener != null) {
                    mOnDoSequenceListener.onHostCancel(JsonUtils.getJsonInteger(item, "account_id"));
                }
            }
        });
        //滑动操作的
        holder.sll_main.setOnSwipeStatusListener(new PopupRoomQueue.MyOnSlipStatusListener(holder.sll_main));
        // By this point every view in the holder has been reset for this item, including a new
        // PopupRoomQueue.MyOnSlipStatusListener tied to this row's SwipeListLayout.
        return view;
    }

    /**
     * Returns true at the first row whose can_cancel is exactly "Y", and false for an empty list.
     * It reads lists directly; lists is non-null whenever getView is running, because getCount
     * returned more than zero.
     */
    private boolean hasCancelableRow() {
        for (int k = 0; k < lists.size(); k++) {
            if ("Y".equals(JsonUtils.getJsonString(lists.getJSONObject(k), "can_cancel"))) {
                return true;
            }
        }
        return false;
    }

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
        @BindView(R.id.im_sex)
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

        public ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Both listeners start null, and every use checks for null, so taps and hint updates are
     * ignored until they are set.
     */
    private OnDoSequenceListener mOnDoSequenceListener;
    private OnAvatarClickListener onAvatarClickListener;

    /**
     * Replaces any earlier listener; passing null turns the row actions and hint updates off.
     */
    public void setMOnGoSequenceListener(OnDoSequenceListener onGoSequenceListener) {
        mOnDoSequenceListener = onGoSequenceListener;
    }

    public void setMOnAvatarClickListener(OnAvatarClickListener listener) {
        onAvatarClickListener = listener;
    }

    /**
     * The action callbacks take the row's account_id. setDesc receives the swipe hint text, or an
     * empty string once no row is cancellable.
     */
    public interface OnDoSequenceListener {
        void onGoSequence(int accout_id);
        void onQuit(int accout_id);
        void onLeaveSequence(int accout_id);
        void onHostCancel(int accout_id);
        void setDesc(String desc);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(int accout_id, String avatar, String nickname);
    }
}
