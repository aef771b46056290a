/*
 * Connects Setting_BxkActivity's eleven @BindView fields to the views in its source.
 * Setting_BxkActivity_ViewBinder creates this class, and its constructor runs every lookup at
 * once, so the fields are set as soon as the binder exists. contactCsUrl carries no @BindView and
 * is not touched here. unbind() sets the same eleven fields to null and forgets the activity.
 */
package com.valravik.share.ui.user;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;

public class Setting_BxkActivity_Unbinder<T extends Setting_BxkActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups run in field order. Each must find a view of the named class at its id; otherwise
   * findRequiredViewAsType fails and the constructor does not complete.
   */
  public Setting_BxkActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_clear_cache = finder.findRequiredViewAsType(source, R.id.ll_clear_cache, "field 'll_clear_cache'", LinearLayout.class);
    target.btn_exit_bxk = finder.findRequiredViewAsType(source, R.id.btn_exit_bxk, "field 'btn_exit_bxk'", Button.class);
    target.tv_bxk_version = finder.findRequiredViewAsType(source, R.id.tv_bxk_version, "field 'tv_bxk_version'", TextView.class);
    target.tv_cache_size = finder.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
    target.ll_contact_cs = finder.findRequiredViewAsType(source, R.id.ll_contact_cs, "field 'll_contact_cs'", LinearLayout.class);
    target.ll_share_2_friend = finder.findRequiredViewAsType(source, R.id.ll_share_2_friend, "field 'll_share_2_friend'", LinearLayout.class);
    target.ll_scan_login = finder.findRequiredViewAsType(source, R.id.ll_scan_login, "field 'll_scan_login'", LinearLayout.class);
    target.ll_check_update = finder.findRequiredViewAsType(source, R.id.ll_check_update, "field 'll_check_update'", LinearLayout.class);
  }

  /**
   * Each field nulled here matches one assigned in the constructor. After this call every view
   * field of the activity is null, and a second call throws.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.ll_clear_cache = null;
    target.btn_exit_bxk = null;
    target.tv_bxk_version = null;
    target.tv_cache_size = null;
    target.ll_contact_cs = null;
    target.ll_share_2_friend = null;
    target.ll_scan_login = null;
    target.ll_check_update = null;

    this.target = null;
  }
}
