/*
 * Shows a list of proof pictures whose addresses arrive as a JSON array string in the "pics"
 * intent extra, and opens a tapped picture full size through CameraUtils.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterSeePic;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.utils.CameraUtils;

public class SeePicsActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Replaced in initView by the parsed extra. initListView must run after it so the adapter and
     * the click handler both see the parsed array.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterSeePic adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_see);
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("证明截图");
        list_data = JSONArray.parseArray(getIntent().getStringExtra("pics"));
    }

    private void initListView() {
        adapter = new AdapterSeePic(list_data, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes the same array the adapter shows, so row n opens entry
                // n.
                CameraUtils.getInstance().showBigPic(list_data.getString(position),SeePicsActivity.this);
            }
        });
    }
}
