/*
 * Finds the activity's list and empty-state views in the source view, failing if either id is
 * missing or has the wrong type, and assigns them to the activity's fields. unbind nulls those
 * fields and may run only once: target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.valletia.professor.working.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.valletia.professor.R;

public class WaitVideoActivity_ViewBinding implements Unbinder {
  private WaitVideoActivity target;

  @UiThread
  public WaitVideoActivity_ViewBinding(WaitVideoActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.wait_video_linear, "field 'mListView'", LRecyclerView.class);
    target.linearNodata = Utils.findRequiredViewAsType(source, R.id.linear_nodata_two, "field 'linearNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.linearNodata = null;
  }
}
