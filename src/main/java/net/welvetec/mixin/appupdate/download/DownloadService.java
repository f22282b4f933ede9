/*
 * Downloads an apk into a fixed file on a background thread and reports to a listener on the main
 * thread. A client binds, takes the DownloadBinder and calls startDownload. After that, restart
 * repeats the last request, init clears the failure state, and check and error tell the UI when to
 * show the failure message. The binder keeps the parameters, the listener, the failure count and
 * the flags across attempts.
 */
package net.welvetec.mixin.appupdate.download;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import net.welvetec.mixin.appupdate.bean.DownloadParamsBean;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.Logs;

/**
 * 下载新版本 apk 的服务。绑定后通过 DownloadBinder 开始、重试下载，回调在主线程。
 * 失败后可自动重试，连续失败 MAX_FAIL 次后 check() 为 true，由界面显示 error()
 */
public class DownloadService extends Service {

    public static final int NOTICE_ID = 91;
    /**
     * Failures counted since the last success or init before check() reports true.
     */
    private static final int MAX_FAIL = 3;

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // startForegroundService 启动后需尽快调用 startForeground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A failure to build or show the notification is only printed, so the service still
            // starts.
            try {
                Notification notification = LXApplication.getInstance().getNotify();
                startForeground(NOTICE_ID, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Stops a running transfer at its next chunk, after which the thread posts onCanceled.
        binder.canceled = true;
        super.onDestroy();
    }

    public class DownloadBinder extends Binder {

        private DownloadParamsBean params;
        private DownloadListener listener;
        private Context context;
        private int failCount;
        private String error = "";
        private volatile boolean canceled;
        /**
         * True from start() until the download thread finishes, so a second start while one runs
         * is ignored.
         */
        private volatile boolean running;

        /**
         * 重置失败次数
         */
        public void init() {
            failCount = 0;
            error = "";
            canceled = false;
        }

        public void startDownload(Context context, DownloadParamsBean params, DownloadListener listener) {
            this.context = context.getApplicationContext();
            this.params = params;
            // The running thread reads this field each time a callback runs, so calling this again
            // mid-download sends its callbacks to the new listener.
            this.listener = listener;
            // A new request deletes the old file so that it is not resumed. While a download runs,
            // the file is left alone and start() does nothing.
            if (!running) getApkFile().delete();
            start();
        }

        /**
         * 用上次的参数重新下载（断点续传时接着已下载的部分）
         */
        public void restart() {
            if (params != null) start();
        }

        /**
         * 连续失败次数已到上限
         */
        public boolean check() {
            return failCount >= MAX_FAIL;
        }

        public String error() {
            return error;
        }

        private void start() {
            if (running) return;
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                    running = false;
                }
            }).start();
        }

        private void download() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
            final File file = getApkFile();
            InputStream in = null;
            RandomAccessFile out = null;
            try {
                // With breakpoint on and a partial file of 3000 bytes, done is 3000 and the
                // request asks for bytes=3000-.
                long done = params.isBreakpoint() && file.exists() ? file.length() : 0;
                HttpURLConnection conn = (HttpURLConnection) new URL(params.getFileDownloadUrl()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                // A 200 means the server sent the whole file despite the Range, so writing
                // restarts at 0. A 206 continues from done, and any other code takes the failure
                // path.
                if (code == HttpURLConnection.HTTP_OK) {
                    done = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new Exception("服务器返回 " + code);
                }
                // Resuming at 3000 with 7000 bytes reported remaining gives a total of 10000; a
                // positive known length is used as it is.
                long total = params.getFileContentLength() > 0 ? params.getFileContentLength()
                        : done + conn.getContentLength();
                in = conn.getInputStream();
                out = new RandomAccessFile(file, "rw");
                // Truncating to done drops any bytes past the resume point, and after a 200 it
                // empties the file.
                out.setLength(done);
                out.seek(done);
                byte[] buf = new byte[8192];
                int n;
                int lastProgress = -1;
                while ((n = in.read(buf)) > 0) {
                    if (canceled) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCanceled();
                            }
                        });
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    // 2500 of 10000 gives 25. Progress stays 0 when the total is not positive, and
                    // a callback is posted only when the whole percent changes.
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
                // Resetting here means check() counts only consecutive failures.
                failCount = 0;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(file.getAbsolutePath());
                    }
                });
            } catch (Exception e) {
                Logs.tag("DownloadService " + e);
                // Any exception, a bad status code included, counts toward MAX_FAIL and sets the
                // message that error() returns.
                failCount++;
                error = "下载失败，请检查网络后重试";
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed();
                    }
                });
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (Exception ignored) {
                }
            }
        }

        private File getApkFile() {
            // Uses the app's external Downloads folder, or an internal one when external storage
            // is unavailable. The file name never changes, so each download overwrites the last.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            if (!dir.exists()) dir.mkdirs();
            return new File(dir, "update.apk");
        }

        private void post(Runnable runnable) {
            if (listener != null) mainHandler.post(runnable);
        }
    }
}
