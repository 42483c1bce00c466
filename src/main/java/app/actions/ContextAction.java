package app.actions;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.UtilGson;

/**
 * Something a notification runs when it is tapped or dismissed. It travels in the notification's
 * intent as its class name plus its fields as JSON, and ContextActionReceiver runs it.
 */
public abstract class ContextAction {
    static final String EXTRA_CLASS = "contextActionClass";
    static final String EXTRA_JSON = "contextActionJson";

    public abstract void execute(Context context);

    /**
     * A broadcast for ContextActionReceiver. The intent action tells several actions of one
     * notification apart.
     */
    public Intent toIntent(Context context, String intentAction) {
        return new Intent(context, ContextActionReceiver.class)
                .setAction(intentAction)
                .putExtra(EXTRA_CLASS, getClass().getName())
                .putExtra(EXTRA_JSON, UtilGson.getGson().toJson(this));
    }

    static ContextAction fromIntent(Intent intent) throws ClassNotFoundException {
        Class<?> actionClass = Class.forName(intent.getStringExtra(EXTRA_CLASS));
        return (ContextAction) UtilGson.getGson().fromJson(intent.getStringExtra(EXTRA_JSON), actionClass);
    }
}
