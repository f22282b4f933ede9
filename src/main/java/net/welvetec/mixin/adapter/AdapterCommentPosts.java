/*
 * Renders comment rows from a fastjson array, one JSONObject per row, showing its author, badges,
 * time, text, optional picture, like state and up to two reply previews. getView reads each field
 * through JsonUtils with fallback defaults, then sets the views of a recycled ViewHolder that
 * ButterKnife fills. Each tap target passes the row's JSONObject to the registered
 * OnInterfaceListener, and a tap does nothing when no listener is set. setData replaces the array
 * and redraws the list.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;
import net.welvetec.mixin.widget.LXListView;

/**
 *  @文件名：     AdapterCommentPosts
 *  @描述：        评论适配器
 */

public class AdapterCommentPosts extends BaseAdapter {
    private Context context;
    /**
     * Holds the array returned by clone() of the caller's array, not the caller's reference
     * itself.
     */
    private JSONArray lists = new JSONArray();
    private OnInterfaceListener listener;

    public AdapterCommentPosts(Context context, JSONArray array) {
        this.context = context;
        this.lists = (JSONArray) array.clone();
    }

    /**
     * Replaces the rows with the clone of the new array, then asks the list to redraw.
     */
    public void setData(JSONArray array) {
        this.lists = (JSONArray) array.clone();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows.
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Marked as needing API level 19 (KITKAT) or higher, so lint flags calls from code that may
     * run on older versions.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A newly inflated row gets a holder stored in its tag, and a recycled row reuses that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_comment_posts, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final JSONObject object = JsonUtils.getJsonObject(lists,position);
        String avatar = JsonUtils.getJsonString(object, "avatar");
        String nickname = JsonUtils.getJsonString(object, "nickname");
        String comment_at = JsonUtils.getJsonString(object, "comment_at");
        String content = JsonUtils.getJsonString(object, "content");
        // Missing like, reply and hot fields fall back to "N" or "0", which the checks below treat
        // as off or empty.
        String is_liked = JsonUtils.getJsonString(object, "is_liked", "N");
        String liked_num = JsonUtils.getJsonString(object, "liked_num", "0");
        String picture = JsonUtils.getJsonString(object, "picture");
        String reply_num = JsonUtils.getJsonString(object, "reply_num","0");
        //处理评论数据
        final JSONArray list_reply = getLists(JsonUtils.getJsonArray(object, "reply_list"));
        String is_hot = JsonUtils.getJsonString(object, "is_hot","N");
        JSONArray privilege = JsonUtils.getJsonArray(object,"privilege");

        // Each view state is set in both branches, because a recycled row still carries the
        // previous row's visibility.
        if ("Y".equals(is_hot)) {
            holder.iv_hot.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hot.setVisibility(View.GONE);
        }

        //头像
        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true),
                R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
        //昵称
        holder.tv_nickname.setText(nickname);
        // The nickname color depends on the privilege array, with color_text_1 given as the base
        // color.
        LXUtils.setRainbow(context, holder.tv_nickname,R.color.color_text_1,privilege);
        //徽章
        setBadge(context,holder,object);
        //发布时间
        if (StringUtil.isNotNull(comment_at)) {
            holder.tv_time.setText(DateUtil.friendly_time(comment_at));
            holder.tv_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_time.setVisibility(View.GONE);
        }

        //点赞
        setLike(is_liked, liked_num, holder.iv_likes, holder.tv_likes);

