/*
 * Shows a popup holding one image, which Glide loads from the URL given to the constructor into
 * the popup_how_dispatch layout; the click_to_dismiss and popup_anima views from that layout are
 * handed to the base class.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.dalralor.dianjing.R;

import razerdp.basepopup.BasePopupWindow;

public class PopupGuide extends BasePopupWindow implements View.OnClickListener {

    private Context context;

    private ImageView imageView;

    private View popupView;

    private String img_url = "";

    private int width = 0, height = 0;

    public PopupGuide(Context context, String img_url) {
        super(context);

        this.img_url = img_url;
        this.context = context;

        // popupView is set only in onCreatePopupView, so initView depends on the base constructor
        // having inflated it.
        initView();
    }

    private void initView() {
        imageView = popupView.findViewById(R.id.imageView);

        // Glide.with(context) ties the load to that context's lifecycle when it is an Activity.
        Glide.with(context).load(img_url).into(imageView);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_how_dispatch, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation a() {
        // Passes 1, 0 and 200 to the base helper; b() passes 0, 1 and 200, the first two values
        // swapped.
        return a(1, 0, 200);
    }

    @Override
    protected Animation b() {
        return a(0, 1, 200);
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
