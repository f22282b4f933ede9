/*
 * Shows a new-account gift dialog built from JSON passed in the launching intent: a description
 * plus one to three prize cards, each with a title and an image. onCreate sets the layout, binds
 * the annotated views, then fills them in initView; if the prize array is empty the activity
 * closes at once. A view with id im_i_know closes it through click, and every close ends with a
 * fade-out exit instead of an enter animation.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

public class ActivityNewGift extends BaseActivity {

    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.im_gift_one)
    ImageView im_gift_one;
    @BindView(R.id.im_gift_two)
    ImageView im_gift_two;
    @BindView(R.id.im_gift_three)
    ImageView im_gift_three;
    @BindView(R.id.tv_gift_one)
    TextView tv_gift_one;
    @BindView(R.id.tv_gift_two)
    TextView tv_gift_two;
    @BindView(R.id.tv_gift_three)
    TextView tv_gift_three;
    @BindView(R.id.rl_gift_one)
    RelativeLayout rl_gift_one;
    @BindView(R.id.rl_gift_two)
    RelativeLayout rl_gift_two;
    @BindView(R.id.rl_gift_three)
    RelativeLayout rl_gift_three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_new_gift);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // content just set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The extra is a JSON object in string form, read for a "description" text and a "prizes"
        // array.
        String object_string = LXUtils.getIntentString(getIntent(),"new_account_prizes");
        JSONObject object = JsonUtils.parseJsonObject(object_string);
        String description = JsonUtils.getJsonString(object,"description");
        JSONArray prizes = JsonUtils.getJsonArray(object,"prizes");
        tv_description.setText(description);
        // The card count follows the array size: three or more fills all three cards and ignores
        // entries past index 2, two hides the third card, one hides the last two.
        if(prizes.size()>=3){
            rl_gift_one.setVisibility(View.VISIBLE);
            rl_gift_two.setVisibility(View.VISIBLE);
            rl_gift_three.setVisibility(View.VISIBLE);
            // Cards are filled in index order: prize 0 into the first card, 1 into the second, 2
            // into the third.
            JSONObject prize_one = JsonUtils.getJsonObject(prizes,0);
            String thumb_one = JsonUtils.getJsonString(prize_one,"thumb");
            String title_one = JsonUtils.getJsonString(prize_one,"title");
            tv_gift_one.setText(title_one);
            // Each thumb goes through LXUtils.convertUrl with the same fixed arguments before
            // being passed to LXUtils.setImage.
            LXUtils.setImage(weak.get(),LXUtils.convertUrl(thumb_one,56,true),im_gift_one);
            JSONObject prize_two = JsonUtils.getJsonObject(prizes,1);
            String thumb_two = JsonUtils.getJsonString(prize_two,"thumb");
            String title_two = JsonUtils.getJsonString(prize_two,"title");
            tv_gift_two.setText(title_two);
            LXUtils.setImage(weak.get(),LXUtils.convertUrl(thumb_two,56,true),im_gift_two);
            JSONObject prize_three = JsonUtils.getJsonObject(prizes,2);
            String thumb_three = JsonUtils.getJsonString(prize_three,"thumb");
            String title_three = JsonUtils.getJsonString(prize_three,"title");
            tv_gift_three.setText(title_three);
            LXUtils.setImage(weak.get(),LXUtils.convertUrl(thumb_three,56,true),im_gift_three);
        }else if(prizes.size()==2){
            rl_gift_one.setVisibility(View.VISIBLE);
            rl_gift_two.setVisibility(View.VISIBLE);
            rl_gift_three.setVisibility(View.GONE);
            JSONObject prize_one = JsonUtils.getJsonObject(prizes,0);
            String thumb_one = JsonUtils.getJsonString(prize_one,"thumb");
            String title_one = JsonUtils.getJsonString(prize_one,"title");
            tv_gift_one.setText(title_one);
            LXUtils.setImage(weak.get(),LXUtils.convertUrl(thumb_one,56,true),im_gift_one);
            JSONObject prize_two = JsonUtils.getJsonObject(prizes,1);
            String thumb_two = JsonUtils.getJsonString(prize_two,"thumb");
            String title_two = JsonUtils.getJsonString(prize_two,"title");
            tv_gift_two.setText(title_two);
            LXUtils.setImage(weak.get(),LXUtils.convertUrl(thumb_two,56,true),im_gift_two);
        }else if(prizes.size()==1){
            rl_gift_one.setVisibility(View.VISIBLE);
            rl_gift_two.setVisibility(View.GONE);
            rl_gift_three.setVisibility(View.GONE);
            JSONObject prize_one = JsonUtils.getJsonObject(prizes,0);
            String thumb_one = JsonUtils.getJsonString(prize_one,"thumb");
            String title_one = JsonUtils.getJsonString(prize_one,"title");
            tv_gift_one.setText(title_one);
            LXUtils.setImage(weak.get(),LXUtils.convertUrl(thumb_one,56,true),im_gift_one);
        }else {
            finish();
        }

    }

    /**
     * Dispatches by view id; only im_i_know acts, closing the dialog, and any other id is ignored.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.im_i_know:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 gives no enter animation for the screen returned to, while this one fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
