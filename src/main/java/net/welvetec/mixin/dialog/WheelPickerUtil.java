/*
 * Builds wheel-style option pickers from the bigkoo pickerview library, using either fastjson
 * arrays or prepared nested lists, and reports the chosen positions through small callback
 * interfaces. Each builder wraps the caller's listener in the library's select listener and
 * forwards one, two or three column indices, depending on the variant. Builders return null when
 * the context reference is empty, and most also return null when their data is empty. onWheelShow
 * accepts that null, so the usual sequence is get(), then an onPicker... call, then onWheelShow
 * with its result. The class keeps no state beyond its single lazily created instance.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.bean.BeanCity;
import net.welvetec.mixin.bean.BeanDate;
import net.welvetec.mixin.utils.JsonUtils;

public class WheelPickerUtil {

    /**
     * The single shared instance, created on the first call to get(). It is the only field, so
     * pickers built through it share nothing else.
     */
    private static WheelPickerUtil instance;

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private WheelPickerUtil() {
    }

    /**
     * Checks for null outside and again inside the class lock, so the lock is taken only while no
     * instance exists yet.
     */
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
     * Builds a one-column picker from the value under key in each object of array, kept in array
     * order so the index given to listener is also the index into array. Example: with
     * [{"n":"A"},{"n":"B"}] and key "n", the wheel shows A, B, and picking B calls
     * onWheelSelect(1).
     */
    public OptionsPickerView onPickerView(Context context, String title, JSONArray array, final String key, final OnWheelSelectListener listener) {
        WeakReference<Context> reference = new WeakReference<>(context);
        // A null context leaves the weak reference empty, which makes the builder return null.
        if (reference.get() == null) {
            return null;
        }
        // array must not be null; an empty array yields no picker rather than an empty wheel.
        if (array.size() == 0) {
            return null;
        }
        // Only the first column index is forwarded; with a null listener a selection does nothing.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(reference.get(), title, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null) {
                    listener.onWheelSelect(options1);
                }
            }
        }).build();
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            // Each element must be a JSON object; an object without key adds a null entry.
            temp.add(jsonObject.getString(key));
        }
        // The picker receives a shallow copy of the list rather than temp itself.
        pickerView.setPicker((List<String>) ((ArrayList<String>) temp).clone());
        return pickerView;
    }

    /**
     * Same as the keyed one-column builder, except that the wheel's content text size is set to
     * pix.
     */
    public OptionsPickerView onPickerView(Context context, String title, int pix, JSONArray array, final String key, final OnWheelSelectListener listener) {
        WeakReference<Context> reference = new WeakReference<>(context);
        if (reference.get() == null) {
            return null;
        }
        if (array.size() == 0) {
            return null;
        }
        //条件选择器初始化
        OptionsPickerView pickerView = new OptionsPickerView.Builder(reference.get(), title, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null) {
                    listener.onWheelSelect(options1);
                }
            }
        }).setContentTextSize(pix).build();//设置字体的大小
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            temp.add(jsonObject.getString(key));
        }
        pickerView.setPicker((List<String>) ((ArrayList<String>) temp).clone());
        return pickerView;
    }

    /**
     * One-column picker for an array of plain values, each read with getString instead of through
     * a key. It follows the same null rules as the keyed variants.
     */
    public OptionsPickerView onPickerView(Context context, String title, JSONArray array,final OnWheelSelectListener listener) {
        WeakReference<Context> reference = new WeakReference<>(context);
        if (reference.get() == null) {
            return null;
        }
        if (array.size() == 0) {
            return null;
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(reference.get(), title, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null) {
                    listener.onWheelSelect(options1);
                }
            }
        }).build();
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            String jsonObject = array.getString(i);
            temp.add(jsonObject);
        }
        // Unlike the keyed variants, this one hands over the list itself without copying it.
        pickerView.setPicker(temp);
        return pickerView;
    }

    /**
     * Two-column picker with independent columns: the first is built from key1 in array1, the
     * second from key2 in array2. The listener receives the selected index in each column.
     */
    public OptionsPickerView onPickerView(Context context, String title, JSONArray array1, JSONArray array2, final String key1, final String key2, final OnWheelTwoSelectListener listener) {
        WeakReference<Context> reference = new WeakReference<>(context);
        if (reference.get() == null) {
            return null;
        }

        // Null is returned only when both arrays are empty; if only one is empty, a picker is
        // still built.
        if (array1.size() == 0 && array2.size() == 0) {
            return null;
        }

        OptionsPickerView pickerView = new OptionsPickerView.Builder(reference.get(),
                title,
                new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null) {
                    listener.onWheelSelect(options1, option2);
                }
            }
        }).build();
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < array1.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(array1, i);
            temp.add(JsonUtils.getJsonString(jsonObject,key1));
        }

        List<String> temp1 = new ArrayList<>();
        for (int i = 0; i < array2.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(array2, i);
            temp1.add(JsonUtils.getJsonString(jsonObject,key2));
        }
        // setNPicker takes the columns as unlinked lists, so the second column does not change
        // with the first; the null third list leaves just two columns.
        pickerView.setNPicker(temp,temp1,null);
        pickerView.setCenter(false);
        return pickerView;
    }

    /**
     * Two-column variant with the content text size set to pix; otherwise it works like the
     * builder above.
     */
    public OptionsPickerView onPickerView(Context context, String title, int pix, JSONArray array1, JSONArray array2, final String key1, final String key2, final OnWheelTwoSelectListener listener) {
        WeakReference<Context> reference = new WeakReference<>(context);
        if (reference.get() == null) {
            return null;
        }

        if (array1.size() == 0 && array2.size() == 0) {
            return null;
        }

        OptionsPickerView pickerView = new OptionsPickerView.Builder(reference.get(),
                title,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        if (listener != null) {
                            listener.onWheelSelect(options1, option2);
                        }
                    }
                }).setContentTextSize(pix).build();
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < array1.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(array1, i);
            temp.add(JsonUtils.getJsonString(jsonObject,key1));
        }

        List<String> temp1 = new ArrayList<>();
        for (int i = 0; i < array2.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(array2, i);
            temp1.add(JsonUtils.getJsonString(jsonObject,key2));
        }
        pickerView.setNPicker(temp,temp1,null);
        pickerView.setCenter(false);
        return pickerView;
    }

    /*日期的三级选择器*/
    public OptionsPickerView onPickerTimeView(Context context, String title, List<BeanDate> listProfession, List<List<String>> listBookName, List<List<List<String>>> listSubject, int select1, int select2 , int select3, final OnWheelThreeSelectListener listener) {
        // Three-level linked picker: listProfession fills the first column, listBookName.get(i)
        // fills the second column for first entry i, and listSubject.get(i).get(j) fills the third
        // column. There is no empty-data check here, only the context check.
        WeakReference<Context> reference = new WeakReference<>(context);
        if (reference.get() == null) {
            return null;
        }
        OptionsPickerView pickerView = new OptionsPickerView.Builder(reference.get(), title, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null){
                    listener.onWheelSelect(options1,option2,options3);
                }
            }
        }).setTitleText(title).build();
        // The starting positions are applied as given; they are not checked against the sizes of
        // the lists.
        pickerView.setSelectPosition(select1, select2, select3);
        pickerView.setPicker(listProfession, listBookName, listSubject);
        return pickerView;
    }

    /*三个分类的选择器*/
    public OptionsPickerView onPickerView(Context context,String title, List<BeanCity> listProfession, List<List<String>> listBookName, List<List<List<String>>> listSubject, int select1, int select2 , int select3, final OnWheelThreeSelectListener listener) {
        // Same three-level builder as the date picker, but with BeanCity entries in the first
        // column.
        WeakReference<Context> reference = new WeakReference<>(context);
        if (reference.get() == null) {
            return null;
        }

        //条件选择器
        OptionsPickerView pickerView = new OptionsPickerView.Builder(reference.get(), title, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null){
                    listener.onWheelSelect(options1,option2,options3);
                }
            }
        }).setTitleText(title).build();
        pickerView.setSelectPosition(select1, select2, select3);
        pickerView.setPicker(listProfession, listBookName, listSubject);
        return pickerView;
    }

    /**
     * Shows the picker if one was built and reports whether it did, so a builder's null result can
     * be passed straight in.
     */
    public boolean onWheelShow(OptionsPickerView pickerView){
        if (pickerView != null){
            pickerView.show();
            return true;
        }
        return false;
    }

    /**
     * Callback for one-column pickers; options1 is the zero-based position in the list that was
     * shown.
     */
    public interface OnWheelSelectListener {
        void onWheelSelect(int options1);
    }

    /**
     * Callback for two-column pickers; each index counts within its own independent column.
     */
    public interface OnWheelTwoSelectListener {
        void onWheelSelect(int options1,int option2);
    }

    /**
     * Callback for three-level pickers; option2 counts within the chosen first entry's list, and
     * options3 counts within the chosen second entry's list.
     */
    public interface OnWheelThreeSelectListener {
        void onWheelSelect(int options1,int option2,int options3);
    }
}
