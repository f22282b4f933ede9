/*
 * A settings screen with entries for account, messaging, video, privacy, blacklist and about
 * pages; it also clears the cache, checks for updates and logs out. Network calls go through
 * LxRequest with the weak-referencing UIHndler, and handler() sorts the replies: logout, a fetched
 * system version, and update details. An update check compares the installed versionName with the
 * server's through compareVersion. When the local one is older, update details are requested and
 * shown through AllenVersionChecker with a custom dialog. Cancelling a forced update sets
 * is_force_by_cancel, and onResume reopens the dialog, exiting after repeated refusals.
 */
package net.welvetec.mixin.ui.my.setup;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DataCleanManager;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.UmengUtils;
import net.welvetec.mixin.widget.other.BaseDialog;

import org.json.JSONException;

public class SetupActivity extends BaseActivity {
    @BindView(R.id.tv_storage_size)
    TextView tv_storage_size;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.rl_about_us)
    LinearLayout rl_about_us;
    private JSONObject object_data_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // The cache size text is filled once here and refreshed only after the clear action.
        tv_storage_size.setText(DataCleanManager.getCacheSize(this));
        tv_version.setText("当前版本 " + getCurrentVersionName());
        setActionBarTitle("设置");

        rl_about_us.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press opens EnvironmentActivity only when LXUtils.isTestToken returns
                // true.
                if(LXUtils.isTestToken(SetupActivity.this, false)){
                    openActivity(EnvironmentActivity.class);
                }
                // Returning false leaves the long press unconsumed, so Android can still deliver
                // the ordinary click on release and open the about page as well.
                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_shezhiye"); //统计页面
        MobclickAgent.onResume(this);
        //强制更新被取消后重新弹出更新框，超过3次则退出app
        if (is_force_by_cancel && (object_data_update != null)) {
            showUpdateDialog(object_data_update);
            // The dialog is shown before the count rises. Refusals one to three simply reopen it.
            // On the fourth return force_count becomes 4, so the stored "system_info" is blanked
            // and ActivityContainer.exit() is called.
            force_count++;
            if (force_count > 3) {
                SharedPreferencesUtil.setPrefString(weak.get(), "system_info", "");
                ActivityContainer.getInstance().exit();
            }
        }
        // The flag is cleared on every resume, so only a cancel made since the last resume
        // triggers a reopen.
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
        // Drops queued replies so that none reach handler() after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    @OnClick({R.id.rl_clear, R.id.rl_update, R.id.btn_logout, R.id.rl_account_bind,
            R.id.rl_privacy, R.id.rl_im_set, R.id.rl_blacklist, R.id.rl_about_us, R.id.rl_video})
    public void onClick(View view) {
        // A single fast-click guard covers all nine entries.
        if (ClickUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.rl_account_bind:
                openActivity(AccountBindActivity.class);
                break;
            case R.id.rl_im_set:
                openActivity(MessageImSetActivity.class);
                break;
            case R.id.rl_video:
                openActivity(VideoSetActivity.class);
                break;
            case R.id.rl_privacy:
                openActivity(PrivacySetActivity.class);
                break;
            case R.id.rl_blacklist:
                openActivity(BlacklistActivity.class);
                break;
            case R.id.rl_about_us:
                LXUtils.goH5(weak.get(), "关于我们", WebUrl.H5_ORDER_PROFILE_ABOUT, -1);
                break;
            case R.id.rl_clear:
                ProgressDialogHelper.show(weak.get());
                // Also blanks the stored "system_info" preference, the same key that onResume
                // blanks before exiting.
                DataCleanManager.clearAllCache(weak.get());
                SharedPreferencesUtil.setPrefString(weak.get(), "system_info", "");

                //1秒后关闭进度框并刷新缓存大小
                final Timer timer = new Timer();
                // The task runs on the Timer's own thread after 1000 ms, so the size label is set
                // inside runOnUiThread. Cancelling the timer from inside the task ends that thread
                // after this single run.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();

                        ProgressDialogHelper.dismissDialog();
                        SetupActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_storage_size.setText(DataCleanManager.getCacheSize(weak.get()));
                                ProgressDialogHelper.dismissDialog();
                            }
                        });

                        timer.cancel();
                        this.cancel();
                    }
                }, 1000);

                break;
            //检查服务器的版本是否跟当前对比
            case R.id.rl_update:
                // Any value other than "system_null" is the stored android_version and is compared
                // at once. getSystemInfo is also given handler and tag 2, and the
                // WHAT_LOAD_SUCCESS_TWO branch runs the same comparison on a version fetched from
                // the server.
                String local_system_info = LxStorageUtils.getSystemInfo(weak.get(), "android_version", handler, 2);
                if (!"system_null".equals(local_system_info)) {
                    int result = compareVersion(local_system_info);
                    // Only -1 (local build older) requests update details. Both 0 and 1, a local
                    // build equal to or newer than the server's, get the up-to-date toast.
                    if (result == -1) {
                        checkVersionRequest();
                    } else {
                        ToastUtils.toastShort("已经是最新版本了哟");
                    }
                }
                break;
            case R.id.btn_logout:
                // When isTestToken returns true, the logout request is skipped entirely.
                if( LXUtils.isTestToken(SetupActivity.this,true)){
                    break;
                }

                logoutRequest();
                break;
        }
    }

    /**
     * Sends the local versionName as "version" with tag 3. The WHAT_LOAD_SUCCESS_THREE branch of
     * handler() reads the update details.
     */
    public void checkVersionRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("version", getCurrentVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.SUNDRY_HOME_VERSION, jsonObject, handler, 3, true, "");
    }


    private void logoutRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // Sends an empty body with tag 1; the logout branch of handler() reads the reply.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_LOGOUT, jsonObject, handler, 1, true, "");
    }


    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: //logout
                JSONObject json_1 = (JSONObject) msg.obj;
                int code1 = json_1.getInteger("status");
                String result1 = json_1.getString("message");
                // On status 0, sessions are ended in order: Unicorn, then the app login state
                // through LXUtils.lxLogout, then UmengUtils. After that LoginActivity opens with
                // loginType "logout" and this screen finishes. Otherwise only the server message
                // is toasted.
                if (code1 == 0) {
                    Unicorn.logout();

                    LXUtils.lxLogout(weak.get(), "");
                    UmengUtils.onLogout();

                    //logout
                    Intent intent = new Intent(weak.get(), LoginActivity.class);
                    intent.putExtra("loginType", "logout");
                    startActivity(intent);
                    overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
                    finish();
                } else {
                    ToastUtils.toastShort(result1);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: //从后台拉到最新的data【具体的android 版本code】
                JSONObject json_2 = (JSONObject) msg.obj;
                int code2 = json_2.getInteger("status");
                if (code2 == 0) {
                    JSONObject data_obj = json_2.getJSONObject("data");
                    String server_android_version = data_obj.getString("android_version");
                    // The whole data object is saved through LxStorageUtils before the comparison,
                    // which then follows the same rule as the tap path.
                    LxStorageUtils.saveSystemInfo(weak.get(), data_obj);
                    int result = compareVersion(server_android_version);
                    if (result == -1) {
                        checkVersionRequest();
                    } else {
                        ToastUtils.toastShort("已经是最新版本了哟");
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE: //获取最新的版本Data 数据
                JSONObject json_3 = (JSONObject) msg.obj;
                int code3 = json_3.getInteger("status");
                if (code3 == 0) {
                    // Kept in object_data_update so onResume can reopen the same dialog after a
                    // forced update is cancelled.
                    object_data_update = json_3.getJSONObject("data");
                    showUpdateDialog(object_data_update);
                }
                break;
        }
    }


    //比较APP版本2个
    public int compareVersion(String serverVersion) {
        // Returns 1, 0 or -1 as the installed versionName is newer than, equal to or older than
        // serverVersion, comparing numeric parts split on '.' or '_'. For example, local "2.10"
        // against "2.9" gives diff 10-9=1, so the result is 1.
        String localVersion = getCurrentVersionName();
        // Identical strings return 0 at once, without any parsing.
        if (localVersion.equals(serverVersion)) {
            return 0;
        } else {
            String[] v1Array = localVersion.split("[._]");
            String[] v2Array = serverVersion.split("[._]");
            int v1Len = v1Array.length;
            int v2Len = v2Array.length;
            int j;
            //获取两个版本公共的 长度，目的就是为了下面循环利用
            int size = v1Len > v2Len ? v2Len : v1Len;
            long diff = 0;
            for (j = 0; j < size; j++) {
                //先找寻第一个有差异的， diff大于0，表明 v1 高， 小于0 表明 v1 低
                diff = Long.parseLong(v1Array[j]) - Long.parseLong(v2Array[j]);
                if (diff != 0) {
                    break;
                }
            }
            /*
             * diff == 0 时，二者的共有部分相等，
             * 再看较长版本剩余部分是否有大于0的值：
             * v1 剩余有大于0的值，v1 高，返回 1；
             * v2 剩余有大于0的值，v1 低，返回 -1；
             * 否则一样高，返回 0。
             * diff != 0 时，按 diff 的正负返回。
             */
            if (diff == 0) {
                // Trailing parts count only when they are above zero. Local "1.2" against "1.2.0"
                // leaves j=2; the server's extra "0" is not above zero, so the result is 0.
                // Against "1.2.1" the extra "1" gives -1.
                for (int i = j; i < v1Array.length; i++) {
                    if (Long.parseLong(v1Array[i]) > 0) {
                        return 1;
                    }
                }
                for (int i = j; i < v2Array.length; i++) {
                    if (Long.parseLong(v2Array[i]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }

        }
    }

    public String getCurrentVersionName() {
        // Returned when the package lookup fails; otherwise the installed versionName is used.
        String version = "1.0.0";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            // getPackageName()是你当前类的包名，0表示不附加标志
            PackageInfo packInfo =
                    packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * State for the forced-update loop. The force-update listener sets is_force_by_cancel, and
     * onResume reads and resets it. force_count counts the reopenings within this activity
     * instance only.
     */
    private boolean is_force_by_cancel = false;
    private int force_count = 0;

    private static class UIHndler extends Handler {
        WeakReference<SetupActivity> activityRef;

        public UIHndler(SetupActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SetupActivity activity = activityRef.get();
            if (null != activity) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Created with the instance, so it exists before onCreate or any click sends a request.
     */
    private Handler handler = new UIHndler(this);

    private void showUpdateDialog(JSONObject jsonObject) {
        // Builds a download-only mission from the update data. Notification and silent download
        // are off, and a fresh download is forced each time.
        DownloadBuilder builder = AllenVersionChecker.getInstance().downloadOnly(
                crateUIData(jsonObject)
        );
        builder.setShowNotification(false);
        builder.setSilentDownload(false);
        builder.setForceRedownload(true);
        builder.setCustomVersionDialogListener(createCustomDialogTwo());
        try {
            // Only is_upgrade 1 installs the force-update listener. If getInteger yields null,
            // unboxing it throws, and the catch leaves the update optional.
            int is_upgrade = jsonObject.getInteger("is_upgrade");
            if (is_upgrade == 1) {
                builder.setForceUpdateListener(() -> {
                    ToastUtils.toastShort("必须升级到最新版本后,才能继续使用本应用!");
                    is_force_by_cancel = true;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.excuteMission(weak.get());
    }

    private UIData crateUIData(JSONObject jsonObject) {
        UIData data = UIData.create();
        data.setTitle("您有新的版本请升级");
        // download_url and description from the update data become the download link and the text
        // that createCustomDialogTwo shows in tv_msg.
        data.setDownloadUrl(jsonObject.getString("download_url"));
        data.setContent(jsonObject.getString("description"));
        return data;
    }

    private CustomVersionDialogListener createCustomDialogTwo() {
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
            TextView textView = (TextView) baseDialog.findViewById(R.id.tv_msg);
            textView.setText(versionBundle.getContent());
            // Touches outside the dialog do not dismiss it, so the update prompt can be left only
            // through its own controls.
            baseDialog.setCanceledOnTouchOutside(false);
            return baseDialog;
        };
    }



}
