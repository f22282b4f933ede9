/*
 * A BaseActivity shown as an explanation popup. A tap on the outer layout closes it, while taps
 * inside the inner box do nothing. The fade-out lives in the overridden finish, so any path that
 * calls finish on this Activity ends with the same animation.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

/**
 * 文件用途:说明弹窗
 */
public class DialogExplain extends BaseActivity {
    private LinearLayout dialog;
    private LinearLayout layout;
    private TextView tv_message;
    private String message = "";

    /**
     * The "message" extra is shown as given.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.dialog_explain_info);
        this.message = LXUtils.getIntentString(getIntent(), "message");
        initView();
    }

    private void initView() {
        layout = findViewById(R.id.layout);
        dialog = findViewById(R.id.dialog);
        tv_message = findViewById(R.id.tv_message);

        tv_message.setText(message);

        // A tap on the outer area closes the screen.
        layout.setOnClickListener(view1 -> {
            finish();
        });

        // The empty listener makes the inner box clickable, so taps inside it are consumed and
        // never reach the outer layout's close handler.
        dialog.setOnClickListener(view1 -> {
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after finish so it applies to this exit. Passing 0 leaves
        // the screen beneath without an enter animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
