/*
 * Loads the list of countries from the server and shows it with a side letter bar for jumping
 * through it. A successful reply fills the list, builds a map from each first letter to the row
 * where its group starts, adds a floating overlay that shows the letter, and only then attaches
 * the item-click and letter-touch listeners. Picking a row returns the numeric country code both
 * as an activity result and as an "event_bus_change_country" event, which
 * ChangeMobileThirdActivity listens for, and then closes the screen.
 */
package net.welvetec.mixin.ui.my.login;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterCountryList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.CityBean;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.MyLetterListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CountryChooseActivity extends BaseActivity {


    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.letterListView)
    MyLetterListView letterListView;
    /**
     * The adapter is built over cityList itself, so appending beans and then calling
     * notifyDataSetChanged is how rows get shown.
     */
    AdapterCountryList adapter;
    private List<String> citys = new ArrayList<String>();
    List<CityBean> cityList = new ArrayList<>();
    /**
     * Holds one entry per distinct first letter, pointing to that letter's first row; rows must
     * come from the server already grouped by letter, or a letter that comes back later will
     * overwrite its earlier position.
     */
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private TextView overlay;// 对话框首字母textview
    private OverlayRunnable overlayRunnable;// 隐藏对话框首字母textview的任务
    private WindowManager windowManager;// 显示的window
    /**
     * Sized to the whole list, but filled only at rows that start a group; every other slot stays
     * null.
     */
    private String[] sections;// 存放存在的汉语拼音首字母

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_country);
        initView();
        getCountry();
    }

    private void initView() {
        setActionBarTitle("选择国家和地区");
        // cityList is still empty here; getCountry in onCreate fills it later.
        adapter = new AdapterCountryList(weak.get(), cityList);
        listView.setAdapter(adapter);
    }

    /**
     * Posted with a 1500 ms delay after each letter touch to hide the overlay.
     */
    private class OverlayRunnable implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(weak.get());
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // Because the overlay can be neither touched nor focused, touches pass through to the list
        // beneath it, and it wraps its content in an application-level window.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlay, windowParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // The overlay exists only after a successful load, so both checks are needed before
        // removing it.
        if (windowManager != null && overlay != null) {
            windowManager.removeViewImmediate(overlay);
        }
    }

    public void getCountry() {
        JSONObject json = new JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_COUNTRY, json, handler, 1, true, "");
    }

    private static class UIHndler extends Handler {
        WeakReference<CountryChooseActivity> activityRef;

        public UIHndler(CountryChooseActivity activity) {
            activityRef = new WeakReference<CountryChooseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CountryChooseActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private UIHndler handler = new UIHndler(this);

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                final com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    JSONArray jsonArray = JsonUtils.getJsonArray(object, "data");
                    // Each item adds a title to citys and a CityBean to cityList; the letter index
                    // below is built from cityList.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject innerObject = jsonArray.getJSONObject(i);
                        citys.add(innerObject.getString("title"));
                        CityBean bean = new CityBean();
                        bean.setTitle(JsonUtils.getJsonString(innerObject, "title"));
                        bean.setFirst(JsonUtils.getJsonString(innerObject, "first"));
                        bean.setCountry(JsonUtils.getJsonInteger(innerObject, "country"));
                        cityList.add(bean);
                    }
                    adapter.notifyDataSetChanged();

                    alphaIndexer = new HashMap<String, Integer>();
                    sections = new String[cityList.size()];
                    // The first row is compared with " " so that it always starts a group; for
                    // example, first letters [A, A, B] give alphaIndexer {A=0, B=2} and sections
                    // [A, null, B].
                    for (int i = 0; i < cityList.size(); i++) {
                        String currentStr = cityList.get(i).getFirst();
                        String previewStr = (i - 1) >= 0 ? cityList.get(i - 1).getFirst() : " ";
                        if (!previewStr.equals(currentStr)) {
                            String name = cityList.get(i).getFirst();
                            alphaIndexer.put(name, i);
                            sections[i] = name;
                        }
                    }
                    // The runnable has to exist before the letter listener below can post or
                    // remove it.
                    overlayRunnable = new OverlayRunnable();
                    initOverlay();

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The row comes from the adapter by position, and only a non-null
                            // CityBean ends the screen.
                            CityBean item = (CityBean) listView.getAdapter().getItem(position);
                            if (item != null) {
                                Intent intent = new Intent();
                                intent.putExtra("country_no", item.getCountry() + "");
                                setResult(RESULT_OK, intent);
                                // The country goes out as an int inside the event, which the
                                // receiver casts to Integer, but as a String in the result extra.
                                EventBus.getDefault().post(new IEvent("event_bus_change_country", item.getCountry()));
                                finish();
                            }
                        }
                    });

                    letterListView.setOnTouchingLetterChangedListener(s -> {
                        // A letter that starts no group is ignored; a known letter scrolls to its
                        // group's first row, whose sections entry is that same letter.
                        if (alphaIndexer.get(s) != null) {
                            int position = alphaIndexer.get(s);
                            listView.setSelection(position);
                            overlay.setText(sections[position]);
                            overlay.setVisibility(View.VISIBLE);
                            // Removing the earlier pending hide restarts the timer, so the overlay
                            // stays visible until 1.5 seconds after the last touch.
                            handler.removeCallbacks(overlayRunnable);
                            // 延迟1.5秒后执行，让overlay为不可见
                            handler.postDelayed(overlayRunnable, 1500);
                        }
                    });
                } else
                    ToastUtils.toastShort(object.getString("message"));
                break;
        }
    }
}
