/*
 * Looks up the vp_img ImageView in the given source and stores it on the activity, and unbind
 * clears it again.
 */
package com.valravik.share.ui.home;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;

/**
 * Binds the splash image of FirstPageActivity.
 */
public class FirstPageActivity_Unbinder<T extends FirstPageActivity> implements Unbinder {
  protected T target;

  public FirstPageActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.vp_img = finder.findRequiredViewAsType(source, R.id.vp_img, "field 'vp_img'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_img = null;

    this.target = null;
  }
}
