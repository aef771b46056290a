/*
 * Binds a Tpwd_InfoActivity's views by passing the target, finder and source to a new
 * TpwdInfoActivityBinding, which the caller keeps as its Unbinder.
 */
package com.valravik.share.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Tpwd_InfoActivity_ViewBinder implements ViewBinder<Tpwd_InfoActivity> {
    @Override
    public Unbinder bind(Finder finder, Tpwd_InfoActivity target, Object source) {
    return new TpwdInfoActivityBinding<>(target, finder, source);
  }
}
