/*
 * Settings page of a paged main screen: it binds its widgets through ButterKnife in onViewCreated,
 * mirrors SettingsViewModel LiveData into the switches, seek bar and auto-hide text, and sends
 * user edits back to the same view model. The view model is built from the host activity's
 * ViewModelProvider right after injection in onCreate, so it exists before any view does.
 * Listeners are attached in onResume, where the premium-dependent switch thumbs are also
 * refreshed. Lockscreen setup is launched for a result with request code 11, and the result
 * handler re-reads the enabled state. The help, licenses, rating, community and uncover-all rows
 * open other screens or a dialog, and some of them log through navigator.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import base.BaseFragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.community.CommunityActivity;
import com.fenrarel.galleryprotector.view.faq.FaqActivity;
import com.fenrarel.galleryprotector.view.relaunch.RelaunchActivity;
import com.fenrarel.galleryprotector.view.settings.LockscreenSetupActivity;
import com.fenrarel.galleryprotector.view.settings.license.LicenseListActivity;
import com.fenrarel.galleryprotector.view.widgets.TouchDetectingSwitch;
import com.fenrarel.galleryprotector.viewmodel.SettingsViewModel;

import cover.CoverAnalytics;

import app.media.AlarmTrigger;
import app.media.AppSession;

import logging.Logger;

import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

public class SettingsPageFragment extends BaseFragment {

    /**
     * Filled by the app component's inject call in onCreate and null until then, so nothing may
     * read it earlier.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * Receives the log calls made after help, rating and lockscreen setup actions.
     */
    @Inject
    CoverAnalytics navigator;

    /**
     * The bound fields below are assigned in onViewCreated and set back to null by unbinder in
     * onDestroyView, so they may be touched only while the view exists.
     */
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.tv_auto_hide_value)
    TextView tvAutoHideValue;

    @BindView(R.id.tv_auto_hide_content)
    TextView tvAutoHideContent;

    @BindView(R.id.sb_sensitivity)
    AppCompatSeekBar sbSensitivity;

    @BindView(R.id.sc_instant_blocking)
    TouchDetectingSwitch scInstantBlocking;

    @BindView(R.id.sc_battery_usage_limited)
    SwitchCompat scBatteryUsageLimited;

    @BindView(R.id.sc_passcode)
    SwitchCompat scPasscode;

    @BindView(R.id.sc_smart_mute)
    TouchDetectingSwitch scSmartMute;

    @BindView(R.id.sc_remove_watermark)
    TouchDetectingSwitch scRemoveWatermark;

    /**
     * Scoped to the host activity, so it outlives this fragment's view and keeps its values when
     * the view is recreated.
     */
    private SettingsViewModel viewModel;

    /**
     * Set by ButterKnife.bind in onViewCreated; onDestroyView relies on it being set.
     */
    private Unbinder unbinder;

    @Override
    public int getTitleResId() {
        return R.string.title_settings;
    }

    @Override
    public void reload() {
        // Resets transparency through the view model rather than by touching the seek bar
        // directly.
        viewModel.resetTransparency();
    }

    @Override
    public String getCustomName() {
        return "SettingsPage";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 11: request code used when opening the lockscreen setup
        if (requestCode == 11) {
            // The result code and data are ignored, so the enabled state is refreshed whether
            // setup finished or was cancelled.
            viewModel.refreshEnabled();
        }
    }

    @OnClick(R.id.ll_community)
    public void onCommunityClicked() {
        CommunityActivity.start(requireActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((GalleryProtectorApplication) requireActivity().getApplication()).getAppComponent().inject(this);

        // Injection must run first because viewModelFactory is null until then; the provider is
        // keyed on the activity, not on the fragment.
        viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(SettingsViewModel.class);
        // Runs once per fragment creation, before the view and its observers exist.
        viewModel.refreshState();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.settings_page, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears the bound fields and click listeners; a second call
        // throws, so it must stay paired with the single bind in onViewCreated.
        unbinder.unbind();

        super.onDestroyView();
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.ll_help)
    public void onHelpClicked() {
        startActivity(new Intent(requireContext(), FaqActivity.class));
        navigator.logHelpPressed();
    }

    @OnClick(R.id.ll_licenses)
    public void onLicensesClick() {
        Intent intent = new Intent(getActivity(), LicenseListActivity.class);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.settings_activity_enter, R.anim.main_activity_exit);
    }

    @OnClick(R.id.ll_rate_us)
    public void onRateUsClicked() {
        String appPackageName = getActivity().getPackageName();
        try {
            // The market: scheme opens an installed store app; if no activity handles it,
            // ActivityNotFoundException leads to the web store page for the same package id.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        // Logged with true after either path, including the fallback.
        navigator.logRateUs(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are reattached on every resume; setting a listener replaces the previous one,
        // so repeated calls do not stack.
        setupListeners();
        // Premium state is read from AppSession on every resume, so a change made while away shows
        // on return.
        updateSwitchThumbs();
    }

    private void setupListeners() {
        sbSensitivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags are forwarded; setProgress from setSensitivityProgress also fires
                // this callback with fromUser false, which would otherwise send the view model's
                // own value back to it. Dragging to 35 sends 0.35f.
                if (fromUser) {
                    viewModel.onTransparencyChanged(((float) progress) / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The three TouchDetectingSwitch widgets use their own user-change listener, while the two
        // SwitchCompat widgets use the standard checked-change listener, which also fires when an
        // observer calls setChecked with a different state.
        scInstantBlocking.setOnUserChangedSwitchStateListener(this::onInstantBlockingToggled);
        scRemoveWatermark.setOnUserChangedSwitchStateListener(this::onRemoveWatermarkToggled);
        scSmartMute.setOnUserChangedSwitchStateListener(this::onSmartMuteToggled);
        scBatteryUsageLimited.setOnCheckedChangeListener(this::onBatteryUsageToggled);
        scPasscode.setOnCheckedChangeListener(this::onPasscodeToggled);
    }

    private void observeViewModel() {
        // Observers use the view lifecycle owner, so they detach when the view is destroyed and
        // are added fresh with each new view instead of piling up on the fragment.
        viewModel.getProtectedOnLive().observe(getViewLifecycleOwner(), this::setInstantBlockingChecked);
        viewModel.getHideLive().observe(getViewLifecycleOwner(), this::setBatteryUsageLimitedChecked);
        viewModel.getEnabledLive().observe(getViewLifecycleOwner(), this::setPasscodeChecked);
        // Emits Void as a one-shot signal, and each emission opens lockscreen setup.
        viewModel.getInputThrottle().observe(getViewLifecycleOwner(), this::onLockscreenSetupRequested);
        viewModel.getDimLive().observe(getViewLifecycleOwner(), this::setSensitivityProgress);
        viewModel.getOpacityLive().observe(getViewLifecycleOwner(), this::updateAutoHide);
        viewModel.getAutoProtectLive().observe(getViewLifecycleOwner(), this::setRemoveWatermarkChecked);
        viewModel.getUncoverLive().observe(getViewLifecycleOwner(), this::setSmartMuteChecked);
        viewModel.getPremiumWarning().observe(getViewLifecycleOwner(), this::openUpgradeScreen);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before observeViewModel because the observers write straight into the
        // bound fields.
        unbinder = ButterKnife.bind(this, view);

        // Fills the version string resource with a fixed version label and the current year from
        // the device clock.
        tvVersion.setText(getString(R.string.version, "2.12.55.1a1f",
                Calendar.getInstance().get(Calendar.YEAR)));

        observeViewModel();
    }

    /**
     * Assumes the host is MainPagedActivity; any other host throws ClassCastException on click.
     * The "settings" argument goes to its confirm dialog.
     */
    @OnClick(R.id.ll_uncover_all)
    public void onUncoverAllClick() {
        ((MainPagedActivity) requireActivity()).showConfirmDialog("settings");
    }

    private void onInstantBlockingToggled(CompoundButton compoundButton, boolean checked) {
        viewModel.setProtectionEnabled(checked);
    }

    private void onRemoveWatermarkToggled(CompoundButton compoundButton, boolean checked) {
        viewModel.setAutoProtect(checked);
    }

    private void onSmartMuteToggled(CompoundButton compoundButton, boolean checked) {
        viewModel.setUncover(checked);
    }

    private void onBatteryUsageToggled(CompoundButton compoundButton, boolean checked) {
        // A checked switch maps to service mode 1 and an unchecked one to 0;
        // setBatteryUsageLimitedChecked reverses this, so mode 1 shows as checked and any other
        // value as unchecked.
        viewModel.updateServiceMode(checked ? 1 : 0);
    }

    private void onPasscodeToggled(CompoundButton compoundButton, boolean checked) {
        viewModel.onEnabledChanged(checked);
    }

    private void setSensitivityProgress(Float dim) {
        // Scales the 0..1 value to seek bar steps with rounding, so 0.354 becomes 35.4 and then
        // 35, and 0.356 becomes 36.
        sbSensitivity.setProgress(Math.round(dim * 100f));
    }

    // toggles the switch back and forth so a changed thumb drawable is redrawn
    private void refreshSwitch(SwitchCompat switchWidget) {
        boolean isChecked = switchWidget.isChecked();
        switchWidget.setChecked(!isChecked);
        switchWidget.setChecked(isChecked);
    }

    private void setInstantBlockingChecked(Boolean protectedOn) {
        // A null value leaves the switch as it is instead of unchecking it.
        if (protectedOn == null)
            return;
        scInstantBlocking.setChecked(protectedOn);
    }

    private void setBatteryUsageLimitedChecked(Integer hideMode) {
        if (hideMode != null)
            scBatteryUsageLimited.setChecked(hideMode == 1);
    }

    private void setPasscodeChecked(Boolean enabled) {
        if (enabled != null)
            scPasscode.setChecked(enabled);
    }

    private void setSmartMuteChecked(Boolean uncover) {
        // Here null counts as unchecked, unlike the instant-blocking and passcode setters, which
        // skip null.
        scSmartMute.setChecked(uncover != null && uncover);
    }

    private void setRemoveWatermarkChecked(Boolean autoProtect) {
        scRemoveWatermark.setChecked(autoProtect != null && autoProtect);
    }

    private void updateAutoHide(Float opacity) {
        // Locale.ENGLISH keeps a dot as the decimal separator under every device locale, so 0.5
        // shows as "0.50".
        tvAutoHideValue.setText(String.format(Locale.ENGLISH, "%.2f", opacity));
        // AlarmTrigger picks the description resource from the opacity, and it is rendered as HTML
        // so that markup in the string is styled.
        tvAutoHideContent.setText(Html.fromHtml(getString(AlarmTrigger.getDescriptionResId(opacity))));
    }

    private void onLockscreenSetupRequested(Void aVoid) {
        openLockscreenSetup();
    }

    private void openUpgradeScreen(Void aVoid) {
        Logger.info("Open Upgrade screen");
        startActivity(new Intent(getActivity(), RelaunchActivity.class));
    }

    private void openLockscreenSetup() {
        Logger.debug("goToSetupLockscreen");
        Intent intent = new Intent(getActivity(), LockscreenSetupActivity.class);
        // Request code 11 is the value onActivityResult checks before refreshing the enabled
        // state.
        startActivityForResult(intent, 11);
        requireActivity().overridePendingTransition(R.anim.lockscreen_setup_activity_enter, R.anim.lockscreen_setup_activity_exit);
        // Logged with value 2 right after launch, before any result is known.
        navigator.logProtectInit(2);
    }

    private void updateSwitchThumbs() {
        // Premium users get the selector thumb and everyone else the plain thumb, on both the
        // watermark and smart-mute switches.
        if (AppSession.getInstance().isPremium()) {
            scRemoveWatermark.setThumbResource(R.drawable.switch_thumb_selector);
            scSmartMute.setThumbResource(R.drawable.switch_thumb_selector);
        } else {
            scRemoveWatermark.setThumbResource(R.drawable.switch_thumb);
            scSmartMute.setThumbResource(R.drawable.switch_thumb);
        }
        // Runs after both thumbs are set, so each refresh redraws the new drawable.
        refreshSwitch(scRemoveWatermark);
        refreshSwitch(scSmartMute);
    }
}
