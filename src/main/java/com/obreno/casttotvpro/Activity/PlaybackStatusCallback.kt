/*
 * After a load, resumes playback once: on its first status update it plays, seeks to the saved
 * position, then unregisters itself.
 */
package com.obreno.casttotvpro.Activity

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import cast.CastState

class PlaybackStatusCallback : RemoteMediaClient.Callback() {

    override fun onStatusUpdated() {
        val client = CastState.remoteMediaClient

        client?.play()

        val client2 = CastState.remoteMediaClient

        // playNext and onCreate zero playbackPosition for a new item, so that case starts from the
        // beginning.
        client2?.seek(CastState.playbackPosition)

        val client3 = CastState.remoteMediaClient
        if (client3 != null && client3 != null) {
            client3.unregisterCallback(this)
        }
    }
}
