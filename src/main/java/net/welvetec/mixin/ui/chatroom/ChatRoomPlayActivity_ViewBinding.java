/*
 * Binds gridView_sequence after the base binding has bound its own views; the one-argument
 * constructor searches the window's decor view. unbind clears the field and throws if called
 * twice, then lets the base clear its own bindings.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXGridView;

public class ChatRoomPlayActivity_ViewBinding extends ChatRoomBaseActivity_ViewBinding {
  private ChatRoomPlayActivity target;

  @UiThread
  public ChatRoomPlayActivity_ViewBinding(ChatRoomPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomPlayActivity_ViewBinding(ChatRoomPlayActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gridView_sequence = Utils.findRequiredViewAsType(source, R.id.gridView_sequence, "field 'gridView_sequence'", LXGridView.class);
  }

  @Override
  public void unbind() {
    ChatRoomPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView_sequence = null;

    super.unbind();
  }
}
