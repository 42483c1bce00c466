/*
 * Lazily builds one holder and, through it, one MediaSession on the app context. Both getters are
 * synchronized, so concurrent first calls still create a single instance of each.
 */
package com.fenvolia.common8;

import android.media.session.MediaSession;

import com.fenvolia.common.AppContext;

/**
 * The one media session that media-style notifications share, created on first use.
 */
public final class MediaSessionHolder {
    private static MediaSessionHolder instance;
    /**
     * Null until the first getSession call and never cleared afterwards.
     */
    private MediaSession session;

    public static synchronized MediaSessionHolder getInstance() {
        if (instance == null) {
            instance = new MediaSessionHolder();
        }
        return instance;
    }

    public synchronized MediaSession getSession() {
        if (session == null) {
            session = new MediaSession(AppContext.getContext(), "MediaNotification");
        }
        return session;
    }
}
