/*
 * Shows the music upload URL passed in the "url" intent extra. Tapping either the copy control or
 * the URL text copies the URL to the clipboard and shows a confirmation.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.utils.LXUtils;

public class MusicUploadActivity extends BaseActivity {
    @BindView(R.id.tv_upload_url)
    TextView tv_upload_url;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_upload);
        initView();
    }

    private void initView() {
        setActionBarTitle("上传");
        // getStringExtra returns null when the extra is missing; the URL shown and copied is
        // whatever the caller passed.
        url = getIntent().getStringExtra("url");
        tv_upload_url.setText(url);
    }

    /**
     * The copy control and the URL text share one action, so both ids go to the same branch.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
            case R.id.tv_upload_url:
                LXUtils.copyContent(this, url, "地址已复制到粘贴板");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the page stats cover only the time this screen is
        // in the foreground.
        MobclickAgent.onPageStart("page_beijingyinshangchuanye"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_beijingyinshangchuanye");
        MobclickAgent.onPause(this);
    }
}
