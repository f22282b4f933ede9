/*
 * Wraps one SVGA animation view. setWeapon starts playback from the entry's weapon_resource
 * address when account_id is nonzero and the address is not empty; otherwise it hides and stops
 * the view.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;

public class WeaponSingleView extends LinearLayout{

    private SVGAImageView svga;

    public WeaponSingleView(Context context) {
        this(context,null);
    }

    public WeaponSingleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WeaponSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_weapon,this);
        svga = findViewById(R.id.svga);
    }

    public void setWeapon(JSONObject weapon,int postion){
        int weaponUid = JsonUtils.getJsonInteger(weapon,"account_id");
        // An account_id of 0 clears the view instead of reading the resource address.
        if(weaponUid==0){
            stop();
        }else {
            String url = JsonUtils.getJsonString(weapon, "weapon_resource");
            if (StringUtil.isNotNull(url)) {
                // The view is made visible only after playback has been requested through the
                // shared SvgaUtils instance.
                SvgaUtils.getInstance().playSvga(getContext(), svga, url, 0, null);
                svga.setVisibility(View.VISIBLE);
            } else {
                stop();
            }

        }
    }

    /**
     * Called both from setWeapon and from WeaponPlayView.stopPlay.
     */
    public void stop(){
        svga.setVisibility(View.GONE);
        SvgaUtils.getInstance().stopSvga(svga);
    }

}
