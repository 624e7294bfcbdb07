package com.fenrarel.galleryprotector.view.settings;

import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.widgets.MaterialNumberpad;
import com.fenrarel.galleryprotector.viewmodel.PinCodeViewModel;

import base.BaseActivity;

/**
 * PIN setup, started from Settings for result 11, on the lock screen's layout. The PIN is typed
 * twice: PinCodeViewModel answers 12 to ask for the confirmation, 13 when the two differ (the
 * entry starts over) and 14 once the PIN is saved, which turns the lock on.
 */
public class LockscreenSetupActivity extends BaseActivity {

    /**
     * One dot per PIN digit. Digits after the fourth light no further dot.
     */
    private static final int[] DIGIT_IDS = {R.id.numlock_digit1, R.id.numlock_digit2, R.id.numlock_digit3, R.id.numlock_digit4};

    ViewModelProvider.Factory viewModelFactory;

    private PinCodeViewModel viewModel;

    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = findViewById(R.id.lock_header_title);
        title.setText(R.string.lock_setup_title);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(PinCodeViewModel.class);
        // The LiveData values are cast, so getPinInput must hold Strings and getStatus Integers.
        viewModel.getPinInput().observe(this, pin -> showDigits((String) pin));
        viewModel.getStatus().observe(this, status -> handleStatus((Integer) status));
        ((MaterialNumberpad) findViewById(R.id.numpad)).setOnNumpadClickListener(this::onNumpadKey);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The view model is told before finish, which returns RESULT_CANCELED.
                viewModel.cancel();
                finish();
            }
        });
    }

    private void onNumpadKey(int item) {
        // KEY_DELETE is 10, outside 0 to 9, so it never clashes with a digit.
        if (item == MaterialNumberpad.KEY_DELETE) {
            viewModel.deleteDigit();
        } else {
            viewModel.addDigit(String.valueOf(item));
        }
    }

    private void showDigits(String pin) {
        // Null counts as no digits. Example: "12" lights dots 0 and 1 (level 1), and dots 2 and 3
        // get level 0.
        int length = pin == null ? 0 : pin.length();
        for (int i = 0; i < DIGIT_IDS.length; i++) {
            ((ImageView) findViewById(DIGIT_IDS[i])).getDrawable().setLevel(i < length ? 1 : 0);
        }
    }

    private void handleStatus(Integer status) {
        // Codes other than 12, 13 and 14 fall through the switch with no effect.
        if (status == null) return;
        switch (status) {
            case 12:
                title.setText(R.string.lock_setup_confirm_title);
                break;
            case 13:
                title.setText(R.string.lock_setup_mismatch_title);
                findViewById(R.id.numlock_container).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_horizontal));
                break;
            case 14:
                // RESULT_OK is set only here, once the PIN is saved.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lockscreen;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
