/*
 * Changes how an AppBarLayout reacts to flings so a quick reversal doesn't make it shake. The
 * two-argument constructor, used when the behavior comes from layout attributes, creates an
 * OverScroller and sets it by reflection into the mScroller field declared two classes above this
 * one, so this class can stop the base class's fling. Each nested pre-scroll first aborts a
 * running fling and, for a non-touch scroll at offset 0, stops the nested scroll before the base
 * class handles it. With the no-argument constructor scroller stays null and only the offset check
 * applies.
 */
package com.valletia.professor.working.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

/**
 * 重写 AppBarLayout 滚动规则 主要是解决快速滑动 解决AppBarLayout滑动冲突
 */
public class CustomBehavior extends AppBarLayout.Behavior {



  private OverScroller scroller;

  @Override
  public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
    return handleTouchEvent(parent, child, ev);
  }

  public CustomBehavior() {
  }

  public CustomBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    initScroller(context);
  }

  private void initScroller(Context context) {
    if (scroller == null) {
      scroller = new OverScroller(context);
      // Any reflection failure is swallowed, so construction still succeeds.
      try {
        Field mScroller = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
        //通过反射替换父类的 mScroller
        mScroller.setAccessible(true);
        mScroller.set(this, scroller);
      } catch (Exception ignored) {
      }
    }
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
    //快速上下抖动消除，如果类型是 惯性滑动 直接初始情况
    if (scroller != null && scroller.computeScrollOffset()) {
      scroller.abortAnimation();
    }

    //解决快速抖动的bug 当前为惯性滑动的时候和偏移量为0时停止惯性滑动
    if (type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) {
      ViewCompat.stopNestedScroll(target, type);
    }

    // Runs after the stops above, so the base class handles dy with no fling still moving the bar.
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
  }

  public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
    ev.getActionMasked();
    return super.onTouchEvent(parent, child, ev);
  }
}
