/*
 * Binds views for FirstPageActivity through ButterKnife: bind passes straight to bindActivity,
 * which wraps target, finder and source in a new FirstPageActivity_Unbinder and returns it.
 */
package com.valravik.share.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FirstPageActivity_ViewBinder implements ViewBinder<FirstPageActivity> {
  @Override
  public Unbinder bind(final Finder finder, final FirstPageActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(final Finder finder, final FirstPageActivity target, Object source) {
    return new FirstPageActivity_Unbinder<>(target, finder, source);
  }
}
