package com.fenrarel.galleryprotector.view.faq;

import com.fenrarel.galleryprotector.R;

import app.power.FileFilter2;
import app.repository.FileRepository;
import base.BaseActivity;

/**
 * Help: questions and answers, started from settings.
 */
public class FaqActivity extends BaseActivity {

    FileRepository mediaRepository;

    FileFilter2 remoteConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faq;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
