/*
 * Fills the eleven view fields of a MeCardActivity from its layout and clears them again on
 * unbind. It attaches no listeners, so unbind has only fields to null; the activity sets its own
 * click and tab listeners after binding.
 */
package com.valletia.professor.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;

public class MeCardActivity_ViewBinding implements Unbinder {
  private MeCardActivity mTarget;

  @UiThread
  public MeCardActivity_ViewBinding(MeCardActivity target, View view) {
    // The target is stored first so unbind can reach it. Each lookup is required: a missing view,
    // or one of another type, throws with the quoted field name in the message.
    mTarget = target;
    target.mIvHead = Utils.findRequiredViewAsType(view, R.id.mIvHead, "field 'mIvHead'", CircleImageView.class);
    target.mTvMeNameAndTitle = Utils.findRequiredViewAsType(view, R.id.mTvMeNameAndTitle, "field 'mTvMeNameAndTitle'", TextView.class);
    target.mTvMeHos = Utils.findRequiredViewAsType(view, R.id.mTvMeHos, "field 'mTvMeHos'", TextView.class);
    target.mTvMeDept = Utils.findRequiredViewAsType(view, R.id.mTvMeDept, "field 'mTvMeDept'", TextView.class);
    target.mIvQrcode = Utils.findRequiredViewAsType(view, R.id.mIvQrcode, "field 'mIvQrcode'", ImageView.class);
    target.mLayMeHead = Utils.findRequiredViewAsType(view, R.id.mLayMeHead, "field 'mLayMeHead'", LinearLayout.class);
    target.mRlQrCode = Utils.findRequiredViewAsType(view, R.id.mRlQrCode, "field 'mRlQrCode'", RelativeLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mLayMobile = Utils.findRequiredViewAsType(view, R.id.mLayMobile, "field 'mLayMobile'", LinearLayout.class);
    target.mEtMobile = Utils.findRequiredViewAsType(view, R.id.mEtMobile, "field 'mEtMobile'", EditText.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(view, R.id.mBtnSubmit, "field 'mBtnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeCardActivity target = mTarget;
    // Clearing mTarget before nulling the fields makes a second unbind call throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    // After this the activity holds no references to its views, so it must not use these fields
    // until it is bound again.
    target.mIvHead = null;
    target.mTvMeNameAndTitle = null;
    target.mTvMeHos = null;
    target.mTvMeDept = null;
    target.mIvQrcode = null;
    target.mLayMeHead = null;
    target.mRlQrCode = null;
    target.mTabLayout = null;
    target.mLayMobile = null;
    target.mEtMobile = null;
    target.mBtnSubmit = null;
  }
}
