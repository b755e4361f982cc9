/*
 * Binds RemarkActivity's mEtName field to its view on construction and clears it on unbind. The
 * target reference is cleared first, so a second unbind call throws instead of running again.
 */
package com.valletia.professor.me.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valletia.professor.R;

/**
 * Fills and clears the mEtName field of RemarkActivity.
 */
public class RemarkActivity_ViewBinding implements Unbinder {
  private RemarkActivity target;

  @UiThread
  public RemarkActivity_ViewBinding(RemarkActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the view is missing or of another type,
    // naming the field in the message.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.mEtName, "field 'mEtName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
  }
}
