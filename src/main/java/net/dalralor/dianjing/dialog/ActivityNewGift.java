/*
 * Shows the prizes granted to a new account. It reads a JSON object from the intent extra
 * "new_account_prizes", shows its "description", and fills up to three prize slots with the title
 * and thumb image of the first three entries in "prizes". Unused slots are hidden, and the screen
 * closes itself when the prize array is empty. Views must be bound after setContentView and before
 * initView fills them. The im_i_know view closes the screen through click.
 */
package net.dalralor.dianjing.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;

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
    /**
     * The three slot containers are shown or set to GONE in initView according to how many prizes
     * arrived.
     */
    @BindView(R.id.rl_gift_one)
    RelativeLayout rl_gift_one;
    @BindView(R.id.rl_gift_two)
    RelativeLayout rl_gift_two;
    @BindView(R.id.rl_gift_three)
    RelativeLayout rl_gift_three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent before the content view is set.
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_new_gift);
        // Fills the @BindView fields from the layout just set. initView runs afterwards, so it
        // finds them non-null.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        JSONObject jsonObject = JsonUtils.parseJsonObject(LXUtils.getIntentString(getIntent(), "new_account_prizes"));
        tv_description.setText(JsonUtils.getJsonString(jsonObject, "description"));
        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "prizes");
        // Every branch sets all three containers' visibility explicitly, whatever the layout's
        // defaults. With five prizes, only the first three are shown and the rest are ignored.
        if (jsonArray.size() >= 3) {
            rl_gift_one.setVisibility(View.VISIBLE);
            rl_gift_two.setVisibility(View.VISIBLE);
            rl_gift_three.setVisibility(View.VISIBLE);
            JSONObject object0 = JsonUtils.getJsonObject(jsonArray, 0);
            tv_gift_one.setText(JsonUtils.getJsonString(object0, "title"));
            LXUtils.setImage(this,
                    JsonUtils.getJsonString(object0, "thumb"),
                    im_gift_one);
            JSONObject object1 = JsonUtils.getJsonObject(jsonArray, 1);
            tv_gift_two.setText(JsonUtils.getJsonString(object1, "title"));
            LXUtils.setImage(this,
                    JsonUtils.getJsonString(object1, "thumb"),
                    im_gift_two);
            JSONObject object2 = JsonUtils.getJsonObject(jsonArray, 2);
            tv_gift_three.setText(JsonUtils.getJsonString(object2, "title"));
            LXUtils.setImage(this,
                    JsonUtils.getJsonString(object2, "thumb"),
                    im_gift_three);
        } else if (jsonArray.size() == 2) {
            // Two prizes: slots one and two are filled and slot three is GONE.
            rl_gift_one.setVisibility(View.VISIBLE);
            rl_gift_two.setVisibility(View.VISIBLE);
            rl_gift_three.setVisibility(View.GONE);

            JSONObject object0 = JsonUtils.getJsonObject(jsonArray, 0);
            tv_gift_one.setText(JsonUtils.getJsonString(object0, "title"));
            LXUtils.setImage(this,
                    JsonUtils.getJsonString(object0, "thumb"),
                    im_gift_one);
            JSONObject object1 = JsonUtils.getJsonObject(jsonArray, 1);
            tv_gift_two.setText(JsonUtils.getJsonString(object1, "title"));
            LXUtils.setImage(this,
                    JsonUtils.getJsonString(object1, "thumb"),
                    im_gift_two);
        } else if (jsonArray.size() == 1) {
            // One prize: only slot one is filled and shown.
            rl_gift_one.setVisibility(View.VISIBLE);
            rl_gift_two.setVisibility(View.GONE);
            rl_gift_three.setVisibility(View.GONE);

            JSONObject object0 = JsonUtils.getJsonObject(jsonArray, 0);
            tv_gift_one.setText(JsonUtils.getJsonString(object0, "title"));
            LXUtils.setImage(this,
                    JsonUtils.getJsonString(object0, "thumb"),
                    im_gift_one);
        } else {
            // An empty prize array closes the screen at once, even though the description was
            // already set.
            finish();
        }
    }

    /**
     * Branches on the clicked view's id. Only im_i_know is handled, and any other id does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.im_i_know:
                finish();
                break;
        }
    }
}
