/*
 * Lets a lite app confirm that a separate full-version package is licensed, with both sides
 * running this same service class. The requesting side checks that the package is installed and
 * the device is online, then starts the other package's copy of this service with its own package
 * name and the "blaslsi" value. That copy runs LicenseRequester and answers by starting the
 * caller's copy with an "islicensed" or "isnotlicensed" extra. The receiving side stores the flag
 * in PreferenceStore and posts a LicenseResult on the default EventBus, where
 * requestLicenseCheck's Single waits up to 20 seconds for it.
 */
package com.fenvolia.common.license;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common8.IntentSender;
import com.fenvolia.log.ActivityLogTabs;
import com.fenvolia.reactive.rx.util.DialogRx;

import events.BusEventSubscriber;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import com.fenvolia.common.license.LicenseRequester;

import org.greenrobot.eventbus.ThreadMode;

import android.support.v4.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceCheckLicense extends Service {
    /**
     * Sends two broadcasts: a local one with no extras for receivers in this process, and a
     * system-wide one that carries this package name under "islicensed".
     */
    public static void broadcastLicensed(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("islicensed"));
        Intent tIntentIsLicensed = new Intent("islicensed");
        tIntentIsLicensed.putExtra("islicensed", context.getPackageName());
        context.sendBroadcast(tIntentIsLicensed);
    }

    /**
     * A stored licensed flag is trusted only while its timestamp is less than 7 days old. For
     * example, if it was saved 3 days ago, Licensed is posted at once with no contact with the
     * other app; after 8 days, or when the flag is false, a full requestLicenseCheck runs. The
     * emitted result is reposted on the bus, and errors such as the 20-second timeout go to
     * DialogRx.handleError.
     */
    public static void checkLicense(Context context, String packageToCheck, String blaslsi) {
        boolean isLicensed = isLicensedStored(context, packageToCheck);
        boolean weekPassed = PreferenceStore.hasDaysPassed(context, licenseTimeKey(packageToCheck), 7, false);
        if (isLicensed && !weekPassed) {
            postResult(new LicenseResult(UnlockStatusResult.Licensed, null));
        } else {
            requestLicenseCheck(context, packageToCheck, blaslsi).subscribe(ServiceCheckLicense::postResult, DialogRx::handleError);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so that
     * case maps to false.
     */
    public static boolean isAppInstalled(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Has three outcomes. If the package is missing, the result is Unlicensed and false is stored.
     * If the device is offline, the result is CantCheck and nothing is stored. Otherwise the
     * result is the LicenseResult that arrives from the reply path through onStart and postResult,
     * or a CantCheck if startService throws SecurityException.
     */
    public static Single<LicenseResult> requestLicenseCheck(Context context, String packageToCheck, String blaslsi) {
        Single<LicenseResult> licenseResultSingle;
        if (isAppInstalled(context, packageToCheck)) {
            if (Util.isOnline(context)) {
                Intent intent = new Intent();
                intent.setClassName(packageToCheck, ServiceCheckLicense.class.getName());
                intent.putExtra("callbackservice", context.getPackageName());
                intent.putExtra("blaslsi", blaslsi);
                try {
                    licenseResultSingle = BusEventSubscriber.toSingle(new BusEventSubscriber<LicenseResult>() {
                        // BACKGROUND mode keeps delivery of the event off the main thread.
                        @Subscribe(threadMode = ThreadMode.BACKGROUND)
                        @Override
                        public void onReceiveEvent(LicenseResult licenseResult) {
                            super.onReceiveEvent(licenseResult);
                        }
                    }).timeout(20, TimeUnit.SECONDS);
                    // The Single is assembled before the remote service is started; the reply
                    // comes back later as a new start of this class in the calling package.
                    context.startService(intent);
                    ActivityLogTabs.logSystem(context, "Started License Checking service");
                } catch (SecurityException e) {
                    final String errorMessage = "Cant' verify license: " + e.toString();
                    ActivityLogTabs.log(context, errorMessage, "License");
                    Log.v("License", errorMessage);
                    licenseResultSingle = Single.just(new LicenseResult(UnlockStatusResult.CantCheck, errorMessage));
                }
                return licenseResultSingle;
            } else {
                final String errorMessage = "Can't check license for " + packageToCheck + ": no internet connection.";
                ActivityLogTabs.logSystem(context, errorMessage);
                return Single.just(new LicenseResult(UnlockStatusResult.CantCheck, errorMessage));
            }
        } else {
            String errorMessage = packageToCheck + " not present to check license";
            ActivityLogTabs.logSystem(context, errorMessage);
            saveLicenseState(context, packageToCheck, false);
            return Single.just(new LicenseResult(UnlockStatusResult.Unlicensed, errorMessage));
        }
    }

    /**
     * The service is used only through startService, so binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Replies by starting the caller's copy of this class, naming this package as the licensed
     * one; the reply is handled in the caller's onStart.
     */
    private void sendLicensedToApp(String callbackService) {
        Intent intent = new Intent();
        intent.setClassName(callbackService, ServiceCheckLicense.class.getName());
        intent.putExtra("islicensed", getPackageName());
        IntentSender.startService(this, intent);
    }

    private void sendNotLicensedToApp(String callbackService) {
        Intent intent = new Intent();
        intent.setClassName(callbackService, ServiceCheckLicense.class.getName());
        intent.putExtra("isnotlicensed", getPackageName());
        IntentSender.startService(this, intent);
    }

    /**
     * Only a true state refreshes the timestamp, so a false save leaves the old time in place;
     * checkLicense needs the flag to be true anyway before it looks at the time.
     */
    private static void saveLicenseState(Context context, String licensedPackage, boolean isLicensed) {
        PreferenceStore.setBoolean(context, licensedKey(licensedPackage), isLicensed);
        if (isLicensed)
            PreferenceStore.saveCurrentTime(context, licenseTimeKey(licensedPackage));
    }

    /**
     * The three extras are checked one after another, not exclusively, and stopSelf runs after
     * each start. The first branch is the side that answers requests; the other two branches are
     * the side that receives answers.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent.hasExtra("callbackservice") && intent.hasExtra("blaslsi")) {
            Log.v("License", "Received request from lite app");
            final String blaslsi = intent.getStringExtra("blaslsi");
            LicenseRequester licenseRequester = new LicenseRequester(this, blaslsi);
            final String callbackService = intent.getStringExtra("callbackservice");
            final ServiceCheckLicense service = this;
            licenseRequester.check(() -> service.sendLicensedToApp(callbackService), () -> service.sendNotLicensedToApp(callbackService), 3);
        }
        // The first-time check reads the flag kept under this app's own package name, while the
        // save below is keyed on the replying package named in the extra. The broadcast, the post
        // and the cancelling of notification 12321 happen only when that own-package flag is still
        // false.
        if (intent.hasExtra("islicensed")) {
            ActivityLogTabs.logSystem(this, "Received response from full version app: licensed");
            if (!isLicensedStored(this, getPackageName())) {
                broadcastLicensed(this);
                ServiceCheckLicense.postResult(LicenseResult.LicenseResultFactory.create());
                Util.cancelNotification(this, 12321);
            }
            saveLicenseState(this, intent.getStringExtra("islicensed"), true);
        }
        // Unlike the licensed branch, this branch always stores false and posts Unlicensed, even
        // when that state is already stored.
        if (intent.hasExtra("isnotlicensed")) {
            ActivityLogTabs.logSystem(this, "Received response from full version app: not licensed");
            String errorMessage = "Received response from full version app: not licensed";
            saveLicenseState(this, intent.getStringExtra("isnotlicensed"), false);
            ServiceCheckLicense.postResult(new LicenseResult(UnlockStatusResult.Unlicensed, errorMessage));
        }
        stopSelf();
    }

    /**
     * Posts to the default EventBus, so requestLicenseCheck's subscriber and any other
     * LicenseResult subscribers all receive it.
     */
    private static void postResult(LicenseResult result) {
        EventBus.getDefault().post(result);
    }

    /**
     * Each package gets its own key, formed from the "islicensed" prefix followed by the package
     * name; licenseTimeKey below follows the same pattern with a "licenseTime" prefix.
     */
    private static String licensedKey(String licensedPackage) {
        return "islicensed" + licensedPackage;
    }

    private static String licenseTimeKey(String licensedPackage) {
        return "licenseTime" + licensedPackage;
    }

    /**
     * Reads only the stored flag and ignores how old it is; the 7-day limit is applied only in
     * checkLicense.
     */
    public static boolean isLicensedWithDefault(Context context, String licensedPackage, boolean defaultValue) {
        return PreferenceStore.getBoolean(context, licensedKey(licensedPackage), defaultValue);
    }

    /**
     * A package that was never checked reads as unlicensed.
     */
    public static boolean isLicensedStored(Context context, String licensedPackage) {
        return isLicensedWithDefault(context, licensedPackage, false);
    }
}
