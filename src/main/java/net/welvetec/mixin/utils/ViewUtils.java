/*
 * Collects static helpers that Android screens call to measure the screen, convert between dp, sp
 * and px, and fill ordinary views from data. The bar height check combines a reflective real-size
 * read with either a system setting or a size comparison, depending on the manufacturer. Label
 * colouring cycles through five numbered drawables chosen from sums of ranks taken modulo 5. Badge
 * data flows from a JSON array through getBadges into InfoBadge objects, then through
 * initFluidView's adapter into getChildView, which inflates each badge's layout and loads its
 * image via LXUtils. The remaining helpers show, hide or restyle views from a string, number or
 * flag.
 */
package net.welvetec.mixin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.InfoBadge;
import net.welvetec.mixin.widget.flowlayout.FlowLayout;
import net.welvetec.mixin.widget.flowlayout.TagAdapter;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

public class ViewUtils {

    /**
     * Returns the pixel gap between the display's real height and its reported app height, or 0
     * when the device checks below say no bar is shown.
     */
    public static int getVirtualBarHeight(Context context) {
        int ret = 0;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics is called through reflection; if it throws, the stack trace is printed
        // and ret stays 0. Example: a real height of 2340 and a reported height of 2210 give 130.
        try {
            Class<?> displayClass = Class.forName("android.view.Display");
            Method mGetRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            mGetRealMetrics.invoke(d, realDisplayMetrics);
            ret = realDisplayMetrics.heightPixels - d.getHeight();
        }catch (Exception e){
            e.printStackTrace();
        }
        boolean isntdeep;
        // On the path that does not match isMIUI, hasDeviceNavigationBar casts context to
        // Activity, so callers on that path must pass an Activity.
        boolean isMIUI = isMIUI();
        if(isMIUI){
            // When the force_fsg_nav_bar global setting is nonzero, the result is 0.
            isntdeep = !isFullScreen(context);
        }else{
            isntdeep = hasDeviceNavigationBar(context);
        }
        return isntdeep?ret:0;
    }
    /**
     * On API 17 and above it compares the real and usable display heights, and any difference
     * counts as a bar. Below 17 it reports a bar only when there is no permanent menu key and no
     * back key. In both branches context must be an Activity.
     */
    public static boolean hasDeviceNavigationBar(Context context) {
        if (Build.VERSION.SDK_INT >= 17) {
            Display dp = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point psize = new Point();
            Point rsize = new Point();
            dp.getSize(psize);
            dp.getRealSize(rsize);
            if (rsize.y > psize.y) {
                return true;
            }
            return rsize.y != psize.y;
        } else {
            if (ViewConfiguration.get(((Activity) context)).hasPermanentMenuKey()) return false;
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (!hasBackKey) return true;
        }
        return false;
    }

    public static boolean isFullScreen(Context activity){
        // Reads the global setting with a default of 0, so a missing setting counts as not full
        // screen.
        return Settings.Global.getInt(activity.getContentResolver(),"force_fsg_nav_bar",0) != 0;
    }

    public static boolean isMIUI(){
        String manufacturer = Build.MANUFACTURER;
        // Compares Build.MANUFACTURER against one fixed name, ignoring case; any other value, null
        // included, returns false.
        if("xiaomi".equalsIgnoreCase(manufacturer)) return true;
        return false;
    }

