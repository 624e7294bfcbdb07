/*
 * Shows one category's items in a three-column grid and forwards every user action to
 * CategoryViewModel, drawing the screen only from what its LiveData emits. onCreate binds views
 * and listeners first, then gets the view model and observes its state, slider position and label,
 * item list and scan progress. The category is loaded from the intent extra only on a first
 * create. Each ui state replaces the adapter's items and selection wholesale and toggles the empty
 * view, selection bar, Save button and undo snackbar. The slider works in whole percent, while the
 * view model works in fractions.
 */
package com.fenrarel.galleryprotector.view.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.viewmodel.CategoryViewModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.observer.FolderWatcher;
import app.scan2.FileItem;
import app.scan2.ScanProgress;
import base.BaseActivity;
import cache.FileCache;

/**
 * Review of one auto-hide category's flagged items, started from the auto-hide page with the
 * category id. The slider sets the sensitivity (Save keeps it); a tap selects an item, and the
 * selection is protected, deleted or restored. With nothing selected each item offers the action
 * its category allows. Every action can be undone from the snackbar until its window ends.
 */
public class CategoryDetailsActivity extends BaseActivity {

    public static final String ARG_CATEGORY_ID = "category_id";

    /**
     * The three injected fields are set by injectMembers, which BaseActivity.onCreate runs before
     * anything in this class's onCreate.
     */
    ViewModelProvider.Factory viewModelFactory;

    FileCache vaultStorage;

    FolderWatcher scanManager;

    private CategoryViewModel viewModel;
    private final ItemsAdapter adapter = new ItemsAdapter();
    private Toolbar toolbar;
    private SeekBar slider;
    private TextView scanStatus;
    /**
     * Holds the one snackbar currently shown, or null when no action is pending.
     */
    private Snackbar undoBar;

    public static void start(Activity activity, String categoryId) {
        activity.startActivity(new Intent(activity, CategoryDetailsActivity.class).putExtra(ARG_CATEGORY_ID, categoryId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate injects, sets the layout from getLayoutId and binds views, so the
        // findViewById calls below can resolve.
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.category_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        RecyclerView list = findViewById(R.id.category_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);

        slider = findViewById(R.id.category_slider);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags reach the view model. The position observer's setProgress also
                // fires this listener, and without the check it would send the same value back.
                if (fromUser) {
                    // Percent to fraction: a slider position of 75 sends 0.75f.
                    viewModel.onSliderChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.category_save).setOnClickListener(v -> viewModel.onAutoHideComplete());
        findViewById(R.id.category_protect).setOnClickListener(v -> viewModel.protectSelected());
        findViewById(R.id.category_delete).setOnClickListener(v -> viewModel.deleteSelected());
        findViewById(R.id.category_restore).setOnClickListener(v -> viewModel.restoreSelected());
        findViewById(R.id.category_scan_toggle).setOnClickListener(v -> viewModel.toggleBottomSheet());
        scanStatus = findViewById(R.id.category_scan_status);

        // The view model has to be obtained after viewModelFactory is injected, which
        // super.onCreate has already done.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(CategoryViewModel.class);
        viewModel.getUiState().observe(this, state -> showState((CategoryViewModel.CategoryUiState) state));
        // Fraction back to percent: 0.754f rounds to 75.
        viewModel.getSliderPosition().observe(this, position -> slider.setProgress(Math.round((Float) position * 100)));
        viewModel.getSliderLabel().observe(this, label -> ((TextView) findViewById(R.id.category_slider_label)).setText(String.valueOf(label)));
        viewModel.getLoadingState().observe(this, this::showCount);
        viewModel.getProgressLive().observe(this, progress -> showScanStatus((ScanProgress) progress));
        // On recreation the view model is kept by ViewModelProvider, so loading again is skipped.
        if (savedInstanceState == null) {
            viewModel.loadCategory(getIntent().getStringExtra(ARG_CATEGORY_ID));
        }
    }

    private void showState(CategoryViewModel.CategoryUiState state) {
        toolbar.setTitle(state.progress != null ? state.progress.getLabel() : state.title);
        adapter.update(state);
        findViewById(R.id.category_empty).setVisibility(state.isEmpty ? View.VISIBLE : View.GONE);
        findViewById(R.id.category_selection_bar).setVisibility(state.hasSelection ? View.VISIBLE : View.GONE);
        findViewById(R.id.category_save).setVisibility(state.thresholdChanged ? View.VISIBLE : View.GONE);
        if (state.hasPendingAction && state.pendingMessage != null) {
            // A single snackbar is reused while an action stays pending, and only its text
            // changes. Once nothing is pending, it is dismissed and dropped, so the next action
            // gets a fresh one.
            if (undoBar == null) {
                undoBar = Snackbar.make(findViewById(R.id.category_root), state.pendingMessage, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.txt_undo, v -> viewModel.undoPendingAction());
                undoBar.show();
            } else {
                undoBar.setText(state.pendingMessage);
            }
        } else if (undoBar != null) {
            undoBar.dismiss();
            undoBar = null;
        }
    }

    private void showCount(Object items) {
        // Anything that is not a Collection counts as zero files.
        int count = items instanceof Collection ? ((Collection<?>) items).size() : 0;
        toolbar.setSubtitle(getString(R.string.category_files_count, count));
    }

    private void showScanStatus(ScanProgress progress) {
        // Status 3 shows the paused text and a resume button. Every other status shows as running,
        // with a pause button.
        boolean paused = progress.getStatus() == 3;
        scanStatus.setText(paused ? R.string.category_scan_paused : R.string.category_scan_running);
        ((TextView) findViewById(R.id.category_scan_toggle)).setText(paused ? R.string.category_scan_resume : R.string.category_scan_pause);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_details;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }

    private class ItemsAdapter extends RecyclerView.Adapter<ItemHolder> {
        private List<FileItem> items = Collections.emptyList();
        private Collection<?> selected = Collections.emptyList();
        private boolean showProtect;
        private boolean showRestore;

        @SuppressWarnings("unchecked")
        void update(CategoryViewModel.CategoryUiState state) {
            // Both lists are copied, so later changes to the state's own lists do not alter what
            // the adapter shows until the next update.
            items = new ArrayList<>((List<FileItem>) state.items);
            selected = new ArrayList<>(state.selectedItems);
            showProtect = state.showProtect;
            showRestore = state.showRestore;
            // Every state rebinds every row, since rows are not diffed.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            FileItem item = items.get(position);
            Glide.with(holder.image).load(item.getPath()).centerCrop().into(holder.image);
            // The check mark reflects the selection copy taken at the last update. A tap changes
            // it only once a new state reaches update.
            holder.check.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> viewModel.toggleSelection(item));
            // The button shows when either flag is set. When both are set, the protect text and
            // the protect action win over restore.
            holder.action.setVisibility(showProtect || showRestore ? View.VISIBLE : View.GONE);
            holder.action.setText(showProtect ? R.string.category_action_protect : R.string.category_action_restore);
            holder.action.setOnClickListener(v -> {
                if (showProtect) {
                    viewModel.removeAndProtect(item);
                } else {
                    viewModel.restoreItem(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;
        final TextView action;

        ItemHolder(View view) {
            super(view);
            image = view.findViewById(R.id.category_item_image);
            check = view.findViewById(R.id.category_item_check);
            action = view.findViewById(R.id.category_item_action);
        }
    }
}
