/*
 * Butter Knife binding for the intent survey screen. The constructor finds the skip button and the
 * four option views, wires click listeners that forward to onClickSkip or onClickOption, and fills
 * answersList with the same four views typed as TextViews. unbind clears the activity's fields and
 * removes each listener it set.
 */
package com.fenrarel.galleryprotector.view.intent_survey;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;

public class IntentSurveyActivity_ViewBinding implements Unbinder {
  private IntentSurveyActivity target;

  /**
   * Each click target is kept here only so unbind can remove its listener later.
   */
  private View buttonSkipView;

  private View option1View;

  private View option2View;

  private View option3View;

  private View option4View;

  @UiThread
  public IntentSurveyActivity_ViewBinding(IntentSurveyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_skip, "field 'buttonSkip' and method 'onClickSkip'");
    target.buttonSkip = view;
    buttonSkipView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSkip();
      }
    });
    target.surveyOptionsView = Utils.findRequiredViewAsType(source, R.id.survey_options_view, "field 'surveyOptionsView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.option_1, "method 'onClickOption'");
    option1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the tapped view itself so onClickOption can find its position in answersList.
        target.onClickOption(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_2, "method 'onClickOption'");
    option2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOption(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_3, "method 'onClickOption'");
    option3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOption(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.option_4, "method 'onClickOption'");
    option4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOption(clickedView);
      }
    });
    // The order option_1 to option_4 sets the positions that setupOptions and onClickOption index
    // into. findRequiredViewAsType throws instead of returning null, so the filtered list holds
    // four entries.
    target.answersList = Utils.listFilteringNull(new TextView[] {
        Utils.findRequiredViewAsType(source, R.id.option_1, "field 'answersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.option_2, "field 'answersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.option_3, "field 'answersList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.option_4, "field 'answersList'", TextView.class)});
  }

  @Override
  public void unbind() {
    IntentSurveyActivity target = this.target;
    // Calling unbind twice throws here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSkip = null;
    target.surveyOptionsView = null;
    target.answersList = null;

    // Removing the listeners means the released views no longer reach the activity through the
    // anonymous listeners.
    buttonSkipView.setOnClickListener(null);
    buttonSkipView = null;
    option1View.setOnClickListener(null);
    option1View = null;
    option2View.setOnClickListener(null);
    option2View = null;
    option3View.setOnClickListener(null);
    option3View = null;
    option4View.setOnClickListener(null);
    option4View = null;
  }
}
