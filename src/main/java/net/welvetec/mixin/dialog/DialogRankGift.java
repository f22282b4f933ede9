/*
 * Activity presented like a dialog that explains a special gift. It reads the "title" and
 * "message" strings from the launching Intent through LXUtils.getIntentString and shows them. The
 * close icon and the first Back press both finish it with a fade-out.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

/**
 * 特殊礼物介绍
 */

public class DialogRankGift extends AppCompatActivity {


    private ImageView iv_close;

    private TextView tv_title;
    private TextView tv_message;

    private String title = "";
    private String message = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.dialog_rank_gift);
        // The extras are read before initView so the text views receive the values when they are
        // bound.
        title = LXUtils.getIntentString(getIntent(), "title");
        message = LXUtils.getIntentString(getIntent(), "message");

        initView();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);

        tv_title.setText(title);
        tv_message.setText(message);

        iv_close.setOnClickListener(view -> {
            finish();
            // Called right after finish, it replaces the exit animation with no enter animation
            // and a fade-out.
            overridePendingTransition(0, android.R.anim.fade_out);
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键操作并且不会重复
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // A repeat count of 0 limits this to the initial Back event, so auto-repeats from
            // holding the key do not call finish again.
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);

        }
        // The event still goes to super, Back included, so default key handling runs after finish.
        return super.onKeyDown(keyCode, event);
    }

}
