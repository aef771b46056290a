/*
 * Binds views for LoginInActivity through ButterKnife: bind passes straight to bindActivity, which
 * wraps target, finder and source in a new LoginInActivity_Unbinder.
 */
package com.valravik.share.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginInActivity_ViewBinder implements ViewBinder<LoginInActivity> {
  @Override
  public Unbinder bind(final Finder finder, final LoginInActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(final Finder finder, final LoginInActivity target, Object source) {
    return new LoginInActivity_Unbinder<>(target, finder, source);
  }
}
