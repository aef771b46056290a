/*
 * Lets ButterKnife bind InviationImgActivity: bind casts the untyped target to that activity and
 * returns the Unbinder that createBinding builds from target, finder and source.
 */
package com.valravik.share.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InviationImgActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createBinding(finder, (InviationImgActivity) target, source);
  }

  public Unbinder createBinding(Finder finder, InviationImgActivity target, Object source) {
    return new InviationImgActivity_Unbinder<>(target, finder, source);
  }
}
