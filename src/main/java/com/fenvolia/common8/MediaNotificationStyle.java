/*
 * Turns a notification into a media-style notification backed by the shared MediaSession, and
 * broadcasts music-player intents about play state. buildStyle returns StyleResult(false) unless
 * the NotificationInfo asks for media style. Otherwise it builds metadata and playback state from
 * the args and runs a MediaSessionTask on the session, waiting for it. It then pushes the metadata
 * and state into the session, activates it, attaches its token to a MediaStyle and installs a
 * delete action that stops the session. sendPlayStateBroadcasts sends two broadcasts in a fixed
 * order.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import com.fenvolia.common.DrawableResources;
import com.fenvolia.common.web.ImageManager;

import rxextensions.RxExtensions;

import java.util.Arrays;
import java.util.Random;

public final class MediaNotificationStyle extends NotificationStyleBase<ArgsNotificationInfoMedia> {
    /**
     * Set to 21 in the constructor, because MediaSession and Notification.MediaStyle exist only
     * from Lollipop.
     */
    private final int minSdk;

    public final String getMetaChangedAction() {
        return "com.android.music.metachanged";
    }

    public final String getPlaybackCompleteAction() {
        return "com.android.music.playbackcomplete";
    }

    public final String getPlayStateChangedAction() {
        return "com.android.music.playstatechanged";
    }

    /**
     * Each broadcast gets a fresh random id. ListSize and position are always 1 and are not taken
     * from the args.
     */
    private final void sendMediaBroadcast(String action, ArgsNotificationInfoMedia args) {
        Intent intent = new Intent(action);
        intent.putExtra("id", (new Random()).nextInt());
        intent.putExtra("artist", args.getArtistName());
        intent.putExtra("album", args.getAlbumName());
        intent.putExtra("track", args.getTrackName());
        intent.putExtra("playing", args.isPlaying());
        intent.putExtra("ListSize", 1);
        intent.putExtra("duration", args.getPlaybackDuration());
        intent.putExtra("position", 1);
        this.getContext().sendBroadcast(intent);
    }

    @Override
    protected StyleResult buildStyle(Notification.Builder builder, ArgsNotificationInfoMedia args) {
        if (!this.getNotificationInfo().willUseMediaStyle()) {
            return new StyleResult(false);
        }
        int[] actionsToShowInMediaNotification = this.getNotificationInfo().getActionsToShowInMediaNotification();
        // One bitmap serves as both ART and ALBUM_ART, and the artist name fills both ARTIST and
        // ALBUM_ARTIST.
        Bitmap image = ImageManager.getImage(this.getContext(), args.getIconUrl());
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder()
                .putText("android.media.metadata.TITLE", args.getTrackName())
                .putText("android.media.metadata.ALBUM", args.getAlbumName())
                .putText("android.media.metadata.ALBUM_ARTIST", args.getArtistName())
                .putText("android.media.metadata.ARTIST", args.getArtistName())
                .putBitmap("android.media.metadata.ART", image)
                .putBitmap("android.media.metadata.ALBUM_ART", image);
        Number playbackDuration = args.getPlaybackDuration();
        // Duration is written only when the args have one, so metadata without it carries no
        // DURATION key.
        if (playbackDuration != null) {
            metadataBuilder.putLong("android.media.metadata.DURATION", playbackDuration.longValue());
        }
        int playbackState = args.getPlaybackState();
        Long playbackPosition = args.getPlaybackPosition();
        PlaybackState.Builder stateBuilder = new PlaybackState.Builder();
        // The same transport actions are declared whatever the current state is, so play and pause
        // both stay available.
        stateBuilder.setActions(PlaybackState.ACTION_STOP | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY
                | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_PLAY_PAUSE);
        // The position from the args (0 when it has none) at normal speed.
        stateBuilder.setState(playbackState, playbackPosition != null ? playbackPosition : 0L, 1.0F);
        stateBuilder.addCustomAction(new PlaybackState.CustomAction.Builder("blblal", "Blal", DrawableResources.mediaCustomAction)
                .build());
        MediaSession session = MediaSessionHolder.getInstance().getSession();
        // blockingGet holds the calling thread until the MediaSessionTask finishes. Its work on
        // the session is therefore done before the metadata, state, active flag and media-button
        // flags are applied below.
        RxExtensions.singleFromAction(new MediaSessionTask(session, args)).blockingGet();
        session.setMetadata(metadataBuilder.build());
        session.setPlaybackState(stateBuilder.build());
        session.setActive(true);
        session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // copyOf gives the style its own copy of the compact-view action indices, separate from
        // the array held by the NotificationInfo.
        builder.setStyle(new Notification.MediaStyle()
                .setShowActionsInCompactView(Arrays.copyOf(actionsToShowInMediaNotification,
                        actionsToShowInMediaNotification.length))
                .setMediaSession(session.getSessionToken()));
        // The delete action is installed only on this media path. A notification that declines
        // media style keeps whatever delete action it already had.
        this.getNotificationInfo().setActionDelete(new GenericActionStopMediaSession());
        return new StyleResult(true);
    }

    @Override
    public int getMinSdk() {
        return this.minSdk;
    }

    @Override
    public void sendPlayStateBroadcasts(ArgsNotificationInfoMedia args) {
        this.sendMediaBroadcast(this.getPlayStateChangedAction(), args);
        String action;
        if (args.isPlaying()) {
            action = this.getMetaChangedAction();
        } else {
            action = this.getPlaybackCompleteAction();
        }

        this.sendMediaBroadcast(action, args);
    }

    public MediaNotificationStyle(NotificationInfo notificationInfo) {
        super(notificationInfo);
        this.minSdk = 21;
    }
}
