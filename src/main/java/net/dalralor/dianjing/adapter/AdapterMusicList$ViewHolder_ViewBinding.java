/*
 * Fills the seven view fields of a music row holder by looking up each id in the given source
 * view, and clears them on unbind. Each lookup is required and typed, so a missing id or a view of
 * another class makes Utils throw with the field's name. unbind nulls the holder reference first,
 * so calling it twice throws IllegalStateException.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterMusicList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterMusicList.ViewHolder target;

  @UiThread
  public AdapterMusicList$ViewHolder_ViewBinding(AdapterMusicList.ViewHolder target, View source) {
    this.target = target;

    // tv_music_name is used in both list modes. The my and warehouse groups are toggled as whole
    // containers.
    target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
    target.ll_music_my = Utils.findRequiredViewAsType(source, R.id.ll_music_my, "field 'll_music_my'", LinearLayout.class);
    target.im_music_playing = Utils.findRequiredViewAsType(source, R.id.im_music_playing, "field 'im_music_playing'", ImageView.class);
    target.im_music_delete = Utils.findRequiredViewAsType(source, R.id.im_music_delete, "field 'im_music_delete'", ImageView.class);
    target.ll_music_warehouse = Utils.findRequiredViewAsType(source, R.id.ll_music_warehouse, "field 'll_music_warehouse'", LinearLayout.class);
    target.tv_music_operate = Utils.findRequiredViewAsType(source, R.id.tv_music_operate, "field 'tv_music_operate'", TextView.class);
    target.im_music_operate = Utils.findRequiredViewAsType(source, R.id.im_music_operate, "field 'im_music_operate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMusicList.ViewHolder target = this.target;
    // A null target means unbind already ran once for this holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_music_name = null;
    target.ll_music_my = null;
    target.im_music_playing = null;
    target.im_music_delete = null;
    target.ll_music_warehouse = null;
    target.tv_music_operate = null;
    target.im_music_operate = null;
  }
}
