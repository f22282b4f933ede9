/*
 * Keeps the position of the typed "@" in atIndex, so handleResult can replace it with the first
 * chosen friend's span. Each inserted friend is also registered with the shared AtUtils instance,
 * which getContent uses on the plain text. deleteResult finds mentions by their span text, not by
 * their position.
 */
package net.welvetec.mixin.widget.span;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoRoomInvite;

/**
 * 可@好友的输入框. Typing "@" asks OnJumpListener to open the friend list. Chosen friends are put in
 * at the cursor as one "@nickname " LDSpan each (the typed "@" is replaced), and removed again by
 * deleteResult. getContent gives the text with the mentions coded for the server by AtUtils.
 */
public class AtEdittext extends ContentEditText {
    private OnJumpListener listener;
    /**
     * Where the last "@" was typed, or -1.
     */
    private int atIndex = -1;

    public AtEdittext(Context context) {
        super(context);
    }

    public AtEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnJumpListener(OnJumpListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only a lone typed or pasted "@" counts; a longer insertion that contains one does not.
        if (lengthAfter == 1 && lengthBefore == 0 && text.charAt(start) == '@') {
            atIndex = start;
            if (listener != null) {
                // The argument is the text length just after the "@" went in.
                listener.goToChooseContact(text.length());
            }
        }
    }

    public String getContent() {
        return AtUtils.get().getContent(getText().toString());
    }

    public void handleResult(List<InfoRoomInvite> list) {
        Editable editable = getText();
        for (InfoRoomInvite invite : list) {
            String name = "@" + invite.nickname + " ";
            // getSelectionStart is -1 when there is no cursor, so insertion then falls back to the
            // start.
            int index = Math.max(0, getSelectionStart());
            // The "@" is replaced only if it is still there and sits directly before the cursor.
            // Example: "hi @" with the cursor at 4 and atIndex 3 becomes "hi ", and "@Ann " goes
            // in at 3, giving "hi @Ann ".
            if (atIndex >= 0 && atIndex < editable.length() && editable.charAt(atIndex) == '@' && atIndex == index - 1) {
                editable.delete(atIndex, index);
                index = atIndex;
            }
            // Cleared after the first friend, so later friends in the list delete no other
            // character.
            atIndex = -1;
            SpannableString span = new SpannableString(name);
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the mention.
            span.setSpan(new LDSpan(getContext(), name, 15, R.color.color_blue), 0, name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.insert(index, span);
            Person person = new Person();
            person.setId("" + invite.account_id);
            person.setName(invite.nickname);
            AtUtils.get().addPerson(person);
        }
    }

    public void deleteResult(List<InfoRoomInvite> list) {
        Editable editable = getText();
        for (InfoRoomInvite invite : list) {
            String name = "@" + invite.nickname + " ";
            // Every span with that text is removed, so two mentions of the same nickname are both
            // deleted.
            for (LDSpan span : editable.getSpans(0, editable.length(), LDSpan.class)) {
                if (name.equals(span.showText())) {
                    // Offsets are read fresh for each span, so earlier deletions in this loop
                    // cannot leave them stale.
                    int start = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);
                    editable.removeSpan(span);
                    editable.delete(start, end);
                }
            }
        }
    }

    public interface OnJumpListener {
        void goToChooseContact(int len);
    }
}
