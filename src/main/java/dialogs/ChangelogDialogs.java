/*
 * Shows a post-update notice that offers the changelog page, opened in a web dialog at the page's
 * latest-entry anchor; showChangelogIfNeeded hands the notice to Util.runIfUpdated as the action
 * to run.
 */
package dialogs;

import android.app.Activity;

import com.fenvolia.common.PrefKeyStrings;
import com.fenvolia.common.Util;

import java.text.MessageFormat;

public class ChangelogDialogs {
	public static void openChangelog(Activity activity, String title){
		WebPageDialogs.open(activity,
				title,
				Util.getPageUrl("changelog")+"#latest",
				false);
	}
	private static void showUpdateDialog(final Activity activity) {
		// Two buttons and no cancel callback: the OK action is empty and the changelog button
		// opens the changelog; MessageFormat fills argument 0 of the update message with the
		// version name.
		ConfirmDialogs.showConfirmDialogNoCancel(activity,
				activity.getString(PrefKeyStrings.updateTitle),
						MessageFormat.format(activity.getString(PrefKeyStrings.updateMessage), Util.getVersionName()),
				activity.getString(PrefKeyStrings.ok),
				activity.getString(PrefKeyStrings.changelog),
				new Runnable(){
					@Override
					public void run(){

					}
				},
				new Runnable(){
					@Override
					public void run(){
						openChangelog(activity, activity.getString(PrefKeyStrings.changelog));
					}
				});
	}
	public static void showChangelogIfNeeded(final Activity activity) {
		Util.runIfUpdated(activity, new Runnable() {

			@Override
			public void run() {
				showUpdateDialog(activity);
			}
		});
	}
}
