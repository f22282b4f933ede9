package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterCountDown;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * List popup built from the JSONArray in the "data" extra. The tapped row's object, with the
 * "operation" extra added, is posted as an "onCountDownSelect" event.
 */
public class PopupCountDown extends BaseActivity {
    private LinearLayout ll_click_to_dismiss;
    private ListView listView;

    private AdapterCountDown adapter;
    private JSONArray lists = new JSONArray();
    private String operation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_room_operation);
        // The adapter and the click handler both read this array, so a position from the list view
        // always indexes the array it was drawn from.
        this.lists = JsonUtils.parseJsonArray(LXUtils.getIntentString(getIntent(), "data"));
        this.operation = LXUtils.getIntentString(getIntent(), "operation");
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    private void initView() {
        listView = findViewById(R.id.listView);
        ll_click_to_dismiss = findViewById(R.id.ll_click_to_dismiss);

        adapter = new AdapterCountDown(lists, weak.get());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finishes before reporting the choice. The position is resolved against the same
                // array the adapter shows.
                finish();
                JSONObject object = JsonUtils.getJsonObject(lists, position);
                object.put("operation", operation);
                EventBus.getDefault().post(new IEvent("onCountDownSelect", object));
            }
        });

        ll_click_to_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.click_to_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
