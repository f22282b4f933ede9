/*
 * Builds Android-PickerView option wheels from fastjson arrays or prebuilt nested lists, and
 * reports the chosen indexes back through small callback interfaces. Each builder method returns a
 * configured OptionsPickerView without showing it. It returns null instead when the context is
 * gone or, for the JSON variants, a required array is empty. Callers then pass the result to
 * onWheelShow, which shows the picker and reports whether anything was shown. The one-, two- and
 * three-index listeners match the one-, two- and three-wheel pickers, and the singleton keeps no
 * state between calls.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.bean.BeanCity;
import net.dalralor.dianjing.bean.BeanDate;

public class WheelPickerUtil {
    /**
     * Lazily created singleton; get() checks it before taking the class lock and again inside it,
     * so a thread that waited on the lock reuses the instance created meanwhile instead of
     * building another.
     */
    private static WheelPickerUtil instance;

    private WheelPickerUtil() {

    }

    public static WheelPickerUtil get() {
        if (instance == null) {
            synchronized (WheelPickerUtil.class) {
                if (instance == null) {
                    instance = new WheelPickerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Receives the row index of a single wheel, which is also the index into the JSONArray the
     * picker was built from.
     */
    public interface OnWheelSelectListener {
        void onWheelSelect(int position);
    }

    /**
     * Receives one index per wheel for the two-array picker; each index refers to its own source
     * array.
     */
    public interface OnWheelTwoSelectListener {
        void onWheelSelect(int position1, int position2);
    }

    /**
     * Receives the three wheel indexes, in wheel order, for the date and city pickers.
     */
    public interface OnWheelThreeSelectListener {
        void onWheelSelect(int position1, int position2, int position3);
    }

    /**
     * Builds a single wheel labelled with the string stored under key in each object of jsonArray.
     * For example, [{"name":"A"},{"name":"B"}] with key "name" shows A and B, and picking B
     * reports 1.
     */
    public OptionsPickerView onPickerView(Context context, String title,
                                          JSONArray jsonArray,  final String key,
                                          final OnWheelSelectListener listener) {
        WeakReference<Context> weakContext = new WeakReference<>(context);
        if (null == weakContext.get()) return null;
        if (jsonArray.size() == 0) return null;
        OptionsPickerView option = new OptionsPickerView.Builder(weakContext.get(), title,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        if (null != listener) listener.onWheelSelect(options1);
                    }
                }).build();

        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each element must be a JSON object; an object lacking key contributes a null label.
            list.add(jsonArray.getJSONObject(i).getString(key));
        }
        // The picker receives a shallow copy of the labels, cast to a raw List to fit setPicker.
        option.setPicker((List)list.clone());
        return option;
    }

    /**
     * Builds a single wheel for an array of plain values, each read with getString, so [10, 20]
     * shows "10" and "20".
     */
    public OptionsPickerView onPickerView(Context context, String title, JSONArray jsonArray,
                                          final OnWheelSelectListener listener) {
        WeakReference<Context> weakContext = new WeakReference<>(context);
        if (null == weakContext.get()) return null;
        if (jsonArray.size() == 0) return null;
        OptionsPickerView optionPicker = new OptionsPickerView.Builder(weakContext.get(), title,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        if (null != listener) listener.onWheelSelect(options1);

                    }
                }).build();

        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.getString(i));
        }
        optionPicker.setPicker(list);
        return optionPicker;
    }

    /**
     * Builds two wheels from two separate arrays, labelled by key1 and key2 respectively. If
     * either array is empty, it returns null and builds nothing.
     */
    public OptionsPickerView onPickerView(Context context, String title, JSONArray jsonArray1,
                                          JSONArray jsonArray2, final String key1, final String key2,
                                          final OnWheelTwoSelectListener listener) {
        WeakReference<Context> weakContext = new WeakReference<>(context);
        if (null == weakContext.get()) return null;
        if (jsonArray1.size() == 0 || jsonArray2.size() == 0) return null;
        OptionsPickerView optionPicker = new OptionsPickerView.Builder(weakContext.get(), title,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        if (null != listener) listener.onWheelSelect(options1, options2);
                    }
                }).build();
        List<String> list1 = new ArrayList<>();
        for (int i = 0; i < jsonArray1.size(); i++) {
            list1.add(jsonArray1.getJSONObject(i).getString(key1));
        }
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < jsonArray2.size(); i++) {
            list2.add(jsonArray2.getJSONObject(i).getString(key2));
        }
        // setNPicker with a null third list gives two wheels that do not depend on each other, so
        // the second wheel's rows stay the same whatever the first wheel shows.
        optionPicker.setNPicker(list1, list2, null);
        return optionPicker;
    }

    /**
     * Builds a three-wheel date picker from nested lists. itemList holds one list of second-wheel
     * labels per dateList entry, and itemListList one list of third-wheel labels per second-wheel
     * entry, so the nesting must line up. There is no empty-list check here.
     */
    public OptionsPickerView onPickerTimeView(Context context, String title,
                                              List<BeanDate> dateList,
                                              List<List<String>> itemList,
                                              List<List<List<String>>> itemListList,
                                              int position1, int position2, int position3,
                                              final OnWheelThreeSelectListener listener) {
        WeakReference<Context> weakContext = new WeakReference<>(context);
        if (null == weakContext.get()) return null;
        OptionsPickerView optionPicker = new OptionsPickerView.Builder(weakContext.get(), title,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        if (null != listener) listener.onWheelSelect(options1, options2, options3);
                    }
                }).setTitleText(title).build();
        // position1 to position3 are the rows first shown on each wheel and must fall inside the
        // matching nested lists.
        optionPicker.setSelectPosition(position1, position2, position3);
        optionPicker.setPicker(dateList, itemList, itemListList);
        return optionPicker;
    }

    /**
     * Builds a three-wheel region picker with the same nesting rule: districtList has one list per
     * city, and townList has one list per district.
     */
    public OptionsPickerView onPickerView(Context context, String title, List<BeanCity> city,
                                          List<List<String>> districtList, List<List<List<String>>> townList,
                                          int position1, int position2, int position3,
                                          final OnWheelThreeSelectListener listener) {
        WeakReference<Context> weakContext = new WeakReference<>(context);
        if (null == weakContext.get()) return null;
        OptionsPickerView option = new OptionsPickerView.Builder(weakContext.get(), title,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        if (null != listener) listener.onWheelSelect(options1, options2, options3);
                    }
                }).setTitleText(title).build();
        // The starting rows are passed in by the caller, for instance to reopen the picker on a
        // previous choice.
        option.setSelectPosition(position1, position2, position3);
        option.setPicker(city, districtList, townList);
        return option;
    }

    /**
     * Shows the picker if one was built. It returns false for the null the builders return on a
     * missing context or empty array, so callers can tell that nothing appeared.
     */
    public boolean onWheelShow(OptionsPickerView option) {
        if (null != option) {
            option.show();
            return true;
        } else {
            return false;
        }
    }
}
