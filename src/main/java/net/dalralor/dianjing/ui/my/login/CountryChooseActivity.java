/*
 * Lets the user pick a country from a list fetched from the server and hands the chosen country
 * number back to the caller. onCreate binds the adapter to the empty cityBeans list and starts the
 * request; the reply arrives as a Message on UIHndler, which forwards it to handler(). On success,
 * handler() fills cityBeans, builds the letter-to-position index and adds the floating letter
 * overlay. It then installs the row-click and letter-strip listeners, so neither responds before a
 * successful reply. onDestroy clears queued messages and removes the overlay window if it was
 * added.
 */
package net.dalralor.dianjing.ui.my.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterCountryList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.CityBean;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.MyLetterListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/*
 * 国别码列表
 * */
public class CountryChooseActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.letterListView)
    MyLetterListView letterListView;
    AdapterCountryList adapter;
    /**
     * Maps each first letter to the list position of the first row with that letter; it stays null
     * until a successful reply.
     */
    private HashMap<String, Integer> alphaIndexer;
    private TextView overlay;// 对话框首字母textview
    private OverlayRunnable overlayRunnable;// 对话框首字母textview显示线程
    private WindowManager windowManager;
    /**
     * Sized to the whole list and indexed by list position, not by letter: only the first row of
     * each letter run gets an entry, and other slots stay null.
     */
    private String[] sections;// 存放存在的汉语拼音首字母
    private List<String> citys = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so rows are added to it in place and then
     * announced with notifyDataSetChanged.
     */
    List<CityBean> cityBeans = new ArrayList<>();
    /**
     * Holds the activity only weakly, so a reply still in the queue does not keep a finished
     * activity alive.
     */
    private Handler handler = new UIHndler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);
        initView();
        // The request starts right away, but clicks and letter touches do nothing until the reply
        // installs their listeners.
        getCountry();
    }

    private void initView() {
        setActionBarTitle("选择国家和地区");
        adapter = new AdapterCountryList(this, cityBeans);
        listView.setAdapter(adapter);
    }

    private void initOverlay() {
        // Inflated with no parent because it is added straight to a window below, not to this
        // activity's layout.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // Not touchable and not focusable, so the floating letter never takes touches or focus
        // from the list under it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Once added, the view must be removed from the window manager before the activity goes
        // away, which onDestroy does.
        windowManager.addView(overlay, lp);
    }

    // 设置overlay不可见
    private class OverlayRunnable implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending overlay-hide runnable and any queued response, so neither runs against
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // overlay只在国家列表加载成功后才添加
        if (windowManager != null && overlay != null) {
            windowManager.removeViewImmediate(overlay);
        }
    }

    public void getCountry() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON body; the reply comes back later as a Message on handler and is
        // dispatched by its what code.
        LxRequest.getInstance().request(this, WebUrl.USER_COUNTRY, jsonObject, handler, 1, true, "");
    }

    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject jsonObject;
        switch (msg.what) {
            // Only this message code is handled; any other message is ignored.
            case 2114:
                jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 is success; any other status shows the server's message as a toast and
                // leaves the list empty.
                if (jsonObject.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "data");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject item = jsonArray.getJSONObject(i);
                        String title = item.getString("title");
                        citys.add(title);

                        CityBean cityBean = new CityBean();
                        cityBean.setTitle(JsonUtils.getJsonString(item, "title"));
                        cityBean.setFirst(JsonUtils.getJsonString(item, "first"));
                        cityBean.setCountry(JsonUtils.getJsonInteger(item, "country"));
                        cityBeans.add(cityBean);
                    }
                    adapter.notifyDataSetChanged();

                    alphaIndexer = new HashMap<>();
                    sections = new String[cityBeans.size()];
                    // Example with firsts A, A, B: at 0 the previous is " ", so A maps to 0 and
                    // sections[0] is A; at 1 both are A, so it is skipped; at 2 B maps to 2 and
                    // sections[2] is B.
                    for (int index = 0; index < cityBeans.size(); index++) {
                        // 当前汉语拼音首字母
                        String currentStr = cityBeans.get(index).getFirst();
                        // 上一个汉语拼音首字母，如果不存在为“ ”
                        String previewStr = (index - 1) >= 0 ? cityBeans
                                .get(index - 1).getFirst() : " ";
                        if (!previewStr.equals(currentStr)) {
                            String name = cityBeans.get(index).getFirst();
                            alphaIndexer.put(name, index);
                            sections[index] = name;
                        }
                    }
                    // Created before the letter listener is set, so the runnable exists the first
                    // time a letter is touched.
                    overlayRunnable = new OverlayRunnable();
                    initOverlay();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            CityBean item = (CityBean) listView.getAdapter().getItem(position);
                            if (item != null) {
                                Intent intent = new Intent();
                                // The choice goes out two ways: as a string extra in the result
                                // Intent for a caller that expects a result, and as an EventBus
                                // event for subscribers.
                                intent.putExtra("country_no", item.getCountry() + "");
                                setResult(Activity.RESULT_OK, intent);
                                EventBus.getDefault().post(new IEvent("event_bus_change_country", item.getCountry()));
                                finish();
                            }
                        }
                    });
                    letterListView
                            .setOnTouchingLetterChangedListener(key -> {
                                // Letters with no country in the list are not in alphaIndexer and
                                // are ignored.
                                if (alphaIndexer.get(key) != null) {
                                    int position = alphaIndexer.get(key);
                                    listView.setSelection(position);
                                    // position is the first row of that letter, so
                                    // sections[position] is always set here.
                                    overlay.setText(sections[position]);
                                    overlay.setVisibility(View.VISIBLE);
                                    // The pending hide is removed before the new one is posted, so
                                    // while the user drags across letters the overlay stays up
                                    // until 1.5 s after the last change.
                                    handler.removeCallbacks(overlayRunnable);
                                    // 延迟1.5秒后执行，让overlay为不可见
                                    handler.postDelayed(overlayRunnable, 1500);
                                }
                            });
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
        }
    }

    /**
     * Static so it holds no implicit reference to the activity; if the activity has already been
     * collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<CountryChooseActivity> activityRef;

        public UIHndler(CountryChooseActivity activity) {
            activityRef = new WeakReference<CountryChooseActivity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CountryChooseActivity mActivity = activityRef.get();
            if (mActivity != null) {
                mActivity.handler(msg);
            }
        }
    }
}
