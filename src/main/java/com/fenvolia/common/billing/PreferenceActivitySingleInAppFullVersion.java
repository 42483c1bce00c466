package com.fenvolia.common.billing;

import com.fenvolia.common.license.ServiceCheckLicense;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

import billing.StoreBilling;
import callbacks.ActionCallback;

/**
 * An edit screen of an app that has a lite and a full version. The full version is a separate app
 * (getSeparateFullVersionPackageName, known through its licence reply) or an in-app purchase.
 */
public abstract class PreferenceActivitySingleInAppFullVersion<TIntent extends IntentTaskerPlugin> extends PreferenceActivitySingle<TIntent> {
    private static final String FULL_VERSION_SKU = "fullversion";

    protected abstract boolean shouldCloseAfterAds();

    protected abstract boolean shouldFinishWithTaskerIntentAfterAds();

    protected abstract boolean isLite();

    protected abstract boolean shouldPurchaseThroughAutoApps();

    protected abstract boolean offerTrial();

    protected abstract String getSeparateFullVersionPackageName();

    /** Lite unless the full version is licensed or bought. */
    public void isLiteWithCheck(ActionCallback<Boolean> actionCallback) {
        if (!isLite()) {
            actionCallback.run(false);
            return;
        }
        String fullVersionPackage = getSeparateFullVersionPackageName();
        if (fullVersionPackage != null)
            actionCallback.run(!ServiceCheckLicense.isLicensedStored(this, fullVersionPackage));
        else
            actionCallback.run(!StoreBilling.isPurchased(this, FULL_VERSION_SKU));
    }
}
