/*
 * Lets the user turn location hiding on or off, stored on the server as geo_invisible with the
 * values "Y" or "N". On create the current value is fetched and drawn on the switch. Turning
 * hiding on sends "Y" at once. Turning it off first asks for location permission, or sends the
 * user to the system location settings, and the coordinates are sent with "N" only when a location
 * fix arrives. A failed write flips the switch back, and replies come in through a Handler that
 * holds the activity weakly.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.PermissionSetUtil;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySetActivity extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.iv_switch_position)
    ImageView iv_switch_position;

    /**
     * Current switch value, "Y" or "N". It starts as "N" until the server reply replaces it.
     */
    private String invisible = "N";
    /**
     * Coordinates of the last successful fix, sent only with "N"; they stay 0 until a fix arrives.
     */
    private double longitude = 0;
    private double latitude = 0;
    /**
     * Stays false until the first successful status reply has been handled, which stops that first
     * reply from starting the location step.
     */
    private boolean onCreate = false;

    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_set);
        onCreate = false;
        initView();
        getStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_yinsishezhiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_yinsishezhiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("隐私设置");

    }

    private void setHideView(String invisible) {
        Logs.e("invisible = " + invisible);
        if ("Y".equals(invisible)) {
            iv_switch_position.setImageResource(R.mipmap.ic_switch_on);
        } else {
            iv_switch_position.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    @OnClick({
            R.id.iv_switch_position,
            R.id.ll_privacy
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_switch_position:
                if (ClickUtils.isFastClick()) return;

                // The switch is redrawn before any server reply. Going from "Y" to "N" sends
                // nothing yet because that request carries coordinates; onLocationChanged sends it
                // once a fix arrives. Going to "Y" sends at once without coordinates.
                if ("Y".equals(invisible)) {
                    invisible = "N";
                    setHideView(invisible);
                    mulPermission();
                } else {
                    invisible = "Y";
                    setHideView(invisible);
                    setReceiptHide(invisible);
                }
                break;

            case R.id.ll_privacy:
                if (ClickUtils.isFastClick()) return;
                LXUtils.goH5(this, "隐私政策", WebUrl.H5_USER_DISCLAIMER, -1);
                break;
        }
    }

    private void mulPermission() {
        // If location services are unavailable, the system location settings screen opens instead.
        // Its return under request code 9999 runs the same permission request in onActivityResult.
        if (LXUtils.isLocationServicesAvailable(getApplicationContext())) {
            LXUtils.mulPermission(this, new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    // Location starts only once permission is granted. On refusal nothing is sent
                    // and the switch stays drawn as off.
                    LXUtils.startLocaion(getApplicationContext(), PrivacySetActivity.this);
                }

                @Override
                public void onUnGranted() {

                }

                @Override
                public void onToGranted() {

                }
            });
        } else {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9999);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result also goes to the share SDK before this screen's own request codes are
        // checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        //处理悬浮窗事件的回调
        if (requestCode == 111) {
            // For request 111, nothing happens below API 23. If overlay permission is granted, the
            // floating window is initialised. Without it, the app-op mode is checked: only a mode
            // of 1 still initialises the window, and otherwise a failure toast is shown.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    AppOpsManager appOpsMgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    int result = appOpsMgr.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), getPackageName());
                    if (result == 1) {
                        LXApplication.getInstance().initFloat();
                    } else {
                        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    LXApplication.getInstance().initFloat();
                }
            }
        } else if (requestCode == 9999) {
            // For request 9999, the permission request runs on return whatever the user did in
            // settings.
            LXUtils.mulPermission(this, new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    LXUtils.startLocaion(getApplicationContext(), PrivacySetActivity.this);
                }

                @Override
                public void onUnGranted() {
                }

                @Override
                public void onToGranted() {
                }
            });
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (aMapLocation != null) {

            // Error code 0 is a successful fix. Other codes are only logged and nothing is sent.
            if (aMapLocation.getErrorCode() == 0) {
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                // Each successful fix sends the current switch value; with "N" the new coordinates
                // go with it.
                setReceiptHide(invisible);


                // Stored and broadcast with latitude first, e.g. 39.9 and 116.4 give "39.9,116.4".
                String location = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();

                Logs.e("纬度,精度 ----- " + location);

                SharedPreferencesUtil.setPrefString(PrivacySetActivity.this, "location", location);
                EventBus.getDefault().post(new IEvent("refresh_locaion", location));

            } else {
                //记录错误信息，ErrCode是错误码，errInfo是错误信息
                Logs.e("location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
            }
        }
    }

    public void getStatus() {
        JSONObject object = new JSONObject();
        LxRequest.getInstance().request(this, WebUrl.USER_USER_SET_INFO, object, handler, 1, false, "");
    }

    private void setReceiptHide(String isReceive) {

        JSONObject object = new JSONObject();
        try {
            object.put("value", isReceive);
            // Coordinates are added only for "N": {"value":"Y"} versus
            // {"value":"N","longitude":116.4,"latitude":39.9}.
            if ("N".equals(isReceive)) {
                object.put("longitude", longitude);
                object.put("latitude", latitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + object);

        LxRequest.getInstance().request(this, WebUrl.USER_SET_GEO_INVISIBLE, object, handler, 2, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject object2 = (com.alibaba.fastjson.JSONObject) msg.obj;

                if (object2.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data1 = JsonUtils.getJsonObject(object2, "data");
                    // The server value replaces the local one, so after this reply the switch
                    // reflects the stored setting.
                    invisible = JsonUtils.getJsonString(data1, "geo_invisible");

                    setHideView(invisible);
                    // On the first successful reply onCreate is false, so the switch is only
                    // drawn. A later successful reply with "N" would start the location step.
                    if (onCreate) {
                        if ("N".equals(invisible)) {
                            mulPermission();
                        }
                    }
                    onCreate = true;
                }

                break;
            case 2115:
                com.alibaba.fastjson.JSONObject object3 = (com.alibaba.fastjson.JSONObject) msg.obj;
                Logs.e("object2 = " + object3);

                // The server message is shown for success and failure alike. On failure the
                // switch goes back to its previous value.
                if (object3.getInteger("status").intValue() != 0) {
                    invisible = "Y".equals(invisible) ? "N" : "Y";
                    setHideView(invisible);
                }
                ToastUtils.toastShort(object3.getString("message"));
                break;
        }
    }


    private static class UIHndler extends Handler {
        WeakReference<PrivacySetActivity> activityRef;

        public UIHndler(PrivacySetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrivacySetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

}
