/*
 * Connects five views of the activity to its fields by resource id, and later detaches them. The
 * constructor finds each view in source with findRequiredViewAsType and stores it on target.
 * unbind then sets those fields back to null and drops target. A second call to unbind therefore
 * throws.
 */
package com.valravik.share.ui.home;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valravik.share.R;

/**
 * Binds the five views of VerifyPhoneActivity.
 */
public class VerifyPhoneActivity_Unbinder<T extends VerifyPhoneActivity> implements Unbinder {
  /**
   * Holds the activity until unbind runs; null here marks the bindings as already cleared.
   */
  protected T target;

  public VerifyPhoneActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Butter Knife throws if no view has this id or the view is not an ImageView; the quoted text
    // names the field in that error.
    target.iv_finish = finder.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.et_phone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_sms_code = finder.findRequiredViewAsType(source, R.id.et_sms_code, "field 'et_sms_code'", EditText.class);
    target.tv_send_code = finder.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tv_send_code'", TextView.class);
    target.btn_bind_phone = finder.findRequiredViewAsType(source, R.id.btn_bind_phone, "field 'btn_bind_phone'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise null fields that a later binding may
    // have set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_finish = null;
    target.et_phone = null;
    target.et_sms_code = null;
    target.tv_send_code = null;
    target.btn_bind_phone = null;

    // Lets go of the activity, so this unbinder no longer keeps it reachable.
    this.target = null;
  }
}
