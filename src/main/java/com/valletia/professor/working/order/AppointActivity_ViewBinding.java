/*
 * Connects the four view fields of AppointActivity to views in a layout and clears them again. The
 * constructor looks up each id in source and casts it to the field's type, throwing if a view is
 * absent; unbind nulls the same fields.
 */
package com.valletia.professor.working.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.valletia.professor.R;

public class AppointActivity_ViewBinding implements Unbinder {
  private AppointActivity target;

  @UiThread
  public AppointActivity_ViewBinding(AppointActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.appoint_listview, "field 'mListView'", LRecyclerView.class);
    target.linearNodata = Utils.findRequiredViewAsType(source, R.id.linear_nodata_two, "field 'linearNodata'", LinearLayout.class);
    target.shceduleTimeBtn = Utils.findRequiredViewAsType(source, R.id.shcedule_time_btn, "field 'shceduleTimeBtn'", Button.class);
    target.selectNum = Utils.findRequiredViewAsType(source, R.id.select_num, "field 'selectNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.linearNodata = null;
    target.shceduleTimeBtn = null;
    target.selectNum = null;
  }
}
