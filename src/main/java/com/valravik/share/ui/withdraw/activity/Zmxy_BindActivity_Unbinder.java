/*
 * Connects two views of the activity, an ImageView and a Button, to its fields by id, and detaches
 * them on unbind. Once unbind has run, target is null and a further call throws.
 */
package com.valravik.share.ui.withdraw.activity;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;

/**
 * Binds the two views of Zmxy_BindActivity.
 */
public class Zmxy_BindActivity_Unbinder<T extends Zmxy_BindActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  protected T target;

  public Zmxy_BindActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the layout has no such view or it is not an ImageView.
    target.img_bind_left = finder.findRequiredViewAsType(source, R.id.img_bind_left, "field 'img_bind_left'", ImageView.class);
    target.btn_right_bind = finder.findRequiredViewAsType(source, R.id.btn_right_bind, "field 'btn_right_bind'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Stops a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_bind_left = null;
    target.btn_right_bind = null;

    this.target = null;
  }
}
