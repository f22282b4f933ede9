/*
 * One weapon slot that plays an SVGA animation from the URL in the JSON object it receives, or
 * hides itself when there is nothing to play.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import net.dalralor.dianjing.R;

public class WeaponSingleView extends LinearLayout {

    private SVGAImageView svga;
    private SVGAParser parser;

    public WeaponSingleView(Context context) {
        this(context, null);
    }

    public WeaponSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeaponSingleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_weapon, this);
        svga = findViewById(R.id.svga);
        parser = new SVGAParser(context);
    }

    /**
     * An account_id of 0, or a weapon_resource that fails StringUtil.isNotNull, both lead to stop.
     * Otherwise the animation is started through SvgaUtils and the view is made visible. The
     * position argument is not read.
     */
    public void setWeapon(JSONObject object,int position) {
        int id = JsonUtils.getJsonInteger(object, "account_id");
        if (id == 0) {
            stop();
        } else {
            String url = JsonUtils.getJsonString(object,"weapon_resource");
            if (StringUtil.isNotNull(url)) {
                SvgaUtils.getInstance().playSvga(getContext(),svga,url,0,null);
                svga.setVisibility(View.VISIBLE);
            } else {
                stop();
            }
        }
    }

    /**
     * Hides the view and then stops the animation through SvgaUtils; setWeapon also uses this as
     * its reset path.
     */
    public void stop(){
        svga.setVisibility(View.GONE);
        SvgaUtils.getInstance().stopSvga(svga);
    }
}
