/*
 * Finds a notification's inline-reply action and fires it with a typed response. getReply scans
 * the notification's WearableExtender actions for the first one that carries remote inputs. It
 * packs those inputs, the notification extras and the action's PendingIntent into a ReplyInfo.
 * reply then stores the response under the first input's result key, attaches the results to a new
 * Intent and sends the PendingIntent with it. Below Lollipop both paths give null or a failed
 * ActionFireResult.
 */
package com.fenvolia.common21;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.ReplyInfo;
import com.fenvolia.log.ActivityLogTabs;

import notificationactions.ActionHelper;

public class NotificationInfo extends com.fenvolia.common8.NotificationInfo {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ReplyInfo getReply(Context c, StatusBarNotification sbn) {
        // A null notification gives null, just as a notification without any reply action does.
        if (AndroidVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP) && sbn != null) {
            try {
                Notification.WearableExtender wearableExtender =
                        new Notification.WearableExtender(sbn.getNotification());
                // Only actions exposed through the WearableExtender are scanned. The first action
                // with at least one remote input wins, so any later reply actions are ignored.
                for (Notification.Action action : wearableExtender.getActions()) {
                    RemoteInput[] remoteInputs = ActionHelper.getRemoteInputs(action);
                    if (remoteInputs != null && remoteInputs.length > 0) {
                        return new ReplyInfo(remoteInputs, sbn.getNotification().extras, action.actionIntent);
                    }
                }
                return null;
            } catch (RuntimeException e) {
                ActivityLogTabs.log(c, "Error getting reply info: " + e.toString(), "Notifications");
                return null;
            } catch (Exception e) {
                Util.handleException(c, e);
                return null;
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ActionFireResult reply(Context c, StatusBarNotification sbn, String response) {
        // A null from getReply reaches the overload below and becomes the "noargs" result, so
        // callers need no null check.
        return reply(c, NotificationInfo.getReply(c, sbn), response);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ActionFireResult reply(Context context, ReplyInfo replyInfo, String response) {
        if (AndroidVersion.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            if (replyInfo == null)
                return new ActionFireResult(false, "noargs", "Didn't get remote input");

            // Only the first remote input receives the response. Any other inputs get whatever the
            // extras already hold under their keys when addResultsToIntent reads the bundle.
            replyInfo.extras.putCharSequence(replyInfo.remoteInputs[0].getResultKey(), response);
            Intent intent = new Intent();
            // The PendingIntent may start an activity, and doing that from a non-activity context
            // needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RemoteInput.addResultsToIntent(replyInfo.remoteInputs, intent, replyInfo.extras);
            try {
                replyInfo.actionIntent.send(context, 0, intent);
                return new ActionFireResult(true);
            } catch (PendingIntent.CanceledException e) {
                return new ActionFireResult(false, "cancelled", "Can't perform Intercepted action. It has been cancelled.");
            }
        } else {
            return new ActionFireResult(false, "minapi", "You need Lollipop or above to use replies");
        }
    }

    public NotificationInfo(Context c){
        super(c);
    }
}
