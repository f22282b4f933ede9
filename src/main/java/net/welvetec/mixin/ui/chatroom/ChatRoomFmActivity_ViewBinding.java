/*
 * Connects ChatRoomFmActivity's annotated fields and click handler to the layout. The constructor
 * lets the base binding run, then looks up each required view, stores it in the activity field,
 * and gives the four clickable views a DebouncingOnClickListener that forwards to onClick. Keeping
 * those views in fields lets unbind detach their listeners later, before the base binding cleans
 * up.
 */
package net.welvetec.mixin.ui.chatroom;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;

import net.welvetec.mixin.R;

public class ChatRoomFmActivity_ViewBinding extends ChatRoomBaseActivity_ViewBinding {
  private ChatRoomFmActivity target;

  private View view2131756488;

  private View view2131756489;

  private View view2131755322;

  private View view2131756269;

  @UiThread
  public ChatRoomFmActivity_ViewBinding(ChatRoomFmActivity target) {
    // Binds against the window's decor view when no separate root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatRoomFmActivity_ViewBinding(final ChatRoomFmActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_host_queue_fm, "field 'tv_host_queue_fm' and method 'onClick'");
    target.tv_host_queue_fm = Utils.castView(view, R.id.tv_host_queue_fm, "field 'tv_host_queue_fm'", TextView.class);
    view2131755322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_become_guard, "field 'tv_become_guard' and method 'onClick'");
    target.tv_become_guard = Utils.castView(view, R.id.tv_become_guard, "field 'tv_become_guard'", TextView.class);
    view2131756269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_host, "field 'tv_change_host' and method 'onClick'");
    target.tv_change_host = Utils.castView(view, R.id.tv_change_host, "field 'tv_change_host'", TextView.class);
    view2131756489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The press animation view is bound without a listener, so only the normal theme view reacts
    // to taps.
    target.svga_theme_press = Utils.findRequiredViewAsType(source, R.id.svga_theme_press, "field 'svga_theme_press'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.svga_theme_normal, "field 'svga_theme_normal' and method 'onClick'");
    target.svga_theme_normal = Utils.castView(view, R.id.svga_theme_normal, "field 'svga_theme_normal'", SVGAImageView.class);
    view2131756488 = view;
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
    // target is cleared on the first unbind, so a second call throws instead of touching null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_host_queue_fm = null;
    target.tv_become_guard = null;
    target.tv_change_host = null;
    target.svga_theme_press = null;
    target.svga_theme_normal = null;

    view2131755322.setOnClickListener(null);
    view2131755322 = null;
    view2131756269.setOnClickListener(null);
    view2131756269 = null;
    view2131756489.setOnClickListener(null);
    view2131756489 = null;
    view2131756488.setOnClickListener(null);
    view2131756488 = null;

    super.unbind();
  }
}
