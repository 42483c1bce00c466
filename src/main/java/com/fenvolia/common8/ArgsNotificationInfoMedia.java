package com.fenvolia.common8;

import android.support.annotation.Keep;

/**
 * What a media-style notification shows and announces: the track, its state and its times (ms).
 */
@Keep
public class ArgsNotificationInfoMedia {
    private final String trackName;
    private final String albumName;
    private final String artistName;
    private final String iconUrl;
    private final boolean playing;
    private final Long playbackDuration;
    private final int playbackState;
    private final Long playbackPosition;

    public ArgsNotificationInfoMedia(String trackName, String albumName, String artistName, String iconUrl, boolean playing, Long playbackDuration, int playbackState, Long playbackPosition) {
        this.trackName = trackName;
        this.albumName = albumName;
        this.artistName = artistName;
        this.iconUrl = iconUrl;
        this.playing = playing;
        this.playbackDuration = playbackDuration;
        this.playbackState = playbackState;
        this.playbackPosition = playbackPosition;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public Long getPlaybackDuration() {
        return playbackDuration;
    }

    // One of PlaybackState.STATE_*.
    public int getPlaybackState() {
        return playbackState;
    }

    public Long getPlaybackPosition() {
        return playbackPosition;
    }
}
