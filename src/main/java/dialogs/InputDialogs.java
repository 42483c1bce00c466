/*
 * Builds and shows a text-input alert whose entered value goes to a callback on OK, with an
 * optional handler run when the dialog closes any other way. The static inputFlagSet links the OK
 * click to the dismiss listener: OK sets it before the dialog dismisses, and the listener runs
 * onCancel only while it is still false. The two short helpers fill in defaults for password mode
 * and icon.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fenvolia.common.AppContext;
import com.fenvolia.common.ScreenUtils;
import com.fenvolia.common.Util;

import callbacks.ActionCallback;

public class InputDialogs {

	/**
	 * One flag for the whole class, reset before each dialog is shown and after each dismissal.
	 */
	private static boolean inputFlagSet;
	public static AlertDialog showInputDialog(final Context context, String title, String message, String initialData, final ActionCallback<String> callback, final Runnable onCancel, boolean password, Drawable drawable) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(title);

		alert.setMessage(message);

		// Set an EditText view to get user input
		final LinearLayout layout = new LinearLayout(context);	
		LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		final EditText input = new EditText(context);
		// Caps the field's height at 500 dp converted to pixels.
		input.setMaxHeight(ScreenUtils.dpToPx(AppContext.getContext(), 500));
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		input.setLayoutParams(layoutParams);
		// 16 dp of padding on each side keeps the field off the dialog edges.
		layout.setPadding(ScreenUtils.dpToPx(context,16),0,ScreenUtils.dpToPx(context,16),0);
		if (password){
			// Masks the typed characters.
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		if (drawable!=null){
			alert.setIcon(drawable);
		}
		layout.addView(input);
		
		alert.setView(layout);
		// Reset before the listeners are attached, so a value left from an earlier dialog cannot
		// suppress this one's cancel handler.
		inputFlagSet = false;
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				// Set before the callback runs, so the dismiss that follows the click does not
				// also run onCancel.
				inputFlagSet = true;
				callback.run(value);
			}
		});
		
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismissing here reaches the dismiss listener, where the unset flag makes Cancel
				// run onCancel.
				Util.dismissSafely(dialog);
			}
		});

		if (initialData!=null){
		input.setText(initialData);
		// Selecting all on focus lets the user replace the initial text by typing.
		input.setSelectAllOnFocus(true);
		}


		final AlertDialog dialog = alert.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Example: OK sets the flag, so onCancel is skipped; Cancel, back or touching
				// outside leave it false, so onCancel runs; the flag is then cleared for the next
				// dialog.
				if (!inputFlagSet && onCancel!=null) onCancel.run();
				inputFlagSet = false;
			}
		});
	
		input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Asks for the soft keyboard to be shown while the field has focus.
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		dialog.show();
		return dialog;
	}
	public static AlertDialog showInputDialogSimple(Context context, String title, String message, String initialData, ActionCallback<String> callback, Runnable onCancel) {
		return showInputDialogWithFlag(context, title, message, initialData,callback, onCancel, false);
	}
	public static AlertDialog showInputDialogWithFlag(Context context, String title, String message, String initialData, ActionCallback<String> callback, Runnable onCancel, boolean password) {
		return showInputDialog(context, title, message, initialData, callback, onCancel, password,null);
	}
}
