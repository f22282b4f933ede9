/*
 * Shows a message in one reusable short toast near the top of the screen, building its view on the
 * first call and only changing the text afterwards.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.R;
import com.luck.picture.lib.tools.ScreenUtils;

public class CustomToast {

    private Toast mToast;
    private TextView mTvToast;

    public void showToast(Context context, String msg) {
        // The toast is built once with the first caller's context, and later calls reuse it and
        // its text view.
        if (mToast == null) {
            mToast = new Toast(context);
            mToast.setGravity(Gravity.TOP, 0,
                    ScreenUtils.dip2px(context, 50));
            mToast.setDuration(Toast.LENGTH_SHORT);
            View v = LayoutInflater.from(context).inflate(R.layout.picture_toast_custom, null);
            mTvToast = v.findViewById(R.id.tvCustomToast);
            mToast.setView(v);
        }
        mTvToast.setText(msg);
        mToast.show();
    }


}
