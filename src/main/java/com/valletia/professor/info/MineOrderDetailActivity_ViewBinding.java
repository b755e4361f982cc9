/*
 * Binds MineOrderDetailActivity's annotated view fields to views found under a source view, and
 * clears them again. The constructor looks up each id and casts the view to the field's type;
 * ButterKnife's findRequiredViewAsType throws when a required view is missing, naming the quoted
 * field in its message. unbind sets every field to null and drops the target, so a second unbind
 * throws IllegalStateException. The fields it assigns are package-private in the activity, which
 * this class can reach because it is in the same package.
 */
package com.valletia.professor.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.professor.R;

public class MineOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the check in unbind relies on this.
   */
  private MineOrderDetailActivity target;

  @UiThread
  public MineOrderDetailActivity_ViewBinding(MineOrderDetailActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.txtSex = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'txtSex'", TextView.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txt_age, "field 'txtAge'", TextView.class);
    target.txtRelate = Utils.findRequiredViewAsType(source, R.id.txt_relate, "field 'txtRelate'", TextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'txtCity'", TextView.class);
    target.nineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'nineGrid'", CustomGridView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.mBtnSchedule = Utils.findRequiredViewAsType(source, R.id.mBtnSchedule, "field 'mBtnSchedule'", Button.class);
    target.mTvOrderDate = Utils.findRequiredViewAsType(source, R.id.mTvOrderDate, "field 'mTvOrderDate'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.mTvOrderNo, "field 'mTvOrderNo'", TextView.class);
    target.mMineOrderDetail = Utils.findRequiredViewAsType(source, R.id.mMineOrderDetail, "field 'mMineOrderDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared, so any
    // later call finds null and throws.
    MineOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.txtSex = null;
    target.txtAge = null;
    target.txtRelate = null;
    target.txtCity = null;
    target.nineGrid = null;
    target.txtDesc = null;
    target.mBtnSchedule = null;
    target.mTvOrderDate = null;
    target.mTvOrderNo = null;
    target.mMineOrderDetail = null;
  }
}
