/*
 * Binds and releases the six views that Withdraw_RecordActivity declares with @BindView. The
 * constructor finds each view in source by its id and assigns it to the matching field. unbind
 * clears those fields and the stored target, after which a further call to unbind throws.
 */
package com.valravik.share.ui.withdraw.activity;

import android.support.design.widget.AppBarLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;
import com.kg.bxklib.widget.recyclerview.IRecyclerView;

public class Withdraw_RecordActivity_Unbinder<T extends Withdraw_RecordActivity> implements Unbinder {
  protected T target;

  public Withdraw_RecordActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Butter Knife fails here, with a message naming the quoted field, if a view is missing or has
    // a different type.
    target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rc_withdraw = finder.findRequiredViewAsType(source, R.id.rc_withdraw, "field 'rc_withdraw'", IRecyclerView.class);
    target.abl_record = finder.findRequiredViewAsType(source, R.id.abl_record, "field 'abl_record'", AppBarLayout.class);
    target.ll_title_tab = finder.findRequiredViewAsType(source, R.id.ll_title_tab, "field 'll_title_tab'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_left = null;
    target.tv_right = null;
    target.tv_title = null;
    target.rc_withdraw = null;
    target.abl_record = null;
    target.ll_title_tab = null;

    // A null target is how unbind detects that it was already called.
    this.target = null;
  }
}
