/*
 * Shows up to eight weapon animations in a fixed layout of eight WeaponSingleView slots. The
 * constructor inflates the layout and looks up every slot. setWeapon hands the i-th JSON entry to
 * the i-th slot along with its 1-based position, and stopPlay stops and hides all eight.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;

public class WeaponPlayView extends LinearLayout {

    /**
     * These are set once in init. The layout must contain all eight ids; otherwise findViewById
     * yields null and the later setWeapon or stop calls throw a NullPointerException.
     */
    private WeaponSingleView weapon_1,weapon_2,weapon_3,weapon_4,weapon_5,weapon_6,weapon_7,weapon_8;

    public WeaponPlayView(Context context) {
        this(context,null);
    }

    public WeaponPlayView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WeaponPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_weapon_play,this);
        weapon_1 = findViewById(R.id.weapon_1);
        weapon_2 = findViewById(R.id.weapon_2);
        weapon_3 = findViewById(R.id.weapon_3);
        weapon_4 = findViewById(R.id.weapon_4);
        weapon_5 = findViewById(R.id.weapon_5);
        weapon_6 = findViewById(R.id.weapon_6);
        weapon_7 = findViewById(R.id.weapon_7);
        weapon_8 = findViewById(R.id.weapon_8);
    }

    public void setWeapon(JSONArray weapons){
        // Entries past the eighth are ignored. Slots at or beyond the array's size are not
        // touched, so they keep what they showed before unless stopPlay ran first.
        for(int i = 0;i<weapons.size();i++){
            JSONObject weapon = JsonUtils.getJsonObject(weapons,i);
            if(i == 0){
                weapon_1.setWeapon(weapon,1);
            }else if(i == 1){
                weapon_2.setWeapon(weapon,2);
            }else if(i == 2){
                weapon_3.setWeapon(weapon,3);
            }else if(i == 3){
                weapon_4.setWeapon(weapon,4);
            }else if(i == 4){
                weapon_5.setWeapon(weapon,5);
            }else if(i == 5){
                weapon_6.setWeapon(weapon,6);
            }else if(i == 6){
                weapon_7.setWeapon(weapon,7);
            }else if(i == 7){
                weapon_8.setWeapon(weapon,8);
            }
        }
    }

    /**
     * Each slot hides its animation view and stops playback.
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
