/*
 * Defines the shared base for plugin actions that start or stop a long-running background service,
 * with the request carried by the intent object itself. Notification, LED and wakelock settings
 * are stored as Tasker values under the keys registered in addKeysToList, and read back through
 * typed getters. startService and stopService point this intent at getLongRunningServiceClass, set
 * the starting flag, and send it with context.startService. The running service registers itself
 * through setBackgroundServiceBase, which updateForegroundNotification and requestStop then use.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.fenvolia.common.PrefKeyStrings;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;

import callbacks.ActionCallback;

@SuppressWarnings("unused")
public abstract class IntentBackgroundServiceBase extends IntentTaskerActionPlugin {
    public abstract ActionCallback<ActionCallback<ActionFireResult>> getDestroyAction();
    protected abstract int getDefaultNotificationIcon();
    /**
     * Subclasses that need a different status-bar icon override this; otherwise it reuses the
     * notification icon.
     */
    protected int getDefaultStatusBarNotificationIcon() {
        return getDefaultNotificationIcon();
    }
    protected abstract String getDefaultNotificationTitle();
    protected abstract String getDefaultNotificationText();
    public abstract String getServiceName();
    protected abstract String getNotifierAction();
    protected abstract void insertLogBackgroundService(String actionExtra);
    public abstract void fireWhenAlreadyRunning(ActionCallback<ActionFireResult> runWhenDone);

    protected void doAlwaysOnIntentReceived(){

    }
    /**
     * On an unlicensed alpha build the callback gets a failed result with code "asub" and
     * fireWhenAlreadyRunning is never reached. The early return keeps the callback from being run
     * twice.
     */
    public void fireWhenAlreadyRunningBase(ActionCallback<ActionFireResult> runWhenDone) {
        if (isAlpha() && !isLicensedAlpha()) {
            notifyAlphaNotSubscribed();
            runWhenDone.run(new ActionFireResult(false, "asub", "Alpha - not subscribed"));
            return;
        }
        fireWhenAlreadyRunning(runWhenDone);
    }

    public IntentBackgroundServiceBase(Context c) {
        super(c);
    }

    public IntentBackgroundServiceBase(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected void addKeysToList() {
        // The parent's keys are registered first, then each setting with its type so it is stored
        // and restored with the right kind of value.
        super.addKeysToList();
        addBooleanKey(PrefKeyStrings.starting);
        addBooleanKey(PrefKeyStrings.persistentNotification);
        addStringKey(PrefKeyStrings.notificationTitle);
        addStringKey(PrefKeyStrings.notificationText);
        addStringKey(PrefKeyStrings.notificationIcon);
        addStringKey(PrefKeyStrings.ledColor);
        addStringKey(PrefKeyStrings.ledOn);
        addStringKey(PrefKeyStrings.ledOff);
        addBooleanKey(PrefKeyStrings.useWakelock);
    }

    public Boolean getPersistentNotification() {
        // API 26 is Android 8.0, where a started service is expected to run in the foreground with
        // a notification. From that level on this returns true whatever is stored; below it the
        // stored value applies, defaulting to false.
        if (AndroidVersion.isAtLeast(26))
            return true;
        else
            return getTaskerValue(PrefKeyStrings.persistentNotification, false);
    }

    public String getNotificationTitle() {
        return getTaskerValue(PrefKeyStrings.notificationTitle);
    }

    public String getNotificationText() {
        return getTaskerValue(PrefKeyStrings.notificationText);
    }

    public String getNotificationIcon() {
        return getTaskerValue(PrefKeyStrings.notificationIcon);
    }

    public String getLedColor() {
        return getTaskerValue(PrefKeyStrings.ledColor);
    }

    public int getLedColorInt() {
        // The stored colour string is parsed, with Color.WHITE given to Util.parseColor as the
        // fallback.
        return Util.parseColor(getLedColor(), Color.WHITE);
    }

    public String getLedOn() {
        return getTaskerValue(PrefKeyStrings.ledOn);
    }

    public int getLedOnInt() {
        return Util.parseInt(getLedOn());
    }

    public String getLedOff() {
        return getTaskerValue(PrefKeyStrings.ledOff);
    }

    public int getLedOffInt() {
        return Util.parseInt(getLedOff());
    }

    public Boolean getUseWakelock() {
        return getTaskerValue(PrefKeyStrings.useWakelock, false);
    }

    public boolean isStarting() {
        // False when unset, which makes an unconfigured intent read as a stop request; the blurb
        // then reports "Stopping".
        return getTaskerValue(PrefKeyStrings.starting, false);
    }

    public void setStarting(Boolean value) {
        setTaskerValue(PrefKeyStrings.starting, value);
    }

    /**
     * Null until the service calls setBackgroundServiceBase. requestStop checks for null, but
     * updateForegroundNotification needs it set first.
     */
    private BackgroundServiceBase backgroundService;

    public void setBackgroundServiceBase(BackgroundServiceBase backgroundService) {
        this.backgroundService = backgroundService;
    }

    public void setPersistentNotification(Boolean persistentNotification) {
        setTaskerValue(PrefKeyStrings.persistentNotification, persistentNotification);
    }

    public void setNotificationTitle(String notificationTitle) {
        setTaskerValue(PrefKeyStrings.notificationTitle, notificationTitle);
    }

    public void setNotificationText(String notificationText) {
        setTaskerValue(PrefKeyStrings.notificationText, notificationText);
    }

    public void setNotificationIcon(String notificationIcon) {
        setTaskerValue(PrefKeyStrings.notificationIcon, notificationIcon);
    }

    public void setLedColor(String ledColor) {
        setTaskerValue(PrefKeyStrings.ledColor, ledColor);
    }

    public void setLedOn(String ledOn) {
        setTaskerValue(PrefKeyStrings.ledOn, ledOn);
    }

    public void setLedOff(String ledOff) {
        setTaskerValue(PrefKeyStrings.ledOff, ledOff);
    }

    public void setUseWakelock(Boolean useWakelock) {
        setTaskerValue(PrefKeyStrings.useWakelock, useWakelock);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder builder) {
        builder.append("\n");
        // The blurb opens with "Starting" or "Stopping" plus the service name, then the settings.
        // Persistent Notification is never null, so it always appears.
        builder.append(isStarting() ? "Starting" : "Stopping");
        builder.append(" ");
        builder.append(getServiceName());
        appendIfNotNull(builder, "Persistent Notification", getPersistentNotification());
        appendIfNotNull(builder, "Notification Title", getNotificationTitle());
        appendIfNotNull(builder, "Notification Text", getNotificationText());
        appendIfNotNull(builder, "LED Color ", getLedColor());
        appendIfNotNull(builder, "Led On", getLedOn());
        appendIfNotNull(builder, "Led Off", getLedOff());
        appendIfNotNull(builder, "Keep Awake", getUseWakelock());
        super.appendToStringBlurb(builder);
    }

    protected void updateForegroundNotification(String title, String text) {
        backgroundService.updateForegroundNotification(title, text);
    }

    protected void requestStop(){
        if (backgroundService != null)
            backgroundService.stopSelf();
    }

    public void stopService() {
        // The intent itself is sent as the command, so every stored setting travels with it.
        // setStarting and setAction must run before startService, or the service would see stale
        // values.
        setClass(context, getLongRunningServiceClass());
        setStarting(false);
        setAction("com.fenvolia.common.tasker.STOP");
        context.startService(this);
    }

    public void startService() {
        setClass(context, getLongRunningServiceClass());
        setStarting(true);
        // A start always forces the persistent notification on, replacing any stored false, before
        // the intent is sent.
        setPersistentNotification(true);
        context.startService(this);
    }
}
