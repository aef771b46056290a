/*
 * Binds seventeen view fields of a Tpwd_InfoActivity to views found by resource id in a source
 * object, and releases them again. The constructor assigns each field through the Finder's
 * required lookup, giving the field's name as the description and the view class named on that
 * line as the expected type. unbind nulls the same seventeen fields in the same order and then
 * clears the target. Construction happens once and unbind once, since a second unbind finds the
 * target null and throws.
 */
package com.valravik.share.ui.main;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;
import com.valravik.share.widget.IconFontTextview;

/**
 * T is bounded by the activity so the constructor and unbind can write its view fields directly;
 * those fields must remain accessible from this package.
 */
public class TpwdInfoActivityBinding<T extends Tpwd_InfoActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; null means the views were already
   * released.
   */
  protected T target;

  public TpwdInfoActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ift_left = finder.findRequiredViewAsType(source, R.id.ift_left, "field 'ift_left'", IconFontTextview.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // ift_good_name is requested as an IconFontTextview like ift_left, while the other text views
    // on these lines are requested as plain TextView, so each class passed must fit the field it
    // is assigned to.
    target.ift_good_name = finder.findRequiredViewAsType(source, R.id.ift_good_name, "field 'ift_good_name'", IconFontTextview.class);
    target.tv_earn_money_value = finder.findRequiredViewAsType(source, R.id.tv_earn_money_value, "field 'tv_earn_money_value'", TextView.class);
    target.tv_coupon_price = finder.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
    target.tv_copy_content = finder.findRequiredViewAsType(source, R.id.tv_copy_content, "field 'tv_copy_content'", TextView.class);
    target.tv_share_content = finder.findRequiredViewAsType(source, R.id.tv_share_content, "field 'tv_share_content'", TextView.class);
    target.tv_zkl_title = finder.findRequiredViewAsType(source, R.id.tv_zkl_title, "field 'tv_zkl_title'", TextView.class);
    target.tv_zkl_bonus = finder.findRequiredViewAsType(source, R.id.tv_zkl_bonus, "field 'tv_zkl_bonus'", TextView.class);
    target.ll_get_zkl_bonus = finder.findRequiredViewAsType(source, R.id.ll_get_zkl_bonus, "field 'll_get_zkl_bonus'", LinearLayout.class);
    target.tv_copy_comment = finder.findRequiredViewAsType(source, R.id.tv_copy_comment, "field 'tv_copy_comment'", TextView.class);
    target.tv_share_comment = finder.findRequiredViewAsType(source, R.id.tv_share_comment, "field 'tv_share_comment'", TextView.class);
    target.tv_copy_tpw = finder.findRequiredViewAsType(source, R.id.tv_copy_tpw, "field 'tv_copy_tpw'", TextView.class);
    target.tv_share_2_other = finder.findRequiredViewAsType(source, R.id.tv_share_2_other, "field 'tv_share_2_other'", TextView.class);
    // The grid and the two linear layouts are requested with their own container classes rather
    // than as TextView, matching the types of the fields they fill.
    target.gv_tpwd_img = finder.findRequiredViewAsType(source, R.id.gv_tpwd_img, "field 'gv_tpwd_img'", GridView.class);
    target.ll_img_select = finder.findRequiredViewAsType(source, R.id.ll_img_select, "field 'll_img_select'", LinearLayout.class);
    target.ll_coupon_price = finder.findRequiredViewAsType(source, R.id.ll_coupon_price, "field 'll_coupon_price'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the null check and the seventeen assignments below on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ift_left = null;
    target.tv_title = null;
    target.ift_good_name = null;
    target.tv_earn_money_value = null;
    target.tv_coupon_price = null;
    target.tv_copy_content = null;
    target.tv_share_content = null;
    target.tv_zkl_title = null;
    target.tv_zkl_bonus = null;
    target.ll_get_zkl_bonus = null;
    target.tv_copy_comment = null;
    target.tv_share_comment = null;
    target.tv_copy_tpw = null;
    target.tv_share_2_other = null;
    target.gv_tpwd_img = null;
    target.ll_img_select = null;
    target.ll_coupon_price = null;

    // Dropping the target after the fields makes a repeated unbind throw instead of silently doing
    // nothing.
    this.target = null;
  }
}
