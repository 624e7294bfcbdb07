/*
 * Shows a non-cancelable dialog with a spinner beside a message. showMessage stores the message in
 * the fragment arguments and shows the dialog. onCreateDialog rebuilds the view from those
 * arguments, so the message survives recreation. The caller must keep the returned fragment in
 * order to dismiss it.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A spinner with a message while a long job runs; the user cannot dismiss it, the caller does.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String TAG = "ProgressDialogFragment";
    /**
     * Key under which showMessage stores the text and onCreateDialog reads it back.
     */
    private static final String ARG_MESSAGE = "message";

    /**
     * Named apart from DialogFragment's own show(FragmentManager, String), which a static method
     * cannot hide.
     */
    public static ProgressDialogFragment showMessage(FragmentManager fragmentManager, String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        // Back presses and touches outside the dialog then leave it open.
        fragment.setCancelable(false);
        // Every instance shares this tag, so the tag alone does not tell two shown dialogs apart.
        fragment.show(fragmentManager, TAG);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 24dp in pixels, used for the outer padding and for the gap between spinner and text.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(requireContext());
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(requireContext()));
        TextView message = new TextView(requireContext());
        message.setPadding(padding, 0, 0, 0);
        // requireArguments throws if the fragment was created without going through showMessage.
        message.setText(requireArguments().getString(ARG_MESSAGE));
        content.addView(message);
        return new AlertDialog.Builder(requireContext())
                .setView(content)
                .create();
    }
}
