// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the app's one CastSession. Selecting the receiver's route starts it, unselecting the route
 * or endCurrentSession ends it; the listeners hear both, and the cast-state listeners hear the state
 * (2 not connected, 3 connecting, 4 connected; the device is on the network from the start).
 */
public class SessionManager {
    private static final int NOT_CONNECTED = 2;
    private static final int CONNECTING = 3;
    private static final int CONNECTED = 4;

    private final Context context;
    private final CastSession session = new CastSession();
    /**
     * These listeners only ever hear onSessionStarting, onSessionStarted, onSessionEnding and
     * onSessionEnded (always with error 0). The Cast SDK also calls onSessionStartFailed,
     * onSessionResuming, onSessionResumed, onSessionResumeFailed and onSessionSuspended on failed
     * starts, lost connections and resumed sessions.
     */
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private final List<CastStateListener> castStateListeners = new ArrayList<>();
    private int castState = NOT_CONNECTED;

    SessionManager(Context context) {
        this.context = context;
    }

    /** Only CastSessions exist, so a listener for a class they are not hears nothing. */
    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (sessionClass.isInstance(session) && !listeners.contains(listener)) {
            listeners.add((SessionManagerListener<CastSession>) listener);
        }
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    /** The app's one session, also while it is not connected. */
    public CastSession getCurrentCastSession() {
        return session;
    }

    /** Ends a connected session and gives the route back; stopCasting also stops the receiver's media. */
    public void endCurrentSession(boolean stopCasting) {
        if (!session.isConnected()) {
            return;
        }
        // Unselecting the route ends the session through the route's controller (see CastContext).
        MediaRouter.getInstance(context).unselect(stopCasting ? MediaRouter.UNSELECT_REASON_STOPPED : MediaRouter.UNSELECT_REASON_DISCONNECTED);
        // Ends it here when MediaRouter had no other route to fall back to.
        endSession(stopCasting);
    }

    void addCastStateListener(CastStateListener listener) {
        if (!castStateListeners.contains(listener)) {
            castStateListeners.add(listener);
        }
    }

    void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    /** The receiver's route was selected. */
    void startSession() {
        if (session.isConnected()) {
            return;
        }
        setCastState(CONNECTING);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarting(session);
        }
        session.connected = true;
        String sessionId = UUID.randomUUID().toString();
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionStarted(session, sessionId);
        }
        setCastState(CONNECTED);
    }

    /** The receiver's route was unselected, or the app ended the session. */
    void endSession(boolean stopCasting) {
        if (!session.isConnected()) {
            return;
        }
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnding(session);
        }
        if (stopCasting) {
            session.client.stop();
        }
        session.connected = false;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
            listener.onSessionEnded(session, 0);
        }
        setCastState(NOT_CONNECTED);
    }

    private void setCastState(int state) {
        if (state == castState) {
            return;
        }
        castState = state;
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) {
            listener.onCastStateChanged(state);
        }
    }
}
