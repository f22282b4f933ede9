/*
 * Adds a long-press callback to ClickableSpan, which MyLinkMovementMethod calls.
 */
package net.welvetec.mixin.widget.span;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class LongClickableSpan extends ClickableSpan {

    public abstract void onLongClick(View widget);

}
