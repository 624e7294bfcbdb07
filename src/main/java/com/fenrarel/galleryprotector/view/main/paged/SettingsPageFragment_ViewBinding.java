/*
 * Connects SettingsPageFragment to its inflated layout: the constructor finds each required view
 * in source, stores the widgets in the fragment's fields, and attaches debounced click listeners
 * to five rows that call the fragment's click handlers. It keeps those five rows so that unbind
 * can detach their listeners. It is created by ButterKnife.bind in onViewCreated, and its unbind
 * runs in onDestroyView, after which the fragment's widget fields are null.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.widgets.TouchDetectingSwitch;

public class SettingsPageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here to detect a second call.
   */
  private SettingsPageFragment target;

  private View licensesView;

  private View uncoverAllView;

  private View rateUsView;

  private View communityView;

  private View helpView;

  @UiThread
  public SettingsPageFragment_ViewBinding(final SettingsPageFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, and the quoted text names the
    // field in that error.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvAutoHideValue = Utils.findRequiredViewAsType(source, R.id.tv_auto_hide_value, "field 'tvAutoHideValue'", TextView.class);
    target.tvAutoHideContent = Utils.findRequiredViewAsType(source, R.id.tv_auto_hide_content, "field 'tvAutoHideContent'", TextView.class);
    target.sbSensitivity = Utils.findRequiredViewAsType(source, R.id.sb_sensitivity, "field 'sbSensitivity'", AppCompatSeekBar.class);
    target.scInstantBlocking = Utils.findRequiredViewAsType(source, R.id.sc_instant_blocking, "field 'scInstantBlocking'", TouchDetectingSwitch.class);
    target.scBatteryUsageLimited = Utils.findRequiredViewAsType(source, R.id.sc_battery_usage_limited, "field 'scBatteryUsageLimited'", SwitchCompat.class);
    target.scPasscode = Utils.findRequiredViewAsType(source, R.id.sc_passcode, "field 'scPasscode'", SwitchCompat.class);
    target.scSmartMute = Utils.findRequiredViewAsType(source, R.id.sc_smart_mute, "field 'scSmartMute'", TouchDetectingSwitch.class);
    target.scRemoveWatermark = Utils.findRequiredViewAsType(source, R.id.sc_remove_watermark, "field 'scRemoveWatermark'", TouchDetectingSwitch.class);
    // Each clickable row is found by id and kept in a field for unbind; DebouncingOnClickListener
    // ignores a repeated click that arrives before the first one has been processed, then the
    // anonymous class forwards to the captured target.
    view = Utils.findRequiredView(source, R.id.ll_licenses, "method 'onLicensesClick'");
    licensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLicensesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_uncover_all, "method 'onUncoverAllClick'");
    uncoverAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUncoverAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rate_us, "method 'onRateUsClicked'");
    rateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRateUsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_community, "method 'onCommunityClicked'");
    communityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommunityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onHelpClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHelpClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsPageFragment target = this.target;
    // Guards against a second unbind; clearing this.target first means any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's widget fields so the destroyed view tree can no longer be reached
    // through them.
    target.tvVersion = null;
    target.tvAutoHideValue = null;
    target.tvAutoHideContent = null;
    target.sbSensitivity = null;
    target.scInstantBlocking = null;
    target.scBatteryUsageLimited = null;
    target.scPasscode = null;
    target.scSmartMute = null;
    target.scRemoveWatermark = null;

    // Listeners are removed because each one captures target, which the views would otherwise keep
    // referencing.
    licensesView.setOnClickListener(null);
    licensesView = null;
    uncoverAllView.setOnClickListener(null);
    uncoverAllView = null;
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    communityView.setOnClickListener(null);
    communityView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
