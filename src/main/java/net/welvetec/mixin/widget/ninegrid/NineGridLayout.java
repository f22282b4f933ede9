/*
 * Lays out a post's image urls as a grid of tappable image views. setUrlList stores the urls, and
 * a refresh posted to the UI queue rebuilds every child, placing each with explicit layout() calls
 * and resizing this container's height to fit. onLayout only records the width and derives the
 * cell size, and it triggers the first refresh itself, so urls set before the first layout pass
 * appear once a width is known. Subclasses decide how each image is loaded (displayImage) and what
 * a tap does (dispatchItemClick).
 */
package net.welvetec.mixin.widget.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ViewUtils;

/**
 * 九宫格容器
 *
 */

public abstract class NineGridLayout extends ViewGroup {
    protected Context hostContext;
    private float image_ratio = 1.7f;
    private static final float DEFUALT_SPACING = 3f;

    /**
     * 长或宽（单位是像素）
     */
    private int mSingleWidth;

    /**
     * 行数、列数
     */
    private int mRows, mColumns;

    /**
     * 图片之间的间距
     */
    private float mSpacing = DEFUALT_SPACING;

    /**
     * 图片超过6张时，是否显示全部行
     */
    private boolean mIsShowAll = false;

    /**
     * 用来记录本ViewGroup的宽度
     */
    private int mTotalWidth;

    /**
     * 是否是第一次进入
     */
    private boolean mIsFirst = true;

