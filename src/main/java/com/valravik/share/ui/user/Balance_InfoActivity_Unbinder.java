/*
 * Binds four views of Balance_InfoActivity by resource id into its fields, and later clears them.
 * The constructor does every lookup at once, and unbind() nulls the same fields and then drops the
 * target reference.
 */
package com.valravik.share.ui.user;

import android.support.design.widget.AppBarLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;
import com.kg.bxklib.widget.recyclerview.IRecyclerView;

public class Balance_InfoActivity_Unbinder<T extends Balance_InfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: if the id is missing or the view has another type,
   * findRequiredViewAsType fails. The quoted field name is what its error reports.
   */
  public Balance_InfoActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_user_name = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_id = finder.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
    target.rc_balance_info = finder.findRequiredViewAsType(source, R.id.rc_balance_info, "field 'rc_balance_info'", IRecyclerView.class);
    target.abl_balacne = finder.findRequiredViewAsType(source, R.id.abl_balacne, "field 'abl_balacne'", AppBarLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_user_name = null;
    target.tv_user_id = null;
    target.rc_balance_info = null;
    target.abl_balacne = null;

    this.target = null;
  }
}
