/*
 * Looks up the title, the right-hand text and two IconFontTextview actions of InviationImgActivity
 * by id, assigns them to its fields, and undoes this in unbind().
 */
package com.valravik.share.ui.user;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;
import com.valravik.share.widget.IconFontTextview;

public class InviationImgActivity_Unbinder<T extends InviationImgActivity> implements Unbinder {
  protected T target;

  public InviationImgActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // These two views are looked up as IconFontTextview, so the layout must hold that class at
    // these ids.
    target.tv_save_2_local = finder.findRequiredViewAsType(source, R.id.tv_save_2_local, "field 'tv_save_2_local'", IconFontTextview.class);
    target.tv_send_2_friend = finder.findRequiredViewAsType(source, R.id.tv_send_2_friend, "field 'tv_send_2_friend'", IconFontTextview.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws, so each binder can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_right = null;
    target.tv_save_2_local = null;
    target.tv_send_2_friend = null;

    this.target = null;
  }
}
