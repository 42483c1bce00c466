// Stand-in for the app store's in-app billing service (not available here): nothing is paid and a
// purchase never completes. Only a test's own call to setPurchased changes the answer.
package billing;

import android.content.Context;

import java.util.HashSet;

public class StoreBilling {
    private static final HashSet<String> purchased = new HashSet<>();

    public interface PurchaseListener {
        void onPurchaseFinished(boolean purchased);
    }

    public static boolean isPurchased(Context context, String sku) {
        return purchased.contains(sku);
    }

    public static void launchPurchase(Context context, String sku, PurchaseListener listener) {
        listener.onPurchaseFinished(isPurchased(context, sku));
    }

    /** For tests only. */
    public static void setPurchased(String sku, boolean isPurchased) {
        if (isPurchased)
            purchased.add(sku);
        else
            purchased.remove(sku);
    }
}
