/*
 * Connects a FragmentMusic to the views of its inflated layout. The constructor looks up
 * twenty-one views by id and stores each one in a field of the fragment. Nine of those views also
 * get a debounced click listener, and every one of these listeners forwards to the fragment's
 * single onClick method. The nine clickable views are also kept in this binder's own fields, so
 * unbind can still reach them after the fragment's fields are cleared. The constructor runs on the
 * UI thread once the layout exists, and unbind may then be called only once.
 */
package net.dalralor.dianjing.ui.home.fragment;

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

import net.dalralor.dianjing.R;

public class FragmentMusic_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private FragmentMusic target;

  /**
   * Views that carry a click listener are kept here as well as in the fragment, so unbind can
   * still remove the listener after it has nulled the fragment's fields.
   */
  private View viewTvUpload;

  private View viewImClearSearch;

  private View viewTvMusicClear;

  private View viewImPlayMode;

  private View viewImPlayLast;

  private View viewImPlayStatus;

  private View viewImPlayNext;

  private View viewImPlayVoice;

  private View viewLlVoice;

  /**
   * Every lookup fails fast: findRequiredViewAsType and findRequiredView throw
   * IllegalStateException, naming the field from the description string, when the id is absent
   * from source or the view has the wrong class. A layout change that drops or retypes one of
   * these ids therefore breaks binding here, instead of leaving a null field.
   */
  @UiThread
  public FragmentMusic_ViewBinding(final FragmentMusic target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // A clickable view is looked up untyped first and cast separately, because the same View
    // object must go into the typed fragment field, into this binder's field and into the listener
    // registration.
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tv_upload' and method 'onClick'");
    target.tv_upload = Utils.castView(view, R.id.tv_upload, "field 'tv_upload'", TextView.class);
    viewTvUpload = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has been posted back to the main thread, so a double tap calls onClick once. The clicked
    // view is passed through so onClick can tell the nine sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.ed_search = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'ed_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.im_clear_search, "field 'im_clear_search' and method 'onClick'");
    target.im_clear_search = Utils.castView(view, R.id.im_clear_search, "field 'im_clear_search'", ImageView.class);
    viewImClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_music_num = Utils.findRequiredViewAsType(source, R.id.ll_music_num, "field 'll_music_num'", LinearLayout.class);
    target.tv_music_num = Utils.findRequiredViewAsType(source, R.id.tv_music_num, "field 'tv_music_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_music_clear, "field 'tv_music_clear' and method 'onClick'");
    target.tv_music_clear = Utils.castView(view, R.id.tv_music_clear, "field 'tv_music_clear'", TextView.class);
    viewTvMusicClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ll_music_playing = Utils.findRequiredViewAsType(source, R.id.ll_music_playing, "field 'll_music_playing'", LinearLayout.class);
    target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
    // The five im_play_* views and ll_voice all register the same forwarding listener; only the
    // view handed to onClick distinguishes them.
    view = Utils.findRequiredView(source, R.id.im_play_mode, "field 'im_play_mode' and method 'onClick'");
    target.im_play_mode = Utils.castView(view, R.id.im_play_mode, "field 'im_play_mode'", ImageView.class);
    viewImPlayMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_play_last, "field 'im_play_last' and method 'onClick'");
    target.im_play_last = Utils.castView(view, R.id.im_play_last, "field 'im_play_last'", ImageView.class);
    viewImPlayLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_play_status, "field 'im_play_status' and method 'onClick'");
    target.im_play_status = Utils.castView(view, R.id.im_play_status, "field 'im_play_status'", ImageView.class);
    viewImPlayStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_play_next, "field 'im_play_next' and method 'onClick'");
    target.im_play_next = Utils.castView(view, R.id.im_play_next, "field 'im_play_next'", ImageView.class);
    viewImPlayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_play_voice, "field 'im_play_voice' and method 'onClick'");
    target.im_play_voice = Utils.castView(view, R.id.im_play_voice, "field 'im_play_voice'", ImageView.class);
    viewImPlayVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'll_voice' and method 'onClick'");
    target.ll_voice = Utils.castView(view, R.id.ll_voice, "field 'll_voice'", LinearLayout.class);
    viewLlVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The seekbar and its number label get no listener here, so any handling of them has to be
    // wired up in the fragment.
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tv_seekbar_num = Utils.findRequiredViewAsType(source, R.id.tv_seekbar_num, "field 'tv_seekbar_num'", TextView.class);
  }

  /**
   * Releases the fragment's references to the view hierarchy and detaches the listeners, whose
   * anonymous classes capture target.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentMusic target = this.target;
    // A second call finds target already null and throws, so each binder must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor sets is reset here. A field added to the constructor must also
    // be added to this list, or it will keep pointing at the old view.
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

    // Each listener is removed before its reference is dropped, because a listener left on a view
    // that is still alive would keep the fragment reachable through its captured target.
    viewTvUpload.setOnClickListener(null);
    viewTvUpload = null;
    viewImClearSearch.setOnClickListener(null);
    viewImClearSearch = null;
    viewTvMusicClear.setOnClickListener(null);
    viewTvMusicClear = null;
    viewImPlayMode.setOnClickListener(null);
    viewImPlayMode = null;
    viewImPlayLast.setOnClickListener(null);
    viewImPlayLast = null;
    viewImPlayStatus.setOnClickListener(null);
    viewImPlayStatus = null;
    viewImPlayNext.setOnClickListener(null);
    viewImPlayNext = null;
    viewImPlayVoice.setOnClickListener(null);
    viewImPlayVoice = null;
    viewLlVoice.setOnClickListener(null);
    viewLlVoice = null;
  }
}
