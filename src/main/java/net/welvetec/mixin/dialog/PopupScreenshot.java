/*
 * Activity that shows a saved screenshot, taken from the path extra, above a grid of share
 * targets. A pool thread decodes the file once and stores a thumbnail and a larger compressed copy
 * in volatile fields. A tap on the grid shares only once the larger copy exists, so earlier taps
 * do nothing. The close button or the back key finishes it with a fade-out.
 */
package net.welvetec.mixin.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGridViewShare;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.ItemShare;
import net.welvetec.mixin.utils.BitMapUtil;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.ShareUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ThreadPool;

public class PopupScreenshot extends BaseActivity{

    @BindView(R.id.gv_share)
    GridView gv_share;
    @BindView(R.id.iv_thumb)
    ImageView iv_thumb;

    private AdapterGridViewShare adapter;
    private List<ItemShare> lists= new ArrayList<>();
    private String path = "";
    /**
     * Written by the pool thread and read on the UI thread, hence volatile. Both stay null if the
     * path is blank, missing or cannot be decoded.
     */
    private volatile Bitmap bitmap = null;
    private volatile Bitmap thumb = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_screenshot);
        ButterKnife.bind(this);

        path = LXUtils.getIntentString(getIntent(),"path");

        initView();

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A blank or missing path ends the task and leaves both bitmaps null, so sharing
                // stays inactive.
                if(StringUtil.isNull(path)||!PicUtils.isExists(path)){
                    return;
                }
                Bitmap bmp = BitmapFactory.decodeFile(path);
                if(bmp!=null){
                    // Two compressed copies come from the same decode: 250 for the shared image
                    // and 18 for the thumbnail passed with it.
                    //生成缩略图
                    thumb = BitMapUtil.ImageCompress(bmp, 18d);
                    bitmap = BitMapUtil.ImageCompress(bmp,250d);
                }
            }
        });

    }

    private void initView(){
        // The preview loads straight from the path. The target list is rebuilt from scratch with
        // five entries, and the tapped position goes to the share call as i.
        LXUtils.setImage(weak.get(),path,iv_thumb);
        lists.clear();
        lists.add(new ItemShare("微信好友",R.drawable.umeng_socialize_wechat));
        lists.add(new ItemShare("微信朋友圈",R.drawable.umeng_socialize_wxcircle));
        lists.add(new ItemShare("QQ",R.drawable.umeng_socialize_qq));
        lists.add(new ItemShare("QQ空间",R.drawable.umeng_socialize_qzone));
        lists.add(new ItemShare("微博",R.drawable.umeng_socialize_sina));
        adapter = new AdapterGridViewShare(weak.get(),"screenshot",lists);
        gv_share.setAdapter(adapter);

        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps are ignored until the larger bitmap exists. The thumbnail is passed with it
                // as it stands.
                if(PopupScreenshot.this.bitmap!=null){
                    ShareUtils.get().toShare(weak.get(),"screenshot","bitmap",PopupScreenshot.this.bitmap,PopupScreenshot.this.thumb,i,null);
                }
            }
        });
    }

    public interface OnInterfaceListener {
        void onItemClick(String path, int position);
    }

    @OnClick({R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press without repeat finishes here and is still passed to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Replaces the closing transition with no enter animation and the system fade-out.
        super.finish();
        overridePendingTransition(0,android.R.anim.fade_out);
    }

}
