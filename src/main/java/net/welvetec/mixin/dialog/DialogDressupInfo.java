/*
 * A full Activity that shows a title and a message from the Intent extras "title" and "message".
 * onCreate applies StatusBarUtil, sets the layout and reads the extras before initView fills the
 * views. Both the close icon and the back key finish the screen with the same fade-out.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

/**
 * 文件用途:装扮说明
 */
public class DialogDressupInfo extends AppCompatActivity {
    private ImageView iv_close;
    private TextView tv_title, tv_message;
    private String title = "", message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.dialog_dressup_info);

        Intent intent = getIntent();
        title = LXUtils.getIntentString(intent, "title");
        message = LXUtils.getIntentString(intent, "message");
        initView();
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_message);

        tv_title.setText(title);
        tv_message.setText(message);

        iv_close.setOnClickListener(view -> {
            finish();
            // Called right after finish with 0 for enter and fade_out for exit, so this screen
            // fades away while the screen beneath appears without animation.
            overridePendingTransition(0, android.R.anim.fade_out);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts, and repeats from a held key are skipped.
        // super.onKeyDown still runs afterwards, so default back handling happens as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
