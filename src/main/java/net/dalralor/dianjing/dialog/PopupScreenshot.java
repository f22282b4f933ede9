/*
 * Full-screen activity that shows a screenshot, whose file path comes from the intent, and shares
 * it through the listed social targets. onCreate shows the image from the path and decodes the
 * file on a background thread into two compressed bitmaps, a small thumb and a larger share image.
 * The volatile fields carry those results to the UI thread, where a tap on a share target sends
 * both to ShareUtils. Until decoding finishes, or if the path is empty, missing or undecodable,
 * taps on the grid do nothing.
 */
package net.dalralor.dianjing.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterGridViewShare;
import net.dalralor.dianjing.bean.ItemShare;
import net.dalralor.dianjing.utils.BitMapUtil;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.ShareUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ThreadPool;

public class PopupScreenshot extends AppCompatActivity {
    @BindView(R.id.gv_share)
    GridView gv_share;
    @BindView(R.id.iv_thumb)
    ImageView iv_thumb;

    private List<ItemShare> lists = new ArrayList<>();
    private AdapterGridViewShare adapter;

    private String path = "";

    /**
     * Written by the background decode and read by grid clicks on the UI thread; volatile makes
     * the writes visible there. thumb is assigned before bitmap, so a non-null bitmap means
     * thumb's assignment is already visible.
     */
    private volatile Bitmap bitmap = null, thumb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_screenshot);
        ButterKnife.bind(this);

        path = LXUtils.getIntentString(getIntent(),"path");
        initView();

        // Decoding and compression run off the UI thread; the thumbnail view is filled separately
        // by initView from the path.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isNull(path) || !PicUtils.isExists(path)) {
                    return;
                }
                // This local shadows the field, which is why the field is set through
                // PopupScreenshot.this below.
                Bitmap bitmap = BitmapFactory.decodeFile(path);

                if (bitmap != null) {
                    thumb = BitMapUtil.ImageCompress(bitmap, 18.0);

                    PopupScreenshot.this.bitmap = BitMapUtil.ImageCompress(bitmap, 250.0);
                }
            }
        });

    }

    /**
     * The order of the share items matters: the clicked position is passed straight to ShareUtils
     * as the target index.
     */
    private void initView() {
        LXUtils.setImage(this, path, iv_thumb);

        lists.clear();
        lists.add(new ItemShare("微信好友", R.drawable.umeng_socialize_wechat));
        lists.add(new ItemShare("微信朋友圈", R.drawable.umeng_socialize_wxcircle));
        lists.add(new ItemShare("QQ", R.drawable.umeng_socialize_qq));
        lists.add(new ItemShare("QQ空间", R.drawable.umeng_socialize_qzone));
        lists.add(new ItemShare("微博", R.drawable.umeng_socialize_sina));

        adapter = new AdapterGridViewShare(this, "screenshot", lists);
        gv_share.setAdapter(adapter);
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click before the decoded bitmap is ready is ignored rather than queued.
                if (bitmap != null) {

                    ShareUtils.get().toShare(PopupScreenshot.this, "screenshot", "bitmap", bitmap, thumb, position, null);

                }
            }
        });

    }

    @OnClick({R.id.iv_close})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press closes the screen; the key is still passed on to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Closes with only a fade-out animation and no animation for the screen being returned to.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }


    public interface OnInterfaceListener {
        void onItemClick(String action, int opt);
    }

}
