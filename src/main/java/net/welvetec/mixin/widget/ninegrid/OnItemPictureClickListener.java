package net.welvetec.mixin.widget.ninegrid;

import java.util.List;

/**
 * Callbacks for image taps. The nine-grid layout reports grid taps through onItemPictureClick.
 */
public interface OnItemPictureClickListener {
    /**
     * 单张图片点击回调
     *
     * @param portrait 图片Url
     */
    void onPictureClick(String portrait);

    /***
     * 图片
     * @param post_id 帖子id
     * @param position 位置
     * @param currentUrl 当前Url
     * @param imageList url集合
     */
    void onItemPictureClick(int post_id, int position, String currentUrl, List<String> imageList);
}
