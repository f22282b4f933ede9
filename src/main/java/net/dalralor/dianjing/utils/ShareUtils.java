/*
 * Runs the app's share flow through the Umeng social SDK from one lazily created singleton. Each
 * toShare overload stores its arguments in instance fields and then calls rxPermission. On API 23
 * and up, rxPermission only goes on if the share permission check passes. showDialog then acts on
 * the stored from_type. "screenshot" and "poster" act at once on a position the caller supplies.
 * Every other value opens DialogShare and acts on the item the user clicks. ShareAction builds
 * web, URL-image or bitmap media from the stored type. Fields keep their values from earlier calls
 * until an overload overwrites them.
 */
package net.dalralor.dianjing.utils;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.dialog.DialogShare;
import net.dalralor.dianjing.ui.my.info.InfoPosterActivity;
import net.dalralor.dianjing.ui.my.other.RelationActivity;

public class ShareUtils {

    /**
     * The single shared instance, created on first use in get().
     */
    private static ShareUtils instance;

    /**
     * Held weakly so the singleton does not keep a finished Activity alive. Every later step reads
     * the activity back through weak.get().
     */
    private WeakReference<Activity> weak;

    /**
     * from_type picks the flow in showDialog ("screenshot", "poster", "chat", "post", "info", or
     * anything else). type picks the media kind in ShareAction ("h5", "image", "bitmap"). url is
     * the web link or image address, and it is also the text copied by the copy-link items.
     */
    private String from_type, type, url;

    /**
     * bitmap and thumb are read only when type is "bitmap" and when a poster is saved to the
     * gallery. Only the bitmap overload sets them.
     */
    private Bitmap bitmap = null, thumb = null;
    /**
     * Source of the h5 title, description and logo, and of the friend-share payload. Only the
     * JSONObject overload sets it.
     */
    private JSONObject object = null;
    /**
     * Filled only when the JSONObject overload is called with from_type "info". It is passed to
     * the poster screen.
     */
    private String share_account_id = "";

    /**
     * Receives the selected position once a choice has been handled, not when the third-party
     * share finishes.
     */
    private Callback callback;

