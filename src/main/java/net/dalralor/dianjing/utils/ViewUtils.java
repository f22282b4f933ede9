/*
 * Static helpers that convert between dp, sp and px using the display metrics of a Context, and
 * that fill common profile widgets. The widgets covered are colored labels chosen from id sums,
 * text views shown or hidden by whether a string is present, badge chips, sex and age, official,
 * VIP and nobility markers, and tab text styling. Badge display takes two steps: getBadges turns a
 * JSON array into InfoBadge objects that carry a layout resource, and initFluidView installs a
 * TagFlowLayout adapter that inflates each one through getChildView. The methods hold no state and
 * only change the views passed in.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.InfoBadge;
import net.dalralor.dianjing.widget.flowlayout.FlowLayout;
import net.dalralor.dianjing.widget.flowlayout.TagAdapter;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;

public class ViewUtils {
    /**
     * Adds 0.5 before the int cast so positive results round to the nearest pixel, e.g. 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28. With a null Context the dp value is returned truncated
     * and unscaled.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) return (int) dpValue;
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Scales by scaledDensity, which includes the user's font size setting, so the same input
     * gives more pixels when system text is enlarged; rounds the same way as dp2px.
     */
    public static int sp2px(Context context, float dpValue) {
        if (context == null) return  -1;
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Unlike dp2px this keeps the fraction: the 0.5 offset is added but nothing is truncated, so
     * 10dp at density 2 returns 20.5. The Context must not be null.
     */
    public static float dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (dipValue * scale + 0.5f);
    }

    /**
     * Inverse of dp2px with the same round-half-up step; 100px at density 3 gives 33.33 + 0.5,
     * which is cast to 33.
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inverse of sp2px, dividing by scaledDensity so the result follows the font size setting.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Picks one of five label styles from a sum of ids, so the same uid, clueId and number always
     * get the same color. Reward labels use the filled drawables and keep their text color; all
     * other labels get an outlined drawable plus a matching text color.
     */
    public static void setViewBg(TextView label_name, Context mContext, int uid, int clueId, int number, boolean isReward) {
        if (isReward) {
            // Example: uid 10, clueId 4 and number 2 sum to 16, and 16 % 5 = 1, so tmp is 2. A
            // negative sum makes Java's remainder negative, so tmp can be 0 or below and lands in
            // the fifth, else branch.
            int tmp = (uid + clueId + number) % 5 + 1;
            if (tmp == 1) {
                label_name.setBackgroundResource(R.drawable.shape_label_full_1_r25);
            } else if (tmp == 2) {
                label_name.setBackgroundResource(R.drawable.shape_label_full_2_r25);
            } else if (tmp == 3) {
                label_name.setBackgroundResource(R.drawable.shape_label_full_3_r25);
            } else if (tmp == 4) {
                label_name.setBackgroundResource(R.drawable.shape_label_full_4_r25);
            } else {
                label_name.setBackgroundResource(R.drawable.shape_label_full_5_r25);
            }
        } else {
            int tmp;
            // The remainder of clueId by 3 sets how heavily number weighs, which spreads the
            // labels of one clue over different colors. Example: clueId 5 gives 5 % 3 = 2, so uid
            // 10 and number 2 sum to 10 + 5 + 4 = 19 and tmp is 5 (blue). Multiples of 3 and
            // negative clueIds take the triple-weight branch.
            if (clueId % 3 == 1) {
                tmp = (uid + clueId + number) % 5 + 1;
            } else if(clueId % 3 == 2){
                tmp = (uid + clueId + number * 2) % 5 + 1;
            } else {
                tmp = (uid + clueId + number * 3) % 5 + 1;
            }

            if (tmp == 1) {
                label_name.setBackgroundResource(R.drawable.shape_label_1_r25);
                label_name.setTextColor(mContext.getResources().getColor(R.color.label_red));
            } else if (tmp == 2) {
                label_name.setBackgroundResource(R.drawable.shape_label_2_r25);
                label_name.setTextColor(mContext.getResources().getColor(R.color.label_yellow));
            } else if (tmp == 3) {
                label_name.setBackgroundResource(R.drawable.shape_label_3_r25);
                label_name.setTextColor(mContext.getResources().getColor(R.color.label_purple));
            } else if (tmp == 4) {
                label_name.setBackgroundResource(R.drawable.shape_label_4_r25);
                label_name.setTextColor(mContext.getResources().getColor(R.color.label_green));
            } else {
                label_name.setBackgroundResource(R.drawable.shape_label_5_r25);
                label_name.setTextColor(mContext.getResources().getColor(R.color.label_blue));
            }
        }
    }

    /**
     * Uses the same sum as the reward branch above but with the r3 drawables; the context is not
     * used and the text color is left unchanged.
     */
    public static void setViewBg(TextView label_name, Context mContext, int uid, int clueId, int number) {
        int tmp = (uid + clueId + number) % 5 + 1;
        if (tmp == 1) {
            label_name.setBackgroundResource(R.drawable.shape_label_1_r3);
        } else if (tmp == 2) {
            label_name.setBackgroundResource(R.drawable.shape_label_2_r3);
        } else if (tmp == 3) {
            label_name.setBackgroundResource(R.drawable.shape_label_3_r3);
        } else if (tmp == 4) {
            label_name.setBackgroundResource(R.drawable.shape_label_4_r3);
        } else {
            label_name.setBackgroundResource(R.drawable.shape_label_5_r3);
        }
    }


    /**
     * Moves the cursor to the end of the current text, so typing continues after any prefilled
     * content.
     */
    public static void setEdSelect(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * When StringUtil.isNull holds, hides the view with GONE and returns false; otherwise it makes
     * the view visible, sets the text and returns true. The view must be a TextView for the text
     * to appear. Any other view throws in the cast, the exception is printed, and the view still
     * becomes visible and true is returned.
     */
    public static boolean setShowView(String string, View view) {
        if (StringUtil.isNull(string)) {
            view.setVisibility(View.GONE);
            return false;
        } else {
            view.setVisibility(View.VISIBLE);
            try {
                ((TextView) view).setText(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Lets the view that is shown or hidden differ from the one that receives the text, e.g. a
     * whole row is toggled while only its TextView gets the string. The result follows the same
     * rule as the two-argument form.
     */
    public static boolean setShowView(String string, TextView view, View v) {
        if (StringUtil.isNull(string)) {
            v.setVisibility(View.GONE);
            return false;
        } else {
            v.setVisibility(View.VISIBLE);
            try {
                view.setText(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so an empty value keeps its layout space and the
     * neighbouring views do not shift.
     */
    public static boolean setShowViewInvisible(String string, View view) {
        if (StringUtil.isNull(string)) {
            view.setVisibility(View.INVISIBLE);
            return false;
        } else {
            view.setVisibility(View.VISIBLE);
            try {
                ((TextView) view).setText(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Needs layout params already on the view, as after it has been inflated into or added to a
     * parent; otherwise getLayoutParams returns null and this throws. The values are pixels or the
     * MATCH_PARENT and WRAP_CONTENT constants.
     */
    public static void setViewSize(int width, int height, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Shows the empty placeholder only when the count is exactly zero; any other count, negative
     * ones included, hides it.
     */
    public static void setEmptyView(View emptView, int NUM) {
        if (NUM == 0) {
            emptView.setVisibility(View.VISIBLE);
        } else {
            emptView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter ignores the parent and position it is given and inflates every badge against the
     * captured flowlayout through getChildView. Each InfoBadge must therefore carry a layout that
     * getChildView can fill.
     */
    public static void initFluidView(final Context context, TagFlowLayout flowlayout, List<InfoBadge> badgeList) {
        flowlayout.setAdapter(new TagAdapter<InfoBadge>(badgeList) {
            @Override
            public View getView(FlowLayout parent, int position, InfoBadge s) {
                View view = ViewUtils.getChildView(context, flowlayout,s);
                return view;
            }
        });
    }

    /**
     * Keeps array order but drops entries whose thumb fails StringUtil.isNotNull, so the list can
     * be shorter than the array; an empty array gives an empty list. Types vip, nobility and
     * authority each select their own layout, and every other type, including a missing one, gets
     * the rank layout. The title is stored as the badge value.
     */
    public static List<InfoBadge> getBadges(JSONArray badgeArray) {

        List<InfoBadge> mInfoBadges = new ArrayList<>();
        for (int i = 0; i < badgeArray.size(); i++) {
            JSONObject badgeObject = JsonUtils.getJsonObject(badgeArray, i);
            String type = JsonUtils.getJsonString(badgeObject, "type"); //类型
            String title = JsonUtils.getJsonString(badgeObject, "title"); //徽章
            String thumb = JsonUtils.getJsonString(badgeObject, "thumb"); //图片

            InfoBadge.Builder builder = new InfoBadge.Builder();
            if ("vip".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_vip);
                mInfoBadges.add(builder.build());
            } else if ("nobility".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_noble);
                mInfoBadges.add(builder.build());
            } else if ("authority".equals(type) && StringUtil.isNotNull(thumb)) {
                builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_official);
                mInfoBadges.add(builder.build());
            } else {
                if (StringUtil.isNotNull(thumb)) {
                    builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_rank);
                    mInfoBadges.add(builder.build());
                }
            }
        }
        return mInfoBadges;
    }

    /**
     * Inflates with attachToRoot false, so the child gets the FlowLayout's layout params but is
     * added by the flow layout itself. Each layout must contain the ids its branch looks up, or
     * findViewById returns null and the next call throws. identity needs tv_identity, vip needs
     * iv_vip and tv_vip, nobility needs iv_noble, and all other types, authority and rank
     * included, need iv_thumb.
     */
    public static View getChildView(Context context,FlowLayout viewGroup, InfoBadge infoBadge) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if ("identity".equals(infoBadge.type)) {
            View view = inflater.inflate(infoBadge.layout,viewGroup,false);
            TextView textView = view.findViewById(R.id.tv_identity);
            textView.setText(infoBadge.value);
            return view;
        } else if ("vip".equals(infoBadge.type)) {
            View view;
            view = inflater.inflate(infoBadge.layout,viewGroup,false);
            ImageView iv_vip = view.findViewById(R.id.iv_vip);
            TextView tv_vip = view.findViewById(R.id.tv_vip);

            LXUtils.setImage(context, infoBadge.thumb, R.drawable.ic_null, iv_vip);
            tv_vip.setText(infoBadge.value);
            return view;
        } else if ("nobility".equals(infoBadge.type)) {
            View view;
            view = inflater.inflate(infoBadge.layout,viewGroup,false);
            ImageView iv_noble = view.findViewById(R.id.iv_noble);
            LXUtils.setImage(context, infoBadge.thumb, R.drawable.ic_null, iv_noble);
            return view;
        }  else {
            View badge = inflater.inflate(infoBadge.layout,viewGroup,false);
            ImageView iv_badge = badge.findViewById(R.id.iv_thumb);
            LXUtils.setImage(context, infoBadge.thumb, R.drawable.ic_null, iv_badge);
            return badge;
        }
    }

    /**
     * A sex other than male or female hides the container and leaves iv_sex untouched. The age
     * text is handled separately, so tv_age follows the age even when the container is hidden.
     */
    public static void checkSexAge(LinearLayout rl_sex_age,ImageView iv_sex,TextView tv_age,String sex,int age){
        if ("male".equals(sex)){ //男
            rl_sex_age.setBackgroundResource(R.drawable.shape_bg_blue_gradient_r25);
            rl_sex_age.setVisibility(View.VISIBLE);
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.mipmap.ic_sex_man_only);
        } else if ("female".equals(sex)) { //女
            rl_sex_age.setBackgroundResource(R.drawable.shape_bg_red_gradient_light_r25);
            rl_sex_age.setVisibility(View.VISIBLE);
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.mipmap.ic_sex_female_only);
        } else {
            rl_sex_age.setVisibility(View.GONE);
        }
        if (age == 0) { // 没有年龄时隐藏年龄文字
            tv_age.setVisibility(View.GONE);
        } else {
            // Any non-zero age, negative ones included, is shown as its plain number.
            tv_age.setVisibility(View.VISIBLE);
            tv_age.setText(String.valueOf(age));
        }
    }

    /**
     * Only the exact string "Y" shows the mark; null, lowercase or any other value hides it.
     */
    public static void checkOfficial(ImageView iv_official,String official){
        if ("Y".equals(official)) {
            iv_official.setVisibility(View.VISIBLE);
        } else {
            iv_official.setVisibility(View.GONE);
        }
    }

    /**
     * The VIP name is set only when a badge image is present; when the block is hidden, tv_vip
     * keeps whatever text it had before.
     */
    public static void checkVip(Context mContext,RelativeLayout ll_vip,ImageView iv_vip, TextView tv_vip,String vip_badge,String vip_name){
        if (StringUtil.isNotNull(vip_badge)) {

            ll_vip.setVisibility(View.VISIBLE);
            LXUtils.setImage(mContext, vip_badge, R.drawable.ic_null, iv_vip);
            tv_vip.setText(vip_name);
        }else{
            ll_vip.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the nobility image and loads it through LXUtils.setImage only when role_badge passes
     * StringUtil.isNotNull.
     */
    public static void checkNobility(Context mContext,ImageView iv_noble,String role_badge){
        if (StringUtil.isNotNull(role_badge)) {
            iv_noble.setVisibility(View.VISIBLE);
            LXUtils.setImage(mContext, role_badge, R.drawable.ic_null, iv_noble);
        } else {
            iv_noble.setVisibility(View.GONE);
        }
    }

    /**
     * Styles a tab as selected (isTrue) or unselected: 15sp bold versus 13sp normal. With isWord
     * false the text color is left as it is, so only size and weight change.
     */
    public static void setTeberView(Context mContext,TextView textView,ImageView imageView,boolean isTrue,boolean isWord){

        if (isTrue){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            if (isWord)
            textView.setTextColor(mContext.getResources().getColor(R.color.color1));
            imageView.setVisibility(View.VISIBLE);
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            if (isWord)
            textView.setTextColor(mContext.getResources().getColor(R.color.color2));
            // INVISIBLE rather than GONE keeps the indicator's space, so switching tabs does not
            // move the text.
            imageView.setVisibility(View.INVISIBLE);
        }
    }


}
