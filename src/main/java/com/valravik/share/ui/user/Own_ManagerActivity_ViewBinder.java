/*
 * Lets ButterKnife bind Own_ManagerActivity: bind casts the untyped target to that activity and
 * returns the Unbinder that createBinding builds from target, finder and source.
 */
package com.valravik.share.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Own_ManagerActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createBinding(finder, (Own_ManagerActivity) target, source);
  }

  public Unbinder createBinding(Finder finder, Own_ManagerActivity target, Object source) {
    return new Own_ManagerActivity_Unbinder<>(target, finder, source);
  }
}
