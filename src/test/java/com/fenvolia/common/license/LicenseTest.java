/*
 * Follows the license check through its services. A failed verify posts the not-licensed
 * notification and starts a request to the license service. The reply is handled by starting the
 * service again, and the result goes out on the event bus. A licensed reply is stored per package
 * and broadcast, and the stored license is accepted until it is more than seven days old; after
 * that a new request is started.
 */
package com.fenvolia.common.license;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.billing.LicenseChecker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.TimeUnit;

import app.alarm.DeprecationUtil;
import events.BusEventSubscriber;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    /**
     * Takes the next started service intent and runs it through a fresh ServiceCheckLicense, so
     * each step of the request and reply chain is driven by hand.
     */
    private Intent runNextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ServiceCheckLicense.class, intent).create().startCommand(0, 1);
        return intent;
    }

    private TestObserver<LicenseResult> nextResult() {
        return BusEventSubscriber.toSingle(new BusEventSubscriber<LicenseResult>() {
            @Subscribe(threadMode = ThreadMode.BACKGROUND)
            @Override
            public void onReceiveEvent(LicenseResult licenseResult) {
                super.onReceiveEvent(licenseResult);
            }
        }).test();
    }

    @Test
    public void verifyLicenseIsRefusedByTheLicensingService() throws Exception {
        assertFalse(DeprecationUtil.verifyLicense(app));
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(LicenseChecker.NOT_LICENSED_NOTIFICATION_ID));
        TestObserver<LicenseResult> result = nextResult();

        // The first start is the request naming this package as the callback. Running it starts
        // the reply, which names the package as not licensed.
        Intent request = runNextStartedService();
        assertEquals(pkg, request.getStringExtra("callbackservice"));
        Intent reply = runNextStartedService();
        assertEquals(pkg, reply.getStringExtra("isnotlicensed"));

        // Exactly one result is posted, and nothing is stored as licensed.
        result.await(5, TimeUnit.SECONDS);
        result.assertValueCount(1);
        assertFalse(ServiceCheckLicense.isLicensedStored(app, pkg));
    }

    @Test
    public void licensedReplyIsStoredBroadcastAndCheckedAgainAfterAWeek() {
        Intent reply = new Intent().setClassName(pkg, ServiceCheckLicense.class.getName()).putExtra("islicensed", pkg);
        Robolectric.buildService(ServiceCheckLicense.class, reply).create().startCommand(0, 1);
        assertTrue(ServiceCheckLicense.isLicensedStored(app, pkg));
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("islicensed", broadcast.getAction());
        assertEquals(pkg, broadcast.getStringExtra("islicensed"));

        ShadowApplication shadow = shadowOf(app);
        // A fresh stored license answers true without starting any service.
        assertTrue(LicenseChecker.checkLicense(app, false, "key", null, null));
        assertNull(shadow.getNextStartedService());

        // Moving the stored time back by seven days and one millisecond makes the check fail and
        // start a new request.
        PreferenceStore.setLong(app, "licenseTime" + pkg, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7) - 1);
        assertFalse(LicenseChecker.checkLicense(app, false, "key", null, null));
        assertEquals(pkg, shadow.getNextStartedService().getStringExtra("callbackservice"));
    }
}
