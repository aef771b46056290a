/*
 * Resolves six views of Own_ManagerActivity and assigns them to the activity's fields: the two
 * header icons, the manager id text with its copy control, the manager image and a save action.
 * unbind() reverses this once, then refuses further calls by throwing IllegalStateException.
 */
package com.valravik.share.ui.user;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;
import com.valravik.share.widget.IconFontTextview;

public class Own_ManagerActivity_Unbinder<T extends Own_ManagerActivity> implements Unbinder {
  protected T target;

  public Own_ManagerActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_manager_wxid = finder.findRequiredViewAsType(source, R.id.tv_manager_wxid, "field 'tv_manager_wxid'", TextView.class);
    target.tv_copy_manager_wxid = finder.findRequiredViewAsType(source, R.id.tv_copy_manager_wxid, "field 'tv_copy_manager_wxid'", TextView.class);
    target.iv_manager_wx = finder.findRequiredViewAsType(source, R.id.iv_manager_wx, "field 'iv_manager_wx'", ImageView.class);
    // This lookup expects an IconFontTextview; the text fields above accept any TextView.
    target.tv_save_qcode_2_local = finder.findRequiredViewAsType(source, R.id.tv_save_qcode_2_local, "field 'tv_save_qcode_2_local'", IconFontTextview.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_left = null;
    target.iv_right = null;
    target.tv_manager_wxid = null;
    target.tv_copy_manager_wxid = null;
    target.iv_manager_wx = null;
    target.tv_save_qcode_2_local = null;

    // Clearing target marks the binder as spent for the check at the top of this method.
    this.target = null;
  }
}
