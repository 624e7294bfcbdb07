package com.fenrarel.galleryprotector.view.main.paged;

import base.SpacerItem;
import base.CategoryItem;
import base.BaseFragment;

import adapter.AdapterItem;
import adapter.ItemAdapter;
import adapter.ItemSection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.category.CategoryDetailsActivity;
import com.fenrarel.galleryprotector.viewmodel.AutoHideViewModel;
import com.fenrarel.galleryprotector.viewmodel.MainViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import media.StatsProvider;

public class AutoHidePageFragment extends BaseFragment {

    ViewModelProvider.Factory viewModelFactory;
    StatsProvider statsProvider;
    /**
     * This tag is built from the settings page class name, not from this class.
     */
    public static final String FRAGMENT_TAG = SettingsPageFragment.class.getName();
    @BindView(R.id.rv_items) RecyclerView recyclerView;
    @BindView(R.id.progress_home) View progressView;
    @BindView(R.id.permissions_view) View permissionsView;
    @BindView(R.id.snackbar) View snackbar;
    @BindView(R.id.snackbar_message) TextView snackbarMessage;
    @BindView(R.id.snackbar_action) TextView snackbarAction;
    @BindView(R.id.quick_scan_progress_view) View quickScanProgressView;
    @BindView(R.id.quick_scan_progress_value) TextView tvQuickScanProgressValue;
    @BindView(R.id.progress_bar) ProgressBar progressBar;

    private final ItemAdapter adapter = new ItemAdapter();
    private AutoHideViewModel pageViewModel;
    private MainViewModel activityViewModel;
    private boolean scrollToTopPending = false;

    @Override
    public int getTitleResId() {
        return R.string.main_title_autohide;
    }

    @Override
    public void reload() {
        pageViewModel.refreshPermission();
    }

    @Override
    public void onPermissionGranted() {
        pageViewModel.onPermissionGranted();
    }

    @Override
    public String getCustomName() {
        return "AutoHidePage";
    }

