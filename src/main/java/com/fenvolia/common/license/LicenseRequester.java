package com.fenvolia.common.license;

import android.content.Context;

import licensing.LicensingService;

/**
 * Asks the store's licensing service whether this app was bought. A server error is asked again
 * up to the given number of retries; anything but a licensed answer counts as not licensed.
 */
public class LicenseRequester {
    private final Context context;
    private final String base64PublicKey;

    public LicenseRequester(Context context, String base64PublicKey) {
        this.context = context;
        this.base64PublicKey = base64PublicKey;
    }

    public void check(Runnable onLicensed, Runnable onNotLicensed, int retries) {
        LicensingService.checkLicense(context, context.getPackageName(), base64PublicKey, response -> {
            if (response == LicensingService.LICENSED)
                onLicensed.run();
            else if (response == LicensingService.RETRY && retries > 0)
                check(onLicensed, onNotLicensed, retries - 1);
            else
                onNotLicensed.run();
        });
    }
}
