/*
 * Feeds an AdapterView from a JSON array of comment records, one row per record. Each row shows an
 * avatar, the nickname with badges, a time, a like count, an optional picture and the comment
 * text; for replies the text starts with a tappable reply prefix. getView reuses a row's
 * ViewHolder through the view tag and sets visibility, text and listeners again on each call.
 * Likes, row taps and confirmed deletes are not handled here but sent as Messages with what codes
 * 2129, 2121 and 2128 to the Handler passed to the constructor. Avatar and reply-name taps open
 * InfoActivity with the account id as a string extra.
 */
package net.welvetec.mixin.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupDelete;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

public class AdapterAppraiseMoments extends BaseAdapter {

    /**
     * Comment records shown by the list. This may be null, which getCount treats as an empty list.
     */
    private JSONArray lists;
    private Context context;
    /**
     * Receives the like, row-tap and delete Messages. It may be null, in which case those messages
     * are not sent.
     */
    private Handler handler;
    /**
     * Id of the record last long-pressed while deletion was allowed. All rows share it, and it is
     * read when the delete popup is confirmed.
     */
    private int id_cur;

    public AdapterAppraiseMoments(JSONArray lists, Context context, Handler handler) {
        this.lists = lists;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an id changes whenever records are inserted or removed
        // before that position.
        return i;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated against the parent without being attached and gets a ViewHolder
        // stored as its tag. Recycled rows get that holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_appraise_moments, viewGroup,
                    false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every field is read through JsonUtils. The final ones are captured by the listeners
        // created below for this row.
        final JSONObject jsonObject = JsonUtils.getJsonObject(lists, position);
        final int id = JsonUtils.getJsonInteger(jsonObject, "id");
        final int accountId = JsonUtils.getJsonInteger(jsonObject, "account_id");
        String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        final int replyAccountId = JsonUtils.getJsonInteger(jsonObject, "to_account_id");
        final String toNickname = JsonUtils.getJsonString(jsonObject, "to_nickname");
        final String content = JsonUtils.getJsonString(jsonObject, "content");
        String commentAt = JsonUtils.getJsonString(jsonObject, "comment_at");
        final String likedNum = JsonUtils.getJsonString(jsonObject, "liked_num");
        final String isLiked = JsonUtils.getJsonString(jsonObject, "is_liked");
        final String isReply = JsonUtils.getJsonString(jsonObject, "is_reply");
        final String canDelete = JsonUtils.getJsonString(jsonObject, "can_delete");
        final String picture = JsonUtils.getJsonString(jsonObject, "picture");

        JSONArray privilege = JsonUtils.getJsonArray(jsonObject, "privilege");

        LXUtils.setImageCircle(context, LXUtils.convertUrl(avatar, 40, true), R.mipmap.ic_register_avatar_male_s,
                viewHolder.im_head_pic);
        // The thumbnail uses GONE rather than an empty image, so a recycled row that had a picture
        // does not keep its space.
        if (StringUtil.isNotNull(picture)) {
            viewHolder.iv_thunm.setVisibility(View.VISIBLE);
            LXUtils.setImage(context, LXUtils.convertUrl(picture, 60, true), viewHolder.iv_thunm);
        } else {
            viewHolder.iv_thunm.setVisibility(View.GONE);
        }

        // Avatar taps open InfoActivity for the commenter, and ClickUtils.isFastClick drops
        // repeated taps.
        viewHolder.im_head_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, InfoActivity.class);
                intent.putExtra("account_id", accountId + "");
                context.startActivity(intent);
            }
        });
        viewHolder.tv_name.setText(nickname);
        // 彩虹昵称
        LXUtils.setRainbow(context, viewHolder.tv_name, R.color.color_text_1, privilege);
        // setBadge sets the official icon and the VIP block for this record.
        setBadge(context, viewHolder, jsonObject);

        if (StringUtil.isNotNull(commentAt)) {
            viewHolder.tv_time.setText(commentAt);
            viewHolder.tv_time.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_time.setVisibility(View.GONE);
        }

        // A like count of "0" shows as empty text. Any other string, such as "12", is shown
        // unchanged.
        viewHolder.tv_click_num.setText("0".equals(likedNum) ? "" : likedNum);

        // 点赞信息
        if ("Y".equals(isLiked)) {
            // Liked rows (is_liked "Y") use icon_likes_y with red count text; all others use
            // icon_likes_n with color_text_1. Both branches set the icon and the color, so a
            // recycled row is fully reset.
            viewHolder.im_click.setImageResource(R.drawable.icon_likes_y);
            viewHolder.tv_click_num.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            viewHolder.im_click.setImageResource(R.drawable.icon_likes_n);
            viewHolder.tv_click_num.setTextColor(context.getResources().getColor(R.color.color_text_1));
        }
        viewHolder.im_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler == null) {
                    return;
                }
                // The like message (what 2129) carries the record id, its list position, and the
                // like status and count as they were when the row was bound.
                Message message = new Message();
                message.what = 2129;

                JSONObject json = new JSONObject();
                json.put("item_id", id);
                json.put("item_position", position);
                json.put("item_click_status", isLiked);
                json.put("item_liked_num", likedNum);

                message.obj = json;
                handler.sendMessage(message);
            }
        });
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (StringUtil.isNotNull(content)) {
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            // Replies are built as "回复: " + to_nickname + two spaces + content, and only the
            // prefix and nickname are made tappable and blue.
            if ("Y".equals(isReply)) {
                spannableStringBuilder.append("回复: " + toNickname + "  " + content);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(context, InfoActivity.class);
                        intent.putExtra("account_id", replyAccountId + "");
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);//设置超链接无下划线
                    }
                };
                // The span ends at toNickname.length() + 4 because the prefix "回复: " is four
                // characters. For a to_nickname of "abc" it covers indices 0 to 7: the prefix and
                // the name, but not the spaces or the content.
                spannableStringBuilder.setSpan(clickableSpan, 0, toNickname.length() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.color_blue));
                spannableStringBuilder.setSpan(foregroundColorSpan, 0, toNickname.length() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // LinkMovementMethod is what delivers taps to the ClickableSpan. It is set again
                // on every bind because the plain-comment branch removes it.
                viewHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                // The TextView now consumes touches itself, so taps outside the span and
                // long-presses on the text are forwarded to ll_item, whose own listeners would
                // otherwise never fire.
                final View itemView = viewHolder.ll_item;
                viewHolder.tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the nickname is handled by its span; other taps act as a row tap.
                        if (((TextView) v).getSelectionStart() < 0) {
                            // LinkMovementMethod selects the span's range when a touch lands on it
                            // and clears the selection otherwise. A negative selection start
                            // therefore means the tap missed the nickname.
                            itemView.performClick();
                        }
                    }
                });
                viewHolder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return itemView.performLongClick();
                    }
                });

                viewHolder.tv_content.setText(spannableStringBuilder);
            } else {
                // Plain comments undo what a recycled reply row set up: no link handling and no
                // click or long-click handling on the text itself.
                viewHolder.tv_content.setMovementMethod(null);
                viewHolder.tv_content.setClickable(false);
                viewHolder.tv_content.setLongClickable(false);
                viewHolder.tv_content.setText(content);
            }
        } else {
            viewHolder.tv_content.setVisibility(View.GONE);
        }
        // Row taps send the whole record as the message object, with what 2121.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler == null) {
                    return;
                }
                Message message = new Message();
                message.what = 2121;
                message.obj = jsonObject;
                handler.sendMessage(message);
            }
        });
        // A long-press always consumes the event, but only records with can_delete "Y" open
        // PopupDelete. Confirming sends what 2128 with the id in arg1.
        viewHolder.ll_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if ("Y".equals(canDelete)) {
                    // The id is stored in the shared field before the popup appears, so confirming
                    // sends the id of the row long-pressed most recently.
                    id_cur = id;
                    PopupDelete popupDelete = new PopupDelete(context);
                    popupDelete.show();
                    popupDelete.setOnConfirmListener(new PopupDelete.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            Message message = new Message();
                            message.what = 2128;
                            message.arg1 = id_cur;
                            // The handler is checked only when the user confirms, so with a null
                            // handler the popup still shows but nothing is sent.
                            if (handler != null) {
                                handler.sendMessage(message);
                            }
                        }
                    });
                }
                return true;
            }
        });
        return view;
    }

    /**
     * The official icon shows only when is_authority is "Y", and the VIP block shows when
     * vip_thumb is present. The VIP image and badge text are set even when the block is hidden.
     */
    private void setBadge(Context context, ViewHolder viewHolder, JSONObject jsonObject) {
        String isAuthority = JsonUtils.getJsonString(jsonObject, "is_authority");
        String vipThumb = JsonUtils.getJsonString(jsonObject, "vip_thumb");
        String vipBadge = JsonUtils.getJsonString(jsonObject, "vip_badge");

        viewHolder.iv_official.setVisibility("Y".equals(isAuthority) ? View.VISIBLE : View.GONE);
        viewHolder.ll_vip.setVisibility(StringUtil.isNotNull(vipThumb) ? View.VISIBLE : View.GONE);
        LXUtils.setImage(context, LXUtils.convertUrl(vipThumb, 36, true), viewHolder.iv_vip);
        viewHolder.tv_vip.setText(vipBadge);
    }

    /**
     * Row views are bound by ButterKnife through the generated
     * AdapterAppraiseMoments$ViewHolder_ViewBinding, so every id must exist in
     * item_layout_appraise_moments.
     */
    class ViewHolder {

        @BindView(R.id.im_head_pic)
        ImageView im_head_pic;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.im_click)
        ImageView im_click;
        @BindView(R.id.tv_click_num)
        TextView tv_click_num;
        @BindView(R.id.iv_official)
        ImageView iv_official;
        @BindView(R.id.ll_vip)
        RelativeLayout ll_vip;
        @BindView(R.id.iv_vip)
        ImageView iv_vip;
        @BindView(R.id.tv_vip)
        TextView tv_vip;
        @BindView(R.id.iv_thunm)
        LXCustomRoundAngleImageView iv_thunm;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
