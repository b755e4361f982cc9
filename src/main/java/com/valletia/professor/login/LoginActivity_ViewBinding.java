/*
 * Connects LoginActivity to its layout. It looks up each annotated view by id in the given root
 * view, assigns it to the matching activity field, and routes clicks on four views to the
 * activity's onClick. unbind later reverses this by clearing the fields and listeners, so the
 * activity no longer holds references to those views.
 */
package com.valletia.professor.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valletia.professor.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The four click-bound views are kept here so unbind can remove their listeners. tvLoginReg1 has
   * a listener but no field in the activity.
   */
  private View viewBtnLoginGetCode;

  private View viewTvLoginCodeDo;

  private View viewTvLoginAgree;

  private View viewTvLoginReg1;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls fail with the given description when an id is missing from the
    // layout, so every bound id must exist in activity_login.
    target.etLoginCode = Utils.findRequiredViewAsType(source, R.id.etLoginCode, "field 'etLoginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnLoginGetCode, "field 'btnLoginGetCode' and method 'onClick'");
    target.btnLoginGetCode = Utils.castView(view, R.id.btnLoginGetCode, "field 'btnLoginGetCode'", TextView.class);
    viewBtnLoginGetCode = view;
    // DebouncingOnClickListener ignores rapid repeated clicks and passes the rest to onClick,
    // whose switch picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLoginCodeDo, "field 'tvLoginCodeDo' and method 'onClick'");
    target.tvLoginCodeDo = Utils.castView(view, R.id.tvLoginCodeDo, "field 'tvLoginCodeDo'", TextView.class);
    viewTvLoginCodeDo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.llLoginCode = Utils.findRequiredViewAsType(source, R.id.llLoginCode, "field 'llLoginCode'", LinearLayout.class);
    target.llLoginPwd = Utils.findRequiredViewAsType(source, R.id.llLoginPwd, "field 'llLoginPwd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvLoginAgree, "field 'tvLoginAgree' and method 'onClick'");
    target.tvLoginAgree = Utils.castView(view, R.id.tvLoginAgree, "field 'tvLoginAgree'", TextView.class);
    viewTvLoginAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rgLoginSelect = Utils.findRequiredViewAsType(source, R.id.rgLoginSelect, "field 'rgLoginSelect'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tvLoginReg1, "method 'onClick'");
    viewTvLoginReg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginCode = null;
    target.btnLoginGetCode = null;
    target.tvLoginCodeDo = null;
    target.llLoginCode = null;
    target.llLoginPwd = null;
    target.tvLoginAgree = null;
    target.rgLoginSelect = null;

    // Removing the listeners drops the references to the activity that the views held through
    // them.
    viewBtnLoginGetCode.setOnClickListener(null);
    viewBtnLoginGetCode = null;
    viewTvLoginCodeDo.setOnClickListener(null);
    viewTvLoginCodeDo = null;
    viewTvLoginAgree.setOnClickListener(null);
    viewTvLoginAgree = null;
    viewTvLoginReg1.setOnClickListener(null);
    viewTvLoginReg1 = null;
  }
}
