package com.fenrarel.galleryprotector.view.recently_analyzed;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.viewmodel.RecentlyAnalyzedViewModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import app.scan2.FileItem;
import base.BaseActivity;
import list.DateHeaderItem;

/**
 * The recently analyzed files by day, newest first, started from the auto-hide page. Each file
 * can be protected; the snackbar undoes it until the undo window ends. The next page loads when
 * the list is scrolled to its end.
 */
public class RecentlyAnalyzedActivity extends BaseActivity {

    /**
     * Files per row. A header spans all of them, so it always fills a row of its own.
     */
    private static final int SPAN_COUNT = 3;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FILE = 1;

    ViewModelProvider.Factory viewModelFactory;

    private RecentlyAnalyzedViewModel viewModel;
    private final FilesAdapter adapter = new FilesAdapter();
    private Snackbar undoBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.recent_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A full-width header makes each day's files start on a new row.
                return adapter.getItemViewType(position) == TYPE_HEADER ? SPAN_COUNT : 1;
            }
        });
        RecyclerView list = findViewById(R.id.recent_list);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the end of the list is shown. That can hold
                // on several scroll events in a row, so loadMore may be called more than once for
                // the same end.
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.loadMore();
                }
            }
        });

        // viewModelFactory must already be set here.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(RecentlyAnalyzedViewModel.class);
        viewModel.getFiles().observe(this, adapter::update);
        viewModel.getBanner().observe(this, this::showBanner);
        // Only the first creation loads. After a recreation the view model keeps its files, and
        // the observer gets them again.
        if (savedInstanceState == null) {
            viewModel.loadMore();
        }
    }

    private void showBanner(RecentlyAnalyzedViewModel.Banner banner) {
        if (banner.isVisible()) {
            // One snackbar is kept across banner updates; a new message only changes its text, and
            // the action stays as first set.
            if (undoBar == null) {
                // LENGTH_INDEFINITE keeps the bar up until the banner turns invisible, so the view
                // model decides when the undo window ends.
                undoBar = Snackbar.make(findViewById(R.id.recent_root), banner.getMessage(), Snackbar.LENGTH_INDEFINITE)
                        .setAction(banner.getActionText(), v -> viewModel.confirmPending());
                undoBar.show();
            } else {
                undoBar.setText(banner.getMessage());
            }
        } else if (undoBar != null) {
            undoBar.dismiss();
            // Cleared so the next visible banner builds a fresh snackbar.
            undoBar = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recently_analyzed;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }

    private class FilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> items = new ArrayList<>();

        void update(List<Object> files) {
            // Copied, so later changes to the observed list do not change the adapter's items.
            items = new ArrayList<>(files);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a DateHeaderItem counts as a file, and onBindViewHolder casts
            // it to FileItem. The list must hold only these two types.
            return items.get(position) instanceof DateHeaderItem ? TYPE_HEADER : TYPE_FILE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The header layout's root must be a TextView, because onBindViewHolder casts itemView
            // to one.
            View view = inflater.inflate(viewType == TYPE_HEADER ? R.layout.item_recent_header : R.layout.item_category_file, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            if (item instanceof DateHeaderItem) {
                ((TextView) holder.itemView).setText(DateUtils.formatDateTime(holder.itemView.getContext(),
                        ((DateHeaderItem) item).getTimestamp(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
                return;
            }
            FileItem file = (FileItem) item;
            ImageView image = holder.itemView.findViewById(R.id.category_item_image);
            Glide.with(image).load(file.getPath()).centerCrop().into(image);
            TextView action = holder.itemView.findViewById(R.id.category_item_action);
            // Set on every bind because holders are reused.
            action.setVisibility(View.VISIBLE);
            action.setText(R.string.category_action_protect);
            // The listener captures this row's file and is replaced on each bind.
            action.setOnClickListener(v -> viewModel.protectFile(file));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
