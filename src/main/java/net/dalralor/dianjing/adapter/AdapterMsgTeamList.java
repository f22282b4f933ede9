/*
 * Shows a team chat in a RecyclerView. Each InfoMessage's json becomes either a chat row (avatar,
 * seat image, styled nickname, badges, and plain text, @-mention text or an emoji) or an
 * announcement row. setData copies the caller's list and redraws. Each bind parses the json again
 * and wires taps and long presses to the OnInterfaceListener, which may be null. Dice emojis run a
 * timed sequence: a frame animation, a 2000 ms timer, then the final face with an end animation
 * and a shorter timer, and each step asks for a full redraw. Timer callbacks call isBoundTo before
 * touching a holder, because by then the holder may show another message.
 */
package net.dalralor.dianjing.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.InfoBadge;
import net.dalralor.dianjing.bean.InfoMessage;
import net.dalralor.dianjing.utils.FaceManager;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.RtmUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;
import net.dalralor.dianjing.widget.span.AtUtils;
import net.dalralor.dianjing.widget.span.MyLinkMovementMethod;
import net.dalralor.dianjing.widget.span.Person;

public class AdapterMsgTeamList extends RecyclerView.Adapter<AdapterMsgTeamList.ViewHolder>{

    //1. 显示群聊
    private List<InfoMessage> lists = new ArrayList<>();
    /**
     * The Activity is used for inflating rows, loading images and starting the message dismiss
     * timers.
     */
    private Activity context;

    /**
     * ArrayList.clone gives a shallow copy. Adding or removing items in the caller's list does not
     * change the rows until setData is called, but the InfoMessage objects themselves are shared,
     * so flag changes made here are seen by the caller.
     */
    public AdapterMsgTeamList(Activity context, ArrayList<InfoMessage> list) {
        this.context = context;
        lists = (List<InfoMessage>) list.clone();
    }

    public void setData(ArrayList<InfoMessage> list) {
        // Replaces the rows with a fresh shallow copy, then redraws every row.
        lists = (List<InfoMessage>) list.clone();
        this.notifyDataSetChanged();
    }

