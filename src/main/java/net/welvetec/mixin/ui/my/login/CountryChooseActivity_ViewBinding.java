/*
 * Binds the list and letter-bar views of CountryChooseActivity from a root view into its fields,
 * and clears those fields again when unbound. The lookups fail with an exception that names the
 * field if a view id is missing or has another type.
 */
package net.welvetec.mixin.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.MyLetterListView;

public class CountryChooseActivity_ViewBinding implements Unbinder {
  private CountryChooseActivity target;

  @UiThread
  public CountryChooseActivity_ViewBinding(CountryChooseActivity target) {
    // Uses the window's decor view as the root, so binding must happen after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountryChooseActivity_ViewBinding(CountryChooseActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.letterListView = Utils.findRequiredViewAsType(source, R.id.letterListView, "field 'letterListView'", MyLetterListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryChooseActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.letterListView = null;
  }
}
