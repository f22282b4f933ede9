/*
 * A full Activity that shows one message from the Intent extra "message" and closes with a
 * fade-out from either the close icon or the back key. onCreate reads the extra first, then
 * initView fills the text and wires the clicks.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

public class DialogEggsInfo extends AppCompatActivity {
    private ImageView iv_close;
    private TextView tv_message;
    private LinearLayout layout;
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.dialog_eggs_info);

        Intent intent = getIntent();
        message = LXUtils.getIntentString(intent, "message");
        initView();
    }

    private void initView() {
        layout = findViewById(R.id.layout);
        tv_message = findViewById(R.id.tv_message);
        iv_close = findViewById(R.id.iv_close);

        tv_message.setText(message);
        // The empty listener makes the content layout clickable, so taps on it are consumed and do
        // nothing.
        layout.setOnClickListener(view -> {});

        iv_close.setOnClickListener(view -> {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes with the fade, while held-key repeats are skipped.
        // super.onKeyDown then runs its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
