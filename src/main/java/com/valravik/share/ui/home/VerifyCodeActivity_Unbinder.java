/*
 * Assigns six views of VerifyCodeActivity, found by id in the given source, to its fields: two
 * TextViews for the warning, the code EditText, the iv_finish ImageView, the instruction TextView
 * and the verify Button.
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
 * Binds the six views of VerifyCodeActivity.
 */
public class VerifyCodeActivity_Unbinder<T extends VerifyCodeActivity> implements Unbinder {
  /**
   * Holds the activity between binding and unbind. Once it is null, the bindings count as cleared.
   */
  protected T target;

  public VerifyCodeActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tv_warn_content = finder.findRequiredViewAsType(source, R.id.tv_warn_content, "field 'tv_warn_content'", TextView.class);
    target.tv_warn = finder.findRequiredViewAsType(source, R.id.tv_warn, "field 'tv_warn'", TextView.class);
    target.et_verify_code = finder.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    target.iv_finish = finder.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.tv_instruction = finder.findRequiredViewAsType(source, R.id.tv_instruction, "field 'tv_instruction'", TextView.class);
    target.btn_verify = finder.findRequiredViewAsType(source, R.id.btn_verify, "field 'btn_verify'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_warn_content = null;
    target.tv_warn = null;
    target.et_verify_code = null;
    target.iv_finish = null;
    target.tv_instruction = null;
    target.btn_verify = null;

    // Dropping the reference keeps this object from holding the activity after unbind.
    this.target = null;
  }
}
