package com.fenrarel.galleryprotector.view.onboarding.v2;

import androidx.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;
import app.media.EventBus;
import app.settings.AppSettings;
import app.media.PermissionUtils;
import base.BaseActivity;
import com.fenrarel.galleryprotector.view.dialogs.PermissionDialog;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;
import com.fenrarel.galleryprotector.viewmodel.QuickScanViewModel;

import cover.CoverAnalytics;
import io.reactivex.disposables.CompositeDisposable;
import me.relex.circleindicator.CircleIndicator;
import timber.log.Timber;

/**
 * Walks the user through the onboarding pages, asks for storage permission, starts the quick scan
 * and then opens MainPagedActivity. The scan step lives in QuickScanViewModel, and the activity
 * reacts to its state: 1 shows the give-access page, 4 (scan started, onboarding done) leaves.
 */
public class OnboardingActivity extends BaseActivity {

    private QuickScanViewModel viewModel;

    @BindView(R.id.onboarding_viewPager) ViewPager mPager;
    @BindView(R.id.indicator) CircleIndicator mPagerIndicator;
    @BindView(R.id.onboarding_nextCta_button) Button mCtaButton;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Set once storage was denied or the user went to the system settings for it; from then on
     * the button asks for storage again and each resume checks whether it was granted.
     */
    private boolean skipped = false;

    private final CompositeDisposable disposables = new CompositeDisposable();

    ViewModelProvider.Factory viewModelFactory;

    AppSettings settingsStore;

    CoverAnalytics permissionHandler;

    EventBus permissionEvents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModelFactory must be injected before this line, so injectDependencies() has to run
        // before super.onCreate() returns.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(QuickScanViewModel.class);
        setupPager();
        // On Android 11 and later storage is asked through PermissionDialog, which answers here.
        disposables.addAll(
                permissionEvents.subscribe(PermissionDialog.PermissionRationaleResult.class, event -> skipped = true),
                permissionEvents.subscribe(PermissionDialog.PermissionDismissResult.class, event -> viewModel.onPermissionDenied()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    protected void injectDependencies() {
        ((GalleryProtectorApplication) getApplication()).getAppComponent().inject(this);
    }


    private void setupPager() {
        pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        mPagerIndicator.setViewPager(mPager);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the button label; setting the same item again is harmless.
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The observer is tied to this activity's lifecycle, so it stops when it is destroyed and
        // nothing is removed by hand.
        viewModel.getState().observe(this, integer -> handleStep((Integer) integer));
    }

    private void showPage(Integer integer) {
        // A null value is ignored.
        if (integer == null) return;

        mPager.setCurrentItem(integer);

        // The last page shows the "finish" label and every earlier page shows "continue". With 3
        // pages, index 2 gets "finish".
        if (integer == pagerAdapter.getCount() - 1) {
            mCtaButton.setText(R.string.onboarding_cta_finish);
        } else {
            mCtaButton.setText(R.string.onboarding_cta_continue);
        }
    }

    private void handleStep(Integer integer) {
        if (integer == null) return;

        // The states are 1 to show the give-access screen and 4 to leave onboarding. Any other
        // value, such as 2 while scanning is not allowed, keeps the screen as it is.
        switch (integer) {
            case 1:
                showGiveAccessStep();
                break;
            case 4:
                finishOnboarding();
                break;
        }
    }

    private void showGiveAccessStep() {
        skipped = true;
        mPagerIndicator.setVisibility(View.INVISIBLE);
        mCtaButton.setText(R.string.onboarding_cta_give_access);
        // Hiding the pager and the indicator leaves only fragment_container visible for the
        // give-access page.
        mPager.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_container, OnboardingFragment.newInstance(3));
        fragmentTransaction.commit();
    }

    private void finishOnboarding() {
        startActivity(new Intent(this, MainPagedActivity.class));
        overridePendingTransition(R.anim.anim_activity_slide_in, R.anim.anim_activity_slide_out);
        finish();
    }

    @OnClick(R.id.onboarding_nextCta_button)
    public void onContinueClick(View v) {
        // Each page leads to the next; the last page, and the give-access screen, ask for storage.
        int next = mPager.getCurrentItem() + 1;
        if (!skipped && next < pagerAdapter.getCount()) {
            showPage(next);
        } else {
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        if (PermissionUtils.hasStoragePermission(this)) {
            viewModel.onStartQuickScan();
        } else if (settingsStore.isPermanentlyDenied()) {
            openAppSettings();
        } else {
            // The request code 11 is passed here, but the result handler below does not check it.
            permissionHandler.logPermissionsInit("onboarding", skipped);
            PermissionUtils.requestStoragePermission(this, 11);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean granted = PermissionUtils.onStoragePermissionResult(this, permissions, grantResults);
        permissionHandler.logPermissionsDone("onboarding", granted);
        if (granted) {
            Timber.d("Granted storage permission, proceeding..");

            settingsStore.setPermanentlyDenied(false);
            viewModel.onStartQuickScan();

        } else {
            Timber.d("Denied storage permission, no point in proceeding");
            // Right after a denial, no rationale to show means "don't ask again" was chosen, so
            // this is stored as permanently denied.
            settingsStore.setPermanentlyDenied(!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"));
            viewModel.onPermissionDenied();
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 10 is not handled in onActivityResult. Coming back from settings is caught
        // in onResume.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a skip the user may have granted access in system settings, so the permission is
        // checked again each time the activity resumes.
        if (skipped) {
            proceedIfGranted();
        }
    }

    private void proceedIfGranted() {
        if (PermissionUtils.hasStoragePermission(this)) {
            viewModel.onStartQuickScan();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding;
    }

}