    @OnClick(R.id.btn_storage_access)
    public void onClickRequestPermissions() {
        ((MainPagedActivity) requireActivity()).requestStoragePermission("auto-hide");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inject dependencies
        final GalleryProtectorApplication app = (GalleryProtectorApplication) (requireActivity().getApplication());
        // Injection must run before the factory is used on the next lines.
        app.appComponent().inject(this);

        // The activity view model is scoped to the host activity and shared with it. The page view
        // model is scoped to this fragment.
        activityViewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(MainViewModel.class);
        pageViewModel = new ViewModelProvider(this, viewModelFactory).get(AutoHideViewModel.class);
        pageViewModel.init();

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.auto_hide, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page_auto_hide, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_hide_mode) {
            pageViewModel.toggleHideMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_hide_mode);
        // Only modes 1 and 3 show the toggle, each with its own icon. Any other value, or null
        // before the first value arrives, hides it.
        Integer mode = pageViewModel.getHideMode().getValue();
        if (mode != null) {
            switch (mode) {
                case 1:
                    item.setIcon(R.drawable.ic_image_multiple_black);
                    item.setVisible(true);
                    break;
                case 3:
                    item.setIcon(R.drawable.ic_play_circle);
                    item.setVisible(true);
                    break;
                default:
                    item.setVisible(false);
            }
        } else {
            item.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        pageViewModel.showTutorialHint();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Change animations are turned off so rebinding a row updates it in place.
        final RecyclerView.ItemAnimator defaultItemAnimator = recyclerView.getItemAnimator();
        if (defaultItemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) defaultItemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
        adapter.setClickListener((item, view1) -> onItemClick(item, view1));

        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_albums);
        // The divider is added only if the drawable resolves.
        if (drawable != null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), RecyclerView.VERTICAL);
            dividerItemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        observeViewModel();
    }

    private void handleQuickScanState(AutoHideViewModel.ProgressState progressState) {
        // While the scan runs, each update shows the seconds left and marks a scroll to top as
        // pending. When it finishes, the list is rebuilt only if the first list is non-empty.
        if (progressState.item.isFinished()) {
            quickScanProgressView.setVisibility(View.GONE);
            if (!progressState.itemsA.isEmpty()) {
                adapter.setSections(buildSections(progressState.itemsA, progressState.itemsB));
                // The scroll is scheduled from the callback, after the new sections are applied.
                adapter.setSectionsAndRun(buildSections(progressState.itemsA, progressState.itemsB), () -> scheduleScrollToTop(progressState));
            }
        } else {
            quickScanProgressView.setVisibility(View.VISIBLE);
            // The same seconds value is used as the bar progress, so the bar's range must be in
            // seconds.
            tvQuickScanProgressValue.setText(String.valueOf(progressState.secondsLeft));
            progressBar.setProgress(progressState.secondsLeft);
            scrollToTopPending = true;
        }
    }

    private void updateSnackbarMargin(Integer margin) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) snackbar.getLayoutParams();
        // 10 is added to the margin, so a value of 56 gives a bottom margin of 66.
        layoutParams.bottomMargin = margin + 10;
        snackbar.setLayoutParams(layoutParams);
    }

    private void onItemClick(AdapterItem item, View view) {
        if (item instanceof CategoryItem) {
            CategoryDetailsActivity.start(requireActivity(), ((CategoryItem) item).getCategoryId());
        }
    }

    private void revealSnackbar() {
        // The snackbar starts 100 dp below its place and slides up over 200 ms.
        snackbar.setTranslationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
        snackbar.setVisibility(View.VISIBLE);
        snackbar.animate()
                .translationY(0)
                .setDuration(200L)
                .setListener(null);
    }

    private void setPermissionsVisible(boolean visible) {
        permissionsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showAmountSnackbar(float amount) {
        snackbarMessage.setText(getString(R.string.main_checked_photos, String.format(Locale.ENGLISH, "%.2f", amount)));
        // The snackbar shows 500 ms after the amount arrives. An amount of 1.5 is shown as "1.50",
        // with a dot in every locale.
        snackbar.postDelayed(() -> revealSnackbar(), 500L);
    }

    private void observeViewModel() {
        pageViewModel.getHideMode().observe(getViewLifecycleOwner(), mode -> refreshOptionsMenu(mode));
        pageViewModel.getPermissionMissing().observe(getViewLifecycleOwner(), missing -> onPermissionsChanged(missing));
        pageViewModel.getProgress().observe(getViewLifecycleOwner(), amount -> onAmountChanged(amount));
        pageViewModel.getLastState().observe(getViewLifecycleOwner(), progressState -> handleQuickScanState(progressState));

        // The current-page value is used as the snackbar's bottom margin.
        activityViewModel.getCurrentPage().observe(getViewLifecycleOwner(), margin -> updateSnackbarMargin(margin));
    }

    private List buildSections(List<AutoHideViewModel.TaggedItem> recordsA, List analyzedInfoItems) {
        final ItemSection analyzeInfo = new ItemSection();
        final ItemSection toProcess = new ItemSection();
        final ItemSection noCategories = new ItemSection();

        for (AutoHideViewModel.TaggedItem taggedItem : recordsA) {
            // Items with depth 4 and no tags go to the last section; all others go to
            // the section to process.
            if (taggedItem.file.getDepth() == 4 && taggedItem.tags.isEmpty()) {
                noCategories.add(new CategoryItem(taggedItem));
            } else {
                toProcess.add(new CategoryItem(taggedItem));
            }
        }

        if (noCategories.getItemCount() != 0) {
            noCategories.addSpacer(new SpacerItem());
            // placeholder item when no other category items exist
            if (toProcess.getItemCount() == 0) {
                toProcess.add(new TextItemAdapter());
            }
        }

        // The info row appears when there are images, or when there are no stats yet.
        if (!analyzedInfoItems.isEmpty() || !statsProvider.hasStats()) {
            analyzeInfo.add(new AnalyzedInfoItem(statsProvider.getAnalyzedCount(), statsProvider.getDetectedCount(), analyzedInfoItems));
        }

        // The fixed order is info, then items to process, then uncategorised items.
        return Arrays.asList(analyzeInfo, toProcess, noCategories);
    }

    private void refreshOptionsMenu(Integer mode) {
        requireActivity().invalidateOptionsMenu();
    }

    private void onPermissionsChanged(Boolean isPermissionMissing) {
        if (isPermissionMissing != null) {
             setPermissionsVisible(isPermissionMissing);
        }
    }

    private void onAmountChanged(Float amount) {
        // An amount of zero or less hides the snackbar. A null amount would throw when it is
        // unboxed here.
        if (amount > 0) {
            showAmountSnackbar(amount);
        } else {
            hideSnackbar();
        }
    }

    void hideSnackbar() {
        // The hide runs only when the snackbar is visible, and it is set to GONE only once the
        // slide out ends.
        if (snackbar.getVisibility() == View.VISIBLE) {
            snackbar.animate()
                    .translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()))
                    .setDuration(200L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            snackbar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private void scrollToTop() {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    private void scheduleScrollToTop(AutoHideViewModel.ProgressState progressState) {
        // The scroll runs once per scan, and only if the second list is non-empty. The flag is
        // cleared at once, so repeat callbacks do not scroll again.
        if (!progressState.itemsB.isEmpty() && scrollToTopPending) {
            recyclerView.postDelayed(() -> scrollToTop(), 300L);
            scrollToTopPending = false;
        }
    }
}
