/*
 * Renders team chat messages in a RecyclerView, turning each InfoMessage's json into either a chat
 * or emoji row with avatar, seat image, nickname and badges, or an announcement row. The adapter
 * keeps its own shallow copy of the caller's list, replaced through setData. Taps and long presses
 * on the avatar, nickname and message text, and taps on @-mention spans, are reported to the
 * OnInterfaceListener set with setInterfaceListener. Dice emojis run a timed sequence: a dismiss
 * timer on the InfoMessage ends the rolling image, onStopEmojis shows the result image with its
 * end animation, and each step calls notifyDataSetChanged so rows rebind.
 */
package net.welvetec.mixin.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoBadge;
import net.welvetec.mixin.bean.InfoMessage;
import net.welvetec.mixin.utils.FaceManager;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;
import net.welvetec.mixin.widget.span.AtUtils;
import net.welvetec.mixin.widget.span.MyLinkMovementMethod;
import net.welvetec.mixin.widget.span.Person;

/**
 * @des 渲染内容
 */
public class AdapterMsgTeamList extends RecyclerView.Adapter<AdapterMsgTeamList.ViewHolder> {

    /**
     * Callbacks for row gestures. onTeamUserInfo has two forms: one takes the whole message for
     * avatar and nickname taps, the other takes an account id for mention taps.
     */
    public interface OnInterfaceListener {
        void onTeamUserInfo(InfoMessage message);

        void onTeamUserInfo(int accountID);

        void onTeamCallUser(int accountID, String nickname);

        void onTeamCopyInfo(InfoMessage message);
    }

    private OnInterfaceListener listener;
    private Activity context;
    /**
     * Always holds an ArrayList.clone copy, so adding to or removing from the caller's list
     * changes nothing here until setData; the InfoMessage objects themselves are shared.
     */
    private List<InfoMessage> lists = new ArrayList<>();

    public AdapterMsgTeamList(Activity context, ArrayList<InfoMessage> list) {
        this.context = context;
        this.lists = (List<InfoMessage>) list.clone();
    }

    //设置数据，，每次调用notifyDataSetChanged的时候会更新一次UI
    public void setData(ArrayList<InfoMessage> list) {
        // notifyDataSetChanged makes onBindViewHolder run again for each visible row, including
        // the dice timing checks.
        this.lists = (List<InfoMessage>) list.clone();
        notifyDataSetChanged();
    }

