/*
 * Copies six views of the appraise screen's layout into the activity's fields and later clears
 * them. One constructor searches the activity's window decor view, and the other searches a given
 * root view. Each view is looked up by id, and `Utils` fails if an id is missing or has the wrong
 * view type. After that, `unbind` may be called once.
 */
package net.welvetec.mixin.ui.moments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.R;

public class MomentsAppraiseActivity_ViewBinding implements Unbinder {
  private MomentsAppraiseActivity target;

  @UiThread
  public MomentsAppraiseActivity_ViewBinding(MomentsAppraiseActivity target) {
    // Delegates with the whole window as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentsAppraiseActivity_ViewBinding(MomentsAppraiseActivity target, View source) {
    this.target = target;

    // `view_bg` is bound as a plain `View`, so any view type with that id is accepted without a
    // cast.
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.ll_input_reply_one = Utils.findRequiredViewAsType(source, R.id.ll_input_reply_one, "field 'll_input_reply_one'", LinearLayout.class);
    target.ll_input_reply = Utils.findRequiredViewAsType(source, R.id.ll_input_reply, "field 'll_input_reply'", LinearLayout.class);
    target.ll_emptyView = Utils.findRequiredViewAsType(source, R.id.ll_emptyView, "field 'll_emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentsAppraiseActivity target = this.target;
    // Reading `this.target` into a local and nulling it first makes a second `unbind` throw rather
    // than silently null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds its view references after unbinding.
    target.view_bg = null;
    target.refreshLayout = null;
    target.listView = null;
    target.ll_input_reply_one = null;
    target.ll_input_reply = null;
    target.ll_emptyView = null;
  }
}
