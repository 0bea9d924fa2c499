/*
 * Fills MainActivity's two view fields from a layout and routes advert image clicks to
 * onAdvertImageIVClick; unbind undoes all of it.
 */
package com.cyvenix.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvenix.app.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View advertImageIVClickView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view id fails here with the quoted description instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.advertImageIV, "field 'advertImageIV' and method 'onAdvertImageIVClick'");
    target.advertImageIV = Utils.castView(view, R.id.advertImageIV, "field 'advertImageIV'", ImageView.class);
    advertImageIVClickView = view;
    // The debouncing listener ignores clicks that come in quick succession, so one tap starts one
    // ACTION_VIEW.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvertImageIVClick();
      }
    });
    target.stopPlayButton = Utils.findRequiredViewAsType(source, R.id.stopPlayButton, "field 'stopPlayButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first; the steps below
    // drop every reference to the activity and its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.advertImageIV = null;
    target.stopPlayButton = null;

    advertImageIVClickView.setOnClickListener(null);
    advertImageIVClickView = null;

    this.target = null;
  }
}
