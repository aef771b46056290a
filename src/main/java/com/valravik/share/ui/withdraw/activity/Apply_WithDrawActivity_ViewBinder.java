/*
 * Implements Butter Knife's ViewBinder for Apply_WithDrawActivity, returning an
 * Apply_WithDrawActivity_Unbinder built from the target, finder and source it receives.
 */
package com.valravik.share.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Apply_WithDrawActivity_ViewBinder implements ViewBinder<Apply_WithDrawActivity> {
  @Override
  public Unbinder bind(Finder finder, Apply_WithDrawActivity target, Object source) {
    return new Apply_WithDrawActivity_Unbinder<>(target, finder, source);
  }
}
