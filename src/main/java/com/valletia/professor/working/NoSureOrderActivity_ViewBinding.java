/*
 * Links NoSureOrderActivity's annotated view fields to the views in its layout. The constructor
 * looks up each id in the source view and assigns it to the matching field, reached through
 * ButterKnife.bind(this) in onCreate. unbind releases those references once.
 */
package com.valletia.professor.working;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valletia.professor.R;

public class NoSureOrderActivity_ViewBinding implements Unbinder {
  private NoSureOrderActivity target;

  @UiThread
  public NoSureOrderActivity_ViewBinding(NoSureOrderActivity target, View source) {
    this.target = target;

    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
    target.itemUserName = Utils.findRequiredViewAsType(source, R.id.item_userName, "field 'itemUserName'", TextView.class);
    target.itemUserSex = Utils.findRequiredViewAsType(source, R.id.item_userSex, "field 'itemUserSex'", TextView.class);
    target.itemDetail = Utils.findRequiredViewAsType(source, R.id.item_detail, "field 'itemDetail'", Button.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.orderPaytype = Utils.findRequiredViewAsType(source, R.id.order_paytype, "field 'orderPaytype'", TextView.class);
    target.linearTime = Utils.findRequiredViewAsType(source, R.id.linear_time, "field 'linearTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then cleared before the fields are nulled, so a second unbind throws
    // instead of running again.
    NoSureOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views after unbinding.
    target.videoTime = null;
    target.itemUserName = null;
    target.itemUserSex = null;
    target.itemDetail = null;
    target.orderTime = null;
    target.orderNo = null;
    target.orderPaytype = null;
    target.linearTime = null;
  }
}
