/*
 * Mirrors cast session changes into shared static state and the current screen's toolbar. A
 * started or resumed session is stored with its media client and swaps the plain route icon for
 * the connected one. An ended or suspended session drops the client and swaps the icons back. The
 * other session callbacks are empty, so failures and in-between states change nothing.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.obreno.casttotvpro.R;

import cast.CastState;

/**
 * Session listener each screen registers: keeps the session and its client in CastState and shows
 * the screen's route icon that matches the session.
 */
public class CastSessionListener implements SessionManagerListener<CastSession> {
    /**
     * The activity's layout must contain both iv_media_route and iv_media_route_connected.
     * Otherwise findViewById returns null and setVisibility throws.
     */
    public final Activity activity;

    public CastSessionListener(Activity activity) {
        this.activity = activity;
    }

    private void connected(CastSession session) {
        CastState.mCastSession = session;
        CastState.remoteMediaClient = session.getRemoteMediaClient();
        activity.findViewById(R.id.iv_media_route).setVisibility(View.GONE);
        activity.findViewById(R.id.iv_media_route_connected).setVisibility(View.VISIBLE);
    }

    /**
     * Only the client is cleared; mCastSession still holds the old session object.
     */
    private void disconnected() {
        CastState.remoteMediaClient = null;
        activity.findViewById(R.id.iv_media_route).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.iv_media_route_connected).setVisibility(View.GONE);
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        connected(session);
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        connected(session);
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        disconnected();
    }

    /**
     * A suspension is treated like an end, so the icon shows disconnected until a resume calls
     * connected again.
     */
    @Override
    public void onSessionSuspended(CastSession session, int reason) {
        disconnected();
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }
}
