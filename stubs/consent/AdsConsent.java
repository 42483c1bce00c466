// Stand-in for the app's ad-consent helper (backed by a consent SDK that no registry serves).
// It answers that ads may be requested, so AdController's code runs, and adds no extras.
package consent;

import com.google.android.gms.ads.AdRequest;

import io.reactivex.Single;

public final class AdsConsent {
    // Whether ads may be requested.
    public static Single<Boolean> canShowAds() {
        return Single.just(true);
    }

    // The real helper marks requests as non-personalised when consent asks for it; nothing to add here.
    public static void addConsentExtras(AdRequest.Builder builder) {
    }
}
