package com.valravik.share.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder that hands VerifyPhoneActivity to its unbinder for field binding.
 */
public final class VerifyPhoneActivity_ViewBinder implements ViewBinder<VerifyPhoneActivity> {
  @Override
  public Unbinder bind(final Finder finder, final VerifyPhoneActivity target, Object source) {
    // All view lookups happen in the unbinder's constructor, and the returned unbinder clears
    // them.
    return new VerifyPhoneActivity_Unbinder<>(target, finder, source);
  }
}
