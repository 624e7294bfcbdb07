/*
 * Shows a web page inside the app: the URL comes from the injected settings object, JavaScript is
 * enabled, and a progress bar stays up until a page finishes loading. Back and the toolbar's up
 * arrow both step back through the web view's history and close the screen only when no earlier
 * page remains. Closing plays a slide-out-bottom exit animation.
 */
package com.fenrarel.galleryprotector.view.feel_survey;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.fenrarel.galleryprotector.R;

import app.settings.AppSettings;

import base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class FeelSurveyActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    AppSettings appComponent;

    @Override
    protected void injectDependencies() {
        getComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return 2131427359;
    }

    private void setupWebView() {
        String url = appComponent.getFeelSurveyUrl();
        // Returning false from shouldOverrideUrlLoading keeps followed links inside this web view
        // instead of handing them to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden when any page finishes, including later navigations; nothing shown here
                // makes it visible again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this screen's exit uses the slide-out-bottom animation.
        overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(2131231154);
        setupToolbar();
        setupWebView();
        // Back navigates inside the web page history before closing the screen
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webview.stopLoading();
        // Detaching the client stops onPageFinished from touching progressBar after the screen is
        // destroyed.
        webview.setWebViewClient(null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes through the back dispatcher, so up behaves exactly like back: web history first,
        // then finish.
        onBackPressed();
        return true;
    }
}
