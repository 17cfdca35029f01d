/*
 * Shows an exit dialog with checkable options and minimize, exit and cancel buttons. Checked
 * options collect in selectedItems using the full list's numbering, even when the policy hides the
 * clear-cache item. Minimize and exit both run finishExit, which clears cache or history through
 * the hosting WebBrowserActivity and, if the remember option is checked, stores the choices in the
 * EXIT_PREF preferences. The button then asks the activity to close the tab or exit the app. The
 * fragment is retained across configuration changes.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class ExitDialogFragment extends DialogFragment{

    /**
     * Used here only as the log tag.
     */
    public static final String TAG = "lc";
    /**
     * Null until onCreateDialog runs, so finishExit depends on the dialog having been built.
     */
    public List<Integer> selectedItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Retains the state of the dialog fragment even after a screen rotation.
         * */
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {

        // Reset on each build; the items start unchecked (null checked array), so the list matches
        // what is shown.
        selectedItems = new ArrayList<Integer>();

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        int exitOptionsId = ArrayIds.exit_options;

        final boolean isClearCacheAllowed = ControlApplication.getInstance().getPersonaPolicyService().getPageSettings().isClearCache();

        // finishExit reads positions 0, 1 and 2 as clear cache, clear history and remember choice;
        // the listener shifts the shorter array onto those positions.
        if(!isClearCacheAllowed) {
            exitOptionsId = ArrayIds.exit_options_withoutClearCache;
        }

        builder.setTitle(StringResourceIds.exit_title).setMultiChoiceItems(exitOptionsId, null,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        // Example: without clear cache the list starts at history, so tapping
                        // shown position 0 records 1 and shown position 1 records 2.
                        which = isClearCacheAllowed ? which : which + 1;
                        // The removal below passes a boxed Integer, because remove(int) would drop
                        // the element at that index instead of that value.
                        if (isChecked) {
                            // If the user checked the item, add it to the selected items
                            selectedItems.add(which);
                        } else if (selectedItems.contains(which)) {
                            // Else, if the item is already in the array, remove it
                            selectedItems.remove(Integer.valueOf(which));
                        }
                    }
                });

        builder.setNeutralButton(StringResourceIds.minimize, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // false records minimize as the remembered action (SHOULD_EXIT false); the dialog
                // is dismissed before the tab is closed.
                finishExit(false);

                // The fragment may be detached by the time the click arrives, and then the
                // activity step is skipped.
                if (getActivity() != null) {
                    ((WebBrowserActivity) getActivity()).exitOrCloseTab();
                }
            }
        });

        builder.setPositiveButton(StringResourceIds.exit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // true records exit as the remembered action.
                finishExit(true);

                if (getActivity() != null) {
                    ((WebBrowserActivity) getActivity()).exitApp();
                }
            }
        });

        builder.setNegativeButton(StringResourceIds.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissIfShowing();
            }
        });

        return builder.create();
    }

    public final void finishExit(boolean shouldFinishActivity) {

        // Remember checked: store PERSIST_EXIT, which button was pressed, and a flag for each
        // clearing chosen.
        if (selectedItems.contains(2)) {
            SharedPreferences sharedPreferences = ControlApplication.getInstance()
                    .getSharedPreferences("EXIT_PREF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("PERSIST_EXIT", true);
            editor.putBoolean("SHOULD_EXIT", shouldFinishActivity);

            // Flags are written only as true, so an unchecked option leaves any value already
            // stored under that key.
            if (selectedItems.contains(0)) {
                if (getActivity() != null) {
                    ((WebBrowserActivity) getActivity()).clearCache();
                }
                editor.putBoolean("SHOULD_CLEAR_CACHE", true);
            }

            if (selectedItems.contains(1)) {
                if (getActivity() != null) {
                    ((WebBrowserActivity) getActivity()).clearHistory();
                }
                editor.putBoolean("SHOULD_CLEAR_HISTORY", true);
            }

            // commit writes synchronously on the calling thread.
            editor.commit();

        } else {
            // Without remember, cache and history are still cleared now but nothing is stored.
            if (selectedItems.contains(0)) {
                if (getActivity() != null) {
                    ((WebBrowserActivity) getActivity()).clearCache();
                }
            }

            if (selectedItems.contains(1)) {
                if (getActivity() != null) {
                    ((WebBrowserActivity) getActivity()).clearHistory();
                }
            }
        }
        dismissIfShowing();
    }

    public final void dismissIfShowing() {

        // Acts only on a showing dialog; any exception from dismiss is logged, not rethrown.
        if (getDialog() != null && getDialog().isShowing()) {

            try {
                dismiss();
            } catch (Exception exception) {
                Logger.warnWithCauseAndDetails(TAG, exception, "Exception while dismissing exit dialog");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained fragment's dialog from being dismissed
        // when its view is torn down on rotation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }
}
