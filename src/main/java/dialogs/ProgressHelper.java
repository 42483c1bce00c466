/*
 * Shows and dismisses an indeterminate progress dialog, posting both steps through one
 * MainThreadRunner so callers on any thread can use it. The factory methods set cancelability
 * first, because showProgress reads the field when the dialog is created. They return the helper
 * at once, before the dialog exists. dismiss later closes whatever progressDialog holds and then
 * runs an optional follow-up.
 */
package dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.PrefKeyStrings;
import com.fenvolia.common.Util;

public class ProgressHelper {

	private ProgressDialog progressDialog;
	private boolean cancelable;
    private MainThreadRunner executor = new MainThreadRunner();
	
	private void dismissProgress(Runnable runnable) {
		Util.dismissSafely(progressDialog);
		// The follow-up runs after the dismiss, on the main thread.
		if (runnable!=null) runnable.run();
	}
	
	private void showProgress(Context context,String title, String message) {
		try{
			// true makes the progress indeterminate; if the window is gone, the error is only
			// logged and progressDialog keeps its previous value.
			progressDialog = ProgressDialog.show(context, title, message, true, cancelable);
		}catch(WindowManager.BadTokenException e){
			Log.v("Dialog", e.toString());
		}
	}
	
	public static ProgressHelper createProgress(Context context, String title, String message, boolean cancelable) {
		ProgressHelper progressHelper = new ProgressHelper();
		progressHelper.setCancelable(cancelable);
		return progressHelper.showProgressOnUi(context, title, message);
	}
	
	public static ProgressHelper createProgressDefault(Context context, String title, String message) {
		return createProgress(context, title, message, false);
	}

	private ProgressHelper showProgressOnUi(final Context context,final String title, final String message) {
		executor.runOnMainThread(() -> showProgress(context, title, message));
		return this;
	}

	public static ProgressHelper createActivityProgress(Activity activity,String message) {
		return createProgress(activity, activity.getString(PrefKeyStrings.progressTitle),message,false);
	}
	
	public static ProgressHelper createActivityProgressCancelable(Activity activity,String message, boolean cancelable) {
		return createProgress(activity, activity.getString(PrefKeyStrings.progressTitle),message,cancelable);
	}
	
   public void dismiss() {
	   dismissAsync(null);
   }
   public void dismissAsync(final Runnable runnable) {
       executor.runOnMainThread(() -> dismissProgress(runnable));
   }
	
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
}
