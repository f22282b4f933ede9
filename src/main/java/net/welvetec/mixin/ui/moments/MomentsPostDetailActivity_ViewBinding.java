/*
 * Binds the post detail screen's sixteen views into the activity's fields and nulls them all in
 * `unbind`. These include the list, refresh layout, empty states, the reply input bar, the image
 * attachment preview and the send button. Each id is found under the window decor view or under a
 * given root and cast to the field's declared type. A missing id or a mismatched type makes
 * binding fail at once.
 */
package net.welvetec.mixin.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXCustomRoundAngleImageView;

public class MomentsPostDetailActivity_ViewBinding implements Unbinder {
  private MomentsPostDetailActivity target;

  @UiThread
  public MomentsPostDetailActivity_ViewBinding(MomentsPostDetailActivity target) {
    // Searches the whole window, so all sixteen ids must be present in the activity's content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsPostDetailActivity_ViewBinding(MomentsPostDetailActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // Here `emptyView` is cast to `LinearLayout`, so the layout's view with this id must be a
    // `LinearLayout` or binding fails.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.ll_emptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'll_emptyView'", LinearLayout.class);
    target.ll_input = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'll_input'", LinearLayout.class);
    target.tv_input_content = Utils.findRequiredViewAsType(source, R.id.tv_input_content, "field 'tv_input_content'", TextView.class);
    target.iv_likes = Utils.findRequiredViewAsType(source, R.id.iv_likes, "field 'iv_likes'", ImageView.class);
    // Both `ll_input_mask` and `ll_image` are `FrameLayout`s despite the `ll_` prefix; the layout
    // must match these types.
    target.ll_input_mask = Utils.findRequiredViewAsType(source, R.id.ll_input_mask, "field 'll_input_mask'", FrameLayout.class);
    target.ll_upload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'll_upload'", LinearLayout.class);
    target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", FrameLayout.class);
    // `iv_image` is bound as the app's own `LXCustomRoundAngleImageView`, so a plain `ImageView`
    // with this id would fail the cast.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", LXCustomRoundAngleImageView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.ed_reply = Utils.findRequiredViewAsType(source, R.id.ed_reply, "field 'ed_reply'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsPostDetailActivity target = this.target;
    // A second `unbind` throws here because `target` was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here in the same order. A field added to the
    // constructor needs a matching line here, or the activity keeps that view after unbinding.
    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
    target.load_failed = null;
    target.ll_emptyView = null;
    target.ll_input = null;
    target.tv_input_content = null;
    target.iv_likes = null;
    target.ll_input_mask = null;
    target.ll_upload = null;
    target.ll_image = null;
    target.iv_image = null;
    target.iv_delete = null;
    target.ed_reply = null;
    target.tv_send = null;
  }
}
