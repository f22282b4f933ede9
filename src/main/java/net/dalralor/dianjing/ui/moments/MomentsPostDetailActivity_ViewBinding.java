/*
 * Connects the post detail activity's fields to the views in its layout, and detaches them again
 * on unbind. The constructor fills each of the seventeen view fields by id, and unbind sets the
 * same fields back to null. The binding object holds the activity as its only state. So the
 * required order is construct once, then unbind once.
 */
package net.dalralor.dianjing.ui.moments;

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

import net.dalralor.dianjing.R;

public class MomentsPostDetailActivity_ViewBinding implements Unbinder {
  private MomentsPostDetailActivity target;

  @UiThread
  public MomentsPostDetailActivity_ViewBinding(MomentsPostDetailActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole inflated
    // content. The activity must therefore have called setContentView before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsPostDetailActivity_ViewBinding(MomentsPostDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the layout or its view has a
    // different class. The layout must therefore contain all seventeen ids with the listed view
    // types.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.load_failed = Utils.findRequiredViewAsType(source, R.id.load_failed, "field 'load_failed'", ImageView.class);
    target.ll_emptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'll_emptyView'", LinearLayout.class);
    target.ll_input = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'll_input'", LinearLayout.class);
    target.tv_input_content = Utils.findRequiredViewAsType(source, R.id.tv_input_content, "field 'tv_input_content'", TextView.class);
    target.iv_likes = Utils.findRequiredViewAsType(source, R.id.iv_likes, "field 'iv_likes'", ImageView.class);
    target.tv_likes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tv_likes'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.tv_gratuity_num = Utils.findRequiredViewAsType(source, R.id.tv_gratuity_num, "field 'tv_gratuity_num'", TextView.class);
    target.ll_input_mask = Utils.findRequiredViewAsType(source, R.id.ll_input_mask, "field 'll_input_mask'", FrameLayout.class);
    target.iv_upload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'iv_upload'", ImageView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.ed_reply = Utils.findRequiredViewAsType(source, R.id.ed_reply, "field 'ed_reply'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsPostDetailActivity target = this.target;
    // A second call to unbind throws instead of clearing twice, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the guard above sees null on any
    // later call.
    this.target = null;

    // Nulling every view field lets the activity drop its references to the views once unbinding
    // is done.
    target.listView = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.tv_empty = null;
    target.load_failed = null;
    target.ll_emptyView = null;
    target.ll_input = null;
    target.tv_input_content = null;
    target.iv_likes = null;
    target.tv_likes = null;
    target.tv_share = null;
    target.tv_gratuity_num = null;
    target.ll_input_mask = null;
    target.iv_upload = null;
    target.iv_image = null;
    target.ed_reply = null;
    target.tv_send = null;
  }
}
