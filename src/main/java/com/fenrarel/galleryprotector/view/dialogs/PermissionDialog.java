package com.fenrarel.galleryprotector.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;

import app.media.EventBus;
import app.media.PermissionUtils;

/**
 * Storage access on Android 11 and later: explains the all-files access and leads to its system
 * settings page (for the caller's request code), or is declined. Either answer is posted on the
 * event bus; the dialog has no other exit.
 */
public class PermissionDialog extends AppCompatDialogFragment {
    /**
     * The request code travels in the arguments, so it survives the dialog being recreated.
     */
    private static final String ARG_REQUEST_CODE = "ARG_REQUEST_CODE";

    /** The user went to the settings page; the screen checks the access when it resumes. */
    public static class PermissionRationaleResult {
    }

    /** The user declined. */
    public static class PermissionDismissResult {
    }

    EventBus permissionHelper;

    public static void show(FragmentManager fm, int requestCode) {
        PermissionDialog dialog = new PermissionDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_CODE, requestCode);
        dialog.setArguments(args);
        // Not cancelable: back and outside taps do nothing, so one of the two answers is always
        // posted.
        dialog.setCancelable(false);
        dialog.show(fm, "PermissionDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ((GalleryProtectorApplication) requireActivity().getApplication()).getAppComponent().inject(this);
        // Injection just above comes before any button can post on permissionHelper.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.permission_dialog_title)
                .setMessage(R.string.permission_dialog_message)
                .setPositiveButton(R.string.permission_dialog_open_settings, (dialog, which) -> {
                    // Posted before the settings page is requested.
                    permissionHelper.post(new PermissionRationaleResult());
                    PermissionUtils.requestAllFilesAccess(requireActivity(), requireArguments().getInt(ARG_REQUEST_CODE));
                })
                .setNegativeButton(R.string.permission_dialog_not_now, (dialog, which) -> permissionHelper.post(new PermissionDismissResult()))
                .create();
    }
}
