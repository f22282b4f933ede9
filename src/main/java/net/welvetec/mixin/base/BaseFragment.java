/*
 * Provides a base fragment that wires a shared toolbar found in the subclass's own view: a left
 * image button, a title and an action bar. Subclasses can append image or text buttons to the
 * right end of that bar. The lookup happens in initButton. It runs from onActivityCreated, and
 * again from any setter while isInitActionbar is still false. The class also offers helpers that
 * start activities with string, boolean or Serializable extras, optionally for a result or with an
 * enter animation. A lazy-load hook, getData, runs each time the fragment is reported visible.
 */
package net.welvetec.mixin.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.SequenceUtil;

public class BaseFragment extends Fragment {
    /**
     * Filled from getView() inside initButton, not from onCreateView.
     */
    protected View rootView;
    private RelativeLayout rlActionBar;//上面用来显示的
    private TextView tvTitle;
    private ImageButton btnLeft;//左边的按钮
    /**
     * Holds the buttons added by both add methods in order; the last entry is the anchor for the
     * next button's LEFT_OF rule.
     */
    private List<View> actionbuttons = new ArrayList<>();
    private ImageButton btnRight;//右边的按钮
    /**
     * context is reassigned in onCreateView, onActivityCreated and addImageActionButton; mContext
     * is set only in onActivityCreated.
     */
    protected Context context, mContext;
    private boolean isUIVisible;
    /**
     * Set only when btn_left is found, so with a layout lacking btn_left every setter runs
     * initButton again.
     */
    private boolean isInitActionbar = false;


