/*
 * Binds a WebViewActivity's views by passing the target, finder and source to a new
 * WebViewActivityBinding, returned to the caller as the Unbinder that later clears them.
 */
package com.valravik.share.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewActivity_ViewBinder implements ViewBinder<com.valravik.share.ui.main.WebViewActivity> {
  @Override
  public Unbinder bind(Finder finder, com.valravik.share.ui.main.WebViewActivity target, Object source) {
    return new com.valravik.share.ui.main.WebViewActivityBinding<>(target, finder, source);
  }
}
