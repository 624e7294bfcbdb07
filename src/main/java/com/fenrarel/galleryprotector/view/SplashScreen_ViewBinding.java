/*
 * Binds SplashScreen's progress bar and status text to views found by id in the given root view,
 * and clears both fields on unbind.
 */
package com.fenrarel.galleryprotector.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;

public class SplashScreen_ViewBinding implements Unbinder {
  private SplashScreen target;

  @UiThread
  public SplashScreen_ViewBinding(SplashScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pr_costar, "field 'progressBar'", ProgressBar.class);
    target.progressMessage = Utils.findRequiredViewAsType(source, R.id.txt_progress_message, "field 'progressMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashScreen target = this.target;
    // unbind works once; a second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressMessage = null;
  }
}
