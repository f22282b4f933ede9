/*
 * Launches the camera, gallery, crop, video-capture and photo-picker screens for a calling
 * Activity, and turns their results into file paths. Each launcher casts the given Context to
 * Activity, and most start their screen with startActivityForResult, so results reach that
 * Activity's onActivityResult under the Constants request codes. The Activity then passes the
 * returned Intent to doTakeVideo or doSelectVideo. goCamera, goGallery and goTakeVideo only
 * request a missing runtime permission and return, so the caller must call again after the grant.
 * Photo and video files go under Constants.LX_PATH, named by the current time in milliseconds.
 */
package net.welvetec.mixin.utils;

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

import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.widget.photo.ClipImageActivity;

import pub.devrel.easypermissions.EasyPermissions;

public class CameraUtils {

    /**
     * One shared instance, created on the first getInstance call. The second null check inside the
     * synchronized block stops two threads that both saw null from each creating an instance.
     */
    private static CameraUtils instance = null;

    /**
     * Passed to ClipImageActivity as the "type" extra. No code here changes it from 2.
     */
    private int type = 2;
    private String permissionCamera = Manifest.permission.CAMERA;
    private String permissionReadExternalStorage = Manifest.permission.READ_EXTERNAL_STORAGE;
    private String[] perms_photo = {permissionCamera, permissionReadExternalStorage};
    /**
     * The permissions goTakeVideo checks as a group. If any of them is missing, it requests all of
     * them through EasyPermissions.
     */
    private String[] perms_video = {permissionCamera, permissionReadExternalStorage, Manifest.permission.RECORD_AUDIO};

    public static CameraUtils getInstance() {
        if (null == instance) {
            synchronized (CameraUtils.class) {
                if (null == instance) {
                    instance = new CameraUtils();
                }
            }
        }
        return instance;
    }

    /**
     * When MatcherUtils.checkOssUrl accepts the URL, a query that resizes and fills the image to
     * 200 by 200 is appended. For example, u becomes u +
     * "?x-oss-process=image/resize,m_fill,h_200,w_200". Any URL it rejects comes back unchanged.
     */
    public String getPicThumb(String url) {
        String thumb = url;
        if (MatcherUtils.checkOssUrl(url)) {
            thumb = thumb + "?x-oss-process=image/resize,m_fill,h_200,w_200";
        }
        return thumb;
    }

    /**
     * Only builds the File object, with the directory returned by FileUtil.checkDirPath as its
     * parent. Two calls in the same millisecond yield the same name.
     */
    public File getPhotoFile() {
        File fileDir = new File(FileUtil.checkDirPath(Constants.LX_PATH));
        return new File(fileDir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * The camera writes the full-size photo into file, so the caller must keep that File, for
     * example one from getPhotoFile, to find the picture once REQUEST_CAPTURE returns.
     */
    public void goCamera(Context context, File file) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Uri muri = FileProvider.getUriForFile(context, "net.dalralor.dianjing.fileProvider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, muri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            // When no installed activity handles ACTION_IMAGE_CAPTURE, the method returns without
            // doing anything. This avoids the ActivityNotFoundException that
            // startActivityForResult would throw.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resInfoList == null || resInfoList.isEmpty()) {
                return;
            }
            ((Activity) context).startActivityForResult(intent, Constants.REQUEST_CAPTURE);
        } else {
            // Requests both permissions under code 260, the same code goGallery uses. Nothing is
            // launched on this call.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 260);

        }
    }

