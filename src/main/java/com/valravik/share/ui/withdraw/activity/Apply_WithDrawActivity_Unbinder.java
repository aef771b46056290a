/*
 * Binds the views of an Apply_WithDrawActivity and later releases them through Butter Knife's
 * Unbinder contract. The constructor looks up each view in source through the given Finder and
 * stores it on the matching field of the target. unbind nulls those same fields and drops the
 * target, so it can be called only once.
 */
package com.valravik.share.ui.withdraw.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;

public class Apply_WithDrawActivity_Unbinder<T extends Apply_WithDrawActivity> implements Unbinder {
  /**
   * The bound activity. The constructor sets it and unbind clears it, which is how a second unbind
   * call is detected.
   */
  protected T target;

  public Apply_WithDrawActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must find a view of the given type under that id, or Butter Knife fails with an
    // error naming the quoted field. Any field bound here should also be nulled in unbind.
    target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_apply_withdraw_tips = finder.findRequiredViewAsType(source, R.id.tv_apply_withdraw_tips, "field 'tv_apply_withdraw_tips'", TextView.class);
    target.tv_zfb_name = finder.findRequiredViewAsType(source, R.id.tv_zfb_name, "field 'tv_zfb_name'", TextView.class);
    target.tv_zfb_account = finder.findRequiredViewAsType(source, R.id.tv_zfb_account, "field 'tv_zfb_account'", TextView.class);
    target.tv_fill_zfb_account = finder.findRequiredViewAsType(source, R.id.tv_fill_zfb_account, "field 'tv_fill_zfb_account'", TextView.class);
    target.btn_apply_withdraw = finder.findRequiredViewAsType(source, R.id.btn_apply_withdraw, "field 'btn_apply_withdraw'", Button.class);
    target.rl_2_set_zfb_account = finder.findRequiredViewAsType(source, R.id.rl_2_set_zfb_account, "field 'rl_2_set_zfb_account'", RelativeLayout.class);
    target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.et_apply_money = finder.findRequiredViewAsType(source, R.id.et_apply_money,"field 'et_apply_money'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected while the activity object itself may still be
    // referenced.
    target.iv_left = null;
    target.tv_apply_withdraw_tips = null;
    target.tv_zfb_name = null;
    target.tv_zfb_account = null;
    target.tv_fill_zfb_account = null;
    target.btn_apply_withdraw = null;
    target.rl_2_set_zfb_account = null;
    target.tv_right = null;
    target.et_apply_money = null;

    this.target = null;
  }
}
