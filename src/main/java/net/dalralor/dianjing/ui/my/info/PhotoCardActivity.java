/*
 * Shows a user's photo wall as a grid of picture and video items and lets the owner add, delete
 * and save them. Server replies, upload results, popup choices and adapter actions all arrive as
 * Messages on one handler. Its handler(Message) switch changes three shared lists: list_data (the
 * grid items), urls (what save sends) and urls_last (the wall as loaded). Images are compressed,
 * then sent through LxRequest. Videos are recorded or chosen, then sent through OssUploadUtils,
 * which needs the OSS token fetched when the screen starts. Save posts urls. Back navigation hands
 * both URL lists and the handler to LXUtils.goBack.
 */
package net.dalralor.dianjing.ui.my.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.dhc.gallery.GalleryHelper;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterPhotoCard;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.PopupVideoSelect;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.OssUploadUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * EasyPermissions reports the outcome of permission requests to this class through the two
 * PermissionCallbacks methods.
 */
public class PhotoCardActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    /**
     * Grid items are JSONObjects with a "pic" URL and a "type" of "pic" or "video". This array is
     * given to the adapter once, so later edits change it in place and then call
     * notifyDataSetChanged.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterPhotoCard adapter;

    private String video_path;
    /**
     * Output URI handed to the camera app; used when the capture result Intent carries no data
     * URI.
     */
    private Uri record_uri;
    private PopupVideoSelect popupVideoSelect;
    /**
     * The "data" object of a successful token reply; checkInit tests it together with oss before
     * adding a video is allowed.
     */
    private JSONObject object_oss;
    /**
     * Requested as a group when adding a video and any of camera, read-storage or record-audio is
     * missing.
     */
    private String[] perms = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private final int REQUESTCODE_IMAGE_GAME = 4629;
    private final int REQUESTCODE_VIDEO_GAME = 4631;
    private final int RECORD_SYSTEM_VIDEO = 4630;
    /**
     * Non-empty means another user's wall is shown: the save button is hidden and the adapter is
     * built with the extra true flag.
     */
    private String account_id = "";
    /**
     * Sent as "accid" in the wall request.
     */
    private String username = "";
    /**
     * URLs sent on save, pictures and videos alike. Its size limits how many more images the
     * picker allows.
     */
    private JSONArray urls = new JSONArray();
    /**
     * Copy of the URLs as loaded from the server, passed to goBack next to the current urls.
     */
    private JSONArray urls_last = new JSONArray();
    /**
     * Final file paths for one image-pick round, rebuilt on each result.
     */
    private ArrayList<String> photos = new ArrayList<>();
    //OSS服务
    private OSS oss = null;
    /**
     * All requests, uploads, the adapter and the video popup report back through this handler.
     */
    private Handler handler = new UIHndler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_card);
        initView();
    }

    private void initView() {
        try {
            account_id = getIntent().getStringExtra("account_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes sure account_id is normalised before it is used for visibility and in the wall
        // request.
        account_id = StringUtil.checkStringNull(account_id);
        if (StringUtil.isNotNull(account_id)) {
            tv_edit.setVisibility(View.GONE);
        } else {
            tv_edit.setVisibility(View.VISIBLE);
        }
        // Starts the wall fetch; its reply fills list_data through handler case 2114.
        getPhotoCard();
        setActionBarTitle("照片墙");
        initGridView();
        getOssToken();
        tv_edit.setText("保存");
        // The adapter is only created in initGridView, so this call must come after it.
        adapter.isShowDelete(true);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps so goBack does not run twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back key event. Only the first event of a held key (repeat count 0)
        // triggers goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        LXUtils.goBack(PhotoCardActivity.this, urls.toString(), urls_last.toString(), handler);
    }

    /**
     * Saves only while the button shows the save label set in initView.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                if ("保存".equals(tv_edit.getText().toString().trim())) {
                    if (urls != null) {
                        upLoadRequest();
                    }
                }
                break;
        }
    }

    private void initGridView() {
        if (StringUtil.isNotNull(account_id)) {
            tv_edit.setVisibility(View.GONE);
            // Another user's wall passes the extra true flag to the adapter; the owner's wall uses
            // the other constructor.
            adapter = new AdapterPhotoCard(list_data, this, true, handler);
        } else {
            tv_edit.setVisibility(View.VISIBLE);
            adapter = new AdapterPhotoCard(list_data, this, handler);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The viewer gets the whole list as a JSON string plus the tapped position.
                openActivity(InfoLookActivity.class, "list", list_data.toString(), "index", i);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_IMAGE_GAME:
                    if (data != null) {
                        // Cleared first so paths from an earlier pick are not uploaded again.
                        photos.clear();
                        final ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        //不需要压缩的gif单独处理
                        final List<String> needCompressPhotos = new ArrayList<>();
                        final JSONObject gifObjects = new JSONObject();
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            // Any path containing "gif" skips compression. Its position in the
                            // selection is stored as a string key so it can be put back in order
                            // later.
                            if (selectedPhotos.get(i).contains("gif")) {
                                gifObjects.put(i + "", selectedPhotos.get(i));
                            } else {
                                needCompressPhotos.add(selectedPhotos.get(i));
                            }
                        }
                        if (needCompressPhotos.size() > 0) {
                            // Only the non-gif paths are compressed. The success and failure
                            // callbacks both merge the gifs back in the original order.
                            PicUtils.compressPhotoMore(mContext, needCompressPhotos, new PicUtils.onCompressSuccessList() {
                                @Override
                                public void onCompressList(List<String> compressPhotos) {
                                    Log.d("tag", "onCompressList");
                                    //将gif和附件拼起来
                                    int countCompress = 0;
                                    for (int i = 0; i < selectedPhotos.size(); i++) {
                                        if (gifObjects.containsKey(i + "")) {
                                            photos.add(gifObjects.getString(i + ""));
                                            countCompress++;
                                        } else {
                                            int remaining = i - countCompress;
                                            // If the compressed list is shorter than expected, the
                                            // missing entries are dropped rather than read out of
                                            // range.
                                            if (remaining < compressPhotos.size()) {
                                                photos.add(compressPhotos.get(remaining));
                                            }
                                        }
                                    }

                                    // When the size check reports more than 50 for the collected
                                    // files, nothing is uploaded and a toast asks for fewer or
                                    // smaller files.
                                    boolean isSizeBigger = PicUtils.getFilesLen(photos, 50);
                                    if (isSizeBigger) {
                                        ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                    } else {
                                        // Uploads all paths in one request. The result comes back
                                        // as handler case 2117.
                                        LxRequest.upLoadPicMore(mContext, handler, 4, photos, "上传中");
                                    }
                                }
                            }, new PicUtils.onCompressFail() {
                                @Override
                                public void onFail(List<String> compressPhotos) {
                                    Log.d("tag", "onCompressFail");
                                    // On compression failure, the list given to the callback is
                                    // processed with a value of 100 instead. The same index merge
                                    // then runs on the result.
                                    List<String> resultPics = PicUtils.doProcess(mContext, compressPhotos, 100);
                                    //将gif和附件拼起来
                                    int countCompress = 0;
                                    for (int i = 0; i < selectedPhotos.size(); i++) {
                                        if (gifObjects.containsKey(i + "")) {
                                            photos.add(gifObjects.getString(i + ""));
                                            countCompress++;
                                        } else {
                                            int remaining = i - countCompress;
                                            if (remaining < resultPics.size()) {
                                                photos.add(resultPics.get(remaining));
                                            }
                                        }
                                    }
                                    boolean isSizeBigger = PicUtils.getFilesLen(photos, 50);
                                    if (isSizeBigger) {
                                        ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                    } else {
                                        LxRequest.upLoadPicMore(mContext, handler, 4, photos, "上传中");
                                    }
                                }
                            });
                        } else {
                            // Every pick was a gif, so the paths are used as they are.
                            photos.addAll(selectedPhotos);
                            boolean isSizeBigger = PicUtils.getFilesLen(photos, 50);
                            if (isSizeBigger) {
                                ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                            } else {
                                LxRequest.upLoadPicMore(mContext, handler, 4, photos, "上传中");
                            }
                        }

                    }
                    break;
                case RECORD_SYSTEM_VIDEO:
                    // Prefers the URI in the result Intent and falls back to the output URI set
                    // when recording began.
                    Uri uri = data != null && data.getData() != null ? data.getData() : record_uri;
                    if (uri == null) {
                        return;
                    }
                    long time1 = System.currentTimeMillis();
                    FileInputStream is = null;
                    AssetFileDescriptor sampleFD = null;
                    FileOutputStream fos = null;
                    try {
                        // Copies the recording through the content resolver into a timestamped
                        // .mp4 under LX_PATH, 1024 bytes at a time. This works for content URIs as
                        // well as file URIs.
                        sampleFD = getContentResolver().openAssetFileDescriptor(uri, "r");
                        is = sampleFD.createInputStream();
                        File file = new File(FileUtil.checkDirPath(Constants.LX_PATH), time1 + ".mp4");
                        fos = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                        // The streams are closed here and again in finally. closeQuietly and the
                        // guarded close make the second close harmless.
                        is.close();
                        fos.close();
                    } catch (IOException e) {
                        Log.d("tag", e.toString());
                        // On a copy error no upload happens and the popup stays open.
                        return;
                    } finally {
                        closeQuietly(is);
                        closeQuietly(fos);
                        if (sampleFD != null) {
                            try {
                                sampleFD.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Rebuilds the path with the same time1 that named the copied file.
                    video_path = Constants.LX_PATH + "/" + time1 + ".mp4";
                    Log.d("tag", "video_path=" + video_path);
                    if (popupVideoSelect != null) {
                        popupVideoSelect.dismiss();
                    }
                    try {
                        // The OSS upload result returns as handler case 2103, and the video is
                        // added to the wall there.
                        OssUploadUtils.uploadOss(mContext, video_path, handler, 2103, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUESTCODE_VIDEO_GAME:
                    if (popupVideoSelect != null) {
                        popupVideoSelect.dismiss();
                    }
                    if (data.getStringExtra("VIDEOS") != null) {
                        video_path = data.getStringExtra("VIDEOS");
                        Log.d("tag", "video_path=" + video_path);
                        long fileSize = 0;
                        try {
                            fileSize = FileUtil.getFileSizes(new File(video_path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 52428800 bytes is 50 × 1024 × 1024, the same 50 MB cap the capture
                        // intent uses. If the size lookup throws, fileSize stays 0 and the upload
                        // goes ahead.
                        if (fileSize > 52428800L) {
                            ToastUtils.toastShort("视频过大,重新选择或者拍摄");
                        } else {
                            try {
                                OssUploadUtils.uploadOss(mContext, video_path, handler, 2103, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }

    }

    public void getPhotoCard() {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            // account_id may be empty when the owner views their own wall.
            param.put("account_id", account_id);
            param.put("accid", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_PICTURE_V2, param, handler, 1, true, "");
    }

    public void upLoadRequest() {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            // The whole urls array is sent as one parameter. Save therefore replaces the wall with
            // the current pictures and videos.
            param.put("urls", urls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_ESTABLISH_WALL, param, handler, 2, true, "");
    }

    //获取OSS token
    public void getOssToken() {
        // The reply arrives as handler case 2116, which builds the OSS client that video uploads
        // need.
        try {
            org.json.JSONObject param = new org.json.JSONObject();
            LxRequest.getInstance().request(this, WebUrl.UTIL_STS_TEMP_OSS, param, handler, 3, true, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread, called by UIHndler while the activity is still reachable.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            //OSS上传成功
            case 2103:
                // A finished video upload. The URL is added to urls for saving and to the grid as
                // a "video" item; an empty URL is ignored.
                String OSSUrl = (String) msg.obj;
                if (StringUtil.isNotNull(OSSUrl)) {
                    urls.add(OSSUrl);
                    JSONObject item = new JSONObject();
                    item.put("pic", OSSUrl);
                    item.put("type", "video");
                    list_data.add(item);
                    adapter.notifyDataSetChanged();
                }
                break;
            //关闭页面
            case 2163:
                // Closes the page on request without saving.
                finish();
                break;
            //保存照片墙
            case 2165:
                // Same save path as the save button, started by a message.
                if (urls != null) {
                    upLoadRequest();
                }
                break;
            //删除一项
            case 4097:
                // Deletes the tapped URL from urls and removes every grid item whose "pic" equals
                // it. update returns the same array, so the adapter still sees the list it was
                // given.
                String url = (String) msg.obj;
                urls = remove(urls, url);
                list_data = update(list_data, "pic", url);
                adapter.notifyDataSetChanged();
                break;
            //添加视频
            case 4098:
                // Without a ready OSS client, this only fetches a new token and stops; the user
                // has to tap add again.
                if (!OssUploadUtils.checkInit(object_oss, oss)) {
                    getOssToken();
                    return;
                }
                // Checks camera, read-storage and record-audio. If all are granted, the popup
                // opens with flag true; otherwise the full perms set is requested, and
                // onPermissionsGranted opens it with false.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    popupVideoSelect = new PopupVideoSelect(this, handler, true);
                    popupVideoSelect.show();
                } else {
                    LXUtils.applyPermissionList((Activity) mContext, perms, true);
                }
                break;
            //拍摄视频
            case 2100:
                // Recording needs only the camera permission here, requested with code 0. The user
                // must trigger recording again after granting it.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    String externalDir = PicUtils.getBaseDir(this, "dalralor/dianjing");
                    String fileName = System.currentTimeMillis() + ".mp4";
                    File file = new File(externalDir, fileName);
                    Uri fileUri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        fileUri = FileProvider.getUriForFile(this, "net.dalralor.dianjing.fileProvider", file);//通过FileProvider创建一个content类型的Uri
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                    // Kept so the result handler can find the file when the camera app returns no
                    // data URI.
                    record_uri = fileUri;
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // 限制大小
                    intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 52428800L);
                    // 视频质量 0:低质量、1：高质量
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    PackageManager pm = getPackageManager();
                    List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
                    // Starts capture only if some app handles the intent; otherwise nothing
                    // happens.
                    if (appList != null && !appList.isEmpty()) {
                        startActivityForResult(intent, RECORD_SYSTEM_VIDEO);
                    }
                }
                break;
            //选择视频
            case 2099:
                // Opens the gallery for a single video; the path returns in the "VIDEOS" extra
                // under REQUESTCODE_VIDEO_GAME.
                GalleryHelper.with(this).type(3).requestCode(REQUESTCODE_VIDEO_GAME).isSingleVedio().execute();
                break;
            //选择图片
            case 2098:
                // Limits the pick to 8 minus the entries already present, videos included.
                // Example: with 5 URLs, at most 3 images can be chosen.
                CameraUtils.getInstance().selectPic(this, REQUESTCODE_IMAGE_GAME, true, 8 - urls.size());
                break;
            //照片墙数据
            case 2114:
                // On status 0, all three lists are reset and refilled from "data", skipping
                // entries whose id is 0. urls and urls_last then hold the same pics, so the caller
                // of goBack can see any change. Other statuses show the server message and keep
                // the current lists.
                JSONObject rpcObj = (JSONObject) msg.obj;
                int rpcStatus = rpcObj.getInteger("status");
                if (rpcStatus == 0) {
                    list_data.clear();
                    urls.clear();
                    urls_last.clear();
                    JSONArray jsonArray = JsonUtils.getJsonArray(rpcObj, "data");
                    if (jsonArray != null && jsonArray.size() != 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            if (jsonArray.getJSONObject(i).getInteger("id") != 0) {
                                list_data.add(jsonArray.getJSONObject(i));
                                urls.add(jsonArray.getJSONObject(i).getString("pic"));
                                urls_last.add(jsonArray.getJSONObject(i).getString("pic"));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(rpcObj.getString("message"));
                }
                break;
            //保存结果
            case 2115:
                JSONObject reObj = (JSONObject) msg.obj;
                // The server message is shown for every outcome. Only status 0 posts the
                // "refresh_pic" event and closes the page.
                ToastUtils.toastShort(reObj.getString("message"));
                int reStatus = reObj.getInteger("status");
                if (reStatus == 0) {
                    EventBus.getDefault().post(new IEvent("refresh_pic", ""));
                    finish();
                }
                break;
            //OSS token
            case 2116:
                JSONObject ossObj = (JSONObject) msg.obj;
                int ro = ossObj.getInteger("status");
                if (ro == 0) {
                    // A missing "data" object leaves oss unchanged, so adding a video keeps asking
                    // for a new token.
                    object_oss = ossObj.getJSONObject("data");
                    if (object_oss != null) {
                        oss = OssUploadUtils.initOss(this, object_oss);
                    }
                }
                break;
            //图片上传结果
            case 2117:
                JSONObject obj = (JSONObject) msg.obj;
                int status = obj.getInteger("status");
                if (status == 0) {
                    // Each returned URL becomes a "pic" grid item and joins urls in the order the
                    // server lists them.
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray imgUrl = data.getJSONArray("url");
                    for (int i = 0; i < imgUrl.size(); i++) {
                        String url1 = imgUrl.getString(i);
                        urls.add(url1);
                        JSONObject item = new JSONObject();
                        item.put("pic", url1);
                        item.put("type", "pic");
                        list_data.add(item);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
        }
    }

    /**
     * Close helper for the copy step; a null argument or a failed close is ignored.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Removes matching strings from the given array in place and returns that same array.
     */
    public JSONArray remove(JSONArray jsonArray, String str) {
        for (int i = 0; i < jsonArray.size(); i++) {
            if (str.equals(jsonArray.getString(i))) {
                jsonArray.remove(i);
            }
        }
        return jsonArray;
    }

    /**
     * Removes every object whose key equals value from the given array in place and returns that
     * same array; nothing is updated in place.
     */
    public JSONArray update(JSONArray jsonArray, String key, String value) {
        for (int i = 0; i < jsonArray.size(); i++) {
            if (value.equals(jsonArray.getJSONObject(i).getString(key))) {
                jsonArray.remove(i);
            }
        }
        return jsonArray;
    }


    /**
     * Hands the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /*
         * 调用EasyPermissions的方法。并且把回调接口传递过去
         */
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("flag", "获取成功的权限" + perms);
        // Shows the video popup with flag false, unlike the true flag used when permissions were
        // already held.
        popupVideoSelect = new PopupVideoSelect(this, handler, false);
        popupVideoSelect.show();
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("flag", "获取失败的权限" + perms);
        // Only a toast is shown; the popup does not open.
        ToastUtils.toastShort("未给予全部权限,会导致程序使用异常!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("page_zhaopianqiangye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("page_zhaopianqiangye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no reply reaches the activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity in
     * memory. Messages that arrive after it has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PhotoCardActivity> activityRef;

        public UIHndler(PhotoCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhotoCardActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }


}
