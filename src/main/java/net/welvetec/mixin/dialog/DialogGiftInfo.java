/*
 * Shows one gift's details in a full-screen activity built from dialog_gift_info. onCreate parses
 * the "data" intent extra into a JSON object, and initView then fills in the title, thumbnail,
 * price and source from it. The views are bound by ButterKnife, so initView must come after
 * setContentView. The close button and the back key both finish with a fade-out.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;

public class DialogGiftInfo extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_diamond)
    TextView tv_diamond;
    @BindView(R.id.tv_source_title)
    TextView tv_source_title;
    @BindView(R.id.tv_source)
    TextView tv_source;
    @BindView(R.id.iv_thumb)
    ImageView iv_thumb;

    /**
     * Holds the parsed "data" extra. It is set once in onCreate and read only by initView.
     */
    private JSONObject object = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.dialog_gift_info);
        object = JsonUtils.parseJsonObject(LXUtils.getIntentString(getIntent(), "data"));
        initView();
    }

    /**
     * Reads every displayed value from object in one pass and pushes it into the bound views. It
     * has no other callers, so it runs once per onCreate.
     */
    private void initView() {
        String title = JsonUtils.getJsonString(object, "title");
        String thumb = JsonUtils.getJsonString(object, "thumb");
        String source = JsonUtils.getJsonString(object, "source");
        int num = JsonUtils.getJsonInteger(object, "num");
        String amount = JsonUtils.getJsonString(object, "amount");
        String unit = JsonUtils.getJsonString(object, "unit");
        LXUtils.setImage(weak.get(), LXUtils.convertUrl(thumb, 93, true), iv_thumb);
        // A count of zero greys out the thumbnail. Any other count clears the colour filter, so
        // the image shows in full colour.
        if (num == 0) {
            LXUtils.setGrayScale(iv_thumb);
        } else {
            iv_thumb.setColorFilter(null);
        }
        tv_title.setText(title);
        // Amount and unit are joined with no separator, so amount "10" with unit "x" displays as
        // "10x".
        tv_diamond.setText(amount + unit);
        // The source label and its value are shown or hidden together, so the label never appears
        // without a value.
        if(StringUtil.isNotNull(source)){
            tv_source_title.setVisibility(View.VISIBLE);
            tv_source.setVisibility(View.VISIBLE);
            tv_source.setText(source);
        }else{
            tv_source_title.setVisibility(View.GONE);
            tv_source.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press calls finish. The event still goes on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

}
