/*
 * A one-button notice for a failed recovery of the earlier gallery. It holds no state and sends no
 * result: OK only closes it.
 */
package com.fenrarel.galleryprotector.view.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenrarel.galleryprotector.R;

/**
 * Tells the user that the gallery from an earlier install could not be recovered.
 */
public class RecoveryFailedDialog extends AppCompatDialogFragment {

    /**
     * Unlike the other dialogs, this one does not look up its tag first, so two calls add two
     * stacked copies.
     */
    public static void show(FragmentManager fm) {
        new RecoveryFailedDialog().show(fm, "RecoveryFailedDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Building the dialog from the fragment's saved setup in onCreateDialog lets it survive a
        // rotation, because the fragment manager recreates it.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.recovery_failed_title)
                .setMessage(R.string.recovery_failed_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
