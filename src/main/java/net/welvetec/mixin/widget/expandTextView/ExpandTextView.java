/*
 * Text view that shows text cut to a line limit, ending with an ellipsis and a clickable label,
 * and shows the full text when the label is clicked. setCloseText measures candidate text with
 * StaticLayouts and shortens it until text, ellipsis and label fit within the limit, then appends
 * the label span. Clicking that label lifts the limit, calls setExpandText and notifies
 * expandListener. setClose restores the stored limit, runs the collapsed path again and notifies
 * closeListener. Every measurement takes its width from initWidth, so call initWidth with the view
 * width before setting text.
 */
package net.welvetec.mixin.widget.expandTextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import net.welvetec.mixin.R;

/**
 * 可展开收缩的TextView，在布局中与普通TextView使用方法一致
 */
@SuppressLint("AppCompatCustomView")
public class ExpandTextView extends TextView {

    //每行的宽度
    private int initWidth = 0;
    /**
     * Collapsed line limit, kept apart from the superclass value because expanding sets that one
     * to Integer.MAX_VALUE. It has no initializer, so a value stored by setMaxLines during the
     * superclass constructor survives. The constructors fall back to 3 only while it is still
     * zero.
     */
    private int mMaxLines;

    private OnExpandListener setOnExpandListener;

    //存储原文
    private String originText;

    //收缩的span
    private SpannableString SPAN_CLOSE = null;

    //展开的span
    private SpannableString SPAN_EXPAND = null;


