/*
 * Shows the upload URL passed in the url extra and copies it to the clipboard when the address or
 * the copy control is tapped, passing a toast text to LXUtils.copyContent.
 */
package net.welvetec.mixin.ui.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.LXUtils;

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

  private void initView(){
    setActionBarTitle("上传");
    // The URL comes from the url extra that MusicActivity.upload puts in; it is read once here and
    // reused by click.
    this.url=this.getIntent().getStringExtra("url");
    tv_upload_url.setText(this.url);
  }

  public void click(View view) {
    switch (view.getId()){
      case R.id.tv_copy:
      // Both ids fall through to the same copy, so tapping the address itself works the same as
      // the copy control.
      case R.id.tv_upload_url:
        LXUtils.copyContent(weak.get(),this.url,"地址已复制到粘贴板");
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("page_beijingyinshangchuanye");
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("page_beijingyinshangchuanye");
    MobclickAgent.onPause(this);
  }
}
