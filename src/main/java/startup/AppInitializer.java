/*
 * Keeps the shared CastState in step with the Cast framework: initialize copies in the current
 * session, and release clears the cached media client.
 */
package startup;

import android.app.Activity;

import com.google.android.gms.cast.framework.CastContext;

import cast.CastState;

/**
 * Cast set-up each screen runs before registering its session listener.
 */
public class AppInitializer {

    /** Takes the shared CastContext's current session into CastState.mCastSession. */
    public static void initialize(Activity activity) {
        // getCurrentCastSession returns null when no session is connected, so mCastSession can be
        // null afterwards.
        CastState.mCastSession = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
    }

    /** Drops the cached client, so the next playVideo takes the session's own. */
    public static void release() {
        CastState.remoteMediaClient = null;
    }
}