    public void goGallery(Context context) {
        if (ContextCompat.checkSelfPermission(context, permissionReadExternalStorage) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 260);
        } else {
            // The picked image comes back as the result Intent's data URI under REQUEST_PICK.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) context).startActivityForResult(Intent.createChooser(galleryIntent, "请选择图片"), Constants.REQUEST_PICK);
        }
    }

    /**
     * A null uri is ignored. Otherwise the image goes to ClipImageActivity as the Intent data, and
     * the cropped result returns under REQUEST_CROP_PHOTO.
     */
    public void goClipActivity(Context context, Uri uri) {
        if (uri == null) return;
        Intent intent = new Intent();
        intent.setClass(context, ClipImageActivity.class);
        intent.putExtra("type", type);
        intent.setData(uri);
        ((Activity) context).startActivityForResult(intent, Constants.REQUEST_CROP_PHOTO);
    }

    /**
     * Recording is capped at 60 seconds with quality extra 1, and the output URI follows the same
     * API 24 FileProvider rule as goCamera. The path of this output file is not returned;
     * doTakeVideo copies from the result URI into a fresh file instead.
     */
    public void goTakeVideo(Context context) {
        if (EasyPermissions.hasPermissions(context, perms_video)) {
            if (ContextCompat.checkSelfPermission(context, permissionCamera) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{permissionCamera}, 0);
            } else {
                File fileDir = new File(FileUtil.checkDirPath(Constants.LX_PATH));
                File file = new File(fileDir, System.currentTimeMillis() + ".mp4");
                Uri muri;
                if (Build.VERSION.SDK_INT >= 24) {
                    muri = FileProvider.getUriForFile(context, "net.dalralor.dianjing.fileProvider", file);
                } else {
                    muri = Uri.fromFile(file);
                }
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, muri);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                ((Activity) context).startActivityForResult(intent, Constants.REQUEST_CODE_VIDEO_TAKE);
            }
        } else {
            EasyPermissions.requestPermissions(context, "请同意添加必要的权限，否则会影响程序的正常使用", 6666, perms_video);
        }
    }

    /**
     * Precondition: data is non-null. An empty string means no URI came back or the copy failed.
     * Otherwise the video is copied into a new file under LX_PATH named by the current time, and
     * the returned path is built from LX_PATH and that same timestamp.
     */
    public String doTakeVideo(Context context, Intent data) {
        Uri muri = data.getData();
        if (muri == null) return "";
        long nowTime = System.currentTimeMillis();
        AssetFileDescriptor fileDescriptor = null;
        FileInputStream in = null;
        FileOutputStream outputStream = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Going through the ContentResolver lets this read whatever URI the camera returned,
            // whether a content or a file URI, without assuming a filesystem path.
            fileDescriptor = resolver.openAssetFileDescriptor(muri, "r");
            in = fileDescriptor.createInputStream();
            File file = new File(FileUtil.checkDirPath(Constants.LX_PATH), nowTime + ".mp4");
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int c;
            // read returns -1 at the end of the stream, which ends the copy. Each chunk is at most
            // 1024 bytes.
            while ((c = in.read(buffer)) > 0) {
                outputStream.write(buffer, 0, c);
            }
            in.close();
            outputStream.close();
            fileDescriptor.close();
        } catch (IOException e) {
            Logs.tag(e.toString());
            return "";
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignored) {}
            try { if (outputStream != null) outputStream.close(); } catch (IOException ignored) {}
            try { if (fileDescriptor != null) fileDescriptor.close(); } catch (IOException ignored) {}
        }
        // The path is rebuilt from LX_PATH and nowTime instead of being taken from the File. For
        // example, nowTime 1234 returns LX_PATH + "/1234.mp4".
        String video_path = Constants.LX_PATH + "/" + nowTime + ".mp4";
        Logs.tag("video_path=" + video_path);
        return video_path;
    }

    public void goSelectVideo(Context context) {
        // Opens the picker with type 3 in single-video mode under REQUEST_CODE_VIDEO_SELECT.
        // doSelectVideo later expects the chosen path in the "VIDEOS" string extra.
        GalleryHelper.with((Activity) context).type(3).requestCode(Constants.REQUEST_CODE_VIDEO_SELECT).isSingleVedio().execute();
    }

    /**
     * Returns an empty string when no path came back, when the video cannot be opened, or when
     * the clip is longer than 60 seconds.
     */
    public String doSelectVideo(Intent data) {
        if (data.getStringExtra("VIDEOS") != null) {
            String video_path = data.getStringExtra("VIDEOS");
            Logs.tag("选择视频 path=" + video_path);
            File file = new File(video_path);
            // The player is prepared synchronously only to read the duration. It is released on
            // both the failure path and the success path.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(file.getPath());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                return "";
            }
            // getDuration is in milliseconds, and integer division truncates. So 60900 ms gives 60
            // and is accepted, while 61000 ms gives 61 and is rejected with a toast.
            long duration = mediaPlayer.getDuration() / 1000;
            mediaPlayer.release();
            if (duration > 60) {
                ToastUtils.toastShort("视频不可超过60秒,重新选择或者拍摄");
                return "";
            } else {
                return video_path;
            }
        }
        return "";
    }

    /**
     * 选一张图片
     *
     * @param requestCode 请求码
     */
    public void selectPic(Context context, int requestCode) {
        // Nothing opens unless LXUtils.applyPermissionCamera returns true. The picked result
        // reaches the Activity under requestCode.
        Activity activity = (Activity) context;
        if (LXUtils.applyPermissionCamera(activity)) {
            PhotoPicker.builder()
                    .setPhotoCount(1)  // 照片选择数量
                    .setShowCamera(true)  //第一个按钮是否是照相按钮
                    .setShowGif(false)  //是否显示Gif
                    .setPreviewEnabled(false)
                    .start(activity, requestCode);
        }
    }

    /**
     * 选多张图片
     *
     * @param requestCode 请求码
     */
    public void selectPic(Context context, int requestCode, boolean isShowGif, int maxSize) {
        // Same flow as the single-photo form, except that maxSize caps the selection and isShowGif
        // decides whether GIFs are listed.
        Activity activity = (Activity) context;
        if (LXUtils.applyPermissionCamera(activity)) {
            PhotoPicker.builder()
                    .setPhotoCount(maxSize)  // 照片选择数量
                    .setShowCamera(true)  //第一个按钮是否是照相按钮
                    .setShowGif(isShowGif)  //是否显示Gif
                    .setPreviewEnabled(false)
                    .start(activity, requestCode);
        }
    }

    public void showBigPic(String path, Context context) {
        // A path that StringUtil.isNull flags shows a failure toast, and no preview is opened.
        if (StringUtil.isNull(path)) {
            ToastUtils.toastShort("查看图片失败!");
            return;
        }
        try {
            // The single path is wrapped in a one-item list for the same read-only preview the
            // list overload opens. Any exception thrown while launching is printed and swallowed.
            ArrayList<String> list = new ArrayList<>();
            list.clear();
            list.add(path);
            PhotoPreview.builder().setPhotos(list).setShowDeleteButton(false).start((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBigPic(ArrayList<String> list, Context context) {
        // A null or empty list gets the same failure toast. Otherwise every path goes to the
        // preview unchanged.
        if (list == null || list.size() == 0) {
            ToastUtils.toastShort("查看图片失败!");
            return;
        }
        try {
            PhotoPreview.builder().setPhotos(list).setShowDeleteButton(false).start((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
