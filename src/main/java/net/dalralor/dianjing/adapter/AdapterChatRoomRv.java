/*
 * Feeds a list container with one seat row per chat-room user, choosing the row layout from the
 * room type string and, in fm rooms, from the position. getView fills an inflated or recycled
 * ViewHolder from the BeanChatRoomUser at that position: avatar, nickname, badges, sequence
 * number, countdown, headwear, voice animation and emoji overlay. Each holder owns a main-thread
 * Handler that ticks its countdown every second, and a java.util.Timer that hides emojis after a
 * delay by posting back through the Activity. Results go out through OnInterfaceListener (emoji
 * finished, countdown ended, emoji stopped) and OnItemClickListener; both are optional and checked
 * for null.
 */
package net.dalralor.dianjing.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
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

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.BeanChatRoomUser;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.FaceManager;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.SvgaUtils;

import org.jetbrains.annotations.NotNull;

public class AdapterChatRoomRv extends BaseAdapter {

    private OnInterfaceListener listener;
    private OnItemClickListener clickListener;
    private Activity context;
    private List<BeanChatRoomUser> lists;
    /**
     * When false, getView skips the whole profile block and refreshes only the voice animation and
     * the emoji overlay. That makes a lighter redraw for volume or emoji changes. refresh sets
     * this flag and redraws.
     */
    private boolean isRefreshAll = true;
    /**
     * Compared only with "ready": in a "match" room any other value hides the countdown.
     */
    private String match_status = "ready";// 匹配状态：ready准备
    /**
     * Compared against "game", "fm", "pk_left", "pk_right" and "match". Any other value gets the
     * default layout and no sequence number.
     */
    private String adapter_type = "";// 房间类型：fm电台 game游戏 other其他
    /**
     * Parser for the voice SVGA asset, held weakly. getView builds a new one when the referent has
     * been collected, so it is never assumed to be present.
     */
    private WeakReference<SVGAParser> parser = null;

    public AdapterChatRoomRv(List<BeanChatRoomUser> lists, Activity context, String adapter_type) {
        this.lists = lists;
        this.context = context;
        this.adapter_type = adapter_type;
        parser = new WeakReference<>(new SVGAParser(context));
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists != null ? lists.get(position) : null;
    }

    /**
     * Only stores the type and requests no redraw. Layout choice happens only when a row is
     * inflated, so rows already created keep their current layout.
     */
    public void setRoomType(String room_type) {
        this.adapter_type = room_type;
    }

    /**
     * Redraws all rows so that countdown visibility follows the new status.
     */
    public void setMatch_status(String status) {
        this.match_status = status;
        notifyDataSetChanged();
    }

    public void refresh(boolean isRefresh) {
        this.isRefreshAll = isRefresh;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids follow positions and not users when the list
        // changes.
        return position;
    }

