/*
 * A SmartRefreshLayout header built in code, with a small spinner beside a grey status line. The
 * layout calls onStartAnimator when refreshing begins and onFinish when it ends. The header only
 * swaps the text and the spinner's visibility in those two calls.
 */
package net.welvetec.mixin.widget.listHeader;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.utils.ViewUtils;

/**
 * 下拉刷新头部: a spinner and a line of text. While refreshing it says 正在刷新; at the end it says
 * whether the refresh worked and stays a moment.
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar progressBar;
    private final TextView tv_state;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout's default horizontal orientation puts the spinner left of the text, and
        // CENTER keeps the pair in the middle.
        setGravity(Gravity.CENTER);
        int padding = ViewUtils.dp2px(context, 15);
        setPadding(0, padding, 0, padding);
        int size = ViewUtils.dp2px(context, 20);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        tv_state = new TextView(context);
        tv_state.setTextColor(Color.GRAY);
        tv_state.setPadding(ViewUtils.dp2px(context, 8), 0, 0, 0);
        tv_state.setText("下拉刷新");
        addView(tv_state);
    }

    @Override
    public View getView() {
        // The refresh layout places this view itself as its header.
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        progressBar.setVisibility(VISIBLE);
        tv_state.setText("正在刷新...");
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        progressBar.setVisibility(GONE);
        tv_state.setText(success ? "刷新完成" : "刷新失败");
        // SmartRefreshLayout waits this many milliseconds before closing the header, so the result
        // text stays readable.
        return 300;
    }
}
