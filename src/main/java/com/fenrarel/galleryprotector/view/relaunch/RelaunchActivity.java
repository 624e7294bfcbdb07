package com.fenrarel.galleryprotector.view.relaunch;

import android.os.Bundle;
import android.widget.Toast;

import com.fenrarel.galleryprotector.R;

import app.media.AppSession;
import app.media.BillingManager;
import app.media.ReflectionHelper;
import base.BaseActivity;

/**
 * The premium offer, started from the main screen and from settings. "Upgrade" starts the purchase
 * of the main product; the result is RESULT_OK only once it is bought, and the screen closes
 * either way.
 */
public class RelaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.relaunch_buy).setOnClickListener(v -> purchase());
        findViewById(R.id.relaunch_close).setOnClickListener(v -> finish());
    }

    private void purchase() {
        // Premium is set and RESULT_OK is returned only when ReflectionHelper.purchase returns
        // true.
        if (ReflectionHelper.purchase(this, BillingManager.getInstance().getMainSku(this))) {
            AppSession.getInstance().setPremium(true);
            setResult(RESULT_OK);
        } else {
            Toast.makeText(this, R.string.relaunch_unavailable, Toast.LENGTH_LONG).show();
        }
        // The screen closes either way. A failed purchase leaves the result RESULT_CANCELED.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relaunch;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
