package com.fenrarel.galleryprotector.view.settings.license;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenrarel.galleryprotector.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import base.BaseActivity;
import licenses.LicenseLoader;
import logging.Logger;

/**
 * One library's licence: its copyright line and the licence text from the app's assets.
 */
public class LicenseDetailsActivity extends BaseActivity {

    static final String ARG_NAME = "name";
    static final String ARG_COPYRIGHT = "copyright";
    static final String ARG_FILE = "file";

    static void start(Activity activity, LicenseLoader.License license) {
        activity.startActivity(new Intent(activity, LicenseDetailsActivity.class)
                .putExtra(ARG_NAME, license.name)
                .putExtra(ARG_COPYRIGHT, license.copyright)
                .putExtra(ARG_FILE, license.file));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.license_details_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        setTitle(getIntent().getStringExtra(ARG_NAME));
        ((TextView) findViewById(R.id.license_details_text)).setText(getIntent().getStringExtra(ARG_COPYRIGHT) + "\n\n" + readText(getIntent().getStringExtra(ARG_FILE)));
    }

    private String readText(String file) {
        // file is a path inside the assets. Try-with-resources closes the stream on success and on
        // error.
        try (InputStream in = getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end, which stops the loop. Example: a 10000-byte file arrives
            // as 4096, 4096 and 1808 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error(e);
            return "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_license_details;
    }
}
