/*
 * Connects a HomeFragment's widget fields to views in an inflated layout, and sends clicks on four
 * of those views to the fragment's OnClick. The constructor looks up each id in source, casts the
 * view to the field's declared type and assigns it on the target. For the clickable views it also
 * keeps its own reference. unbind clears the target's fields, detaches the listeners and drops
 * those references, and it may run only once per binding.
 */
package com.valletia.professor.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valletia.common.widget.adviewpager.RollPagerView;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Views given a click listener are kept here so unbind can detach it later; mBtnCustomer and
   * mBtnShare have no field on the target, so these are their only references.
   */
  private View cbIsOnlineView;

  private View layNewAppView;

  private View btnCustomerView;

  private View btnShareView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when source has no view with this id, and the description string
    // names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.mCbIsOnline, "field 'mCbIsOnline' and method 'OnClick'");
    target.mCbIsOnline = Utils.castView(view, R.id.mCbIsOnline, "field 'mCbIsOnline'", CheckBox.class);
    cbIsOnlineView = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread has
    // run the re-enable task it posts, so rapid taps reach OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same OnClick, so the fragment tells them apart by the id of
        // v.
        target.OnClick(v);
      }
    });
    target.homeOnlineDesc = Utils.findRequiredViewAsType(source, R.id.home_online_desc, "field 'homeOnlineDesc'", TextView.class);
    target.mRv1 = Utils.findRequiredViewAsType(source, R.id.mRv1, "field 'mRv1'", RecyclerView.class);
    target.mSwRefresh = Utils.findRequiredViewAsType(source, R.id.mSwRefresh, "field 'mSwRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.mLayNewApp, "field 'mLayNewApp' and method 'OnClick'");
    target.mLayNewApp = Utils.castView(view, R.id.mLayNewApp, "field 'mLayNewApp'", ViewGroup.class);
    layNewAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.mAppBar, "field 'mAppBar'", AppBarLayout.class);
    target.mTvAppointOrderNum = Utils.findRequiredViewAsType(source, R.id.mTvAppointOrderNum, "field 'mTvAppointOrderNum'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.mTvName, "field 'mTvName'", TextView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.mIvHead, "field 'mIvHead'", CircleImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mVpBanner, "field 'mViewPager'", RollPagerView.class);
    target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.mIvNoData, "field 'mIvNoData'", ImageView.class);
    // Only the method is bound here, so the view is neither cast nor stored on the target.
    view = Utils.findRequiredView(source, R.id.mBtnCustomer, "method 'OnClick'");
    btnCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnShare, "method 'OnClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws, because target is cleared before
    // anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbIsOnline = null;
    target.homeOnlineDesc = null;
    target.mRv1 = null;
    target.mSwRefresh = null;
    target.mLayNewApp = null;
    target.mAppBar = null;
    target.mTvAppointOrderNum = null;
    target.mTvName = null;
    target.mIvHead = null;
    target.mViewPager = null;
    target.mIvNoData = null;

    // Each anonymous listener captured the fragment, so removing it stops these views from keeping
    // the fragment reachable after unbind.
    cbIsOnlineView.setOnClickListener(null);
    cbIsOnlineView = null;
    layNewAppView.setOnClickListener(null);
    layNewAppView = null;
    btnCustomerView.setOnClickListener(null);
    btnCustomerView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
