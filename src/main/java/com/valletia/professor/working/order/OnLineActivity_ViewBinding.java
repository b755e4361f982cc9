/*
 * Binds OnLineActivity's only list field to appoint_listview as an LRecyclerView, and unbind
 * clears it; a second unbind throws IllegalStateException.
 */
package com.valletia.professor.working.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.valletia.professor.R;

public class OnLineActivity_ViewBinding implements Unbinder {
  private OnLineActivity target;

  @UiThread
  public OnLineActivity_ViewBinding(OnLineActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.appoint_listview, "field 'mListView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
