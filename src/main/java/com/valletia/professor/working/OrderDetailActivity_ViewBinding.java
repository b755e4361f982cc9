/*
 * Connects OrderDetailActivity's annotated fields to the views under a given root and sends clicks
 * on its three buttons to the activity's Onclick method. The constructor looks up each view,
 * failing if one is missing or has the wrong type. It keeps the three clickable views so that
 * unbind can detach their listeners later. unbind clears the activity's fields and those
 * listeners, and may run only once per binding.
 */
package com.valletia.professor.working;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valletia.professor.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private OrderDetailActivity target;

  /**
   * Holds the start-video button so its listener can be removed in unbind.
   */
  private View view2131296410;
  /**
   * Holds the order-details button so its listener can be removed in unbind.
   */
  private View view2131296752;
  /**
   * Holds the set-time button so its listener can be removed in unbind.
   */
  private View view2131296411;

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an error that names the field if the view is absent or is not a
    // TextView.
    target.txtCountdown = Utils.findRequiredViewAsType(source, R.id.txt_countdown, "field 'txtCountdown'", TextView.class);
    // Looked up first as a plain View, so the same object can be cast for the field and also given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.btn_startvideo, "field 'btnStartvideo' and method 'Onclick'");
    target.btnStartvideo = Utils.castView(view, R.id.btn_startvideo, "field 'btnStartvideo'", Button.class);
    view2131296410 = view;
    // The debouncing listener passes the clicked view to Onclick, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.txtOrderstatus = Utils.findRequiredViewAsType(source, R.id.txt_orderstatus, "field 'txtOrderstatus'", TextView.class);
    target.txtOrdertime = Utils.findRequiredViewAsType(source, R.id.txt_ordertime, "field 'txtOrdertime'", TextView.class);
    target.itemUserName = Utils.findRequiredViewAsType(source, R.id.item_userName, "field 'itemUserName'", TextView.class);
    target.itemUserSex = Utils.findRequiredViewAsType(source, R.id.item_userSex, "field 'itemUserSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_detail, "field 'itemDetail' and method 'Onclick'");
    target.itemDetail = Utils.castView(view, R.id.item_detail, "field 'itemDetail'", Button.class);
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settime, "field 'btnSettime' and method 'Onclick'");
    target.btnSettime = Utils.castView(view, R.id.btn_settime, "field 'btnSettime'", Button.class);
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.txtExperttime = Utils.findRequiredViewAsType(source, R.id.txt_experttime, "field 'txtExperttime'", TextView.class);
    target.txtPaihaostatus = Utils.findRequiredViewAsType(source, R.id.txt_paihaostatus, "field 'txtPaihaostatus'", TextView.class);
    target.linearTime = Utils.findRequiredViewAsType(source, R.id.linear_time, "field 'linearTime'", LinearLayout.class);
    target.linearStartVideo = Utils.findRequiredViewAsType(source, R.id.linear_startviedeo, "field 'linearStartVideo'", LinearLayout.class);
    target.linearSettingTime = Utils.findRequiredViewAsType(source, R.id.linear_settingtime, "field 'linearSettingTime'", LinearLayout.class);
    target.linear_expert_paihao = Utils.findRequiredViewAsType(source, R.id.linear_expert_paihao, "field 'linear_expert_paihao'", LinearLayout.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind sees null and throws.
    this.target = null;

    target.txtCountdown = null;
    target.btnStartvideo = null;
    target.txtOrderstatus = null;
    target.txtOrdertime = null;
    target.itemUserName = null;
    target.itemUserSex = null;
    target.itemDetail = null;
    target.btnSettime = null;
    target.txtExperttime = null;
    target.txtPaihaostatus = null;
    target.linearTime = null;
    target.linearStartVideo = null;
    target.linearSettingTime = null;
    target.linear_expert_paihao = null;
    target.orderTime = null;
    target.orderNo = null;

    // Detaching the listeners means the views no longer reach the activity through target.
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}
