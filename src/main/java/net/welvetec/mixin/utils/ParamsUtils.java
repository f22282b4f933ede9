/*
 * Sets a view's size, margins and gravity in code, in px or in dp converted by ViewUtils.dp2px,
 * and builds fresh LinearLayout and RelativeLayout params. The size-and-margin setters reuse the
 * view's existing margin-capable params and change them in place. They create params of the parent
 * type named in the method only when the view lacks such params, so that type matters only in this
 * fallback. Each view setter ends with view.setLayoutParams, which requests a new layout.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 代码里设置控件宽高、边距
 */
public class ParamsUtils {

    /**
     * layoutParams 里宽或高传 1 表示该项不变
     */
    private static final int KEEP = 1;

    private static ParamsUtils instance;

    /**
     * Lazily creates one shared instance; the class holds no other state.
     */
    public static ParamsUtils get() {
        if (instance == null) {
            instance = new ParamsUtils();
        }
        return instance;
    }

    /**
     * 设置宽高（px），1 表示保持原值
     */
    public void layoutParams(View view, int width, int height) {
        // A view that is not attached yet may have no params; any dimension left unset then stays
        // WRAP_CONTENT.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Because 1 is the sentinel, a real 1 px size cannot be set through this method.
        if (width != KEEP) params.width = width;
        if (height != KEEP) params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 宽高和边距都按 dp 给出，父布局为 LinearLayout
     */
    public void layoutParamsLinear(Context context, View view, int width, int height, int left, int top, int right, int bottom) {
        // All six values go through dp2px, so callers pass dp here and px to layoutParamsPxLinear.
        layoutParamsPxLinear(view, ViewUtils.dp2px(context, width), ViewUtils.dp2px(context, height),
                ViewUtils.dp2px(context, left), ViewUtils.dp2px(context, top),
                ViewUtils.dp2px(context, right), ViewUtils.dp2px(context, bottom));
    }

    /**
     * 宽高和边距（px），父布局为 LinearLayout
     */
    public void layoutParamsPxLinear(View view, int width, int height, int left, int top, int right, int bottom) {
        // If the view already has margin params, including FrameLayout ones, those are reused and
        // the new LinearLayout params are discarded.
        ViewGroup.MarginLayoutParams params = getMarginParams(view, new LinearLayout.LayoutParams(width, height));
        setSizeAndMargins(view, params, width, height, left, top, right, bottom);
    }

    /**
     * 宽高和边距（px），父布局为 FrameLayout
     */
    public void layoutParamsPxFrame(View view, int width, int height, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view, new FrameLayout.LayoutParams(width, height));
        setSizeAndMargins(view, params, width, height, left, top, right, bottom);
    }

    /**
     * 只设高度（px）
     */
    public void setLayoutParams(View view, int height) {
        // If the view has no params yet, the width becomes MATCH_PARENT; otherwise KEEP leaves the
        // current width.
        layoutParams(view, view.getLayoutParams() == null ? ViewGroup.LayoutParams.MATCH_PARENT : KEEP, height);
    }

    /**
     * 宽高和上边距（px），上边距可为负
     */
    public void setLayoutParams(View view, int width, int height, int topMargin) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view, new ViewGroup.MarginLayoutParams(width, height));
        // Left, right and bottom margins are read back from the reused params, so only the top
        // margin changes; the fallback params start with zero margins.
        setSizeAndMargins(view, params, width, height, params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
    }

    /**
     * 宽高、对齐方式和下边距（px），父布局为 FrameLayout 或 LinearLayout
     */
    public void setLayoutBottomParams(View view, int width, int height, int gravity, int bottomMargin) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view, new FrameLayout.LayoutParams(width, height));
        // Gravity is applied only to FrameLayout or LinearLayout params; other margin params, such
        // as RelativeLayout ones, still get the size and margin update but no gravity.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        }
        setSizeAndMargins(view, params, width, height, params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
    }

    /**
     * 上边距（px），父布局为 RelativeLayout
     */
    public void setRelativeParams(View view, int topMargin) {
        // Size changes only in the fallback case, where it becomes MATCH_PARENT by WRAP_CONTENT;
        // reused params keep their width and height.
        ViewGroup.MarginLayoutParams params = getMarginParams(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        params.topMargin = topMargin;
        view.setLayoutParams(params);
    }

    public LinearLayout.LayoutParams getLinearParamsWrap() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public LinearLayout.LayoutParams getLinearParamsMatchWrap() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 宽高按 dp 给出
     */
    public LinearLayout.LayoutParams getLinearParams(Context context, int width, int height) {
        return new LinearLayout.LayoutParams(ViewUtils.dp2px(context, width), ViewUtils.dp2px(context, height));
    }

    public RelativeLayout.LayoutParams getRelativeParamsWrap() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public RelativeLayout.LayoutParams getRelativeParamsMatch() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 弹窗铺满屏幕
     */
    public void layoutParamsWindowMatch(Window window) {
        layoutParamsWindow(window, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void layoutParamsWindow(Window window, int width, int height) {
        // A null window is skipped without error.
        if (window != null) {
            window.setLayout(width, height);
        }
    }

    /**
     * 控件已有带边距的参数就沿用，否则用 def
     */
    private ViewGroup.MarginLayoutParams getMarginParams(View view, ViewGroup.MarginLayoutParams def) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // LinearLayout, FrameLayout and RelativeLayout params all extend MarginLayoutParams, so
        // any of them is reused as it is.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) params;
        }
        return def;
    }

    private void setSizeAndMargins(View view, ViewGroup.MarginLayoutParams params, int width, int height,
                                   int left, int top, int right, int bottom) {
        params.width = width;
        params.height = height;
        // setMargins replaces all four margins at once.
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }
}
