/*
 * Binds gridView_sequence from the given view on top of the base class's bindings; unbind clears
 * it before the base class clears its own.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXGridView;

public class ChatRoomPlayActivity_ViewBinding extends ChatRoomBaseActivity_ViewBinding {
  private ChatRoomPlayActivity target;

  @UiThread
  public ChatRoomPlayActivity_ViewBinding(ChatRoomPlayActivity target) {
    // Without a view argument, the window's decor view is the search root.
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView_sequence = null;

    super.unbind();
  }
}
