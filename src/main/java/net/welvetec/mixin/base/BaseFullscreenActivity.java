/*
 * Serves as a base for portrait-only activities. On creation it locks orientation, registers the
 * activity in ActivityContainer and creates the two order DAOs. On destruction it removes its
 * popups, unregisters it and dismisses the progress dialog. setContentView also binds ButterKnife
 * views, and getResources resets the configuration to defaults on every call. A family of helpers
 * launches other activities with string, boolean or Serializable extras, optionally for a result,
 * next to empty init, load and refresh hooks for subclasses.
 */
package net.welvetec.mixin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import butterknife.ButterKnife;

import java.io.Serializable;

import net.welvetec.mixin.sqlite.DispatchOrderInfoDao;
import net.welvetec.mixin.sqlite.RobOrderInfoDao;
import net.welvetec.mixin.utils.ProgressDialogHelper;

import razerdp.util.Container;

/**
 * 全屏Activity基类。Activity的一些通用方法可以放在这里
 */
public class BaseFullscreenActivity  extends Activity {
    /**
     * Set to this activity in onCreate.
     */
    public Context mContext;

    /**
     * Both DAOs are built in onCreate with this activity as context and are null before that.
     */
    public DispatchOrderInfoDao dispatchOrderInfoDao;
    public RobOrderInfoDao robOrderInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 添加Activity到容器中
        ActivityContainer.getInstance().add(this);

        // Registration here is paired with the remove in onDestroy.
        robOrderInfoDao = new RobOrderInfoDao(this);
        dispatchOrderInfoDao = new DispatchOrderInfoDao(this);

    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding right after inflation makes ButterKnife-bound views usable as soon as this
        // returns; layouts set through the View overloads are not bound here.
        super.setContentView(layoutResID);
        //butterknife 注入
        ButterKnife.bind(this);
    }

    protected void loadData() {

    }


    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void onRefresh2() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Popups are removed by the simple class name, so instances of the same activity class
        // share one key.
        Container.getInstance().removePopupAll(this.getClass().getSimpleName());
        ActivityContainer.getInstance().remove(this);
        ProgressDialogHelper.doDismiss();
    }

    @Override
    public Resources getResources() {
        // Each call resets the configuration to defaults, so user settings such as font scale do
        // not reach these resources; a system font scale of 1.3 is read back as 1.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }


    //启动一个界面
    protected void openActivity(Class<?> cls){
        startActivity(new Intent(this,cls));
    }

    //带一个基本的参数
    protected void navigateWithExtra(Class<?> cls,String key,String value){
        Intent i = new Intent(this,cls);
        i.putExtra(key,value);
        startActivity(i);
    }

    //带两个基本的参数
    protected void openActivityWithTwoExtras(Class<?> cls,String key,String value,String key2,String value2){
        Intent i = new Intent(this,cls);
        i.putExtra(key,value);
        i.putExtra(key2,value2);
        startActivity(i);
    }

    //带三个基本的参数
    protected void navigateWithThreeExtras(Class<?> cls,String key,String value,String key2,String value2,String key3,String value3){
        Intent i = new Intent(this,cls);
        i.putExtra(key,value);
        i.putExtra(key2,value2);
        i.putExtra(key3,value3);
        startActivity(i);
    }

    //带四个基本的参数
    protected void navigateWithFourExtras(Class<?> cls,String key,String value,String key2,String value2,String key3,String value3,String key4,String value4){
        Intent i = new Intent(this,cls);
        i.putExtra(key,value);
        i.putExtra(key2,value2);
        i.putExtra(key3,value3);
        i.putExtra(key4,value4);
        startActivity(i);
    }

    // 五个基本的参数
    protected void navigateWithFiveExtras(Class<?> cls, String key, String value, String key2, String value2, String key3, String value3,
                                          String key4, String value4, String key5, String value5) {
        Intent i = new Intent(this, cls);
        i.putExtra(key, value);
        i.putExtra(key2, value2);
        i.putExtra(key3, value3);
        i.putExtra(key4, value4);
        i.putExtra(key5, value5);
        startActivity(i);
    }

    protected void navigateWithSerializable(Class<?> cls,String key,Serializable object){
        Intent i = new Intent(this,cls);
        i.putExtra(key,object);
        startActivity(i);
    }

    //带两个个参数
    protected void navigateWithExtraAndSerializable(Class<?> cls,String key,String value,String key2,Serializable object){
        Intent i = new Intent(this,cls);
        // The Serializable is put first, so if key equals key2 the String value replaces it.
        i.putExtra(key2,object);
        i.putExtra(key,value);
        startActivity(i);
    }

    //带三个个参数
    protected void navigateWithExtrasAndFlag(Class<?> cls,String key,String value,String key2,String value2,String key3,boolean flag){
        Intent i = new Intent(this,cls);
        i.putExtra(key,value);
        i.putExtra(key2,value2);
        // Stored as a boolean extra, unlike the String values before it.
        i.putExtra(key3,flag);
        startActivity(i);
    }

    //启动一个界面，需要处理返回的结果
    protected void navigateForResult(Class<?> cls,int code){
        // The result comes back to onActivityResult with the same code.
        startActivityForResult(new Intent(this,cls),code);
    }

    //带一个MODE参数
    protected void navigateForResultWithObject(Class<?> cls,int code,String mode){
        Intent i = new Intent(this,cls);
        // The mode travels under the fixed key "object".
        i.putExtra("object",mode);
        startActivityForResult(i,code);
    }

    //带一个基本参数
    protected void navigateForResultWithExtra(Class<?> cls,int code,String key,String value){
        Intent i = new Intent(this,cls);
        i.putExtra(key,value);
        startActivityForResult(i,code);
    }

    //需要处理结果，带一个Serializable参数
    protected void navigateForResultWithSerializable(Class<?> cls,int code,String key,Serializable object){
        Intent i = new Intent(this,cls);
        i.putExtra(key,object);
        startActivityForResult(i,code);
    }

}
