package com.valletia.professor.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.professor.R;

/**
 * Binds a VideoCallActivity to its layout views and sends clicks on two of them to its onClick.
 * The constructor looks up each required view by id, checks its type, and stores it in an activity
 * field. Only the two clickable views are also kept here, so unbind can remove their listeners
 * after clearing the activity's fields.
 */
public class VideoCallActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind call is detected.
   */
  private VideoCallActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View viewTvSwith;

  private View viewTvVideoCkbl2;

  /**
   * Requires the UI thread; any id missing from source or bound to a view of the wrong type throws
   * while binding.
   */
  @UiThread
  public VideoCallActivity_ViewBinding(VideoCallActivity target, View source) {
    this.target = target;

    View view;
    target.user_head = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'user_head'", CircleImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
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
    // In this activity the toolbar view is only bound to a field, with no click listener, unlike
    // the same id in ProfessorCallActivity_ViewBinding.
    target.toolbar_leftLin1 = Utils.findRequiredViewAsType(source, R.id.toolbar_leftLin1, "field 'toolbar_leftLin1'", LinearLayout.class);
    target.mLayVioceBg = Utils.findRequiredViewAsType(source, R.id.mLayVioceBg, "field 'mLayVioceBg'", LinearLayout.class);
    target.mIvVoiceBg = Utils.findRequiredViewAsType(source, R.id.mIvVoiceBg, "field 'mIvVoiceBg'", CircleImageView.class);
    // Found as a plain View first so it can be stored in viewTvSwith, and then type checked as a
    // Button for the activity field.
    view = Utils.findRequiredView(source, R.id.tv_swith, "field 'tv_swith' and method 'onClick'");
    target.tv_swith = Utils.castView(view, R.id.tv_swith, "field 'tv_swith'", Button.class);
    viewTvSwith = view;
    // The debouncing listener ignores a repeated tap that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayTopContainer = Utils.findRequiredViewAsType(source, R.id.mLayTopContainer, "field 'mLayTopContainer'", LinearLayout.class);
    // Bound only for clicks; the activity has no field for this view, so viewTvVideoCkbl2 is the
    // only reference kept.
    view = Utils.findRequiredView(source, R.id.tv_video_ckbl_2, "method 'onClick'");
    viewTvVideoCkbl2 = view;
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
    VideoCallActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_head = null;
    target.tvAge = null;
    target.tvAddress = null;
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
    target.mLayVioceBg = null;
    target.mIvVoiceBg = null;
    target.tv_swith = null;
    target.mLayTopContainer = null;

    // Listeners are removed after the fields are cleared; the stored views stay usable for this
    // step because they are held here, not on the activity.
    viewTvSwith.setOnClickListener(null);
    viewTvSwith = null;
    viewTvVideoCkbl2.setOnClickListener(null);
    viewTvVideoCkbl2 = null;
  }
}
