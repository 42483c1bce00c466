/*
 * Checks that DeprecationUtil.reportError turns a throwable into exactly one notification titled
 * "AutoAlarm Error". The notification text must contain the exception's simple class name and
 * message, and its small icon must be the app's launcher icon.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import app.alarm.DeprecationUtil;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {
    @Test
    public void reportErrorPostsTheErrorAsANotification() {
        Context context = RuntimeEnvironment.getApplication();
        DeprecationUtil.reportError(context, new IllegalStateException("alarm lookup failed"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = Shadows.shadowOf(manager).getAllNotifications();
        // Counting all notifications relies on each Robolectric test starting with an empty
        // NotificationManager.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("AutoAlarm Error", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A contains check, so the text may hold more than the class name and message.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("IllegalStateException: alarm lookup failed"));
        // The icon comes from com.fenvolia.autoalarm.R, not from this package's R.
        assertEquals(com.fenvolia.autoalarm.R.drawable.ic_launcher, notification.getSmallIcon().getResId());
    }
}
