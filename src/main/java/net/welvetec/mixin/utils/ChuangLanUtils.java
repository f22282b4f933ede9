/*
 * Wraps the login SDK's OneKeyLoginManager behind a lazily created singleton. openClActivity opens
 * the SDK's authorization page and turns the SDK's status codes into calls on an optional
 * OnGetClTokenListener. closeClActivity finishes that page. getCJLoginConfig and getCJBindConfig
 * each build a ShanYanUIConfig for a login page or a phone-binding page. Each config inflates its
 * own loading view, which starts hidden, plus its own custom views. openClActivity hides the SDK
 * loading view again once a login attempt returns.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.login.AbScreenUtils;
import net.welvetec.mixin.ui.my.login.LoginMobileActivity;

public class ChuangLanUtils {

    /**
     * The private constructor leaves get() as the only way to obtain an instance.
     */
    private ChuangLanUtils() {
    }

    private static ChuangLanUtils instance;

    /**
     * Creates the instance on first use only. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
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
     * 关闭页面
     */
    public void closeClActivity(){
        // Finishes the SDK's authorization page. It is called from the 1031 open-failure branch
        // below, and by the custom "other login" and "other bind" views when they are tapped.
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * 拉起授权页
     */
    public void openClActivity(OnGetClTokenListener tokenListener) {
        // Two callbacks are registered. The first reports whether the authorization page could be
        // opened, and the second reports what the user then did on it. tokenListener may be null,
        // so every callback checks it before use.
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // A successful open is only logged. The caller hears nothing until the user acts
                // on the page and the second listener fires.
                if (1000 == code) {
                    Logs.tag("拉起授权页成功： _code==" + code + "   _result==" + result);
                } else {
                    // Any open code other than 1000 is reported as goFail before the extra
                    // handling below.
                    if (null!=tokenListener){
                        tokenListener.goFail();
                    }
                    Logs.tag("拉起授权页失败： _code==" + code + "   _result==" + result);
                    // Code 1031 also tries to finish the page. The try block keeps an exception
                    // from finishAuthActivity inside this callback, where it is only printed.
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
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                // Code 1011 maps to goBack only. getSuccess and goFail are not called for it.
                if (1011 == code) {
                    if (null!=tokenListener){
                        tokenListener.goBack();
                    }
                    Logs.tag("用户点击授权页返回： _code==" + code + "   _result==" + result);
                } else if (1000 == code) {
                    Logs.tag("用户点击登录获取token成功： _code==" + code + "   _result==" + result);
                    // The loading view is hidden before the token is handed on. This way the
                    // listener's work, such as opening another screen, starts with no overlay left
                    // over.
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);

                    // The token is read from the "token" field of the JSON text in result. For
                    // example, a result of {"token":"abc"} passes "abc" to getSuccess.
                    String token = JsonUtils.getJsonString(JsonUtils.parseJsonObject(result), "token");
                    if (null!=tokenListener){
                        tokenListener.getSuccess(token);
                    }
                } else {
                    // Any other login code hides the loading view, is logged, and is passed on as goFail.
                    OnGetClTokenListener listener=tokenListener;
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    Logs.tag("用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                    if (null!=listener){
                        listener.goFail();
                    }
                }
            }
        });
    }
    /**
     * 创蓝登录界面配置
     */
    public ShanYanUIConfig getCJLoginConfig(Context context) {
        AbScreenUtils.getScreenHeight(context, true);

        // These are the login-button background, the back arrow and the two checkbox images, all
        // loaded from this app's resources.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_bg_login);
        Drawable imageDrawable = context.getResources().getDrawable(R.mipmap.ic_back_black);
        Drawable checkedImgPath = context.getResources().getDrawable(R.drawable.ic_checked_not_pading);
        Drawable unCheckedImgPath = context.getResources().getDrawable(R.drawable.ic_checked_red_pading);

        //实例化loadingView
        RelativeLayout loadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        // The loading view fills its parent and starts as GONE. Its visibility is later switched
        // through setLoadingVisibility, as in openClActivity.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(lp);
        loadingView.setVisibility(View.GONE);

        // 自定义授权页其他登录
        RelativeLayout mRlOtherLogin = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_item, null);
        // The "other login" item is centered horizontally and pinned to the top of its parent,
        // with a top margin of 323 dp converted to pixels by AbScreenUtils.dp2px.
        RelativeLayout.LayoutParams mLoginLayoutParams33 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //距离布局顶部的距离
        mLoginLayoutParams33.setMargins(0, AbScreenUtils.dp2px(context, 323), 0, 0);
        mLoginLayoutParams33.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLoginLayoutParams33.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRlOtherLogin.setLayoutParams(mLoginLayoutParams33);
        TextView tv_onther_login = (TextView) mRlOtherLogin.findViewById(R.id.shanyan_dmeo_title);
        // A tap first finishes the authorization page and then starts LoginMobileActivity. The
        // captured context must be able to start activities without FLAG_ACTIVITY_NEW_TASK, as an
        // Activity context can.
        tv_onther_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                context.startActivity(new Intent(context, LoginMobileActivity.class));
            }
        });

        // Widths are derived from AbScreenUtils.getScreenWidth. The number field spans that full
        // value, and the login button is 130 less; for example, 360 gives a 230-wide button. The
        // two privacy links take their URLs from WebUrl. The checkbox is hidden while
        // setPrivacyState is true.
        return new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setNavColor(context.getResources().getColor(R.color.white)) //设置导航栏背景色
                .setNavText("") //设置导航栏标题
                .setNavReturnBtnWidth(7)
                .setNavReturnBtnHeight(15)
                .setNavReturnBtnOffsetX(8)
                .setNavReturnImgPath(imageDrawable)
                .setNavReturnImgHidden(false)
                .setLogoHidden(true)
                .setDialogDimAmount(0f)
                .setFullScreen(false)
                .setStatusBarHidden(false)
                .setLogoImgPath(context.getResources().getDrawable(R.mipmap.ic_login)) //设置logo图片
                .setLogoWidth(150) //设置logo宽高
                .setLogoHeight(61)
                .setLogoOffsetY(65) //设置logo相对导航栏底部偏移量
                .setLogoHidden(false)
                .setNumberColor(context.getResources().getColor(R.color.color_text_1)) //设置手机号码字体颜色
                .setNumFieldOffsetY(213)
                .setNumberSize(22) //设置手机号码字体大小,单位sp
                .setNumFieldHeight(30)
                .setNumFieldWidth(AbScreenUtils.getScreenWidth(context, true))
                .setNumFieldOffsetX(0)
                .setLogBtnText("") //设置登录按钮文字
                .setLogBtnTextColor(context.getResources().getColor(R.color.white)) //设置登录按钮字体颜色
                .setLogBtnImgPath(drawable) //设置登录按钮的背景
                .setLogBtnTextSize(14) //设置登录按钮字体大小,单位sp
                .setLogBtnHeight(64)
                .setLogBtnOffsetY(249)
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context, true) - 130)
                .setAppPrivacyOne("用户协议", WebUrl.H5_USER_PROTOCOL) //编辑协议一的Name和Url
                .setAppPrivacyTwo("隐私条款", WebUrl.H5_USER_DISCLAIMER) //编辑协议二的Name和Url
                .setAppPrivacyColor(context.getResources().getColor(R.color.color_text_2), context.getResources().getColor(R.color.color_text_2)) //编辑协议文字颜色
                .setPrivacyText("登录即同意", "和", "、", "、", "") //编辑协议自定义的文字
                .setPrivacyOffsetY(404) //设置协议栏的偏移量
                .setPrivacyState(true) //设置是否勾选协议栏
                .setPrivacyTextSize(12) //设置协议栏的文字大小
                .setUncheckedImgPath(checkedImgPath) //设置未选中时的checkbox图片
                .setCheckedImgPath(unCheckedImgPath) //设置选中时的勾选图片
                .setPrivacyNameUnderline(true) //设置协议栏自定义文字是否添加下划线
                .setCheckBoxHidden(true)
                .setCheckBoxWH(18, 18)
                .setCheckBoxMargin(0, 0, 0, 15)
                .setSloganHidden(true) //隐藏运营商slogan
                .setShanYanSloganTextColor(context.getResources().getColor(R.color.white))
                .setLoadingView(loadingView)
                .addCustomView(mRlOtherLogin, false, false, null) //添加自定义控件
                .build();
    }

    /**
     * 创蓝绑定手机界面配置
     */
    public ShanYanUIConfig getCJBindConfig(Context context) {
        // These are the same four drawables as in getCJLoginConfig, loaded again for this page.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_bg_login);
        Drawable imageDrawable = context.getResources().getDrawable(R.mipmap.ic_back_black);
        Drawable checkedImgPath = context.getResources().getDrawable(R.drawable.ic_checked_not_pading);
        Drawable unCheckedImgPath = context.getResources().getDrawable(R.drawable.ic_checked_red_pading);

        //实例化loadingView
        RelativeLayout loadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        // The loading view is built just as in getCJLoginConfig: it fills its parent and starts
        // hidden.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(lp);
        loadingView.setVisibility(View.GONE);

        // 自定义授权页弹窗提示
        RelativeLayout mRlToast = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_bind_toast, null);
        // The toast view is centered horizontally at 55 dp below the top of its parent, so it sits
        // above the 315 dp "other bind" item.
        RelativeLayout.LayoutParams mLoginLayoutParams22 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //距离布局顶部的距离
        mLoginLayoutParams22.setMargins(0, AbScreenUtils.dp2px(context, 55), 0, 0);
        mLoginLayoutParams22.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLoginLayoutParams22.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRlToast.setLayoutParams(mLoginLayoutParams22);

        // 自定义授权页其他绑定方式
        RelativeLayout mRlOtherLogin = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_bind, null);
        RelativeLayout.LayoutParams mLoginLayoutParams33 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //距离布局顶部的距离
        mLoginLayoutParams33.setMargins(0, AbScreenUtils.dp2px(context, 315), 0, 0);
        mLoginLayoutParams33.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLoginLayoutParams33.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRlOtherLogin.setLayoutParams(mLoginLayoutParams33);
        TextView tv_onther_login = (TextView) mRlOtherLogin.findViewById(R.id.tv_bind_mobile);
        // Unlike the login variant, a tap here only finishes the authorization page and starts no
        // activity of its own.
        tv_onther_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });

        // This builder differs from getCJLoginConfig in several ways. It sets no app privacy
        // entries and uses a smaller privacy text size and a different checkbox margin. It adds
        // two custom views, the toast and the "other bind" item, instead of one.
        return new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setNavColor(context.getResources().getColor(R.color.white)) //设置导航栏背景色
                .setNavText("") //设置导航栏标题
                .setNavTextColor(context.getResources().getColor(R.color.color_text_1)) //设置导航栏字体颜色
                .setNavTextSize(17) //设置导航栏标题字体大小 ,单位sp
                .setNavReturnBtnWidth(7)
                .setNavReturnBtnHeight(15)
                .setNavReturnBtnOffsetX(8)
                .setNavReturnImgPath(imageDrawable)
                .setNavReturnImgHidden(false)
                .setLogoHidden(true)
                .setDialogDimAmount(0f)
                .setFullScreen(false)
                .setStatusBarHidden(false)
                .setLogoImgPath(context.getResources().getDrawable(R.mipmap.ic_bind_phone)) //设置logo图片
                .setLogoWidth(129) //设置logo宽高
                .setLogoHeight(116)
                .setLogoOffsetY(40) //设置logo相对导航栏底部偏移量
                .setLogoHidden(true)
                .setNumberColor(context.getResources().getColor(R.color.color_text_1)) //设置手机号码字体颜色
                .setNumFieldOffsetY(213)
                .setNumberSize(22) //设置手机号码字体大小,单位sp
                .setNumFieldHeight(30)
                .setNumFieldWidth(AbScreenUtils.getScreenWidth(context, true))
                .setNumFieldOffsetX(0)
                .setLogBtnText("") //设置登录按钮文字
                .setLogBtnTextColor(context.getResources().getColor(R.color.white)) //设置登录按钮字体颜色
                .setLogBtnImgPath(drawable) //设置登录按钮的背景
                .setLogBtnTextSize(15) //设置登录按钮字体大小,单位sp
                .setLogBtnHeight(64)
                .setLogBtnOffsetY(250)
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context, true) - 130)
                .setAppPrivacyColor(context.getResources().getColor(R.color.color_text_3), context.getResources().getColor(R.color.color_text_3)) //编辑协议文字颜色
                .setPrivacyText("登录即同意", "", "", "、", "") //编辑协议自定义的文字
                .setPrivacyOffsetY(404) //设置协议栏的偏移量
                .setPrivacyState(true) //设置是否勾选协议栏
                .setPrivacyTextSize(11) //设置协议栏的文字大小
                .setUncheckedImgPath(checkedImgPath) //设置未选中时的checkbox图片
                .setCheckedImgPath(unCheckedImgPath) //设置选中时的勾选图片
                .setCheckBoxWH(18, 18)
                .setCheckBoxMargin(0, 0, 5, 0)
                .setSloganHidden(true) //隐藏运营商slogan
                .setPrivacyNameUnderline(true) //设置协议栏自定义文字是否添加下划线
                .setCheckBoxHidden(true)
                .setShanYanSloganTextColor(context.getResources().getColor(R.color.white))
                .setLoadingView(loadingView)
                .addCustomView(mRlToast, false, false, null)
                .addCustomView(mRlOtherLogin, false, false, null) //添加自定义控件
                .build();
    }

    /**
     * openClActivity drives these callbacks. goBack is called for login code 1011, getSuccess for
     * 1000 with the parsed token, and goFail for any other login code or for any failed page open.
     */
    public interface OnGetClTokenListener {
        void goBack();

        void goFail();

        void getSuccess(String token);
    }

    public interface OnOpenLoginActivityListener {
        void openSuccess();

        void openFail();
    }


}
