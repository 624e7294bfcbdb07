/*
 * Lists the licences of the libraries the app ships and opens one licence's details on a tap. The
 * injected LicenseLoader reads the list once in onCreate, and showLicenses turns it into two-line
 * rows. The subscription is kept in a field so onDestroy can dispose it.
 */
package com.fenrarel.galleryprotector.view.settings.license;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.widget.Toolbar;

import com.fenrarel.galleryprotector.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseActivity;
import io.reactivex.disposables.Disposable;
import licenses.LicenseLoader;
import logging.Logger;

/**
 * The licences of the libraries the app ships, started from settings; a tap opens one licence.
 */
public class LicenseListActivity extends BaseActivity {

    LicenseLoader licenseLoader;

    /**
     * Holds the load started in onCreate; disposing it in onDestroy means no result reaches a
     * destroyed activity.
     */
    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class sets no content view itself; the toolbar comes from the layout named by
        // getLayoutId.
        Toolbar toolbar = findViewById(R.id.license_list_toolbar);
        setSupportActionBar(toolbar);
        // Not null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        // The job takes no input, hence null. A failed read is only logged, so the list stays
        // empty.
        loading = licenseLoader.execute(null).subscribe(this::showLicenses, Logger::error);
    }

    /**
     * Each licence becomes one map whose "name" and "license" keys SimpleAdapter binds to text1
     * and text2 of the two-line item.
     */
    private void showLicenses(List<LicenseLoader.License> licenses) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (LicenseLoader.License license : licenses) {
            Map<String, String> row = new HashMap<>();
            row.put("name", license.name);
            row.put("license", license.license);
            rows.add(row);
        }
        ListView list = findViewById(R.id.license_list_list);
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "license"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Rows are built in the same order as licenses, one per licence, so the clicked position
        // indexes the list directly.
        list.setOnItemClickListener((parent, view, position, id) -> LicenseDetailsActivity.start(this, licenses.get(position)));
    }

    @Override
    protected void onDestroy() {
        loading.dispose();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_license_list;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
