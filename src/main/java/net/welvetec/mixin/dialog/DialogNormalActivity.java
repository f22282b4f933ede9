/*
 * Full-screen, cancelable popup for an activity entry described by a JSON object. Its
 * "resource_type" picks between an SVGA animation and a plain rounded image, both loaded from the
 * "image" URL. Tapping either media view hands the whole object to LXUtils.jumpBanner and closes
 * the popup, while the close icon just dismisses. A null or empty object is never displayed,
 * because show() returns early, though the constructor still inflates the layout.
 */
package net.welvetec.mixin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SvgaUtils;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

/**
 * 普通活动
 */
public class DialogNormalActivity extends Dialog implements View.OnClickListener {

    private Context mContext;
    private JSONObject object_pop;

    private ImageView iv_close;
    private LXCustomRoundAngleImageView iv_pop;
    private SVGAImageView svga_pop;

    public DialogNormalActivity(Context context, JSONObject object) {
        super(context, R.style.dialog_bottom_full22);
        mContext = context;
        this.object_pop = object;

        setCanceledOnTouchOutside(true);// 外部点击取消
        setCancelable(true);

        Window window = getWindow();
        View dialogView = View.inflate(getContext(), R.layout.activity_normal_pop_activity, null);
        window.setContentView(dialogView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // This dismiss runs before any show, so the early return in show() is what actually keeps
        // an empty object from being displayed.
        if(object == null || object.size()==0){
            dismiss();
        }

        iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        iv_pop = (LXCustomRoundAngleImageView) dialogView.findViewById(R.id.iv_pop);
        svga_pop = (SVGAImageView) dialogView.findViewById(R.id.svga_pop);

        // Only an exact "svga" value selects the animation; any other or absent type falls back to
        // the static image. The unused view is set GONE so the two never overlap.
        if("svga".equals(JsonUtils.getJsonString(object,"resource_type"))){
            iv_pop.setVisibility(View.GONE);
            svga_pop.setVisibility(View.VISIBLE);
            SvgaUtils.getInstance().playSvga(context,svga_pop,JsonUtils.getJsonString(object,"image"),0,null);
        }else{
            iv_pop.setVisibility(View.VISIBLE);
            svga_pop.setVisibility(View.GONE);
            LXUtils.setImage(context,JsonUtils.getJsonString(object,"image"),iv_pop);
        }


        iv_close.setOnClickListener(this);
        svga_pop.setOnClickListener(this);
        iv_pop.setOnClickListener(this);

    }

    @Override
    public void show() {
        // Same emptiness test as the constructor, repeated here so callers can call show()
        // unconditionally.
        if (object_pop == null || object_pop.size() == 0) {
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Both media ids share one branch, so the SVGA view and the image view behave the same
        // whichever one is visible.
        switch (view.getId()) {
            case R.id.iv_close:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                dismiss();
                break;
            case R.id.svga_pop:
            case R.id.iv_pop:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // banner跳转
                LXUtils.jumpBanner(mContext,object_pop,null);
                dismiss();
                break;
        }
    }

    public interface OnInterfaceListener {
        void onItemClick(String type, int position);
    }

}
