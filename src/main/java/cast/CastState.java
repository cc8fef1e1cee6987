/*
 * Static fields only. Values written on one screen are read on the next without passing through
 * intents, and they last until overwritten or until the process ends.
 */
package cast;

import android.os.Handler;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Playback state shared by the player, its listeners and every screen's route icons. Static, so it
 * outlives the activities.
 */
public class CastState {
    /** The app's cast session (set by AppInitializer.initialize and the session listener). */
    public static CastSession mCastSession;
    /** Client of the session's receiver; null until playVideo takes it, dropped when released. */
    public static RemoteMediaClient remoteMediaClient;
    /**
     * Kept here so one listener instance can be reached from any screen.
     */
    public static SessionManagerListener<CastSession> sessionListener;

    /** "Video", "Audio" or "Image". */
    public static String mediaType = "";
    /** Index of the current item in the list of mediaType. */
    public static int position;
    /** Resume position in ms. */
    public static long playbackPosition;
    /** URL path of the item (the media path without the storage root). */
    public static String mediaUrl;
    public static String mediaTitle;
    /** Duration in ms. */
    public static long mediaDuration;
    /** Seek bar position in ms where the user released it. */
    public static long seekPosition;
    /** True while the user drags the seek bar. */
    public static boolean isUserSeeking;

    /**
     * Stored next to progressRunnable, so whatever posts that task can later remove it from the
     * same handler.
     */
    public static Handler progressHandler;
    public static Runnable progressRunnable;
}
