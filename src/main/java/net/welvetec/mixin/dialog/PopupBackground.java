/*
 * An activity shown as a popup whose list comes from two sources in turn. onCreate fills list_data
 * from local storage, sends the CHAT_SETTING_INFO request, then builds the adapter over that same
 * array. The reply comes back through UIHndler into handler(msg), which refills list_data in
 * place, saves the fresh list and notifies the adapter. type decides both the storage slot and the
 * reply key, so it is read first.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.BackgroundAdapter;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Horizontal picker for chat backgrounds ("bg") or themes ("theme"), by the "type" extra. It shows
 * the cached list at once, then replaces it with the server list and rewrites the cache. A picked
 * theme is posted as an "onCompleteSelectTheme" event.
 */
public class PopupBackground extends BaseActivity {
    private RecyclerView rv_picture;
    private BackgroundAdapter adapter;
    /**
     * The one array shared with BackgroundAdapter; it is cleared and refilled but never
     * reassigned, so the adapter and this activity always see the same data.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Overwritten in onCreate from the intent; a value other than "bg" or "theme" gives an empty
     * list after a successful reply, because the list is cleared and neither branch adds to it.
     */
    private String type = "bg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_background);
        rv_picture = (RecyclerView) findViewById(R.id.rv_picture);

        this.type = LXUtils.getIntentString(getIntent(), "type");

        String str = "[]";
        // Each type reads the slot its success branch writes: "bg" pairs getChatBackground with
        // saveChatBackground, "theme" pairs getChatBackgroundFm with saveChatBackgroundFm.
        if ("bg".equals(type)){
            str = LxStorageUtils.getChatBackground(weak.get());
        }else if ("theme".equals(type)){
            str = LxStorageUtils.getChatBackgroundFm(weak.get());
        }

        if (StringUtil.isNotNull(str)) {
            list_data.clear();
            list_data.addAll(JSON.parseArray(str));
        }

        // handler(msg) calls adapter.notifyDataSetChanged, so it relies on initView having run
        // before the reply message is handled.
        getSettingRequest();

        initView();
    }

    /**
     * Uses rv_picture, so it relies on onCreate having looked it up already.
     */
    public void initView(){
        adapter = new BackgroundAdapter(weak.get(),list_data,type);
        rv_picture.setAdapter(adapter);

        XLinearLayoutManager linearLayoutManager = new XLinearLayoutManager(weak.get(), OrientationHelper.HORIZONTAL,false);
        rv_picture.setLayoutManager(linearLayoutManager);

        adapter.setOnSelectionListener(new BackgroundAdapter.OnSelectionListener() {
            @Override
            public void onSelectBg(int position,String img) {
                // No screen receives a picked background.
            }

            @Override
            public void onSelectTheme(int theme_id) {
                // Only the theme id is posted on the default EventBus; the picker itself stays
                // open after the post.
                EventBus.getDefault().post(new IEvent("onCompleteSelectTheme", theme_id));
            }
        });

        findViewById(R.id.click_to_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first event of a held back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the popup leaves with dialog_exit and the screen beneath gets
        // no enter animation.
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    /**
     * Holds the activity only weakly, so a pending reply does not keep it reachable, and a reply
     * that arrives after it has been collected is ignored.
     */
    private static class UIHndler extends Handler{
        WeakReference<PopupBackground> backgroundRef;

        public UIHndler(PopupBackground background){
            this.backgroundRef = new WeakReference<>(background);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupBackground background = backgroundRef.get();
            if(background!=null){
                background.handler(msg);
            }
        }
    }

    /**
     * Field initializers run before onCreate, so this exists by the time getSettingRequest passes
     * it.
     */
    private Handler handler = new UIHndler(this);

    /**
     * 聊天背景图配置
     */
    public void getSettingRequest() {
        JSONObject params = new JSONObject();
        // Passes the UIHndler so the reply comes back as a message; the request body is an empty
        // JSON object.
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_SETTING_INFO, params, handler, 1, false, "");
    }

    private void handler(Message msg){
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Only status 0 counts as success; any other status shows the server's message as
                // a toast and leaves the current list as it is.
                if (object.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(object, "data");

                    // Drops the cached entries shown so far; the server list replaces them and is
                    // written back so the next open starts from it.
                    list_data.clear();

                    if ("bg".equals(type)){
                        JSONArray list = JsonUtils.getJsonArray(data, "background");
                        list_data.addAll(list);
                        LxStorageUtils.saveChatBackground(weak.get(),list);
                    }else if ("theme".equals(type)){
                        JSONArray list = JsonUtils.getJsonArray(data, "theme_list");
                        list_data.addAll(list);
                        LxStorageUtils.saveChatBackgroundFm(weak.get(),list);
                    }

                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
        }
    }
}
