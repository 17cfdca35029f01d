/*
 * Action that reports the closing to DialogUtils using the owner's host, then dismisses the dialog
 * only if it is still showing.
 */
package unnamed;

import android.app.Dialog;

/**
 * Closes the given dialog.
 *
 */
public final class DialogCloser extends Action2 {

    public final DialogOwner owner;
    public final Dialog dialog;

    public DialogCloser(final DialogOwner owner, final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void execute() {
        DialogUtils.onDialogClosing(owner.ownerHost);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
