package net.welvetec.mixin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;

public class DialogRedResult extends Dialog {

    private Context context;

    private JSONObject object_info;

    private LinearLayout ll_gift;
    private LinearLayout ll_diamonds;
    private LinearLayout ll_other;

    private TextView tv_title;
    private TextView tv_diamond;
    private TextView tv_desc;
    private TextView tv_title_bottom;

    private ImageView im_red_result;
    private ImageView im_i_know;

    /**
     * Set during construction for an unrecognised type; show checks it, so callers can call show
     * unconditionally.
     */
    private boolean skipShow;

    public DialogRedResult(Context context, JSONObject object_info) {

        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.object_info = object_info;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_red_result, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(true);

        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ll_gift = (LinearLayout) view.findViewById(R.id.ll_gift);
        ll_diamonds = (LinearLayout) view.findViewById(R.id.ll_diamonds);
        ll_other = (LinearLayout) view.findViewById(R.id.ll_other);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_diamond = (TextView) view.findViewById(R.id.tv_diamond);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_title_bottom = (TextView) view.findViewById(R.id.tv_title_bottom);

        im_red_result = (ImageView) view.findViewById(R.id.im_red_result);
        im_i_know = (ImageView) view.findViewById(R.id.im_i_know);

        im_i_know.setOnClickListener(view1 -> {
            dismiss();
        });

        String type = JsonUtils.getJsonString(object_info, "type");


        // The gift and diamond branches share ll_gift and its title and differ only in whether the
        // image or the diamond row is visible.
        if ("gift".equals(type)) {

            ll_gift.setVisibility(View.VISIBLE);
            ll_other.setVisibility(View.GONE);

            tv_title.setText(JsonUtils.getJsonString(object_info, "title"));
            im_red_result.setVisibility(View.VISIBLE);
            ll_diamonds.setVisibility(View.GONE);
            // The image at the "thumb" URL is loaded into im_red_result by LXUtils.setImage.
            LXUtils.setImage(context, JsonUtils.getJsonString(object_info, "thumb"), im_red_result);

        } else if ("diamond".equals(type)) {

            ll_gift.setVisibility(View.VISIBLE);
            ll_other.setVisibility(View.GONE);

            tv_title.setText(JsonUtils.getJsonString(object_info, "title"));
            ll_diamonds.setVisibility(View.VISIBLE);
            im_red_result.setVisibility(View.GONE);

            tv_diamond.setText(JsonUtils.getJsonString(object_info, "value"));

        } else if ("other".equals(type)) {

            ll_gift.setVisibility(View.GONE);
            ll_other.setVisibility(View.VISIBLE);

            // In the "other" layout the "title" value is shown as the description text, not in
            // tv_title.
            tv_desc.setText(JsonUtils.getJsonString(object_info, "title"));

        } else {
            // The dialog has not been shown yet, so dismiss has nothing to close; the flag is what
            // keeps it hidden.
            skipShow = true;
            dismiss();
        }

        // Runs for every type, including one that will be skipped.
        tv_title_bottom.setText(JsonUtils.getJsonString(object_info, "bottom_title"));


    }

    @Override
    public void show() {
        // Returning before super.show means the window is never displayed.
        if (skipShow) {
            return;
        }
        super.show();
    }
}
