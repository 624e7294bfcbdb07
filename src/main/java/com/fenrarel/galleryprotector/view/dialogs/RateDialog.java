package com.fenrarel.galleryprotector.view.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController;

import dialog.RatingPrompter;

/**
 * Asks the user to rate the app. "Rate" opens the store listing and reports onRated; "Later", back
 * or a tap outside report onRateDismissed. The answers go to the host's RateDialogController.
 */
public class RateDialog extends DialogFragment {

    public static final String TAG = "RateDialog";

    /**
     * The activity that shows the dialog and owns the controller its answers go to.
     */
    public interface Host {
        RateDialogController getRateDialogController();
    }

    /**
     * Set on Rate so the dismissal that follows does not also report onRateDismissed.
     */
    private boolean answered;

    public static void show(FragmentManager fragmentManager) {
        // Only one at a time: a show while the tagged dialog is present does nothing.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            new RateDialog().show(fragmentManager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // "Later" has no listener; its dismissal is reported through onDismiss.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.rating_prompt_message)
                .setPositiveButton(R.string.settings_rate_us, (dialog, which) -> onRate())
                .setNegativeButton(R.string.rating_prompt_later, null)
                .create();
    }

    private void onRate() {
        answered = true;
        // Reported before the store listing opens.
        controller().onRated();
        RatingPrompter.openStore(requireActivity());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal that comes with a configuration change is no answer: the dialog comes back.
        if (!answered && getActivity() != null && !requireActivity().isChangingConfigurations()) {
            controller().onRateDismissed();
        }
    }

    private RateDialogController controller() {
        // The host activity must implement Host, or this cast throws.
        return ((Host) requireActivity()).getRateDialogController();
    }
}
