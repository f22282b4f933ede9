/*
 * Displays a list of prizes in two horizontal rows, with a detail panel for whichever prize is
 * tapped. The prizes arrive as a JSON array string in the "prizes" intent extra. initView splits
 * them between the rows, and each row is backed by an AdapterGiftBagCharge that reports taps back
 * through onDetails. onDetails fills in the panel and makes it visible. onClick closes the panel,
 * dismisses the screen, or accepts, which also posts an event on the default EventBus.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGiftBagCharge;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 首充礼包
 */
public class ActivityChargeFirst extends BaseActivity implements AdapterGiftBagCharge.OnInterfaceListener
{
    @BindView(R.id.rv_gift_bag)
    RecyclerView rv_gift_bag;
    @BindView(R.id.rv_gift_bag1)
    RecyclerView rv_gift_bag1;
    @BindView(R.id.ll_gift_details)
    FrameLayout ll_gift_details;
    @BindView(R.id.iv_thumb)
    ImageView iv_thumb;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_desc)
    TextView tv_desc;

    private AdapterGiftBagCharge adapter;
    private AdapterGiftBagCharge adapter1;
    /**
     * lists backs the top row and lists1 the bottom row; initView fills both before the adapters
     * are created from them.
     */
    private JSONArray lists = new JSONArray();
    private JSONArray lists1 = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /*透明主题*/
        StatusBarUtil.transparencyBar(this);

        setContentView(R.layout.activity_charge_first);
        // Binding must follow setContentView so the views exist, because the binding throws if a
        // required id is missing. initView runs after binding because it uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView()
    {
        JSONArray prizes = JsonUtils.parseJsonArray(LXUtils.getIntentString(getIntent(), "prizes"));
        lists.clear();
        // Split rule: if there are at most three prizes, all go to the top row and lists1 stays
        // empty; otherwise indices 0 to 2 go on top and the rest below. With five prizes, the top
        // row gets 0, 1 and 2 and the bottom row gets 3 and 4.
        if (prizes.size() <= 3)
        {
            lists.addAll(prizes);
        } else
        {
            for (int i = 0; i < 3; i++)
            {
                lists.add(JsonUtils.getJsonObject(prizes, i));
            }
            for (int i = 3; i < prizes.size(); i++)
            {
                lists1.add(JsonUtils.getJsonObject(prizes, i));
            }
        }

        adapter = new AdapterGiftBagCharge(weak.get(), lists);
        adapter.setInterfaceListener(this);
        rv_gift_bag.setAdapter(adapter);
        XLinearLayoutManager manager = new XLinearLayoutManager(weak.get(), LinearLayout.HORIZONTAL, false);
        rv_gift_bag.setLayoutManager(manager);

        adapter1 = new AdapterGiftBagCharge(weak.get(), lists1);
        adapter1.setInterfaceListener(this);
        rv_gift_bag1.setAdapter(adapter1);
        XLinearLayoutManager manager1 = new XLinearLayoutManager(weak.get(), LinearLayout.HORIZONTAL, false);
        rv_gift_bag1.setLayoutManager(manager1);

        // INVISIBLE rather than GONE, so the panel keeps its layout space until onDetails shows
        // it.
        ll_gift_details.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds one prize object, storing the title under both title and prize_title with a fixed
     * type_desc and description. It appends the object to the array passed in, a parameter that
     * shadows the lists field.
     */
    private void addJson(JSONArray lists, String thumb, String title)
    {
        JSONObject json = new JSONObject();
        json.put("thumb", thumb);
        json.put("title", title);
        json.put("prize_title", title);
        json.put("type_desc", "坐骑");
        json.put("description", "物品描述物品描述物品描述物品描述描述物品物品描述物品");
        lists.add(json);
    }


    /**
     * Called by either adapter with the tapped prize. Each field is read with
     * JsonUtils.getJsonString, and the panel is made visible before it is filled.
     */
    @Override
    public void onDetails(JSONObject item)
    {
        ll_gift_details.setVisibility(View.VISIBLE);
        String thumb = JsonUtils.getJsonString(item, "thumb");
        String type = JsonUtils.getJsonString(item, "type");
        String title = JsonUtils.getJsonString(item, "title");
        String typeDesc = JsonUtils.getJsonString(item, "type__desc");
        String description = JsonUtils.getJsonString(item, "description");
        LXUtils.setImage(weak.get(), thumb, R.drawable.ic_null, iv_thumb);
        // For type "vip", the exp value is prefixed to the title: exp "7" with title "X" shows
        // "7X".
        if ("vip".equals(type))
        {
            tv_title.setText(JsonUtils.getJsonString(item, "exp") + title);
        } else
        {
            tv_title.setText(title);
        }
        tv_type.setText(typeDesc);
        tv_desc.setText(description);
    }

    @OnClick({R.id.click_to_dismiss, R.id.layout, R.id.iv_accept, R.id.iv_details_close})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.click_to_dismiss://点击消失
                // Returns early when ClickUtils.isFastClick() reports true, so a quick repeated
                // tap does nothing.
                if (ClickUtils.isFastClick()) return;
                finish();
                break;
            // Having a listener makes this view consume taps, so taps on it reach this empty case
            // and do nothing.
            case R.id.layout://点击布局
                break;
            // Starts closing this screen, then posts "event_show_first_charge" with an empty
            // payload to subscribers.
            case R.id.iv_accept://点击接受
                if (ClickUtils.isFastClick()) return;
                finish();
                EventBus.getDefault().post(new IEvent("event_show_first_charge", ""));
                break;
            case R.id.iv_details_close:
                if (ClickUtils.isFastClick()) return;
                ll_gift_details.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * No enter animation (0) for the screen being returned to, and a fade out for this one; the
     * call follows super.finish() so it applies to this closing transition.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
