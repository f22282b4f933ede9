/*
 * Supplies the seat cells of a chat room list, binding one BeanChatRoomUser per position into a
 * layout chosen from adapter_type. getView fills the holder's views. Each holder runs two loops on
 * a main-thread Handler: a once-per-second countdown and a 200 ms emoji playback. Both loops
 * report back through OnInterfaceListener: onRefresh when a countdown reaches "00:00", and
 * onStopEmojis and onEmojis as an emoji ends. Callers set the room id, mode and listeners, and
 * call setMatch_status or refresh to rebind; tapping the charm badge opens PopupLoveRanking for
 * that seat.
 */
package net.welvetec.mixin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.BeanChatRoomUser;
import net.welvetec.mixin.bean.InfoEmojis;
import net.welvetec.mixin.dialog.PopupLoveRanking;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.FaceManager;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.SvgaUtils;

import org.jetbrains.annotations.NotNull;

public class AdapterChatRoomRv extends BaseAdapter {
    /**
     * Shared with the caller. getView indexes it by position, and the emoji loop writes the start
     * flag of an entry, so positions must stay in step with it.
     */
    private List<BeanChatRoomUser> lists;
    private Activity context;
    private OnItemClickListener clickListener;
    private OnInterfaceListener listener;
    /**
     * When false, getView rebinds only the volume indicator and the emoji area; every other view
     * keeps what it last showed.
     */
    private boolean isRefreshAll = true;
    /**
     * Read only in "match" mode, where the countdown is shown only while this equals "ready".
     */
    private String match_status = "ready";
    /**
     * Sent to PopupLoveRanking; empty until setRoomId is called.
     */
    private String room_id = "";
    //game / fm / match / pk_left / pk_right
    private String adapter_type = "";

