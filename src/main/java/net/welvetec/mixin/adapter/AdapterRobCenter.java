/*
 * Shows grab-order entries, each a JSON object in a fastjson JSONArray, as rows of a BaseAdapter,
 * and forwards taps on row controls to an OnInterfaceListener. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag. It reads each order field with JsonUtils, using
 * defaults for some keys, then sets the headline, the mode label, count and price, the note, the
 * grab controls and up to four activity tags. The order's "is_rob" state and "mode" decide which
 * grab control shows and whether a tap reaches the listener.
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
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.StringUtil;

/**
 * 抢单中心
 */
public class AdapterRobCenter extends BaseAdapter {

    /**
     * The order objects behind the rows, held as passed to the constructor; a null array makes
     * getCount return 0.
     */
    private JSONArray lists;
    private Context context;

    public AdapterRobCenter(JSONArray lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int positon, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled, so a convertView keeps the visibility, text and listeners left by the
        // order it showed before. Each branch below must therefore set every view it shares with
        // the other branches. For example, a "feature" row hides iv_game_thumb; when that view is
        // reused for a "hunter" order, the hunter branch must make the thumbnail visible again.
        if (convertView == null) {
            // parent supplies the layout params, while attachToRoot false leaves adding the row to
            // the list itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_order_rob, parent, false);
            holder = new ViewHolder(view);
            // Keeping the holder in the tag lets the else branch skip ViewHolder's id lookups when
            // a row is reused.
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = JsonUtils.getJsonObject(lists, positon);
        final String type = JsonUtils.getJsonString(jsonObject, "type");
        final String mode = JsonUtils.getJsonString(jsonObject, "mode");

        String title = JsonUtils.getJsonString(jsonObject, "title");
        String price = JsonUtils.getJsonString(jsonObject, "price", "0.00");
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        final String account_id = JsonUtils.getJsonString(jsonObject, "account_id");
        String serverAt = JsonUtils.getJsonString(jsonObject, "server_at");
        String orderNote = JsonUtils.getJsonString(jsonObject, "order_note");
        final String orderNo = JsonUtils.getJsonString(jsonObject, "order_no");
        // is_rob is a string state, not a boolean: "true" means taken, "delete" cancelled,
        // "smarting" a grab in progress. Any other value, including the "false" default, means the
        // order can still be grabbed.
        final String isRob = JsonUtils.getJsonString(jsonObject, "is_rob", "false");
        JSONArray privilege = JsonUtils.getJsonArray(jsonObject, "privilege");

        String gameTitle = JsonUtils.getJsonString(jsonObject, "game_title");
        String gameThumb = JsonUtils.getJsonString(jsonObject, "game_thumb");
        String gameCount = JsonUtils.getJsonString(jsonObject, "game_count");
        final String only_voice_rob = JsonUtils.getJsonString(jsonObject, "only_voice_rob");
        // Only the exact value "Y" counts as a new-user order below; the "N" default covers a
        // missing key.
        final String isNewUserOrder = JsonUtils.getJsonString(jsonObject, "is_new_user_order", "N"); // 新用户接单

        // A final alias, so the click listeners created below capture this row's object and not
        // the order a recycled row shows later.
        final JSONObject orderItem = jsonObject;

        Logs.tag("type = " + type);
        Logs.tag("title = " + title);

        // "feature" orders show only their title text. All other types show the game thumbnail
        // with game_title as the headline and the order title as a second line, hidden when empty.
        // "hunter" differs from the default branch only by the visible "上分订单" type label.
        if ("feature".equals(type)) {
            // 玩法订单
            holder.iv_game_thumb.setVisibility(View.GONE);
            holder.tv_order_type.setVisibility(View.GONE);
            holder.tv_order_desc.setVisibility(View.GONE);

            holder.tv_order_title.setText(title);

        } else if ("hunter".equals(type)) {

            // 上分订单
            holder.iv_game_thumb.setVisibility(View.VISIBLE);
            holder.tv_order_type.setVisibility(View.VISIBLE);
            holder.tv_order_type.setText("上分订单");

            LXUtils.setImage(context, LXUtils.convertUrl(gameThumb, 16, true), R.drawable.ic_null, holder.iv_game_thumb);
            holder.tv_order_title.setText(gameTitle);

            if (StringUtil.isNull(title)) {
                holder.tv_order_desc.setVisibility(View.GONE);
            } else {
                holder.tv_order_desc.setVisibility(View.VISIBLE);
                holder.tv_order_desc.setText(title);
            }

        } else {

            holder.iv_game_thumb.setVisibility(View.VISIBLE);
            holder.tv_order_type.setVisibility(View.GONE);

            LXUtils.setImage(context, LXUtils.convertUrl(gameThumb, 16, true), R.drawable.ic_null, holder.iv_game_thumb);
            holder.tv_order_title.setText(gameTitle);

            if (StringUtil.isNull(title)) {
                holder.tv_order_desc.setVisibility(View.GONE);
            } else {
                holder.tv_order_desc.setVisibility(View.VISIBLE);
                holder.tv_order_desc.setText(title);
            }

        }

        // 订单模式
        if ("appointment".equals(mode)) {

            // Only appointment orders show the nickname row and the service time; the mode label
            // reads "预约".
            holder.tv_order_mode.setVisibility(View.VISIBLE);
            holder.ll_nickname.setVisibility(View.VISIBLE);
            holder.tv_server_time.setVisibility(View.VISIBLE);

            holder.tv_order_mode.setText("预约");
            holder.tv_nickname.setText(nickname);

            LXUtils.setRainbow(context, holder.tv_nickname, R.color.color_text_2, privilege);

            // The inner call parses server_at with the pattern "yyyy-MM-dd HH:mm:ss", and the
            // outer call formats the result as "MM月dd日 HH:mm", so the year and seconds are dropped
            // from the label.
            String serverTime = DateUtil.getDate("MM月dd日 HH:mm", DateUtil.getDate("yyyy-MM-dd HH:mm:ss", serverAt));
            holder.tv_server_time.setText("时间：" + serverTime);

        } else {

            // In every other mode the same label becomes a "新人" badge for new-user orders and is
            // hidden for the rest.
            if ("Y".equals(isNewUserOrder)) {
                holder.tv_order_mode.setVisibility(View.VISIBLE);
                holder.tv_order_mode.setText("新人");
            } else {
                holder.tv_order_mode.setVisibility(View.GONE);
            }

            holder.ll_nickname.setVisibility(View.GONE);
            holder.tv_server_time.setVisibility(View.GONE);
        }

        // 数量 | 价格
        holder.tv_num.setText(gameCount + " | ");
        holder.tv_price.setText("" + price);

        // iv_report gets its listener only in the else branch. When the note is empty the icon is
        // hidden, so a listener left on a recycled row cannot be tapped.
        if (StringUtil.isNull(orderNote)) {
            holder.ll_order_note.setVisibility(View.GONE);
            holder.iv_report.setVisibility(View.GONE);
        } else {
            holder.ll_order_note.setVisibility(View.VISIBLE);
            holder.iv_report.setVisibility(View.VISIBLE);

            holder.tv_order_note.setText("备注：" + orderNote);

            // 举报
            holder.iv_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The order's account_id and the fixed type "order_rob_report" go to
                        // onReport. This tap is not gated by is_rob.
                        listener.onReport(account_id, "order_rob_report");
                    }
                }
            });

        }

        // The first three branches cover orders that can no longer be grabbed: both icon buttons
        // are hidden and a grey status label shows. In "play_match" and "score_match" modes, taken
        // and cancelled orders both read "已结束".
        if ("true".equals(isRob)) {
            // 已抢
            holder.iv_order_voice.setVisibility(View.GONE);
            holder.iv_order_word.setVisibility(View.GONE);
            holder.tv_order_rob.setVisibility(View.VISIBLE);
            if ("play_match".equals(mode) || "score_match".equals(mode)) {
                holder.tv_order_rob.setText("已结束");
            } else {
                holder.tv_order_rob.setText("已接");
            }
            holder.tv_order_rob.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            holder.tv_order_rob.setTextColor(context.getResources().getColor(R.color.color_text_3));
        } else if ("delete".equals(isRob)) {
            // 已取消
            holder.iv_order_voice.setVisibility(View.GONE);
            holder.iv_order_word.setVisibility(View.GONE);
            holder.tv_order_rob.setVisibility(View.VISIBLE);
            if ("play_match".equals(mode) || "score_match".equals(mode)) {
                holder.tv_order_rob.setText("已结束");
            } else {
                holder.tv_order_rob.setText("已取消");
            }
            holder.tv_order_rob.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            holder.tv_order_rob.setTextColor(context.getResources().getColor(R.color.color_text_3));
        } else if ("smarting".equals(isRob)) {
            // 抢单中
            holder.iv_order_voice.setVisibility(View.GONE);
            holder.iv_order_word.setVisibility(View.GONE);
            holder.tv_order_rob.setVisibility(View.VISIBLE);
            holder.tv_order_rob.setText("抢单中");
            holder.tv_order_rob.setBackgroundResource(R.drawable.shape_bg_color_bg_r50);
            holder.tv_order_rob.setTextColor(context.getResources().getColor(R.color.color_text_3));
        } else {
            // 可抢

            if ("appointment".equals(mode)) {
                holder.iv_order_voice.setVisibility(View.GONE);
                holder.iv_order_word.setVisibility(View.GONE);
                holder.tv_order_rob.setVisibility(View.VISIBLE);
                holder.tv_order_rob.setText("接单");
            } else if ("play_match".equals(mode)) {
                if ("Y".equals(isNewUserOrder)) {
                    holder.iv_order_voice.setVisibility(View.GONE);
                    holder.iv_order_word.setVisibility(View.GONE);
                    holder.tv_order_rob.setVisibility(View.VISIBLE);
                    holder.tv_order_rob.setText("抢单");
                } else {
                    if ("Y".equals(only_voice_rob)) {
                        // 仅语音抢单
                        holder.tv_order_rob.setVisibility(View.GONE);
                        holder.iv_order_voice.setVisibility(View.VISIBLE);
                        holder.iv_order_word.setVisibility(View.GONE);
                    } else {
                        // 语音和文字抢单
                        holder.tv_order_rob.setVisibility(View.GONE);
                        holder.iv_order_voice.setVisibility(View.VISIBLE);
                        holder.iv_order_word.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.iv_order_voice.setVisibility(View.GONE);
                holder.iv_order_word.setVisibility(View.GONE);
                holder.tv_order_rob.setVisibility(View.VISIBLE);
                holder.tv_order_rob.setText("抢单");
            }

            // Applied after every grabbable sub-case, even where tv_order_rob is GONE, replacing
            // the grey style a recycled row may still carry.
            holder.tv_order_rob.setBackgroundResource(R.drawable.shape_bg_red_gradient_r50);
            holder.tv_order_rob.setTextColor(context.getResources().getColor(R.color.color_white));
        }

        // 文字
        holder.iv_order_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"true".equals(isRob) && !"delete".equals(isRob) && !"smarting".equals(isRob)) {
                    if (listener != null) {
                        listener.onOrderWord(orderItem);
                    }
                }
            }
        });

        // 语音
        holder.iv_order_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"true".equals(isRob) && !"delete".equals(isRob) && !"smarting".equals(isRob)) {
                    if (listener != null) {
                        listener.onOrderVoice(orderItem);
                    }
                }
            }
        });

        // 抢单
        holder.tv_order_rob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"true".equals(isRob) && !"delete".equals(isRob) && !"smarting".equals(isRob)) {
                    if (listener != null) {

                        // New-user orders go to onMatchNewbie with only the order number; all
                        // others go to onConfirm with the order number and the order's type.
                        if ("Y".equals(isNewUserOrder)) {
                            listener.onMatchNewbie(orderNo);
                        } else {
                            listener.onConfirm(orderNo, type);
                        }
                    }
                }
            }
        });

        // The activity strings fill the four tags in order. For example, a two-entry array shows
        // tags 1 and 2 with entries 0 and 1 and hides tags 3 and 4. Entries past the fourth are
        // not shown.
        JSONArray orderActivity = JsonUtils.getJsonArray(orderItem, "activity");
        if (orderActivity != null) {

            if (orderActivity.size() == 0) {
                holder.tv_order_activity_1.setVisibility(View.GONE);
                holder.tv_order_activity_2.setVisibility(View.GONE);
                holder.tv_order_activity_3.setVisibility(View.GONE);
                holder.tv_order_activity_4.setVisibility(View.GONE);
            } else if (orderActivity.size() == 1) {
                holder.tv_order_activity_1.setVisibility(View.VISIBLE);
                holder.tv_order_activity_2.setVisibility(View.GONE);
                holder.tv_order_activity_3.setVisibility(View.GONE);
                holder.tv_order_activity_4.setVisibility(View.GONE);

                holder.tv_order_activity_1.setText(JsonUtils.getJsonString(orderActivity, 0));
            } else if (orderActivity.size() == 2) {
                holder.tv_order_activity_1.setVisibility(View.VISIBLE);
                holder.tv_order_activity_2.setVisibility(View.VISIBLE);
                holder.tv_order_activity_3.setVisibility(View.GONE);
                holder.tv_order_activity_4.setVisibility(View.GONE);

                holder.tv_order_activity_1.setText(JsonUtils.getJsonString(orderActivity, 0));
                holder.tv_order_activity_2.setText(JsonUtils.getJsonString(orderActivity, 1));

            } else if (orderActivity.size() == 3) {
                holder.tv_order_activity_1.setVisibility(View.VISIBLE);
                holder.tv_order_activity_2.setVisibility(View.VISIBLE);
                holder.tv_order_activity_3.setVisibility(View.VISIBLE);
                holder.tv_order_activity_4.setVisibility(View.GONE);

                holder.tv_order_activity_1.setText(JsonUtils.getJsonString(orderActivity, 0));
                holder.tv_order_activity_2.setText(JsonUtils.getJsonString(orderActivity, 1));
                holder.tv_order_activity_3.setText(JsonUtils.getJsonString(orderActivity, 2));

            } else if (orderActivity.size() >= 4) {
                holder.tv_order_activity_1.setVisibility(View.VISIBLE);
                holder.tv_order_activity_2.setVisibility(View.VISIBLE);
                holder.tv_order_activity_3.setVisibility(View.VISIBLE);
                holder.tv_order_activity_4.setVisibility(View.VISIBLE);

                holder.tv_order_activity_1.setText(JsonUtils.getJsonString(orderActivity, 0));
                holder.tv_order_activity_2.setText(JsonUtils.getJsonString(orderActivity, 1));
                holder.tv_order_activity_3.setText(JsonUtils.getJsonString(orderActivity, 2));
                holder.tv_order_activity_4.setText(JsonUtils.getJsonString(orderActivity, 3));

            } else {
                holder.tv_order_activity_1.setVisibility(View.GONE);
                holder.tv_order_activity_2.setVisibility(View.GONE);
                holder.tv_order_activity_3.setVisibility(View.GONE);
                holder.tv_order_activity_4.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * 回调界面逻辑
     */
    public interface OnInterfaceListener {
        void onConfirm(String order_no, String type);

        void onOrderWord(JSONObject orderItem);

        void onOrderVoice(JSONObject orderItem);

        void onReport(String account_id, String type);

        void onMatchNewbie(String orderNo); // 接新用户单
    }

    /**
     * Read when a tap happens, not when the row is bound, so setting it after rows exist still
     * takes effect; while it is null, taps do nothing.
     */
    private OnInterfaceListener listener;

    // 回调初始化
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    class ViewHolder {

        @BindView(R.id.tv_order_type)
        TextView tv_order_type;
        @BindView(R.id.tv_order_mode)
        TextView tv_order_mode;
        @BindView(R.id.iv_game_thumb)
        ImageView iv_game_thumb;
        @BindView(R.id.tv_order_title)
        TextView tv_order_title;
        @BindView(R.id.tv_order_desc)
        TextView tv_order_desc;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.ll_nickname)
        LinearLayout ll_nickname;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_server_time)
        TextView tv_server_time;

        @BindView(R.id.ll_order_note)
        LinearLayout ll_order_note;
        @BindView(R.id.tv_order_note)
        TextView tv_order_note;
        @BindView(R.id.iv_report)
        ImageView iv_report;

        @BindView(R.id.iv_order_word)
        ImageView iv_order_word;
        @BindView(R.id.iv_order_voice)
        ImageView iv_order_voice;
        @BindView(R.id.tv_order_rob)
        TextView tv_order_rob;

        @BindView(R.id.tv_order_activity_1)
        TextView tv_order_activity_1;
        @BindView(R.id.tv_order_activity_2)
        TextView tv_order_activity_2;
        @BindView(R.id.tv_order_activity_3)
        TextView tv_order_activity_3;
        @BindView(R.id.tv_order_activity_4)
        TextView tv_order_activity_4;

        // 构造方法
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
