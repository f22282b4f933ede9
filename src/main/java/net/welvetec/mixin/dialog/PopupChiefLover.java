/*
 * Shows an SVGA animation and a text taken from two intent extras, and closes when the dismiss
 * view is tapped or back is pressed. Both paths go through the overridden finish, so every close
 * uses the same exit animation.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.SvgaUtils;

/**
 * Popup that plays an SVGA animation in svga_seat_thumb above the explain text, both from the
 * "seat_resource" and "explain" extras.
 */
public class PopupChiefLover extends BaseActivity {
    private SVGAImageView svga_seat_thumb;
    private TextView tv_explain;


    /**
     * Both start as empty strings and are overwritten in onCreate before initView reads them.
     */
    private String seat_resource = "";
    private String explain = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_chief_lover);
        svga_seat_thumb = findViewById(R.id.svga_seat_thumb);
        tv_explain = findViewById(R.id.tv_explain);
        this.seat_resource = LXUtils.getIntentString(getIntent(), "seat_resource");
        this.explain = LXUtils.getIntentString(getIntent(), "explain");

        Logs.e("seat_resource = " + seat_resource);
        Logs.e("explain = " + explain);

        initView();
    }

    public void initView() {
        // Needs seat_resource already set, which is why onCreate reads the extras before it calls
        // initView.
        SvgaUtils.getInstance().playSvga(weak.get(), svga_seat_thumb, seat_resource, 0, null);
        tv_explain.setText(explain);
        findViewById(R.id.click_to_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the popup; key repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }

}
