package com.fenvolia.common8;

import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sets the session's callback for the media buttons. It runs off the main thread, so the callback
 * is handed the main looper.
 */
final class MediaSessionTask implements Function0<Unit> {
    private final MediaSession session;
    private final ArgsNotificationInfoMedia args;

    MediaSessionTask(MediaSession session, ArgsNotificationInfoMedia args) {
        this.session = session;
        this.args = args;
    }

    @Override
    public Unit invoke() {
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                log("play");
            }

            @Override
            public void onPause() {
                log("pause");
            }

            @Override
            public void onSkipToNext() {
                log("next");
            }

            @Override
            public void onSkipToPrevious() {
                log("previous");
            }

            @Override
            public void onCustomAction(String action, android.os.Bundle extras) {
                log(action);
            }

            // Stop ends the session, the same as dismissing the notification.
            @Override
            public void onStop() {
                session.setActive(false);
            }
        }, new Handler(Looper.getMainLooper()));
        return Unit.INSTANCE;
    }

    private void log(String button) {
        Log.v("Media", button + ": " + args.getTrackName());
    }
}
