// Stand-in for NetEase IM UI kit (uikit) business.session.activity.BaseMessageActivity: the kit is
// not served here. A chat screen: sets getContentViewId as content, calls initToolBar, takes the
// peer's account from the "account" extra as sessionId and puts fragment() into its container.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;

public abstract class BaseMessageActivity extends AppCompatActivity {
    protected String sessionId;
    private Toolbar toolbar;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        MessageFragment fragment = fragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(fragment.getContainerId(), fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Uses the Toolbar with this id, if the layout has one, for the subtitle; its navigation
     * button closes the screen.
     */
    public void setToolBar(int toolBarId, NimToolBarOptions options) {
        View view = findViewById(toolBarId);
        if (view instanceof Toolbar) {
            toolbar = (Toolbar) view;
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setSubTitle(String subTitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subTitle);
        }
    }
}
