/*
 * Hosts an existing Dialog inside a DialogFragment so the fragment manager shows it, and routes
 * cancellation to a listener the caller supplies. newInstance strips the dialog's own cancel and
 * dismiss listeners and stores it. onCreateDialog hands it back, and onCancel forwards to the
 * listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

public class DialogWrapperFragment extends DialogFragment {

    public Dialog dialog;

    public DialogInterface.OnCancelListener cancelListener;

    /**
     * Initialization factory for {@link DialogWrapperFragment}.
     *
     * @param dialog
     *            dialog
     * @return new instance of wrapper
     */
    public static DialogWrapperFragment newInstance(Dialog dialog,
            final DialogInterface.OnCancelListener cancelListener) {
        DialogWrapperFragment fragment = new DialogWrapperFragment();

        // Clear cancel and dismiss listeners for the dialog instance
        dialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // The listeners are cleared so that cancel events reach only the fragment's onCancel,
        // which forwards them to cancelListener. A null dialog throws in checkNotNull above.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        fragment.dialog = dialog;

        if (null != cancelListener) {
            fragment.cancelListener = cancelListener;
        }

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog effectiveDialog = dialog;

        // dialog is null when the fragment was created without newInstance. In that case a blank
        // AlertDialog is built once, cached in fallbackDialog, and the fragment is not shown as a
        // dialog.
        if (null == effectiveDialog) {
            // Alert dialog as fallback

            setShowsDialog(false);

            if (null == fallbackDialog) {
                fallbackDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getContext())).create();
            }

            effectiveDialog = fallbackDialog;
        }

        return effectiveDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != cancelListener) {
            cancelListener.onCancel(dialog);
        }
    }

    public Dialog fallbackDialog;

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

}
