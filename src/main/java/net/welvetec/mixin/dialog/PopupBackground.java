package net.welvetec.mixin.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.BackgroundAdapter;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * Horizontal picker for chat backgrounds ("bg") or themes ("theme"). It shows the cached list at
 * once, then replaces it with the server list and rewrites the cache.
 */
public class PopupBackground extends BasePopupWindow {
    private View popupView;
    private RecyclerView rv_picture;
    private BackgroundAdapter adapter;
    private JSONArray list_data = new JSONArray();
    private OnSelectionListener listener;
    private Activity context;
    private String type = "bg";

    public PopupBackground(Activity context,String type,OnSelectionListener listener) {
        super(context);
        this.context = context;

        this.listener = listener;

        this.type = type;

        // Any other type starts with "[]", and the server reply empties it again, so the list
        // stays empty.
        String str = "[]";
        if ("bg".equals(type)){
            str = LxStorageUtils.getChatBackground(context);
        }else if ("theme".equals(type)){
            str = LxStorageUtils.getChatBackgroundFm(context);
        }

        if (StringUtil.isNotNull(str)) {
            list_data.clear();
            list_data.addAll(JSON.parseArray(str));
        }

        // handler() calls adapter.notifyDataSetChanged, so a reply must not be handled before
        // initView below has created the adapter.
        getSettingRequest();

        initView();
    }

    /**
     * Uses rv_picture, so it relies on onCreatePopupView having already run.
     */
    public void initView(){
        // The adapter gets the same list_data instance, so handler() refills it in place and only
        // needs notifyDataSetChanged.
        adapter = new BackgroundAdapter(context,list_data,type);
        rv_picture.setAdapter(adapter);

        XLinearLayoutManager linearLayoutManager = new XLinearLayoutManager(context, OrientationHelper.HORIZONTAL,false);
        rv_picture.setLayoutManager(linearLayoutManager);

        adapter.setOnSelectionListener(new BackgroundAdapter.OnSelectionListener() {
            @Override
            public void onSelectBg(int position,String img) {
                if (listener != null){listener.onCompleteSelectBg(position,img);}
            }

            @Override
            public void onSelectTheme(int theme_id) {
                if (listener != null){listener.onCompleteSelectTheme(theme_id);}
            }
        });
    }

    public interface OnSelectionListener{
        void onCompleteSelectBg(int position,String img);
        void onCompleteSelectTheme(int theme_id);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_background, null);
        rv_picture = (RecyclerView) popupView.findViewById(R.id.rv_picture);

        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation a() {
        return a(1.0f, 0.0f, 200);
    }

    @Override
    protected Animation b() {
        return a(0.0f, 1.0f, 200);
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    /**
     * Holds the popup weakly so queued network replies don't keep it alive. A reply that arrives
     * after the popup has been collected is dropped.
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
     * Field initializers run after super() but before the constructor body, so this exists by the
     * time getSettingRequest passes it.
     */
    private Handler handler = new UIHndler(this);

    /**
     * 聊天背景图配置
     */
    public void getSettingRequest() {
        JSONObject params = new JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SETTING_INFO, params, handler, 1, false, "");
    }

    private void handler(Message msg){
        // Only what 2114 is handled. Other messages are ignored.
        switch (msg.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 is treated as success. Any other status only toasts the server's
                // message and leaves the list as it was.
                if (object.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(object, "data");

                    // Cleared before the type check, so an unknown type ends with an empty list.
                    list_data.clear();

                    if ("bg".equals(type)){
                        JSONArray list = JsonUtils.getJsonArray(data, "background");
                        list_data.addAll(list);
                        LxStorageUtils.saveChatBackground(getContext(),list);
                    }else if ("theme".equals(type)){
                        JSONArray list = JsonUtils.getJsonArray(data, "theme_list");
                        list_data.addAll(list);
                        LxStorageUtils.saveChatBackgroundFm(getContext(),list);
                    }

                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
        }
    }

    public void setOnSelectionListener(OnSelectionListener listener) { this.listener = listener; }
}