    /**
     * 数据列表
     */
    private List<String> mUrlList = new ArrayList<>();
    private int post_id;//帖子Id
    private int oneImageWidth;//一张图片的宽度
    private int oneImageHeight;//一张图片的高度
    private float cornerRadiusOverride;//图片圆角

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // Spacing falls back to a raw 3 pixels, not dp. A missing one-image width or height stays
        // 0, which getRealOneImageSize later fills in, and a missing corner radius yields -1.
        mSpacing = a.getDimension(R.styleable.NineGridLayout_sapcing, DEFUALT_SPACING);
        oneImageWidth = (int) a.getDimension(R.styleable.NineGridLayout_one_image_width, 0);
        oneImageHeight = (int) a.getDimension(R.styleable.NineGridLayout_one_image_height, 0);
        image_ratio = a.getFloat(R.styleable.NineGridLayout_image_ratio, image_ratio);
        cornerRadiusOverride= a.getDimensionPixelSize(R.styleable.NineGridLayout_cornerRadiusOverride, -1);
        a.recycle();
        init(context);
    }

    public NineGridLayout(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        hostContext = context;
        // mUrlList is still empty here, so a newly created grid always starts GONE until
        // setUrlList supplies urls.
        if (getListSize(mUrlList) == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell side is one third of the width left after two gaps; for example, width 1080 and
        // spacing 3 give (1080 - 6) / 3 = 358 px. Children are not positioned here, because
        // refresh places them itself.
        mTotalWidth = r - l;
        mSingleWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);
        // Only the first layout pass triggers a refresh; after it, setUrlList refreshes directly
        // because mIsFirst is false.
        if (mIsFirst) {
            notifyDataSetChanged();
            mIsFirst = false;
        }
    }

    public void setOneImageWidth(int oneImageWidth) {
        this.oneImageWidth = oneImageWidth;
    }

    public void setOneImageHeight(int oneImageHeight) {
        this.oneImageHeight = oneImageHeight;
    }


    public void setSpacing(float px) {
        this.mSpacing = px;
    }

    /***
     * @param urlList 图片url集合
     */
    public void setUrlList(List<String> urlList, int id) {
        // A null or empty list hides the grid and returns early, leaving the previous urls and
        // post id in place.
        if (getListSize(urlList) == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        this.post_id = id;
        mUrlList.clear();
        mUrlList.addAll(urlList);

        if (!mIsFirst) {
            notifyDataSetChanged();
        }
    }

    /**
     * 适配器刷新
     */
    public void notifyDataSetChanged() {
        // The TimerTask serves only as a Runnable posted to this view's queue, so refresh runs
        // later on the UI thread rather than inside the caller.
        post(new TimerTask() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
    }

    private void refresh() {
        // Every child, including GIF badges, is discarded and rebuilt from mUrlList on each
        // refresh.
        removeAllViews();
        int length = getListSize(mUrlList);
        if (length > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            return;
        }
        if (length == 1) {

            final String image;
            image = mUrlList.get(0);
            final RatioImageView iv = createImageView(0, image);
            // A single image ignores the grid. Its size comes from one_image_width and
            // one_image_height, or from the cell width and image_ratio when those are 0, and the
            // container's height is set to match.
            getRealOneImageSize();
            iv.layout(0, 0, oneImageWidth, oneImageHeight);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = oneImageHeight;
            setLayoutParams(layoutParams);
            addView(iv);
            if (image.endsWith(".gif") || image.endsWith(".GIF")) {
                ImageView ivLable = new ImageView(hostContext);
                ivLable.setImageResource(R.drawable.ic_lable_gif);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The GIF badge covers the image's bottom-right quarter, inset 3 dp from the right
                // and pushed 6 dp down, so its bottom extends 6 dp past the image.
                ivLable.layout(3 * oneImageWidth / 4 - ViewUtils.dp2px(hostContext, 3), 3 * oneImageHeight / 4 + ViewUtils.dp2px(hostContext, 6), oneImageWidth - ViewUtils.dp2px(hostContext, 3), oneImageHeight + ViewUtils.dp2px(hostContext, 6));
                addView(ivLable);
            }
            displayImage(0, iv, mUrlList.get(0));
            return;
        }
        generateChildrenLayout(length);
        layoutParams();
        // At most mRows * mColumns images get views; with 12 urls and mIsShowAll false, only the
        // first 9 are shown.
        for (int i = 0; i < length && i < mRows * mColumns; i++) {
            final String image = mUrlList.get(i);
            RatioImageView iv = createImageView(i, image);
            layoutImageView(iv, i, image);
        }
    }

    private void getRealOneImageSize() {
        // Zero means not configured. Derived values are written back into the fields, so later
        // refreshes reuse them even if the width changes; for example, a cell of 358 and a ratio
        // of 1.7 give a 358 x 608 image.
        if (oneImageWidth == 0) {
            oneImageWidth = mSingleWidth;
        }
        if (oneImageHeight == 0) {
            oneImageHeight = (int) (oneImageWidth * image_ratio);
        }
    }

    private void layoutParams() {
        int oneHeight = mSingleWidth; //宽和高一样
        int calculateHeight;
        // The height is square cells plus the gaps between rows: 2 rows of 358 with spacing 3 give
        // 358 * 2 + 3 = 719 px.
        calculateHeight = (int) (oneHeight * mRows + mSpacing * (mRows - 1));
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = calculateHeight;
        setLayoutParams(layoutParams);
    }

    private RatioImageView createImageView(int i, final String image) {
        RatioImageView iv = new RatioImageView(hostContext, cornerRadiusOverride);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time from the current mUrlList. Entries rejected by
                // StringUtil.isNotNull are skipped and any query string is cut off, so
                // 'a.jpg?w=200' becomes 'a.jpg'.
                List<String> imagelargeUrlList = new ArrayList<>();  // 大图列表
                for (String s : mUrlList) {
                    if (StringUtil.isNotNull(s)) {
                        if (s.contains("?")) {
                            imagelargeUrlList.add(s.substring(0, s.indexOf("?")));
                        } else {
                            imagelargeUrlList.add(s);
                        }
                    }
                }
                dispatchItemClick(post_id, i, image, imagelargeUrlList);
            }
        });
        return iv;
    }

    private void layoutImageView(RatioImageView iv, final int position, String url) {

        int singleWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);

        int[] positoin = findPosition(position);
        // A cell's origin is (side + spacing) times its column or row; for example, row 1, column
        // 2 with side 358 and spacing 3 gives left 722 and top 361.
        int left = (int) ((singleWidth + mSpacing) * positoin[1]);
        int top = (int) ((singleWidth + mSpacing) * positoin[0]);

        int right = left + singleWidth;
        int bottom = top + singleWidth;

        iv.layout(left, top, right, bottom);

        addView(iv);
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            ImageView ivLable = new ImageView(hostContext);
            ivLable.setImageResource(R.drawable.ic_lable_gif);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivLable.layout(left + 3 * singleWidth / 4 - ViewUtils.dp2px(hostContext, 3), top + 3 * singleWidth / 4 + ViewUtils.dp2px(hostContext, 6), right - ViewUtils.dp2px(hostContext, 3), bottom + ViewUtils.dp2px(hostContext, 6));
            addView(ivLable);
        }
        displayImage(position, iv, url);
    }


    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                // Positions are row-major: with 3 columns, index 4 is row 1, column 1. In the
                // 2-column four-image layout, index 2 is row 1, column 0. An index outside the
                // grid leaves {0, 0}.
                if ((i * mColumns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }

        return position;
    }

    /**
     * 确定每行每列的个数
     *
     * @param length
     */
    private void generateChildrenLayout(int length) {
        // 1–3 images form one row, exactly 4 form a 2 x 2 square, and 5–6 use 2 x 3. 7 or more use
        // 3 columns with 3 rows, or, with mIsShowAll, as many rows as needed; for example, 10
        // images give 10 / 3 = 3 rows plus 1 for the remainder, so 4 rows.
        if (length <= 3) {
            mRows = 1;
            mColumns = length;
        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;
            if (length == 4) {
                mColumns = 2;
            }
        } else {
            mColumns = 3;
            if (mIsShowAll) {
                mRows = length / 3;
                if (length % 3 > 0) {
                    mRows++;
                }
            } else {
                mRows = 3;
            }
        }
    }

    private int getListSize(List<String> list) {
        // Treats null like an empty list, so callers need no separate null check.
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * 每个view的点击事件的处理
     */
    protected abstract void dispatchItemClick(int post_id, int currentItem, String currentUrl, List<String> imageList);

    /**
     * 每个view的显示
     */
    protected abstract void displayImage(int position, RatioImageView iv, String url);
}
