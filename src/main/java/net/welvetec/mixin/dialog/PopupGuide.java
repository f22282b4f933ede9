/*
 * Shows a popup whose body slides in with an enter animation and displays one image loaded from
 * the "url" intent extra. The dismiss area and the Back key both go through close(), which starts
 * the exit animation and calls finish() only when that animation ends.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

public class PopupGuide extends BaseActivity {

    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.imageView)
    ImageView imageView;
    /**
     * Both animations are loaded in initView(), and close() uses exit, so initView() must run
     * before any dismissal.
     */
    private Animation enter, exit;

    /**
     * Filled from the "url" extra in onCreate and used once when the image is loaded.
     */
    private String img_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        // The layout must be set before initView(), because initView() animates ll_body and loads
        // into imageView.
        setContentView(R.layout.popup_how_dispatch);

        img_url = LXUtils.getIntentString(getIntent(), "url");

        initView();
    }

    private void initView(){
        enter = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        exit = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        ll_body.startAnimation(enter);
        // The URL is first passed through LXUtils.convertUrl with the application's height value
        // and false, and the result is loaded into imageView.
        LXUtils.setImage(weak.get(), LXUtils.convertUrl(img_url, LXApplication.getInstance().height, false), imageView);
    }

    @OnClick({R.id.click_to_dismiss})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_to_dismiss:
                // Taps that ClickUtils.isFastClick() reports as too quick are dropped, so the exit
                // animation is not restarted by a double tap.
                if (ClickUtils.isFastClick()) return;
                close();
                break;
            default:
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event (repeat count 0) starts the exit animation, and the event is
        // still handed to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            close();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void close(){
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // The body is hidden at the end of the exit animation, and only then is the
                // activity finished.
                ll_body.setVisibility(View.GONE);
                PopupGuide.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {}
            @Override
            public void onAnimationStart(Animation arg0) {}
        });
        ll_body.startAnimation(exit);
    }

    @Override
    public void finish() {
        super.finish();
        // The default close transition is replaced: nothing for the screen underneath, and the
        // platform fade-out for this one.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
