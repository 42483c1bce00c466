/*
 * An item for an installed app, keyed by package name and shown with its icon URI.
 */
package choosers;

import android.content.pm.PackageManager;

public class AppListItem extends ListItem {
    public AppListItem(String packageName, String name) throws PackageManager.NameNotFoundException {
        super(packageName, name, AppIconUri.get(packageName).toString());
    }
}
