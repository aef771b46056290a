/*
 * bind returns the Unbinder that the caller must keep to release the views later. createUnbinder
 * performs every view lookup while constructing that Unbinder.
 */
package com.valravik.share.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binding entry point for Withdraw_RecordActivity. All view lookup is handed to
 * Withdraw_RecordActivity_Unbinder.
 */
public final class Withdraw_RecordActivity_ViewBinder implements ViewBinder<Withdraw_RecordActivity> {
  @Override public Unbinder bind(Finder finder, final Withdraw_RecordActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, final Withdraw_RecordActivity target,
      Object source) {
    return new Withdraw_RecordActivity_Unbinder<>(target, finder, source);
  }
}
