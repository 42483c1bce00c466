/*
 * Shows two-button confirmation dialogs, either with callbacks or as a call that waits for the
 * user's answer. awaitConfirm hands a ConfirmRequest to CallbackFutureTask, whose run posts a
 * ConfirmRequestTask to the main thread; that task shows the dialog, and its buttons store true or
 * false as the task's result. The waiting caller gets that Boolean, or null when the wait times
 * out or fails. The static currentDialog is shared by all requests: the task sets it when showing,
 * and awaitConfirm dismisses it on timeout and clears it afterwards.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.Util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import callbacks.ActionCallback;

public class ConfirmDialogs {

    /**
     * Last dialog shown by a ConfirmRequestTask; reset to null when awaitConfirm returns.
     */
    static Dialog currentDialog;

    static class ConfirmRequest implements ActionCallback<CallbackFutureTask.FuncFutureTask.FuncCallbackTask> {

        class ConfirmRequestTask implements Runnable {

            @Override
            public void run() {
                // Runs on the main thread; the button method references complete the waiting task
                // with true or false.
                currentDialog = showConfirmDialogNoCancel(context, title, message, positiveText, negativeText, this::onPositiveClick, this::onNegativeClick);
            }

            final CallbackFutureTask.FuncFutureTask.FuncCallbackTask task;

            ConfirmRequestTask(CallbackFutureTask.FuncFutureTask.FuncCallbackTask task) {
                this.task = task;
            }

            private void onPositiveClick() {
                task.setResult(true);
            }

            private void onNegativeClick() {
                task.setResult(false);
            }
        }

        final Context context;
        final String title;
        final String message;
        final String positiveText;
        final String negativeText;

        ConfirmRequest(Context context, String title, String message, String positiveText, String negativeText) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
        }

        @Override
        public void run(CallbackFutureTask.FuncFutureTask.FuncCallbackTask task) {
            // The dialog is created on the main thread, while run may be called on the waiting
            // thread.
            new MainThreadRunner().runOnMainThread(new ConfirmRequestTask(task));
        }

    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, final String positiveText, final String negativeText, final Runnable onPositive, final Runnable onNegative, final Runnable onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPositive.run();
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The negative and cancel handlers are optional and skipped when null.
                if (onNegative != null) {
                    onNegative.run();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });
        try {
            // BadTokenException means the context's window can no longer host a dialog, for
            // example after its activity has finished; the caller then gets null instead of a
            // crash.
            return builder.show();
        } catch (WindowManager.BadTokenException e) {
            return null;
        }
    }

    public static Boolean awaitConfirm(Context context, String title, String message, String positiveText, String negativeText, int timeoutMilis) {
        try {
            return CallbackFutureTask.getWithExceptionsStatic(timeoutMilis, new ConfirmRequest(context, title, message, positiveText, negativeText));
        } catch (TimeoutException e) {
            // On timeout the still-open dialog is closed, and null tells the caller there was no
            // answer.
            Util.dismissSafely(currentDialog);
            return null;
        } catch (ExecutionException e) {
            Util.handleException(context, e);
            return null;
        } finally {
            // Runs on every exit path, so the next request starts without a stale dialog.
            currentDialog = null;
        }
    }

    public static AlertDialog showConfirmDialogNoCancel(Context context, String title, String message, final String positiveText, final String negativeText, final Runnable onPositive, final Runnable onNegative) {
        return showConfirmDialog(context, title, message, positiveText, negativeText, onPositive, onNegative, null);
    }

    public static Boolean confirmWithTimeout(final Context context, final String title, final String message, final String positiveText, final String negativeText) {
        // Waits at most 20000 ms, that is 20 seconds.
        return awaitConfirm(context, title, message, positiveText, negativeText, 20000);
    }

}
