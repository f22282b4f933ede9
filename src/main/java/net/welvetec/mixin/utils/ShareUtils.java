/*
 * Runs the app's share flow from one shared instance that holds the request state. Each toShare or
 * toSharePost call stores the activity weakly, along with the source type, media kind and payload,
 * then calls rxPermission. rxPermission calls showDialog. For "screenshot" and "poster",
 * showDialog acts at once on the caller's index. For every other source it shows DialogShare, and
 * each item click is mapped to a friend picker, a platform share, a poster page or a link copy.
 * ShareAction builds the Umeng media from the stored fields, so an entry call must run first.
 * Fields that one entry point does not set keep the values from earlier calls.
 */
package net.welvetec.mixin.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoMedia;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.dialog.DialogShare;
import net.welvetec.mixin.ui.my.info.InfoPosterActivity;
import net.welvetec.mixin.ui.my.other.RelationActivity;

public class ShareUtils {

    private static ShareUtils instance;

    private ShareUtils() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops a thread
     * that waited on the lock from replacing an instance another thread has already built.
     */
    public static ShareUtils get() {
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The activity is held weakly so this long-lived singleton does not keep it reachable.
     * weak.get() can return null once the activity is collected.
     */
    private WeakReference<Activity> weak;
    /**
     * Selects the branch in showDialog and the dialog layout. It is also written into the
     * friend-share JSON by getJsonString.
     */
    private String from_type = "";
    /**
     * Selects the media kind in ShareAction: "h5" sends a web link, "image" sends the url as a
     * picture, and "bitmap" sends the stored bitmaps.
     */
    private String share_type = "";
    private String post_type = "";
    private String url;
    private Callback callback;
    private Bitmap bitmap = null;
    private Bitmap thumb = null;
    /**
     * Supplies title, description and logo for h5 shares, and is the payload sent to
     * RelationActivity. Only toSharePost and the JSON toShare set it.
     */
    private JSONObject object = null;
    private String share_account_id = "";
    /**
     * These arrays are indexed directly by the dialog position or caller index, so their order
     * must match the numbers tested in showDialog. For example, chat position 2 gives
     * normal_platform[2], which is WEIXIN_CIRCLE. Entry 0 (MORE) is never reached, because
     * position 0 opens the friend picker.
     */
    private SHARE_MEDIA[] normal_platform = {SHARE_MEDIA.MORE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS};
    private SHARE_MEDIA[] info_platform = {SHARE_MEDIA.MORE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS};
    /**
     * The caller's index picks from this array. Only indexes 0 to 3 are handled in showDialog.
     */
    private SHARE_MEDIA[] screenshot_platform = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
    private SHARE_MEDIA[] poster_platform = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.LINE};
    private SHARE_MEDIA[] platform = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS};




    /**
     * Link entry point. It does not touch object, so an h5 share takes its title, description and
     * logo from whatever an earlier call left there.
     */
    public void toShare(Activity activity, String from_type,String share_type, String url,Callback callback){
        weak = new WeakReference<>(activity);
        this.from_type = from_type;
        this.share_type = share_type;
        this.url = url;
        this.callback = callback;

        rxPermission(-1);
    }

    /**
     * Bitmap entry point for the screenshot and poster paths. index is the platform slot the
     * caller has already chosen, and no dialog is shown for those sources.
     */
    public void toShare(Activity activity, String from_type,String share_type, Bitmap bitmap,Bitmap thumb,int index,Callback callback){
        weak = new WeakReference<>(activity);
        this.from_type = from_type;
        this.share_type = share_type;
        this.bitmap = bitmap;
        this.thumb = thumb;
        this.callback = callback;

        rxPermission(index);
    }
    /**
     * Fixes the source as "post" and the kind as "h5", then builds object from the post.
     * list.media is dereferenced, so it must be present.
     */
    public void toSharePost(Activity activity,InfoPostsList list,Callback callback){

        weak = new WeakReference<>(activity);
        from_type = "post";
        share_type = "h5";
        this.callback = callback;
        url = list.share_link;
        // This local shadows the field until it is assigned at the end.
        JSONObject object = new JSONObject();
        InfoMedia media = list.media;
        post_type = media.media_type;
        object.put("title", list.nickname);
        object.put("description", list.content);
        // Sharing to a friend (FragmentRelation) sends the post by this id.
        object.put("post_id", list.id);
        // The logo depends on the media type. A video uses its url plus the snapshot suffix, and
        // "pictures" uses the first picture, which needs a non-empty list. Unknown types fall back
        // to the poster's avatar.
        if("video".equals(post_type)){
            object.put("logo", media.video+ Constants.OSS_VIDEO_SNAPSHOT);
        }else if("voice".equals(post_type)){
            object.put("logo", media.url);
        }else if("single_picture".equals(post_type)){
            object.put("logo", media.url);
        }else if("pictures".equals(post_type)){
            object.put("logo", media.pictures.get(0));
        }else{
            object.put("logo", list.avatar);
        }
        this.object = object;
        rxPermission(-1);

    }
    /**
     * JSON entry point. The link comes from the "href" key.
     */
    public void toShare(Activity activity, String from_type,String share_type, JSONObject object,Callback callback){
        weak = new WeakReference<>(activity);
        this.from_type = from_type;
        this.share_type = share_type;
        this.object = object;
        url = JsonUtils.getJsonString(object,"href");
        // share_account_id is refreshed only for "info". Other sources keep the previous value,
        // which is read only by the info layout's poster item.
        if("info".equals(from_type)){
            share_account_id = JsonUtils.getJsonString(object,"share_account_id");
        }
        this.callback = callback;

        rxPermission(-1);
    }


    /**
     * index is -1 for every entry point except the bitmap one, and the dialog path ignores it.
     */
    private void rxPermission(int index) {
        //添加权限申请功能
        if (Build.VERSION.SDK_INT >= 23) {
            if (!LXUtils.applyPermissionShare(weak.get())) {
                return;
            }
            showDialog(weak.get(),index);
        }else{
            showDialog(weak.get(),index);
        }


    }

    private void showDialog(final Activity activity,int index) {
        // Screenshot indexes 0 and 1 need WeChat, and indexes 2 and 3 need QQ. For example, index
        // 3 shares to screenshot_platform[3], which is QZONE, if QQ is installed. Other indexes
        // start no share.
        if ("screenshot".equals(from_type)) {
            //微信、微信朋友圈、QQ、QQ空间、微博
            if(index==0 ||index==1){
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)){
                    ToastUtils.toastShort("请先安装微信");
                }else{
                    ShareAction(screenshot_platform[index]);
                }
            }else if(index==2 || index==3){
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)){
                    ToastUtils.toastShort("请先安装QQ");
                }else{
                    ShareAction(screenshot_platform[index]);
                }
            }

            // The callback receives the index even when the app was missing or no share was
            // started.
            if (callback != null) {
                callback.onCallback(index);
            }
        }else if ("poster".equals(from_type)) {
            //微信、微信朋友圈、QQ、QQ空间、微博、LINE
            if(index==0 ||index==1){
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)){
                    ToastUtils.toastShort("请先安装微信");
                }else{
                    ShareAction(poster_platform[index]);
                }
            }else if(index==2 || index==3){
                if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)){
                    ToastUtils.toastShort("请先安装QQ");
                }else{
                    ShareAction(poster_platform[index]);
                }
            }else if(index==4){//保存图片
                // The save result arrives as an Object and is cast to String for the toast.
                PicUtils.saveBmp2Gallery(weak.get(), bitmap, new PicUtils.Callback() {
                    @Override
                    public void onCallback(Object message) {
                        // The toast is posted to the UI thread, so it shows there whatever thread
                        // the save callback runs on.
                        weak.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(weak.get(), (String)message, Toast.LENGTH_SHORT).show();
                            }

                        });
                    }
                });
            }

            if (callback != null) {
                callback.onCallback(index);
            }
        }else {
            // The dialog hands back a type and a position. The type chooses which mapping below
            // applies, because each layout places its items at different positions.
            final DialogShare dialog = new DialogShare(activity, from_type, new DialogShare.OnInterfaceListener() {
                @Override
                public void onItemClick(String type, int position) {

                    if("chat".equals(type) || "post".equals(type)){
                        // Position 0 opens RelationActivity in friend mode with the JSON built by
                        // getJsonString, so object must be set for chat and post shares.
                        if (position == 0) {
                            Intent intent = new Intent(activity, RelationActivity.class);
                            intent.putExtra("type", "friend");
                            intent.putExtra("source", "share");
                            intent.putExtra("data", getJsonString());
                            activity.startActivity(intent);
                        } else if (position == 1 || position == 2) {
                            //微信好友、微信朋友圈
                            if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)){
                                ToastUtils.toastShort("请先安装微信");
                            }else{
                                ShareAction(normal_platform[position]);
                            }
                        } else if (position == 3 || position == 4) {
                            //QQ好友、QQ空间
                            if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)){
                                ToastUtils.toastShort("请先安装QQ");
                            }else{
                                ShareAction(normal_platform[position]);
                            }
                        } else if (position == 5) {
                            //复制链接
                            ClipboardUtils.get().clearClipboard(activity);
                            ClipboardUtils.get().copy(activity, url);
                        }
                    }else if("info".equals(type)){
                        if (position == 0) {
                            Intent intent = new Intent(activity, RelationActivity.class);
                            intent.putExtra("type", "friend");
                            intent.putExtra("source", "share");
                            intent.putExtra("data", getJsonString());
                            activity.startActivity(intent);
                        } else if (position == 1 || position == 2) {
                            //微信好友、微信朋友圈
                            if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)){
                                ToastUtils.toastShort("请先安装微信");
                            }else{
                                ShareAction(info_platform[position]);
                            }
                        } else if (position == 3 || position == 4) {
                            //QQ好友、QQ空间
                            if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)){
                                ToastUtils.toastShort("请先安装QQ");
                            }else{
                                ShareAction(info_platform[position]);
                            }
                        }else if (position == 5) {
                            // Opens the poster page for the account taken from the JSON entry's
                            // share_account_id.
                            Intent intent = new Intent(activity, InfoPosterActivity.class);
                            intent.putExtra("account_id", share_account_id);
                            activity.startActivity(intent);
                        } else if (position == 6) {
                            //复制链接
                            ClipboardUtils.get().clearClipboard(activity);
                            ClipboardUtils.get().copy(activity, url);
                        }
                    }else{
                        if (position == 0 || position == 1) {
                            //微信好友、微信朋友圈
                            if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)){
                                ToastUtils.toastShort("请先安装微信");
                            }else{
                                ShareAction(platform[position]);
                            }
                        } else if (position == 2 || position == 3) {
                            //QQ好友、QQ空间
                            if(!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)){
                                ToastUtils.toastShort("请先安装QQ");
                            }else{
                                ShareAction(platform[position]);
                            }
                        } else if (position == 4) {
                            //复制链接
                            ClipboardUtils.get().clearClipboard(activity);
                            ClipboardUtils.get().copy(activity, url);
                        }
                    }



                    // Runs after every item click with the position, whether or not a share
                    // actually started.
                    if (callback != null) {
                        callback.onCallback(position);
                    }
                }
            });
            dialog.show();
        }

    }

    /**
     * Adds "type" and "from_type" to the stored object itself, so these keys stay in it for later
     * shares that reuse it.
     */
    private String getJsonString() {
        object.put("type", "friend");
        object.put("from_type", from_type);
        return object.toString();
    }

    /**
     * Every callback is empty, so share start, success, failure and cancel never reach Callback.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * For screenshot and poster the argument is the boxed index, and in the dialog it is the
     * clicked position.
     */
    public interface Callback {
        void onCallback(Object message);
    }

    /**
     * Reads url, object, bitmap, thumb and the activity from the fields the last entry call left.
     * A share_type other than "h5", "image" or "bitmap" does nothing.
     */
    public void ShareAction(SHARE_MEDIA platform) {
        if ("h5".equals(share_type)) {
            UMWeb web = new UMWeb(url);
            String title = JsonUtils.getJsonString(object, "title");
            String description = JsonUtils.getJsonString(object, "description");
            String logo = JsonUtils.getJsonString(object, "logo");
            // Uses the logo url as the thumbnail. When the logo is empty, the app launcher icon is
            // used instead.
            if (StringUtil.isNotNull(logo)) {
                UMImage image = new UMImage(weak.get(), logo);
                image.compressFormat = Bitmap.CompressFormat.PNG;
                web.setThumb(image);  //缩略图
            } else {
                UMImage image = new UMImage(weak.get(), R.mipmap.ic_launcher);
                image.compressFormat = Bitmap.CompressFormat.PNG;
                web.setThumb(image);  //缩略图
            }
            // For posts sent to WEIXIN_CIRCLE or QZONE, the title is the post text and the
            // description is a single space. Every other platform and source gets the nickname or
            // title as the title and the text as the description.
            if("post".equals(from_type)){
                if(platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.QZONE){
                    web.setTitle(description);//标题
                    web.setDescription(" "); //描述
                }else{
                    web.setTitle(title);//标题
                    web.setDescription(description); //描述
                }
            }else{
                web.setTitle(title);//标题
                web.setDescription(description); //描述
            }
            new ShareAction(weak.get())
                    .setPlatform(platform)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .share();
        } else if ("image".equals(share_type)) {
            // The stored url is used as the picture source here, not as a page link.
            UMImage image = new UMImage(weak.get(), url);
            image.compressFormat = Bitmap.CompressFormat.PNG;
            new ShareAction(weak.get())
                    .setPlatform(platform)
                    .withMedia(image)
                    .setCallback(shareListener)
                    .share();
        } else if ("bitmap".equals(share_type)) {
            // Sends the full bitmap with the separate thumb bitmap as its preview. Both come from
            // the bitmap toShare entry point.
            UMImage image = new UMImage(weak.get(), bitmap);
            image.setThumb(new UMImage(weak.get(), thumb));
            image.compressFormat = Bitmap.CompressFormat.PNG;
            new ShareAction(weak.get())
                    .setPlatform(platform)
                    .withMedia(image)
                    .setCallback(shareListener)
                    .share();
        }
    }



}
