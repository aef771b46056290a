/*
 * Binds views for VerifyCodeActivity through ButterKnife: bind passes straight to bindActivity,
 * which wraps target, finder and source in a new VerifyCodeActivity_Unbinder and returns it.
 */
package com.valravik.share.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerifyCodeActivity_ViewBinder implements ViewBinder<VerifyCodeActivity> {
  @Override
  public Unbinder bind(final Finder finder, final VerifyCodeActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(final Finder finder, final VerifyCodeActivity target,
      Object source) {
    return new VerifyCodeActivity_Unbinder<>(target, finder, source);
  }
}