    //2.1 构造图标
    private List<InfoBadge> getBadges(JSONObject object) {
        // An entry is kept only if its thumb passes StringUtil.isNotNull. Its type then picks the
        // layout: "vip", "nobility" and "authority" each have their own, and any other type falls
        // back to the rank layout. For example, entries vip, medal, and nobility without a thumb
        // give two badges, vip then rank, in array order.
        List<InfoBadge> list = new ArrayList<>();
        JSONArray jsonArray = JsonUtils.getJsonArray(object, "badge");
        for(int i=0; i<jsonArray.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
            String type = JsonUtils.getJsonString(jsonObject, "type");
            String title = JsonUtils.getJsonString(jsonObject, "title");
            String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
            InfoBadge.Builder builder = new InfoBadge.Builder();
            if("vip".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_vip_msg);
                list.add(builder.build());
            } else if("nobility".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_noble_msg);
                list.add(builder.build());
            } else if("authority".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_official);
                list.add(builder.build());
            } else if(StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_rank_msg);
                list.add(builder.build());
            }
        }
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever viewType is. Chat and notice content are
        // switched by visibility during bind.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_layout_msg_team, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final InfoMessage message = lists.get(position);
        // Rows without json hide both the message and the notice views and return here.
        if(StringUtil.isNull(message.json)) {
            holder.message.setVisibility(View.GONE);
            holder.notice.setVisibility(View.GONE);
            return;
        }
        // The parsed object is also captured by the long-press listeners further down, which read
        // account_id and nickname from it.
        final JSONObject object = JSONObject.parseObject(message.json);
        // A type other than chat, emoji or ann changes no visibility, so the row keeps whatever
        // state its holder had from an earlier bind.
        String type = object.getString("type");
        if("chat".equals(type) || "emoji".equals(type)) {
            holder.message.setVisibility(View.VISIBLE);
            holder.notice.setVisibility(View.GONE);
            //(1).设置头像、 昵称、 徽章
            LXUtils.setImageCircle(context, JsonUtils.getJsonString(object, "avatar"), R.mipmap.ic_register_man, holder.iv_avatar);
            LXUtils.setImage(context, JsonUtils.getJsonString(object, "seat"), R.drawable.ic_null, holder.iv_seat_thumb);
            holder.tv_nickname.setText(JsonUtils.getJsonString(object, "nickname"));
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.white, JsonUtils.get().getJsonArray(object, "privilege"));
            List<InfoBadge> badges = getBadges(object);
            // An empty list hides the flow layout instead of leaving an empty area.
            if(badges.size() == 0) {
                holder.fl_badge.setVisibility(View.GONE);
            } else {
                holder.fl_badge.setVisibility(View.VISIBLE);
                ViewUtils.initFluidView(context, holder.fl_badge, badges);
            }
            //构建信息
            if("chat".equals(type)) {
                holder.ll_message.setVisibility(View.VISIBLE);
                holder.tv_message.setVisibility(View.VISIBLE);
                holder.iv_emojis.setVisibility(View.GONE);
                // A non-empty at_chat_content takes priority over chat_content. It is turned into
                // a SpannableString whose callbacks reach the listener. A tapped person is sent by
                // id, converted with LXUtils.getInteger using 0 as the default. The copy callback
                // sends the whole message.
                if(StringUtil.isNull(JsonUtils.getJsonString(object, "at_chat_content"))) {
                    String content = JsonUtils.getJsonString(object, "chat_content");
                    holder.tv_message.setText(content);
                } else {
                    String content = JsonUtils.getJsonString(object, "at_chat_content");
                    SpannableString spannable = AtUtils.get().regReplace(context, content,  true, 13, R.color.color_green, new AtUtils.XCallback() {
                        @Override
                        public void onUserInfo(Person person) {
                            if(listener != null) {
                                listener.onTeamUserInfo(LXUtils.getInteger(person.getId(), 0));
                            }
                        }
                        @Override
                        public void onCopyInfo() {
                            if(listener != null) {
                                listener.onTeamCopyInfo(message);
                            }
                        }
                    });
                    holder.tv_message.setText(spannable);
                    // Clickable spans in a TextView only receive taps once a link movement method
                    // is set.
                    holder.tv_message.setMovementMethod(MyLinkMovementMethod.getInstance());
                }
            } else if("emoji".equals(type)) {
                holder.ll_message.setVisibility(View.VISIBLE);
                holder.tv_message.setVisibility(View.GONE);
                holder.iv_emojis.setVisibility(View.VISIBLE);
                //显示骰子表情需要动画
                if(FaceManager.get().getDice(message.key)) {
                    //停顿2.5秒钟 则去掉 骰子表情 和动画，显示表情的图
                    if(System.currentTimeMillis() - message.update > 2500) {
                        holder.iv_emojis.clearAnimation();
                        holder.iv_emojis.setBackground(null);
                        LXUtils.setImage(context, message.resid, R.drawable.ic_null, holder.iv_emojis);
                        message.cancelDismissTimer();
                    } else {
                        //初始化
                        holder.iv_emojis.setImageDrawable(null);
                        holder.iv_emojis.setBackgroundResource(message.gifid);
                        //通过setBackground,不能获取到Animation。所以使用getBackground()，强制转换 AnimationDrawable
                        final AnimationDrawable animation = (AnimationDrawable) holder.iv_emojis.getBackground();
                        // start marks a roll that has yet to play. The 2000 ms timer sets it to
                        // false, so a later bind within the 2500 ms window goes straight to
                        // onStopEmojis.
                        if(message.start) {
                            //播放滚动、停顿、震动
                            if(animation != null) {
                                animation.start();
                            }
                            message.startDismissTimer(context, new InfoMessage.TimerListener() {
                                @Override
                                public void onComplete() {
                                    // The flag is cleared on the message itself, which is the
                                    // same object held in list_team.
                                    message.start = false;
                                    // While the timer ran, the holder may have been recycled for
                                    // another row. isBoundTo checks that the holder's current
                                    // position still holds this exact message object.
                                    boolean bound = isBoundTo(holder, message);
                                    //停止滚动
                                    if(bound) {
                                        holder.iv_emojis.setVisibility(View.GONE);
                                    }
                                    if(animation != null) {
                                        animation.stop();
                                    }
                                    // If the holder has moved on, only a redraw is requested. The
                                    // next bind of this message sees start as false and runs
                                    // onStopEmojis.
                                    if(!bound) {
                                        AdapterMsgTeamList.this.notifyDataSetChanged();
                                        return;
                                    }
                                    //开始震动
                                    onStopEmojis(holder, message, new InfoMessage.TimerListener() {
                                        @Override
                                        public void onComplete() {
                                            // Clears end_anim in RtmUtils list_team at the
                                            // position captured when the row was bound, not the
                                            // holder's current position, after a bounds check. The
                                            // next onStopEmojis call then skips the end animation.
                                            if(position < RtmUtils.get().list_team.size()) {
                                                RtmUtils.get().list_team.get(position).end_anim = null;
                                            }
                                            AdapterMsgTeamList.this.notifyDataSetChanged();
                                        }
                                    });
                                    // The redraw here runs while the end-animation timer started
                                    // by onStopEmojis is still pending.
                                    AdapterMsgTeamList.this.notifyDataSetChanged();
                                }
                            }, 2000);
                        } else {
                            //停留骰子快速发送的最终表情
                            onStopEmojis(holder, message, new InfoMessage.TimerListener() {
                                @Override
                                public void onComplete() {
                                    if(position < RtmUtils.get().list_team.size()) {
                                        RtmUtils.get().list_team.get(position).end_anim = null;
                                    }
                                    AdapterMsgTeamList.this.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } else {
                    // Clearing the background removes any dice frame animation that a recycled
                    // holder may still carry.
                    holder.iv_emojis.setBackground(null);
                    LXUtils.setImage(context, message.gifid, R.drawable.ic_null, holder.iv_emojis);
                }
            }
        } else if("ann".equals(type)) {
            holder.message.setVisibility(View.GONE);
            // An empty announcement hides the notice as well, so an ann row can show nothing at
            // all.
            if(StringUtil.isNull(object.getString("announcement"))) {
                holder.notice.setVisibility(View.GONE);
            } else {
                holder.notice.setVisibility(View.VISIBLE);
                String announcement = object.getString("announcement");
                holder.tv_notice.setText(announcement);
            }
        }
        //处理事件
        holder.ll_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onTeamUserInfo(message);
                }
            }
        });
        holder.ll_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onTeamUserInfo(message);
                }
            }
        });
        // Returning true consumes the long press, so the plain click on the same view does not
        // also fire.
        holder.ll_avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int account_id = JsonUtils.getJsonInteger(object, "account_id");
                String nickname = JsonUtils.getJsonString(object, "nickname");
                if(listener != null) {
                    listener.onTeamCallUser(account_id, nickname);
                }
                return true;
            }
        });
        holder.ll_nickname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int account_id = JsonUtils.getJsonInteger(object, "account_id");
                String nickname = JsonUtils.getJsonString(object, "nickname");
                if(listener != null) {
                    listener.onTeamCallUser(account_id, nickname);
                }
                return true;
            }
        });
        holder.tv_message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener != null) {
                    listener.onTeamCopyInfo(message);
                }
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
        int pos = holder.getAdapterPosition();
        // Compares with ==, so only the very same object counts. Two messages with equal content
        // at different rows are not confused.
        return pos != RecyclerView.NO_POSITION && pos < lists.size() && lists.get(pos) == message;
    }

    //停顿骰子表情
    private void onStopEmojis(ViewHolder holder, InfoMessage message, InfoMessage.TimerListener listener) {
        // Shows the final face (resid) in place of the dice animation and makes the view visible
        // again.
        holder.iv_emojis.setBackground(null);
        LXUtils.setImage(context, message.resid, R.drawable.ic_null, holder.iv_emojis);
        holder.iv_emojis.setVisibility(View.VISIBLE);
        // When end_anim is set, it plays once and a timer then calls the given listener: 500 ms
        // for keys FaceManager marks as lottery, 100 ms for the rest. The listener clears
        // end_anim, so later binds only clear the animation.
        if(message.end_anim != null) {
            holder.iv_emojis.clearAnimation();
            if(FaceManager.get().getLottery(message.key)) {
                holder.iv_emojis.startAnimation(message.end_anim);
                //开始倒计时
                message.startDismissTimer(context, listener, 500);
            } else {
                holder.iv_emojis.startAnimation(message.end_anim);
                message.startDismissTimer(context, listener, 100);
            }
        } else {
            holder.iv_emojis.clearAnimation();
        }
    }

    /**
     * The views are filled in the constructor through ButterKnife.bind and its matching binding
     * class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.layout)
        LinearLayout layout;

        @BindView(R.id.message)
        View message;
        @BindView(R.id.notice)
        View notice;

        //(1).基本的信息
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
        //(2).显示内容
        @BindView(R.id.ll_message)
        LinearLayout ll_message;
        @BindView(R.id.tv_message)
        TextView tv_message;
        @BindView(R.id.iv_emojis)
        ImageView iv_emojis;
        @BindView(R.id.tv_notice)
        TextView tv_notice;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //设置接口监听
    private OnInterfaceListener listener;
    /**
     * The listener may stay unset; every callback checks it for null first.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }
    /**
     * There are two onTeamUserInfo overloads. The id form comes from a tapped @-mention; the
     * message form comes from an avatar or nickname tap.
     */
    public interface OnInterfaceListener {
        void onTeamCallUser(int account_id, String nickname);
        void onTeamUserInfo(int account_id);
        void onTeamUserInfo(InfoMessage message);
        void onTeamCopyInfo(InfoMessage message);
    }
}
