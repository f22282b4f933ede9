/*
 * Shows a room's chat-message list in a RecyclerView, with one row per InfoMessage whose JSON text
 * is parsed at bind time and switched on its "type" field. Every row inflates the same layout, so
 * onBindViewHolder shows the container for that type, hides the others and fills it, calling
 * getBadges, setGuardText and onStopEmojis for the harder cases. User gestures go to the
 * OnInterfaceListener set through setInterfaceListener, and while none is set those gestures do
 * nothing. Work that ends later (emoji dismiss timers, guard image loads) compares holder.bound
 * with the message it captured before touching views, because a holder may by then show another
 * row. setData swaps in a shallow copy of a new list and redraws all rows.
 */
package net.dalralor.dianjing.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.InfoBadge;
import net.dalralor.dianjing.bean.InfoMessage;
import net.dalralor.dianjing.utils.FaceManager;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.RtmUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.VerticalImageSpan;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;
import net.dalralor.dianjing.widget.span.AtUtils;
import net.dalralor.dianjing.widget.span.LongClickableSpan;
import net.dalralor.dianjing.widget.span.MyLinkMovementMethod;
import net.dalralor.dianjing.widget.span.Person;

public class AdapterMessageList extends RecyclerView.Adapter<AdapterMessageList.ViewHolder> {

    /**
     * Shallow copy of the caller's list: the InfoMessage objects are shared, so fields written
     * during binding (start, end_anim) change the caller's messages too.
     */
    private List<InfoMessage> lists = new ArrayList<>();
    /**
     * Used to inflate rows, load images, convert dp to pixels and build image spans.
     */
    private Activity context;
    /**
     * Stays null until setInterfaceListener is called; every gesture handler checks it before
     * calling.
     */
    private OnInterfaceListener listener;

    /**
     * The list is cloned, so later adds or removes on the caller's list only show after setData.
     */
    public AdapterMessageList(Activity context, ArrayList<InfoMessage> list) {
        this.context = context;
        this.lists = (List<InfoMessage>) list.clone();
    }

    /**
     * Replaces the list with a fresh clone; notifyDataSetChanged makes every visible row bind
     * again, including rows whose message did not change.
     */
    public void setData(ArrayList<InfoMessage> list) {
        this.lists = (List<InfoMessage>) list.clone();
        notifyDataSetChanged();
    }

