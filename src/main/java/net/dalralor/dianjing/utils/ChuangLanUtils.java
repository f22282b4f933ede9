/*
 * Wraps the OneKeyLoginManager SDK for a phone-number one-key login or bind page. A single lazily
 * created instance, reached through get(), offers two builders that return a ShanYanUIConfig for
 * the login layout or the bind layout. openClActivity opens the authorization page and turns the
 * SDK's open-status and click callbacks into OnGetClTokenListener calls. closeClActivity dismisses
 * the page. The instance has no fields of its own, and each config build inflates fresh views and
 * loads fresh drawables from the given Context.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.ui.my.login.AbScreenUtils;

public class ChuangLanUtils {

    /**
     * Set by the first get() call and returned unchanged by every later call.
     */
    private static ChuangLanUtils instance;

    private ChuangLanUtils() {}

    /**
     * The first null check runs without locking so later calls skip the monitor. The second check
     * inside the class lock stops two threads racing on the first call from each storing a new
     * instance.
     */
    public static ChuangLanUtils get() {
        if (instance == null) {
            synchronized (ChuangLanUtils.class) {
                if (instance == null) {
                    instance = new ChuangLanUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Closes the SDK's authorization activity. openClActivity calls it after a 1031 open failure,
     * and the custom views' click handlers close the page the same way by calling the manager
     * directly.
     */
    public void closeClActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * @des 打开一键登录的授权页面
     */
    public void openClActivity(boolean hideToast, String type, final OnGetClTokenListener listener) {

        // Opens the authorization page with two callbacks: the first reports whether the page
        // opened, the second reports what the user did on it. hideToast only suppresses the
        // failure toast, and type picks its wording. Any type other than "login" or "bind" shows
        // no toast. listener may be null, in which case results are only logged.
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {

            //OpenLoginAuthListener为拉起授权页的回调结果
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Code 1000 means the page opened. Any other code is a failure and goes on to the
                // toast and the 1031 check below.
                if (1000 == code) {
                    Log.d("tag", "拉起授权页成功：" + " _code==" + code + "   _result==" + result);
                } else {
                    Log.d("tag", "拉起授权页失败：" + " _code==" + code + "   _result==" + result);
                    // With hideToast false and type "bind", a failed open shows the bind wording.
                    // With hideToast true nothing is shown, whatever the type.
                    if (!hideToast) {
                        if ("login".equals(type)) {
                            ToastUtils.toastShort("一键登录失败，您可以尝试其他方式登录");
                        }else if ("bind".equals(type)) {
                            ToastUtils.toastShort("一键绑定失败，您可以尝试其他方式绑定");
                        }
                    }
                    // Only code 1031 also closes the auth activity. The close is wrapped so an
                    // exception from the SDK is printed instead of escaping the callback.
                    if (code == 1031) {
                        try {
                            closeClActivity();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }, new OneKeyLoginListener() {

            //OneKeyLoginListener为授权页点击事件的监听
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                //返回码为1011时用户点击授权页返回按钮,返回码为1000时用户点击授权页登录按钮成功获取token,其余为失败。
                if (1011 == code) {
                    // Code 1011 is the user pressing the page's back button. It is forwarded as
                    // goBack(), and the page is not closed here.
                    if (listener != null) {
                        listener.goBack();
                    }
                    Log.d("tag", "用户点击授权页返回：" + " _code==" + code + "   _result==" + result);
                } else if (1000 == code) {
                    Log.d("tag", "用户点击登录获取token成功：" + " _code==" + code + "   _result==" + result);
                    //当点击登录按钮返回码为 1000 的时候去手动隐藏授权页 loading
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    // For code 1000 the loading view has just been hidden by hand. The token is
                    // read from the "token" field of the JSON text in result and passed to
                    // getSuccess. The page stays open, so the caller decides when to close it, for
                    // example through closeClActivity.
                    String token = JsonUtils.getJsonString(JsonUtils.parseJsonObject(result), "token");
                    if (listener != null) {
                        listener.getSuccess(token);
                    }

                } else {
                    OnGetClTokenListener listener1 = listener;
                    // Any code other than 1011 or 1000 is only logged, and the listener gets no
                    // call for it.
                    Log.d("tag", "用户点击登录获取token失败：" + " _code==" + code + "   _result==" + result);
                }
            }
        });
    }


    /**
     * 获取登录的配置
     */
    public ShanYanUIConfig getCJLoginConfig(Context context) {
        //应用的主题色
        int themColor = R.color.color_red;
        // Reference height that the screen height is measured against. Only the part of the screen
        // above this value shifts the layout.
        int height = 411;
        int bottomAdd = 0;//因为登陆按钮与号码间的空间过大，用这个属性参数将控件向上移动
        int screenHeight = AbScreenUtils.getScreenHeight(context, true);//取屏幕物理高度
        // 号码栏距底部的基础偏移量
        int setNumFieldOffsetY = 214;
        // Two thirds of the screen height beyond 411, in integer arithmetic with the
        // multiplication done before the division. For a screen height of 731: (731 - 411) * 2 / 3
        // = 640 / 3 = 213. A screen shorter than 411 gives a negative value, which lowers every
        // bottom offset derived from it.
        bottomAdd = (screenHeight - height) * 2 / 3;

        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_bg_btn);
        //返回按钮的图片
        Drawable drawableBack = context.getResources().getDrawable(R.mipmap.ic_action_left);
        //未选中的图片
        Drawable drawable1 = context.getResources().getDrawable(R.drawable.ic_checked_not_pading);
        //选中的图片
        Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_checked_red_pading);

        // Custom loading overlay passed to setLoadingView. It fills the parent and starts GONE,
        // and openClActivity hides it again through setLoadingVisibility(false) when a token
        // arrives.
        RelativeLayout loadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        loadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(View.GONE);

        RelativeLayout otherLoginView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_item, null);
        RelativeLayout.LayoutParams layoutParamsOtherLogin = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin follows the same shift as the number field. With bottomAdd 213 the
        // view sits dp2px(307) above the bottom, centered horizontally.
        layoutParamsOtherLogin.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, bottomAdd + 94));
        layoutParamsOtherLogin.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsOtherLogin.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherLoginView.setLayoutParams(layoutParamsOtherLogin);

        // Tapping this text closes the auth page through the manager. The inflated layout must
        // hold a TextView with this id, otherwise setOnClickListener is called on null.
        TextView shanyan_dmeo_title  = (TextView) otherLoginView.findViewById(R.id.shanyan_dmeo_title);
        shanyan_dmeo_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
        // The number field, logo, login button and privacy text are all placed by bottom offsets
        // built from 214 and bottomAdd, so they move together with screen height. With bottomAdd
        // 213: number field 427, logo 521 (94 above the field), button 331 (96 below it), privacy
        // text 213. The back arrow is hidden unless TouristUtils reports a visitor, and the
        // privacy state is passed as false.
        ShanYanUIConfig build = new ShanYanUIConfig.Builder()
                //界面弹出动画[进入动画，退出动画]
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                //设置导航栏颜色
                .setNavColor(context.getResources().getColor(R.color.white))
                //设置标题
                .setNavText("")
                //返回图标宽
                .setNavReturnBtnWidth(15)
                //返回图标高
                .setNavReturnBtnHeight(15)
                //返回图标X偏移量
                .setNavReturnBtnOffsetX(8)
                //设置返回图标
                .setNavReturnImgPath(drawableBack)
                //设置隐藏导航栏返回按钮
                .setNavReturnImgHidden(!TouristUtils.get().isVisitor)
                .setLogoHidden(true)
                .setDialogDimAmount(0.0f)
                //isFullScreen 是否全屏显示
                .setFullScreen(false)
                //canStatusBarVisible 状态栏是否显示
                .setStatusBarHidden(false)
                //设置logo图标
                .setLogoImgPath(context.getResources().getDrawable(R.mipmap.ic_login))
                //设置logo宽度
                .setLogoWidth(205)
                //设置logo高度
                .setLogoHeight(103)
                .setLogoOffsetBottomY(setNumFieldOffsetY + bottomAdd + 94)
                .setLogoHidden(false)
                //设置号码颜色
                .setNumberColor(context.getResources().getColor(R.color.color1))
                .setNumFieldOffsetBottomY(setNumFieldOffsetY + bottomAdd)
                //设置号码字体大小
                .setNumberSize(24)
                //设置号码栏高度
                .setNumFieldHeight(50)
                //设置号码栏宽度
                .setNumFieldWidth(AbScreenUtils.getScreenWidth(context, true))
                //设置号码框X偏移量
                .setNumFieldOffsetX(0)
                //设置登录按钮文字
                .setLogBtnText("本机号码一键登录\n")
                //设置登录按钮文字颜色
                .setLogBtnTextColor(context.getResources().getColor(R.color.white))
                // 设置一键登录按钮背景图片
                .setLogBtnImgPath(drawable)
                //设置登录按钮文字大小
                .setLogBtnTextSize(15)
                //设置登录按钮的高度
                .setLogBtnHeight(62)
                // 设置登录按钮距底部的偏移量
                .setLogBtnOffsetBottomY(setNumFieldOffsetY + bottomAdd - 96)
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context, true) - 130)
                // 设置服务条款一信息
                .setAppPrivacyOne("用户协议", WebUrl.H5_USER_PROTOCOL)
                // 设置服务条款二信息
                .setAppPrivacyTwo("隐私条款", WebUrl.H5_USER_DISCLAIMER)
                //协议文字标签颜色
                .setAppPrivacyColor(context.getResources().getColor(R.color.color3), context.getResources().getColor(themColor))
                //隐私条款前后的文字
                .setPrivacyText("阅读并同意", "和", "、", "、", "")
                .setPrivacyOffsetBottomY(bottomAdd)
                .setPrivacyState(false)
                //协议文字字体大小
                .setPrivacyTextSize(11)
                //未选中时图标
                .setUncheckedImgPath(drawable1)
                //选中时图标
                .setCheckedImgPath(drawable2)
                .setCheckBoxWH(18, 18)
                .setCheckBoxMargin(0, 0, 0, 15)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(context.getResources().getColor(R.color.white))
                .setLoadingView(loadingView)
                .addCustomView(otherLoginView, false, false, null)
                .build();
        // Each call builds a new config with newly inflated views, so two calls never share view
        // objects.
        return build;

    }

    /**
     * 获取绑定的配置
     */
    public ShanYanUIConfig getCJBindConfig(Context context) {
        //应用的主题色
        int themColor = R.color.color_red;

        // Unlike the login config, the bind layout uses fixed offsets with no screen-height
        // adjustment. It has a titled nav bar whose back arrow is always shown, and it sets no
        // service-term links.
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_bg_btn);
        //返回按钮的图片
        Drawable drawableBack = context.getResources().getDrawable(R.mipmap.ic_action_left);
        //未选中的图片
        Drawable drawable1 = context.getResources().getDrawable(R.drawable.ic_checked_not_pading);
        //选中的图片
        Drawable drawable2 = context.getResources().getDrawable(R.drawable.ic_checked_red_pading);

        // Same full-size, initially hidden loading overlay as in the login config, inflated anew
        // for this config.
        RelativeLayout loadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        loadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(View.GONE);

        RelativeLayout bindToastView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_bind_toast, null);
        RelativeLayout.LayoutParams layoutParamsBindToast = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bind notice is pinned near the top, centered and dp2px(176) below the parent's top
        // edge.
        layoutParamsBindToast.setMargins(0, AbScreenUtils.dp2px(context, 176), 0, 0);
        layoutParamsBindToast.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsBindToast.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bindToastView.setLayoutParams(layoutParamsBindToast);

        RelativeLayout otherBindView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_bind, null);
        RelativeLayout.LayoutParams layoutParamsOtherBind = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Fixed bottom margin of dp2px(139), centered. Unlike the login layout's extra view, it
        // does not move with screen height.
        layoutParamsOtherBind.setMargins(0, 0, 0, AbScreenUtils.dp2px(context, 139));
        layoutParamsOtherBind.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsOtherBind.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherBindView.setLayoutParams(layoutParamsOtherBind);

        // As in the login config, tapping this text only closes the auth page. The layout needs a
        // TextView with id tv_bind_mobile.
        TextView tvOtherBind  = (TextView) otherBindView.findViewById(R.id.tv_bind_mobile);
        tvOtherBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
        // Fixed placements: number field 302 from the bottom, button 226, privacy text 183, and
        // logo 40 from the top. The two custom views are added in order, bind notice first, then
        // the alternative-bind link.
        ShanYanUIConfig build = new ShanYanUIConfig.Builder()
                //界面弹出动画[进入动画，退出动画]
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                //设置标题
                .setNavText("绑定手机号")
                //设置标题字体颜色
                .setNavTextColor(context.getResources().getColor(R.color.color1))
                .setNavTextSize(17)
                //设置导航栏颜色
                .setNavColor(context.getResources().getColor(R.color.white))
                //返回图标宽
                .setNavReturnBtnWidth(15)
                //返回图标高
                .setNavReturnBtnHeight(15)
                //返回图标X偏移量
                .setNavReturnBtnOffsetX(8)
                //设置返回图标
                .setNavReturnImgPath(drawableBack)
                //设置隐藏导航栏返回按钮
                .setNavReturnImgHidden(false)
                .setLogoHidden(true)
                .setDialogDimAmount(0.0f)
                //isFullScreen 是否全屏显示
                .setFullScreen(false)
                //canStatusBarVisible 状态栏是否显示
                .setStatusBarHidden(false)
                //设置logo图标
                .setLogoImgPath(context.getResources().getDrawable(R.mipmap.ic_bind_phone))
                //设置logo宽度
                .setLogoWidth(129)
                //设置logo高度
                .setLogoHeight(116)
                //logo的Y偏移量
                .setLogoOffsetY(40)
                .setLogoHidden(false)
                //设置号码颜色
                .setNumberColor(context.getResources().getColor(R.color.color1))
                .setNumFieldOffsetBottomY(302)
                //设置号码字体大小
                .setNumberSize(24)
                //设置号码栏高度
                .setNumFieldHeight(50)
                //设置号码栏宽度
                .setNumFieldWidth(AbScreenUtils.getScreenWidth(context, true))
                //设置号码框X偏移量
                .setNumFieldOffsetX(0)
                //设置绑定按钮文字
                .setLogBtnText("本机号码一键绑定\n")
                //设置绑定按钮文字颜色
                .setLogBtnTextColor(context.getResources().getColor(R.color.white))
                // 设置一键绑定按钮背景图片
                .setLogBtnImgPath(drawable)
                //设置绑定按钮文字大小
                .setLogBtnTextSize(15)
                //设置绑定按钮的高度
                .setLogBtnHeight(62)
                // 设置绑定按钮距底部的偏移量
                .setLogBtnOffsetBottomY(226)
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context, true) - 130)
                //协议文字标签颜色
                .setAppPrivacyColor(context.getResources().getColor(R.color.color3), context.getResources().getColor(themColor))
                //隐私条款前后的文字
                .setPrivacyText("阅读并同意", "", "", "、", "")
                .setPrivacyOffsetBottomY(183)
                .setPrivacyState(false)
                //协议文字字体大小
                .setPrivacyTextSize(11)
                //未选中时图标
                .setUncheckedImgPath(drawable1)
                //选中时图标
                .setCheckedImgPath(drawable2)
                .setCheckBoxWH(18, 18)
                .setCheckBoxMargin(0, 0, 5, 0)
                .setSloganHidden(true)
                .setShanYanSloganTextColor(context.getResources().getColor(R.color.white))
                .setLoadingView(loadingView)
                .addCustomView(bindToastView, false, false, null)
                .addCustomView(otherBindView, false, false, null)
                .build();
        return build;

    }

    /**
     * @des 一键登录结果的回调接口
     */
    public interface OnGetClTokenListener {

        /**
         * Called from the SDK click callback with the string read from the result JSON's "token"
         * field, while the auth page is still open.
         */
        void getSuccess(String token);

        /**
         * Called when the user presses the auth page's back button, code 1011.
         */
        void goBack();

    }

    public interface OnOpenLoginActivityListener {
        void openSuccess();

        void openFail();
    }

}
