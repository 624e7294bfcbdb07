package com.fenrarel.galleryprotector.view.mediapicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.viewmodel.SelectionViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.scan2.FileItem;
import base.BaseActivity;

/**
 * The files of one album in a grid: a tap selects or deselects a file, the menu selects or
 * deselects them all, and the button hands the chosen paths back as ARG_SELECTED_FILES.
 */
public class MediaSelectGridActivity extends BaseActivity {

    public static final String ARG_ALBUM = "ARG_ALBUM";
    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_SELECTED_FILES = "ARG_SELECTED_FILES";

    ViewModelProvider.Factory viewModelFactory;

    private SelectionViewModel viewModel;
    private final GridAdapter adapter = new GridAdapter();
    private Button doneButton;
    private boolean allSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.select_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra(ARG_TITLE));
        RecyclerView grid = findViewById(R.id.select_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(adapter);
        doneButton = findViewById(R.id.select_done);
        doneButton.setOnClickListener(v -> returnSelection());

        viewModel = new ViewModelProvider(this, viewModelFactory).get(SelectionViewModel.class);
        viewModel.getItems().observe(this, items -> adapter.setItems((List<FileItem>) items));
        viewModel.getSelectedItems().observe(this, selected -> showSelection((Set<FileItem>) selected));
        viewModel.getAllSelected().observe(this, all -> {
            allSelected = (Boolean) all;
            invalidateOptionsMenu();
        });
        viewModel.loadItems(getIntent().getIntExtra(ARG_ALBUM, -1));
    }

    private void showSelection(Set<FileItem> selected) {
        Set<FileItem> chosen = selected == null ? Collections.emptySet() : selected;
        adapter.setSelected(chosen);
        doneButton.setEnabled(!chosen.isEmpty());
        doneButton.setText(getString(R.string.picker_add, chosen.size()));
    }

    private void returnSelection() {
        Set<FileItem> selected = (Set<FileItem>) viewModel.getSelectedItems().getValue();
        if (selected == null || selected.isEmpty()) return;
        ArrayList<String> paths = new ArrayList<>();
        for (FileItem item : selected) {
            paths.add(item.getPath());
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ARG_SELECTED_FILES, paths));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_media_select_grid, menu);
        menu.findItem(R.id.action_select_all).setVisible(!allSelected);
        menu.findItem(R.id.action_deselect_all).setVisible(allSelected);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_select_all) {
            viewModel.selectAll();
        } else if (id == R.id.action_deselect_all) {
            viewModel.deselectAll();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_select_grid;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }

    private class GridAdapter extends RecyclerView.Adapter<GridHolder> {
        private List<FileItem> items = new ArrayList<>();
        private Set<FileItem> selected = Collections.emptySet();

        void setItems(List<FileItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        void setSelected(Set<FileItem> selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GridHolder holder, int position) {
            FileItem item = items.get(position);
            Glide.with(holder.image).load(item.getThumbnail()).centerCrop().into(holder.image);
            holder.check.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> viewModel.select(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class GridHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView check;

        GridHolder(View view) {
            super(view);
            image = view.findViewById(R.id.select_image);
            check = view.findViewById(R.id.select_check);
        }
    }
}
