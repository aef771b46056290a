/*
 * Binds Setting_BxkActivity: bind() hands its arguments to createUnbinder(), which builds a
 * Setting_BxkActivity_Unbinder whose constructor performs the lookups.
 */
package com.valravik.share.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Setting_BxkActivity_ViewBinder implements ViewBinder<Setting_BxkActivity> {
  @Override public Unbinder bind(Finder finder, Setting_BxkActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * The Unbinder constructor takes target before finder, the reverse of this method's parameter
   * order.
   */
  public Unbinder createUnbinder(Finder finder, Setting_BxkActivity target,
      Object source) {
    return new Setting_BxkActivity_Unbinder<>(target, finder, source);
  }
}
