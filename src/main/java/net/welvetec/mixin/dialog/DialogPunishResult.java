/*
 * Shows a penalty result text, taken from the "result" intent extra, in a full-screen activity. It
 * closes itself after four seconds or when its outer layout is tapped. A static weak reference to
 * the latest instance lets other code close it through finishActivity(). The static handler keeps
 * only a weak reference, so a pending delayed message does not hold a finished activity in memory.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

/**
 * 处罚结果
 */
public class DialogPunishResult extends BaseActivity {

    @BindView(R.id.tv_result)
    TextView tv_result;

    private String result = "";

    /**
     * Overwritten on each onCreate, so finishActivity() reaches only the most recently created
     * instance.
     */
    public static WeakReference<DialogPunishResult> mWeak;
    private Handler handler = new UIHndler(this);

    private static class UIHndler extends Handler {
        WeakReference<DialogPunishResult> resultRef;
        public UIHndler(DialogPunishResult result) {
            resultRef = new WeakReference<DialogPunishResult>(result);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogPunishResult result = resultRef.get();
            if (null != result)
                result.handler(msg);
        }
    }

    /**
     * Code 1111 is the auto-close message posted by initView; any other code is ignored.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 1111:
                finish();
                break;

            default:
                break;
        }
    }

    public static void finishActivity(){
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.dialog_punish_result);
        mWeak = new WeakReference<DialogPunishResult>(this);
        result = LXUtils.getIntentString(getIntent(), "result");
        initView();
    }


    private void initView(){
        tv_result.setText(result);
        // A 4000 ms delay finishes the activity four seconds after it opens unless it was closed
        // earlier.
        handler.sendEmptyMessageDelayed(1111,4000);
    }

    /**
     * R.id.dialog is bound but has no case, so taps on the inner area take the click without
     * closing, unlike the outer layout.
     */
    @OnClick({R.id.layout, R.id.dialog})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops the delayed 1111 from calling finish on an already
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,android.R.anim.fade_out);
    }

}
