/*
 * Shows the guild quit notice passed in the "quit_msg" extra, which GuildMyActivity fills from its
 * loaded guild data. The text goes through StringUtil.checkStringNull before it is displayed.
 */
package net.welvetec.mixin.ui.guild;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.StringUtil;

/**
 * 功能：退会须知
 */

public class GuildQuitMsgActivity extends BaseActivity {
    @BindView(R.id.tv_notification)
    TextView tv_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild_quit_msg);
        setActionBarTitle("退会须知");

        tv_notification.setText(StringUtil.checkStringNull(
                getIntent().getStringExtra("quit_msg")));
    }
}