    /**
     * Toggled by setFrontTransVisable, which ignores calls while this is null.
     */
    private LinearLayout mFrontTransPage;//前置过度页面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view, so a subclass has to return its own layout: initButton calls
        // findViewById on getView() and needs a view there.
        context = getContext();
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = mContext = getContext();
        // Runs here because getView() returns the layout only after onCreateView has supplied it.
        initButton();
    }

    protected void addImageActionButton (int iconId, View.OnClickListener clickListener) {
        // Wires the toolbar first so rlActionBar is looked up before a button is added to it.
        if (!isInitActionbar) initButton();
        context = getActivity();
        ImageButton button = new ImageButton(context);
        // The next button's LEFT_OF rule refers to this id, so each button gets a fresh one from
        // SequenceUtil.getID().
        button.setId(SequenceUtil.getID());
        button.setImageResource(iconId);
        button.setBackgroundColor(context.getResources().getColor(R.color.trans));
        RelativeLayout.LayoutParams params = ParamsUtils.get().getRelativeParamsWrap();
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // The first button is pinned to the right edge and each later one goes left of the
        // previous, so adding A then B gives B A from left to right.
        if (actionbuttons.size()==0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, actionbuttons.get(actionbuttons.size()-1).getId());
        }

        actionbuttons.add(button);
        rlActionBar.addView(button, params);
        button.setOnClickListener(clickListener);
    }

    protected void addTextActionButton (String iconText, View.OnClickListener clickListener) {
        if (!isInitActionbar) initButton();
        // Uses the context field as set in onCreateView or onActivityCreated, unlike the image
        // variant, which takes getActivity().
        Button button = new Button(context);
        button.setId(SequenceUtil.getID());
        button.setText(iconText);
        button.setTextSize(14f);
        button.setTextColor(context.getResources().getColor(android.R.color.white));
        button.setBackgroundColor(context.getResources().getColor(R.color.trans));
        RelativeLayout.LayoutParams params = ParamsUtils.get().getRelativeParamsWrap();
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        // Placement matches image buttons, and both kinds share actionbuttons, so text and image
        // buttons line up in one right-to-left row.
        if (actionbuttons.size()==0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.LEFT_OF, actionbuttons.get(actionbuttons.size()-1).getId());
        }

        actionbuttons.add(button);
        rlActionBar.addView(button, params);
        button.setOnClickListener(clickListener);
    }

    private void initButton(){
        // With no view yet, rootView is null and the findViewById call below throws
        // NullPointerException.
        rootView = getView();

        //左边按钮
        btnLeft = (ImageButton) rootView.findViewById(R.id.btn_left);
        // The left-button hooks run only when the layout has btn_left, and onLeftButtonReady runs
        // before the click listener is attached.
        if(btnLeft != null) {
            onLeftButtonReady(btnLeft);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftButtonClick((ImageButton) v);
                }
            });
        }
        //右边的按钮
        if(btnRight != null) {
            onRightButtonReady(btnRight);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick((ImageButton) v);
                }
            });
        }

        tvTitle = (TextView)rootView.findViewById(R.id.toolbar_title);
        rlActionBar = (RelativeLayout) rootView.findViewById(R.id.action_bar);
        if(btnLeft!=null){
            isInitActionbar = true;
        }

        //隐藏前置过度页面
        setFrontTransVisable(View.GONE);
    }

    //设置标题
    protected void setTitle(String title){
        if(!isInitActionbar)
            initButton();
        tvTitle.setText(title);
    }

    //设置左边按钮图标
    protected void setLeftButtonIcon(int resId) {
        if (!isInitActionbar) {
            initButton();
        }
        btnLeft.setImageResource(resId);
    }

    //启动一个界面
    protected void openActivity(Class cls){
        startActivity(new Intent(getActivity(),cls));
    }

    //带一个参数MODE
    protected void navigateWithObject(Class<?> cls,String mode){
        Intent i = new Intent(getActivity(),cls);
        // The mode travels under the fixed key "object", the same key navigateForResultWithObject
        // uses.
        i.putExtra("object",mode);
        startActivity(i);
    }

    //带一个基本的参数
    protected void openActivityWithExtra(Class<?> cls,String key,String value){
        Intent i = new Intent(getActivity(),cls);
        i.putExtra(key,value);
        startActivity(i);
    }

    //带两个基本的参数
    protected void openActivityWithTwoExtras(Class<?> cls,String key,String value,String key2,String value2){
        Intent i = new Intent(getActivity(),cls);
        // If two keys are equal, the later putExtra replaces the earlier value.
        i.putExtra(key,value);
        i.putExtra(key2,value2);
        startActivity(i);
    }

    //带三个基本的参数
    protected void openActivityWithThreeExtras(Class<?> cls,String key,String value,String key2,String value2,String key3,String value3){
        Intent i = new Intent(getActivity(),cls);
        i.putExtra(key,value);
        i.putExtra(key2,value2);
        i.putExtra(key3,value3);
        startActivity(i);
    }

    //带三个基本的参数
    protected void navigateWithExtrasAndFlag(Class<?> cls,String key,String value,String key2,String value2,String key3,boolean flag){
        Intent i = new Intent(getActivity(),cls);
        i.putExtra(key,value);
        i.putExtra(key2,value2);
        i.putExtra(key3,flag);
        startActivity(i);
    }

    //带四个基本的参数
    protected void navigateWithFourExtras(Class<?> cls,String key,String value,String key2,String value2,String key3,String value3, String key4, String value4){
        Intent i = new Intent(getActivity(),cls);
        i.putExtra(key,value);
        i.putExtra(key2,value2);
        i.putExtra(key3,value3);
        i.putExtra(key4,value4);
        startActivity(i);
    }

    /**
     * Forwards unchanged to openActivityWithExtra, as startActivityWithExtra does.
     */
    protected void openActivity(Class<?> cls,String key,String value){
        openActivityWithExtra(cls,key,value);
    }

    protected void startActivityWithExtra(Class<?> cls,String key,String value){
        openActivityWithExtra(cls,key,value);
    }

    protected void startActivityWithExtras(Class<?> cls,String key,String value,String key2,String value2){
        openActivityWithTwoExtras(cls,key,value,key2,value2);
    }

    //带两个基本的参数和进入动画
    protected void startActivityWithAnim(Class<?> cls,String key,String value,String key2,String value2,int enterAnim){
        openActivityWithTwoExtras(cls,key,value,key2,value2);
        // This has to follow startActivity to apply to that launch; exit animation 0 gives the
        // current screen no exit animation.
        getActivity().overridePendingTransition(enterAnim,0);
    }

    protected void startPopupActivity(Class<?> cls,String key,String value,int enterAnim){
        openActivityWithExtra(cls,key,value);
        getActivity().overridePendingTransition(enterAnim,0);
    }

    protected void openActivityWithExtras(Class<?> cls,String key,String value,String key2,String value2,int enterAnim){
        startActivityWithAnim(cls,key,value,key2,value2,enterAnim);
    }

    protected void openActivityWithSerializableAndAnim(Class<?> cls,String key,Serializable object,int enterAnim){
        Intent i = new Intent(getActivity(),cls);
        i.putExtra(key,object);
        startActivity(i);
        getActivity().overridePendingTransition(enterAnim,0);
    }

    //启动一个界面，需要处理返回的结果
    protected void navigateForResult(Class<?> cls,int code){
        // The result is delivered to this fragment's onActivityResult with the same code.
        startActivityForResult(new Intent(getActivity(),cls),code);
    }

    protected void navigateForResultWithObject(Class<?> cls,int code,String mode){
        Intent i = new Intent(getActivity(),cls);
        i.putExtra("object",mode);
        startActivityForResult(i,code);
    }

    //带一个基本的参数
    protected void navigateForResultWithExtra(Class<?> cls,int code,String key,String value){
        Intent i = new Intent(getActivity(),cls);
        i.putExtra(key,value);
        startActivityForResult(i,code);
    }

    /**
     * Empty hooks for subclasses; the ready hooks get the button before its click listener is set
     * in initButton.
     */
    protected void onLeftButtonReady(ImageButton leftButton){

    }

    protected void onLeftButtonClick(ImageButton leftButton){

    }

    protected void onRightButtonReady(ImageButton rightButton){
    }

    protected void onRightButtonClick(ImageButton rightButton){
    }


    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setFrontTransVisable(int visable) {
        if (mFrontTransPage != null) {
            mFrontTransPage.setVisibility(visable);
        }
    }

    /**
     * Fixed label tables indexed from 0, e.g. months[0] is "Jan" and partyNames[25] is "Party Z".
     */
    protected String[] months = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dec"};

    protected String[] partyNames = new String[]{"Party A", "Party B", "Party C", "Party D", "Party E", "Party F", "Party G", "Party H",
            "Party I", "Party J", "Party K", "Party L", "Party M", "Party N", "Party O", "Party P", "Party Q", "Party R", "Party S",
            "Party T", "Party U", "Party V", "Party W", "Party X", "Party Y", "Party Z"};

    @Override
    public void onPause() {
        super.onPause();
        // Any dialog shown through ProgressDialogHelper is closed whenever the fragment pauses.
        ProgressDialogHelper.dismissDialog();
    }

    // -------------------------
    // 懒加载
    // -------------------------
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible the flag is set and getData runs at once;
        // becoming hidden only clears the flag.
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        // The flag is cleared after getData, so a repeat call does nothing until the fragment is
        // shown again; hidden then shown again triggers a second getData.
        if (isUIVisible) {
            getData();
            // 数据加载完毕，恢复标志位
            isUIVisible = false;
        }
    }

    /**
     * Empty hook that subclasses fill in to load data on each show.
     */
    protected void getData(){

    }

}
