/*
 * Lets Butter Knife bind Withdraw_SetActivity. bind delegates to createUnbinder, which constructs
 * a Withdraw_SetActivity_Unbinder from the target, finder and source.
 */
package com.valravik.share.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Withdraw_SetActivity_ViewBinder implements ViewBinder<Withdraw_SetActivity> {
  @Override public Unbinder bind(Finder finder, final Withdraw_SetActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, final Withdraw_SetActivity target,
      Object source) {
    return new Withdraw_SetActivity_Unbinder<>(target, finder, source);
  }
}
