/*
 * Binds PatientInfoActivity's views from a source view. The constructor looks up four fields by id
 * and casts them to their types. It routes clicks from two buttons and two more views to the
 * activity's onClick through debouncing listeners. The click views are kept in fields so unbind
 * can detach their listeners; unbind clears everything and may be called only once, since a second
 * call throws.
 */
package com.valletia.professor.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;

public class PatientInfoActivity_ViewBinding implements Unbinder {
  private PatientInfoActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the three view fields below
   * serve the same purpose.
   */
  private View mBtnRemarkView;

  private View mBtnSendMsgView;

  private View mTvMedicalView;

  private View mTvHisMsgView;

  @UiThread
  public PatientInfoActivity_ViewBinding(final PatientInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted text names the field in that error.
    target.mStvType = Utils.findRequiredViewAsType(source, R.id.mStvType, "field 'mStvType'", SuperTextView.class);
    target.mStvType2 = Utils.findRequiredViewAsType(source, R.id.mStvType2, "field 'mStvType2'", SuperTextView.class);
    target.mStvName = Utils.findRequiredViewAsType(source, R.id.mStvName, "field 'mStvName'", SuperTextView.class);
    target.doctor_header = Utils.findRequiredViewAsType(source, R.id.doctor_header, "field 'doctor_header'", CircleImageView.class);
    // Looked up as a plain View first, so the same instance both fills the Button field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.mBtnSendMsg, "field 'mBtnSendMsg' and method 'onClick'");
    target.mBtnSendMsg = Utils.castView(view, R.id.mBtnSendMsg, "field 'mBtnSendMsg'", Button.class);
    mBtnSendMsgView = view;
    // The debouncing listener ignores rapid repeat clicks and passes the clicked view on, so
    // onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnRemark, "field 'mBtnRemark' and method 'onClick'");
    target.mBtnRemark = Utils.castView(view, R.id.mBtnRemark, "field 'mBtnRemark'", Button.class);
    mBtnRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These two views only get a click listener, because the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.mTvMedical, "method 'onClick'");
    mTvMedicalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvHisMsg, "method 'onClick'");
    mTvHisMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientInfoActivity target = this.target;
    // Checking and then clearing target makes a second unbind fail fast instead of running on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStvType = null;
    target.mStvType2 = null;
    target.mStvName = null;
    target.doctor_header = null;
    target.mBtnSendMsg = null;
    target.mBtnRemark = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the released activity.
    mBtnSendMsgView.setOnClickListener(null);
    mBtnSendMsgView = null;
    mBtnRemarkView.setOnClickListener(null);
    mBtnRemarkView = null;
    mTvMedicalView.setOnClickListener(null);
    mTvMedicalView = null;
    mTvHisMsgView.setOnClickListener(null);
    mTvHisMsgView = null;
  }
}