    //解析徽章
    private List<InfoBadge> getBadges(JSONObject object) {
        // Every branch requires a thumb that StringUtil.isNotNull accepts, so badges without one
        // are dropped, and the type only picks the layout. For example, {type: guard, thumb: x}
        // gets the guard layout, while an unknown type with a thumb gets the default layout.
        List<InfoBadge> list = new ArrayList<>();
        JSONArray badge = JsonUtils.getJsonArray(object, "badge");
        for (int i = 0; i < badge.size(); i++) {
            JSONObject bage = JsonUtils.getJsonObject(badge, i);
            String type = JsonUtils.getJsonString(bage, "type");
            String value = JsonUtils.getJsonString(bage, "title");
            String thumb = JsonUtils.getJsonString(bage, "thumb");
            InfoBadge.Builder builder = new InfoBadge.Builder();
            if ("vip".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(value).layout(R.layout.layout_badge_vip_msg);
                list.add(builder.build());
            } else if ("nobility".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(value).layout(R.layout.layout_badge_noble_msg);
                list.add(builder.build());
            } else if ("authority".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(value).layout(R.layout.layout_badge_official_msg);
                list.add(builder.build());
            } else if ("guard".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(value).layout(R.layout.layout_badge_guard_msg);
                list.add(builder.build());
            } else if (StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(value).layout(R.layout.layout_badge_default_msg);
                list.add(builder.build());
            }
        }
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_msg_team, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final InfoMessage message = lists.get(position);
        // With no message or empty json both the message and the notice views are hidden and the
        // bind returns early.
        if (message == null || StringUtil.isNull(message.json)) {
            holder.message.setVisibility(View.GONE);
            holder.notice.setVisibility(View.GONE);
            return;
        }

        // The type selects the row kind: chat and emoji show the message view, and ann shows the
        // notice. For any other type neither branch runs, and this bind leaves both views'
        // visibility as it was.
        final JSONObject object = JsonUtils.parseJsonObject(message.json);
        String type = JsonUtils.getJsonString(object,"type");
        if ("chat".equals(type) || "emoji".equals(type)){
            holder.message.setVisibility(View.VISIBLE);
            holder.notice.setVisibility(View.GONE);

            // Avatar and seat URLs go through convertUrl with sizes 28 and 38, with the default
            // male avatar and ic_null passed as the placeholder images.
            LXUtils.setImageCircle(context, LXUtils.convertUrl(JsonUtils.getJsonString(object,"avatar"), 28, true), R.mipmap.ic_register_avatar_male_s, holder.iv_avatar);
            LXUtils.setImage(context, LXUtils.convertUrl(JsonUtils.getJsonString(object,"seat"), 38, true), R.drawable.ic_null, holder.iv_seat_thumb);
            holder.tv_nickname.setText(JsonUtils.getJsonString(object,"nickname"));

            // Passes the privilege array and white to setRainbow to color the nickname.
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.white, JsonUtils.get().getJsonArray(object,"privilege"));

            // The badge row is hidden when no badge survives getBadges; otherwise it is filled
            // through initFluidView.
            List<InfoBadge> list_badge = getBadges(object);
            if (list_badge.size()==0) {
                holder.fl_badge.setVisibility(View.GONE);
            }else {
                holder.fl_badge.setVisibility(View.VISIBLE);
                ViewUtils.initFluidView(context, holder.fl_badge,list_badge);
            }

            if ("chat".equals(type)){
                holder.ll_message.setVisibility(View.VISIBLE);
                holder.tv_message.setVisibility(View.VISIBLE);
                holder.iv_emojis.setVisibility(View.GONE);
                
                // An empty at_chat_content falls back to plain chat_content. Otherwise the mention
                // markup becomes green spans whose taps report the person's id (read as an
                // integer, with 0 as the default) or ask to copy the message.
                String at_chat_content = JsonUtils.getJsonString(object,"at_chat_content");
                if (StringUtil.isNull(at_chat_content)){
                    String content = JsonUtils.getJsonString(object,"chat_content");
                    holder.tv_message.setText(content);
                }else{
                    String content = JsonUtils.getJsonString(object,"at_chat_content");
                    SpannableString text = AtUtils.get().regReplace(context, content, true, 13, R.color.color_green, new AtUtils.XCallback() {
                        @Override
                        public void onUserInfo(Person person) {
                            if (null != listener) {
                                listener.onTeamUserInfo(LXUtils.getInteger(person.getId(), 0));
                            }
                        }

                        @Override
                        public void onCopyInfo() {
                            if (null != listener) {
                                listener.onTeamCopyInfo(message);
                            }
                        }
                    });
                    holder.tv_message.setText(text);
                    // The movement method lets the spans in the text receive taps.
                    holder.tv_message.setMovementMethod(MyLinkMovementMethod.getInstance());
                }
            }else if ("emoji".equals(type)){
                holder.ll_message.setVisibility(View.VISIBLE);
                holder.tv_message.setVisibility(View.GONE);
                holder.iv_emojis.setVisibility(View.VISIBLE);

                // Non-dice emojis just show message.anim. Dice emojis treat message.update as the
                // send time and use it to choose between the rolling anim and the final resid
                // image.
                boolean isDice = FaceManager.get().getDice(message.key);
                if (isDice) {
                    long duration = System.currentTimeMillis() - message.update;
                    // Past 2500 ms the roll counts as over. For example, an update 3000 ms ago
                    // shows the static result and cancels any timer, while one 1000 ms ago still
                    // shows the rolling anim.
                    if (duration > 1500 + 1000) {
                        holder.iv_emojis.clearAnimation();
                        LXUtils.setImage(context, message.resid, R.drawable.ic_null, holder.iv_emojis);
                        message.cancelDismissTimer();
                    } else {
                        LXUtils.setImage(context, message.anim, R.drawable.ic_null, holder.iv_emojis);
                        // start marks a roll that has not yet been timed. The 2000 ms timer clears
                        // it, so a later rebind takes the else branch and goes to the end state
                        // instead of timing again.
                        if (message.start) {
                            message.startDismissTimer(context, new InfoMessage.TimerListener() {
                                @Override
                                public void onComplete() {
                                    // The flag is cleared on the message itself, which is the
                                    // same object held in list_team.
                                    message.start = false;
                                    // After recycling, the holder may show another message, so the
                                    // end animation runs only if the holder's current adapter
                                    // position still holds this same object; otherwise a refresh
                                    // lets the rebind draw it.
                                    if (!isBoundTo(holder, message)) {
                                        notifyDataSetChanged();
                                        return;
                                    }
                                    onStopEmojis(holder, message, new InfoMessage.TimerListener() {
                                        @Override
                                        public void onComplete() {
                                            // The bind-time position indexes RtmUtils list_team,
                                            // guarded by its size. Clearing end_anim there makes
                                            // later binds of that message skip the end animation.
                                            if (position < RtmUtils.get().list_team.size()) RtmUtils.get().list_team.get(position).end_anim = null;
                                            notifyDataSetChanged();
                                        }
                                    });
                                    // This refresh runs right after the end animation starts, not
                                    // after it finishes; the nested listener refreshes again when
                                    // it completes.
                                    notifyDataSetChanged();
                                }
                            }, 2000);
                        } else {
                            // Reached when start is false, such as on a rebind after the timer
                            // above has cleared it, so the row goes straight to the result image
                            // and any pending end animation.
                            onStopEmojis(holder, message, new InfoMessage.TimerListener() {
                                @Override
                                public void onComplete() {
                                    if (position < RtmUtils.get().list_team.size()) RtmUtils.get().list_team.get(position).end_anim = null;
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } else {
                    LXUtils.setImage(context, message.anim, R.drawable.ic_null, holder.iv_emojis);
                }
            }
        }else if ("ann".equals(type)){
            holder.message.setVisibility(View.GONE);

            String announcement = JsonUtils.getJsonString(object,"announcement");
            if (StringUtil.isNull(announcement)){
                holder.notice.setVisibility(View.GONE);
            }else{
                holder.notice.setVisibility(View.VISIBLE);
                holder.tv_notice.setText(announcement);
            }
        }

        //头像点击
        holder.ll_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onTeamUserInfo(message);
                }
            }
        });
        //昵称点击
        holder.ll_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onTeamUserInfo(message);
                }
            }
        });
        //头像长按
        holder.ll_avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // account_id and nickname are read when the press happens, from the JSON parsed at
                // bind. Returning true consumes the long press, so no click follows.
                int accountID = JsonUtils.getJsonInteger(object,"account_id");
                String nickname = JsonUtils.getJsonString(object,"nickname");
                if (null != listener) {
                    listener.onTeamCallUser(accountID, nickname);
                }
                return true;
            }
        });
        //昵称长按
        holder.ll_nickname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int accountID = JsonUtils.getJsonInteger(object,"account_id");
                String nickname = JsonUtils.getJsonString(object,"nickname");
                if (null != listener) {
                    listener.onTeamCallUser(accountID, nickname);
                }
                return true;
            }
        });
        //长按复制
        holder.tv_message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Asks the listener to copy the whole message; the same message also reaches
                // onTeamCopyInfo through the span callback.
                if (null != listener) listener.onTeamCopyInfo(message);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return lists == null ? 0 : lists.size();
    }

    private boolean isBoundTo(ViewHolder holder, InfoMessage message) {
        // Compares by identity with ==, so an equal but different InfoMessage at that position
        // does not count as bound. NO_POSITION covers holders that are removed or awaiting layout.
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < lists.size() && lists.get(pos) == message;
    }

    /**
     * ButterKnife fills these fields from the inflated row by id in the constructor, so they are
     * usable as soon as onCreateViewHolder returns.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.message)
        View message;
        @BindView(R.id.notice)
        View notice;

        @BindView(R.id.ll_avatar)
        FrameLayout ll_avatar;
        @BindView(R.id.ll_nickname)
        LinearLayout ll_nickname;

        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.iv_seat_thumb)
        ImageView iv_seat_thumb;

        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.fl_badge)
        TagFlowLayout fl_badge;

        @BindView(R.id.ll_message)
        LinearLayout ll_message;
        @BindView(R.id.tv_message)
        TextView tv_message;

        @BindView(R.id.iv_emojis)
        ImageView iv_emojis;

        @BindView(R.id.tv_notice)
        TextView tv_notice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Swaps in the static resid image, then plays end_anim if the message has one and starts a
     * dismiss timer of 500 ms for lottery keys or 100 ms otherwise, after which the listener
     * fires. With no end_anim it only stops any running animation, and the listener is never
     * called.
     */
    private void onStopEmojis(AdapterMsgTeamList.ViewHolder holder, InfoMessage message, InfoMessage.TimerListener listener) {
        LXUtils.setImage(context, message.resid, R.drawable.ic_null, holder.iv_emojis);
        holder.iv_emojis.setVisibility(View.VISIBLE);
        if (null != message.end_anim) {
            holder.iv_emojis.clearAnimation();
            boolean isLottery = FaceManager.get().getLottery(message.key);
            if (isLottery) {
                holder.iv_emojis.startAnimation(message.end_anim);
                message.startDismissTimer(context, listener, 500);
            } else {
                holder.iv_emojis.startAnimation(message.end_anim);
                message.startDismissTimer(context, listener, 100);
            }
        } else {
            holder.iv_emojis.clearAnimation();
        }
    }

    //点击回调
    public void setInterfaceListener(OnInterfaceListener listener) {
        // Replaces any earlier listener; while it is null, every gesture callback is skipped.
        this.listener = listener;
    }
}
