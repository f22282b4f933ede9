/*
 * Shows local media as a horizontal strip inside a host view, lets the user pick items, and passes
 * the picks to an OnSelectListener. The constructor builds the RecyclerView and adapter, then asks
 * for storage permission; only once it is granted is media loaded and pushed into the adapter. The
 * adapter reports selection changes and taps back through onChange and onPictureClick, which
 * update the listener and the original-size label. The send button dispatches the selection as
 * images (raw or compressed, depending on the original toggle) or as videos, and then resets the
 * adapter selection.
 */
package com.netease.nim.uikit.common.media.picker.qq;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.CompressConfig;
import com.luck.picture.lib.compress.CompressImageOptions;
import com.luck.picture.lib.compress.CompressInterface;
import com.luck.picture.lib.compress.LubanOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectPanel implements View.OnClickListener, HorizontalPictureSelectAdapter.OnImageSelectChangeListener {
    private View pictureLayout;
    private RxPermissions rxPermissions;

    // 图片选择model
    private HorizontalPictureSelectAdapter adapter;
    /**
     * Passed to the preview bundle as "maxSelectNum"; nothing in this class checks selections
     * against it.
     */
    private int maxSelectNum = 9;
    public final static int REQUEST_PREVIEW_AND_CHOOSE = 111;

    // tv_origin_picture 原图
    private TextView tv_origin_picture;
    private TextView tv_send_message;

    protected List<LocalMedia> selectionMedias = new ArrayList<LocalMedia>();

    private FragmentActivity activity;
    public OnSelectListener onSelectListener;
    private LocalMediaLoader mediaLoader;

    /**
     * Backing list handed to the adapter; the loader replaces it only when it returns at least as
     * many items.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMediaFolder> foldersList = new ArrayList();

    /**
     * With a null panel every field stays null, so show and hide do nothing, and any other method
     * needs a non-null panel first.
     */
    public PictureSelectPanel(FragmentActivity activity, View addtionPanel) {
        if (addtionPanel != null) {
            this.activity = activity;
            pictureLayout = addtionPanel.findViewById(R.id.textMessageLayout);
            initView(pictureLayout);
            initEvent();
        }
    }

    /**
     * Returns to compressed mode by clearing the toggle; the label text is left as it is until
     * setPicSize runs again.
     */
    public void initOrigin() {
        tv_origin_picture.setSelected(false);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void initView(View pictureLayout) {
        tv_origin_picture = (TextView) pictureLayout.findViewById(R.id.tv_origin_picture);
        tv_send_message = (TextView) pictureLayout.findViewById(R.id.tv_send_message);

        RecyclerView recyclerView = (RecyclerView) pictureLayout.findViewById(R.id.pictureRV);
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(activity);
        linearLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManage);
        adapter = new HorizontalPictureSelectAdapter(activity);
        // The adapter starts with the empty list; real items arrive only after permission is
        // granted and loading finishes.
        adapter.updateImagesData(images);
        // Registering this panel makes the adapter route selection changes to onChange and taps to
        // onPictureClick.
        adapter.setImageSelectChangeListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        rxPermissions = new RxPermissions(activity);
        // 所有图片路径
        mediaLoader = new LocalMediaLoader(activity, PictureMimeType.ofAll(), false, 20000L);
        // The request is asynchronous; on denial or error nothing is loaded and the strip stays
        // empty.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            readLocalMedia();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Both views share this listener; onClick tells them apart by reference.
        tv_origin_picture.setOnClickListener(this);
        tv_send_message.setOnClickListener(this);
    }

    protected void readLocalMedia() {
        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
            @Override
            public void loadComplete(List<LocalMediaFolder> folders) {
                // Only the first folder is used and marked checked; an empty folder list keeps the
                // current images.
                if (folders.size() > 0) {
                    foldersList = folders;
                    LocalMediaFolder folder = folders.get(0);
                    folder.setChecked(true);
                    List<LocalMedia> localImg = folder.getImages();
                    // 如果查询出来的图片大于或等于当前adapter集合的图片则取查询出来的
                    if (localImg.size() >= images.size()) {
                        // For example, if the adapter already holds 30 items and the query returns
                        // 25, the 30 are kept.
                        images = localImg;
                    }
                }
                if (adapter == null) {
                    return;
                }
                // Guards against a folder that returned a null image list, so the adapter always
                // gets a list.
                if (images == null) {
                    images = new ArrayList<>();
                }
                adapter.updateImagesData(images);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            PictureSelector.obtainMultipleResult(data);
        }
    }

    @Override
    public void onChange(List<LocalMedia> selectImages) {
        changeImageNumber(selectImages);
    }

    /**
     * A null listener skips everything, including the label update. With a selection, the listener
     * hears about it only when the first item is an image (type 1), so a video-first selection
     * only refreshes the label. With no selection, the argument is forwarded, and it may be null.
     */
    public void changeImageNumber(List<LocalMedia> selectImages) {
        if (onSelectListener == null) {
            return;
        }
        List<LocalMedia> allSelectImages = adapter.getSelectedImages();
        if (allSelectImages!= null && allSelectImages.size() > 0) {
            String pictureType = allSelectImages.get(0).getPictureType();
            int mediaType = PictureMimeType.isPictureType(pictureType);
            if (mediaType == 1) {
                onSelectListener.onImageChange(allSelectImages);
            }
        } else {
            onSelectListener.onImageChange(selectImages);
        }

        setPicSize(allSelectImages);
    }

    public void clearSelectPic() {
        adapter.updateSelectImages(new ArrayList<>());
        // Passes null, which reaches onImageChange when the adapter then reports no selection.
        changeImageNumber(null);
    }

    @Override
    public void onPictureClick(LocalMedia media, int position) {
        // The position is an index into the adapter's full item list, not into the selection.
        List<LocalMedia> images = adapter.getImages();
        startPreview(images, position);
    }

    public void startPreview(List<LocalMedia> previewImages, int position) {
        // Only positions past the end are rejected with a toast; a negative position is not
        // checked here.
        if (previewImages.size() <= position) {
            Toast.makeText(activity, "data mistake", Toast.LENGTH_SHORT).show();
            return;
        }
        LocalMedia media = previewImages.get(position);
        String pictureType = media.getPictureType();
        int mediaType = PictureMimeType.isPictureType(pictureType);
        Bundle bundle = new Bundle();
        List<LocalMedia> medias = new ArrayList<>();
        // PictureMimeType reports 1 for images and 2 for videos. For images the bundle holds the
        // full list, the current selection, the position and maxSelectNum; for videos it holds
        // only the path; any other type builds nothing.
        switch (mediaType) {
            case 1:
                // 预览图片
                List<LocalMedia> selectedImages = adapter.getSelectedImages();
                bundle.putSerializable("image_list", (Serializable) previewImages);
                bundle.putSerializable("selectList", (Serializable) selectedImages);
                bundle.putInt("position", position);
                bundle.putInt("maxSelectNum", maxSelectNum);
                DoubleUtils.isFastDoubleClick();
                activity.overridePendingTransition(R.anim.a5, 0);
                break;
            case 2:
                // 预览视频
                bundle.putString("video_path", media.getPath());
                DoubleUtils.isFastDoubleClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Flips between original and compressed mode and recomputes the label for the current
        // selection.
        if (v == tv_origin_picture) {
            List<LocalMedia> allSelectList = adapter.getSelectedImages();
            tv_origin_picture.setSelected(!tv_origin_picture.isSelected());
            setPicSize(allSelectList);
            return;
        }
        if (v == tv_send_message) {
            // Sending needs a listener and at least one selected item; otherwise the click does
            // nothing.
            if (onSelectListener == null) {
                return;
            }
            Log.d("tag", "发送图片");
            List<LocalMedia> allSelectList = adapter.getSelectedImages();
            if (allSelectList == null || allSelectList.size() <= 0) {
                return;
            }
            // The first item's type decides for the whole selection, so a mixed selection goes out
            // entirely as images or entirely as videos.
            String pictureType = allSelectList.get(0).getPictureType();
            int mediaType = PictureMimeType.isPictureType(pictureType);
            if (mediaType == 1) {
                // Original mode sends the files untouched; otherwise they are compressed first and
                // sent from the compression callback.
                if (tv_origin_picture.isSelected()) {
                    onSelectListener.onSendImage(allSelectList);
                } else {
                    compressImage(allSelectList);
                }
            } else {
                onSelectListener.onSendVideo(allSelectList);
            }
            // The selection is reset as soon as sending has been dispatched, which may be before
            // compression finishes; compressImage keeps its own reference to the list.
            adapter.updateSelectImages(new ArrayList<>());
        }
    }

    /**
     * The total size is shown only in original mode. If computing it throws or yields an empty
     * string, the label falls back to the plain "原图" text; otherwise the size is appended in
     * parentheses.
     */
    private void setPicSize(List<LocalMedia> allSelectList) {
        if (tv_origin_picture.isSelected()) {
            // 如果选了原图计算图片总大小并显示
            String sizes = "";
            try {
                sizes = FileUtil.getFileSizes(allSelectList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (StringUtil.isEmpty(sizes)) {
                tv_origin_picture.setText("原图");
            } else {
                tv_origin_picture.setText("原图 (" + sizes + ")");
            }
        } else {
            tv_origin_picture.setText("原图");
        }
    }

    /**
     * The default config is immediately replaced by Luban with default options. On failure the
     * uncompressed originals are sent, so a send always reaches the listener; onClick has already
     * checked that the listener is non-null.
     */
    private void compressImage(final List<LocalMedia> result) {
        CompressConfig compressConfig = CompressConfig.ofDefaultConfig();
        compressConfig = CompressConfig.ofLuban(new LubanOptions.Builder().create());
        CompressImageOptions.compress(activity, compressConfig, result, new CompressInterface.CompressListener() {
            @Override
            public void onCompressSuccess(List<LocalMedia> images) {
                onSelectListener.onSendImage(images);
            }

            @Override
            public void onCompressError(List<LocalMedia> images, String msg) {
                onSelectListener.onSendImage(result);
            }
        }).compress();
    }

    /**
     * True while the original toggle is off, which is the mode in which sends are compressed.
     */
    public boolean isCompressMode() {
        return !tv_origin_picture.isSelected();
    }

    /**
     * A null layout is ignored, and visibility is changed only when it differs from the requested
     * state.
     */
    public void show() {
        if (pictureLayout != null) {
            if (!isShowing()) {
                pictureLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hide() {
        if (pictureLayout != null) {
            if (isShowing()) {
                pictureLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the layout directly, so it needs the panel that was given to the constructor.
     */
    public boolean isShowing() {
        return pictureLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * onImageChange receives selection changes; onSendImage receives either original files or
     * compressed results; onSendVideo receives the selection when its first item is not an image.
     */
    public interface OnSelectListener {
        void onSizeChange(String pictureNum);

        void onSendImage(List<LocalMedia> images);

        void onImageChange(List<LocalMedia> selectMedias);

        void onSendVideo(List<LocalMedia> onlyVideos);
    }
}
