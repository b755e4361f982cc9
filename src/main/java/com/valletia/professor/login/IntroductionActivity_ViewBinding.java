/*
 * Connects IntroductionActivity's annotated fields to the views under a given root and routes
 * clicks on tv_done to its onClick, while unbind reverses both steps.
 */
package com.valletia.professor.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valletia.professor.R;

public class IntroductionActivity_ViewBinding implements Unbinder {
  private IntroductionActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View viewTvDone;

  @UiThread
  public IntroductionActivity_ViewBinding(final IntroductionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the expected type; a missing one fails with an
    // exception naming the field.
    target.tvExpert = Utils.findRequiredViewAsType(source, R.id.tv_expert, "field 'tvExpert'", EditText.class);
    target.activityExpertNum = Utils.findRequiredViewAsType(source, R.id.activity_expert_num, "field 'activityExpertNum'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", EditText.class);
    target.activityInfoNum = Utils.findRequiredViewAsType(source, R.id.activity_info_num, "field 'activityInfoNum'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    viewTvDone = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExpert = null;
    target.activityExpertNum = null;
    target.tvInfo = null;
    target.activityInfoNum = null;
    target.scrollView = null;
    target.tvDone = null;

    // Removing the listener drops its reference to the activity along with the view reference.
    viewTvDone.setOnClickListener(null);
    viewTvDone = null;
  }
}
