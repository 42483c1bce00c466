package com.fenvolia.common.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An alert with three buttons: the first choice is the positive button, the second the negative
 * and the third the neutral one.
 */
public class Dialog3Choices {
    public static void show(Context context, String title, String message, String choiceOne, String choiceTwo, String choiceThree, final Runnable onOne, final Runnable onTwo, final Runnable onThree, final Runnable onCancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(choiceOne, (dialog, which) -> onOne.run())
                .setNegativeButton(choiceTwo, (dialog, which) -> onTwo.run())
                .setNeutralButton(choiceThree, (dialog, which) -> onThree.run())
                .setOnCancelListener(dialog -> onCancel.run())
                .show();
    }
}
