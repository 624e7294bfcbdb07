package com.fenrarel.galleryprotector.view.onboarding;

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

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.analytics.AnalyticsTracker;
import app.settings.AppSettings;
import com.fenrarel.galleryprotector.utils.ActivityUtils;
import com.fenrarel.galleryprotector.utils.PermissionUtils;
import com.fenrarel.galleryprotector.view.BaseActivity;
import com.fenrarel.galleryprotector.view.main.MainActivity;
import com.fenrarel.galleryprotector.viewmodel.OnboardingViewModel;

import me.relex.circleindicator.CircleIndicator;
import timber.log.Timber;

/**
 * Walks the user through the onboarding pages, asks for storage permission and then opens
 * MainActivity. Page and step state live in OnboardingViewModel, and the activity only reacts to
 * it.
 */
public class OnboardingActivity extends BaseActivity {

    private OnboardingViewModel viewModel;

    @BindView(R.id.onboarding_viewPager) ViewPager mPager;
    @BindView(R.id.indicator) CircleIndicator mPagerIndicator;
    @BindView(R.id.onboarding_nextCta_button) Button mCtaButton;

    private FragmentPagerAdapter pagerAdapter;


    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    AppSettings settingsStore;

    @Inject
    AnalyticsTracker permissionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModelFactory must be injected before this line, so injectDependencies() has to run
        // before super.onCreate() returns.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(OnboardingViewModel.class);
        setupPager();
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
                // A swipe is reported to the view model, which feeds the page back through
                // getStep(); setting the same item again is harmless.
                viewModel.setStep(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both observers are tied to this activity's lifecycle, so they stop when it is destroyed
        // and nothing is removed by hand.
        viewModel.getStep().observe(this, integer -> showPage(integer));
        viewModel.getScreenEvents().observe(this, integer -> handleStep(integer));
    }

    private void showPage(Integer integer) {
        // A null value from the LiveData is ignored.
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

        // The event codes are 1 to ask for storage, 2 to leave onboarding and 3 to show the
        // give-access screen. Any other value is ignored.
        switch (integer) {
            case 1:
                requestStoragePermission();
                break;
            case 2:
                finishOnboarding();
                break;
            case 3:
                showGiveAccessStep();
                break;
        }
    }

    private void showGiveAccessStep() {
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
        ActivityUtils.startActivity(this, MainActivity.class);
        overridePendingTransition(R.anim.anim_activity_slide_in, R.anim.anim_activity_slide_out);
        finish();
    }

    @OnClick(R.id.onboarding_nextCta_button)
    public void onContinueClick(View v) {
        viewModel.nextStep();
    }

    private void requestStoragePermission() {
        if (PermissionUtils.hasStoragePermission(this)) {
            viewModel.finishOnboarding();
        } else if (settingsStore.isPermanentlyDenied()) {
            openAppSettings();
        } else {
            // The request code 11 is passed here, but the result handler below does not check it.
            PermissionUtils.requestStoragePermissions(this, 11, permissionHandler);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (PermissionUtils.isPermissionGranted(this, permissions, grantResults)) {
            Timber.d("Granted storage permission, proceeding..");

            settingsStore.setPermanentlyDenied(false);
            viewModel.finishOnboarding();

        } else {
            Timber.d("Denied storage permission, no point in proceeding");
            // Right after a denial, no rationale to show means "don't ask again" was chosen, so
            // this is stored as permanently denied.
            settingsStore.setPermanentlyDenied(!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"));
            viewModel.skip();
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
        if (viewModel.isSkipped()) {
            proceedIfGranted();
        }
    }

    private void proceedIfGranted() {
        if (PermissionUtils.hasStoragePermission(this)) {
            viewModel.finishOnboarding();
        }
    }

    @Override
    @NonNull
    public String getScreenName() {
        return "OnboardingActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onboarding;
    }

}
