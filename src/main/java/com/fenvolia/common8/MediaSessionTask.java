package com.fenvolia.common8;

import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sets the session's callback for the media buttons; only stop has a known effect. It runs off
 * the main thread, so the callback is handed the main looper.
 */
final class MediaSessionTask implements Function0<Unit> {
    private final MediaSession session;

    MediaSessionTask(MediaSession session, ArgsNotificationInfoMedia args) {
        this.session = session;
    }

    @Override
    public Unit invoke() {
        session.setCallback(new MediaSession.Callback() {
            // The same as dismissing the notification.
            @Override
            public void onStop() {
                session.setActive(false);
            }
        }, new Handler(Looper.getMainLooper()));
        return Unit.INSTANCE;
    }
}
