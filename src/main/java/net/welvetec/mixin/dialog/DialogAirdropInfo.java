/*
 * Shows a title and message passed as intent extras in a screen laid out as a dialog. A tap on the
 * outer layout closes it with a fade-out, while taps on the inner body are handled there and go no
 * further. A first press of the back key closes it the same way.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

public class DialogAirdropInfo extends AppCompatActivity {
    private TextView tv_title, tv_message;
    private LinearLayout layout, body;
    /**
     * The values are overwritten in onCreate from the intent before initView copies them into the
     * views.
     */
    private String title = "";
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.dialog_airdrop_info);
        // The extras are read before initView because initView writes these fields straight into
        // the text views.
        title = LXUtils.getIntentString(getIntent(), "title");
        message = LXUtils.getIntentString(getIntent(), "message");
        initView();
    }

    private void initView() {
        layout = findViewById(R.id.layout);
        body = findViewById(R.id.body);

        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);

        tv_title.setText(title);
        tv_message.setText(message);

        // finish is followed by overridePendingTransition(0, fade_out), so there is no enter
        // animation and the closing screen fades out.
        layout.setOnClickListener((View v) -> {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        });
        body.setOnClickListener((View v) -> {
            // Consume taps on the body so they don't close the dialog
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking getRepeatCount() == 0 means a held back key triggers the close only on its
        // first event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        // The event still goes on to the default key handling, whose result is returned.
        return super.onKeyDown(keyCode, event);
    }
}
