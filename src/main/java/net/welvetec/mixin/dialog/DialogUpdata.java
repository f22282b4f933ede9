/*
 * Shows an app-update dialog built from a JSON result and downloads the new APK through a bound
 * DownloadService. The constructor reads download_url, description and is_upgrade, starts the
 * service and binds it; the binder arrives asynchronously in the connection callback, and update()
 * does nothing until it has. Download callbacks drive the UI: start is posted through a
 * WeakHandler to swap the button for a progress bar, success installs the file and dismisses, and
 * failure either shows the error over a blurred snapshot or schedules a restart. dismiss unbinds
 * the service at most once.
 */
package net.welvetec.mixin.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.appupdate.bean.DownloadParamsBean;
import net.welvetec.mixin.appupdate.download.DownloadListener;
import net.welvetec.mixin.appupdate.download.DownloadService;
import net.welvetec.mixin.appupdate.utils.ApkUtil;
import net.welvetec.mixin.appupdate.utils.ImageUtil;
import net.welvetec.mixin.appupdate.utils.WeakHandler;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ParamsUtils;

/**
 * 升级 dialog
 */
public class DialogUpdata extends Dialog {

    private TextView tv_msg;
    private Button btn_sure;
    private Context context;
    private ImageView im_force;
    /**
     * An empty or missing URL makes the confirm button do nothing.
     */
    private String apkUrl;
    /**
     * Null until onServiceConnected runs; update() skips the download while it is null.
     */
    private DownloadService.DownloadBinder downloadBinder;
    /**
     * Tracks whether a binding is held, so onStart rebinds only when needed and dismiss unbinds at
     * most once.
     */
    private boolean bound;
    /**
     * 进度布局
     */
    private ProgressBar progressBar;
    private TextView tvProgress,tv_download_status;
    private FrameLayout layout_content;

    public DialogUpdata(Context context, JSONObject resultObject) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_updata, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        btn_sure = view.findViewById(R.id.btn_sure);
        tv_msg = view.findViewById(R.id.tv_msg);
        im_force = view.findViewById(R.id.im_force);
        // These lookups go through the dialog itself, which works because setContentView has
        // already run.
        progressBar = findViewById(R.id.progressBar);
        tvProgress = findViewById(R.id.tvProgress);
        tv_download_status = findViewById(R.id.tv_download_status);
        layout_content = findViewById(R.id.layout_content);
        // Initial state: only the confirm button is visible; the progress views appear once the
        // download starts.
        tv_download_status.setVisibility(View.GONE);
        btn_sure.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);

        apkUrl = JsonUtils.getJsonString(resultObject,"download_url");

        try {
            // is_upgrade equal to 1 marks a forced update: the close icon is hidden and cancelling
            // is disabled; any other value leaves the dialog closable.
            int isUpgrade = JsonUtils.getJsonInteger(resultObject,"is_upgrade");
            if(isUpgrade == 1){
                im_force.setVisibility(View.GONE);
                setCancelable(false);
            }else{
                im_force.setVisibility(View.VISIBLE);
                setCancelable(true);
            }
        } catch (Exception e) {
            // If reading is_upgrade throws, the dialog falls back to the optional, closable form.
            e.printStackTrace();
            im_force.setVisibility(View.VISIBLE);
            setCancelable(true);
        }

        btn_sure.setOnClickListener(v -> {
            // Taps that ClickUtils.isFastClick reports as too fast are ignored, so one press
            // cannot start several downloads.
            if (ClickUtils.isFastClick()) {
                return;
            }
            update();
        });
        im_force.setOnClickListener(v -> {
            dismiss();
        });
        tv_msg.setText(JsonUtils.getJsonString(resultObject,"description"));

        Intent downloadIntent = new Intent(context,DownloadService.class);
        //Android O 以上需要这样启动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Starting the service as well as binding it keeps it running after dismiss unbinds.
            context.startForegroundService(downloadIntent);
        } else {
            context.startService(downloadIntent);
        }
        // bindService returns false when no binding can be made, leaving bound false so onStart
        // tries again.
        bound = context.bindService(downloadIntent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!bound) {
            bound = context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 下载
     */
    private void update() {
        //开始下载
        if(!TextUtils.isEmpty(apkUrl)){
            DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
            downloadParamsBean.setFileDownloadUrl(apkUrl);
            downloadParamsBean.setFileContentLength(0L);
            downloadParamsBean.setBreakpoint(true);
            if (downloadBinder != null) {
                // init is called on the binder before every download request.
                downloadBinder.init();
                downloadBinder.startDownload(context, downloadParamsBean, new DownloadListener() {
                    // Start is posted to the handler as MSG_WHAT_START, which swaps the confirm
                    // button for the progress views.
                    @Override
                    public void onStart() {
                        //开始下载
                        handler.sendEmptyMessage(MSG_WHAT_START);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Progress only moves forward: after 40, a report of 35 is ignored, while
                        // 41 updates the bar and shows 41%.
                        int oldProgress = progressBar.getProgress();
                        if (progress > oldProgress) {
                            progressBar.setProgress(progress);
                            tvProgress.setText(progress + "%");
                        }
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        // The progress views are reset to 0% and the button restored before the
                        // installer is launched and the dialog dismissed.
                        btn_sure.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        tvProgress.setText("0%");
                        progressBar.setProgress(0);
                        //下载成功
                        ApkUtil.installApp(context, filePath);
                        dismiss();
                    }

                    @Override
                    public void onPaused() {
                        //下载暂停
                    }

                    // When the binder's check() is true the failure is shown: the progress views
                    // reset, a blurred screenshot of the message text sized to layout_content
                    // becomes the status background, and the binder's error text is displayed;
                    // otherwise a restart is queued for one second later.
                    @Override
                    public void onFailed() {
                        //下载失败
                        if(downloadBinder.check()){
                            btn_sure.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            tvProgress.setText("0%");
                            progressBar.setProgress(0);
                            Bitmap bitmap = ImageUtil.screenShotView(tv_msg);
                            bitmap = ImageUtil.blur(context,bitmap,layout_content.getWidth(),layout_content.getHeight());
                            Drawable drawable = new BitmapDrawable(context.getResources(),bitmap);
                            tv_download_status.setBackground(drawable);
                            tv_download_status.setText(downloadBinder.error());
                            tv_download_status.setVisibility(View.VISIBLE);
                        }else{
                            // The delayed restart runs only if the binder is still set when the
                            // message is handled.
                            handler.sendEmptyMessageDelayed(MSG_WHAT_RESTART, 1000L);
                        }
                    }

                    @Override
                    public void onCanceled() {
                        //下载取消
                    }
                });
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is cleared before unbinding, so a second dismiss does not unbind again.
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
        // Both activities' static dismissDialog hooks run on every dismiss, including after a
        // successful install.
        MainActivity.dismissDialog();
        LoginActivity.dismissDialog();
    }

    /**
     * 服务连接对象
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stores the service's binder; update() needs it before any download can begin.
            downloadBinder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * handler
     */
    private static final int MSG_WHAT_START = 101;
    /**
     * MSG_WHAT_START shows the download progress; MSG_WHAT_RESTART asks the binder to restart
     * after a failure.
     */
    private static final int MSG_WHAT_RESTART = 102;
    /**
     * Every message is reported as handled by returning true; unknown codes, and a restart with no
     * binder, do nothing.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_START) {
                btn_sure.setVisibility(View.GONE);
                tvProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tv_download_status.setVisibility(View.GONE);
            } else if (msg.what == MSG_WHAT_RESTART && downloadBinder != null) {
                downloadBinder.restart();
            }
            return true;
        }
    });
}
