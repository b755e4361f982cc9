/*
 * Connects a FeedbackActivity to its layout: the constructor fills three required view fields and
 * routes clicks on the add-image and submit views to the activity's onClick, and unbind undoes
 * both.
 */
package com.valletia.professor.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valletia.professor.R;
import com.valletia.professor.working.view.MyGridView;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity mTarget;

  /**
   * The click sources are kept so unbind can detach their listeners.
   */
  private View mImgAddView;
  private View mSubmitView

  ;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    mTarget = target;

    // Each required lookup fails with the quoted field description if the view is missing or of
    // the wrong type.
    target.nineGridview = Utils.findRequiredViewAsType(source, R.id.nine_gridview, "field 'nineGridview'", MyGridView.class);
    target.mLayAddImg = Utils.findRequiredViewAsType(source, R.id.mLayAddImg, "field 'mLayAddImg'", LinearLayout.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.mEtContent, "field 'mEtContent'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mIvImgAdd, "method 'onClick'");
    mImgAddView = view;
    // The debouncing listener forwards to onClick, which tells the two sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnSubmit, "method 'onClick'");
    mSubmitView = view;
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
    FeedbackActivity target = mTarget;
    // Clearing mTarget first makes a second unbind call throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.nineGridview = null;
    target.mLayAddImg = null;
    target.mEtContent = null;

    mImgAddView.setOnClickListener(null);
    mImgAddView = null;
    mSubmitView.setOnClickListener(null);
    mSubmitView = null

    ;
  }

}
