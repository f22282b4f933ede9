/*
 * Runs a full-screen box-opening animation for a supply drop and lets the user open again.
 * onCreate reads room_id, supply_id, num and an optional prize JSON from the intent. initStyleView
 * fills in the prize texts and image, colours them by is_grand and starts a state machine in
 * changeState, where each SVGA clip's finish callback picks the next state. Pressing "again" sends
 * the saved ids to the server through getRequest; the reply reaches handler(Message) through
 * UIHndler, and status 0 resets the views and replays the sequence with the new prize. isRequest
 * blocks a new request while one is pending or the result is still animating in.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class PopupSuperUnpacking extends BaseActivity {
    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.layout)
    FrameLayout layout;
    @BindView(R.id.svga_open_box)
    SVGAImageView svga_open_box;
    @BindView(R.id.svga_result_start)
    SVGAImageView svga_result_start;
    @BindView(R.id.svga_gain_stop)
    SVGAImageView svga_gain_stop;
    @BindView(R.id.svga_fierce_stop)
    SVGAImageView svga_fierce_stop;
    @BindView(R.id.ll_header)
    FrameLayout ll_header;
    @BindView(R.id.ll_header1)
    FrameLayout ll_header1;
    @BindView(R.id.iv_heart)
    ImageView iv_heart;
    @BindView(R.id.ll_footer)
    LinearLayout ll_footer;
    @BindView(R.id.tv_gift_name)
    TextView tv_gift_name;
    @BindView(R.id.tv_gift_x)
    TextView tv_gift_x;
    @BindView(R.id.tv_gift_num)
    TextView tv_gift_num;
    @BindView(R.id.fl_again)
    FrameLayout fl_again;
    @BindView(R.id.fl_retreat)
    FrameLayout fl_retreat;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_price1)
    TextView tv_price1;
    @BindView(R.id.tv_unit1)
    TextView tv_unit1;

    /**
     * Tween animations are loaded once in initView. setAnimStart replaces each one's listener on
     * every use, so only the latest callback fires.
     */
    private Animation fierce,fierce1,heart,enter;

    /**
     * States for changeState: OPEN_START always comes first. It is followed by GAIN_START then
     * GAIN_STOP, or by FIERCE_START then FIERCE_STOP when is_grand is "Y".
     */
    private final int STATE_OPEN_START = 0;
    private final int STATE_GAIN_START = 1;
    private final int STATE_GAIN_STOP = 2;
    private final int STATE_FIERCE_START = 3;
    private final int STATE_FIERCE_STOP = 4;
    /**
     * Request parameters for opening again. They are read from the intent once in onCreate and
     * sent unchanged with every request.
     */
    private String room_id = "";
    private String supply_id = "";
    private String num = "";
    /**
     * Set from each prize JSON and read later by the open-box finish callback to pick the branch.
     * It must therefore be set before changeState(STATE_OPEN_START), as initStyleView does.
     */
    private String is_grand = "N";
    /**
     * The warning dialog opened for status 181001. While it is non-null, checkInsufficient will
     * not open a second one.
     */
    private DialogWarning dialog = null;
    /**
     * True while a request or its result animation is in progress; onClick ignores "again" until
     * it is false. It becomes false when the footer entry animation ends or when the server
     * answers with a non-zero status.
     */
    private boolean isRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_super_unpacking);
        ButterKnife.bind(this);
        // Publishes this instance for the static finishActivity(); a later instance overwrites it.
        mWeak = new WeakReference<PopupSuperUnpacking>(this);

        room_id = LXUtils.getIntentString(getIntent(),"room_id");
        supply_id = LXUtils.getIntentString(getIntent(),"supply_id");
        num = LXUtils.getIntentString(getIntent(),"num");
        String data = LXUtils.getIntentString(getIntent(),"data");
        // Starts as true, so "again" is ignored until the first result has finished animating in.
        isRequest = true;

        // initView runs before initState: initView starts the two looping stop clips and initState
        // then hides them. Both run before initStyleView, which begins from that hidden state.
        initView();
        initState();
        // Without prize data nothing is shown: the views stay hidden and no animation starts.
        if (StringUtil.isNotNull(data)){
            initStyleView(JsonUtils.parseJsonObject(data));
        }
    }

    private void initView() {
        fierce = AnimationUtils.loadAnimation(PopupSuperUnpacking.this,R.anim.anim_fierce_scale);
        fierce1 = AnimationUtils.loadAnimation(PopupSuperUnpacking.this,R.anim.anim_fierce1_scale);
        heart = AnimationUtils.loadAnimation(PopupSuperUnpacking.this,R.anim.anim_heart_scale);
        enter = AnimationUtils.loadAnimation(PopupSuperUnpacking.this,R.anim.anim_footer_enter);

        // Fits a 750x1334 design frame that covers the screen. If the width-scaled height reaches
        // the screen height, the width is kept; otherwise the height is kept and the width grows.
        // For 1080x1920, 1080*1334/750 = 1920 by integer division, which is >= 1920, so the frame
        // is 1080x1920. For 1080x2340 it is 2340*750/1334 = 1315 wide by 2340 high.
        if (((LXApplication.getInstance().width*1334)/750)>=LXApplication.getInstance().height){
            ParamsUtils.get().layoutParams(layout, LXApplication.getInstance().width,(LXApplication.getInstance().width*1334)/750);
        } else {
            ParamsUtils.get().layoutParams(layout, (LXApplication.getInstance().height*750)/1334,LXApplication.getInstance().height);
        }

        // Preloads the two stop clips with a -1 loop count. initState hides these views right
        // after, so they appear only when a stop state makes them visible.
        initAssets(svga_gain_stop,"svga_gain_stop.svga");
        initAssets(svga_fierce_stop,"svga_fierce_stop.svga");
    }

    private void initStyleView(JSONObject jsonObject) {
        String title = JsonUtils.getJsonString(jsonObject,"title");
        String thumb = JsonUtils.getJsonString(jsonObject,"thumb");
        String total_price = JsonUtils.getJsonString(jsonObject,"total_price");
        // This local num is the prize count shown in tv_gift_num; the field num sent with requests
        // is not changed.
        int num = JsonUtils.getJsonInteger(jsonObject,"num");

        is_grand = JsonUtils.getJsonString(jsonObject,"is_grand");
        // Only "Y" marks a grand prize. It gets price text, a yellow gradient and an event
        // carrying the prize JSON. Any other value gives white name and count text and leaves the
        // price views as they are.
        if ("Y".equals(is_grand)){
            tv_price.setText(total_price);
            tv_price1.setText(total_price);

            setTextViewStyles(tv_price,R.color.color_yellow_air_1,R.color.color_yellow_air_2);
            setTextViewStyles(tv_unit,R.color.color_yellow_air_1,R.color.color_yellow_air_2);
            setTextViewStyles(tv_price1,R.color.color_yellow_air_1,R.color.color_yellow_air_2);
            setTextViewStyles(tv_unit1,R.color.color_yellow_air_1,R.color.color_yellow_air_2);
            setTextViewStyles(tv_gift_name,R.color.color_yellow_air_1,R.color.color_yellow_air_2);
            setTextViewStyles(tv_gift_x,R.color.color_yellow_air_1,R.color.color_yellow_air_2);
            setTextViewStyles(tv_gift_num,R.color.color_yellow_air_1,R.color.color_yellow_air_2);

            // Posts the type string and the whole prize object on the default EventBus, so any
            // subscriber to IEvent receives this prize.
            EventBus.getDefault().post(new IEvent("super_airdrop",jsonObject));
        } else {
            setTextViewStyles(tv_gift_name,R.color.white,R.color.white);
            setTextViewStyles(tv_gift_x,R.color.white,R.color.white);
            setTextViewStyles(tv_gift_num,R.color.white,R.color.white);
        }

        // Requests the thumbnail at a third of the screen width.
        LXUtils.setImage(weak.get(),LXUtils.convertUrl(thumb,LXApplication.getInstance().width/3,false),R.drawable.ic_null,iv_heart);

        tv_gift_name.setText(dispNumber(title));
        tv_gift_num.setText(num+"");
        // Restarts the animation chain for every prize, including each repeat after a successful
        // request.
        changeState(STATE_OPEN_START);
    }

    /**
     * Inserts a space before every run of digits that does not start the string. For "ab12c3" the
     * digits sit at indexes 2, 3 and 5, and runs begin at 2 and 5, giving "ab 12c 3". A string
     * whose only digits are at its start, such as "12ab", comes back unchanged. Input that
     * StringUtil.isNull accepts yields "".
     */
    private String dispNumber(String str){
        //判断参数是否为空
        if(StringUtil.isNull(str)){
            return "";
        }

        List<Integer> indexs = new ArrayList<>();//记录数字断层
        String result = "";
        char[] s = str.toCharArray();//把字符串转换为数组
        // Index of the last digit seen. -1 means none yet, so a first digit at index 1 or later
        // starts a run.
        int num=-1;
        for (int i=0;i<s.length;i++){
            if("1234567890".contains(String.valueOf(s[i]))){
                // A digit at index 0 never gets a leading space.
                if(i!=0){
                    if(num!=(i-1)){
                        indexs.add(i);
                    }
                }
                num = i;
            }
        }

        // When no run starts after index 0, the original string is returned as it is.
        if(indexs.size()>0){
            for (int i=0;i<s.length;i++){
                if(indexs.contains(i)){
                    result+=" ";
                }
                result+=s[i];
            }

            return result;
        } else {
            return str;
        }
    }

    /**
     * Paints text with a vertical gradient from colorStart at the top to colorEnd one text size
     * down; CLAMP keeps colorEnd below that point. Passing the same colour twice, as the non-grand
     * branch does, gives a flat colour. The shader stays on the view's paint until it is replaced,
     * so each branch sets the name and count colours itself.
     */
    public void setTextViewStyles(TextView tv, int colorStart, int colorEnd) {
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, tv.getPaint().getTextSize(), getResources().getColor(colorStart),
                getResources().getColor(colorEnd), Shader.TileMode.CLAMP);
        tv.getPaint().setShader(linearGradient);
        tv.invalidate();
    }

    /**
     * Resets to a blank look before each prize. Headers, image and footer become INVISIBLE so
     * setAnimStart can reveal them when their animations start, and all four SVGA views become
     * GONE.
     */
    private void initState() {
        ll_header.setVisibility(View.INVISIBLE);
        ll_header1.setVisibility(View.INVISIBLE);
        iv_heart.setVisibility(View.INVISIBLE);
        ll_footer.setVisibility(View.INVISIBLE);
        svga_open_box.setVisibility(View.GONE);
        svga_result_start.setVisibility(View.GONE);
        svga_gain_stop.setVisibility(View.GONE);
        svga_fierce_stop.setVisibility(View.GONE);
    }

    /**
     * Each start state hides the previous clip and plays one pass of its own. Its finish callback
     * moves to the matching stop state, which moves no further.
     */
    private void changeState(int state){
        switch (state){
            case STATE_OPEN_START:
                svga_open_box.setVisibility(View.VISIBLE);
                svga_gain_stop.setVisibility(View.GONE);
                svga_fierce_stop.setVisibility(View.GONE);
                // One pass of the opening clip. When it finishes, the branch is chosen from
                // is_grand as it stands at that moment.
                startAssets(svga_open_box,"svga_open_box.svga",1, new Callback() {
                    @Override
                    public void onFinished(SVGAImageView svgaImageView) {
                        if ("Y".equals(is_grand)){
                            changeState(STATE_FIERCE_START);
                        } else {
                            changeState(STATE_GAIN_START);
                        }
                    }
                });
                break;
            case STATE_GAIN_START:
                svga_open_box.setVisibility(View.GONE);
                svga_result_start.setVisibility(View.VISIBLE);
                startAssets(svga_result_start,"svga_gain_start.svga",1, new Callback() {
                    @Override
                    public void onFinished(SVGAImageView svgaImageView) {
                        changeState(STATE_GAIN_STOP);
                    }
                });

                // When the footer's entry animation ends, isRequest is released, so "again" works
                // only after the result has animated in.
                setAnimStart(iv_heart,heart,null);
                setAnimStart(ll_footer,enter,new XCallback() {
                    @Override
                    public void onFinished() {
                        isRequest = false;
                    }
                });
                break;
            case STATE_GAIN_STOP:
                svga_gain_stop.setVisibility(View.VISIBLE);
                // Uses a -1 loop count, unlike the single pass of the start clips. The finish
                // callback is empty, so this branch of the state machine ends here.
                startAssets(svga_gain_stop,"svga_gain_stop.svga",-1, new Callback() {
                    @Override
                    public void onFinished(SVGAImageView svgaImageView) {

                    }
                });
                svga_result_start.setVisibility(View.GONE);
                break;
            case STATE_FIERCE_START:
                svga_open_box.setVisibility(View.GONE);
                svga_result_start.setVisibility(View.VISIBLE);
                startAssets(svga_result_start,"svga_fierce_start.svga",1, new Callback() {
                    @Override
                    public void onFinished(SVGAImageView svgaImageView) {
                        changeState(STATE_FIERCE_STOP);
                    }
                });
                setAnimStart(ll_header,fierce,null);
                // The second header starts 660 ms after the first, which staggers the two
                // animations. The delay is queued on ll_header1, not on handler.
                ll_header1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAnimStart(ll_header1,fierce1,null);
                    }
                },660);
                setAnimStart(iv_heart,heart,null);
                setAnimStart(ll_footer,enter,new XCallback() {
                    @Override
                    public void onFinished() {
                        isRequest = false;
                    }
                });
                break;
            case STATE_FIERCE_STOP:
                svga_fierce_stop.setVisibility(View.VISIBLE);
                startAssets(svga_fierce_stop,"svga_fierce_stop.svga",-1, new Callback() {
                    @Override
                    public void onFinished(SVGAImageView svgaImageView) {

                    }
                });
                svga_result_start.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Makes the view visible when its animation starts, so views hidden by initState appear with
     * their first animation frame. The listener is set on the shared Animation object and replaces
     * any earlier one.
     */
    private void setAnimStart(View view, Animation anim,XCallback animCallBack){
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if (animCallBack!=null){
                    animCallBack.onFinished();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    /**
     * Static weak handle to the latest instance, so code without a reference can close it.
     * finishActivity does nothing when no instance has been created or the instance has been
     * collected.
     */
    public static WeakReference<PopupSuperUnpacking> mWeak;

    public static void finishActivity(){
        if (mWeak!=null&&mWeak.get()!=null){
            mWeak.get().finish();
        }
    }

    /**
     * Does the same parse-and-play as startAssets, but always uses a -1 loop count and sets no
     * finish callback.
     */
    private void initAssets(SVGAImageView svgaImageView, String svgaPng) {
        if (StringUtil.isNull(svgaPng)) return;
        WeakReference<SVGAParser> parser = new WeakReference<>(new SVGAParser(weak.get()));
        parser.get().parse(svgaPng, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull final SVGAVideoEntity svgaVideoEntity) {
                svgaImageView.setVideoItem(svgaVideoEntity);
                svgaImageView.setLoops(-1);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Parses the named clip with SVGAParser and plays it on the view for the given loop count once
     * parsing completes. The finish callback is set on the view right away and reports through
     * animCallBack. onError does nothing, so a clip that fails to parse does not advance the
     * state.
     */
    private void startAssets(SVGAImageView svgaImageView, String svgaPng,int loops, final Callback animCallBack) {
        if (StringUtil.isNull(svgaPng)) return;
        WeakReference<SVGAParser> parser = new WeakReference<>(new SVGAParser(weak.get()));
        parser.get().parse(svgaPng, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull final SVGAVideoEntity svgaVideoEntity) {
                svgaImageView.setVideoItem(svgaVideoEntity);
                svgaImageView.setLoops(loops);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
        // This replaces the callback left by the previous state on the same view. That matters
        // because svga_result_start is reused by both start states.
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                if (animCallBack!=null){
                    animCallBack.onFinished(svgaImageView);
                }
            }
        });
    }

    /**
     * fl_retreat closes the screen. fl_again asks for another opening only when isRequest is
     * false, and sets it straight away so a quick second tap is ignored.
     */
    @OnClick({R.id.fl_retreat,R.id.fl_again})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fl_retreat:
                finish();
                break;
            case R.id.fl_again:
                if (isRequest){
                    return;
                }
                isRequest = true;
                getRequest();
                break;
        }
    }

    /**
     * Sends room_id, supply_id and num as JSON to CHAT_SUPPLY_OPEN. The result comes back to
     * handler as a Message whose what is a Constants code.
     */
    public void getRequest() {
        org.json.JSONObject jsonParams = new org.json.JSONObject();
        try {
            jsonParams.put("room_id",room_id);
            jsonParams.put("supply_id",supply_id);
            jsonParams.put("num",num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(),WebUrl.CHAT_SUPPLY_OPEN, jsonParams, handler, 1, false, "");
    }

    /**
     * Runs on the main thread through UIHndler. Status 0 replaces the shown prize with data.prizes
     * and replays the animation, leaving isRequest true until the new footer animation ends.
     * 181001 opens the warning dialog; 133001 shows the message, posts close_super_airdrop and
     * closes the screen; any other status only shows the message. Each non-zero status releases
     * isRequest.
     */
    private void handler(Message msg){
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = JsonUtils.getJsonInteger(jsonObject,"status");
                String m = JsonUtils.getJsonString(jsonObject,"message");
                if(status==0){
                    JSONObject dataObj = JsonUtils.getJsonObject(jsonObject,"data");
                    JSONObject headerObj = JsonUtils.getJsonObject(dataObj,"prizes");
                    // initState hides everything first, so the replay starts from the same blank
                    // look as the first prize.
                    initState();
                    initStyleView(headerObj);
                } else if(status==181001){
                    checkInsufficient(m);
                    isRequest = false;
                } else if(status==133001){
                    ToastUtils.toastShort(m);
                    EventBus.getDefault().post(new IEvent("close_super_airdrop",""));
                    finish();
                    isRequest = false;
                } else {
                    ToastUtils.toastShort(m);
                    isRequest = false;
                }
                break;
            case Constants.WHAT_LOAD_FAIL:
                break;
            // Both warning replies clear dialog so the next 181001 can open a fresh one. The
            // confirm reply also opens ChargeActivity with type "charge".
            case Constants.WHAT_WARMING_CANCEL:
                dialog = null;
                break;
            case Constants.WHAT_WARMING_SURE: // 充值
                dialog = null;
                Intent intent = new Intent(weak.get(), ChargeActivity.class);
                intent.putExtra("type","charge");
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds the activity weakly, so a queued message cannot keep a finished activity alive.
     * Messages that arrive after the activity is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupSuperUnpacking> activityRef;

        public UIHndler(PopupSuperUnpacking activity) {
            activityRef = new WeakReference<PopupSuperUnpacking>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupSuperUnpacking activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    };

    /**
     * Opens one DialogWarning with the server message and handler; while dialog is non-null,
     * further calls do nothing.
     */
    private void checkInsufficient(String message){
        if (dialog ==null) {
            dialog = new DialogWarning(weak.get(), "",message, "充值", "取消", handler);
            dialog.show();
        }
    }

    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper. It exists before getRequest or checkInsufficient pass it on.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Receives the SVGA view whose clip has finished, so a caller can tell which view ended.
     */
    public interface Callback {
        void onFinished(SVGAImageView svgaImageView);
    }

    /**
     * Signals the end of a tween animation started by setAnimStart.
     */
    public interface XCallback {
        void onFinished();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes the screen with finish's fade, and the event is still passed
        // to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued request replies so handler(Message) does not run for a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every close, including back and finishActivity, uses no enter animation and a fade-out exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
