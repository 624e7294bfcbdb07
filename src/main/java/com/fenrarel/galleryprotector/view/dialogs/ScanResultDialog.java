/*
 * Non-cancelable dialog fragment that shows a scan result in one of three layouts, picked by an
 * integer mode stored in its arguments. Mode 1 shows the safe-gallery view, mode 2 the unsafe view
 * with an image count, and mode 3 the quick-scan-complete view. The public show method always uses
 * mode 3. showWithMode builds the fragment, shows it, records an analytics screen and attaches a
 * dismiss callback. The safe and unsafe buttons call back to the hosting activity.
 */
package com.fenrarel.galleryprotector.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.callback.AnalyticsTracker;

public class ScanResultDialog extends AppCompatDialogFragment {
    private static final String ARG_MODE = "ARG_MODE";
    private static final String ARG_IMAGE_COUNT = "ARG_IMAGE_COUNT";

    /**
     * getListener casts the hosting activity to this type, so an activity that doesn't implement
     * it fails with ClassCastException when the safe or unsafe button is pressed.
     */
    public interface ScanResultListener {
        void onScanAction();
    }

    /**
     * Bound with an optional lookup and may be null, so every use below checks it first.
     */
    @Nullable
    @BindView(R.id.image_overlay)
    ImageView imageView;

    @BindView(R.id.view_gallery_safe)
    View safeGalleryView;

    @BindView(R.id.view_gallery_unsafe)
    View unsafeGalleryView;

    @BindView(R.id.view_quick_scan_complete)
    View quickScanCompleteView;

    @BindView(R.id.text_unsafe_message)
    TextView unsafeGalleryMessage;

    /**
     * Comes from ButterKnife.bind in onCreateDialog and is released in onDestroy.
     */
    private Unbinder unbinder;

    public static <T extends AppCompatActivity> void show(AppCompatActivity activity, AnalyticsTracker analyticsTracker) {
        showWithMode(activity, 3, 0, analyticsTracker, "QuickScanResultDialog");

    }

    /**
     * Mode and count go into the fragment arguments rather than fields, so onCreateDialog can
     * still read them if the fragment is recreated.
     */
    private static void showWithMode(AppCompatActivity activity, int mode, int imageCount, AnalyticsTracker analyticsTracker, String screenName) {
        ScanResultDialog dialogFragment = new ScanResultDialog();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODE, mode);
        bundle.putInt(ARG_IMAGE_COUNT, imageCount);

        dialogFragment.setArguments(bundle);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        dialogFragment.show(fragmentManager, "SCAN_RESULT");
        // Running pending transactions makes the fragment create its dialog now, so getDialog
        // below returns it and the dismiss listener can be attached.
        fragmentManager.executePendingTransactions();

        analyticsTracker.trackScreen(screenName);

        dialogFragment.getDialog().setOnDismissListener(dialog -> handleDismiss(analyticsTracker, activity, dialog));
    }

    private static void handleDismiss(AnalyticsTracker analyticsTracker, AppCompatActivity activity, DialogInterface dialog) {
        analyticsTracker.onDialogDismissed(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_scan_result, null);
        unbinder = ButterKnife.bind(this, contentView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(contentView);
        // The fragment's own cancelable flag governs the dialog it shows, so it is cleared here as
        // well as on the builder. Together with setCanceledOnTouchOutside below, this leaves the
        // buttons as the only way to close the dialog.
        setCancelable(false);

        // A mode outside 1 to 3 changes nothing, so the three views keep the visibility set in the
        // layout.
        switch (getArguments().getInt(ARG_MODE)) {
            case 1: {
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_scan_gallery_safe);
                }
                safeGalleryView.setVisibility(View.VISIBLE);
                unsafeGalleryView.setVisibility(View.GONE);
                quickScanCompleteView.setVisibility(View.GONE);
                break;
            }

            case 2: {
                // The count is formatted into the string resource, so a count of 4 puts 4 into the
                // unsafe-gallery message.
                int imageCount = getArguments().getInt(ARG_IMAGE_COUNT);
                unsafeGalleryMessage.setText(getString(R.string.scanning_your_gallery_is_unsafe, imageCount));
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_scan_gallery_not_safe);
                }
                safeGalleryView.setVisibility(View.GONE);
                unsafeGalleryView.setVisibility(View.VISIBLE);
                quickScanCompleteView.setVisibility(View.GONE);
                break;
            }

            case 3: {
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.deepscan);
                }
                quickScanCompleteView.setVisibility(View.VISIBLE);
                safeGalleryView.setVisibility(View.GONE);
                unsafeGalleryView.setVisibility(View.GONE);
                break;
            }
        }

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick(R.id.button_safe)
    public void onClickButtonSafe() {
        getListener().onScanAction();
        dismiss();
    }

    @OnClick(R.id.button_unsafe_gallery)
    public void onClickButtonViewGallery() {
        getListener().onScanAction();
        dismiss();
    }

    /**
     * Only dismisses. Unlike the other two buttons, it never calls the activity's onScanAction.
     */
    @OnClick(R.id.button_got_it)
    public void onClickButtonGotIt() {
        dismiss();
    }

    private ScanResultListener getListener() {
        return (ScanResultListener)getActivity();
    }
}
