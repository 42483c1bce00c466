/*
 * Robolectric tests for the notification helpers. NotificationInfo builders are posted through the
 * shadow NotificationManager and read back by tag, and their content and delete PendingIntents are
 * fired to check the attached actions. Replies through RemoteInput, messaging-style messages, a
 * table layout rendered from RemoteViews, and media-style posting with its MediaSessionHolder
 * session are covered in turn. The main looper is idled after firing an intent, because the
 * resulting work runs there.
 */
package com.fenvolia.common8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvolia.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.actions.ContextAction;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * Set by RecordAction when the notification's content intent runs the action, and read back by
     * the test.
     */
    static String tapped;

    static class RecordAction extends ContextAction {
        String note;

        RecordAction(String note) {
            this.note = note;
        }

        @Override
        public void execute(Context context) {
            tapped = note;
        }
    }

    private NotificationManager manager() {
        return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void postsOnChannelAndTapRunsAction() throws Exception {
        // The id is the notification tag, and the channel name is also used as the channel id,
        // which the channel assertions below rely on.
        new NotificationInfo(ctx).setId("n1").setTitle("Title").setText("Long text")
                .setAction(new RecordAction("opened")).setChannelName("Deprecation").setImportance(4)
                .setVibrationPattern("0,100,1000,300").setDismissOnTouch(true).notifyAutomaticType(false);
        Notification n = shadowOf(manager()).getNotification("n1", 0);
        assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertFalse(n.extras.containsKey(Notification.EXTRA_MEDIA_SESSION));
        // The comma-separated pattern becomes a long array, so index 3 of "0,100,1000,300" is 300.
        assertEquals(300L, manager().getNotificationChannel("Deprecation").getVibrationPattern()[3]);
        assertEquals("Deprecation", NotificationInfo.getNotificationChannels().get(0).getId());
        // Sending the content intent runs RecordAction only after the main looper is idled.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("opened", tapped);
    }

    @Test
    public void replyGoesThroughRemoteInput() {
        PendingIntent replyIntent = PendingIntent.getBroadcast(ctx, 0, new Intent("reply"), PendingIntent.FLAG_MUTABLE);
        Notification.Action action = new Notification.Action.Builder(null, "Reply", replyIntent)
                .addRemoteInput(new RemoteInput.Builder("answer").build()).build();
        // The reply action is placed only in the WearableExtender, with RemoteInput key "answer",
        // so reply has to find it there.
        Notification n = new Notification.Builder(ctx, "c").extend(new Notification.WearableExtender().addAction(action)).build();
        StatusBarNotification sbn = new StatusBarNotification(ctx.getPackageName(), ctx.getPackageName(), 1, null, Process.myUid(), 0, 0, n, Process.myUserHandle(), 0);

        assertTrue(com.fenvolia.common21.NotificationInfo.reply(ctx, sbn, "hi there").isSuccess());
        List<Intent> sent = shadowOf(ctx).getBroadcastIntents();
        Intent reply = sent.get(sent.size() - 1);
        assertEquals("hi there", RemoteInput.getResultsFromIntent(reply).getCharSequence("answer").toString());

        // A null notification gives the "noargs" error code instead of an exception.
        assertEquals("noargs", com.fenvolia.common21.NotificationInfo.reply(ctx, (StatusBarNotification) null, "x").getErrorCode());
    }

    @Test
    public void messageFromPerson() throws Exception {
        // The HTML markup is removed from the displayed text, leaving "hi", and the timestamp and
        // sender name are carried over.
        Notification.MessagingStyle.Message m = new NotificationInfoMessage(false, new NotificationInfoPerson(true, "Ann"), "<b>hi</b>", 5L).getMessage();
        assertEquals("hi", m.getText().toString());
        assertEquals(5L, m.getTimestamp());
        assertEquals("Ann", m.getSenderPerson().getName().toString());
        try {
            new NotificationInfoMessage(false, new NotificationInfoPerson(false)).getMessage();
            // AssertionError isn't an Exception, so the catch below doesn't swallow it if
            // getMessage fails to throw.
            throw new AssertionError();
        } catch (Exception e) {
            assertTrue(e instanceof NotificationInfoException);
        }
    }

    /**
     * NATIVE graphics mode gives real text layout, so the line count and measured height of the
     * cell are real values.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tableLaysOutRowsAndCellsSizedForTheirLines() {
        NotificationInfoTable.TableData data = new NotificationInfoTable.TableData().withTitle("Scores");
        // Values are row-major with 2 columns: "Name","Pts" form row 0 and "Ann","3" form row 1.
        // The second array matches by index, so its entry at index 2 becomes a second line under
        // "Ann". The collapsed text is row 0 joined by a space.
        NotificationInfoTable.getForTable(data, 2, new String[]{"Name", "Pts", "Ann", "3"}, new String[]{"", "", "since 1990"}, true)
                .setId("table").notifyAutomaticType(false);
        Notification n = shadowOf(manager()).getNotification("table", 0);
        assertEquals("Scores", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Name Pts", n.extras.getString(Notification.EXTRA_TEXT));
        // Inflating bigContentView into a throwaway parent lets the test walk the expanded view
        // tree.
        View detail = n.bigContentView.apply(ctx, new FrameLayout(ctx));
        assertEquals("Scores", ((TextView) detail.findViewById(R.id.tableTitle)).getText().toString());
        ViewGroup rows = detail.findViewById(R.id.tableRows);
        assertEquals(2, rows.getChildCount());
        TextView ann = ((ViewGroup) rows.getChildAt(1)).getChildAt(0).findViewById(R.id.textCenter);
        assertEquals("Ann\nsince 1990", ann.getText().toString());
        ann.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(2, ann.getLayout().getLineCount());
        assertTrue(ann.getMeasuredHeight() >= 2 * ann.getLineHeight());
    }

    @Test
    public void mediaStyleIsAppliedWhenPostingAndDismissingEndsTheSession() throws Exception {
        // The position 400 given here is later read back from the session's playback state.
        ArgsNotificationInfoMedia args = new ArgsNotificationInfoMedia("Song", "Album", "Artist", null, true, 1000L, PlaybackState.STATE_PLAYING, 400L);
        new NotificationInfo(ctx).setId("media").setTitle("Song").setUseMediaStyle(true).setMediaArgs(args).notifyAutomaticType(false);
        Notification n = shadowOf(manager()).getNotification("media", 0);
        assertTrue(n.extras.containsKey(Notification.EXTRA_MEDIA_SESSION));
        MediaSession session = MediaSessionHolder.getInstance().getSession();
        assertTrue(session.isActive());
        assertEquals(400L, ((PlaybackState) ReflectionHelpers.getField(session, "mPlaybackState")).getPosition());
        List<Intent> sent = shadowOf(ctx).getBroadcastIntents();
        // Posting with media style also sends this metadata broadcast, as the last one sent.
        assertEquals("com.android.music.metachanged", sent.get(sent.size() - 1).getAction());

        // Firing the delete intent ends the session, which is checked after idling the main
        // looper.
        n.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.isActive());
    }
}
