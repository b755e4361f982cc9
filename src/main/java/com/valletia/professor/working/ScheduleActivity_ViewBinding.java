/*
 * Connects ScheduleActivity's six view fields to the views of a layout and later releases them, so
 * the activity's fields are usable only between the constructor and unbind.
 */
package com.valletia.professor.working;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.professor.R;

public class ScheduleActivity_ViewBinding implements Unbinder {
  private ScheduleActivity target;

  /**
   * Looks up each id under source and casts the view to the field's type. The quoted field name is
   * used in the error raised when a required view is missing or has the wrong type.
   */
  @UiThread
  public ScheduleActivity_ViewBinding(ScheduleActivity target, View source) {
    this.target = target;

    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.startStart = Utils.findRequiredViewAsType(source, R.id.start_start, "field 'startStart'", TextView.class);
    target.selectOne = Utils.findRequiredViewAsType(source, R.id.select_one, "field 'selectOne'", RadioButton.class);
    target.selectGridview = Utils.findRequiredViewAsType(source, R.id.select_gridview, "field 'selectGridview'", CustomGridView.class);
    target.selectMinusGridview = Utils.findRequiredViewAsType(source, R.id.select_minus_gridview, "field 'selectMinusGridview'", CustomGridView.class);
    target.rgSelectData = Utils.findRequiredViewAsType(source, R.id.rg_select_data, "field 'rgSelectData'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleActivity target = this.target;
    // target serves as the bound flag, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the views.
    target.startTime = null;
    target.startStart = null;
    target.selectOne = null;
    target.selectGridview = null;
    target.selectMinusGridview = null;
    target.rgSelectData = null;
  }
}