    /**
     * Reuses the holder from convertView's tag when a view is given; otherwise inflates a layout
     * chosen from adapter_type and binds a new holder to it. In fm rooms, positions 0 to 5 get
     * dedicated corner layouts and 6 and above get the default. lists must be non-null and contain
     * position, because lists.get is called here without the null check used in getCount.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View itemView = convertView;
        ViewHolder holder;
        if (convertView == null) {
            if ("game".equals(adapter_type)) {//游戏房
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_game, null);
            } else if ("fm".equals(adapter_type)) //电台房
                if (position == 0) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_top_left, null);
                } else if (position == 1) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_top_right, null);
                } else if (position == 2) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_center_left, null);
                } else if (position == 3) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_center_right, null);
                } else if (position == 4) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_bottom_left, null);
                } else if (position == 5) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_bottom_right, null);
                } else {
                    itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place, null);
                }
            else if ("pk_left".equals(adapter_type) || "pk_right".equals(adapter_type))//PK房
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_pk, null);
            else
                itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place, null);
            // Binding happens once per inflated row. The holder is stored as the view's tag so
            // that recycled rows skip the view lookup.
            holder = new ViewHolder(itemView);
            // 5.设置tag
            itemView.setTag(holder);
        } else {
            // 缓存
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        // Set again on every call so the click reports this row's current position, not the one
        // the recycled view was first bound for.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

        final BeanChatRoomUser user = lists.get(position);
        if (isRefreshAll) {
            final String gender = user.getType();
            holder.tv_nickname.setText(user.getNickname());//花名
            LXUtils.setRainbow(context, holder.tv_nickname, R.color.white, user.getPrivilege());//彩虹条纹
            // Avatar order: a user avatar URL wins, then a lock icon when is_lock is "Y". In fm
            // rooms a rank icon by position comes next (0 gold, 1 silver, 2 and 3 copper, 4 and 5
            // guard); positions above 5 set nothing and keep the row's previous image. Otherwise a
            // boss or empty-seat icon is chosen from the type field.
            if (StringUtil.isNotNull(user.getAvatar())) {
                LXUtils.setImageCircle(context, user.getAvatar(), R.mipmap.ic_register_man, holder.im_head);//头像
            } else if ("Y".equals(user.getIs_lock())) {
                LXUtils.setImageCircle(context, Integer.valueOf(R.mipmap.ic_chatroom_sequence_lock1), holder.im_head);//锁麦
            } else if ("fm".equals(adapter_type)) {//电台
                //现在电台只有0，1，2，3,4,5都是守护
                if (position == 0) {
                    LXUtils.setImageCircle(context, Integer.valueOf(R.mipmap.ic_chatroom_sequence_fm_gold), holder.im_head);
                } else if (position == 1) {
                    LXUtils.setImageCircle(context, Integer.valueOf(R.mipmap.ic_chatroom_sequence_fm_silver), holder.im_head);
                } else if (position == 2 || position == 3) {
                    LXUtils.setImageCircle(context, Integer.valueOf(R.mipmap.ic_chatroom_sequence_fm_copper), holder.im_head);
                } else if (position == 4 || position == 5) {
                    LXUtils.setImageCircle(context, Integer.valueOf(R.mipmap.ic_chatroom_sequence_fm_guard), holder.im_head);
                }
            } else {
                if ("boss".equals(gender)) {
                    LXUtils.setImageCircle(context, Integer.valueOf(R.mipmap.ic_chatroom_sequence_boss1), holder.im_head);
                } else {
                    LXUtils.setImageCircle(context, Integer.valueOf(R.mipmap.ic_chatroom_sequence_empty2), holder.im_head);//空麦位
                }
            }
            // The seat frame image shows only when a seat URL is present.
            if (StringUtil.isNull(user.getSeat())) {//麦位
                holder.im_seat.setVisibility(View.GONE);
            } else {
                holder.im_seat.setVisibility(View.VISIBLE);
                LXUtils.setImage(context, user.getSeat(), R.drawable.ic_null, holder.im_seat);
            }
            if ("Y".equals(user.getIs_forbid_talk())) {//禁言
                holder.im_sequence_mute.setVisibility(View.VISIBLE);
            } else {
                holder.im_sequence_mute.setVisibility(View.GONE);
            }
            // Charm is hidden both when it is missing and when it is exactly the string "0". For
            // example, "0" hides the label, while "12" shows "12".
            if (StringUtil.isNotNull(user.getCharm()) && !"0".equals(user.getCharm())) {//魅力值
                holder.tv_charm.setVisibility(View.VISIBLE);
                holder.tv_charm.setText(user.getCharm());
            } else {
                holder.tv_charm.setVisibility(View.GONE);
            }
            // Match rooms number seats position+1, with a blue badge for "male" and red otherwise.
            // The type field is read without a null check in both room kinds, so it must be set
            // here.
            if ("match".equals(adapter_type)) {//速配房
                holder.tv_sequence_num.setVisibility(View.VISIBLE);
                holder.tv_sequence_num.setText("" + (position + 1));
                if (gender.equals("male")) {
                    holder.tv_sequence_num.setBackgroundResource(R.drawable.shape_bg_blue_r6);
                } else {
                    holder.tv_sequence_num.setBackgroundResource(R.drawable.shape_bg_red_gradient_light_r25);
                }
            } else if ("pk_left".equals(adapter_type) || "pk_right".equals(adapter_type)) {//PK房
                holder.tv_sequence_num.setVisibility(View.VISIBLE);
                if ("pk_left".equals(adapter_type)) {
                    holder.tv_sequence_num.setText("" + (position + 1));
                } else {
                    holder.tv_sequence_num.setText("" + (position + 5));
                }
                if (gender.equals("blue")) {
                    holder.tv_sequence_num.setBackgroundResource(R.drawable.shape_bg_blue_r6);
                } else {
                    holder.tv_sequence_num.setBackgroundResource(R.drawable.shape_bg_red_gradient_light_r25);
                }
            } else {
                holder.tv_sequence_num.setVisibility(View.GONE);
            }
            // A choose label puts a tinted cover behind the seat: red when the user chose or the
            // choice is mutual, otherwise blue.
            if (StringUtil.isNotNull(user.getChoose())) {
                holder.tv_match_choose.setVisibility(View.VISIBLE);
                holder.tv_match_choose.setText(user.getChoose());
                holder.view_cover_bg.setVisibility(View.VISIBLE);
                if ((StringUtil.isNotNull(user.getIs_choose()) && "Y".equals(user.getIs_choose())) ||//自己喜欢
                        (StringUtil.isNotNull(user.getIs_mutual()) && "Y".equals(user.getIs_mutual()))) {//双方喜欢
                    holder.view_cover_bg.setBackgroundResource(R.drawable.shape_bg_red30_r30);
                } else {
                    holder.view_cover_bg.setBackgroundResource(R.drawable.shape_bg_blue30_r30);
                }
            } else {
                holder.tv_match_choose.setVisibility(View.GONE);
                holder.view_cover_bg.setVisibility(View.GONE);
            }
            // The countdown runs when an end time is set, except in a match room whose status is
            // not "ready". For example, a match room with status "ready" and an end time calls
            // startHandler. After the status changes, the pending tick is removed and the label
            // hidden.
            if (!StringUtil.isNull(user.getCountdown_end_at())
                    && !("match".equals(adapter_type) && !"ready".equals(match_status))) {
                // 倒计时
                holder.startHandler(user.getSequence(), user.getCountdown_end_at());
            } else {
                // Removing the callback stops a tick loop left over from an earlier user of this
                // recycled holder.
                holder.handler.removeCallbacks(holder.countdownTask);
                holder.tv_countdown.setVisibility(View.GONE);
            }

            // Headwear: an empty type hides both views and stops the SVGA, "svga" plays the hat
            // resource, and "img" loads it as a static image. Any other type changes nothing, so a
            // recycled row keeps its previous hat.
            String resource_type = user.getResource_type();
            if (StringUtil.isNull(resource_type)) {//头饰
                holder.svga_cap.setVisibility(View.GONE);
                holder.svga_cap.stopAnimation(true);
                holder.im_cap.setVisibility(View.GONE);
                SvgaUtils.getInstance().stopSvga(holder.svga_cap);
            } else if ("svga".equals(resource_type)) {
                holder.svga_cap.setVisibility(View.VISIBLE);
                holder.im_cap.setVisibility(View.GONE);
                SvgaUtils.getInstance().playSvga(context, holder.svga_cap, user.getHat_resource(), 0, null);
            } else if ("img".equals(resource_type)) {
                holder.svga_cap.setVisibility(View.GONE);
                holder.svga_cap.stopAnimation(true);
                holder.im_cap.setVisibility(View.VISIBLE);
                LXUtils.setImageLocal(context, user.getHat_resource(), holder.im_cap);
            }
        }

        // Runs even when isRefreshAll is false. A positive volume shows the animation, and parsing
        // starts only if it is not already playing, so repeated redraws while someone talks do not
        // restart it.
        if (user.getAudioVolum() > 0) {
            holder.svga_voice.setVisibility(View.VISIBLE);
            // The weak reference may have been cleared. In that case a new parser is built and
            // wrapped again, so later rows reuse it.
            SVGAParser svgaParser = parser != null ? parser.get() : null;
            if (svgaParser == null) {
                svgaParser = new SVGAParser(context);
                parser = new WeakReference<SVGAParser>(svgaParser);
            }
            if (!holder.svga_voice.isAnimating()) {
                final ViewHolder finalHolder = holder;
                svgaParser.parse("svga_chatroom_voice.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        // When parsing completes, the entity is loaded into the captured holder
                        // and played from frame 0. Parse errors are ignored, leaving the view
                        // visible but empty.
                        finalHolder.svga_voice.setVideoItem(svgaVideoEntity);
                        finalHolder.svga_voice.stepToFrame(0, true);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } else {
            // Zero or negative volume hides the animation and stops it; the true argument clears
            // the drawn frame.
            holder.svga_voice.setVisibility(View.GONE);
            holder.svga_voice.stopAnimation(true);
        }

        // 表情动画
        if (StringUtil.isNull(user.getKey())) {
            // 取消之前的定时器
            holder.cancelDismissTimer();
            // With no emoji key the overlay is taken down completely: the pending dismiss timer is
            // cancelled, the animation cleared, the container and mask hidden, and both background
            // and image dropped. This way a recycled row shows nothing left over.
            holder.iv_emojis.clearAnimation();
            holder.ll_emojis.setVisibility(View.GONE);
            holder.v_emojis_mask.setVisibility(View.GONE);
            holder.iv_emojis.setBackground(null);
            holder.iv_emojis.setImageDrawable(null);
        } else {
            // start marks an emoji that has not been played yet. For dice emojis stopEmojis clears
            // it, so later redraws of that row do not replay it.
            if (user.start) {
                startEmojis(position, holder, user);
            }
        }

        return itemView;
    }

    /**
     * Shows the emoji overlay for one user. Dice keys, as judged by FaceManager, play the frame
     * animation in gifid as the view background, and after 2000 ms hand over to stopEmojis to show
     * resid. Other keys load gifid as the image, hide after 3000 ms and report onEmojis(position,
     * "").
     */
    private void startEmojis(final int position, final ViewHolder holder, final BeanChatRoomUser user) {
        holder.ll_emojis.setVisibility(View.VISIBLE);
        holder.v_emojis_mask.setVisibility(View.VISIBLE);
        if (FaceManager.get().getDice(user.getKey())) {// 骰子表情
            holder.bottom.setVisibility(View.GONE);
            holder.iv_emojis.setImageDrawable(null);
            // The cast below assumes gifid names an animation drawable; any other drawable type
            // would fail that cast.
            holder.iv_emojis.setBackgroundResource(user.gifid);
            AnimationDrawable drawable = (AnimationDrawable) holder.iv_emojis.getBackground();
            if (drawable != null) {
                drawable.start();
            }
            // The callback runs on the UI thread through DismissTimerTask. If the key was cleared
            // in the meantime, the overlay is simply removed and stopEmojis is skipped.
            holder.startDismissTimer(context, new TimerListener() {
                @Override
                public void onComplete() {
                    if (StringUtil.isNotNull(user.key)) stopEmojis(position, holder, user);
                    else {
                        // 取消之前的定时器
                        holder.cancelDismissTimer();
                        holder.iv_emojis.clearAnimation();
                        holder.ll_emojis.setVisibility(View.GONE);
                        holder.v_emojis_mask.setVisibility(View.GONE);
                        holder.iv_emojis.setBackground(null);
                        holder.iv_emojis.setImageDrawable(null);
                    }
                }
            }, 2000);
        } else {// 普通表情
            holder.bottom.setVisibility(View.VISIBLE);
            holder.iv_emojis.setBackground(null);
            LXUtils.setImage(context, Integer.valueOf(user.gifid), R.drawable.ic_null, holder.iv_emojis);
            // Normal emojis get a single 3000 ms stage and no second step.
            holder.startDismissTimer(context, new TimerListener() {
                @Override
                public void onComplete() {
                    // 取消之前的定时器
                    holder.cancelDismissTimer();
                    holder.iv_emojis.clearAnimation();
                    holder.ll_emojis.setVisibility(View.GONE);
                    holder.v_emojis_mask.setVisibility(View.GONE);
                    holder.iv_emojis.setBackground(null);
                    holder.iv_emojis.setImageDrawable(null);
                    if (listener != null) listener.onEmojis(position, "");
                }
            }, 3000);
        }
    }

