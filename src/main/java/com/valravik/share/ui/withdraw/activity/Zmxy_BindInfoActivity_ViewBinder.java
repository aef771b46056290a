/*
 * Lets Butter Knife bind Zmxy_BindInfoActivity. bind delegates to createUnbinder, which constructs
 * a Zmxy_BindInfoActivity_Unbinder from the target, finder and source.
 */
package com.valravik.share.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Zmxy_BindInfoActivity_ViewBinder implements ViewBinder<Zmxy_BindInfoActivity> {
  @Override public Unbinder bind(Finder finder, final Zmxy_BindInfoActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, final Zmxy_BindInfoActivity target,
      Object source) {
    return new Zmxy_BindInfoActivity_Unbinder<>(target, finder, source);
  }
}
