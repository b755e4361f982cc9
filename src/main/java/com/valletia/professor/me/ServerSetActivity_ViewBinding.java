/*
 * Connects ServerSetActivity's two SuperTextView fields to the views in its layout and sends their
 * clicks to its onClick. The constructor finds, casts and wires each view in turn. unbind reverses
 * all of it exactly once.
 */
package com.valletia.professor.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.valletia.professor.R;

public class ServerSetActivity_ViewBinding implements Unbinder {
  private ServerSetActivity target;

  private View telView;
  private View videoView;

  @UiThread
  public ServerSetActivity_ViewBinding(final ServerSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView fail with the quoted description when the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time.
    view = Utils.findRequiredView(source, R.id.mStvTel, "field 'mStvTel' and method 'onClick'");
    target.mStvTel = Utils.castView(view, R.id.mStvTel, "field 'mStvTel'", SuperTextView.class);
    telView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap opens only one price screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mStvVideo, "field 'mStvVideo' and method 'onClick'");
    target.mStvVideo = Utils.castView(view, R.id.mStvVideo, "field 'mStvVideo'", SuperTextView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerSetActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of working on views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStvTel = null;
    target.mStvVideo = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    telView.setOnClickListener(null);
    telView = null;
    videoView.setOnClickListener(null);
    videoView = null;
  }
}