    public static int dp2px (Context context, float value) {
        // With no context the value is returned unscaled and truncated toward zero.
        if (context == null) {
            return (int)value;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 10dp at
        // density 2.75 gives 27.5+0.5=28.
        return (int) (value * scale + 0.5f);
    }

    /**
     * SP转换成PX
     */
    public static int sp2px(Context context, float spValue){
        // Returns -1 when context is null, unlike dp2px, which falls back to the raw value.
        if(context == null) {
            return -1;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font size setting, so the same sp value grows with
        // larger system text.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Returns a float with 0.5 already added but not truncated. Callers that cast it get a
        // rounded value; others get the value plus 0.5.
        return dpValue * scale + 0.5f;
    }

    public static int px2dp (Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding as dp2px in reverse: 300px at density 3 gives 100.5, which casts
        // to 100.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 满色
     */
    public static void setViewBg(TextView tv, Context context, int textRank, int styleRank, int offsetIndex, boolean fullColor) {
        // When fullColor is true only a filled drawable is set; otherwise both a drawable and a
        // matching text colour are set.
        if(fullColor) {
            int cycleTages = 5;//5个微循环
            // Example: textRank 3, styleRank 4 and offsetIndex 0 give 7%5=2, so bgIndex2 is 3 and
            // the third drawable is used. A negative sum gives a negative remainder in Java, which
            // falls to the else branch and the fifth drawable.
            int bgIndex = (textRank + styleRank + offsetIndex)%cycleTages;//偏移
            int bgIndex2 = bgIndex + 1;
            if (bgIndex2 == 1) {
                tv.setBackgroundResource(R.drawable.shape_label_full_1_r50);
            } else if (bgIndex2 == 2) {
                tv.setBackgroundResource(R.drawable.shape_label_full_2_r50);
            } else if (bgIndex2 == 3) {
                tv.setBackgroundResource(R.drawable.shape_label_full_3_r50);
            } else if (bgIndex2 == 4) {
                tv.setBackgroundResource(R.drawable.shape_label_full_4_r50);
            } else {
                tv.setBackgroundResource(R.drawable.shape_label_full_5_r50);
            }
        }else{
            // styleRank%3 decides how strongly offsetIndex shifts the colour: a remainder of 1
            // adds it once, 2 adds it twice, and 0 or any negative remainder adds it three times.
            int tv_styit = styleRank%3;
            int textoffsetIndex;
            if(tv_styit == 1){
                int cycleTages = 5;//5个微循环
                textoffsetIndex = (textRank+styleRank+offsetIndex)%cycleTages;
            }else if(tv_styit == 2){
                int cycleTages = 5;//5个微循环
                textoffsetIndex = (textRank+styleRank+offsetIndex*2)%cycleTages;
            }else{
                int cycleTages = 5;//5个微循环
                textoffsetIndex = (textRank+styleRank+offsetIndex*3)%cycleTages;
            }
            // Example: textRank 1, styleRank 2 (remainder 2) and offsetIndex 2 give (1+2+4)%5=2,
            // which becomes 3 here, so the purple tag colour is used.
            textoffsetIndex+=1;
            if (textoffsetIndex == 1) {
                tv.setBackgroundResource(R.drawable.shape_label_1_r50);
                tv.setTextColor(context.getResources().getColor(R.color.color_red_tag));
            } else if (textoffsetIndex == 2) {
                tv.setBackgroundResource(R.drawable.shape_label_2_r50);
                tv.setTextColor(context.getResources().getColor(R.color.color_yellow_tag));
            } else if (textoffsetIndex == 3) {
                tv.setBackgroundResource(R.drawable.shape_label_3_r50);
                tv.setTextColor(context.getResources().getColor(R.color.color_purple_tag));
            } else if (textoffsetIndex == 4) {
                tv.setBackgroundResource(R.drawable.shape_label_4_r50);
                tv.setTextColor(context.getResources().getColor(R.color.color_green_tag));
            } else {
                tv.setBackgroundResource(R.drawable.shape_label_5_r50);
                tv.setTextColor(context.getResources().getColor(R.color.color_blue_tag));
            }
        }

    }

    /**
     * 设置tv随机背景
     */
    public static void setViewBg(TextView tv, Context ctx, int randomIndex, int tvTxtLens, int idx) {
        // Uses the same five-step cycle with the r3 drawables; only the background changes, and
        // the text colour is left as it was.
        int cycleTages = 5;//5个微循环
        // Example: randomIndex 2, tvTxtLens 6 and idx 1 give 9%5=4, which becomes 5 after the
        // increment and selects the fifth drawable.
        int bgIndex = (randomIndex + tvTxtLens + idx) % cycleTages;
        bgIndex++;
        if (bgIndex == 1) {
            tv.setBackgroundResource(R.drawable.shape_label_1_r3);
        } else if (bgIndex == 2) {
            tv.setBackgroundResource(R.drawable.shape_label_2_r3);
        } else if (bgIndex == 3) {
            tv.setBackgroundResource(R.drawable.shape_label_3_r3);
        } else if (bgIndex == 4) {
            tv.setBackgroundResource(R.drawable.shape_label_4_r3);
        } else {
            tv.setBackgroundResource(R.drawable.shape_label_5_r3);
        }
    }

    public static void setEdSelect(EditText ed) {
        // Moves the cursor to the end of the current text; any failure is only printed.
        try {
            Editable edittext = ed.getText();
            ed.setSelection(edittext.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether info had content. An info that StringUtil.isNull reports hides the view with
     * GONE, so it takes no space.
     */
    public static boolean setInfoView(String info, View view) {
        if (StringUtil.isNull(info)) {
            view.setVisibility(View.GONE);
            return false;
        } else {
            view.setVisibility(View.VISIBLE);
            try {
                // If view is not a TextView, the cast throws and the stack trace is printed. The
                // method still returns true and leaves the view visible.
                TextView textView = (TextView) view;
                textView.setText(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * textColor is a colour resource id resolved through the view's resources, not a packed colour
     * value.
     */
    public static boolean setInfoView(String info, TextView view, int textColor) {
        boolean result;
        if (StringUtil.isNull(info)) {
            result = false;
            // Empty info shows a fixed placeholder text in color_text_3 and returns false.
            view.setTextColor(view.getContext().getResources().getColor(R.color.color_text_3));
            view.setText("待完善");
        } else {
            result = true;
            view.setTextColor(view.getContext().getResources().getColor(textColor));
            view.setText(info);
        }
        return result;
    }

    /**
     * Works like setInfoView, but hides with INVISIBLE so the view keeps its space in the layout.
     */
    public static boolean setShowViewInvisible(String info, View view) {
        if (StringUtil.isNull(info)) {
            view.setVisibility(View.INVISIBLE);
            return false;
        } else {
            view.setVisibility(View.VISIBLE);
            try {
                TextView textView = (TextView) view;
                textView.setText(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    public static void setViewSize(int w, int h, View view) {
        // The view must already have layout params, since they are changed in place. Setting them
        // back makes the view apply the new size on the next layout pass.
        ViewGroup.LayoutParams params=view.getLayoutParams();
        params.height=h;
        params.width=w;
        view.setLayoutParams(params);
    }


    public static void setEmptyView(View view, int dataSize){
        // Only an exact 0 shows the empty view; any other size, negative included, hides it.
        if(dataSize == 0){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    public static void initFluidView(Context context, TagFlowLayout flowLayout, List<InfoBadge> badges){
        // getChildView builds each tag view when the adapter asks for it, using the captured
        // context and using flowLayout as the inflate parent.
        flowLayout.setAdapter(new TagAdapter<InfoBadge>(badges) {
            @Override
            public View getView(FlowLayout parent, int position, InfoBadge s) {
                return getChildView(context, flowLayout, s);
            }
        });
    }

    public static List<InfoBadge> getBadges(JSONArray badges){
        // Entries without a thumb are dropped, and the rest keep their order. The vip, nobility
        // and authority types get their own layouts and every other type gets the default layout;
        // title is stored as value.
        List<InfoBadge> list = new ArrayList<>();
        for(int i = 0 ;i<badges.size();i++){
            JSONObject badge = JsonUtils.getJsonObject(badges, i);
            String type = JsonUtils.getJsonString(badge,"type");
            String value = JsonUtils.getJsonString(badge,"title");
            String thumb = JsonUtils.getJsonString(badge,"thumb");
            InfoBadge.Builder builder = new InfoBadge.Builder();
            if("vip".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(value).layout(R.layout.layout_badge_vip);
                list.add(builder.build());
            }else if("nobility".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(value).layout(R.layout.layout_badge_noble);
                list.add(builder.build());
            }else if("authority".equals(type) && StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(value).layout(R.layout.layout_badge_official);
                list.add(builder.build());
            }else if(StringUtil.isNotNull(thumb)){
                builder.type(type).thumb(thumb).value(value).layout(R.layout.layout_badge_default);
                list.add(builder.build());
            }
        }
        return list;
    }

    public static View getChildView(Context context,FlowLayout flowLayout,InfoBadge badge){
        // Inflating with attachToRoot false returns the view unattached, but with layout params
        // made for flowLayout.
        LayoutInflater mInflater =LayoutInflater.from(context);
        // badge.type chooses the branch, and each branch expects its own view ids in badge.layout.
        // Each image branch passes its own size number to LXUtils.convertUrl and uses ic_null as
        // the placeholder.
        if("position".equals(badge.type)){
            View view = mInflater.inflate(badge.layout, flowLayout,false);
            TextView tvPosition = view.findViewById(R.id.tv_identity);
            tvPosition.setText(badge.value);
            return view;
        }else if("vip".equals(badge.type)){
            View view = mInflater.inflate(badge.layout, flowLayout,false);
            ImageView imageView = view.findViewById(R.id.iv_vip);
            TextView tv = view.findViewById(R.id.tv_vip);
            LXUtils.setImage(context,LXUtils.convertUrl(badge.thumb,40,true),R.drawable.ic_null,imageView);
            tv.setText(badge.value);
            return view;
        }else if("nobility".equals(badge.type)){
            View view = mInflater.inflate(badge.layout, flowLayout,false);
            ImageView imageView = view.findViewById(R.id.iv_noble);
            LXUtils.setImage(context,LXUtils.convertUrl(badge.thumb,26,true),R.drawable.ic_null,imageView);
            return view;
        }else{
            View view = mInflater.inflate(badge.layout, flowLayout,false);
            ImageView imageView = view.findViewById(R.id.iv_thumb);
            LXUtils.setImage(context,LXUtils.convertUrl(badge.thumb,44,true),R.drawable.ic_null,imageView);
            return view;
        }
    }
    public static void checkSexAge(LinearLayout llSex, ImageView ivSex, TextView year, String sex, int age){
        // sex must equal "male" or "female" exactly; anything else, null included, hides the whole
        // container.
        if("male".equals(sex)){
            llSex.setBackgroundResource(R.drawable.shape_bg_blue_gradient_r50);
            llSex.setVisibility(View.VISIBLE);
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_sex_man_only);
        }else if("female".equals(sex)){
            llSex.setBackgroundResource(R.drawable.shape_bg_red_gradient_light_r50);
            llSex.setVisibility(View.VISIBLE);
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.ic_sex_female_only);
        }else{
            llSex.setVisibility(View.GONE);
        }
        // An age of 0 hides the age text instead of showing "0".
        if(age == 0){
            year.setVisibility(View.GONE);
        }else{
            year.setVisibility(View.VISIBLE);
            year.setText(String.valueOf(age));
        }
    }

    public static void checkOfficial(ImageView ivOfficial,String official){
        // Only the exact string "Y" shows the icon; null or any other value hides it.
        if("Y".equals(official)){
            ivOfficial.setVisibility(View.VISIBLE);
        }else{
            ivOfficial.setVisibility(View.GONE);
        }
    }

    public static void checkVip(Context context, RelativeLayout rlVip, ImageView imVip, TextView tvVip, String url, String text){
        // With an empty url the whole vip block is hidden and its text is left untouched.
        if(StringUtil.isNotNull(url)){
            rlVip.setVisibility(View.VISIBLE);
            LXUtils.setImage(context,LXUtils.convertUrl(url,36,true),R.drawable.ic_null,imVip);
            tvVip.setText(text);
        }else{
            rlVip.setVisibility(View.GONE);
        }

    }

    public static void checkNobility(Context context,ImageView imNoble,String url){
        if(StringUtil.isNotNull(url)){
            imNoble.setVisibility(View.VISIBLE);
            LXUtils.setImage(context,LXUtils.convertUrl(url,22,true),R.drawable.ic_null,imNoble);
        }else{
            imNoble.setVisibility(View.GONE);
        }
    }
    public static void setTeberView(Context context, TextView tvTab, ImageView ivBar, boolean isSelected, boolean isChangeColor){
        // A selected tab gets 17sp bold text and a visible bar; an unselected tab gets 13sp normal
        // text and an INVISIBLE bar, which keeps the bar's space reserved. The text colour changes
        // only when isChangeColor is true.
        if(isSelected) {
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            tvTab.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
            if(isChangeColor){
                tvTab.setTextColor(context.getResources().getColor(R.color.color_text_1));
            }
            ivBar.setVisibility(View.VISIBLE);
        }else {
            tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            tvTab.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            if(isChangeColor){
                tvTab.setTextColor(context.getResources().getColor(R.color.color_text_2));
            }
            ivBar.setVisibility(View.INVISIBLE);
        }
    }

    public static void setBannerParams(View view){
        // The height keeps a 375:99 width-to-height ratio, and multiplying before dividing limits
        // integer truncation. Example: a width of 1080 gives 106920/375 = 285.
        ParamsUtils.get().layoutParams(view,ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().width*99/375);
    }
}
