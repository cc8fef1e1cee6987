/*
 * A stateless click handler that stops the media on the cast receiver through the shared CastState
 * client, and does nothing when no client exists.
 */
package app.callbacks;

import android.view.View;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import cast.CastState;

public final class StopCastClickListener implements View.OnClickListener {
    public static final StopCastClickListener INSTANCE = new StopCastClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RemoteMediaClient remoteMediaClient = CastState.remoteMediaClient;
        if (remoteMediaClient != null) {
            remoteMediaClient.stop();
        }
    }
}
