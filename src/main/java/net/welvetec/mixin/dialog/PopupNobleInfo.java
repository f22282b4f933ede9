/*
 * Shows a single detail popup: the JSON string passed as the "data" intent extra is parsed once in
 * onCreate, then initView copies its "title" and "description" into the text views and loads
 * "example_thumb" into the image view. The close button ends the activity with a fade-out instead
 * of the default transition.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

/**
 * 贵族专属信息
 */

public class PopupNobleInfo extends BaseActivity {

    @BindView(R.id.iv_noble)    ImageView iv_noble;
    @BindView(R.id.tv_title)    TextView  tv_title;
    @BindView(R.id.tv_desc)     TextView  tv_desc;

    private JSONObject  object = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(PopupNobleInfo.this);

        setContentView(R.layout.popup_noble_info);

        String data = LXUtils.getIntentString(getIntent(), "data");

        object = JsonUtils.parseJsonObject(data);

        initView();
    }

    private void initView() {
        String thumb = JsonUtils.getJsonString(object, "example_thumb");
        String title = JsonUtils.getJsonString(object, "title");
        String desc = JsonUtils.getJsonString(object, "description");

        tv_title.setText(title);
        tv_desc.setText(desc);

        // The thumbnail URL is requested at half of the application's stored width value.
        LXUtils.setImage(weak.get(), LXUtils.convertUrl(thumb, LXApplication.getInstance().width/2, false), -1, iv_noble);
    }

    @OnClick(R.id.iv_close) public void onClick(View view){
        if (view.getId() == R.id.iv_close) {
            // When ClickUtils reports a fast repeat click, the tap is ignored, so a double tap
            // cannot call finish twice.
            if (ClickUtils.isFastClick()) return;
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 and the platform fade_out as exit make the popup fade away; this
        // has to follow super.finish() to apply.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
