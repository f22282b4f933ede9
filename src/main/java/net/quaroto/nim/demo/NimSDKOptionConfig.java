/*
 * Builds the SDKOptions the NIM SDK is started with and provides a helper that picks a cache
 * directory. getSDKOptions first sets up the status-bar notification config, then fills storage,
 * thumbnail and read-ack options, the user info provider and the notifier customisation, and
 * finally lets PrivatizationConfig override the app key and server addresses. The notification
 * config is built fresh, cached in DemoCache, merged with any config saved in UserPreferences and
 * written back there. Several steps read their context from DemoCache rather than from the passed
 * Context, so DemoCache must hold a context before these methods run.
 */
package net.quaroto.nim.demo;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.IOException;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.ui.start.ImTransitionActivity;
import net.quaroto.nim.demo.config.preference.UserPreferences;

/**
 * @usage sdk初始化通用配置类
 */
public class NimSDKOptionConfig {

	/**
	 * 配置 APP 保存文件以及日志的目录
	 */
	public static String getAppCacheDir(Context context) {
		// Stays null if the external cache directory is unavailable or resolving its canonical
		// path fails, and either case triggers the fallback below.
		String storageRootPath = null;

		try {
			// 外部缓存目录可用时使用该目录
			if (context.getExternalCacheDir() != null) {
				// /storage/emulated/0/Android/data/packagename/cache
				storageRootPath = context.getExternalCacheDir().getCanonicalPath();
			}
		} catch (IOException e) {
			// The exception is only logged; storageRootPath is still null here, so the fallback
			// applies.
			e.printStackTrace();
		}

		// 如果获取失败,使用外部存储下以包名命名的目录
		if (TextUtils.isEmpty(storageRootPath)) {
			// /storage/emulated/0/packagename
			storageRootPath = Environment.getExternalStorageDirectory() + "/" + DemoCache.getContext().getPackageName();
		}

		// The fallback takes the package name from DemoCache's context, not from the argument.
		return storageRootPath;
	}

	private static void configServerAddress(SDKOptions options) {
		// 如果配置了私有化的 appKey 和服务器地址, 则覆盖 option 中的配置

		String appKey = PrivatizationConfig.getAppKey();
		// A null or empty app key keeps the appKey already in options, and a null address set
		// keeps the existing serverConfig.
		if (!TextUtils.isEmpty(appKey)) {
			options.appKey = appKey;
		}

		ServerAddresses serverAddresses = PrivatizationConfig.getServerAddresses();
		if (serverAddresses != null) {
			options.serverConfig = serverAddresses;
		}
	}

	/**
	 * Each hook returns null, so no custom text is supplied for notification content, tickers or
	 * revoke tips.
	 */
	private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
		@Override
		public String makeNotifyContent(String nick, IMMessage message) {
			return null;
		}

		@Override
		public String makeTicker(String nick, IMMessage message) {
			return null;
		}

		@Override
		public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
			return null;
		}
	};

	private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
		StatusBarNotificationConfig config = new StatusBarNotificationConfig();
		// 点击通知需要跳转到的界面
		config.notificationEntrance = ImTransitionActivity.class;


		config.notificationSmallIconId = R.drawable.ic_stat_notify_msg;
		config.notificationColor = DemoCache.getContext().getResources().getColor(R.color.color_blue_3a9efb);
		config.notificationFolded = true;

		// 呼吸灯配置
		config.ledARGB = Color.GREEN;
		// With 1000 ms on and 1500 ms off, each LED blink cycle lasts 2.5 s.
		config.ledOnMs = 1000;
		config.ledOffMs = 1500;
		config.showBadge = true;

		// save cache，留做切换账号备用
		DemoCache.setNotificationConfig(config);
		return config;
	}



	private static void initStatusBarNotificationConfig(SDKOptions options) {
		// load 当前的状态栏配置
		StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
		// load 用户的状态栏配置
		StatusBarNotificationConfig userConfig = UserPreferences.getStatusConfig();
		// With no saved user config the fresh one is used as is. Otherwise the user's other saved
		// settings are kept, and only entrance, folding and colour are taken from the current
		// config.
		if (userConfig == null) {
			userConfig = config;
		} else {
			// 用当前配置覆盖跳转界面、折叠方式和通知颜色
			userConfig.notificationEntrance = config.notificationEntrance;
			userConfig.notificationFolded = config.notificationFolded;
			userConfig.notificationColor = config.notificationColor;
		}
		// 保存一下
		UserPreferences.setStatusConfig(userConfig);
		// The merged config is both persisted and given to the SDK, so the next start merges
		// against this saved copy.
		options.statusBarNotificationConfig = userConfig;
	}

	public static SDKOptions getSDKOptions(Context context) {
		SDKOptions options = new SDKOptions();
		// Besides setting the option, this caches the fresh config in DemoCache and writes the
		// merged one to UserPreferences.
		initStatusBarNotificationConfig(options);

		// 配置 APP 保存图片/语音/文件/log等数据的目录
		// If LX_PATH_CACHE is "/a/cache", the SDK root is "/a/cache/nim".
		options.sdkStorageRootPath = Constants.LX_PATH_CACHE + "/nim";

		// 配置数据库加密秘钥
		options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";

		// 配置是否需要预下载附件缩略图
		options.preloadAttach = true;

		// 配置附件缩略图的尺寸大小，表示向服务器请求缩略图文件的大小
		options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

		// 用户信息提供者
		options.userInfoProvider = new NimUserInfoProvider(DemoCache.getContext());

		// 定制通知栏提醒文案
		options.messageNotifierCustomization = messageNotifierCustomization;



		options.sessionReadAck = true;

		options.animatedImageThumbnailEnabled = true;
		options.asyncInitSDK = true;
		options.reducedIM = false;
		options.checkManifestConfig = false;

		// 配置私有化 appKey 和服务器地址
		configServerAddress(options);

		// configServerAddress is the last step, so a privatised app key or server list replaces
		// whatever was set earlier.
		return options;
	}
}
