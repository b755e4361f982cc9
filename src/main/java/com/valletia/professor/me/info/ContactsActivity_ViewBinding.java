/*
 * Binds ContactsActivity's mRecyclerView to the recycler_view child of the given source view on
 * construction, and unbind() clears that field so the activity no longer holds the view.
 */
package com.valletia.professor.me.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valletia.common.widget.RRecyclerView;
import com.valletia.professor.R;

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsActivity target = this.target;
    // A second unbind() throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