    @Override
    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    public ExpandTextView(Context context) {
        super(context);
        if (mMaxLines == 0) mMaxLines = 3;
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mMaxLines == 0) mMaxLines = 3;
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (mMaxLines == 0) mMaxLines = 3;
    }


    /**
     * get一下控件的宽度赋值给initWidth
     */
    public void initWidth(int Width){
        this.initWidth = Width;
    }

    /**
     * 收缩的尾部样式
     */
   public void  initCloseEnd(final int size){
        // A transparent highlight stops a tap on the span from painting a selection background.
        setHighlightColor(Color.TRANSPARENT);
        SPAN_CLOSE = new SpannableString(TEXT_EXPAND);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass directly so that mMaxLines keeps the collapsed limit for
                // setClose and initExpandEnd to restore.
                ExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                setExpandText(originText);
                Log.d("tv", "收起");
                //回调接口
                if (setOnExpandListener != null) {
                    setOnExpandListener.expandListener();
                }
            }
        }, R.color.color_blue ,size);

        SPAN_CLOSE.setSpan(span, 0, TEXT_EXPAND.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * TEXT_EXPAND is the label shown at the end of collapsed text. TEXT_CLOSE is the label built
     * into SPAN_EXPAND.
     */
    private String TEXT_EXPAND = "查看全部";
    private String TEXT_CLOSE  = "收起" ;

    /**
     * 展开的尾部样式
     */
    private int size = 13 ;
    private void initExpandEnd(){
        SPAN_EXPAND = new SpannableString(TEXT_CLOSE);
        ButtonSpan span = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the stored collapsed limit before the text is cut again.
                ExpandTextView.super.setMaxLines(mMaxLines);
                setCloseText(originText);
                Log.d("tv", "展开");
            }
        }, R.color.color_blue , size);
        SPAN_EXPAND.setSpan(span, 0, TEXT_CLOSE.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setClose(){
        super.setMaxLines(mMaxLines);
        setCloseText(originText);
        if (setOnExpandListener != null) {
            setOnExpandListener.closeListener();
        }
        Log.d("tv", "展开");
    }
    /**
     * 为收缩的TextView setText
     */
    public void setCloseText(CharSequence text) {
        if (SPAN_CLOSE == null) {
            initCloseEnd(size);
        }

        originText = text.toString();
        String ELLIPSIS = "...";

        //获取TextView的最大行数
        int maxLines;
        // getMaxLines exists only from API 16, so older versions use the stored field.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            maxLines = getMaxLines();
        } else {
            maxLines = mMaxLines;
        }

        String newText = new StringBuilder(originText).toString();

        boolean modified = false;



        // TextView reports -1 when the limit is not a line count, and then the text is set uncut.
        if (maxLines != -1) {
            //创建StaticLayout来判断newText排版后的行数
            Layout layout = createWorkingLayout(newText);

                //判断排版后的行数是否超过最大行数
                if (layout.getLineCount() > maxLines) {

                //缩减newText的直至newText的行数<=maxLines
                    //A->获取最大行数的文本的最后一个字的Index（第maxLines行的最后一个字的Index）
                    //B->将newText的0<---lineEnd之间的字符截取出来
                    //C->为newText加入"..."+SPAN_CLOSE
                    //D->将C排版之后查看行数是否<=maxLines
                    //E->如果排版完成的行数不满足要求就回到B截取更少的newText
                    newText = originText.substring(0, layout.getLineEnd(maxLines - 1)).trim();

                    // Measures the first maxLines lines of text followed by "..." and the label's
                    // characters, which is the text the collapsed view will finally show.
                    layout= createWorkingLayout(originText.substring(0, layout.getLineEnd(maxLines - 1)).trim()+ELLIPSIS + SPAN_CLOSE);

                    // Removes one trailing character per pass. Example: with a limit of 3, text
                    // that exactly fills 3 lines plus "...查看全部" lays out as 4 lines, so characters
                    // are dropped until the whole string fits in 3. The loop stops when newText is
                    // empty.
                    while (layout.getLineCount() > maxLines) {
                        int lastSpace = newText.length() - 1;
                        if (lastSpace == -1) {
                            break;
                        }
                        newText = newText.substring(0, lastSpace);
                        layout = createWorkingLayout(newText+ELLIPSIS + SPAN_CLOSE);
                    }

                    // The ellipsis is added only here because the loop trims newText without it.
                    newText += ELLIPSIS;

                    modified = true;
                }
            }

        setText(newText);
        //小于最大行数不需要加尾部展开
        if(modified){
            // The label span is appended after setText, and LinkMovementMethod makes the span
            // receive taps.
            append(SPAN_CLOSE);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 为展开的TextView setText
     */
    public void setExpandText(String text) {
        if (SPAN_EXPAND == null) {
            initExpandEnd();
        }
        Layout originLayout = createWorkingLayout(text);
        // If adding the label's text would wrap onto an extra line, a newline is added to the text
        // instead.
        Layout closeLayout = createWorkingLayout(text + TEXT_CLOSE);
        //避免出现展开第二行被尾部挤上去显示不完的结果
        if(closeLayout.getLineCount()>originLayout.getLineCount()){
            setText(originText+"\n");
        }else {
            setText(originText);
        }
        append("");
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 创建一个工作用的StaticLayout
     */
    private Layout createWorkingLayout(String text) {

        if (Build.VERSION.SDK_INT >= 16) {
            // Layout width is initWidth minus horizontal padding, and the view's own paint and
            // line spacing are used so that line counts match what the view draws.
            return new StaticLayout(text,
                    getPaint(),
                    (initWidth - getPaddingLeft() - getPaddingRight()),
                    Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(),
                    getLineSpacingExtra(),
                    false);
        } else {
            // Line-spacing getters arrive in API 16, so older versions use default spacing of 1.0
            // and 0.
            return new StaticLayout(text,
                    getPaint(),
                    (initWidth - getPaddingLeft() - getPaddingRight()),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0F,
                    false);
        }
    }


    /**
     * expandListener runs after the full text is shown from the label click. closeListener runs
     * after setClose.
     */
    public interface OnExpandListener{
        public void closeListener();
        public void expandListener();
    }

    public void setSetOnExpandListener(OnExpandListener setOnExpandListener) {
        this.setOnExpandListener = setOnExpandListener;
    }
}
