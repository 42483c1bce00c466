/*
 * Shows a one-button alert from any thread: showAlertAsync builds it directly when already on the
 * main thread and otherwise posts the same work there. The Ok and cancel handlers are optional,
 * and the two short helpers pass null for the ones they lack.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.Util;

public class SimpleAlerts {

    public static void showAlertAsync(Context context,String title, String message, final Runnable onOk, final Runnable onCancel) {
        if (Util.isMainThread()) {
            showAlertOnUi(context, title, message, onOk, onCancel);
        } else {
            new MainThreadRunner().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showAlertOnUi(context, title, message, onOk, onCancel);
                }
            });
        }

    }

    private static void showAlertOnUi(Context context, String title, String message, final Runnable onOk, final Runnable onCancel) {
        // A null context shows nothing and runs no handler.
        if (context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onOk != null) onOk.run();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancel != null) onCancel.run();
            }
        });
        try {
            // Any failure to show is printed and swallowed, so the caller never sees it.
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSimpleAlert(Context context, String title, String message) {
        showAlertWithCallback(context,title, message, null);
    }

    public static void showAlertWithCallback(Context context, String title, String message, Runnable onOk) {
        showAlertAsync(context, title, message, onOk, null);
    }
}
