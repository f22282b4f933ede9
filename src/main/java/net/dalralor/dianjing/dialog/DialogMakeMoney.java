/*
 * Full-window promotion dialog for earning money by sharing. The close icon dismisses it, and the
 * jump icon opens the invite web page through LXUtils.goH5 and then dismisses. Taps on the layout
 * root are consumed without effect.
 */
package net.dalralor.dianjing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;

public class DialogMakeMoney extends Dialog {

    private Context context;
    private LinearLayout layout;
    private ImageView iv_close;
    private ImageView iv_jump;

    public DialogMakeMoney(Context context) {

        super(context, R.style.CustomProgressDialog);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_make_money, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(v);
        setCancelable(true);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        layout = (LinearLayout) v.findViewById(R.id.layout);
        iv_close = (ImageView) v.findViewById(R.id.iv_close);
        iv_jump = (ImageView) v.findViewById(R.id.iv_jump);

        // The empty listener makes the root clickable so its taps are swallowed, leaving the close
        // icon, the jump icon and Back as the ways out.
        layout.setOnClickListener(v1 -> {
            //不做处理即可
        });

        iv_close.setOnClickListener(v1 -> {
            dismiss();
        });

        // The page is opened before dismiss, using the context kept at construction, titled "分享赚钱"
        // (share to earn money).
        iv_jump.setOnClickListener(v1 -> {
            LXUtils.goH5(context, "分享赚钱", WebUrl.H5_SITE_USER_INVITE, -2);
            dismiss();

        });

    }


}
