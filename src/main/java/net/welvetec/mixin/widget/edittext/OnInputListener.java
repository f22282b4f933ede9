/*
 * Receives the complete entered string, whose length equals the split count.
 */
package net.welvetec.mixin.widget.edittext;

/**
 * 验证码输入完成的回调 of SplitEditTextView.
 */
public interface OnInputListener {
    void onInputFinished(String content);
}
