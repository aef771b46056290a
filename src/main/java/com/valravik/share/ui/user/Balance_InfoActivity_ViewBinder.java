/*
 * Binds Balance_InfoActivity for ButterKnife. bind passes straight to bindActivity, which returns
 * a Balance_InfoActivity_Unbinder built from the target, finder and source.
 */
package com.valravik.share.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Balance_InfoActivity_ViewBinder implements ViewBinder<Balance_InfoActivity> {
  @Override
  public Unbinder bind(Finder finder, Balance_InfoActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, Balance_InfoActivity target, Object source) {
    return new Balance_InfoActivity_Unbinder<>(target, finder, source);
  }
}
