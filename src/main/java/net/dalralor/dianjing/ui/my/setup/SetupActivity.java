/*
 * Settings hub: shows the cache size and app version, opens the sub-setting screens, clears the
 * cache, checks for updates and logs out. Network calls go through LxRequest with this activity's
 * weak Handler, and replies are dispatched by msg.what. Case 2114 handles logout, 2115 a fetched
 * system-info payload whose android_version is compared with the installed version, and 2116 the
 * update details that open the download dialog. A forced update cannot be put off for long:
 * cancelling it sets a flag, onResume shows the dialog again, and repeated cancels end in the app
 * exiting.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.ActivityContainer;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.login.LoginActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.DataCleanManager;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ProgressDialogHelper;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.UmengUtils;
import net.dalralor.dianjing.widget.other.BaseDialog;

import org.json.JSONException;

public class SetupActivity extends BaseActivity {

    @BindView(R.id.tv_storage_size) TextView tv_storage_size;
    @BindView(R.id.tv_version) TextView tv_version;

    private Handler handler = new UIHndler(this);
    /**
     * Last update payload from case 2116, kept so that onResume can show the same dialog again
     * after a forced-update cancel.
     */
    private JSONObject object_data_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        tv_storage_size.setText(DataCleanManager.getCacheSize(this));
        String version = "当前版本 " + getCurrentVersionName();
        tv_version.setText(version);
        setActionBarTitle("设置");
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("page_shezhiye");
        MobclickAgent.onResume(this);          //统计时长

        // Runs only after a forced-update cancel. Each such resume shows the dialog again and
        // counts: the count goes 1, 2, 3, 4, and on the fourth the saved system_info is cleared
        // and every activity is closed.
        if(is_force_by_cancel && null != object_data_update) {
            showUpdateDialog(object_data_update);
            force_count ++;
            if(force_count > 3) {
                SharedPreferencesUtil.setPrefString(mContext, "system_info", "");
                ActivityContainer.getInstance().exit();
            }
        }
        // Reset on every resume, so one cancel triggers only one re-show.
        is_force_by_cancel = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_shezhiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void click(View view){
        // One fast-click guard covers every row and the logout button.
        if(ClickUtils.isFastClick()) return;
        int viewId = view.getId();
        switch (viewId){
            case R.id.rl_video:
                openActivity(VideoSetActivity.class);
                break;
            case R.id.rl_privacy:
                openActivity(PrivacySetActivity.class);
                break;
            case R.id.rl_im_set:
                openActivity(MessageImSetActivity.class);
                break;
            case R.id.rl_clear:
                ProgressDialogHelper.show(this);
                DataCleanManager.clearAllCache(this);
                // Blanking system_info also drops the cached server version, so the next update
                // tap has no cached copy to compare against.
                SharedPreferencesUtil.setPrefString(SetupActivity.this, "system_info", "");
                // 1秒后刷新缓存大小
                Timer timer = new Timer();
                // After 1000 ms the task cancels its own timer so the timer thread ends, then
                // posts the size refresh to the UI thread, where views must be touched.
                TimerTask task = new TimerTask() {
                    public void run() {
                        timer.cancel();
                        ProgressDialogHelper.dismissDialog();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_storage_size.setText(DataCleanManager.getCacheSize(SetupActivity.this));
                                ProgressDialogHelper.dismissDialog();
                            }
                        });
                    }
                };
                timer.schedule(task, 1000);
                break;
            case R.id.rl_blacklist:
                openActivity(BlacklistActivity.class);
                break;
            case R.id.rl_account_bind:
                openActivity(AccountBindActivity.class);
                break;

            case R.id.rl_update:
                // When system info is cached, the comparison happens here; when the helper returns
                // "system_null", this method does nothing more, and case 2115 makes the same
                // comparison on a fetched payload.
                String systemInfo = LxStorageUtils.getSystemInfo(this, "android_version", handler, 2);
                if(!"system_null".equals(systemInfo)) {
                    int compareResult = compareVersion(systemInfo);
                    // Only a server version strictly newer than the installed one (result -1)
                    // leads to the update-details request; an equal or older one shows the
                    // up-to-date toast.
                    if(compareResult == -1) {
                        checkVersionRequest();
                    }else{
                        ToastUtils.toastShort("已经是最新版本了哟");
                    } // 等于-1表示当前版本低于服务端版本
                }
                break;
            case R.id.rl_about_us:
                LXUtils.goH5(this, "关于我们", WebUrl.H5_ORDER_PROFILE_ABOUT, -1);
                break;
            case R.id.btn_logout:
                logoutRequest();
                break;
        }
    }

    // ============================================================
    // SUNDRY_HOME_VERSION 检查版本更新
    // ============================================================

    public void checkVersionRequest() {
        org.json.JSONObject paramsObject = new org.json.JSONObject();
        try {
            // The server receives the installed versionName.
            paramsObject.put("version", getCurrentVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.SUNDRY_HOME_VERSION, paramsObject, handler, 3, true, "");
    }

    // ============================================================
    // USER_PROFILE_LOGOUT 退出登录
    // ============================================================

    private void logoutRequest() {
        org.json.JSONObject paramsObject = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_LOGOUT, paramsObject, handler, 1, true, "");
    }

    private void handler(final Message msg) {
        switch (msg.what){
            case 2114:
                JSONObject object = (JSONObject) msg.obj;
                int code = object.getInteger("status");
                String message = object.getString("message");
                // On success the SDK, app and analytics login states are cleared in that order,
                // then LoginActivity opens with loginType "logout" and this screen finishes; any
                // other status only toasts the server message.
                if(code == 0){
                    Unicorn.logout();
                    LXUtils.lxLogout(this, "");
                    UmengUtils.onLogout();

                    Intent intent=new Intent(this, LoginActivity.class);
                    intent.putExtra("loginType", "logout");
                    startActivity(intent);
                    overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
                    this.finish();
                } else {
                    ToastUtils.toastShort(message);
                }
                break;
            case 2115:
                JSONObject object2 = (JSONObject) msg.obj;
                if (object2.getInteger("status") == 0) {
                    JSONObject data = object2.getJSONObject("data");
                    String version = data.getString("android_version");
                    // The payload is saved before the comparison, so the next tap on the update
                    // row can use the cached copy.
                    LxStorageUtils.saveSystemInfo(this, data);

                    int compareResult = compareVersion(version);
                    if(compareResult == -1) {
                        checkVersionRequest();
                    } else {
                        ToastUtils.toastShort("已经是最新版本了哟");
                    } // 等于-1表示当前版本低于服务端版本
                }
                break;
            case 2116:
                JSONObject object3 = (JSONObject) msg.obj;
                if (object3.getInteger("status") == 0) {
                    // Stored so that onResume can show this update dialog again.
                    object_data_update = object3.getJSONObject("data");
                    showUpdateDialog(object_data_update);
                }
                break;
        }
    }


    // ============================================================
    // 版本比较
    // ============================================================

    public int compareVersion(String version2) {
        // Returns 1, 0 or -1 when the installed version is newer than, equal to or older than
        // version2. Parts split on "." or "_" are compared as numbers, so "1.2.3" against "1.10"
        // differs at the second part, 2 - 10 = -8, which gives -1. A part that is not a number
        // makes Long.parseLong throw NumberFormatException.
        String version1 = getCurrentVersionName();
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("[._]");
        String[] version2Array = version2.split("[._]");
        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        long diff = 0;

        // 循环判断每位的大小
        while (index < minLen
                && (diff = Long.parseLong(version1Array[index])
                - Long.parseLong(version2Array[index])) == 0) {
            index++;
        }
        // When all shared parts are equal, extra trailing parts decide only if one of them is
        // above zero, so "1.2.0" against "1.2" gives 0.
        if (diff == 0) {
            // 如果位数不一致，比较多余位数
            for (int i = index; i < version1Array.length; i++) {
                if (Long.parseLong(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Long.parseLong(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }


    /**
     * 获取当前版本号的版本名
     */
    public String getCurrentVersionName(){
        // "1.0.0" is returned only if the package lookup throws NameNotFoundException.
        String name = "1.0.0";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return name;
    }

    // ============================================================
    //  版本更新
    // ============================================================

    private boolean is_force_by_cancel = false;
    private int force_count = 0;

    private void showUpdateDialog(JSONObject data) {
        // Builds a download-only mission from the payload's text and URL, with no notification and
        // no silent download, deleting any earlier download first.
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(crateUIData(data));
        builder.setShowNotification(false);
        builder.setSilentDownload(false);
        builder.setForceRedownload(true); // true直接删除重新下载
        // 自定义对话框
        builder.setCustomVersionDialogListener(createCustomDialogTwo());
        try {
            // fastjson's getInteger returns null for a missing key, so a payload without
            // is_upgrade throws on unboxing here and the catch leaves the update optional. Only 1
            // adds the force listener, which sets the flag that onResume checks.
            if (data.getInteger("is_upgrade") == 1) { // 0不强制 1强制升级
                builder.setForceUpdateListener(() -> {
                    ToastUtils.toastShort("必须升级到最新版本后,才能继续使用本应用!");
                    is_force_by_cancel = true;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.excuteMission(this);
    }


    /**
     * 构建更新提示的内容
     */
    private UIData crateUIData(JSONObject versionInfo) {
        // The title is fixed; download_url and description come from the update payload, and
        // description is the text the custom dialog later shows through getContent.
        UIData uiData = UIData.create();
        uiData.setTitle("您有新的版本请升级");
        uiData.setDownloadUrl(versionInfo.getString("download_url"));
        uiData.setContent(versionInfo.getString("description"));
        return uiData;
    }

    private CustomVersionDialogListener createCustomDialogTwo() {
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
            TextView textView = baseDialog.findViewById(R.id.tv_msg);
            textView.setText(versionBundle.getContent());
            // Touching outside the dialog does not close it.
            baseDialog.setCanceledOnTouchOutside(false);
            return baseDialog;
        };
    }


    private static class UIHndler extends Handler {
        WeakReference<SetupActivity> activityRef;

        public UIHndler(SetupActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is collected are dropped.
            super.handleMessage(msg);
            SetupActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
