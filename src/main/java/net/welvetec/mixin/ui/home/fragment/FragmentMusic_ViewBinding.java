/*
 * Binds the views of an inflated music layout into the fields of a FragmentMusic and sends clicks
 * on nine of them to its single onClick method, then undoes both in unbind. The constructor looks
 * up each view under source by id, checks its type and stores it on target. Each clickable view is
 * also kept in one of this class's own fields so that unbind can detach its listener. The
 * constructor must run before unbind, and unbind may run only once, because it clears target first
 * and throws if target is already null.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.R;

public class FragmentMusic_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled in; unbind sets it to null, and that null is how a repeated
   * unbind call is detected.
   */
  private FragmentMusic target;

  /**
   * Each view-typed field here holds a view that was given a click listener; it is kept only so
   * unbind can clear that listener after the fragment's own reference to the view is gone.
   */
  private View view2131690295;

  private View view2131690302;

  private View view2131690445;

  private View view2131690431;

  private View view2131690430;

  private View view2131690432;

  private View view2131690433;

  private View view2131690428;

  private View view2131690426;

  /**
   * Every id below must exist under source, because findRequiredView throws IllegalStateException,
   * naming the field, when a view is missing; castView throws the same way when the view has the
   * wrong class.
   */
  @UiThread
  public FragmentMusic_ViewBinding(final FragmentMusic target, View source) {
    this.target = target;

    // Reused scratch variable for views that need both a field and a listener: one lookup gives a
    // plain View, which is then cast for the field and kept for the listener.
    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tv_upload' and method 'onClick'");
    target.tv_upload = Utils.castView(view, R.id.tv_upload, "field 'tv_upload'", TextView.class);
    view2131690295 = view;
    // All nine listeners forward to the same target.onClick, so the fragment has to tell the views
    // apart by the View it receives. DebouncingOnClickListener drops repeat clicks that arrive
    // before it re-enables itself, so a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor parameter, not this.target, so the listener would keep
        // calling the fragment even after unbind; this is why unbind removes every listener.
        target.onClick(p0);
      }
    });
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // The search field is bound without any listener here, so text changes are not routed through
    // this class.
    target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.im_clear_search, "field 'im_clear_search' and method 'onClick'");
    target.im_clear_search = Utils.castView(view, R.id.im_clear_search, "field 'im_clear_search'", ImageView.class);
    view2131690302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_music_num = Utils.findRequiredViewAsType(source, R.id.ll_music_num, "field 'll_music_num'", LinearLayout.class);
    target.tv_music_num = Utils.findRequiredViewAsType(source, R.id.tv_music_num, "field 'tv_music_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_music_clear, "field 'tv_music_clear' and method 'onClick'");
    target.tv_music_clear = Utils.castView(view, R.id.tv_music_clear, "field 'tv_music_clear'", TextView.class);
    view2131690445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_music_playing = Utils.findRequiredViewAsType(source, R.id.ll_music_playing, "field 'll_music_playing'", LinearLayout.class);
    target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_play_mode, "field 'im_play_mode' and method 'onClick'");
    target.im_play_mode = Utils.castView(view, R.id.im_play_mode, "field 'im_play_mode'", ImageView.class);
    view2131690431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_play_last, "field 'im_play_last' and method 'onClick'");
    target.im_play_last = Utils.castView(view, R.id.im_play_last, "field 'im_play_last'", ImageView.class);
    view2131690430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_play_status, "field 'im_play_status' and method 'onClick'");
    target.im_play_status = Utils.castView(view, R.id.im_play_status, "field 'im_play_status'", ImageView.class);
    view2131690432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_play_next, "field 'im_play_next' and method 'onClick'");
    target.im_play_next = Utils.castView(view, R.id.im_play_next, "field 'im_play_next'", ImageView.class);
    view2131690433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_play_voice, "field 'im_play_voice' and method 'onClick'");
    target.im_play_voice = Utils.castView(view, R.id.im_play_voice, "field 'im_play_voice'", ImageView.class);
    view2131690428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'll_voice' and method 'onClick'");
    target.ll_voice = Utils.castView(view, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
    view2131690426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seek bar and its number label get no listener from this class; any progress handling
    // must be attached elsewhere.
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tv_seekbar_num = Utils.findRequiredViewAsType(source, R.id.tv_seekbar_num, "field 'tv_seekbar_num'", TextView.class);
  }

  /**
   * Reverses the constructor: it drops the fragment reference, nulls every view field on the
   * fragment, then detaches the nine listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentMusic target = this.target;
    // A second call finds null here and throws, so each binding can be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be garbage-collected while the
    // fragment object lives on; any fragment code that reads these fields after unbind sees null.
    target.refreshLayout = null;
    target.ll_empty = null;
    target.tv_empty = null;
    target.tv_upload = null;
    target.load_failed = null;
    target.listView = null;
    target.ed_search = null;
    target.im_clear_search = null;
    target.ll_music_num = null;
    target.tv_music_num = null;
    target.tv_music_clear = null;
    target.ll_music_playing = null;
    target.tv_music_name = null;
    target.im_play_mode = null;
    target.im_play_last = null;
    target.im_play_status = null;
    target.im_play_next = null;
    target.im_play_voice = null;
    target.ll_voice = null;
    target.seekbar = null;
    target.tv_seekbar_num = null;

    // Clearing each listener removes the anonymous object that captures the fragment, so a view
    // held elsewhere cannot keep the fragment reachable; the stored view is then dropped as well.
    view2131690295.setOnClickListener(null);
    view2131690295 = null;
    view2131690302.setOnClickListener(null);
    view2131690302 = null;
    view2131690445.setOnClickListener(null);
    view2131690445 = null;
    view2131690431.setOnClickListener(null);
    view2131690431 = null;
    view2131690430.setOnClickListener(null);
    view2131690430 = null;
    view2131690432.setOnClickListener(null);
    view2131690432 = null;
    view2131690433.setOnClickListener(null);
    view2131690433 = null;
    view2131690428.setOnClickListener(null);
    view2131690428 = null;
    view2131690426.setOnClickListener(null);
    view2131690426 = null;
  }
}