    /**
     * Second stage of a dice emoji: swaps the rolling animation for the resid image, plays
     * end_anim on it and clears the user's start flag, then hides everything after 2000 ms. The
     * background drawable is read before it is cleared so that its running frame animation can
     * still be stopped.
     */
    private void stopEmojis(final int position, final ViewHolder holder, BeanChatRoomUser user) {
        AnimationDrawable drawable = (AnimationDrawable) holder.iv_emojis.getBackground();
        holder.iv_emojis.setBackground(null);
        LXUtils.setImage(context, Integer.valueOf(user.resid), R.drawable.ic_null, holder.iv_emojis);
        holder.iv_emojis.startAnimation(user.end_anim);
        if (drawable != null) drawable.stop();
        if (listener != null) listener.onStopEmojis(position);
        // The list may have shrunk since the timer was set, and the bounds check keeps the index
        // inside it. Clearing start stops the next getView from replaying the emoji.
        if (position < lists.size()) lists.get(position).start = false;
        //当前动画时长间隔为2000ms
        holder.startDismissTimer(context, new TimerListener() {
            @Override
            public void onComplete() {
                // 取消之前的定时器
                holder.cancelDismissTimer();
                holder.iv_emojis.clearAnimation();
                holder.ll_emojis.setVisibility(View.GONE);
                holder.v_emojis_mask.setVisibility(View.GONE);
                holder.iv_emojis.setImageDrawable(null);
                // onEmojis fires for both dice and normal emojis once the overlay is gone, always
                // with an empty message.
                if (listener != null) listener.onEmojis(position, "");
            }
        }, 2000);
    }

