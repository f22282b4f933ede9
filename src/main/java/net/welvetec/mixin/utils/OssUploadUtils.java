/*
 * Uploads a local file to OSS and hands its public URL back through a Handler. initOss must run
 * first: it reads endpoint, STS credentials, bucket, directory and prefix_url from a JSON config
 * into static fields and builds the shared client that uploadOss then uses. uploadOss shows a
 * progress or plain dialog, stores the file under directory plus its file name, closes the dialog
 * when the upload ends, and on success sends a Message whose obj is prefix_url plus the object
 * key. checkInit lets callers test the config and a client before uploading.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.netease.nim.uikit.common.util.file.FileUtil;

public class OssUploadUtils {
    /**
     * Static, so one client, bucket, directory and URL prefix serve all callers and each initOss
     * call replaces them.
     */
    private static OSS oss;
    private static String bucket ="";
    private static String directory ="";
    /**
     * Set on every upload and used only to build the object key and for logging.
     */
    private static String file_name;
    private static String prefix_url = "";
    public OnSuccessListener mSuccessListener;

    public OnSuccessListener getmSuccessListener() {
        return mSuccessListener;
    }

    public void setmSuccessListener(OnSuccessListener mSuccessListener) {
        this.mSuccessListener = mSuccessListener;
    }

    /**
     * 检查是否OSS 初始化标志
     * @param jsonObject
     * @param oss
     * @return
     */
    public static boolean checkInit(JSONObject jsonObject,OSS oss) {
        // Returns false with a toast when the config is null or empty or the passed client is
        // null; it checks the oss argument, not the static field.
        if (jsonObject == null || jsonObject.size() == 0 || oss == null) {
            ToastUtils.toastShort("初始化oss,请稍后!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Oss 初始化
     * @param context
     * @param jsonObject
     * @return
     */
    public static OSS initOss(Context context, JSONObject jsonObject) {
        // A null config leaves the static fields and client untouched and returns null.
        if (jsonObject == null) {
            return null;
        }
        String ENDPOINT = JsonUtils.getJsonString(jsonObject, "endpoint");
        String ACCESSKEYID = JsonUtils.getJsonString(jsonObject, "access_key_id");
        String ACCESSKEYSECRET = JsonUtils.getJsonString(jsonObject, "access_key_secret");
        String SECURITYTOKEN = JsonUtils.getJsonString(jsonObject, "security_token");
        directory = JsonUtils.getJsonString(jsonObject, "directory");
        bucket = JsonUtils.getJsonString(jsonObject, "bucket");
        prefix_url = JsonUtils.getJsonString(jsonObject, "prefix_url");

        // STS credentials are a temporary key pair plus a security token, so uploads work only
        // while that token is valid.
        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(ACCESSKEYID, ACCESSKEYSECRET, SECURITYTOKEN);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次


        // 使用默认的OSS Client
        OSSLog.enableLog();
        // Replaces the static client that uploadOss reads.
        oss = new OSSClient(context, ENDPOINT, credentialProvider, conf);
        return oss;
    }

    /**
     * 上传oss
     * @param context
     * @param path
     * @param handler
     * @param what
     * @param showProgress false 不带进度
     */
    public static void uploadOss(final Context context, String path, final Handler handler, final int what, final boolean showProgress) {
        // The dialog chosen here is closed by the matching helper in both callbacks, which is why
        // showProgress is final and checked again there.
        if (showProgress) {
            ProgressUploadHelper.show(context);//带进度
        } else {
            ProgressDialogHelperNoCancel.show(context);//不带进度
        }

        file_name = FileUtil.getFileNameFromPath(path);
        Log.d("tag", "name=" + file_name);
        Log.d("tag", "path=" + path);

        // No separator is added between directory and file name; for example directory "img/" and
        // file name "a.jpg" give the key "img/a.jpg".
        PutObjectRequest put = new PutObjectRequest(bucket, directory + file_name, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Multiplying by 100 before dividing keeps integer precision; for example 512 of
                // 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (100 * currentSize / totalSize);
                //带进度条的调用如下
                if (showProgress) {
                    ProgressUploadHelper.setProgress(context, progress);
                }
            }
        }); // 设置进度条
        // Returns before the upload finishes; the result reaches the caller only through these
        // callbacks.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("tag", "UploadSuccess");
                if (showProgress) {
                    ProgressUploadHelper.dismissDialog();
                } else {
                    ProgressDialogHelperNoCancel.dismissDialog();
                }

                // The URL reaches the caller on the handler's thread, and what lets the caller
                // match the message to this upload.
                Message msg = handler.obtainMessage();
                msg.obj = prefix_url + request.getObjectKey();
                msg.what = what;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException
                    clientExcepion, ServiceException serviceException) {
                // On failure the dialog closes but the handler gets no message, so callers see a
                // failure only as a missing success message; the errors are just logged.
                if (showProgress) {
                    ProgressUploadHelper.dismissDialog();
                } else {
                    ProgressDialogHelperNoCancel.dismissDialog();
                }
                // 请求异常
                if (clientExcepion != null) {

                    // 本地异常如网络异常等
                    Log.d("tag", "clientExcepion=" + clientExcepion.getMessage());
                    if (serviceException != null) {
                        Log.d("tag", "serviceException=" + serviceException.getMessage());
                    }
                }

                if (serviceException != null) {
                    // 服务异常
                    Log.d("tag", "getErrorCode=" + serviceException.getErrorCode());
                    Log.d("tag", "getRequestId" + serviceException.getRequestId());
                    Log.d("tag", "getHostId=" + serviceException.getHostId());
                    Log.d("tag", "getRawMessage=" + serviceException.getRawMessage());
                }

            }


        });
    }

    /**
     * Callback carrying the URL of a finished upload.
     */
    public interface OnSuccessListener {
        void onSuccess(String url);
    }
}
