/*
 * Builds the android.resource URI of the drawable named iconName inside the packPackage app.
 */
package choosers;

import android.content.ContentResolver;
import android.net.Uri;

public class IconPackIconUri {
    public static Uri get(String packPackage, String iconName) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packPackage + "/drawable/" + iconName);
    }
}