    public void setInterfaceListener(OnInterfaceListener listener) {
        this.listener = listener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Row callbacks. onEmojis fires when an emoji overlay finishes. onRefresh fires with the
     * seat's sequence when a countdown reaches "00:00". onStopEmojis fires when a dice emoji
     * switches to its end image.
     */
    public interface OnInterfaceListener {
        void onEmojis(int position, String message);

        void onRefresh(int sequence);

        void onStopEmojis(int position);
    }

    /**
     * Per-row state: the bound views plus a countdown loop and a dismiss timer. Both stay with the
     * holder across recycling and are reset by the calls in getView.
     */
    class ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.view_cover_bg)
        View view_cover_bg;
        @BindView(R.id.rl_sequence)
        RelativeLayout rl_sequence;
        @BindView(R.id.im_head)
        ImageView im_head;
        @BindView(R.id.im_seat)
        ImageView im_seat;
        @BindView(R.id.svga_voice)
        SVGAImageView svga_voice;
        @BindView(R.id.im_sequence_mute)
        ImageView im_sequence_mute;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_charm)
        TextView tv_charm;
        @BindView(R.id.tv_sequence_num)
        TextView tv_sequence_num;
        @BindView(R.id.tv_match_choose)
        TextView tv_match_choose;
        @BindView(R.id.tv_countdown)
        TextView tv_countdown;
        @BindView(R.id.iv_emojis)
        ImageView iv_emojis;
        @BindView(R.id.bottom)
        View bottom;
        @BindView(R.id.v_emojis_mask)
        View v_emojis_mask;
        @BindView(R.id.ll_emojis)
        LinearLayout ll_emojis;
        @BindView(R.id.svga_cap)
        SVGAImageView svga_cap;
        @BindView(R.id.im_cap)
        ImageView im_cap;

        /**
         * Uses the main looper, so countdown ticks can update views directly.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Read by countdownTask and set together by startHandler.
         */
        private String countdown_end_at;
        private int sequence;

        private Timer mTimer;
        private ViewHolder.DismissTimerTask mTimerTask;

        /**
         * Formats the remaining time from countdown_end_at and schedules itself again every 1000
         * ms. At "00:00" it clears the end time, stops, hides the label and asks the listener to
         * refresh that seat's sequence. In a match room that is not "ready" it keeps ticking but
         * leaves the label hidden.
         */
        Runnable countdownTask = new Runnable() {
            @Override
            public void run() {
                String s = DateUtil.updateBydaoJiShiSecond(countdown_end_at, 0L);
                if ("00:00".equals(s)) {
                    countdown_end_at = "";
                    handler.removeCallbacks(this);
                    tv_countdown.setVisibility(View.GONE);
                    if (listener != null) listener.onRefresh(sequence);
                } else {
                    if ("match".equals(adapter_type) && !"ready".equals(match_status))
                        tv_countdown.setVisibility(View.GONE);
                    else tv_countdown.setVisibility(View.VISIBLE);
                    tv_countdown.setText(s);
                    handler.postDelayed(this, 1000);
                }
            }
        };

        /**
         * constructor
         */
        public ViewHolder(View view) {
            // 1.使用ButterKnife绑定布局
            ButterKnife.bind(this, view);
        }

        /**
         * Removing before posting keeps one tick loop per holder even when a recycled row is
         * rebound. A delay of 0 runs the first tick on the next pass of the main loop, not inline.
         */
        public void startHandler(int sequence, String countdown_end_at) {
            this.sequence = sequence;
            this.countdown_end_at = countdown_end_at;
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 0);
        }

        /**
         * 启动消失计时器
         */
        public void startDismissTimer(Activity activity, TimerListener listener, int time) {
            // A fresh Timer is needed each time because a cancelled java.util.Timer accepts no new
            // tasks. Cancelling first keeps at most one pending dismissal per holder, so a newer
            // emoji replaces the timeout of an older one.
            cancelDismissTimer();
            mTimer = new Timer();
            mTimerTask = new ViewHolder.DismissTimerTask(activity, listener);
            // Fires once, after time milliseconds, on the Timer's own background thread.
            mTimer.schedule(mTimerTask, time);
        }

        /**
         * 取消结束定时器
         */
        public void cancelDismissTimer() {
            // Cancels both the Timer thread and the task, and does nothing when nothing is
            // scheduled.
            if (mTimer != null)
                mTimer.cancel();
            if (mTimerTask != null)
                mTimerTask.cancel();
            mTimer = null;
            mTimerTask = null;
        }

        /**
         * Hands the Timer thread's expiry over to the UI thread. The Activity is held weakly; once
         * it has been collected the expiry is dropped and the listener never runs.
         */
        private class DismissTimerTask extends TimerTask {
            private WeakReference<Activity> weak = null;
            private TimerListener listener;

            public DismissTimerTask(Activity activity, TimerListener listener) {
                weak = new WeakReference<Activity>(activity);
                this.listener = listener;
            }

            @Override
            public void run() {
                if (weak == null || weak.get() == null) {
                    return;
                }
                // The listener changes views, so it must run on the UI thread rather than on the
                // Timer thread.
                weak.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DismissTimerTask.this.listener != null)
                            DismissTimerTask.this.listener.onComplete();
                    }
                });
            }
        }
    }

    /**
     * Called once per dismiss-timer expiry, on the UI thread.
     */
    public interface TimerListener {
        void onComplete();
    }

}
