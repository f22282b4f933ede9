/*
 * Shows a user's photo wall in a grid, lets the owner add pictures and videos to it, and saves the
 * resulting URL list. initView asks LxRequest for the wall and for an OSS token. Every reply,
 * popup choice and adapter event comes back as a Message to UIHndler, which forwards it to
 * handler(Message), the one dispatcher. Adding goes through a permission check, PopupVideoSelect,
 * a gallery or camera launch, then onActivityResult. Pictures are uploaded by LxRequest and videos
 * through OssUploadUtils, and each returned URL is appended to both urls and list_data, which save
 * and display share.
 */
package net.welvetec.mixin.ui.my.info;

import android.content.ContentResolver;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPhotoCard;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupVideoSelect;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CameraUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.OssUploadUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 照片墙
 */

public class PhotoCardActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.btn_left)
    ImageButton btn_left;

    /**
     * Rows the adapter renders, each a JSON object with a "pic" URL; it is the same instance
     * handed to the adapter, and removeByField returns that instance, so reassigning it in the
     * delete case keeps the adapter attached.
     */
    private JSONArray list_data = new JSONArray();

    private AdapterPhotoCard adapter;
    private PopupVideoSelect popupVideoSelect;

    /**
     * Requested together through LXUtils.applyPermissionList when the add path finds camera,
     * read-storage or audio permission missing.
     */
    private String[] perms = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The three request codes only need to differ from each other so onActivityResult can tell
     * gallery pictures, gallery video and camera recording apart.
     */
    private final int REQUESTCODE_IMAGE_GAME = 4629;
    private final int REQUESTCODE_VIDEO_GAME = 4631;
    private final int RECORD_SYSTEM_VIDEO = 4630;
    /**
     * Path of the video file currently being uploaded, from the gallery result or the copied
     * recording.
     */
    private String video_path;
    /**
     * Output URI given to the camera app; used when the capture result carries no data URI.
     */
    private Uri record_uri;
    private String account_id = "", username = "";
    /**
     * URL list sent by the save request; adds and deletes keep it in step with the "pic" fields of
     * list_data.
     */
    private JSONArray urls = new JSONArray();
    /**
     * Copy of the URLs as loaded from the server; adds and deletes leave it alone, and goBack
     * passes it along with urls.
     */
    private JSONArray urls_last = new JSONArray();
    /**
     * Files of the current picture batch; cleared at the start of each gallery result.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Built from object_oss once the token arrives; OssUploadUtils.checkInit looks at both before
     * any add.
     */
    private OSS oss = null;
    private JSONObject object_oss;
    /**
     * Receives every network reply and popup or adapter event through UIHndler.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_card);
        initView();
    }

    /**
     * A non-empty account_id means another account's wall is shown, so the save label is hidden;
     * an empty one means the user's own wall.
     */
    private void initView() {
        account_id = LXUtils.getIntentString(getIntent(), "account_id");
        if (StringUtil.isNotNull(account_id)) {
            tv_edit.setVisibility(View.GONE);
        } else {
            tv_edit.setVisibility(View.VISIBLE);
        }
        getPhotoCard();
        setActionBarTitle("照片墙");
        initGridView();
        getOssToken();
        tv_edit.setText("保存");
        // Must run after initGridView, because the adapter field is still null before it.
        adapter.isShowDelete(true);
        btn_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ignores rapid repeat taps so goBack runs once.
                if (ClickUtils.isFastClick()) return;
                PhotoCardActivity.this.goBack();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the edited and the loaded URL lists, as JSON strings, plus the handler to
     * LXUtils.goBack.
     */
    private void goBack() {
        LXUtils.goBack(weak.get(), urls.toString(), urls_last.toString(), handler);
    }

    /**
     * Saves only while the label shows the save text set in initView, and only for the button with
     * id tv_edit.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                if ("保存".equals(tv_edit.getText().toString().trim())) {
                    if (urls != null) {
                        upLoadRequest();
                    }
                }
                break;
        }
    }

    /**
     * Picks the adapter constructor by account: the extra true flag is used for another account's
     * wall. Tapping an item opens InfoLookActivity with the whole list serialized and the tapped
     * position.
     */
    private void initGridView() {
        if (StringUtil.isNotNull(account_id)) {
            tv_edit.setVisibility(View.GONE);
            adapter = new AdapterPhotoCard(list_data, weak.get(), true, handler);
        } else {
            tv_edit.setVisibility(View.VISIBLE);
            adapter = new AdapterPhotoCard(list_data, weak.get(), handler);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastClick()) return;
                openActivityWithSerializableExtra(InfoLookActivity.class, "list", list_data.toString(), "index", position);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_IMAGE_GAME:
                    if (intent != null) {
                        // GIFs skip compression: each one is stored in object under its index in
                        // the selection, and the other files go to process. Example: [a.jpg,
                        // b.gif, c.jpg] gives object {"1": b.gif} and process [a.jpg, c.jpg].
                        photos.clear();
                        List<String> selectPhotoUrls = intent.getStringArrayListExtra("SELECTED_PHOTOS");
                        List<String> process = new ArrayList<>();
                        JSONObject object = new JSONObject();
                        for (int i = 0; i < selectPhotoUrls.size(); i++) {
                            if (selectPhotoUrls.get(i).contains("gif")) {
                                object.put("" + i, selectPhotoUrls.get(i));
                            } else {
                                process.add(selectPhotoUrls.get(i));
                            }
                        }
                        if (process.size() > 0) {
                            PicUtils.compressPhotoMore(weak.get(), process, new PicUtils.onCompressSuccessList() {
                                @Override
                                public void onCompressList(List<String> current) {
                                    Logs.tag("onCompressList");
                                    // Merges back in selection order: sum counts GIFs seen so far,
                                    // so i - sum indexes the compressed list. In the example, i=0
                                    // takes current[0], i=1 takes the GIF (sum=1), and i=2 takes
                                    // current[1].
                                    int sum = 0;
                                    for (int i = 0; i < selectPhotoUrls.size(); i++) {
                                        if (object.containsKey("" + i)) {
                                            photos.add(object.getString("" + i));
                                            sum++;
                                        } else {
                                            int index = i - sum;
                                            // If compression returned fewer files than were sent,
                                            // the missing ones are skipped instead of throwing.
                                            if (index < current.size()) {
                                                photos.add(current.get(index));
                                            }
                                        }
                                    }
                                    // A true result stops the batch before upload, matching the
                                    // 50M toast; photos is left filled until the next selection
                                    // clears it.
                                    if (PicUtils.getFilesLen(photos, 50)) {
                                        ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                        return;
                                    }
                                    // The upload reply comes back through the same handler, tagged
                                    // 4.
                                    LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 4, photos, "上传中");
                                }
                            }, new PicUtils.onCompressFail() {
                                @Override
                                public void onFail(List<String> current) {
                                    Logs.tag("onCompressFail");
                                    // On compression failure the original files go through
                                    // PicUtils.doProcess with 100 and are merged in the same
                                    // order-preserving way.
                                    List<String> currentProcess = PicUtils.doProcess(weak.get(), current, 100);
                                    int sum = 0;
                                    for (int i = 0; i < selectPhotoUrls.size(); i++) {
                                        if (object.containsKey("" + i)) {
                                            photos.add(object.getString("" + i));
                                            sum++;
                                        } else {
                                            int index = i - sum;
                                            if (index < currentProcess.size()) {
                                                photos.add(currentProcess.get(index));
                                            }
                                        }
                                    }
                                    if (PicUtils.getFilesLen(photos, 50)) {
                                        ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                        return;
                                    }
                                    LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 4, photos, "上传中");
                                }
                            });
                        } else {
                            // With no non-GIF files, every selected path is uploaded as is.
                            photos.addAll(selectPhotoUrls);
                            if (PicUtils.getFilesLen(photos, 50)) {
                                ToastUtils.toastShort("您上传的文件大于50M，请减少上传文件数量或大小!");
                                return;
                            }
                            LxRequest.getInstance().upLoadPicMore(weak.get(), handler, 4, photos, "上传中");
                        }
                    }
                    break;
                case REQUESTCODE_VIDEO_GAME:
                    if (popupVideoSelect != null) {
                        popupVideoSelect.dismiss();
                    }
                    if (intent.getStringExtra("VIDEOS") != null) {
                        video_path = intent.getStringExtra("VIDEOS");
                        Logs.tag("video_path=" + video_path);
                        // If reading the size throws, sizeFile stays 0 and the upload goes ahead.
                        // 52428800 is 50 × 1024 × 1024 bytes, the same cap the camera intent uses.
                        long sizeFile = 0;
                        try {
                            sizeFile = FileUtil.getFileSizes(new File(video_path));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (sizeFile > 52428800) {
                            ToastUtils.toastShort("视频过大,重新选择或者拍摄");
                            return;
                        }
                        try {
                            // The OSS upload reports the stored URL as WHAT_OSS_LOAD_SUCCESS,
                            // which appends a video row.
                            OssUploadUtils.uploadOss(weak.get(), video_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case RECORD_SYSTEM_VIDEO:
                    // Prefers the URI the camera app returned and falls back to record_uri; with
                    // neither, nothing happens.
                    Uri data = intent != null && intent.getData() != null ? intent.getData() : record_uri;
                    if (data == null) {
                        return;
                    }
                    long timeMillis = System.currentTimeMillis();

                    ContentResolver resolver = getContentResolver();
                    FileInputStream inputStream = null;// 读取input文件
                    AssetFileDescriptor assetFileDescriptor = null;
                    FileOutputStream outputStream = null;
                    // Copies the recording through the content resolver into LX_PATH in 1 KB
                    // chunks, named by timeMillis. Any IOException returns before upload; the
                    // finally block closes whatever opened, and a second close after the explicit
                    // ones is harmless.
                    try {
                        assetFileDescriptor = resolver.openAssetFileDescriptor(data, "r");
                        inputStream = assetFileDescriptor.createInputStream();
                        String filepath = FileUtil.checkDirPath(Constants.LX_PATH);// 图片和视频路径
                        File file = new File(filepath, timeMillis + ".mp4");
                        outputStream = new FileOutputStream(file);
                        int index = 0;
                        byte[] bytes = new byte[1024];
                        while ((index = inputStream.read(bytes)) > 0) {
                            outputStream.write(bytes, 0, index);
                        }
                        inputStream.close();
                        outputStream.close();
                    } catch (IOException e) {
                        Logs.tag(e.toString());
                        return;
                    } finally {
                        closeQuietly(inputStream);
                        closeQuietly(outputStream);
                        if (assetFileDescriptor != null) {
                            try {
                                assetFileDescriptor.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }


                    // Built from the same timestamp; reached only when the copy above succeeded.
                    video_path = Constants.LX_PATH + "/" + timeMillis + ".mp4";
                    Logs.tag("video_path=" + video_path);
                    if (popupVideoSelect != null) {
                        popupVideoSelect.dismiss();
                    }
                    try {
                        OssUploadUtils.uploadOss(weak.get(), video_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Sends account_id, empty for the user's own wall, and username, which is never changed from
     * empty in this class; the reply carries request id 1.
     */
    public void getPhotoCard() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("account_id", account_id);
            jsonObject.put("accid", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_PICTURE_V2, jsonObject, handler, 1, true, "");
    }


    /**
     * Sends the whole urls array, including any new uploads and without deleted items, as the wall
     * to store.
     */
    public void upLoadRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("urls", urls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_ESTABLISH_WALL, jsonObject, handler, 2, true, "");
    }


    /**
     * Requests temporary OSS credentials with an empty body; the reply's data is used to build the
     * OSS client.
     */
    public void getOssToken() {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            LxRequest.getInstance().request(weak.get(), WebUrl.UTIL_STS_TEMP_OSS, jsonObject, handler, 3, true, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                JSONObject object3 = (JSONObject) msg.obj;
                // Only status 0 with data builds the client; otherwise oss keeps its old value, so
                // the next add tap requests a token again.
                if (object3.getInteger("status") == 0) {
                    object_oss = object3.getJSONObject("data");
                    if (object_oss != null) {
                        oss = OssUploadUtils.initOss(weak.get(), object_oss);
                    }
                }
                break;
            //oss回调返回地址
            case Constants.WHAT_OSS_LOAD_SUCCESS:
                String s = (String) msg.obj;
                // Empty URLs are ignored; each stored one becomes a row typed "video".
                if (StringUtil.isNotNull(s)) {
                    urls.add(s);
                    JSONObject obj = new JSONObject();
                    obj.put("pic", s);
                    obj.put("type", "video");
                    list_data.add(obj);
                    adapter.notifyDataSetChanged();
                }
                break;
            case Constants.WHAT_VIDEO_PHOTO:
                // Caps the picker at the free slots out of 8, counting videos too; for example 3
                // items on the wall allows 5 more.
                CameraUtils.getInstance().selectPic(weak.get(), REQUESTCODE_IMAGE_GAME, true, 8 - urls.size());
                break;
            case Constants.WHAT_VIDEO_SELECT:
                // Opens the gallery for a single video; its result comes back under
                // REQUESTCODE_VIDEO_GAME.
                GalleryHelper.with(weak.get())
                        .type(3)
                        .requestCode(REQUESTCODE_VIDEO_GAME)
                        .isSingleVedio()
                        .execute();
                break;
            case Constants.WHAT_VIDEO_TAKE:
                // Without camera permission it only asks and returns, so the user must choose
                // recording again after granting.
                if (ContextCompat.checkSelfPermission(weak.get(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(weak.get(), new String[]{android.Manifest.permission.CAMERA}, 0);
                    return;
                }

                String baseDir = PicUtils.getBaseDir(weak.get(), "demoapp/media");
                File f = new File(baseDir, System.currentTimeMillis() + ".mp4");
                Uri u;//android7.0的uri是不一样的
                if (Build.VERSION.SDK_INT >= 24) {
                    u = FileProvider.getUriForFile(weak.get(), "net.dalralor.dianjing.fileProvider", f);
                } else {
                    u = Uri.fromFile(f);
                }

                Intent i2 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                i2.putExtra(MediaStore.EXTRA_OUTPUT, u);// 拍摄的视频文件保存路径

                i2.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 52428800L);// 限制最大为50M
                i2.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//视频质量高

                // If no app handles video capture, it returns silently and record_uri keeps its
                // previous value.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(i2, 0);
                if (resInfoList == null || resInfoList.isEmpty()) {
                    return;
                }
                record_uri = u;
                startActivityForResult(i2, RECORD_SYSTEM_VIDEO);

                break;
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object1 = (JSONObject) msg.obj;
                // On status 0 all three lists are rebuilt from scratch; rows with id 0 are
                // skipped, and urls and urls_last start out equal. Any other status only shows the
                // message and leaves the lists unchanged.
                if (object1.getInteger("status") == 0) {
                    list_data.clear();
                    urls.clear();
                    urls_last.clear();
                    JSONArray data = JsonUtils.getJsonArray(object1, "data");
                    if (data != null && data.size() != 0) {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.getJSONObject(i).getInteger("id") != 0) {
                                list_data.add(data.getJSONObject(i));
                                urls.add(data.getJSONObject(i).getString("pic"));
                                urls_last.add(data.getJSONObject(i).getString("pic"));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(object1.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject object64 = (JSONObject) msg.obj;
                // The message is shown either way; on success a "refresh_pic" event is posted and
                // the screen closes.
                ToastUtils.toastShort(object64.getString("message"));
                if (object64.getInteger("status") == 0) {
                    EventBus.getDefault().post(new IEvent("refresh_pic", ""));
                    finish();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                JSONObject object_upload = (JSONObject) msg.obj;
                if (object_upload.getInteger("status") == 0) {
                    // Appends each returned URL in order, as a row typed "pic", to both urls and
                    // list_data.
                    JSONArray url = object_upload.getJSONObject("data").getJSONArray("url");
                    for (int i = 0; i < url.size(); i++) {
                        String picUrl = url.getString(i);
                        urls.add(picUrl);
                        JSONObject obj = new JSONObject();
                        obj.put("pic", picUrl);
                        obj.put("type", "pic");
                        list_data.add(obj);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(object_upload.getString("message"));
                }
                break;
            case Constants.WHAT_WARMING_SURE:
                if (urls != null) {
                    upLoadRequest();
                }
                break;
            case Constants.WHAT_PHOTO_CARD_DELETE:
                // Removes every matching URL from urls and every row whose "pic" matches;
                // urls_last is left as loaded.
                String del = (String) msg.obj;
                urls = remove(urls, del);
                list_data = removeByField(list_data, "pic", del);
                adapter.notifyDataSetChanged();
                break;
            case Constants.WHAT_WARMING_CANCEL:
                finish();
                break;
            case Constants.WHAT_PHOTO_CARD_ADD:
                // Without a ready OSS client it only requests a new token and returns, so the user
                // must tap add again.
                if (!OssUploadUtils.checkInit(object_oss, oss)) {
                    getOssToken();
                    return;
                }
                // All three permissions must be granted; otherwise the full perms set, which also
                // includes write storage, is requested through LXUtils.
                if (ContextCompat.checkSelfPermission(weak.get(), android.Manifest.permission.CAMERA) == 0 && ContextCompat.checkSelfPermission(weak.get(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == 0 && ContextCompat.checkSelfPermission(weak.get(), android.Manifest.permission.RECORD_AUDIO) == 0) {
                    popupVideoSelect = new PopupVideoSelect(weak.get(), handler, true);
                    popupVideoSelect.show();
                } else {
                    LXUtils.applyPermissionList(weak.get(), perms, true);
                }
                break;
        }

    }

    public JSONArray remove(JSONArray jsonArray, String value) {
        // Removes every entry equal to value, and the same instance is returned. The i-- makes the
        // element that shifted into slot i get checked too: [a,b,b,c] minus b goes to [a,b,c] at
        // i=1, then to [a,c]. value must not be null, since equals is called on it.
        for (int i = 0; i < jsonArray.size(); i++) {
            String caseStr = jsonArray.getString(i);
            if (value.equals(caseStr)) {
                jsonArray.remove(i);
                i--;
            }
        }
        return jsonArray;
    }

    //根据value删除
    public JSONArray removeByField(JSONArray jsonArray, String key, String value) {
        // Uses the same step-back removal as remove, but compares each object's key field; objects
        // without the key give null and are kept.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String itemValue = jsonObject.getString(key);
            if (value.equals(itemValue)) {
                jsonArray.remove(i);
                i--;
            }
        }
        return jsonArray;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, weak.get());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        Logs.tag("获取成功的权限" + perms);
        // Shows the add popup once permission is granted, here with false instead of the true
        // passed on the add path.
        popupVideoSelect = new PopupVideoSelect(weak.get(), handler, false);
        popupVideoSelect.show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logs.tag("获取失败的权限" + perms);
        ToastUtils.toastShort("未给予全部权限,会导致程序使用异常!");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is paired with onPause under the same page name.
        MobclickAgent.onPageStart("page_zhaopianqiangye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_zhaopianqiangye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so late network or upload replies aren't dispatched after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Closes c and swallows IOException; null is allowed.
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
     * Holds the activity only weakly so a queued message doesn't keep it alive; messages that
     * arrive after the activity is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PhotoCardActivity> activityRef;

        public UIHndler(PhotoCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PhotoCardActivity theActivity = activityRef.get();
            if (theActivity != null) {
                theActivity.handler(msg);
            }
        }
    }


}
