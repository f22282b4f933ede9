/*
 * Starts the camera, gallery, crop, video capture, video picker and image preview screens for an
 * Activity, and turns the returned video results into file paths. Every launcher casts the given
 * Context to Activity, so callers must pass an Activity. Results come back to that Activity's
 * onActivityResult under the request codes used here; doTakeVideo and doSelectVideo then process
 * the returned Intent. goCamera, goGallery and goTakeVideo check permissions first. If one is
 * missing, they request it and return without launching, so the user has to start the action
 * again. New photo and video files are named by the current time in milliseconds under
 * Constants.LX_PATH.
 */
package net.dalralor.dianjing.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.dhc.gallery.GalleryHelper;
import com.netease.nim.uikit.common.util.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.widget.photo.ClipImageActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *  拍照以及相册
 */

public class CameraUtils {


    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static CameraUtils instance;

    /**
     * The null check is repeated inside the lock, so a thread that waited on the lock does not
     * create a second instance after another thread already made one.
     */
    public static CameraUtils getInstance() {
        if (instance == null) {
            synchronized (CameraUtils.class) {
                if (instance == null) {
                    instance = new CameraUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Sent as the "type" extra to ClipImageActivity by goClipActivity, where its meaning is read;
     * no method here changes it.
     */
    private int type = 2;






    // ============================= 拍视频的权限 =============================================

    private String permissionCamera = Manifest.permission.CAMERA;
    private String permissionReadExternalStorage = Manifest.permission.READ_EXTERNAL_STORAGE;
    // RECORD_AUDIO
    private String[] perms_photo = {permissionCamera, permissionReadExternalStorage};
    /**
     * Checked as one group by goTakeVideo; RECORD_AUDIO is added to the photo permissions because
     * a video capture also records sound.
     */
    private String[] perms_video = {permissionCamera, permissionReadExternalStorage, Manifest.permission.RECORD_AUDIO};



    // =========================== 图片相关功能 =============================

    public String getPicThumb(String path) {
        // For a path that passes MatcherUtils.checkOssUrl, appends a query asking the server for a
        // 200 by 200 filled resize; any other path is returned unchanged.
        if (MatcherUtils.checkOssUrl(path))
            return path + "?x-oss-process=image/resize,m_fill,h_200,w_200";
        else
            return path;
    }


    /**
     * Only builds the target File and does not create it; e.g. a call at 1234 ms gives 1234.jpg in
     * the LX_PATH directory. The camera app writes it after goCamera passes it in.
     */
    public File getPhotoFile() {
        File file = new File(FileUtil.checkDirPath(Constants.LX_PATH), System.currentTimeMillis() + ".jpg");
        return file;
    }


    // 去相机拍照
    public void goCamera(Context context, File photoFile) {
        // Without CAMERA permission this only asks for it under request code 260 and returns;
        // nothing here retries after the grant.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA},
                    260);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //判断系统
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and later a file Uri handed to another app is rejected, so a FileProvider
                // content Uri is used instead. The authority string must match a provider declared
                // for the app, and the file must lie inside that provider's configured paths, or
                // getUriForFile throws.
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                //通过FileProvider创建一个content类型的Uri
                Uri contentUri = FileProvider.getUriForFile(context, "net.dalralor.dianjing.fileProvider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                // Before N the plain file Uri is accepted by the camera app.
                Uri imageUri = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            // If no installed app handles image capture, the method returns silently instead of
            // throwing. On success the result comes back under 256, with the image written to
            // photoFile, so the caller must keep that File.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resInfoList == null || resInfoList.isEmpty()) return;
            ((Activity) context).startActivityForResult(intent, 256);
        }
    }

    //去选择图片
    public void goGallery(Context context) {
        // Needs only READ_EXTERNAL_STORAGE, and requests it under the same code 260 as goCamera.
        // When granted, the chooser result comes back under 257 with the picked image as the
        // Intent data Uri.
        if (ContextCompat.checkSelfPermission(context, permissionReadExternalStorage) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permissionReadExternalStorage},
                    260);
        } else {
            // 使用系统图片库。
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) context).startActivityForResult(Intent.createChooser(intent, "请选择图片"), 257);

        }
    }


    //跳转到裁剪图片
    public  void goClipActivity(Context context, Uri uri) {
        // A null uri ends here without launching. Otherwise the image Uri travels as the Intent
        // data, and the cropped result comes back under 258.
        if (uri == null)
            return;
        Intent intent = new Intent();
        intent.setClass(context, ClipImageActivity.class);
        intent.putExtra("type", type); // 圆形 / 正方形
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, 258);
    }


    // ====================================== 视频相关功能 ======================================


    /**
     * 拍摄短视频
     */
    public void goTakeVideo(Context context) {
        //Android 6.0 动态权限检查处理
        if (!EasyPermissions.hasPermissions(context, perms_video)) {
            // EasyPermissions checks all three permissions at once. If any is missing, it shows
            // the rationale, requests them under 6666, and this call ends.
            EasyPermissions.requestPermissions(context, "请同意添加必要的权限，否则会影响程序的正常使用", 6666, perms_video);
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }

        // The capture target is named by the current time. doTakeVideo does not read this File; it
        // copies from the Uri the camera returns.
        File videoFile = new File(FileUtil.checkDirPath(Constants.LX_PATH), System.currentTimeMillis() + ".mp4");
        Uri videoUri = null;
        // The same N split as goCamera decides between a content Uri and a file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            videoUri = FileProvider.getUriForFile(context, "net.dalralor.dianjing.fileProvider", videoFile);
        } else {
            videoUri = Uri.fromFile(videoFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        // Caps recording at 60 seconds, the same limit doSelectVideo enforces on picked videos;
        // quality 1 asks for high quality.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);  //限制时长
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        ((Activity) context).startActivityForResult(intent, 8727);
    }

    /**
     * 保存拍摄的视频
     * @param intent
     */
    public String doTakeVideo(Context context, Intent intent) {
        // Call with the Intent returned under request code 8727; intent must not be null. A
        // missing data Uri returns an empty string.
        Uri uri = intent.getData();//获得视频的Uri
        String video_path = "";
        if(uri==null) return "";
        // One timestamp names both the copied file and the returned path, e.g. 1234 gives
        // 1234.mp4.
        long videoTime = System.currentTimeMillis();
        AssetFileDescriptor videoAsset = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        // Any IOException here, including failing to open the Uri, is logged and returns "", so
        // callers treat "" as failure.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The ContentResolver opens the returned video read-only, and handles content Uris as
            // well as file Uris.
            videoAsset = contentResolver.openAssetFileDescriptor(uri, "r");
            fis = videoAsset.createInputStream();
            File tmpFile = new File(FileUtil.checkDirPath(Constants.LX_PATH), videoTime+".mp4");
            fos = new FileOutputStream(tmpFile);

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read stops returning bytes at the end of the stream.
            while ((len = fis.read(buf)) > 0) {fos.write(buf, 0, len);}
            fis.close();
            fos.close();
            videoAsset.close();
        } catch (IOException e )  {Log.d("tag", e.toString()); return "";
        } finally {
            // Closes whatever was opened if the copy stopped partway. Each close has its own try,
            // so one failure does not skip the others.
            try { if (fis != null) fis.close(); } catch (IOException ignored) {}
            try { if (fos != null) fos.close(); } catch (IOException ignored) {}
            try { if (videoAsset != null) videoAsset.close(); } catch (IOException ignored) {}
        }

        // The returned path is rebuilt from Constants.LX_PATH and the timestamp, not taken from
        // tmpFile.
        video_path = Constants.LX_PATH + "/" + videoTime + ".mp4";
        Log.d("tag", "video_path="+video_path);

        return video_path;
    }




    /**
     * Opens the gallery library in single-video mode under request code 8726; doSelectVideo reads
     * the "VIDEOS" string extra from that result.
     */
    public void goSelectVideo(Context context){
        GalleryHelper.with((Activity) context).type(3).requestCode(8726).isSingleVedio().execute();
    }

    /**
     * 选取视频
     * @param data
     */
    public String doSelectVideo(Intent data) {

        // Returns "" in three cases: the extra is missing, the file cannot be prepared for
        // playback, or the video runs longer than 60 seconds. Otherwise it returns the path
        // unchanged.
        if (data.getStringExtra("VIDEOS") != null) {
            String videos = data.getStringExtra("VIDEOS");  //返回
            Log.d("tag", "选择视频 path=" + videos);
            //路径获取

            //检测视频是否超过60秒

            File file = new File(videos);
            // The player is used only to read the duration; it is prepared synchronously on the
            // calling thread and released on both the failure and the success path.
            MediaPlayer mp = new MediaPlayer();
            try {mp.setDataSource(file.getPath());   mp.prepare();
            } catch (IOException e) {e.printStackTrace(); mp.release(); return "";}
            // getDuration is in milliseconds and integer division truncates. So 60999 ms counts as
            // 60 s and is accepted, while 61000 ms gives 61 and is rejected.
            int vtime = mp.getDuration()/1000;
            mp.release();
            if (vtime > 60) {
                ToastUtils.toastShort("视频不可超过60秒,重新选择或者拍摄");
                return "";
            }

            return videos;
        }

        return "";
    }





    //单张图片
    public void selectPic(Context context , int rcode) {// rcode 来源
        // Opens the picker only when LXUtils.applyPermissionCamera returns true. It allows one
        // photo with a camera tile, no GIFs and no preview, and the picked list comes back under
        // rcode.
        Activity activity = (Activity) context;
        if (LXUtils.applyPermissionCamera(activity)) {
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(false)
                    .setPreviewEnabled(false)
                    .start(activity, rcode);
        }
    }


    //多张图片
    public void selectPic(Context context, int RC_CHOOSE_PHOTO, boolean showGif, int count) {
        // Same as the single-photo picker, but the caller sets the photo count and GIF visibility,
        // and results come back under RC_CHOOSE_PHOTO.
        Activity activity = (Activity) context;
        if (LXUtils.applyPermissionCamera(activity)) {
            PhotoPicker.builder()
                    .setPhotoCount(count)
                    .setShowCamera(true)
                    .setShowGif(showGif)
                    .setPreviewEnabled(false)
                    .start(activity, RC_CHOOSE_PHOTO);
        }
    }



    /**
     * 预览单张图片
     *
     * @param url
     * @param context
     */
    public void showBigPic(String url, Context context) {
        // StringUtil.isNull decides what counts as empty; such a url shows a failure toast instead
        // of opening the preview.
        if (StringUtil.isNull(url)) {
            ToastUtils.toastShort("查看图片失败!");
            return;
        }
        // Any exception from building or starting the preview is caught and only printed,
        // including a Context that is not an Activity, since the cast is inside the try.
        try {
            ArrayList <String> mphoto = new ArrayList <>();
            mphoto.clear();
            // The single url is wrapped in a one-element list because the preview builder takes a
            // list.
            mphoto.add(url);
            PhotoPreview.builder()
                    .setPhotos(mphoto)
                    .setShowDeleteButton(false)
                    .start((Activity) context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 预览多张图片
     * @param data
     * @param context
     */
    public void showBigPic(ArrayList <String> data, Context context) {
        // A null or empty list shows the same failure toast. Otherwise the caller's list goes to
        // the preview builder with deleting turned off.
        if (data == null || data.size() == 0) {
            ToastUtils.toastShort("查看图片失败!");
            return;
        }

        try {
            PhotoPreview.builder()
                    .setPhotos(data)
                    .setShowDeleteButton(false)
                    .start((Activity) context);
        }catch (Exception e){
            e.printStackTrace();
        }

    }









}
