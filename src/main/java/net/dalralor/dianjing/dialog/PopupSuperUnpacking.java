/*
 * Runs a full-screen opening sequence for a super airdrop prize and lets the user open again.
 * onCreate reads room_id, supply_id, num and an optional JSON prize from the intent. initStyleView
 * fills in the texts and starts changeState, whose SVGA and view-animation callbacks chain the
 * states until a looping end clip. The isRequest flag is shared between the animations and the
 * again button: it is set true on creation and before each request, and turns false only when the
 * footer's enter animation ends or a request returns a nonzero status. A reply arrives on the
 * handler; status 0 resets the views and replays initStyleView with the new prize.
 */
package net.dalralor.dianjing.dialog;

import android.content.Intent;
import android.graphics.Color;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.wallet.ChargeActivity;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class PopupSuperUnpacking extends BaseActivity {

    /**
     * The first back press finishes the popup; the event is still passed on to super, and held-key
     * repeats are not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private final int STATE_OPEN_START = 0;//开奖动画开始
    private final int STATE_GAIN_START = 1;//获得礼物动画开始
    private final int STATE_GAIN_STOP = 2;//获得礼物动画停止
    private final int STATE_FIERCE_START = 3;//暴击动画开始
    private final int STATE_FIERCE_STOP = 4;//暴击动画停止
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
    @BindView(R.id.fl_retreat)
    FrameLayout fl_retreat;
    @BindView(R.id.fl_again)
    FrameLayout fl_again;

    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_unit1)
    TextView tv_unit1;

    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_price1)
    TextView tv_price1;

    @BindView(R.id.tv_gift_name)
    TextView tv_gift_name;
    @BindView(R.id.tv_gift_x)
    TextView tv_gift_x;
    @BindView(R.id.tv_gift_num)
    TextView tv_gift_num;


    /**
     * Each Animation object is reused across replays, so its listener is replaced on every
     * setAnimStart call.
     */
    private Animation fierce;
    private Animation fierce1;
    private Animation heart;
    private Animation enter;

    /**
     * Request parameters taken from the intent and sent unchanged on every again tap.
     */
    private String room_id = "";
    private String supply_id = "";
    private String num = "";
    /**
     * Y marks a grand prize; written by initStyleView and read when the opening clip ends to pick
     * the fierce or the gain branch.
     */
    private String is_grand = "N";

    /**
     * One parser serves every clip; it is created in onCreate before initView, which already needs
     * it.
     */
    public SVGAParser parser;
    /**
     * Non-null while a warning dialog is shown, so checkInsufficient does not stack a second one.
     */
    private DialogWarning dialog = null;
    private boolean isRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_super_unpacking);
        ButterKnife.bind(this);
        // The num read here is the request count, not the prize count shown on screen.
        room_id = LXUtils.getIntentString(getIntent(), "room_id");
        supply_id = LXUtils.getIntentString(getIntent(), "supply_id");
        num = LXUtils.getIntentString(getIntent(), "num");
        String data = LXUtils.getIntentString(getIntent(), "data");
        isRequest = true;
        parser = new SVGAParser(this);
        // initState hides everything before initStyleView starts the first state. Without data
        // nothing plays and isRequest stays true, so the again button stays inert.
        initView();
        initState();
        if (StringUtil.isNotNull(data)) {
            JSONObject object = JSON.parseObject(data);
            initStyleView(object);
        }
    }

    private void initView() {
        fierce = AnimationUtils.loadAnimation(this, R.anim.anim_fierce_scale);
        fierce1 = AnimationUtils.loadAnimation(this, R.anim.anim_fierce1_scale);
        heart = AnimationUtils.loadAnimation(this, R.anim.anim_heart_scale);
        enter = AnimationUtils.loadAnimation(this, R.anim.anim_footer_enter);
        // Sizes the layout to a 750:1334 ratio that covers the screen and overflows on one axis.
        // For a 1080 by 2340 screen, 1080*1334/750 is about 1920, which is less than 2340, so the
        // else branch gives about 1315 by 2340.
        if ((LXApplication.getInstance().width * 1334 / 750) >= LXApplication.getInstance().height) {
            ParamsUtils.get().layoutParams(layout, LXApplication.getInstance().width, (LXApplication.getInstance().width * 1334 / 750));
        } else {
            ParamsUtils.get().layoutParams(layout, (LXApplication.getInstance().height * 750 / 1334), (LXApplication.getInstance().height));
        }
        // The two idle clips are parsed and started early; initState keeps them hidden until
        // GAIN_STOP or FIERCE_STOP shows them and restarts them.
        initAssets(svga_gain_stop, "svga_gain_stop.svga");
        initAssets(svga_fierce_stop, "svga_fierce_stop.svga");
    }

    private void initStyleView(JSONObject object) {
        String title = JsonUtils.getJsonString(object, "title");
        String thumb = JsonUtils.getJsonString(object, "thumb");
        String total_price = JsonUtils.getJsonString(object, "total_price");
        // This local count is the prize quantity shown next to the gift name; it shadows the num
        // field, which is used as a request parameter.
        int num = JsonUtils.getJsonInteger(object, "num");
        is_grand = JsonUtils.getJsonString(object, "is_grand");
        // Grand prizes get a pale-yellow to gold text gradient and post a super_airdrop event with
        // the prize object. Other prizes reset the gift texts to a plain white gradient, because a
        // shader set during an earlier grand replay stays on the same views.
        if ("Y".equals(is_grand)) {
            tv_price.setText(total_price);
            tv_price1.setText(total_price);
            setTextViewStyles(tv_price, "#fdfdd7", "#f8de4f");
            setTextViewStyles(tv_unit, "#fdfdd7", "#f8de4f");
            setTextViewStyles(tv_price1, "#fdfdd7", "#f8de4f");
            setTextViewStyles(tv_unit1, "#fdfdd7", "#f8de4f");
            setTextViewStyles(tv_gift_name, "#fdfdd7", "#f8de4f");
            setTextViewStyles(tv_gift_x, "#fdfdd7", "#f8de4f");
            setTextViewStyles(tv_gift_num, "#fdfdd7", "#f8de4f");
            EventBus.getDefault().post(new IEvent("super_airdrop", object));
        } else {
            setTextViewStyles(tv_gift_name, "#ffffff", "#ffffff");
            setTextViewStyles(tv_gift_x, "#ffffff", "#ffffff");
            setTextViewStyles(tv_gift_num, "#ffffff", "#ffffff");
        }
        LXUtils.setImage(this, thumb, R.drawable.ic_null, iv_heart);
        tv_gift_name.setText(title);
        tv_gift_num.setText("" + num);
        // Starting the chain here means every call, whether from onCreate or from a successful
        // reply, replays the sequence from the box opening.
        changeState(STATE_OPEN_START);
    }

    public void setTextViewStyles(TextView tv, String color1, String color2) {
        // The gradient runs vertically from 0 to the text size in pixels, and CLAMP extends the
        // end colours beyond that band.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, tv.getPaint().getTextSize(), Color.parseColor(color1),
                Color.parseColor(color2), Shader.TileMode.CLAMP);
        tv.getPaint().setShader(linearGradient);
        // invalidate redraws the view so the new shader shows without waiting for a text change.
        tv.invalidate();
    }

    /**
     * Resets to the look before any animation. The headers, heart and footer are INVISIBLE, so
     * they keep their space and appear when setAnimStart starts them, and all SVGA views are GONE.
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
     * There are two chains: OPEN_START, then FIERCE_START and FIERCE_STOP for a grand prize, or
     * GAIN_START and GAIN_STOP otherwise. Each clip played with 1 runs once, and its finish
     * callback calls the next state. The STOP states pass -1, and their callbacks do nothing, so
     * the chain ends there.
     */
    private void changeState(int state) {
        switch (state) {
            case STATE_OPEN_START:
                svga_open_box.setVisibility(View.VISIBLE);
                svga_gain_stop.setVisibility(View.GONE);
                svga_fierce_stop.setVisibility(View.GONE);
                startAssets(svga_open_box, "svga_open_box.svga", 1, new Callback() {
                    @Override
                    public void onFinished(SVGAImageView view) {
                        if ("Y".equals(is_grand)) {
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
                // svga_result_start is shared by the gain and fierce start clips, which is why the
                // STOP states hide it after showing their own view.
                startAssets(svga_result_start, "svga_gain_start.svga", 1, new Callback() {
                    @Override
                    public void onFinished(SVGAImageView view) {
                        changeState(STATE_GAIN_STOP);
                    }
                });
                setAnimStart(iv_heart, heart, null);
                // Only the end of the footer's slide-in reopens the again button, so a tap during
                // the sequence is ignored.
                setAnimStart(ll_footer, enter, new XCallback() {
                    @Override
                    public void onFinished() {
                        isRequest = false;
                        Logs.e("isRequest = " + isRequest);
                    }
                });
                break;
            case STATE_GAIN_STOP:
                svga_gain_stop.setVisibility(View.VISIBLE);
                startAssets(svga_gain_stop, "svga_gain_stop.svga", -1, new Callback() {
                    @Override
                    public void onFinished(SVGAImageView view) {

                    }
                });
                svga_result_start.setVisibility(View.GONE);
                break;
            case STATE_FIERCE_START:
                svga_open_box.setVisibility(View.GONE);
                svga_result_start.setVisibility(View.VISIBLE);
                startAssets(svga_result_start, "svga_fierce_start.svga", 1, new Callback() {
                    @Override
                    public void onFinished(SVGAImageView view) {
                        changeState(STATE_FIERCE_STOP);
                    }
                });
                setAnimStart(ll_header, fierce, null);
                // The second header starts 660 ms after the first, giving a staggered pair.
                ll_header1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAnimStart(ll_header1, fierce1, null);
                    }
                }, 660L);
                setAnimStart(iv_heart, heart, null);
                setAnimStart(ll_footer, enter, new XCallback() {
                    @Override
                    public void onFinished() {
                        isRequest = false;
                        Logs.e("isRequest = " + isRequest);
                    }
                });
                break;
            case STATE_FIERCE_STOP:
                svga_fierce_stop.setVisibility(View.VISIBLE);
                startAssets(svga_fierce_stop, "svga_fierce_stop.svga", -1, new Callback() {
                    @Override
                    public void onFinished(SVGAImageView view) {

                    }
                });
                svga_result_start.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The listener is set on the shared Animation, replacing any earlier one. The view becomes
     * visible only when its animation starts, and the callback, if given, runs at the end.
     */
    private void setAnimStart(final View view, Animation animation, final XCallback callback) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    /**
     * Returns quietly on a null path or a parse error; on success the clip is attached and played
     * with a loop count of -1.
     */
    private void initAssets(final SVGAImageView view, String path) {
        if (StringUtil.isNull(path)) {
            return;
        }
        parser.parse(path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.setLoops(-1);
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * The finish callback is attached to the view right after the parse is requested, replacing
     * any previous one, so a reused view reports only to the latest state. onError does nothing,
     * so no clip starts from this call in that case.
     */
    private void startAssets(final SVGAImageView view, String path, final int loops, final Callback callback) {
        if (StringUtil.isNull(path)) {
            return;
        }
        parser.parse(path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                view.setVideoItem(videoItem);
                view.setLoops(loops);
                view.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
        view.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                if (callback != null)
                    callback.onFinished(view);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    /**
     * Callback reports the end of an SVGA clip, while XCallback reports the end of a view
     * animation.
     */
    public interface Callback {
        void onFinished(SVGAImageView view);
    }

    public interface XCallback {
        void onFinished();
    }

    /**
     * fl_again is ignored while isRequest is true and sets the flag before sending, so repeated
     * taps cannot start a second request.
     */
    @OnClick({R.id.fl_retreat, R.id.fl_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_retreat:
                finish();
                break;
            case R.id.fl_again:
                if (isRequest) {
                    return;
                }
                isRequest = true;
                getRequest();
                break;
        }
    }

    public void getRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("supply_id", supply_id);
            params.put("num", num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        // The outcome comes back as a message on handler rather than as a return value.
        LxRequest.getInstance().request(this, WebUrl.CHAT_SUPPLY_OPEN, params, handler, 1, false, "");
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive; a
     * message that arrives after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupSuperUnpacking> activity;

        public UIHndler(PopupSuperUnpacking activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupSuperUnpacking dialog = activity.get();
            if (dialog != null) {
                dialog.handler(msg);
            }
        }
    }


    /**
     * Created at construction, before onCreate, so it already exists for requests and for
     * checkInsufficient.
     */
    private Handler handler = new UIHndler(this);

    private void handler(Message message) {
        // 2114 holds a JSON object with status and message. 2165 and 2163 clear the dialog
        // reference, and 2165 also opens ChargeActivity with type charge.
        switch (message.what) {
            case 2114:
                JSONObject object = JSONObject.class.cast(message.obj);
                Logs.e("object = " + object);
                int status = JsonUtils.getJsonInteger(object, "status");
                String msg = JsonUtils.getJsonString(object, "message");
                // Status 0 replays with data.prizes; 181001 shows the top-up dialog; 133001
                // toasts, posts close_super_airdrop and closes; any other status only toasts.
                // Every nonzero status clears isRequest, while status 0 leaves it set until the
                // new footer animation ends.
                if (status == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    JSONObject prizes = JsonUtils.getJsonObject(data, "prizes");
                    initState();
                    initStyleView(prizes);
                } else if (status == 181001) {
                    checkInsufficient(msg);
                    isRequest = false;
                } else if (status == 133001) {
                    ToastUtils.toastShort(msg);
                    EventBus.getDefault().post(new IEvent("close_super_airdrop", ""));
                    finish();
                    isRequest = false;
                } else {
                    ToastUtils.toastShort(msg);
                    isRequest = false;
                }
                break;
            case 2165:
                dialog = null;
                Intent intent = new Intent(this, ChargeActivity.class);
                intent.putExtra("type", "charge");
                startActivity(intent);
                break;
            case 2163:
                dialog = null;
                break;
        }
    }

    private void checkInsufficient(String msg) {
        if (dialog == null) {
            // The dialog gets the same handler, and the dialog reference is cleared when 2165 or
            // 2163 arrives on it.
            dialog = new DialogWarning(this, "", msg, "充值", "取消", handler);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages so a late reply does not touch the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        // 0 means no enter animation for the screen underneath, while this popup fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

}
