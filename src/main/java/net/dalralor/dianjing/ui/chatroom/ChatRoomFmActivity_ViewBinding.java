/*
 * Binds ChatRoomFmActivity's five annotated view fields from a source view, points four of them at
 * the activity's onClick, and clears everything in unbind. The one-argument constructor uses the
 * window's decor view as the source. Each clickable view is kept in its own field so unbind can
 * detach its listener; svga_theme_press is bound but gets no listener.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.dalralor.dianjing.R;

public class ChatRoomFmActivity_ViewBinding extends ChatRoomBaseActivity_ViewBinding {
  private ChatRoomFmActivity target;

  /**
   * Held only so unbind can remove each view's click listener.
   */
  private View view2131756337;

  private View view2131755301;

  private View view2131756338;

  private View view2131756135;

  @UiThread
  public ChatRoomFmActivity_ViewBinding(ChatRoomFmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomFmActivity_ViewBinding(final ChatRoomFmActivity target, View source) {
    // The base class binding runs first, so its fields are set before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout, and castView checks the view
    // type; the same pattern repeats for each clickable field.
    view = Utils.findRequiredView(source, R.id.tv_host_queue_fm, "field 'tv_host_queue_fm' and method 'onClick'");
    target.tv_host_queue_fm = Utils.castView(view, R.id.tv_host_queue_fm, "field 'tv_host_queue_fm'", TextView.class);
    view2131755301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_become_guard, "field 'tv_become_guard' and method 'onClick'");
    target.tv_become_guard = Utils.castView(view, R.id.tv_become_guard, "field 'tv_become_guard'", TextView.class);
    view2131756135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_host, "field 'tv_change_host' and method 'onClick'");
    target.tv_change_host = Utils.castView(view, R.id.tv_change_host, "field 'tv_change_host'", TextView.class);
    view2131756338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svga_theme_press = Utils.findRequiredViewAsType(source, R.id.svga_theme_press, "field 'svga_theme_press'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.svga_theme_normal, "field 'svga_theme_normal' and method 'onClick'");
    target.svga_theme_normal = Utils.castView(view, R.id.svga_theme_normal, "field 'svga_theme_normal'", SVGAImageView.class);
    view2131756337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatRoomFmActivity target = this.target;
    // A second unbind throws; target is nulled before the fields are cleared so that state is
    // recorded.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_host_queue_fm = null;
    target.tv_become_guard = null;
    target.tv_change_host = null;
    target.svga_theme_press = null;
    target.svga_theme_normal = null;

    view2131756337.setOnClickListener(null);
    view2131756337 = null;
    view2131755301.setOnClickListener(null);
    view2131755301 = null;
    view2131756338.setOnClickListener(null);
    view2131756338 = null;
    view2131756135.setOnClickListener(null);
    view2131756135 = null;

    // The base class bindings are cleared only after this class's own fields and listeners.
    super.unbind();
  }
}
