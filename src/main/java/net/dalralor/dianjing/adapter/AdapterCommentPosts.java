/*
 * Feeds a list of InfoComment records to a list view, one inflated comment row per record, and
 * turns taps on parts of a row into callbacks. getView inflates a new row or reuses a recycled
 * one, and keeps the row's views in a ViewHolder bound through Butter Knife. It then fills in the
 * avatar, name, badges, time, likes, text, image and reply count from the record. Every optional
 * element is explicitly shown or hidden on each bind, because a recycled row still carries the
 * previous item's state. All callbacks go to the single OnInterfaceListener set through
 * setInterfaceListener; until one is set, taps do nothing.
 */
package net.dalralor.dianjing.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.InfoComment;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;

public class AdapterCommentPosts extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list; getCount treats a null list as zero
     * rows.
     */
    private List<InfoComment> lists = new ArrayList<>();
    private Context context;
    private OnInterfaceListener listener;

    public AdapterCommentPosts(List<InfoComment> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params and leaves attachment to the list view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_comment_posts, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // For a recycled row, the holder saved in the tag spares repeating the view lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        final InfoComment comment = lists.get(position);

        ///////设置头像
        if (position == 0){
            // The first row has no divider above it; every other row shows one.
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        LXUtils.setImageCircle(context, comment.avatar, R.mipmap.ic_register_man, holder.im_head_pic);

        ///////titile标题
        holder.tv_name.setText(comment.nickname);
        LXUtils.setRainbow(context, holder.tv_name, R.color.color1, comment.privilege);

        ///////VIP等级
        setBadge(context,holder, comment);

        ///////发布时间
        if (StringUtil.isNotNull(comment.comment_at)) {
            // Shown only when a comment time is present; DateUtil formats it for display.
            holder.tv_time.setText(DateUtil.friendly_time(comment.comment_at));
            holder.tv_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_time.setVisibility(View.GONE);
        }

        ////点赞点击量
        setLike(comment.is_liked, comment.liked_num, holder.im_click, holder.tv_click_num);

        ///////单图
        if (StringUtil.isNotNull(comment.content)) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(comment.content);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        if (StringUtil.isNotNull(comment.picture)) {
            holder.ll_single_all.setVisibility(View.VISIBLE);

            // Only an all-lowercase or all-uppercase ".gif" ending shows the GIF marker; "x.Gif"
            // does not.
            if (comment.picture.endsWith(".gif") || comment.picture.endsWith(".GIF")) {
                holder.iv_img_status.setVisibility(View.VISIBLE);
            } else {
                holder.iv_img_status.setVisibility(View.GONE);
            }
            LXUtils.setImage(context, comment.picture, holder.iv_picture);
        } else {
            holder.ll_single_all.setVisibility(View.GONE);
        }

        ///////回复
        if (StringUtil.isNull(comment.reply_num) || "0".equals(comment.reply_num)) {
            // A missing count or "0" hides the reply link; "3" shows it as 共3条回复.
            holder.ll_reply.setVisibility(View.GONE);
        } else {
            holder.ll_reply.setVisibility(View.VISIBLE);
            holder.tv_reply_num.setText("共" + comment.reply_num + "条回复");
        }


        // Listeners are replaced on every bind and capture this row's comment, so a recycled view
        // reports the item it shows now, not an earlier one.
        holder.im_head_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserInfo(comment);
                }
            }
        });


        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLiked(comment);
                }
            }
        });

        // A tap on the reply-count area reports onAppraise, while a tap on ll_appraise reports
        // onReplyItem below.
        holder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAppraise(comment);
                }
            }
        });

        holder.ll_appraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyItem(comment);
                }
            }
        });
        // Returning true consumes the long press, so the click listener on the same view does not
        // also fire.
        holder.ll_appraise.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDelete(comment);
                }
                return true;
            }
        });

        holder.iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImgPreview(comment);
                }
            }
        });
        return convertView;
    }



    /**
     * "Y" in is_liked selects the liked icon and a red count; any other value, null included,
     * gives the unliked look. The count is hidden when it is missing or "0" and otherwise shown as
     * given, e.g. "12".
     */
    private void setLike(String is_liked, String liked_num, ImageView im_click, TextView tv_click_num) {

        if ("Y".equals(is_liked)) {
            im_click.setImageResource(R.drawable.icon_likes_y);
            tv_click_num.setTextColor(context.getResources().getColor(R.color.color_red));

        } else {
            im_click.setImageResource(R.drawable.icon_likes_n);
            tv_click_num.setTextColor(context.getResources().getColor(R.color.color1));
        }

        if (StringUtil.isNull(liked_num) || "0".equals(liked_num)) {
            tv_click_num.setVisibility(View.GONE);
        } else {
            tv_click_num.setVisibility(View.VISIBLE);
            tv_click_num.setText(liked_num);
        }
    }

    /**
     * The official badge appears only when is_authority is "Y". The VIP area is hidden when
     * vip_thumb is missing, but its image and badge text are still assigned on every bind.
     */
    private void setBadge(Context context,ViewHolder holder, InfoComment comment) {
        ///////V认证大家
        holder.iv_official.setVisibility("Y".equals(comment.is_authority) ? View.VISIBLE : View.GONE);

        ///////VIP等级
        holder.ll_vip.setVisibility(StringUtil.isNotNull(comment.vip_thumb) ? View.VISIBLE : View.GONE);
        LXUtils.setImage(context,comment.vip_thumb,holder.iv_vip);
        holder.tv_vip.setText(comment.vip_badge);
    }

	
    /**
     * Field names and ids must match those assigned in AdapterCommentPosts$ViewHolder_ViewBinding.
     * The fields are package-private so that class can write to them.
     */
    class ViewHolder {
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.im_head_pic)
        ImageView im_head_pic;
        @BindView(R.id.tv_name)
        TextView tv_name;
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
        ImageView iv_picture;
        @BindView(R.id.iv_img_status)
        ImageView iv_img_status;
        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.ll_click)
        LinearLayout ll_click;
        @BindView(R.id.im_click)
        ImageView im_click;
        @BindView(R.id.tv_click_num)
        TextView tv_click_num;
        @BindView(R.id.ll_reply)
        LinearLayout ll_reply;
        @BindView(R.id.tv_reply_num)
        TextView tv_reply_num;
        @BindView(R.id.ll_appraise)
        LinearLayout ll_appraise;

        public ViewHolder(View view) {
            // Fills every annotated field from the row and fails at once if the layout lacks one
            // of the ids.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Can be called before or after rows appear, because the click handlers read the field at tap
     * time.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    /**
     * Each method receives the comment of the row that was touched.
     */
    public interface OnInterfaceListener {
        void onDelete(InfoComment infoComment);//长按删除
        void onAppraise(InfoComment infoComment);//评论回复
        void onReplyItem(InfoComment infoComment);//点击回复
        void onUserInfo(InfoComment infoComment);//头像
        void onLiked(InfoComment infoComment);//点赞
        void onImgPreview(InfoComment infoComment);//预览图
    }
}
