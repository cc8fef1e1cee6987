// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.framework.CastSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The session's client of the receiver's media player, with the receiver's work done here: load
 * fetches the media's content URL over HTTP on a background thread (buffering meanwhile); only a
 * 200 answer plays (or pauses, without autoplay) from the request's current time, anything else
 * leaves the player idle. The position follows SystemClock.elapsedRealtime while playing, capped at
 * the media's stream duration. Each change is posted to the main looper and calls onStatusUpdated on
 * the callbacks registered then. Commands do nothing while the session is not connected. Call it on
 * the main thread.
 */
public class RemoteMediaClient {
    private static final int IDLE = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;
    private static final int BUFFERING = 4;

    private final CastSession session;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = IDLE;
    private boolean playWhenLoaded;
    /** The stream position (ms) at playingSince, or the position itself when not playing. */
    private long position;
    private long playingSince;
    /** Counts loads and stops, so a fetch that finishes after a newer one (or a stop) is dropped. */
    private int loadCount;

    public RemoteMediaClient(CastSession session) {
        this.session = session;
    }

    /**
     * Only onStatusUpdated is ever called, whereas the Cast SDK's Callback also has
     * onMetadataUpdated, onQueueStatusUpdated and other callbacks.
     */
    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    public void registerCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Returns nothing, so a failed fetch shows only as the player going idle with no media. The
     * Cast SDK's load returns a PendingResult that the caller can wait on for the outcome.
     */
    public void load(MediaLoadRequestData request) {
        if (!session.isConnected()) {
            return;
        }
        final int load = ++loadCount;
        mediaInfo = request.getMediaInfo();
        playWhenLoaded = !Boolean.FALSE.equals(request.getAutoplay());
        position = Math.max(0, request.getCurrentTime());
        playerState = BUFFERING;
        statusChanged();
        final String url = mediaInfo.getContentId();
        Thread fetch = new Thread(() -> {
            boolean ok = fetch(url);
            mainHandler.post(() -> {
                if (load != loadCount) {
                    return;
                }
                if (ok) {
                    playingSince = SystemClock.elapsedRealtime();
                    playerState = playWhenLoaded ? PLAYING : PAUSED;
                } else {
                    mediaInfo = null;
                    position = 0;
                    playerState = IDLE;
                }
                statusChanged();
            });
        }, "cast-receiver-load");
        fetch.setDaemon(true);
        fetch.start();
    }

    /** GETs the URL and reads the whole body; true only for a 200 answer read to its end. */
    private static boolean fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            try {
                if (connection.getResponseCode() != 200) {
                    return false;
                }
                try (InputStream body = connection.getInputStream()) {
                    byte[] buffer = new byte[64 * 1024];
                    while (body.read(buffer) != -1) {
                        // the receiver takes in the whole media
                    }
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Plays loaded media; while it is still buffering, it will play once loaded. */
    public void play() {
        if (!session.isConnected() || mediaInfo == null) {
            return;
        }
        if (playerState == PAUSED) {
            playingSince = SystemClock.elapsedRealtime();
            playerState = PLAYING;
        }
        playWhenLoaded = true;
        statusChanged();
    }

    /** Pauses loaded media; while it is still buffering, it will stay paused once loaded. */
    public void pause() {
        if (!session.isConnected() || mediaInfo == null) {
            return;
        }
        if (playerState == PLAYING) {
            position = getApproximateStreamPosition();
            playerState = PAUSED;
        }
        playWhenLoaded = false;
        statusChanged();
    }

    /** Ends the media (also a load in progress): the player is idle and holds no media. */
    public void stop() {
        if (!session.isConnected() || mediaInfo == null) {
            return;
        }
        loadCount++;
        mediaInfo = null;
        position = 0;
        playerState = IDLE;
        statusChanged();
    }

    /** Moves to the position (ms), kept within the stream; while buffering, playback starts there. */
    public void seek(long position) {
        if (!session.isConnected() || mediaInfo == null) {
            return;
        }
        long duration = getStreamDuration();
        this.position = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        playingSince = SystemClock.elapsedRealtime();
        statusChanged();
    }

    public boolean isPlaying() {
        return playerState == PLAYING;
    }

    public boolean isBuffering() {
        return playerState == BUFFERING;
    }

    /** In ms. */
    public long getApproximateStreamPosition() {
        long at = position;
        if (playerState == PLAYING) {
            at += SystemClock.elapsedRealtime() - playingSince;
        }
        long duration = getStreamDuration();
        return duration > 0 ? Math.min(at, duration) : at;
    }

    /** The loaded media's stream duration in ms; 0 without media. */
    public long getStreamDuration() {
        return mediaInfo == null ? 0 : mediaInfo.getStreamDuration();
    }

    /** The media loaded (or loading); null before a load, after a stop or a failed load. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    private void statusChanged() {
        mainHandler.post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onStatusUpdated();
            }
        });
    }
}
