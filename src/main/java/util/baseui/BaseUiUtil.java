package util.baseui;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseUiUtil {

    /**
     * Shows a dialog whose window holds the given layout, so its views can be looked up in
     * dialog.getWindow() as soon as this returns.
     */
    public static AlertDialog showAlertDialog(Activity activity, int layoutResId, boolean cancelable, boolean canceledOnTouchOutside) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        dialog.getWindow().setContentView(layoutResId);
        return dialog;
    }
}
