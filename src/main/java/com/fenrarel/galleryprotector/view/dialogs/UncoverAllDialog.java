package com.fenrarel.galleryprotector.view.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenrarel.galleryprotector.R;

/**
 * Tells the user, once a pending scan finds files still hidden, that they stay protected and can
 * all be uncovered from the settings page.
 */
public class UncoverAllDialog extends DialogFragment {

    private static final String TAG = "UncoverAllDialog";

    public static void show(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            new UncoverAllDialog().show(fragmentManager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.uncover_all_found_title)
                .setMessage(R.string.uncover_all_found_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
