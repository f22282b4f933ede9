/*
 * Shows proof screenshots passed in as a JSON array string under the intent extra "pics", one list
 * row per entry through AdapterSeePic, and opens an entry full size when it is tapped. onCreate
 * sets the layout, parses the extra into list_data, and then builds the adapter on that same
 * array, so the clicked row position lines up with the array index.
 */
package net.welvetec.mixin.ui.order.order_common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterSeePic;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.CameraUtils;

public class SeePicsActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;

    private AdapterSeePic adapter;

    private JSONArray list_data=new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_see);
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("证明截图");
        String pics=getIntent().getStringExtra("pics");
        list_data= JSONArray.parseArray(pics);
    }

    private void initListView() {
        adapter=new AdapterSeePic(list_data,weak.get());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the row position directly as the array index and reads that entry as a
                // string picture location.
                CameraUtils.getInstance().showBigPic(list_data.getString(i),SeePicsActivity.this);
            }
        });
    }

}
