/*
 * A help screen that pairs two string arrays, position by position, into a two-line list. Its
 * support button zips the logs on a background thread and then opens an e-mail intent on the main
 * thread. If zipping fails, the e-mail is still sent, only without an attachment. The pending work
 * is tied to the activity's lifetime through a CompositeDisposable.
 */
package com.fenrarel.galleryprotector.view.faq;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.widget.Toolbar;

import com.fenrarel.galleryprotector.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.ExifHelper;
import app.media.LogExporter;
import app.power.FileFilter2;
import app.repository.FileRepository;
import base.BaseActivity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * Help, started from settings: questions and answers, and "contact support", which writes an
 * e-mail with the zipped logs attached (the repository and power filter go into the report).
 */
public class FaqActivity extends BaseActivity {

    /**
     * This is passed into the log zip, so it must be injected before the user can tap contact
     * support.
     */
    FileRepository mediaRepository;

    /**
     * This also goes into LogExporter.zipLogs together with the repository.
     */
    FileFilter2 remoteConfig;

    /**
     * This holds each running zip job, so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.faq_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        List<Map<String, String>> rows = new ArrayList<>();
        // The loop runs on the questions' length. The answers array must be at least as long; for
        // example, 5 questions and 4 answers would fail at i = 4, while any extra answers are
        // ignored.
        for (int i = 0; i < questions.length; i++) {
            Map<String, String> row = new HashMap<>();
            row.put("question", questions[i]);
            row.put("answer", answers[i]);
            rows.add(row);
        }
        ((ListView) findViewById(R.id.faq_list)).setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"question", "answer"}, new int[]{android.R.id.text1, android.R.id.text2}));
        findViewById(R.id.faq_contact_support).setOnClickListener(v -> contactSupport());
    }

    private void contactSupport() {
        // The zip runs on the IO scheduler, and its path comes back on the main thread, because
        // startActivity must be called there.
        disposables.add(Single.fromCallable(() -> LogExporter.zipLogs(this, appSettings, mediaRepository, remoteConfig))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::sendSupportEmail, error -> {
                    // A failed zip is logged and the mail still opens, with a null path, so the
                    // user can write to support anyway.
                    Logger.error(error);
                    sendSupportEmail(null);
                }));
    }

    /**
     * The logsPath is either the zip's path or null; ExifHelper gets it as it is, to attach or
     * leave out.
     */
    private void sendSupportEmail(String logsPath) {
        startActivity(ExifHelper.createEmailIntent(this, getString(R.string.support_email), getString(R.string.faq_email_subject), logsPath));
    }

    @Override
    protected void onDestroy() {
        // This is disposed before super.onDestroy, so a zip that finishes after the screen closes
        // never starts the mail activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
