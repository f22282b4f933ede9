package net.welvetec.mixin.widget.viewpager;

/**
 * viewPager监听
 */
public interface OnViewPagerListener {
    /**
     * 初始化数据结束
     */
    void onInitComplete();

    /**
     * 释放视图
     *
     * @param isNext   true 向下滑动 false 向上滑动
     * @param position 当前页面位置
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 页面选中
     *
     * @param position 当前页面位置
     * @param isBottom 是否已经到达底部
     */
    void onPageSelected(int position, boolean isBottom);
}