        //动态文字内容
        if (StringUtil.isNotNull(content)) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(content);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }

        //图片内容
        if (StringUtil.isNotNull(picture)) {
            holder.ll_single_all.setVisibility(View.VISIBLE);
            // Only the lower-case and upper-case ".gif" endings show the animated marker. A
            // mixed-case ".Gif" does not.
            if (picture.endsWith(".gif") || picture.endsWith(".GIF")) {
                holder.iv_img_status.setVisibility(View.VISIBLE);
            } else {
                holder.iv_img_status.setVisibility(View.GONE);
            }
            LXUtils.setImage(context, LXUtils.convertUrl(picture, 60, true), holder.iv_picture);
        } else {
            holder.ll_single_all.setVisibility(View.GONE);
        }

        //显示评论
        if (StringUtil.isNull(reply_num) || "0".equals(reply_num)) {
            holder.ll_reply.setVisibility(View.GONE);
        } else {
            holder.ll_reply.setVisibility(View.VISIBLE);
            // A new nested adapter is created on every bind for this row's preview replies.
            AdapterReplyLlist adapter = new AdapterReplyLlist(context, list_reply);
            holder.lv_reply.setAdapter(adapter);
            // For example, reply_num "5" shows "查看5条评论", while "2" hides the link because both
            // replies already appear in the preview.
            if (LXUtils.getInteger(reply_num, 0) > 2) {
                holder.tv_reply_num.setVisibility(View.VISIBLE);
                holder.tv_reply_num.setText("查看" + reply_num + "条评论");
            } else {
                holder.tv_reply_num.setVisibility(View.GONE);
            }
            // A tap on a preview reply and a tap on the reply block both send the row's comment to
            // onAppraise.
            holder.lv_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.onAppraise(object);
                    }
                }
            });
            //查询更多评论
            holder.ll_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAppraise(object);
                    }
                }
            });
        }

        //用户详情
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserInfo(object);
                }
            }
        });

        holder.ll_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserInfo(object);
                }
            }
        });

        //点赞接口
        holder.ll_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLiked(object);
                }
            }
        });
        //评论
        holder.ll_appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyItem(object);
                }
            }
        });
        //长按删除
        // Returning true consumes the long press, so the plain click does not also fire
        // onReplyItem.
        holder.ll_appraise.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDelete(object);
                }
                return true;
            }
        });
        // A tap on the picture asks the listener to preview the image of this row's comment.
        holder.iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImgPreview(object);
                }
            }
        });
        return convertView;
    }

    /**
     * Walks the whole array but adds only indices 0 and 1, so an array of five yields two entries
     * and an empty array yields an empty one.
     */
    private JSONArray getLists(JSONArray arr) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < arr.size(); i++) {
            if (i < 2) {
                list.add(JsonUtils.getJsonObject(arr, i));
            }
        }
        return list;
    }
    private void addJson(JSONArray list, String nickname, String to_nickname, String has_picture, String content) {
        JSONObject object = new JSONObject();
        object.put("nickname", nickname);
        object.put("to_nickname", to_nickname);
        object.put("has_picture", has_picture);
        object.put("content", content);
        list.add(object);
    }


    //点赞接口
    private void setLike(String is_liked, String liked_num, ImageView iv, TextView tv) {
        // "Y" shows the filled icon with red text. Any other value shows the outline icon with the
        // normal text color.
        if ("Y".equals(is_liked)) {
            iv.setImageResource(R.drawable.icon_likes_y);
            tv.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            iv.setImageResource(R.drawable.icon_likes_n);
            tv.setTextColor(context.getResources().getColor(R.color.color_text_1));
        }

        // A count of "0" or a missing count leaves the text empty, so no number appears next to
        // the icon.
        if (!StringUtil.isNull(liked_num) && !"0".equals(liked_num)) {
            tv.setText(liked_num);
        } else {
            tv.setText("");
        }
    }
    /**
     * The official mark shows only when is_authority is "Y". The VIP badge shows when vip_thumb is
     * non-empty.
     */
    private void setBadge(Context context,final ViewHolder holder, JSONObject object) {
        String is_authority = JsonUtils.getJsonString(object,"is_authority","N");
        String vip_thumb = JsonUtils.getJsonString(object,"vip_thumb");
        String vip_badge = JsonUtils.getJsonString(object,"vip_badge");

        holder.iv_official.setVisibility(("Y".equals(is_authority)) ? View.VISIBLE : View.GONE);

        holder.ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);
        // The VIP image load and text are set even when the badge is hidden.
        LXUtils.setImage(context, LXUtils.convertUrl(vip_thumb, 36, true), holder.iv_vip);
        holder.tv_vip.setText(vip_badge);
    }
    class ViewHolder {
        @BindView(R.id.iv_hot)
        ImageView iv_hot;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.ll_nickname)
        LinearLayout ll_nickname;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.iv_official)
        ImageView iv_official;
        @BindView(R.id.ll_vip)
        RelativeLayout ll_vip;
        @BindView(R.id.iv_vip)
        ImageView iv_vip;
        @BindView(R.id.tv_vip)
        TextView tv_vip;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.ll_single_all)
        RelativeLayout ll_single_all;
        @BindView(R.id.iv_picture)
        LXCustomRoundAngleImageView iv_picture;
        @BindView(R.id.iv_img_status)
        ImageView iv_img_status;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.ll_likes)
        LinearLayout ll_likes;
        @BindView(R.id.iv_likes)
        ImageView iv_likes;
        @BindView(R.id.tv_likes)
        TextView tv_likes;
        @BindView(R.id.ll_reply)
        LinearLayout ll_reply;
        @BindView(R.id.lv_reply)
        LXListView lv_reply;
        @BindView(R.id.tv_reply_num)
        TextView tv_reply_num;
        @BindView(R.id.ll_appraise)
        LinearLayout ll_appraise;
        public ViewHolder(View view) {
            // The Unbinder that bind returns is not kept.
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Only one listener is kept. A later call replaces the earlier one, and passing null turns off
     * all callbacks.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
    /**
     * Each callback receives the full comment JSONObject of the row that was tapped.
     */
    public interface OnInterfaceListener {
        void onLiked(JSONObject object);          //点赞
        void onAppraise(JSONObject object);       //评论
        void onDelete(JSONObject object);         //删除评论
        void onImgPreview(JSONObject object);     //图片预览
        void onReplyItem(JSONObject object);      //回复评论
        void onUserInfo(JSONObject object);       //查看用户详情
    }
}
