/*
 * Lets Butter Knife bind Zmxy_BindActivity. bind delegates to createUnbinder, which constructs a
 * Zmxy_BindActivity_Unbinder from the target, finder and source.
 */
package com.valravik.share.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Zmxy_BindActivity_ViewBinder implements ViewBinder<Zmxy_BindActivity> {
  @Override public Unbinder bind(Finder finder, final Zmxy_BindActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, final Zmxy_BindActivity target,
      Object source) {
    return new Zmxy_BindActivity_Unbinder<>(target, finder, source);
  }
}
