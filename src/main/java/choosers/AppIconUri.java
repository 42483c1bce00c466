package choosers;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fenvolia.common.AppContext;

public class AppIconUri {
    /**
     * An android.resource URI of the app's icon, which an ImageView can load.
     */
    public static Uri get(String packageName) throws PackageManager.NameNotFoundException {
        int icon = AppContext.getContext().getPackageManager().getApplicationInfo(packageName, 0).icon;
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + icon);
    }
}
