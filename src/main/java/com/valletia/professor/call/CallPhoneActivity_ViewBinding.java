/*
 * Connects CallPhoneActivity's annotated fields to views found by id under the given root. Clicks
 * from four views (speaker, panel shrink, left toolbar button and hang-up) are routed to the
 * activity's onClick. Each lookup is required: a missing id or a wrong view type throws with the
 * quoted field description. unbind nulls every bound field, detaches the four listeners, and can
 * succeed only once.
 */
package com.valletia.professor.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.professor.R;

public class CallPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is nulled by unbind, which is how a second unbind is detected.
   */
  private CallPhoneActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; the three view fields below
   * serve the same purpose.
   */
  private View mTvMiantiView;

  private View tvVideoCkblView;

  private View toolbarLeftLin1View;

  private View mTvClosePhoneView;

  @UiThread
  public CallPhoneActivity_ViewBinding(final CallPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.user_head = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'user_head'", CircleImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    // A view that is both a field and a click target is found untyped first, then cast for the
    // field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.mTvMianti, "field 'mTvMianti' and method 'onClick'");
    target.mTvMianti = Utils.castView(view, R.id.mTvMianti, "field 'mTvMianti'", ImageView.class);
    mTvMiantiView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", MyChronometer.class);
    view = Utils.findRequiredView(source, R.id.tv_video_ckbl, "field 'tvVideoCkbl' and method 'onClick'");
    target.tvVideoCkbl = Utils.castView(view, R.id.tv_video_ckbl, "field 'tvVideoCkbl'", Button.class);
    tvVideoCkblView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.mMedicaLayout = Utils.findRequiredViewAsType(source, R.id.mMedicaLayout, "field 'mMedicaLayout'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextView.class);
    target.txtSex = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'txtSex'", TextView.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txt_age, "field 'txtAge'", TextView.class);
    target.txtRelate = Utils.findRequiredViewAsType(source, R.id.txt_relate, "field 'txtRelate'", TextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'txtCity'", TextView.class);
    target.nineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'nineGrid'", CustomGridView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_leftLin1, "field 'toolbar_leftLin1' and method 'onClick'");
    target.toolbar_leftLin1 = Utils.castView(view, R.id.toolbar_leftLin1, "field 'toolbar_leftLin1'", LinearLayout.class);
    toolbarLeftLin1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The hang-up view has no field, so it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.mTvClosePhone, "method 'onClick'");
    mTvClosePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallPhoneActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released so this binding cannot be unbound again.
    this.target = null;

    target.user_head = null;
    target.tvAge = null;
    target.tvAddress = null;
    target.mTvMianti = null;
    target.user_name = null;
    target.chronometer = null;
    target.tvVideoCkbl = null;
    target.rootLayout = null;
    target.mMedicaLayout = null;
    target.etName = null;
    target.txtSex = null;
    target.txtAge = null;
    target.txtRelate = null;
    target.txtCity = null;
    target.nineGrid = null;
    target.txtDesc = null;
    target.toolbar_leftLin1 = null;

    // Each anonymous listener holds target, so removing the listeners keeps the views from
    // referencing the activity.
    mTvMiantiView.setOnClickListener(null);
    mTvMiantiView = null;
    tvVideoCkblView.setOnClickListener(null);
    tvVideoCkblView = null;
    toolbarLeftLin1View.setOnClickListener(null);
    toolbarLeftLin1View = null;
    mTvClosePhoneView.setOnClickListener(null);
    mTvClosePhoneView = null;
  }
}
