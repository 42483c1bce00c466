// Stand-in for the app store's licensing service (not available here): it always answers
// "not licensed". The licence check of the project therefore never passes.
package licensing;

import android.content.Context;

public class LicensingService {
    public static final int LICENSED = 0;
    public static final int NOT_LICENSED = 1;
    public static final int RETRY = 2;

    public interface Listener {
        void onResponse(int response);
    }

    public static void checkLicense(Context context, String packageName, String publicKey, Listener listener) {
        listener.onResponse(NOT_LICENSED);
    }
}
