/*
 * Stops whatever the shared CastState remote client is playing when clicked. The single INSTANCE
 * holds no state, so one object can serve every view.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import cast.CastState;

public final class StopPlaybackClickListener implements View.OnClickListener {
    public static final StopPlaybackClickListener INSTANCE = new StopPlaybackClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RemoteMediaClient remoteMediaClient = CastState.remoteMediaClient;
        if (remoteMediaClient != null) {
            remoteMediaClient.stop();
        }
    }
}
