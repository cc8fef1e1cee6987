// Stand-in for the Google Cast SDK (and its receiver device), used because the real SDK needs
// Google Play services on a device. Only the members the app calls.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteDiscoveryRequest;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;

/**
 * The app's shared Cast context. Creating it puts the receiver device on the network: a route
 * published to androidx MediaRouter under CastMediaControlIntent.categoryForCast(the app's
 * R.string.app_id), named by the system property cast.device.name (default "Living Room TV").
 * Must be first called on the main thread.
 */
public class CastContext {
    private static CastContext sharedInstance;

    private final SessionManager sessionManager;
    private final MediaRouteSelector mergedSelector;

    private CastContext(Context context) {
        // The receiver app id comes from the app's string resource app_id, whereas the Cast SDK
        // builds its options from the OptionsProvider class named in the app's manifest.
        int appId = context.getResources().getIdentifier("app_id", "string", context.getPackageName());
        if (appId == 0) {
            throw new IllegalStateException("The app has no string resource app_id (its Cast receiver application id)");
        }
        String category = CastMediaControlIntent.categoryForCast(context.getString(appId));
        sessionManager = new SessionManager(context);
        mergedSelector = new MediaRouteSelector.Builder().addControlCategory(category).build();
        MediaRouter.getInstance(context).addProvider(new ReceiverDevice(context, category, sessionManager));
    }

    /**
     * Checks no thread, whereas the Cast SDK throws IllegalStateException when this is called off
     * the main thread; the first call here also publishes the receiver route to MediaRouter.
     */
    public static CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext(context.getApplicationContext());
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public void addCastStateListener(CastStateListener listener) {
        sessionManager.addCastStateListener(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        sessionManager.removeCastStateListener(listener);
    }

    /** The routes the app's Cast button offers (used by CastButtonFactory). */
    MediaRouteSelector getMergedSelector() {
        return mergedSelector;
    }

    /**
     * The receiver device, as MediaRouter sees it: one remote TV route. It answers every discovery
     * request with a fresh descriptor (its extras say when it was last seen), so MediaRouter reports
     * the route as changed on each scan, as with a real device. Selecting the route starts the
     * session; unselecting it ends the session (reason "stopped" also stops the receiver's media).
     */
    private static final class ReceiverDevice extends MediaRouteProvider {
        private static final String ROUTE_ID = "cast-receiver";

        private final String category;
        private final SessionManager sessionManager;

        ReceiverDevice(Context context, String category, SessionManager sessionManager) {
            super(context);
            this.category = category;
            this.sessionManager = sessionManager;
            publish();
        }

        private void publish() {
            IntentFilter filter = new IntentFilter();
            filter.addCategory(category);
            Bundle extras = new Bundle();
            extras.putLong("lastSeen", SystemClock.elapsedRealtime());
            MediaRouteDescriptor route = new MediaRouteDescriptor.Builder(ROUTE_ID, System.getProperty("cast.device.name", "Living Room TV"))
                    .addControlFilter(filter)
                    .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                    .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                    .setExtras(extras)
                    .build();
            setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(route).build());
        }

        @Override
        public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
            if (request != null) {
                publish();
            }
        }

        @Override
        public RouteController onCreateRouteController(String routeId) {
            return new RouteController() {
                @Override
                public void onSelect() {
                    sessionManager.startSession();
                }

                @Override
                public void onUnselect(int reason) {
                    sessionManager.endSession(reason == MediaRouter.UNSELECT_REASON_STOPPED);
                }
            };
        }
    }
}