    /**
     * Each platform array is indexed directly by the click position, so its order must match the
     * item order of the matching layout. In the chat/post layout, position 0 opens the in-app
     * friend list, so index 0 holds a filler entry. Position 1 then maps to WEIXIN and position 5
     * to SINA.
     */
    private SHARE_MEDIA[] normal_platform = {SHARE_MEDIA.MORE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS};
    /**
     * Used for "info". It has the same order as the chat/post array for positions 0 to 5, while
     * positions 6 and 7 are handled without a platform.
     */
    private SHARE_MEDIA[] info_platform = {SHARE_MEDIA.MORE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS};
    /**
     * Used for "screenshot", where positions 0 to 4 map straight onto these entries.
     */
    private SHARE_MEDIA[] screenshot_platform = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
    /**
     * Used for "poster". Positions 0 to 4 share through these entries, and position 5 saves the
     * poster to the gallery instead.
     */
    private SHARE_MEDIA[] poster_platform = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.LINE};
    /**
     * Used by the default dialog, which has no friend item, so position 0 is already WeChat.
     * Position 5 copies the link.
     */
    private SHARE_MEDIA[] platform = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS};

    /**
     * 单例模式
     */
    private ShareUtils() {
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static ShareUtils get() {
        if (instance == null) {
            // 添加同步锁
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Passes -1 as the position. In the screenshot and poster flows no case matches -1, so nothing
     * is shared and the callback receives -1. Other flows ignore it because the dialog supplies
     * its own position.
     */
    public void toShare(Activity activity, String from_type, String type, String url, Callback callback) {
        this.weak = new WeakReference<>(activity);

        this.from_type = from_type;
        this.type = type;
        this.url = url;

        this.callback = callback;

        rxPermission(-1);
    }

    /**
     * Used when the caller already knows the target, as in the screenshot and poster flows, which
     * never show a dialog.
     */
    public void toShare(Activity activity, String from_type, String type, String url, int position, Callback callback) {
        this.weak = new WeakReference<>(activity);

        this.from_type = from_type;
        this.type = type;
        this.url = url;

        this.callback = callback;

        rxPermission(position);
    }

    /**
     * Bitmap variant. url and object are left as earlier calls set them, so use it with type
     * "bitmap", which reads neither.
     */
    public void toShare(Activity activity, String from_type, String type, Bitmap bitmap, Bitmap thumb, int position, Callback callback) {
        this.weak = new WeakReference<>(activity);

        this.from_type = from_type;
        this.type = type;
        this.bitmap = bitmap;
        this.thumb = thumb;

        this.callback = callback;

        rxPermission(position);
    }

    /**
     * Takes the link from the object's "href" key. It reads share_account_id only for "info";
     * otherwise the value from an earlier call stays.
     */
    public void toShare(Activity activity, String from_type, String type, JSONObject object, Callback callback) {
        this.weak = new WeakReference<>(activity);

        this.from_type = from_type;
        this.type = type;
        this.object = object;
        this.url = JsonUtils.getJsonString(object, "href");

        if ("info".equals(from_type))
            share_account_id = JsonUtils.getJsonString(object, "share_account_id");

        this.callback = callback;

        rxPermission(-1);
    }

    /**
     * From API 23 on, permissions are granted at run time. If LXUtils.applyPermissionShare returns
     * false, nothing is shown and the callback does not fire. Below 23 the flow goes straight on.
     */
    private void rxPermission(int position) {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean permission = LXUtils.applyPermissionShare(weak.get());
            if (permission)
                showDialog(weak.get(), position);
        } else {
            showDialog(weak.get(), position);
        }
    }

    /**
     * show dialog
     *
     * @param activity
     */
    private void showDialog(final Activity activity, int position) {
        Logs.e("type = " + type + ", position = " + position);
        // Screenshot and poster shares bypass the dialog and use the position given by the caller.
        if ("screenshot".equals(from_type)) {
            switch (position) {
                case 0:
                case 1:
                    // Each pair of positions targets one app (WeChat chat and Moments, QQ and
                    // Qzone). The app's install state is checked first, and a toast is shown
                    // instead of sharing if it is missing.
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                        ToastUtils.toastShort("请先安装微信");
                    } else {
                        ShareAction(screenshot_platform[position]);
                    }
                    break;
                case 2:
                case 3:
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                        ToastUtils.toastShort("请先安装QQ");
                    } else {
                        ShareAction(screenshot_platform[position]);
                    }
                    break;
                case 4:
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                        ToastUtils.toastShort("请先安装新浪微博");
                    } else {
                        ShareAction(screenshot_platform[position]);
                    }
                    break;
            }
            // Fires whether or not a share was launched, for example after the "not installed"
            // toast or for an unmatched position.
            if (callback != null)
                callback.onCallback(position);
        } else if ("poster".equals(from_type)) {
            switch (position) {
                case 0:
                case 1:
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                        ToastUtils.toastShort("请先安装微信");
                    } else {
                        ShareAction(poster_platform[position]);
                    }
                    break;
                case 2:
                case 3:
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                        ToastUtils.toastShort("请先安装QQ");
                    } else {
                        ShareAction(poster_platform[position]);
                    }
                    break;
                case 4:
                    if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                        ToastUtils.toastShort("请先安装新浪微博");
                    } else {
                        ShareAction(poster_platform[position]);
                    }
                    break;
                case 5:
                    // 将海报保存到相册
                    PicUtils.saveBmp2Gallery(weak.get(), bitmap, new PicUtils.Callback() {
                        @Override
                        public void onCallback(Object message) {
                            weak.get().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(weak.get(), (String) message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    break;
            }
            if (callback != null)
                callback.onCallback(position);
        } else {
            // All other from_type values use the dialog. Its listener gets from_type back together
            // with the clicked position, and that from_type is the one the branches below test.
            final DialogShare dialog = new DialogShare(activity, from_type, new DialogShare.OnInterfaceListener() {
                @Override
                public void onItemClick(String from_type, int position) {
                    Logs.e("onItemClick from_type = " + from_type);
                    // Chat and post layout: 0 is an in-app friend, 1 to 5 are platforms, and 6
                    // copies the link.
                    if ("chat".equals(from_type) || "post".equals(from_type)) {
                        switch (position) {
                            case 0:
                                // 好友
                                Intent intent = new Intent(activity, RelationActivity.class);
                                intent.putExtra("type", "friend");
                                intent.putExtra("source", "share");
                                intent.putExtra("data", getJsonString());
                                activity.startActivity(intent);
                                break;
                            case 1:
                            case 2:
                                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                    ToastUtils.toastShort("请先安装微信");
                                } else {
                                    ShareAction(normal_platform[position]);
                                }
                                break;
                            case 3:
                            case 4:
                                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                                    ToastUtils.toastShort("请先安装QQ");
                                } else {
                                    ShareAction(normal_platform[position]);
                                }
                                break;
                            case 5:
                                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                                    ToastUtils.toastShort("请先安装新浪微博");
                                } else {
                                    ShareAction(normal_platform[position]);
                                }
                                break;
                            case 6:
                                // 复制链接
                                ClipboardUtils.get().clearClipboard(activity);
                                ClipboardUtils.get().copy(activity, url);
                                break;
                        }
                    } else if ("info".equals(from_type)) {
                        switch (position) {
                            case 0:
                                // 好友
                                Intent intent = new Intent(activity, RelationActivity.class);
                                intent.putExtra("type", "friend");
                                intent.putExtra("source", "share");
                                intent.putExtra("data", getJsonString());
                                activity.startActivity(intent);
                                break;
                            case 1:
                            case 2:
                                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                    ToastUtils.toastShort("请先安装微信");
                                } else {
                                    ShareAction(info_platform[position]);
                                }
                                break;
                            case 3:
                            case 4:
                                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                                    ToastUtils.toastShort("请先安装QQ");
                                } else {
                                    ShareAction(info_platform[position]);
                                }
                                break;
                            case 5:
                                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                                    ToastUtils.toastShort("请先安装新浪微博");
                                } else {
                                    ShareAction(info_platform[position]);
                                }
                                break;
                            case 6:
                                Intent share = new Intent(activity, InfoPosterActivity.class);
                                share.putExtra("account_id", share_account_id);
                                activity.startActivity(share);
                                break;
                            case 7:
                                // 复制链接
                                ClipboardUtils.get().clearClipboard(activity);
                                ClipboardUtils.get().copy(activity, url);
                                break;
                        }
                    } else {
                        // The default layout has no friend item, so every index sits one lower
                        // than in chat/post: 0 and 1 are WeChat, 4 is Weibo and 5 copies the link.
                        switch (position) {
                            case 0:
                            case 1:
                                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                    ToastUtils.toastShort("请先安装微信");
                                } else {
                                    ShareAction(platform[position]);
                                }
                                break;
                            case 2:
                            case 3:
                                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
                                    ToastUtils.toastShort("请先安装QQ");
                                } else {
                                    ShareAction(platform[position]);
                                }
                                break;
                            case 4:
                                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                                    ToastUtils.toastShort("请先安装新浪微博");
                                } else {
                                    ShareAction(platform[position]);
                                }
                                break;
                            case 5:
                                // 复制链接
                                ClipboardUtils.get().clearClipboard(activity);
                                ClipboardUtils.get().copy(activity, url);
                                break;
                        }
                    }
                    // Reports the clicked position after its action has been started, whatever
                    // that action was.
                    if (callback != null)
                        callback.onCallback(position);
                }
            });
            dialog.show();
        }
    }

    /**
     * Adds "type" = "friend" and the current from_type to the shared object in place. Later reads
     * of object, such as an h5 share, see these keys.
     */
    private String getJsonString() {
        object.put("type", "friend");
        object.put("from_type", from_type);
        return object.toString();
    }

    /**
     * 到第三方应用
     *
     * @param platform
     */
    public void ShareAction(SHARE_MEDIA platform) {
        if ("h5".equals(type)) {
            UMWeb web = new UMWeb(url);
            String title = JsonUtils.getJsonString(object, "title");
            String description = JsonUtils.getJsonString(object, "description");
            String logo = JsonUtils.getJsonString(object, "logo");
            // With no logo, the app launcher icon is used as the web card thumbnail.
            if (StringUtil.isNotNull(logo)) {
                UMImage image = new UMImage(weak.get(), logo);
                image.compressFormat = Bitmap.CompressFormat.PNG;
                web.setThumb(image);
            } else {
                UMImage image = new UMImage(weak.get(), R.mipmap.ic_launcher);
                image.compressFormat = Bitmap.CompressFormat.PNG;
                web.setThumb(image);
            }
            web.setTitle(title);//标题
            web.setDescription(description);//描述
            new ShareAction(weak.get()).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
        } else if ("image".equals(type)) {
            UMImage image = new UMImage(weak.get(), url);
            image.compressFormat = Bitmap.CompressFormat.PNG;
            new ShareAction(weak.get()).setPlatform(platform).withMedia(image).setCallback(shareListener).share();
        } else if ("bitmap".equals(type)) {
            UMImage image = new UMImage(weak.get(), bitmap);
            image.setThumb(new UMImage(weak.get(), thumb));
            image.compressFormat = Bitmap.CompressFormat.PNG;
            new ShareAction(weak.get()).setPlatform(platform).withMedia(image).setCallback(shareListener).share();
        }
    }

    /**
     * All four callbacks are empty, so the result of a third-party share is never reported to the
     * caller's Callback.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
        }
    };

    /**
     * From this class the message is the clicked or supplied position, boxed to an Integer.
     */
    public interface Callback {
        void onCallback(Object message);
    }
}
