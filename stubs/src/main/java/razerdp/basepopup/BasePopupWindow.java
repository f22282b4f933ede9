/*
 * Stand-in for BasePopupWindow of BasePopup (razerdp.basepopup) in the early form this
 * app's popups extend (onCreatePopupView, getClickToDismissView, initAnimaView, open/close and the
 * animation makers initShowAnimation() and initExitAnimation()). Not the real package: the served
 * BasePopup 3.1.x has none of these members (it has onCreateContentView and the like, and needs
 * androidx), so the app's popups can't extend it. Written from the popups' code: a full-window
 * popup over the context's activity that shows the view from onCreatePopupView, which the
 * constructor makes (the popups read their views right after super(context)). show() calls open()
 * and runs initShowAnimation() on the animated view; dismiss() runs initExitAnimation() first;
 * close() is called once the popup is gone. A tap on the
 * click-to-dismiss view dismisses it, and so does the back key unless onDispatchKeyEvent takes
 * it; an OnDismissListener set (even from onCreatePopupView) hears when it has gone. The window
 * is a full-screen translucent Dialog rather than a PopupWindow, because a PopupWindow acts on
 * the back key itself before anything in it can see the key.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context mContext;
    private final Dialog mDialog;
    private final View mPopupView;
    private boolean mDismissing;
    private OnDismissListener mOnDismissListener;

    /** Told when the popup has gone. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(mPopupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (onDispatchKeyEvent(event)) {
                    return true;
                }
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDismissing = false;
                close();
                if (mOnDismissListener != null) mOnDismissListener.onDismiss();
            }
        });
    }

    public abstract View onCreatePopupView();

    public abstract View getClickToDismissView();

    public abstract View initAnimaView();

    /** Called each time the popup is shown; nothing by default. */
    public void open() {
    }

    /** Called each time the popup has gone; nothing by default. */
    public void close() {
    }

    /** The animation of the animated view when the popup shows, or null. */
    protected abstract Animation initShowAnimation();

    /** The animation of the animated view before the popup goes, or null. */
    protected abstract Animation initExitAnimation();

    /** Sees each key event first; true when it was handled here. Nothing by default. */
    public boolean onDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void show() {
        Activity activity = activityOf(mContext);
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mDialog.show();
        open();
        View animaView = initAnimaView();
        Animation show = initShowAnimation();
        if (animaView != null && show != null) {
            animaView.startAnimation(show);
        }
    }

    public void dismiss() {
        if (!isShowing() || mDismissing) {
            return;
        }
        View animaView = initAnimaView();
        Animation exit = initExitAnimation();
        if (animaView == null || exit == null) {
            mDialog.dismiss();
            return;
        }
        mDismissing = true;
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPopupView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) mDialog.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animaView.startAnimation(exit);
    }

    /**
     * Slides the view vertically: from and to are how far it is moved down, in its own heights
     * (1 = fully below its place, 0 = in place).
     */
    protected Animation getTranslateVerticalAnimation(float from, float to, int duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(duration);
        return animation;
    }

    /** Fades the view: from and to are how far it is hidden (1 = transparent, 0 = opaque). */
    protected Animation getAlphaAnimation(float from, float to, int duration) {
        Animation animation = new AlphaAnimation(1 - from, 1 - to);
        animation.setDuration(duration);
        return animation;
    }

    /** Grows the view from nothing to its size about its centre, in the given milliseconds. */
    protected Animation getScaleInAnimation(int duration) {
        Animation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        return animation;
    }

    /** Shrinks the view from its size to nothing about its centre, in the given milliseconds. */
    protected Animation getScaleOutAnimation(int duration) {
        Animation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        return animation;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
