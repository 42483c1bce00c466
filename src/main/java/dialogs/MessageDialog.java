/*
 * Wraps an alert with a message, up to two buttons and a don't-show-again checkbox tied to
 * messageKey in preferences. The constructors chain to one full constructor, which returns without
 * building anything when the user has turned the message off; builder, messageView and dialog then
 * stay null, so showAsync does nothing and isShowing returns false. Otherwise the dialog is built
 * but stays hidden until showAsync posts builder.show to the main thread and keeps the result.
 * Either button stores the checkbox state before running its handler.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvolia.common.AppContext;
import com.fenvolia.common.LayoutResources;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.PrefKeyStrings;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.IdResources;

public class MessageDialog {
	AlertDialog.Builder builder;
	TextView messageView;
	private AlertDialog dialog;
	private boolean htmlEnabled;

	public MessageDialog(Context context, String messageKey, String title, int message){
		this(context, messageKey,title, message, null);
	}

	public MessageDialog(Context context, String messageKey, String title, int message, Runnable negativeHandler){
		this(context, messageKey,title, message, negativeHandler, null);
	}

	public MessageDialog(Context context, String messageKey, String title, int message, Runnable negativeHandler, Runnable positiveHandler){
		// Resolves the string resource here; a null context passes a null message on.
		this (context, messageKey, title, context!=null?context.getString(message):null, negativeHandler, positiveHandler);
	}
	public MessageDialog(Context context, String messageKey, String title, String message, Runnable negativeHandler, Runnable positiveHandler) {
		this(context, messageKey, title, message, false, negativeHandler, positiveHandler);
	}
	public MessageDialog(Context context, String messageKey, String title, String message, boolean html, Runnable negativeHandler, Runnable positiveHandler){
		this(context, messageKey, title, message, html, negativeHandler, positiveHandler, null);
	}
	public MessageDialog(final Context context, final String messageKey, String title,String message, boolean html, final Runnable negativeHandler, final Runnable positiveHandler, final Runnable cancelHandler) {
		this(context, messageKey, title, message, html, negativeHandler, positiveHandler, cancelHandler, null, null);
	}
	public MessageDialog(final Context context, final String messageKey, String title,String message, boolean html, final Runnable negativeHandler, final Runnable positiveHandler, final Runnable cancelHandler, String yesText, String noText) {
		// When the message is suppressed, the negative handler runs at once on the calling thread
		// and nothing is built.
		if (!shouldShow(context, messageKey)) {
			if (negativeHandler!=null) negativeHandler.run();
			return;
		}
		this.htmlEnabled = html;

		View dialogLayout = LayoutInflater.from(context).inflate(
				LayoutResources.dialogMessage, null, false);
		messageView = (TextView) dialogLayout.findViewById(IdResources.textMessage);
		builder = new AlertDialog.Builder(context);
		builder.setView(dialogLayout);
		builder.setTitle(title);
		// Empty labels fall back to OK and Close.
		yesText = Util.isEmpty(yesText)?"OK":yesText;
		noText = Util.isEmpty(noText)?"Close":noText;
		// Keeps at least one button: with both handlers null only OK appears and just closes; a
		// negative handler alone gives only Close; a positive handler always adds OK.
		if (positiveHandler!=null || negativeHandler==null){
			builder.setPositiveButton(yesText, (dialog, which) -> onPositiveClick(dialogLayout, messageKey, positiveHandler, dialog, which));
		}
		if (negativeHandler!=null){
			builder.setNegativeButton(noText, (dialog, which) -> onNegativeClick(dialogLayout, messageKey, negativeHandler, dialog, which));
		}
		// The cancel path never reads the checkbox, so back or an outside touch does not store the
		// opt-out.
		builder.setOnCancelListener(dialog -> onCancelled(cancelHandler, dialog));
		setMessageText(message);

	}

	public MessageDialog(final Context context, final String messageKey, String title,String message) {
		// Builds with the default message resource, then replaces the text with the given string
		// as plain text, since html stays false.
		this(context,messageKey,title, PrefKeyStrings.defaultMessage );
		setMessageText(message);
	}

	private void onPositiveClick(View dialogLayout, String messageKey, Runnable yesHandler, DialogInterface dialog, int which) {
		handleCheckedAndRun(dialogLayout, messageKey, yesHandler);
	}

	private void onNegativeClick(View dialogLayout, String messageKey, Runnable noHandler, DialogInterface dialog, int which) {
		handleCheckedAndRun(dialogLayout, messageKey, noHandler);
	}

	private static void onCancelled(Runnable cancelHandler, DialogInterface dialog) {
		if (cancelHandler != null) {
            cancelHandler.run();
        }
	}

	private void handleCheckedAndRun(View dialogLayout, String messageKey, Runnable handler) {
		CheckBox dontShowAgain = (CheckBox) dialogLayout.findViewById(IdResources.checkDontShowAgain);
		// A checked box writes false under messageKey, the value shouldShow reads later.
		if (dontShowAgain.isChecked()) {
            PreferenceStore.setBoolean(AppContext.getContext(), messageKey, false);
		}
		if (handler!=null) handler.run();
	}

	public boolean isShowing() {
		if (dialog!=null) return dialog.isShowing();
		return false;
	}
	public void setMessageText(String message) {
		// messageView is null when the message was suppressed, so the call is ignored.
		if (messageView!=null) {
			if (htmlEnabled) messageView.setText(Html.fromHtml(message));
			else messageView.setText(message);
		}
	}
	public void showAsync(){
		if (builder!=null) {
            new MainThreadRunner().runOnMainThread(this::showBuilder);
		}
	}

	private void showBuilder() {
		// Keeps the shown dialog for isShowing and getDialog; both report nothing before this has
		// run.
		dialog = builder.show();
	}

	public static boolean shouldShow(Context context, String messageKey) {
        // A missing key defaults to true, so a message shows until the user opts out.
        return PreferenceStore.getBoolean(context, messageKey, true);
	}

    public AlertDialog getDialog() {
        return dialog;
    }
}
