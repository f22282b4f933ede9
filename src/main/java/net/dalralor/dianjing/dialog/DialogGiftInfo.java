/*
 * Renders one gift's detail card from a fastjson object passed in at construction, and reports
 * closing to an optional listener. The constructor stores context, data and listener, then
 * initView inflates the layout, reads each field through JsonUtils and fills the views once. Later
 * changes to the object are not reflected. The close icon ends in the overridden dismiss, which
 * notifies the listener after the window is gone.
 */
package net.dalralor.dianjing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.StringUtil;

/**
 * 文件用途:礼物详情弹窗
 */
public class DialogGiftInfo extends Dialog {
    /**
     * Kept because initView needs it to get the inflater, and initView runs from the constructor.
     */
    private Context context;
    private ImageView iv_thumb, iv_close;
    private TextView tv_title, tv_diamond, tv_source_title, tv_source;
    private OnGiftInfoListener listener;
    private JSONObject object = null;

    public DialogGiftInfo(Context context, JSONObject object, OnGiftInfoListener listener) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.object = object;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_gift_info, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        iv_thumb = view.findViewById(R.id.iv_thumb);
        tv_title = view.findViewById(R.id.tv_title);
        tv_diamond = view.findViewById(R.id.tv_diamond);
        tv_source_title = view.findViewById(R.id.tv_source_title);
        tv_source = view.findViewById(R.id.tv_source);
        iv_close = view.findViewById(R.id.iv_close);

        String title = JsonUtils.getJsonString(object, "title");
        String thumb = JsonUtils.getJsonString(object, "thumb");
        String source = JsonUtils.getJsonString(object, "source");
        // num decides the thumbnail tint: 0 greys it, and any other value, negative included,
        // leaves it in colour.
        int num = JsonUtils.getJsonInteger(object, "num");
        String amount = JsonUtils.getJsonString(object, "amount");
        String unit = JsonUtils.getJsonString(object, "unit");

        LXUtils.setImage(getContext(), thumb, iv_thumb);
        if (num == 0) {
            LXUtils.setGrayScale(iv_thumb);
        } else {
            // Clears any colour filter so the image shows in full colour whenever num is non-zero.
            iv_thumb.setColorFilter(null);
        }
        tv_title.setText(title);
        // The price is plain concatenation with no separator. For example, amount "10" and unit
        // "coins" give "10coins".
        tv_diamond.setText(amount + unit);
        // The source text and its heading are shown or hidden together, so a gift without a source
        // leaves no empty heading behind.
        if (StringUtil.isNotNull(source)) {
            tv_source_title.setVisibility(View.VISIBLE);
            tv_source.setVisibility(View.VISIBLE);
            tv_source.setText(source);
        } else {
            tv_source_title.setVisibility(View.GONE);
            tv_source.setVisibility(View.GONE);
        }

        iv_close.setOnClickListener(view1 -> dismiss());
    }

    @Override
    public void dismiss() {
        // The parent dismiss runs first, so onClose fires only after the window is taken down. A
        // null listener is allowed and simply skipped.
        super.dismiss();
        if (listener != null)
            listener.onClose();
    }

    /**
     * Lets the owner react once the card has closed. It carries no data.
     */
    public interface OnGiftInfoListener {
        void onClose();
    }
}
