package com.fenvolia.common.billing;

import android.app.NotificationManager;
import android.content.Context;

import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.license.LicenseResult;
import com.fenvolia.common.license.ServiceCheckLicense;
import com.fenvolia.common.tasker.UtilKt;

import callbacks.ActionCallback;

/**
 * Answers from the stored licence (ServiceCheckLicense's reply, good for 7 days). When there is no
 * such licence it starts a new check, whose reply is stored, and can notify the user (notification
 * 12321, cancelled by ServiceCheckLicense once licensed). The calls here pass no package and no
 * onResult.
 */
public class LicenseChecker {
    public static final int NOT_LICENSED_NOTIFICATION_ID = 12321;

    public static boolean checkLicense(Context context, boolean notifyIfNotLicensed, String publicKey, String packageToCheck, ActionCallback<LicenseResult> onResult) {
        String pkg = context.getPackageName();
        boolean licensed = ServiceCheckLicense.isLicensedStored(context, pkg)
                && !PreferenceStore.hasDaysPassed(context, "licenseTime" + pkg, 7, false);
        if (licensed)
            return true;
        if (notifyIfNotLicensed) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOT_LICENSED_NOTIFICATION_ID,
                    UtilKt.taskerNotification(context, "License not verified", "Checking the license of this app").build());
        }
        ServiceCheckLicense.checkLicense(context, pkg, publicKey);
        return false;
    }
}
