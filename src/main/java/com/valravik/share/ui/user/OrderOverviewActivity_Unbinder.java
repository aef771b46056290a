/*
 * Fills six view fields of OrderOverviewActivity from the source by id: the app bar, left icon,
 * title, right text, top tips text and empty-view container. unbind() resets them. Construction
 * and unbinding mirror each other field for field, so a field added to one must also be added to
 * the other.
 */
package com.valravik.share.ui.user;

import android.support.design.widget.AppBarLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;

public class OrderOverviewActivity_Unbinder<T extends OrderOverviewActivity> implements Unbinder {
  protected T target;

  public OrderOverviewActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.abl_order = finder.findRequiredViewAsType(source, R.id.abl_order, "field 'abl_order'", AppBarLayout.class);
    target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_order_top_tips = finder.findRequiredViewAsType(source, R.id.tv_order_top_tips, "field 'tv_order_top_tips'", TextView.class);
    target.ll_emptyview = finder.findRequiredViewAsType(source, R.id.ll_emptyview, "field 'll_emptyview'", LinearLayout.class);
  }

  /**
   * Copying target to a local lets the null check and every assignment use one reference. After
   * this method the activity's fields are null and must not be used.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.abl_order = null;
    target.iv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.tv_order_top_tips = null;
    target.ll_emptyview = null;

    this.target = null;
  }
}
