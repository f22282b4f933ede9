/*
 * Shows the prizes from an opened gift bag. initView parses the "prizes" JSON array from the
 * intent, keeps at most the first three, and lists them horizontally with AdapterGiftBag. Tapping
 * an item fills and shows a detail panel that iv_gift_close hides again. The dismiss area, accept
 * and close buttons all finish the screen with a fade-out.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGiftBag;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.widget.XLinearLayoutManager;

/**
 * 福袋开出来后的第一个页面
 */

public class ActivityCompleteFirst extends BaseActivity {

    @BindView(R.id.rv_gift_bag)
    RecyclerView rv_gift_bag;

    @BindView(R.id.ll_gift_describe)
    LinearLayout ll_gift_describe;
    @BindView(R.id.iv_gift_icon)
    ImageView iv_gift_icon;
    @BindView(R.id.tv_gift_name)
    TextView tv_gift_name;
    @BindView(R.id.tv_gift_type)
    TextView tv_gift_type;
    @BindView(R.id.tv_gift_describe)
    TextView tv_gift_describe;
    /**
     * Holds the prizes actually shown and is handed to the adapter; cleared before each fill.
     */
    private JSONArray lists = new JSONArray();
    private AdapterGiftBag adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.transparencyBar(ActivityCompleteFirst.this);
        setContentView(R.layout.activity_complete_first);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        JSONArray arr = JsonUtils.parseJsonArray(LXUtils.getIntentString(getIntent(),"prizes"));
        lists.clear();
        // Caps the list at three: with 5 prizes only indices 0, 1 and 2 are kept, and with 2
        // prizes both are kept by addAll.
        if(arr.size() <= 3){
            lists.addAll(arr);
        }else{
            for (int i = 0; i < 3; i++) {
                lists.add(JsonUtils.getJsonObject(arr,i));
            }
        }
        adapter = new AdapterGiftBag(weak.get(),lists,0);
        // The listener gets the tapped prize object and uses it to fill the shared detail panel.
        adapter.setOnMyClickListener(new AdapterGiftBag.OnMyClickListener() {
            @Override
            public void onMyClick(final JSONObject js) {
                ll_gift_describe.setVisibility(View.VISIBLE);
                String thumb = JsonUtils.getJsonString(js,"thumb");
                String prize_title = JsonUtils.getJsonString(js,"prize_title");
                String type = JsonUtils.getJsonString(js,"type");
                String description = JsonUtils.getJsonString(js,"description");
                // num is shown as a count after the title.
                int num = JsonUtils.getJsonInteger(js,"num");
                LXUtils.setImage(ActivityCompleteFirst.this,thumb,R.drawable.ic_super_bixin,iv_gift_icon);
                // A prize titled "Rose" with num 2 shows "Rose*2".
                tv_gift_name.setText(prize_title+"*"+num);
                tv_gift_type.setText(type);
                tv_gift_describe.setText(description);
            }
        });
        rv_gift_bag.setAdapter(adapter);
        // Horizontal and not reversed, so the prizes run left to right in array order.
        XLinearLayoutManager xLinearLayoutManager = new XLinearLayoutManager(weak.get(),LinearLayout.HORIZONTAL, false);
        rv_gift_bag.setLayoutManager(xLinearLayoutManager);
    }

    /**
     * R.id.layout is bound but has no case below, so a tap on it does nothing.
     */
    @OnClick({R.id.click_to_dismiss, R.id.layout, R.id.iv_accept, R.id.iv_close, R.id.iv_gift_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_to_dismiss:
            case R.id.iv_accept:
            case R.id.iv_close:
                // Only the closing buttons check for a quick repeat tap.
                if (ClickUtils.isFastClick())
                    return;
                finish();
                break;
            case R.id.iv_gift_close:
                // Hides only the detail panel; the prize list stays.
                ll_gift_describe.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void finish(){
        // Every finish leaves with the system fade-out and no incoming animation.
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

}
