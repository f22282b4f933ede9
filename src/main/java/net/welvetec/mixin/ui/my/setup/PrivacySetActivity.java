/*
 * Lets the user hide their location from others and opens the privacy policy page. invisible is
 * what the switch shows, savedInvisible is what the server last accepted, and restoreHideView
 * returns the switch to the accepted value. Hiding is sent at once. Showing goes through a
 * location-services check, a permission request and an AMap location fix, and is sent only from
 * onLocationChanged with coordinates included. The status reply from getStatus sets both values.
 * On any reply after the first, "N" also starts a new location fix.
 */
package net.welvetec.mixin.ui.my.setup;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.PermissionSetUtil;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySetActivity extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.iv_switch_position)
    ImageView iv_switch_position;

    /**
     * Pending switch state. It can differ from savedInvisible while a permission request, location
     * fix or set request is still in progress.
     */
    private String invisible = "N";//N表示定位但不隐藏 Y表示定位且隐藏
    private String savedInvisible = "N";//服务器当前保存的值

    /**
     * These stay 0 and the city fields stay null until a successful fix, so a "N" request sent
     * before any fix would carry those values.
     */
    private double longitude = 0;//经度
    private double latitude = 0;//纬度
    private String user_city_code;//用户城市code
    private String user_city;//用户当前城市
    /**
     * False until the first successful status reply has been handled. Despite its name, it then
     * marks that later replies should relocate.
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
        MobclickAgent.onPageStart("page_yinsishezhiye"); //统计页面
        MobclickAgent.onResume(this);        //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_yinsishezhiye"); //统计页面结束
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

    /**
     * "Y" means hidden and shows the switch on, so "on" means the location is not visible to
     * others.
     */
    private void setHideView(String invisible) {
        //N表示定位但不隐藏 Y表示定位且隐藏
        if ("Y".equals(invisible)) {
            iv_switch_position.setImageResource(R.mipmap.ic_switch_on);
        } else {
            iv_switch_position.setImageResource(R.mipmap.ic_switch_off);
        }

    }

    private void restoreHideView() {
        // Rolls back both the field and the image after a denied permission, a failed fix or any
        // other abandoned attempt.
        invisible = savedInvisible;
        setHideView(invisible);
    }

    @OnClick({R.id.iv_switch_position, R.id.ll_privacy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch_position://开关定位
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Turning visibility on sends nothing yet. The server hears of it only from
                // onLocationChanged after a successful fix, which includes coordinates. If that
                // never happens, the switch returns to the value the server last accepted.
                if ("Y".equals(invisible)) {
                    invisible = "N";
                    setHideView(invisible);
                    // Only the image changes here. No request is sent until a location fix
                    // succeeds.
                    mulPermission();
                } else {
                    invisible = "Y";
                    setHideView(invisible);
                    // Hiding needs no coordinates, so the request goes out at once with only the
                    // value.
                    setReceiptHide(invisible);
                }
                break;
            case R.id.ll_privacy://隐私协议
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LXUtils.goH5(weak.get(), "隐私政策", WebUrl.H5_USER_DISCLAIMER, -1);
                break;
        }


    }


    /**
     * If location services are off, this opens the system location settings with request 9999 and
     * lets onActivityResult continue. Otherwise it asks for permissions and starts locating once
     * they are granted.
     */
    private void mulPermission() {
        //定位服务是否可用
        boolean isSo = LXUtils.isLocationServicesAvailable(getApplicationContext());
        if (!isSo) {//定位服务没有开
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 9999);
        } else {
            LXUtils.mulPermission(weak.get(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    //获取权限成功
                    LXUtils.startLocaion(weak.get(), PrivacySetActivity.this);
                }

                @Override
                public void onToGranted() {

                }

                @Override
                public void onUnGranted() {
                    // A denied permission puts the switch back to the saved value.
                    restoreHideView();
                }
            });

        }
    }



    //授权结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to UMShareAPI before the request codes are checked here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 111 handles the overlay permission on API 23 and up. If the overlay check fails,
        // the app-op mode decides: MODE_IGNORED still starts the float and match setup, and any
        // other mode shows a failure toast. Request 9999, the return from location settings, runs
        // the permission step again without checking services first.
        if (requestCode == 111) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(weak.get())) {
                    AppOpsManager appOpsMgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                    int mode = appOpsMgr.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), getPackageName());
                    if (mode == AppOpsManager.MODE_IGNORED) {
                        LXApplication.getInstance().initFloat();
                        LXApplication.getInstance().initMatch();
                    } else {
                        Toast.makeText(weak.get(), "授权失败", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    LXApplication.getInstance().initFloat();
                    LXApplication.getInstance().initMatch();
                }
            }
        } else if (requestCode == 9999) {
            //从定位设置页返回
            LXUtils.mulPermission(weak.get(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    //获取权限成功
                    LXUtils.startLocaion(weak.get(), PrivacySetActivity.this);
                }

                @Override
                public void onToGranted() {

                }

                @Override
                public void onUnGranted() {
                    restoreHideView();
                }
            });
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location is ignored, and the switch keeps its pending value.
        if (null != location) {
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {

                // The location is stored before setReceiptHide, because that method reads these
                // fields to add coordinates to a "N" request.
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                user_city_code = location.getCityCode();
                user_city = location.getCity();
                //上传定位设置
                setReceiptHide(invisible);

                // Saved as "latitude,longitude", for example "31.2,121.5", and posted on EventBus
                // under "refresh_locaion".
                String encodeStr = location.getLatitude() + "," + location.getLongitude();
                SharedPreferencesUtil.setPrefString(weak.get(), "location", encodeStr);
                EventBus.getDefault().post(new IEvent("refresh_locaion", encodeStr));

            } else {
                //定位失败时，可以检查 ErrCode && errInfo
                Logs.tag("location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
                // A failed fix sends nothing and rolls the switch back.
                restoreHideView();

            }
        }

    }


    /**
     * 隐私设置
     */
    public void getStatus() {
        JSONObject params = new JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_USER_SET_INFO, params, handler, 1, false, "");
    }


    /**
     * Same pattern as the other settings screen: a weak reference, and messages dropped once the
     * activity is gone.
     */
    private static class UIHndler extends Handler {

        WeakReference<PrivacySetActivity> activityRef;

        public UIHndler(PrivacySetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrivacySetActivity activity = activityRef.get();
            if (activity != null)
                activity.handler(msg);
        }
    }


    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject object;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://隐私设置
                object = (com.alibaba.fastjson.JSONObject) msg.obj;
                Integer status = object.getInteger("status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(object, "data");
                    // A reply becomes both the shown value and the accepted value, so any pending
                    // change that was not yet confirmed is discarded.
                    invisible = JsonUtils.getJsonString(data, "geo_invisible");//地理位置隐藏
                    savedInvisible = invisible;
                    setHideView(invisible);
                    // Skipped on the first reply, so opening the page never asks for location by
                    // itself.
                    if (onCreate) {
                        //非首次加载且不隐藏时重新定位
                        if ("N".equals(invisible)) {
                            mulPermission();
                        }
                    }
                    onCreate = true;
                }

                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://设置
                object = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status2 = object.getInteger("status");
                String message = object.getString("message");
                // The server message is shown whatever the status is. On failure the switch goes
                // back to its previous value.
                if (status2 != 0) {
                    // Each request follows a single flip of invisible, so flipping again restores
                    // the previous value. savedInvisible is left unchanged.
                    invisible = "Y".equals(invisible) ? "N" : "Y";
                    setHideView(invisible);
                } else {
                    savedInvisible = invisible;
                }
                ToastUtils.toastShort(message);
                break;

        }

    }

    /**
     * N表示定位但不隐藏 Y表示定位且隐藏
     */
    private void setReceiptHide(String isHideSubtitle) {
        // "value" is always sent. "N" also adds longitude, latitude, city_code and city_name from
        // the last fix.
        JSONObject params = new JSONObject();
        try {
            params.put("value", isHideSubtitle);
            //不隐藏时上传定位
            if ("N".equals(isHideSubtitle)){
                params.put("longitude", longitude);
                params.put("latitude", latitude);
                params.put("city_code", user_city_code);
                params.put("city_name", user_city);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(weak.get(), WebUrl.USER_SET_GEO_INVISIBLE, params, handler, 2, false, "");

    }


}
