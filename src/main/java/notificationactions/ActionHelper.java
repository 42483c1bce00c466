package notificationactions;

import android.app.Notification;
import android.app.RemoteInput;

// Reads a notification action's parts.
public final class ActionHelper {
    // The inputs the action asks for (an inline reply), or null when it asks for none.
    public static RemoteInput[] getRemoteInputs(Notification.Action action) {
        return action.getRemoteInputs();
    }
}
