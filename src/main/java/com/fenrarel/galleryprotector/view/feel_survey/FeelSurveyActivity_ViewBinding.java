/*
 * Butter Knife binding for the web survey screen: the constructor looks up the web view, progress
 * bar and toolbar under the given root view and writes them into the activity's fields, and unbind
 * clears them again.
 */
package com.fenrarel.galleryprotector.view.feel_survey;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;

public class FeelSurveyActivity_ViewBinding implements Unbinder {
  private FeelSurveyActivity target;

  @UiThread
  public FeelSurveyActivity_ViewBinding(FeelSurveyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so layout
    // mismatches surface at bind time.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FeelSurveyActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.progressBar = null;
    target.toolbar = null;
  }
}
