package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Explains, after a first denial, why the app needs the permission (the model's title and
 * message): OK asks again, Close hands the denial to the model's callback and finishes.
 */
public class PermissionRationaleDialog extends DialogFragment {
    public static final String TAG = "PermissionRationaleDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final PermissionModel model;
        try {
            model = PermissionModel.fromBytes(getArguments().getByteArray("permissionData"));
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
            getActivity().finish();
            return super.onCreateDialog(savedInstanceState);
        }
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(model.rationaleTitle)
                .setMessage(model.rationaleMessage)
                .setPositiveButton(android.R.string.ok,
                        (dialog, id) -> PermissionHelper.requestPermissionsNow(getActivity(), model))
                .setNegativeButton(ResourceIds.close,
                        (dialog, id) -> PermissionHelper.notifyCallbackAndFinish(getActivity(), model,
                                PermissionHelper.getCallback(model.getRequestCode()), false))
                .create();
    }
}
