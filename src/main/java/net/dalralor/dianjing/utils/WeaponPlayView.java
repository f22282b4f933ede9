/*
 * Shows up to eight weapon animations in fixed slots inflated from view_weapon_play. setWeapon
 * hands the i-th JSON object to slot i + 1 along with that one-based position, and stopPlay hides
 * and stops all eight slots. The slots are looked up once in the constructor, so both methods rely
 * on the layout containing the ids weapon_1 to weapon_8.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;

public class WeaponPlayView extends LinearLayout {

    private WeaponSingleView weapon_1;
    private WeaponSingleView weapon_2;
    private WeaponSingleView weapon_3;
    private WeaponSingleView weapon_4;
    private WeaponSingleView weapon_5;
    private WeaponSingleView weapon_6;
    private WeaponSingleView weapon_7;
    private WeaponSingleView weapon_8;



    public WeaponPlayView(Context context) {
        this(context, null);
    }

    public WeaponPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeaponPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * attrs and defStyle are not read here. The inflated layout is attached directly to this
     * LinearLayout.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_weapon_play, this);
        weapon_1 = findViewById(R.id.weapon_1);
        weapon_2 = findViewById(R.id.weapon_2);
        weapon_3 = findViewById(R.id.weapon_3);
        weapon_4 = findViewById(R.id.weapon_4);
        weapon_5 = findViewById(R.id.weapon_5);
        weapon_6 = findViewById(R.id.weapon_6);
        weapon_7 = findViewById(R.id.weapon_7);
        weapon_8 = findViewById(R.id.weapon_8);

    }



    /**
     * Objects past index 7 are ignored. Slots beyond the array length are not touched and keep
     * whatever they last showed, so call stopPlay first when a shorter list replaces a longer one.
     * An empty array changes nothing.
     */
    public void setWeapon(JSONArray weaponArray) {
        for (int i = 0; i < weaponArray.size(); i++) {
            JSONObject weaponObject = JsonUtils.getJsonObject(weaponArray, i);
            if (i == 0) {
                weapon_1.setWeapon(weaponObject,1);
            } else if (i == 1) {
                weapon_2.setWeapon(weaponObject,2);
            } else if (i == 2) {
                weapon_3.setWeapon(weaponObject,3);
            } else if (i == 3) {
                weapon_4.setWeapon(weaponObject,4);
            } else if (i == 4) {
                weapon_5.setWeapon(weaponObject,5);
            } else if (i == 5) {
                weapon_6.setWeapon(weaponObject,6);
            } else if (i == 6) {
                weapon_7.setWeapon(weaponObject,7);
            } else if (i == 7) {
                weapon_8.setWeapon(weaponObject,8);
            }
        }
    }

    /**
     * Stops every slot, no matter how many of them setWeapon filled.
     */
    public void stopPlay(){
        weapon_1.stop();
        weapon_2.stop();
        weapon_3.stop();
        weapon_4.stop();
        weapon_5.stop();
        weapon_6.stop();
        weapon_7.stop();
        weapon_8.stop();
    }

}
