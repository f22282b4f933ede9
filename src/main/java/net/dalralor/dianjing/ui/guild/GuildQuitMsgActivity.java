/*
 * Displays the guild quit notice passed in the "quit_msg" extra, under the fixed title 退会须知 (quit
 * notice).
 */
package net.dalralor.dianjing.ui.guild;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.utils.StringUtil;

public class GuildQuitMsgActivity extends BaseActivity {

    @BindView(R.id.tv_notification)
    TextView tv_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_quit_msg);
        setActionBarTitle("退会须知");

        // Runs the extra through StringUtil.checkStringNull before display, since getStringExtra
        // returns null when the key is absent.
        tv_notification.setText(StringUtil.checkStringNull(getIntent().getStringExtra("quit_msg")));
    }
}
