/*
 * Feeds an adapter view with review rows taken from a fastjson array of objects, one row per
 * element. getView reuses a recycled row and its ViewHolder when it can, reads the row's fields
 * through JsonUtils, then sets both text and visibility on every optional part, so nothing from a
 * recycled view's previous row survives. How the tags, fold footer and trailing spacer appear
 * depends on type, total/fold_num and come_from, which getView reads on each call. Taps go to
 * whatever OnCommentItemClickListener is set at click time.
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
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;

public class AdapterAppraiseList extends BaseAdapter {
    /**
     * The adapter's array, obtained from clone(). Count and rows come from it, and only setData
     * replaces it.
     */
    private JSONArray lists;
    private Context context;
    /**
     * Row count the fold footer is placed against, set by setFoldInfo. With the default 0 the
     * target position is -1, so the footer never shows.
     */
    private int total = 0;
    /**
     * Count shown in the fold footer. The value 0 hides the footer on every row.
     */
    private int fold_num = 0;
    /**
     * Only "commentList" changes behaviour: it shows the spacer under the last row.
     */
    private String come_from = "";
    /**
     * Only "personal_category" changes behaviour: it hides the title and forces the ll_label tag
     * row.
     */
    private String type = "";
    private OnCommentItemClickListener listener;

    /**
     * A null array throws NullPointerException at the clone call, so callers pass an empty array
     * when there is no data.
     */
    public AdapterAppraiseList(JSONArray lists, Context context) {
        this.lists = (JSONArray) lists.clone();
        this.context = context;
    }

    public AdapterAppraiseList(JSONArray lists, Context context, String comefrom) {
        this.lists = (JSONArray) lists.clone();
        this.context = context;
        come_from = comefrom;
    }

    /**
     * Replaces the rows and asks the attached view to re-render. setFoldInfo and setType make no
     * such call, so set them before this.
     */
    public void setData(JSONArray lists) {
        this.lists = (JSONArray) lists.clone();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element. position must lie in 0..getCount()-1.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift whenever rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates with attachToRoot false so the parent adds the row itself. The holder goes into
        // the tag so recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_appraise, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        final int id = JsonUtils.getJsonInteger(jsonObject, "id");
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        String title = JsonUtils.getJsonString(jsonObject, "title");
        String content = JsonUtils.getJsonString(jsonObject, "content");
        String commentat = JsonUtils.getJsonString(jsonObject, "comment_at");
        String is_vip = JsonUtils.getJsonString(jsonObject, "is_vip");
        int star = JsonUtils.getJsonInteger(jsonObject, "star");
        JSONArray tagArray = JsonUtils.getJsonArray(jsonObject, "tags");
        String reply_content = JsonUtils.getJsonString(jsonObject, "reply_content");
        final String is_reply = JsonUtils.getJsonString(jsonObject, "is_reply");
        JSONArray privilege = JsonUtils.getJsonArray(jsonObject, "privilege");
        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
        holder.tv_name.setText(nickname);
        LXUtils.setRainbow(context, holder.tv_name, R.color.color_text_1, privilege);
        if (StringUtil.isNotNull(content)) {
            holder.tv_content.setText(content);
            holder.tv_content.setVisibility(View.VISIBLE);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        if (StringUtil.isNotNull(commentat)) {
            holder.tv_time.setText(commentat);
            holder.tv_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_time.setVisibility(View.GONE);
        }
        // Only the exact string "Y" shows the VIP badge. Missing or other values hide it.
        if ("Y".equals(is_vip)) {
            holder.iv_vip.setVisibility(View.VISIBLE);
        } else {
            holder.iv_vip.setVisibility(View.GONE);
        }
        // Star is shown as an integer with ".0" appended; for example, star 4 gives "评价：4.0".
        holder.tv_star_desc.setText("评价：" + star + ".0");
        final int commentId = id;
        // type "personal_category" always hides the title and uses ll_label. Otherwise a non-empty
        // title is shown and the tags move to ll_label_two, while an empty title falls back to
        // ll_label.
        if ("personal_category".equals(type)) {
            holder.tv_game.setVisibility(View.GONE);
            initTagOne(holder, tagArray);
        } else {
            if (StringUtil.isNotNull(title)) {
                holder.tv_game.setVisibility(View.VISIBLE);
                holder.tv_game.setText(title);
                initTagTwo(holder, tagArray);
            } else {
                holder.tv_game.setVisibility(View.GONE);
                initTagOne(holder, tagArray);
            }
        }
        // The footer goes on row total-1, not on the last loaded row. With total 10 and fold_num
        // 3, row 9 shows "3条评价被折叠". If total exceeds the rows loaded, no row shows it.
        if (fold_num != 0 && position == total - 1) {
            holder.ll_fold.setVisibility(View.VISIBLE);
            holder.tv_fold.setText(fold_num + "条评价被折叠");
        } else {
            holder.ll_fold.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind, so a recycled view never keeps the previous
        // row's callback. listener is read at tap time, so setting it later still takes effect.
        holder.ll_fold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFoldClick();
                }
            }
        });
        if (StringUtil.isNotNull(reply_content)) {
            holder.ll_reply_content.setVisibility(View.VISIBLE);
            holder.tv_reply_content.setText("大神回复：" + reply_content);
        } else {
            holder.ll_reply_content.setVisibility(View.GONE);
        }
        // Uses lists.size() rather than total, so the spacer follows the actual last row.
        if (position == lists.size() - 1 && "commentList".equals(come_from)) {
            holder.view_empty.setVisibility(View.VISIBLE);
        } else {
            holder.view_empty.setVisibility(View.GONE);
        }
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows whose is_reply is exactly "N" report taps. commentId is this row's
                // "id" value, captured for this bind.
                if ("N".equals(is_reply)) {
                    if (listener != null) {
                        listener.onItemClick(commentId);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Fills ll_label with up to three tags and hides ll_label_two, so only one tag row is visible.
     * " · " follows every shown tag except the last, and tags past the third are dropped; for
     * example, [a, b, c, d] gives "a · ", "b · ", "c".
     */
    private void initTagOne(ViewHolder holder, JSONArray tag) {
        holder.ll_label_two.setVisibility(View.GONE);
        if (tag == null || tag.size() == 0) {
            holder.ll_label.setVisibility(View.GONE);
        } else {
            holder.ll_label.setVisibility(View.VISIBLE);
            if (tag.size() == 1) {
                holder.tv_label_1.setVisibility(View.VISIBLE);
                holder.tv_label_2.setVisibility(View.GONE);
                holder.tv_label_3.setVisibility(View.GONE);
                holder.tv_label_1.setText(JsonUtils.getJsonString(tag, 0));
            } else if (tag.size() == 2) {
                holder.tv_label_1.setVisibility(View.VISIBLE);
                holder.tv_label_2.setVisibility(View.VISIBLE);
                holder.tv_label_3.setVisibility(View.GONE);
                holder.tv_label_1.setText(JsonUtils.getJsonString(tag, 0) + " · ");
                holder.tv_label_2.setText(JsonUtils.getJsonString(tag, 1));
            } else if (tag.size() >= 3) {
                holder.tv_label_1.setVisibility(View.VISIBLE);
                holder.tv_label_2.setVisibility(View.VISIBLE);
                holder.tv_label_3.setVisibility(View.VISIBLE);
                holder.tv_label_1.setText(JsonUtils.getJsonString(tag, 0) + " · ");
                holder.tv_label_2.setText(JsonUtils.getJsonString(tag, 1) + " · ");
                holder.tv_label_3.setText(JsonUtils.getJsonString(tag, 2));
            }
        }
    }

    /**
     * Applies the same rules as initTagOne to ll_label_two and hides ll_label instead. getView
     * uses it only when a title is shown.
     */
    private void initTagTwo(ViewHolder holder, JSONArray tag) {
        holder.ll_label.setVisibility(View.GONE);
        if (tag == null || tag.size() == 0) {
            holder.ll_label_two.setVisibility(View.GONE);
        } else {
            holder.ll_label_two.setVisibility(View.VISIBLE);
            if (tag.size() == 1) {
                holder.tv_label_two_1.setVisibility(View.VISIBLE);
                holder.tv_label_two_2.setVisibility(View.GONE);
                holder.tv_label_two_3.setVisibility(View.GONE);
                holder.tv_label_two_1.setText(JsonUtils.getJsonString(tag, 0));
            } else if (tag.size() == 2) {
                holder.tv_label_two_1.setVisibility(View.VISIBLE);
                holder.tv_label_two_2.setVisibility(View.VISIBLE);
                holder.tv_label_two_3.setVisibility(View.GONE);
                holder.tv_label_two_1.setText(JsonUtils.getJsonString(tag, 0) + " · ");
                holder.tv_label_two_2.setText(JsonUtils.getJsonString(tag, 1));
            } else if (tag.size() >= 3) {
                holder.tv_label_two_1.setVisibility(View.VISIBLE);
                holder.tv_label_two_2.setVisibility(View.VISIBLE);
                holder.tv_label_two_3.setVisibility(View.VISIBLE);
                holder.tv_label_two_1.setText(JsonUtils.getJsonString(tag, 0) + " · ");
                holder.tv_label_two_2.setText(JsonUtils.getJsonString(tag, 1) + " · ");
                holder.tv_label_two_3.setText(JsonUtils.getJsonString(tag, 2));
            }
        }
    }

    /**
     * Fields stay package-private because the binding class assigns them directly. One holder
     * lives in each inflated row's tag.
     */
    class ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_star_desc)
        TextView tv_star_desc;
        @BindView(R.id.ll_label)
        LinearLayout ll_label;
        @BindView(R.id.tv_label_1)
        TextView tv_label_1;
        @BindView(R.id.tv_label_2)
        TextView tv_label_2;
        @BindView(R.id.tv_label_3)
        TextView tv_label_3;
        @BindView(R.id.ll_label_two)
        LinearLayout ll_label_two;
        @BindView(R.id.tv_label_two_1)
        TextView tv_label_two_1;
        @BindView(R.id.tv_label_two_2)
        TextView tv_label_two_2;
        @BindView(R.id.tv_label_two_3)
        TextView tv_label_two_3;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_game)
        TextView tv_game;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_vip)
        ImageView iv_vip;
        @BindView(R.id.ll_reply_content)
        LinearLayout ll_reply_content;
        @BindView(R.id.tv_reply_content)
        TextView tv_reply_content;
        @BindView(R.id.tv_fold)
        TextView tv_fold;
        @BindView(R.id.ll_fold)
        LinearLayout ll_fold;
        @BindView(R.id.view_empty)
        View view_empty;

        /**
         * Fills every field from view, and throws if item_layout_appraise lacks a required id.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only stores the values. A list already drawn shows them after its next getView calls, for
     * example after setData.
     */
    public void setFoldInfo(int total, int fold_num) {
        this.total = total;
        this.fold_num = fold_num;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null is allowed: both click handlers check for it and then do nothing.
     */
    public void setOnCommentItemClickListener(OnCommentItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * onItemClick receives the tapped row's "id" value, not its position. onFoldClick fires from
     * the fold footer.
     */
    public interface OnCommentItemClickListener {
        void onItemClick(int item);

        void onFoldClick();
    }
}
