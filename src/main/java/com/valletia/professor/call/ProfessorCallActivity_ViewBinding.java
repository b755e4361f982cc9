/*
 * Connects a ProfessorCallActivity to the views in its layout and sends their clicks to its
 * onClick method. The constructor finds each view by resource id, checks that it has the expected
 * type, and stores it in a field of the activity. For each clickable view it adds a listener and
 * keeps the view in a private field here. unbind later uses those fields to remove the listeners
 * and clear every reference. The constructor runs when the activity's views are bound, and unbind
 * must be called once when they are no longer needed.
 */
package com.valletia.professor.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.professor.R;

/**
 * Implements Unbinder, so the activity can release all bindings with one unbind call.
 */
public class ProfessorCallActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value means the bindings have already
   * been released.
   */
  private ProfessorCallActivity target;

  /**
   * Each private View field stores a view that has a click listener, so unbind can remove it after
   * the activity's own fields are cleared.
   */
  private View viewIconBeginviedo;

  private View viewIvVideoYsq;

  private View viewIvVideoQhjt;

  private View viewIvVideoQhyy;

  private View viewRootLayout;

  private View viewIconWaitviedo;

  private View viewTvVideoCkbl;

  private View viewToolbarLeftLin1;

  private View viewTvSwith;

  /**
   * Unlike the other views in this group, this one has no matching activity field; this reference
   * is the only one kept.
   */
  private View viewTvVideoNext;

  /**
   * Must run on the UI thread, as the annotation says; source is the root view that holds every id
   * looked up below.
   */
  @UiThread
  public ProfessorCallActivity_ViewBinding(ProfessorCallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found in source or the view has another type;
    // the quoted text names the field in that error.
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'headerImage'", CircleImageView.class);
    target.mIvVoiceBg = Utils.findRequiredViewAsType(source, R.id.mIvVoiceBg, "field 'mIvVoiceBg'", CircleImageView.class);
    target.textHospital = Utils.findRequiredViewAsType(source, R.id.text_hospital, "field 'textHospital'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", TextView.class);
    target.hintTime = Utils.findRequiredViewAsType(source, R.id.hint_time, "field 'hintTime'", TextView.class);
    // Clickable views take two steps: findRequiredView gets the view, then castView checks its
    // type, so the plain View can also be stored for unbind.
    view = Utils.findRequiredView(source, R.id.icon_beginviedo, "field 'iconBeginviedo' and method 'onClick'");
    target.iconBeginviedo = Utils.castView(view, R.id.icon_beginviedo, "field 'iconBeginviedo'", ImageView.class);
    viewIconBeginviedo = view;
    // DebouncingOnClickListener drops a second click that comes before the first has been handled,
    // so rapid taps start onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click listener here calls the same onClick and passes it the tapped view.
        target.onClick(v);
      }
    });
    target.tvViedoDesc = Utils.findRequiredViewAsType(source, R.id.tv_viedo_desc, "field 'tvViedoDesc'", TextView.class);
    target.llCallAnswer = Utils.findRequiredViewAsType(source, R.id.llCallAnswer, "field 'llCallAnswer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_video_ysq, "field 'ivVideoYsq' and method 'onClick'");
    target.ivVideoYsq = Utils.castView(view, R.id.iv_video_ysq, "field 'ivVideoYsq'", ImageView.class);
    viewIvVideoYsq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_qhjt, "field 'ivVideoQhjt' and method 'onClick'");
    target.ivVideoQhjt = Utils.castView(view, R.id.iv_video_qhjt, "field 'ivVideoQhjt'", ImageView.class);
    viewIvVideoQhjt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_qhyy, "field 'ivVideoQhyy' and method 'onClick'");
    target.ivVideoQhyy = Utils.castView(view, R.id.iv_video_qhyy, "field 'ivVideoQhyy'", ImageView.class);
    viewIvVideoQhyy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The chronometer uses the MyChronometer class, so the layout must declare that class for the
    // type check to pass.
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", MyChronometer.class);
    target.llBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_bottom_container, "field 'llBottomContainer'", LinearLayout.class);
    // The root layout is clickable too, so a tap anywhere not caught by a child view also reaches
    // onClick.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClick'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field name uses an underscore here while most others are camel case; the text in quotes
    // must match the field name so errors point to the right field.
    view = Utils.findRequiredView(source, R.id.icon_waitviedo, "field 'icon_waitviedo' and method 'onClick'");
    target.icon_waitviedo = Utils.castView(view, R.id.icon_waitviedo, "field 'icon_waitviedo'", ImageView.class);
    viewIconWaitviedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayTopContainer = Utils.findRequiredViewAsType(source, R.id.mLayTopContainer, "field 'mLayTopContainer'", LinearLayout.class);
    target.patientAme = Utils.findRequiredViewAsType(source, R.id.patient_ame, "field 'patientAme'", TextView.class);
    target.patientSexAge = Utils.findRequiredViewAsType(source, R.id.patient_sex_age, "field 'patientSexAge'", TextView.class);
    target.patientAddress = Utils.findRequiredViewAsType(source, R.id.patient_address, "field 'patientAddress'", TextView.class);
    // The type check requires a Button for this id, not the ImageView used by the other clickable
    // icons.
    view = Utils.findRequiredView(source, R.id.tv_video_ckbl, "field 'tvVideoCkbl' and method 'onClick'");
    target.tvVideoCkbl = Utils.castView(view, R.id.tv_video_ckbl, "field 'tvVideoCkbl'", Button.class);
    viewTvVideoCkbl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVideoXx = Utils.findRequiredViewAsType(source, R.id.tv_video_xx, "field 'tvVideoXx'", TextView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.mLayVioceBg = Utils.findRequiredViewAsType(source, R.id.mLayVioceBg, "field 'mLayVioceBg'", LinearLayout.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.mTvMsg, "field 'mTvMsg'", TextView.class);
    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.mRvMessage, "field 'mRvMessage'", RecyclerView.class);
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
    viewToolbarLeftLin1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_swith, "field 'tv_swith' and method 'onClick'");
    target.tv_swith = Utils.castView(view, R.id.tv_swith, "field 'tv_swith'", Button.class);
    viewTvSwith = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the click is bound for this id; its view is found but never cast, because the activity
    // has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_video_next, "method 'onClick'");
    viewTvVideoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper means any class that overrides this must still call it, or the listeners and
   * references below would stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfessorCallActivity target = this.target;
    // A second unbind call throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the bindings count as released even partway through.
    this.target = null;

    // Clearing the activity fields removes the references to the views and lets the view tree be
    // garbage collected after the activity is destroyed.
    target.headerImage = null;
    target.mIvVoiceBg = null;
    target.textHospital = null;
    target.userName = null;
    target.userTitle = null;
    target.hintTime = null;
    target.iconBeginviedo = null;
    target.tvViedoDesc = null;
    target.llCallAnswer = null;
    target.ivVideoYsq = null;
    target.ivVideoQhjt = null;
    target.ivVideoQhyy = null;
    target.chronometer = null;
    target.llBottomContainer = null;
    target.rootLayout = null;
    target.icon_waitviedo = null;
    target.mLayTopContainer = null;
    target.patientAme = null;
    target.patientSexAge = null;
    target.patientAddress = null;
    target.tvVideoCkbl = null;
    target.tvVideoXx = null;
    target.bottom = null;
    target.mLayVioceBg = null;
    target.mTvMsg = null;
    target.mRvMessage = null;
    target.mMedicaLayout = null;
    target.etName = null;
    target.txtSex = null;
    target.txtAge = null;
    target.txtRelate = null;
    target.txtCity = null;
    target.nineGrid = null;
    target.txtDesc = null;
    target.toolbar_leftLin1 = null;
    target.tv_swith = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener, which holds target.
    viewIconBeginviedo.setOnClickListener(null);
    viewIconBeginviedo = null;
    viewIvVideoYsq.setOnClickListener(null);
    viewIvVideoYsq = null;
    viewIvVideoQhjt.setOnClickListener(null);
    viewIvVideoQhjt = null;
    viewIvVideoQhyy.setOnClickListener(null);
    viewIvVideoQhyy = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
    viewIconWaitviedo.setOnClickListener(null);
    viewIconWaitviedo = null;
    viewTvVideoCkbl.setOnClickListener(null);
    viewTvVideoCkbl = null;
    viewToolbarLeftLin1.setOnClickListener(null);
    viewToolbarLeftLin1 = null;
    viewTvSwith.setOnClickListener(null);
    viewTvSwith = null;
    viewTvVideoNext.setOnClickListener(null);
    viewTvVideoNext = null;
  }
}
