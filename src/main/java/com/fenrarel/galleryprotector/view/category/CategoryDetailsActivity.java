package com.fenrarel.galleryprotector.view.category;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.fenrarel.galleryprotector.R;

import app.observer.FolderWatcher;
import base.BaseActivity;
import cache.FileCache;

/**
 * Review of one auto-hide category's flagged items, started from the auto-hide page with the
 * category id.
 */
public class CategoryDetailsActivity extends BaseActivity {

    public static final String ARG_CATEGORY_ID = "category_id";

    ViewModelProvider.Factory viewModelFactory;

    FileCache vaultStorage;

    FolderWatcher scanManager;

    public static void start(Activity activity, String categoryId) {
        activity.startActivity(new Intent(activity, CategoryDetailsActivity.class).putExtra(ARG_CATEGORY_ID, categoryId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_details;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