    /**
     * adapter_type picks layouts, seat numbering and ranking offsets; null or unknown values fall
     * through to the default layout.
     */
    public AdapterChatRoomRv(List<BeanChatRoomUser> lists, Activity context,String adapter_type) {
        this.lists = lists;
        this.context = context;
        this.adapter_type = adapter_type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (lists != null) return lists.size();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (lists != null) return lists.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Does not notify, so the new type applies from the next rebind on. Views already inflated
     * keep their layout.
     */
    public void setRoomType(String adapter_type){
        this.adapter_type = adapter_type;
    }
    public void setRoomId(String room_id){
        this.room_id = room_id;
    }

    /**
     * Rebinds every row so countdown visibility follows the new status.
     */
    public void setMatch_status(String match_status){
        this.match_status = match_status;
        this.notifyDataSetChanged();
    }
    /**
     * Passing false rebinds only the voice and emoji parts, which is lighter than a full refresh.
     */
    public void refresh(boolean isRefreshAll){
        this.isRefreshAll = isRefreshAll;
        this.notifyDataSetChanged();
    }
    /**
     * Reuses or inflates a row and binds position i to it. The isRefreshAll block sets the static
     * seat state. Volume and emoji handling always run.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The layout is chosen only when inflating. A recycled view keeps the layout it was
        // created with, so the choice reflects adapter_type and the position at that moment.
        if (view == null) {
            if("game".equals(adapter_type)){
                view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_game,null);
            }else if("fm".equals(adapter_type)){
                // fm mode gives positions 0 to 5 their own layouts (0 and 1 top, 2 and 3 center, 4
                // and 5 bottom); later positions use the default layout.
                if(i == 0){
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_top_left,null);
                }else if(i == 1){
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_top_right,null);
                }else if(i == 2){
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_center_left,null);
                }else if(i == 3){
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_center_right,null);
                }else if(i == 4){
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_bottom_left,null);
                }else if(i == 5){
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_fm_bottom_right,null);
                }else{
                    view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place,null);
                }
            }else if("pk_left".equals(adapter_type) || "pk_right".equals(adapter_type)){
                view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place_pk,null);
            } else{
                view = LayoutInflater.from(context).inflate(R.layout.layout_item_chat_room_place,null);
            }
            // The holder binds the views and creates its Handler; the tag carries it across
            // recycling.
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reattached on every bind so the click reports the current position, not the one the view
        // was first created for.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {//头像点击事件
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.onItemClick(i);
            }
        });

        BeanChatRoomUser data = lists.get(i);

        // Everything in this block is skipped by refresh(false).
        if(isRefreshAll){
            String type = data.getType();

            holder.tv_nickname.setText(data.getNickname());

            //昵称彩虹效果
		    LXUtils.setRainbow(context,holder.tv_nickname, R.color.white,data.getPrivilege());

            //头像
            if(StringUtil.isNotNull(data.getAvatar())){
                LXUtils.setImageCircle(context,LXUtils.convertUrl(data.getAvatar(),50,true), R.mipmap.ic_register_avatar_male_s,holder.im_head);
            }else{
                // With no avatar, a locked seat shows the lock icon. Otherwise fm positions 0 to 5
                // get rank icons: 0 gold, 1 silver, 2 and 3 copper, 4 and 5 guard. Other modes
                // pick the boss or empty icon by type. For fm positions past 5 nothing is set
                // here.
                if("Y".equals(data.getIs_lock())){
                    LXUtils.setImageCircle(context,R.mipmap.ic_chatroom_sequence_lock1,holder.im_head);
                }else{
                    if("fm".equals(adapter_type)){
                        if(i == 0){
                            LXUtils.setImageCircle(context,R.mipmap.ic_chatroom_sequence_fm_gold,holder.im_head);
                        }else if(i == 1){
                            LXUtils.setImageCircle(context,R.mipmap.ic_chatroom_sequence_fm_silver,holder.im_head);
                        }else if(i == 2 || i == 3){
                            LXUtils.setImageCircle(context,R.mipmap.ic_chatroom_sequence_fm_copper,holder.im_head);
                        }else if(i == 4 || i == 5){
                            LXUtils.setImageCircle(context,R.mipmap.ic_chatroom_sequence_fm_guard,holder.im_head);
                        }
                    }else{
                        if("boss".equals(type)){
                            LXUtils.setImageCircle(context,R.mipmap.ic_chatroom_sequence_boss1,holder.im_head);
                        }else{
                            LXUtils.setImageCircle(context,R.mipmap.ic_chatroom_sequence_empty2,holder.im_head);
                        }
                    }
                }
            }

            if(StringUtil.isNull(data.getSeat())){//座驾
                holder.im_seat.setVisibility(View.GONE);
            }else{
                holder.im_seat.setVisibility(View.VISIBLE);
                LXUtils.setImage(context,LXUtils.convertUrl(data.getSeat(),68,true),R.drawable.ic_null,holder.im_seat);
            }

            if("Y".equals(data.getIs_forbid_talk())){//麦序禁麦标志
                holder.im_sequence_mute.setVisibility(View.VISIBLE);
            }else{
                holder.im_sequence_mute.setVisibility(View.GONE);
            }

            // Both the text and its container hide for an empty value or for "0"; "120" shows
            // both.
            if(StringUtil.isNotNull(data.getCharm()) && !"0".equals(data.getCharm())){//魅力值显示
                holder.tv_charm.setVisibility(View.VISIBLE);
                holder.rl_charm.setVisibility(View.VISIBLE);
                holder.tv_charm.setText(data.getCharm());
            }else{
                holder.tv_charm.setVisibility(View.GONE);
                holder.rl_charm.setVisibility(View.GONE);
            }
            holder.rl_charm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//查看真爱榜
                    lookRealLove(i);
                }
            });
            holder.tv_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//查看真爱榜
                    // Visibility is checked at click time, so the nickname opens the ranking only
                    // while a charm value is shown.
                    if(holder.tv_charm.getVisibility() == View.VISIBLE)lookRealLove(i);
                }
            });

            //氛围模式显示序号
            if("match".equals(adapter_type)){
                holder.tv_sequence_num.setVisibility(View.VISIBLE);
                // Numbering is 1-based: position 0 shows "1".
                holder.tv_sequence_num.setText(i+1 +"");
                if(type.equals( "male")){//male蓝/其他红
                    holder.tv_sequence_num.setBackgroundResource(R.drawable.shape_bg_blue_r8);
                }else{
                    holder.tv_sequence_num.setBackgroundResource(R.drawable.shape_bg_red_gradient_light_r50);
                }
            }else if("pk_left".equals(adapter_type) || "pk_right".equals(adapter_type)){//pk两边都显示
                holder.tv_sequence_num.setVisibility(View.VISIBLE);
                if("pk_left".equals(adapter_type)){
                    holder.tv_sequence_num.setText(i+1 +"");
                }else{
                    // The right pk side continues at 5, so its position 0 shows "5"; lookRealLove
                    // applies the same offset.
                    holder.tv_sequence_num.setText(i+5 +"");
                }
                if(type.equals( "blue")){//pk蓝/pk红
                    holder.tv_sequence_num.setBackgroundResource(R.drawable.shape_bg_blue_r8);
                }else{
                    holder.tv_sequence_num.setBackgroundResource(R.drawable.shape_bg_red_gradient_light_r50);
                }
            }else{
                holder.tv_sequence_num.setVisibility(View.GONE);
            }

            //选择不为空时显示选择文字和遮罩：已选或互选为红色，否则为蓝色
            if(StringUtil.isNotNull(data.getChoose())){
                holder.tv_match_choose.setVisibility(View.VISIBLE);
                holder.tv_match_choose.setText(data.getChoose());
                holder.view_cover_bg.setVisibility(View.VISIBLE);
                if((StringUtil.isNotNull(data.getIs_choose())&&"Y".equals(data.getIs_choose())) || (StringUtil.isNotNull(data.getIs_mutual())&&"Y".equals(data.getIs_mutual()))){
                    holder.view_cover_bg.setBackgroundResource(R.drawable.shape_bg_red30_r50);
                }else{
                    holder.view_cover_bg.setBackgroundResource(R.drawable.shape_bg_blue30_r50);
                }
            }else{
                holder.tv_match_choose.setVisibility(View.GONE);
                holder.view_cover_bg.setVisibility(View.GONE);
            }

            //倒计时：氛围模式只在准备状态下显示
            if(StringUtil.isNull(data.getCountdown_end_at()) || ("match".equals(adapter_type)&&!"ready".equals(match_status))){
                // Cancelling matters on a recycled holder, whose loop may still be ticking for a
                // previous seat.
                holder.handler.removeCallbacks(holder.countdownRunnable);
                holder.tv_countdown.setVisibility(View.GONE);
            }else {
                // startHandler cancels any pending tick before posting, so each holder runs at
                // most one countdown loop.
                holder.startHandler(data.getSequence(),data.getCountdown_end_at());
            }

            String resource_type = data.getResource_type();
            // A resource_type other than empty, "svga" or "img" leaves both hat views as they
            // were.
            if(StringUtil.isNull(resource_type) ){//头饰
                holder.svga_cap.setVisibility(View.GONE);
                holder.svga_cap.stopAnimation(true);

                holder.im_cap.setVisibility(View.GONE);
                SvgaUtils.getInstance().stopSvga(holder.svga_cap);
            }else if("svga".equals(resource_type)){
                holder.svga_cap.setVisibility(View.VISIBLE);

                holder.im_cap.setVisibility(View.GONE);
                SvgaUtils.getInstance().playSvga(context,holder.svga_cap,data.getHat_resource(),0,null);
            }else if("img".equals(resource_type)){
                holder.svga_cap.setVisibility(View.GONE);
                holder.svga_cap.stopAnimation(true);

                holder.im_cap.setVisibility(View.VISIBLE);
                LXUtils.setImageLocal(context, data.getHat_resource(),holder.im_cap);
            }
        }

        // Runs on every bind, including refresh(false). The voice animation is parsed from the
        // named asset and started from frame 0 only when not already animating, so repeated binds
        // while the user speaks do not restart it.
        if(data.getAudioVolum() > 0){//麦位音量
            holder.svga_voice.setVisibility(View.VISIBLE);
            SVGAParser parser = new SVGAParser(context);
            if(!holder.svga_voice.isAnimating()){
                parser.parse("svga_chatroom_voice.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        holder.svga_voice.setVideoItem(videoItem);
                        holder.svga_voice.stepToFrame(0, true);
                    }
                    // On a parse failure the view stays visible without a new animation.
                    @Override public void onError() {
                    }
                });
            }
        }else{
            holder.svga_voice.setVisibility(View.GONE);
            holder.svga_voice.stopAnimation(true);
        }

        //表情为空时清除表情显示，否则按需开始播放
        if(StringUtil.isNull(data.getKey())){
            // With no key, the emoji loop is stopped and its views are cleared, including any
            // static result still shown.
            holder.handler.removeCallbacks(holder.emojisRunnable);
            holder.iv_emojis.clearAnimation();
            holder.ll_emojis.setVisibility(View.GONE);
            holder.v_emojis_mask.setVisibility(View.GONE);
            holder.iv_emojis.setImageDrawable(null);
        }else{
            // A key starts playback only while data.start is true. Dice keys get 5000 ms in total
            // and others get 3000 ms, both counted from data.update.
            if(data.start){
                if(FaceManager.get().getDice(data.getKey())){
                    holder.startEmojis(i,data,5000);
                }else{
                    holder.startEmojis(i,data,3000);
                }
            }
        }
        return view;
    }

    /**
     * Converts the position into a 1-based seat rank, offset to start at 5 for pk_right. For
     * example, i=2 gives "3", or "7" on the right side. The rank is sent as a string together with
     * room_id, and the dialog animations replace the default transition.
     */
    private void lookRealLove(int i){
        int rank_sequence;
        if("pk_right".equals(adapter_type)){
            rank_sequence = i + 5;
        }else{
            rank_sequence = i + 1;
        }
        Intent intent = new Intent(context, PopupLoveRanking.class);
        intent.putExtra("room_id", room_id);
        intent.putExtra("rank_sequence", rank_sequence+"");
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }

    /**
     * Holds the bound views plus the state of the countdown and emoji loops. The loops read the
     * fields that startHandler and startEmojis set, and a later bind of another seat overwrites
     * them.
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
        @BindView(R.id.rl_charm)
        RelativeLayout rl_charm;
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
         * Bound to the main looper, so both runnables update views on the UI thread.
         */
        public Handler handler;
        private int position;
        private String countdown_end_at;
        private InfoEmojis emojis;
        /**
         * update is the emoji start time in milliseconds, compared against
         * System.currentTimeMillis(). dalay is the total display time from that start.
         */
        private long update = 0;
        private long dalay = 0;
        /**
         * Result frame passed to FaceManager.getResid when a dice shows its static face.
         */
        private int frame = 0;
        private int status = 0;//0初始化状态 1开始播放状态 2停止状态

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Stores the seat and end time, then posts the first tick immediately after cancelling any
         * pending one.
         */
        public void startHandler(int sequence,String  countdown_end_at){
            this.sequence = sequence;
            this.countdown_end_at = countdown_end_at;
            handler.removeCallbacks(countdownRunnable);
            handler.postDelayed(countdownRunnable,0);
        }

        Runnable countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // The formatted remaining time; the loop treats the exact string "00:00" as
                // expiry.
                String str = DateUtil.updateBydaoJiShiSecond(countdown_end_at, 0);
                // On expiry, the end time is cleared and the view hidden. The listener gets the
                // seat sequence, and no further tick is posted.
                if("00:00".equals(str)){
                    countdown_end_at = "";
                    handler.removeCallbacks(this);
                    tv_countdown.setVisibility(View.GONE);
                    if(listener != null){
                        listener.onRefresh(sequence);
                    }
                }else{
                    // Rechecked every tick, so a change to match_status hides or shows the text
                    // without a rebind.
                    if(!"match".equals(adapter_type)|| "ready".equals(match_status)){
                        tv_countdown.setVisibility(View.VISIBLE);
                    }else{
                        tv_countdown.setVisibility(View.GONE);
                    }
                    tv_countdown.setText(str);
                    handler.postDelayed(this, 1000);
                }
            }
        };

        private int sequence;
        /**
         * Resetting status to 0 makes the next tick show the animated image again, even on a
         * holder that finished a previous emoji.
         */
        public void startEmojis(int position,BeanChatRoomUser data,long dalay){
            this.position = position;
            emojis = FaceManager.get().getFaceId(data.key);
            frame = data.frame;
            update = data.update;
            this.dalay = dalay;
            status = 0;
            handler.removeCallbacks(emojisRunnable);
            handler.postDelayed(emojisRunnable,0);
        }

        Runnable emojisRunnable = new Runnable() {
            @Override
            public void run() {
                // Time-out check: a dice started at update=T with dalay 5000 is cleared on the
                // first tick at or after T+5000. The views are reset and the listener gets
                // onEmojis(position, "").
                if(System.currentTimeMillis() - update >= dalay){
                    dalay = 0;
                    update = 0;
                    status = 0;
                    emojis = null;
                    handler.removeCallbacks(this);
                    iv_emojis.clearAnimation();
                    ll_emojis.setVisibility(View.GONE);
                    v_emojis_mask.setVisibility(View.GONE);
                    iv_emojis.setImageDrawable(null);
                    if(listener != null){
                        listener.onEmojis(position,"");
                    }
                }else{
                    // If FaceManager returns no InfoEmojis for the key, nothing is shown and no
                    // further tick is posted.
                    if(emojis != null){
                        ll_emojis.setVisibility(View.VISIBLE);
                        v_emojis_mask.setVisibility(View.VISIBLE);
                        // A dice first shows its animated image. The first tick at least 2000 ms
                        // after update switches to the static frame with getAnim's animation,
                        // clears start on the list item and calls onStopEmojis once. With 5000 ms
                        // in total, the result stays about 3000 ms.
                        if(FaceManager.get().getDice(emojis.key)){
                            bottom.setVisibility(View.GONE);
                            if(status == 0){//第一次播放
                                status = 1;
                                LXUtils.setImage(context, emojis.anim,R.drawable.ic_null,iv_emojis);
                            }
                            if(System.currentTimeMillis() - update >= 2000 && status == 1){//开始过多久了 播放静态图
                                status = 2;
                                lists.get(position).start = false;
                                if(listener!=null)listener.onStopEmojis(position);
                                int resId = FaceManager.get().getResid(emojis.key,frame);
                                LXUtils.setImage(context,resId,R.drawable.ic_null,iv_emojis);
                                iv_emojis.startAnimation(getAnim(emojis.key));
                            }
                        }else{
                            // Other emoji set their animated image once and jump straight to
                            // status 2; the loop keeps ticking only to reach the time-out.
                            bottom.setVisibility(View.VISIBLE);
                            if(status == 0){//第一次播放
                                status = 2;
                                LXUtils.setImage(context, emojis.anim,R.drawable.ic_null,iv_emojis);
                            }
                        }
                        // At a 200 ms period, each time limit fires up to about 200 ms late.
                        handler.postDelayed(this, 200);
                    }
                }
            }
        };
    }
    /**
     * Keys that FaceManager marks as lottery get the scale-up animation and the rest fade in; each
     * call loads a fresh Animation.
     */
    private Animation getAnim(String key){
        Animation animation;
        if(FaceManager.get().getLottery(key)){//幸运
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_enlarge_scale);
        } else{
            animation = AnimationUtils.loadAnimation(context, R.anim.anim_show_alpha);
        }
        return animation;
    }

    /**
     * May stay null; every call site checks it before use.
     */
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
     * onRefresh receives the seat sequence of an expired countdown. onStopEmojis fires when a dice
     * reaches its result, and onEmojis with an empty key fires when the emoji display ends.
     */
    public interface OnInterfaceListener {
        void onRefresh(int sequence);
        void onEmojis(int position,String key);
        void onStopEmojis(int position);
    }
}
