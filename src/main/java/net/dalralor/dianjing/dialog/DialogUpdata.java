/*
 * Shows an app update prompt built from a version JSON object and, on request, downloads the APK
 * through a bound DownloadService and starts the install. The constructor starts and binds the
 * service; the binder arrives later through connection, and update does nothing until it is set.
 * Download callbacks drive the UI: start swaps the button for a progress bar through the handler,
 * progress moves the bar forward, and success installs and dismisses. Failure either shows an
 * error over a blurred copy of the message or schedules a restart. dismiss unbinds and notifies
 * MainActivity and LoginActivity.
 */
package net.dalralor.dianjing.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.appupdate.bean.DownloadParamsBean;
import net.dalralor.dianjing.appupdate.download.DownloadListener;
import net.dalralor.dianjing.appupdate.download.DownloadService;
import net.dalralor.dianjing.appupdate.utils.ApkUtil;
import net.dalralor.dianjing.appupdate.utils.ImageUtil;
import net.dalralor.dianjing.appupdate.utils.WeakHandler;
import net.dalralor.dianjing.ui.my.login.LoginActivity;
import net.dalralor.dianjing.ui.start.MainActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.ParamsUtils;

public class DialogUpdata extends Dialog {


    private Button btn_sure;
    private TextView tv_msg;
    private ImageView im_force;
    private Context context;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tv_download_status;

    private String apkUrl;

    /**
     * Handler message codes: START switches the UI to download mode, and RESTART asks the binder
     * to retry after a failed attempt.
     */
    private static final int MSG_WHAT_START = 101;
    private static final int MSG_WHAT_RESTART = 102;
    private DownloadService.DownloadBinder downloadBinder;
    /**
     * True while this dialog holds a binding, so unbindService runs once for each bind.
     */
    private boolean bound;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The only place downloadBinder is set; until this runs, update and the restart
            // message do nothing.
            downloadBinder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Switches from the button to the progress views and hides any earlier error text.
            if (msg.what == MSG_WHAT_START) {
                btn_sure.setVisibility(View.GONE);
                tvProgress.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tv_download_status.setVisibility(View.GONE);

            } else if (msg.what == MSG_WHAT_RESTART) {
                if (downloadBinder != null) {
                    downloadBinder.restart();
                }
            }
            return true;
        }
    });

    private FrameLayout layout_content;

    public DialogUpdata(Context context, JSONObject jsonTenantVersion) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myview = inflater.inflate(R.layout.dialog_updata, null);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(myview);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        btn_sure = myview.findViewById(R.id.btn_sure);
        tv_msg = myview.findViewById(R.id.tv_msg);
        im_force = myview.findViewById(R.id.im_force);


        progressBar = findViewById(R.id.progressBar);
        tvProgress = findViewById(R.id.tvProgress);
        tv_download_status = findViewById(R.id.tv_download_status);
        layout_content = findViewById(R.id.layout_content);


        tv_download_status.setVisibility(View.GONE);
        btn_sure.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);


        apkUrl = JsonUtils.getJsonString(jsonTenantVersion, "download_url");

        try {
            // An is_upgrade of 1 marks a forced update: the close icon is hidden, and back or
            // outside taps cannot cancel the dialog.
            int is_upgrade = JsonUtils.getJsonInteger(jsonTenantVersion, "is_upgrade");
            if (is_upgrade == 1) {
                im_force.setVisibility(View.GONE);
                this.setCancelable(false);
            } else {
                im_force.setVisibility(View.VISIBLE);
                this.setCancelable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            im_force.setVisibility(View.VISIBLE);
            this.setCancelable(true);
        }

        btn_sure.setOnClickListener(v -> {
            // A tap that ClickUtils.isFastClick reports as too quick is ignored, so one press does
            // not start the download twice.
            if (ClickUtils.isFastClick()) {
                return;
            }

            update();
        });

        im_force.setOnClickListener(v -> {
            this.dismiss();
        });

        //显示内容;
        tv_msg.setText(JsonUtils.getJsonString(jsonTenantVersion, "description"));

        Intent intent = new Intent(context, DownloadService.class);
        // On API 26 and above the service is started with startForegroundService; earlier versions
        // use startService, and in both cases the service is also bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        // bindService reports whether binding began; bound records that so dismiss and onStart
        // know whether to unbind or rebind.
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds when the dialog is shown again after dismiss has unbound it.
        if (!bound) {
            bound = context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    private void update() {
        // An empty or missing download_url, or a binder that is not yet connected, makes the tap
        // do nothing.
        if (!TextUtils.isEmpty(apkUrl)) {
            DownloadParamsBean downloadParamsBean = new DownloadParamsBean();
            downloadParamsBean.setFileDownloadUrl(apkUrl);
            // The content length starts at 0 and breakpoint is set to true; DownloadService reads
            // both values.
            downloadParamsBean.setFileContentLength(0L);
            downloadParamsBean.setBreakpoint(true);

            if (downloadBinder != null) {
                // init is called on the binder before every startDownload.
                downloadBinder.init();
                downloadBinder.startDownload(context, downloadParamsBean, new DownloadListener() {
                    @Override
                    public void onStart() {
                        handler.sendEmptyMessage(MSG_WHAT_START);
                    }

                    @Override
                    public void onProgress(int currentProgress) {
                        // Progress only moves forward: a report of 40 after 55 is ignored, so the
                        // bar and the percent text never go back.
                        if (currentProgress > progressBar.getProgress()) {
                            progressBar.setProgress(currentProgress);
                            tvProgress.setText(currentProgress + "%");
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        // Resets the progress UI to its starting state, hands the file path to
                        // ApkUtil.installApp, then closes the dialog.
                        btn_sure.setVisibility(View.VISIBLE);
                        tvProgress.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        tvProgress.setText("0%");
                        progressBar.setProgress(0);
                        ApkUtil.installApp(context, path);
                        dismiss();
                    }

                    @Override
                    public void onFailed() {
                        // check() picks the branch: true restores the button and shows the
                        // binder's error message, false retries through MSG_WHAT_RESTART after
                        // 1000 ms.
                        boolean isNetwork = downloadBinder.check();
                        if (isNetwork) {
                            btn_sure.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            tvProgress.setText("0%");
                            progressBar.setProgress(0);

                            //将背景图片设为高斯模糊显示
                            tv_download_status.setBackground(
                                    new BitmapDrawable(context.getResources(),
                                            ImageUtil.blur(context,
                                                    ImageUtil.screenShotView(tv_msg),
                                                    layout_content.getWidth(),
                                                    layout_content.getHeight())));

                            tv_download_status.setText(downloadBinder.error());
                            tv_download_status.setVisibility(View.VISIBLE);
                        } else {
                            handler.sendEmptyMessageDelayed(MSG_WHAT_RESTART, 1000L);
                        }
                    }

                    @Override
                    public void onPaused() {
                    }

                    @Override
                    public void onCanceled() {
                    }
                });

            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unbinds only while still bound, so a second dismiss does not unbind again.
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }

        // Both activities are told on every dismiss, whether the download finished or the user
        // closed the prompt.
        MainActivity.dismissDialog();
        LoginActivity.dismissDialog();
    }
}
