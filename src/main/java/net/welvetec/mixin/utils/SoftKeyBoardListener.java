/*
 * Tracks the soft keyboard by watching the visible height of one activity's window. A global
 * layout listener compares each new visible height with a stored baseline and reports a drop or
 * rise of more than 200 px as the keyboard showing or hiding. One shared instance holds that
 * window's decor view and listener until release or the next setListener call, and release drops
 * the reference to the decor view. It also shows, hides and detects the keyboard directly through
 * InputMethodManager.
 */
package net.welvetec.mixin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘：显示、隐藏、监听弹出与收起（同一时间只监听一个页面）
 */
public class SoftKeyBoardListener {

    private static SoftKeyBoardListener instance;

    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * 上次记录的可见高度，变化超过 200px 视为键盘弹出或收起
     */
    private int rootViewVisibleHeight;

    /**
     * Lazily creates one shared instance.
     */
    public static SoftKeyBoardListener get() {
        if (instance == null) {
            instance = new SoftKeyBoardListener();
        }
        return instance;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * 监听 activity 的键盘弹出与收起；之前的监听会先释放
     */
    public void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        release();
        rootView = activity.getWindow().getDecorView();
        // Zero marks that no baseline has been taken yet.
        rootViewVisibleHeight = 0;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Returns without doing anything once release has cleared rootView.
                if (rootView == null) return;
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Equal heights, and changes of 200 px or less, leave the baseline unchanged, so
                // several small changes can add up to one report.
                if (rootViewVisibleHeight == visibleHeight) return;
                // For example, with a baseline of 1920 and the keyboard opening at 1100, the drop
                // is 820 > 200, so keyBoardShow(820) fires and the baseline becomes 1100; closing
                // back to 1920 then reports keyBoardHide(820).
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (listener != null) listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        };
        // The listener is registered on the decor view's tree, and release removes this same
        // listener object.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 释放监听
     */
    public void release() {
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        rootView = null;
        layoutListener = null;
    }

    /**
     * 让 editText 获得焦点并弹出键盘
     */
    public void showKeyboard(Activity activity, EditText editText) {
        // requestFocus fails on views that are not focusable, so focus is enabled first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起键盘
     */
    public void hintKbTwo(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null) {
            // Any view in the window can supply the token; the decor view is used when nothing has
            // focus.
            View view = focus != null ? focus : activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 键盘是否弹出；弹出时顺便收起
     */
    public boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decor.getRootView().getHeight();
        // The keyboard counts as up when more than a quarter of the root height lies below the
        // visible frame; for example, height 2000 and bottom 1200 give 800 > 500.
        boolean showing = screenHeight - rect.bottom > screenHeight / 4;
        if (showing) {
            // A positive check also hides the keyboard as a side effect.
            hintKbTwo(activity);
        }
        return showing;
    }
}
