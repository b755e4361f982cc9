/*
 * Butter Knife binding that fills eleven view fields of a MyDialogSchedule from a source view and
 * clears them again on unbind. The constructor must run on the UI thread and does all lookups at
 * once. unbind may run once per binding; after that the binding keeps no reference to the target.
 */
package com.valletia.professor.working.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.professor.R;

public class MyDialogSchedule_ViewBinding implements Unbinder {
  private MyDialogSchedule target;

  @UiThread
  public MyDialogSchedule_ViewBinding(MyDialogSchedule target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class, and the quoted field text names the field in that error.
    target.selectGridview = Utils.findRequiredViewAsType(source, R.id.select_gridview, "field 'selectGridview'", CustomGridView.class);
    target.selectMinusGridview = Utils.findRequiredViewAsType(source, R.id.select_minus_gridview, "field 'selectMinusGridview'", CustomGridView.class);
    target.selectOne = Utils.findRequiredViewAsType(source, R.id.select_one, "field 'selectOne'", TextView.class);
    target.mTvNegative = Utils.findRequiredViewAsType(source, R.id.mTvNegative, "field 'mTvNegative'", TextView.class);
    target.mTvPositive = Utils.findRequiredViewAsType(source, R.id.mTvPositive, "field 'mTvPositive'", TextView.class);
    target.mLayOne = Utils.findRequiredViewAsType(source, R.id.mLayOne, "field 'mLayOne'", ScrollView.class);
    target.mLayTwo = Utils.findRequiredViewAsType(source, R.id.mLayTwo, "field 'mLayTwo'", LinearLayout.class);
    target.mTvDate1 = Utils.findRequiredViewAsType(source, R.id.mTvDate1, "field 'mTvDate1'", TextView.class);
    target.mTvDate2 = Utils.findRequiredViewAsType(source, R.id.mTvDate2, "field 'mTvDate2'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.mTvPrice, "field 'mTvPrice'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared first, so a second unbind reaches
    // the null check and throws instead of clearing twice.
    MyDialogSchedule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's references to the bound views so they are not kept
    // after unbinding.
    target.selectGridview = null;
    target.selectMinusGridview = null;
    target.selectOne = null;
    target.mTvNegative = null;
    target.mTvPositive = null;
    target.mLayOne = null;
    target.mLayTwo = null;
    target.mTvDate1 = null;
    target.mTvDate2 = null;
    target.mTvPrice = null;
    target.mTvTitle = null;
  }
}
