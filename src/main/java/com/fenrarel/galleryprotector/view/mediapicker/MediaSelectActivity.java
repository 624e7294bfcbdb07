package com.fenrarel.galleryprotector.view.mediapicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.viewmodel.NonEmptyItemsViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import group.ItemGroup;

/**
 * The picker's first step: the albums that hold files, each with one of its pictures and its
 * count. An album opens MediaSelectGridActivity; the files chosen there go back to the vault as
 * ARG_SELECTED_FILES.
 */
public class MediaSelectActivity extends BaseActivity {

    public static final int REQUEST_SELECT = 234;
    private static final int REQUEST_ALBUM = 1;

    ViewModelProvider.Factory viewModelFactory;

    private final AlbumAdapter adapter = new AlbumAdapter();
    private TextView emptyText;

    public static void start(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), MediaSelectActivity.class), REQUEST_SELECT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.select_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emptyText = findViewById(R.id.select_empty);
        RecyclerView list = findViewById(R.id.select_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        NonEmptyItemsViewModel viewModel = new ViewModelProvider(this, viewModelFactory).get(NonEmptyItemsViewModel.class);
        viewModel.getCombinedItems().observe(this, groups -> showAlbums((List<ItemGroup>) groups));
    }

    private void showAlbums(List<ItemGroup> groups) {
        adapter.setAlbums(groups);
        emptyText.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openAlbum(ItemGroup album) {
        Intent intent = new Intent(this, MediaSelectGridActivity.class)
                .putExtra(MediaSelectGridActivity.ARG_ALBUM, album.group)
                .putExtra(MediaSelectGridActivity.ARG_TITLE, albumName(album));
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** An album is named after the folder of the file it shows. */
    private static String albumName(ItemGroup album) {
        File parent = album.location == null ? null : new File(album.location).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_select;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {
        private List<ItemGroup> albums = new ArrayList<>();

        void setAlbums(List<ItemGroup> albums) {
            this.albums = albums;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AlbumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
            ItemGroup album = albums.get(position);
            holder.name.setText(albumName(album));
            holder.count.setText(String.valueOf(album.count));
            Glide.with(holder.image).load(album.location).centerCrop().into(holder.image);
            holder.itemView.setOnClickListener(v -> openAlbum(album));
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    private static class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView count;

        AlbumHolder(View view) {
            super(view);
            image = view.findViewById(R.id.album_image);
            name = view.findViewById(R.id.album_name);
            count = view.findViewById(R.id.album_count);
        }
    }
}
