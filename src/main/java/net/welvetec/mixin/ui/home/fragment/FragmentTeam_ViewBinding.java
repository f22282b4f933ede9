// Generated code from Butter Knife. Do not modify!
package net.welvetec.mixin.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import java.lang.IllegalStateException;
import java.lang.Override;
import net.welvetec.mixin.R;

/**
 * Binds FragmentTeam's recyclerView to the RecyclerView found in the given view. Only the
 * two-argument constructor exists, so the fragment must pass the root view it inflated itself.
 */
public class FragmentTeam_ViewBinding implements Unbinder {
  private FragmentTeam target;

  @UiThread
  public FragmentTeam_ViewBinding(FragmentTeam target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTeam target = this.target;
    // The first unbind nulls target, so a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
