// Stand-in for the app store's in-app billing service (not available here): nothing is paid.
package billing;

import android.content.Context;

public class StoreBilling {
    public static boolean isPurchased(Context context, String sku) {
        return false;
    }
}
