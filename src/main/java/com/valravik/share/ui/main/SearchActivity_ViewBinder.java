/*
 * Binds SearchActivity's annotated views by giving target, finder and source to
 * SearchActivityBinding and returning it as the Unbinder.
 */
package com.valravik.share.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchActivity_ViewBinder implements ViewBinder<SearchActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  /**
   * bind delegates here; nothing else is done.
   */
  public Unbinder bindActivity(Finder finder, SearchActivity target, Object source) {
    return new SearchActivityBinding<>(target, finder, source);
  }
}