    /**
     * Builds the badge row for a sender from the "identity" string and the "badge" array. A host
     * gets a leading identity badge whose label depends on whether the global chat type is "car".
     * Then each array entry with a non-empty thumb becomes one badge, in array order, with a
     * layout chosen by its type. Example: identity "host" with badges [{type "vip", thumb "a"},
     * {type "x", thumb ""}] yields two badges: the identity badge and the vip badge; the second
     * entry is dropped for having no thumb.
     */
    private List<InfoBadge> getBadges(JSONObject json) {
        List<InfoBadge> badges = new ArrayList<>();
        String identity = JsonUtils.getJsonString(json, "identity");
        JSONArray jsonArray = JsonUtils.getJsonArray(json, "badge");
        if ("host".equals(identity)) {
            // Reads the chat type shared through RtmUtils, so the host label follows the room
            // kind, not anything in this message.
            String str = "car".equals(RtmUtils.get().chat_type) ? "队长" : "主持";
            InfoBadge.Builder builder = new InfoBadge.Builder();
            builder.type("identity").thumb("").value(str).layout(R.layout.layout_badge_identity_msg);
            badges.add(builder.build());
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
            String type = JsonUtils.getJsonString(jsonObject, "type");
            String title = JsonUtils.getJsonString(jsonObject, "title");
            String thumb = JsonUtils.getJsonString(jsonObject, "thumb");
            InfoBadge.Builder builder = new InfoBadge.Builder();
            // Every known type needs a non-empty thumb; without one the entry does not fall
            // through to the default layout below, because the final branch repeats the thumb
            // check.
            if ("vip".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_vip_msg);
                badges.add(builder.build());
            } else if ("nobility".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_noble_msg);
                badges.add(builder.build());
            } else if ("authority".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_official);
                badges.add(builder.build());
            } else if ("guard".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_guard);
                badges.add(builder.build());
            } else {
                // Any other type, including an empty one, is drawn with the rank layout as long as
                // it has a thumb.
                if (StringUtil.isNotNull(thumb)) {
                    builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_rank_msg);
                    badges.add(builder.build());
                }
            }
        }
        return badges;
    }

    /**
     * All message kinds share item_layout_message, so any holder can be rebound to any kind of
     * message.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_layout_message, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Picks the row's look from the parsed "type". Seven sender types share the avatar, nickname
     * and badge header and then pick a sub-view; the rest are system lines with their own
     * container. Listeners on the shared views are reset at the end on every full bind, replacing
     * those from the holder's previous message.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final InfoMessage message = lists.get(position);
        // Set before the empty-JSON return so that pending timers or image loads for the holder's
        // previous message see that the holder has moved on.
        holder.bound = message;
        // With no JSON the method returns here: views and listeners keep whatever the holder's
        // previous message set.
        if (StringUtil.isNull(message.json)) {
            return;
        }
        final JSONObject object = JSON.parseObject(message.json);
        // A null or unknown type matches no branch, so only the shared listeners below are
        // refreshed.
        final String type = object.getString("type");

        if ("chat".equals(type) || "emoji".equals(type)
                || "gift".equals(type)
                || "g_supply".equals(type) || "b_supply".equals(type)
                || "red_packets".equals(type) || "car_join".equals(type)) {

            // Hides every other top-level container, since a reused holder may have shown any of
            // them.
            holder.message.setVisibility(View.VISIBLE); //聊天
            holder.welcome.setVisibility(View.GONE);
            holder.notice.setVisibility(View.GONE);
            holder.mutual.setVisibility(View.GONE);
            holder.collect.setVisibility(View.GONE);
            holder.activity.setVisibility(View.GONE);
            holder.guard.setVisibility(View.GONE);
            holder.tarot.setVisibility(View.GONE);

            // Circular avatar with a default placeholder, plus the seat frame image laid over it.
            LXUtils.setImageCircle(context, JsonUtils.getJsonString(object, "avatar"), R.mipmap.ic_register_man, holder.iv_avatar); //头像昵称徽章
            LXUtils.setImage(context, JsonUtils.getJsonString(object, "seat"), R.drawable.ic_null, holder.iv_seat_thumb); //头像昵称徽章
            holder.tv_nickname.setText(JsonUtils.getJsonString(object, "nickname"));
            JsonUtils.get();
            // Colors the nickname from the "privilege" array, falling back to white.
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.white, JsonUtils.getJsonArray(object, "privilege"));
            List<InfoBadge> badges = getBadges(object);
            // An empty badge list hides the flow layout so no stale badges from a reused holder
            // remain.
            if (badges.size() == 0) {
                holder.fl_badge.setVisibility(View.GONE);
            } else {
                holder.fl_badge.setVisibility(View.VISIBLE);
                ViewUtils.initFluidView(context, holder.fl_badge, badges);
            }

            // Text chat. Each sub-branch sets all six sub-views, because the holder may last have
            // shown another sub-type.
            if ("chat".equals(type)) { //文字聊天
                holder.ll_message.setVisibility(View.VISIBLE);
                holder.red_packets.setVisibility(View.GONE);
                holder.tv_message.setVisibility(View.VISIBLE);
                holder.iv_emojis.setVisibility(View.GONE);
                holder.reward.setVisibility(View.GONE);
                holder.pkg.setVisibility(View.GONE);
                holder.car_join.setVisibility(View.GONE);

                String team = JsonUtils.getJsonString(object, "team");
                // Only the exact string "true" picks the team background; anything else, including
                // a missing key, gets the normal one.
                int resid = "true".equals(team) ? R.drawable.shape_bg_team_tran7_r3_r14 : R.drawable.shape_bg_tran7_r3_r14;
                holder.ll_message.setBackgroundResource(resid);
                // Plain chat_content is used when there is no at_chat_content; otherwise the
                // @-mention text is turned into spans, drawn at size 13 in green, whose taps open
                // that user's profile or start a copy.
                if (StringUtil.isNull(JsonUtils.getJsonString(object, "at_chat_content"))) {
                    String str = JsonUtils.getJsonString(object, "chat_content");
                    holder.tv_message.setText(str);
                } else {
                    //艾特（@）正则替换
                    String spe = JsonUtils.getJsonString(object, "at_chat_content");
                    SpannableString spannableString = AtUtils.get().regReplace(context, spe, true, 13, R.color.color_green, new AtUtils.XCallback() {
                        @Override
                        public void onUserInfo(Person person) {
                            if (listener != null) {
                                // The mention id is a string; it is parsed with 0 as the fallback
                                // when it is not a number.
                                listener.onUserInfo(LXUtils.getInteger(person.getId(), 0));
                            }
                        }

                        @Override
                        public void onCopyInfo() {
                            if (listener != null) {
                                listener.onCopyInfo(message);
                            }
                        }
                    });
                    holder.tv_message.setText(spannableString);
                    // Needed so that taps and long presses reach the mention spans instead of only
                    // the TextView.
                    holder.tv_message.setMovementMethod(MyLinkMovementMethod.getInstance());
                }
            } else if ("emoji".equals(type)) { //表情
                holder.ll_message.setVisibility(View.VISIBLE);
                holder.red_packets.setVisibility(View.GONE);
                holder.tv_message.setVisibility(View.GONE);
                holder.iv_emojis.setVisibility(View.VISIBLE);
                holder.reward.setVisibility(View.GONE);
                holder.pkg.setVisibility(View.GONE);
                holder.car_join.setVisibility(View.GONE);

                String team = JsonUtils.getJsonString(object, "team");
                int resid = "true".equals(team) ? R.drawable.shape_bg_team_tran7_r3_r14 : R.drawable.shape_bg_tran7_r3_r14;
                holder.ll_message.setBackgroundResource(resid);

                if (FaceManager.get().getDice(message.key)) {
                    // message.update is when the dice was rolled; e.g. rolled 3000 ms ago gives
                    // 3000 > 2500, so the final face (resid) is shown directly and any pending
                    // dismiss timer is cancelled.
                    if (System.currentTimeMillis() - message.update > 2500) {
                        holder.iv_emojis.clearAnimation();
                        holder.iv_emojis.setBackground(null);
                        LXUtils.setImage(context, message.resid, R.drawable.ic_null, holder.iv_emojis);
                        message.cancelDismissTimer();
                    } else {
                        // Clears the foreground image so the frame animation set as background is
                        // visible.
                        holder.iv_emojis.setImageDrawable(null);
                        holder.iv_emojis.setBackgroundResource(message.gifid);
                        // gifid must point to an animation-list drawable for this cast to hold.
                        final AnimationDrawable animation = (AnimationDrawable) holder.iv_emojis.getBackground();
                        // start is true while the roll has not yet been played; the timer below
                        // clears it, so a later bind goes to onStopEmojis instead of replaying.
                        if (message.start) {
                            if (animation != null) {
                                animation.start();
                            }
                            // After 2000 ms the rolling animation is hidden and stopped, and the
                            // final face plus any end animation is shown.
                            message.startDismissTimer(context, new InfoMessage.TimerListener() {
                                @Override
                                public void onComplete() {
                                    // This runs 2000 ms later, so the flag is written to this
                                    // row's own message, not to the index it had then.
                                    message.start = false;
                                    // If the holder now shows another message, its views belong to
                                    // that row and are left alone; the start flag above was still
                                    // cleared.
                                    if (holder.bound != message) {
                                        return;
                                    }
                                    holder.iv_emojis.setVisibility(View.GONE);
                                    if (animation != null) {
                                        animation.stop();
                                    }
                                    // The inner listener clears end_anim once it has played, so
                                    // later binds show only the static face.
                                    onStopEmojis(holder, message, new InfoMessage.TimerListener() {
                                        @Override
                                        public void onComplete() {
                                            message.end_anim = null; //结束后置为空
                                        }
                                    });
                                }
                            }, 2000);
                        } else {
                            // The roll already played: show the final face and play the end
                            // animation if it has not yet been cleared.
                            onStopEmojis(holder, message, new InfoMessage.TimerListener() {
                                @Override
                                public void onComplete() {
                                    message.end_anim = null; //结束后置为空
                                }
                            });
                        }
                    }
                } else {
                    // Removes any animation background left by a dice emoji on a reused holder
                    // before loading the normal image.
                    holder.iv_emojis.setBackground(null);
                    LXUtils.setImage(context, message.gifid, R.drawable.ic_null, holder.iv_emojis);
                }
            } else if ("gift".equals(type)) { //礼物
                holder.ll_message.setVisibility(View.VISIBLE);
                holder.red_packets.setVisibility(View.GONE);
                holder.tv_message.setVisibility(View.GONE);
                holder.iv_emojis.setVisibility(View.GONE);
                holder.reward.setVisibility(View.VISIBLE);
                holder.pkg.setVisibility(View.GONE);
                holder.car_join.setVisibility(View.GONE);

                String nickname = object.getString("be_nickname");
                String text = "送给" + nickname + object.getString("giftname");
                SpannableString builder = new SpannableString(text);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), "送给".length(), ("送给" + nickname).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_reward.setText(builder);
                LXUtils.setImage(context, object.getString("thumb"), R.drawable.ic_null, holder.iv_gift);

                String giftnum = object.getString("giftnum");
                // The count is hidden when missing or "1"; e.g. "5" shows tv_gift_x and
                // tv_gift_num with "5".
                if (StringUtil.isNull(giftnum) || "1".equals(giftnum)) {
                    holder.tv_gift_x.setVisibility(View.GONE);
                    holder.tv_gift_num.setVisibility(View.GONE);
                } else {
                    holder.tv_gift_x.setVisibility(View.VISIBLE);
                    holder.tv_gift_num.setVisibility(View.VISIBLE);
                    holder.tv_gift_num.setText(giftnum);
                }

                // Tapping the gift text opens the recipient ("to") profile; a long press hands the
                // recipient's id and name to onCallUser.
                holder.tv_reward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onUserInfo("to", message);
                        }
                    }
                });
                holder.tv_reward.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int account_id = JsonUtils.getJsonInteger(object, "be_account_id");
                        String nickname = JsonUtils.getJsonString(object, "be_nickname");
                        if (listener != null) {
                            listener.onCallUser(account_id, nickname);
                        }
                        return true;
                    }
                });
            } else if ("g_supply".equals(type)) { //礼包
                holder.ll_message.setVisibility(View.VISIBLE);
                holder.red_packets.setVisibility(View.GONE);
                holder.tv_message.setVisibility(View.GONE);
                holder.iv_emojis.setVisibility(View.GONE);
                holder.reward.setVisibility(View.GONE);
                holder.pkg.setVisibility(View.VISIBLE);
                holder.car_join.setVisibility(View.GONE);

                String nickname = object.getString("be_nickname");
                String text = "用" + object.getString("supplyname") + "为" + nickname + "开出了" + object.getString("giftname");
                SpannableString builder = new SpannableString(text);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), ("用" + object.getString("supplyname") + "为").length(), ("用" + object.getString("supplyname") + "为" + nickname).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_pkg.setText(builder);
                LXUtils.setImage(context, object.getString("thumb"), R.drawable.ic_null, holder.iv_goods);

                String giftnum = object.getString("giftnum");
                if (StringUtil.isNull(giftnum) || "1".equals(giftnum)) {
                    holder.tv_goods_x.setVisibility(View.GONE);
                    holder.tv_goods_num.setVisibility(View.GONE);
                } else {
                    holder.tv_goods_x.setVisibility(View.VISIBLE);
                    holder.tv_goods_num.setVisibility(View.VISIBLE);
                    holder.tv_goods_num.setText(giftnum);
                }

                // Same recipient tap and long-press behavior as the gift text, attached here to
                // tv_pkg.
                holder.tv_pkg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onUserInfo("to", message);
                        }
                    }
                });
                holder.tv_pkg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        int account_id = JsonUtils.getJsonInteger(object, "be_account_id");
                        String nickname = JsonUtils.getJsonString(object, "be_nickname");
                        if (listener != null) {
                            listener.onCallUser(account_id, nickname);
                        }
                        return true;
                    }
                });
            } else if ("b_supply".equals(type)) { //礼包
                holder.ll_message.setVisibility(View.VISIBLE);
                holder.red_packets.setVisibility(View.GONE);
                holder.tv_message.setVisibility(View.GONE);
                holder.iv_emojis.setVisibility(View.GONE);
                holder.reward.setVisibility(View.GONE);
                holder.pkg.setVisibility(View.VISIBLE);
                holder.car_join.setVisibility(View.GONE);

                // b_supply has no recipient, so the text is plain and this branch clears the
                // listeners on tv_pkg.
                holder.tv_pkg.setOnClickListener(null);
                holder.tv_pkg.setOnLongClickListener(null);
                String text = "用" + object.getString("supplyname") + "开出了" + object.getString("giftname");
                holder.tv_pkg.setText(text);
                LXUtils.setImage(context, object.getString("thumb"), R.drawable.ic_null, holder.iv_goods);

                // Same count rule as gifts: hidden when missing or "1".
                String giftnum = object.getString("giftnum");
                if (StringUtil.isNull(giftnum) || "1".equals(giftnum)) {
                    holder.tv_goods_x.setVisibility(View.GONE);
                    holder.tv_goods_num.setVisibility(View.GONE);
                } else {
                    holder.tv_goods_x.setVisibility(View.VISIBLE);
                    holder.tv_goods_num.setVisibility(View.VISIBLE);
                    holder.tv_goods_num.setText(giftnum);
                }
            } else if ("red_packets".equals(type)) { //红包
                holder.ll_message.setVisibility(View.GONE);
                holder.red_packets.setVisibility(View.VISIBLE);
                holder.car_join.setVisibility(View.GONE);

                String grab_type_desc = JsonUtils.getJsonString(object, "grab_type__desc");
                String status = JsonUtils.getJsonString(object, "status");
                String note = JsonUtils.getJsonString(object, "note");

                holder.tv_red_title.setText(StringUtil.isNull(note) ? "红包来啦~" : note);
                holder.tv_red_content.setText(grab_type_desc);
                // Only the exact status "unopened" gets the unopened art; any other value,
                // including empty, shows the opened art.
                if ("unopened".equals(status)) { //未领取
                    holder.red_packets.setBackgroundResource(R.drawable.ic_bg_red_unopened);
                } else { //已领取
                    holder.red_packets.setBackgroundResource(R.drawable.ic_bg_red_opened);
                }
            } else if ("car_join".equals(type)) {
                holder.ll_message.setVisibility(View.GONE);
                holder.red_packets.setVisibility(View.GONE);
                holder.car_join.setVisibility(View.VISIBLE);

                String car_name = JsonUtils.getJsonString(object, "car_name");
                String car_tag = JsonUtils.getJsonString(object, "car_tag");
                String car_current_count = JsonUtils.getJsonString(object, "car_current_count");
                String car_all_count = JsonUtils.getJsonString(object, "car_all_count");

                holder.tv_car_title.setText(car_name);
                // The tag view is hidden when empty, so a reused holder does not keep an earlier
                // card's tag.
                if (StringUtil.isNotNull(car_tag)) {
                    holder.tv_car_tag.setVisibility(View.VISIBLE);
                    holder.tv_car_tag.setText(car_tag);
                } else {
                    holder.tv_car_tag.setVisibility(View.GONE);
                }
                holder.tv_car_num.setText("人数：" + car_current_count + "/" + car_all_count);

                holder.tv_joincar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onJoinCar(message);
                        }
                    }
                });
            }
        } else if ("join".equals(type) || "tourist_join".equals(type)) { //加入
            holder.message.setVisibility(View.GONE);
            holder.welcome.setVisibility(View.VISIBLE);
            holder.notice.setVisibility(View.GONE);
            holder.mutual.setVisibility(View.GONE);
            holder.collect.setVisibility(View.GONE);
            holder.activity.setVisibility(View.GONE);
            holder.guard.setVisibility(View.GONE);
            holder.tarot.setVisibility(View.GONE);

            String nickname = object.getString("nickname");
            String content = "欢迎" + nickname + "进入房间";
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), "欢迎".length(), "欢迎".length() + nickname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.tv_welcome.setText(builder);
        } else if ("ann".equals(type)) { //公告
            holder.message.setVisibility(View.GONE);
            holder.welcome.setVisibility(View.GONE);
            holder.mutual.setVisibility(View.GONE);
            holder.collect.setVisibility(View.GONE);
            holder.activity.setVisibility(View.GONE);
            holder.guard.setVisibility(View.GONE);
            holder.tarot.setVisibility(View.GONE);

            String announcement = object.getString("announcement");
            if (StringUtil.isNull(announcement)) {
                holder.notice.setVisibility(View.GONE);
            } else {
                holder.notice.setVisibility(View.VISIBLE);
                holder.tv_notice.setText(announcement);
            }
        } else if ("mutual".equals(type)) { //有意向
            holder.message.setVisibility(View.GONE);
            holder.welcome.setVisibility(View.GONE);
            holder.notice.setVisibility(View.GONE);
            holder.mutual.setVisibility(View.VISIBLE);
            holder.collect.setVisibility(View.GONE);
            holder.activity.setVisibility(View.GONE);
            holder.guard.setVisibility(View.GONE);
            holder.tarot.setVisibility(View.GONE);

            /*
             *is_mutual 'Y'是有意向 'N'是不是有意向
             */
            String msg = JsonUtils.getJsonString(object, "msg");
            int current_account_id = JsonUtils.getJsonInteger(object, "current_account_id");
            int aim_account_id = JsonUtils.getJsonInteger(object, "aim_account_id");
            String current_nickname = JsonUtils.getJsonString(object, "current_nickname");
            String aim_nickname = JsonUtils.getJsonString(object, "aim_nickname");
            String is_mutual = JsonUtils.getJsonString(object, "is_mutual");

            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            // Spans are placed at the first occurrence of each nickname in msg, so both names must
            // appear in it. Example: msg "A likes B", current "A", aim "B" gives spans 0..1 and
            // 8..9.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), msg.indexOf(current_nickname), msg.indexOf(current_nickname) + current_nickname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), msg.indexOf(aim_nickname), msg.indexOf(aim_nickname) + aim_nickname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // Tapping a name opens that account's profile; a long press passes id and name to
            // onCallUser.
            final MyClickableSpan myClickableSpan = new MyClickableSpan(current_account_id, current_nickname);
            final MyClickableSpan myClickableSpan1 = new MyClickableSpan(aim_account_id, aim_nickname);
            builder.setSpan(myClickableSpan, msg.indexOf(current_nickname), msg.indexOf(current_nickname) + current_nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(myClickableSpan1, msg.indexOf(aim_nickname), msg.indexOf(aim_nickname) + aim_nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Without this movement method the spans would not get taps.
            holder.tv_mutual.setMovementMethod(MyLinkMovementMethod.getInstance());
            holder.tv_mutual.setText(builder);

            if ("Y".equals(is_mutual)) {
                // Leaves 172 dp of screen width free so the text fits beside the match icon.
                holder.tv_mutual.setMaxWidth(LXApplication.getInstance().width - ViewUtils.dp2px(context, 172));
                holder.iv_matching.setVisibility(View.VISIBLE);
            } else {
                holder.iv_matching.setVisibility(View.GONE);
            }
        } else if ("collect".equals(type)) { //收藏
            holder.message.setVisibility(View.GONE);
            holder.welcome.setVisibility(View.GONE);
            holder.mutual.setVisibility(View.GONE);
            holder.notice.setVisibility(View.GONE);
            holder.collect.setVisibility(View.VISIBLE);
            holder.activity.setVisibility(View.GONE);
            holder.guard.setVisibility(View.GONE);
            holder.tarot.setVisibility(View.GONE);
        } else if ("activity".equals(type)) { //活动中奖播报
            holder.message.setVisibility(View.GONE);
            holder.welcome.setVisibility(View.GONE);
            holder.mutual.setVisibility(View.GONE);
            holder.notice.setVisibility(View.GONE);
            holder.collect.setVisibility(View.GONE);
            holder.activity.setVisibility(View.VISIBLE);
            holder.guard.setVisibility(View.GONE);
            holder.tarot.setVisibility(View.GONE);

            String nickname = object.getString("nickname");
            String desc = object.getString("desc");
            String prize_title = object.getString("prize_title");
            SpannableStringBuilder builder = new SpannableStringBuilder(nickname + desc + prize_title);

            builder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); //去掉下划线
                    // A zero background color stops the clicked text from drawing a highlight box.
                    ds.bgColor = 0;
                }

                @Override
                public void onClick(View widget) {
                    if (listener != null && "activity".equals(type)) {
                        listener.onUserInfo("from", message);
                    }
                }
            }, 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), nickname.length() + desc.length(), nickname.length() + desc.length() + prize_title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // Needed for the nickname span to receive the click.
            holder.tv_act_desc.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tv_act_desc.setText(builder);
        } else if ("guard".equals(type)) { //守护
            holder.message.setVisibility(View.GONE);
            holder.welcome.setVisibility(View.GONE);
            holder.notice.setVisibility(View.GONE);
            holder.mutual.setVisibility(View.GONE);
            holder.collect.setVisibility(View.GONE);
            holder.activity.setVisibility(View.GONE);
            holder.guard.setVisibility(View.VISIBLE);
            holder.tarot.setVisibility(View.GONE);

            String action = JsonUtils.getJsonString(object, "action");
            holder.tv_guard.setText("");
            if ("join".equals(action)) { //加入
                // The full text is set from the image-load callback in setGuardText, not during
                // this bind.
                setGuardText(object, "加入了", new Callback() {
                    @Override
                    public void onCallback(SpannableStringBuilder builder) {
                        if (holder.bound == message) {
                            holder.tv_guard.setText(builder);
                        }
                    }
                });
            } else {
                setGuardText(object, "为", new Callback() {
                    @Override
                    public void onCallback(SpannableStringBuilder builder) {
                        if (holder.bound == message) {
                            holder.tv_guard.setText(builder);
                        }
                    }
                });
            }
        } else if ("tarot".equals(type)) { //塔罗
            holder.message.setVisibility(View.GONE);
            holder.welcome.setVisibility(View.GONE);
            holder.notice.setVisibility(View.GONE);
            holder.mutual.setVisibility(View.GONE);
            holder.collect.setVisibility(View.GONE);
            holder.activity.setVisibility(View.GONE);
            holder.guard.setVisibility(View.GONE);
            holder.tarot.setVisibility(View.VISIBLE);

            String msg = JsonUtils.getJsonString(object, "msg");
            int account_id = JsonUtils.getJsonInteger(object, "account_id");
            String nickname = JsonUtils.getJsonString(object, "nickname");
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), msg.indexOf(nickname), msg.indexOf(nickname) + nickname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            final MyClickableSpan myClickableSpan = new MyClickableSpan(account_id, nickname);
            builder.setSpan(myClickableSpan, msg.indexOf(nickname), msg.indexOf(nickname) + nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.tv_tarot.setMovementMethod(MyLinkMovementMethod.getInstance());
            holder.tv_tarot.setText(builder);
        } else if ("level_up".equals(type)) { //升级
            holder.message.setVisibility(View.GONE);
            holder.welcome.setVisibility(View.GONE);
            holder.notice.setVisibility(View.GONE);
            holder.mutual.setVisibility(View.GONE);
            holder.collect.setVisibility(View.GONE);
            holder.activity.setVisibility(View.GONE);
            holder.guard.setVisibility(View.GONE);
            holder.tarot.setVisibility(View.VISIBLE);

            int account_id = JsonUtils.getJsonInteger(object, "account_id");
            String nickname = JsonUtils.getJsonString(object, "nickname");
            int current_level = JsonUtils.getJsonInteger(object, "current_level");

            String content = "恭喜" + nickname + "升级到VIP" + current_level;
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), content.indexOf(nickname), content.indexOf(nickname) + nickname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            final MyClickableSpan myClickableSpan = new MyClickableSpan(account_id, nickname);
            builder.setSpan(myClickableSpan, content.indexOf(nickname), content.indexOf(nickname) + nickname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.tv_tarot.setMovementMethod(MyLinkMovementMethod.getInstance());
            holder.tv_tarot.setText(builder);
        }

        // Set on every bind, whatever the type, so handlers captured from the holder's previous
        // message are replaced. The tap acts only for "join", not "tourist_join", while the long
        // press calls onCallUser for either.
        holder.welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && "join".equals(type)) {
                    listener.onUserInfo("from", message);
                }
            }
        });
        holder.welcome.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int account_id = JsonUtils.getJsonInteger(object, "account_id");
                String nickname = JsonUtils.getJsonString(object, "nickname");
                if (listener != null) {
                    listener.onCallUser(account_id, nickname);
                }
                return true;
            }
        });

        // Taps on the sender's avatar or nickname open the sender ("from") profile; long presses
        // pass the sender's id and name to onCallUser.
        holder.ll_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserInfo("from", message);
                }
            }
        });
        holder.ll_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserInfo("from", message);
                }
            }
        });
        holder.ll_avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int account_id = JsonUtils.getJsonInteger(object, "account_id");
                String nickname = JsonUtils.getJsonString(object, "nickname");
                if (listener != null) {
                    listener.onCallUser(account_id, nickname);
                }
                return true;
            }
        });
        holder.ll_nickname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int account_id = JsonUtils.getJsonInteger(object, "account_id");
                String nickname = JsonUtils.getJsonString(object, "nickname");
                if (listener != null) {
                    listener.onCallUser(account_id, nickname);
                }
                return true;
            }
        });

        // Tap on the gift container opens the recipient profile; long press passes the recipient's
        // id and name.
        holder.reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUserInfo("to", message);
                }
            }
        });
        holder.reward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int account_id = JsonUtils.getJsonInteger(object, "be_account_id");
                String nickname = JsonUtils.getJsonString(object, "be_nickname");
                if (listener != null) {
                    listener.onCallUser(account_id, nickname);
                }
                return true;
            }
        });
        // Tapping the red packet card hands the message to the listener.
        holder.red_packets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRedPackets(message);
                }
            }
        });
        // Tapping the favourite prompt hands the message to the listener.
        holder.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCollect(message);
                }
            }
        });
        // Returning true consumes the long press, so no click follows it.
        holder.tv_message.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onCopyInfo(message);
                }
                return true;
            }
        });
    }

    /**
     * Builds the guard line and delivers it through callback once the thumb bitmap has loaded. The
     * text is user + style + host + msg + " xxxx", and the last four characters are replaced on
     * screen by the image. callback is called only from onResourceReady, so until a bitmap arrives
     * the caller shows nothing.
     */
    private void setGuardText(JSONObject object, String style, final Callback callback) {
        String user = JsonUtils.getJsonString(object, "user");
        String host = JsonUtils.getJsonString(object, "host");
        String thumb = JsonUtils.getJsonString(object, "thumb");
        String msg = JsonUtils.getJsonString(object, "msg");
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_null).error(R.drawable.ic_null);
        Glide.with(context).asBitmap().load(thumb).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int dp12 = ViewUtils.dp2px(context, 12);
                // Scales the image to 12 dp tall while keeping its aspect ratio, using integer
                // math; e.g. a 100x50 bitmap with dp12 = 36 px becomes 72x36.
                Bitmap bitmap = PicUtils.zoomImg(resource, resource.getWidth() * dp12 / resource.getHeight(), dp12);
                String content = user + style + host + msg + " xxxx";
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // Colors user and host. Example: user "Ann", style "为", host "Bo" gives spans 0..3
                // and 4..6; the image span covers the four characters after msg and its space.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), 0, user.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7AC7C4")), (user + style).length(), (user + style + host).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new VerticalImageSpan(context, bitmap), (user + style + host + msg + " ").length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (callback != null) {
                    callback.onCallback(builder);
                }
            }
        });
    }

    /**
     * Treats a null list as empty.
     */
    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * Shows the final static emoji (resid) and, if an end animation is pending, plays it and
     * schedules listener after 500 ms for lottery emojis or 100 ms for others. With no end
     * animation it only clears leftover animation, so calling it again after end_anim is cleared
     * just redraws the static image.
     */
    private void onStopEmojis(final ViewHolder holder, final InfoMessage message, final InfoMessage.TimerListener listener) {
        holder.iv_emojis.setBackground(null);
        LXUtils.setImage(context, message.resid, R.drawable.ic_null, holder.iv_emojis);
        holder.iv_emojis.setVisibility(View.VISIBLE);
        if (message.end_anim != null) {
            holder.iv_emojis.clearAnimation();
            if (FaceManager.get().getLottery(message.key)) {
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

    /**
     * Handlers read this field when a gesture happens, not when the row is bound, so a replacement
     * applies to rows already on screen.
     */
    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row gestures. onUserInfo(String, InfoMessage) takes "from" for the sender or
     * "to" for the recipient; onUserInfo(int) comes from name spans that know only an account id.
     */
    public interface OnInterfaceListener {
        void onUserInfo(String where, InfoMessage message);

        void onCallUser(int account_id, String nickname);

        void onRedPackets(InfoMessage message);

        void onCollect(InfoMessage message);

        void onCopyInfo(InfoMessage message);

        void onJoinCar(InfoMessage message);

        void onUserInfo(int accountId);
    }

    /**
     * Views are bound by ButterKnife when the holder is built; the containers are shown or hidden
     * per message type during each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.notice)
        View notice;
        @BindView(R.id.welcome)
        View welcome;
        @BindView(R.id.message)
        View message;
        @BindView(R.id.mutual)
        View mutual;
        @BindView(R.id.collect)
        View collect;
        @BindView(R.id.activity)
        View activity;
        @BindView(R.id.guard)
        View guard;
        @BindView(R.id.tarot)
        View tarot;
        @BindView(R.id.tv_notice)
        TextView tv_notice;
        @BindView(R.id.tv_welcome)
        TextView tv_welcome;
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
        View ll_message;
        @BindView(R.id.tv_message)
        TextView tv_message;
        @BindView(R.id.iv_emojis)
        ImageView iv_emojis;
        @BindView(R.id.reward)
        View reward;
        @BindView(R.id.tv_reward)
        TextView tv_reward;
        @BindView(R.id.iv_gift)
        ImageView iv_gift;
        @BindView(R.id.tv_gift_x)
        TextView tv_gift_x;
        @BindView(R.id.tv_gift_num)
        TextView tv_gift_num;
        @BindView(R.id.pkg)
        View pkg;
        @BindView(R.id.tv_pkg)
        TextView tv_pkg;
        @BindView(R.id.iv_goods)
        ImageView iv_goods;
        @BindView(R.id.tv_goods_x)
        TextView tv_goods_x;
        @BindView(R.id.tv_goods_num)
        TextView tv_goods_num;
        @BindView(R.id.red_packets)
        View red_packets;
        @BindView(R.id.tv_red_title)
        TextView tv_red_title;
        @BindView(R.id.tv_red_content)
        TextView tv_red_content;
        @BindView(R.id.car_join)
        View car_join;
        @BindView(R.id.tv_car_title)
        TextView tv_car_title;
        @BindView(R.id.tv_car_tag)
        TextView tv_car_tag;
        @BindView(R.id.tv_car_num)
        TextView tv_car_num;
        @BindView(R.id.tv_joincar)
        TextView tv_joincar;
        @BindView(R.id.tv_mutual)
        TextView tv_mutual;
        @BindView(R.id.iv_matching)
        ImageView iv_matching;
        @BindView(R.id.tv_act_desc)
        TextView tv_act_desc;
        @BindView(R.id.tv_guard)
        TextView tv_guard;
        @BindView(R.id.tv_tarot)
        TextView tv_tarot;
        /**
         * Message this holder last bound, compared by identity in delayed callbacks to tell
         * whether the row has since been reused.
         */
        InfoMessage bound;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the finished guard text from setGuardText.
     */
    public interface Callback {
        void onCallback(SpannableStringBuilder builder);
    }

    /**
     * Name span used in system lines. A tap opens the profile only for a non-zero account id; a
     * long press calls onCallUser whatever the id. It draws without underline or background.
     */
    class MyClickableSpan extends LongClickableSpan {

        private int account_id;
        /**
         * The initial empty value is always overwritten by the constructor.
         */
        private String nickname = "";

        public MyClickableSpan(int account_id, String nickname) {
            this.account_id = account_id;
            this.nickname = nickname;
        }


        @Override
        public void onLongClick(View widget) {
            if (listener != null) {
                listener.onCallUser(account_id, nickname);
            }
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null && account_id != 0) {
                listener.onUserInfo(account_id);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); //去掉下划线
            ds.bgColor = Color.TRANSPARENT;
        }
    }
}
