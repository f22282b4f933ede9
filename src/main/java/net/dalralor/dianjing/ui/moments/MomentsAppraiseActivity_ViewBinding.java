/*
 * Binds seven views of MomentsAppraiseActivity by resource id and stores them in the activity's
 * fields, then clears those fields again in unbind. The one-argument constructor passes the
 * activity's window decor view as the root to the two-argument constructor, which does the
 * lookups. A binding can be unbound once; a second unbind throws.
 */
package net.dalralor.dianjing.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.dalralor.dianjing.R;

public class MomentsAppraiseActivity_ViewBinding implements Unbinder {
  private MomentsAppraiseActivity target;

  @UiThread
  public MomentsAppraiseActivity_ViewBinding(MomentsAppraiseActivity target) {
    // The decor view is the root of the whole window. Each required lookup fails if its id is not
    // found, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsAppraiseActivity_ViewBinding(MomentsAppraiseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, quoting the field description, when the id is missing or the
    // view is not of the requested class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.ed_reply_content_one = Utils.findRequiredViewAsType(source, R.id.ed_reply_content_one, "field 'ed_reply_content_one'", EditText.class);
    target.ed_reply_content = Utils.findRequiredViewAsType(source, R.id.ed_reply_content, "field 'ed_reply_content'", EditText.class);
    target.ll_input_reply_one = Utils.findRequiredViewAsType(source, R.id.ll_input_reply_one, "field 'll_input_reply_one'", LinearLayout.class);
    target.ll_input_reply = Utils.findRequiredViewAsType(source, R.id.ll_input_reply, "field 'll_input_reply'", LinearLayout.class);
    target.ll_emptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'll_emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsAppraiseActivity target = this.target;
    // Clearing target before nulling the fields lets a repeated unbind detect the earlier call and
    // throw instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
    target.ed_reply_content_one = null;
    target.ed_reply_content = null;
    target.ll_input_reply_one = null;
    target.ll_input_reply = null;
    target.ll_emptyView = null;
  }
}
