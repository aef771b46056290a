/*
 * Lets ButterKnife bind OrderOverviewActivity: bind casts the untyped target to that activity and
 * returns the Unbinder that createBinding builds from target, finder and source.
 */
package com.valravik.share.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderOverviewActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createBinding(finder, (OrderOverviewActivity) target, source);
  }

  public Unbinder createBinding(Finder finder, OrderOverviewActivity target, Object source) {
    return new OrderOverviewActivity_Unbinder<>(target, finder, source);
  }
}
