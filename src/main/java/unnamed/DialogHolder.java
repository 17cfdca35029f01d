/*
 * Wraps a ready-made Dialog in a DialogFragment so a FragmentManager can show it and so a cancel
 * callback can be forwarded. newInstance stores the dialog and an optional cancel listener.
 * onCreateDialog later returns that dialog, or an empty AlertDialog built once and reused when no
 * dialog is set. onCancel passes cancellation on to the stored listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A DialogFragment that hosts a given dialog.
 */
public class DialogHolder extends DialogFragment {
    public Dialog dialog, fallbackDialog;
    public DialogInterface.OnCancelListener cancelListener;
    
    /**
     * Throws on a null dialog; a null listener just leaves cancelListener unset, so onCancel then
     * does nothing.
     */
    public static DialogHolder newInstance(Dialog dialog, DialogInterface.OnCancelListener listener) {
        DialogHolder holder = new DialogHolder();
        
        dialog = Preconditions.checkNotNull(dialog, "Cannot display null dialog");

        // Listeners already set on the dialog are cleared before the fragment takes it over.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        holder.dialog = dialog;
        
        if (listener != null)
            holder.cancelListener = listener; 
        
        return holder;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            // Include an empty dialog, if one is not found.
            setShowsDialog(false);
            if (fallbackDialog == null)
                fallbackDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getActivity())).create();
            
            return fallbackDialog;
        }
        
        return dialog;
    }
    
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (cancelListener != null)
            cancelListener.onCancel(dialogInterface);
    }
    
    // overrides for exposing the superclass features:
    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);
    }
}
