/*
 * Robolectric tests of DeviceDialog, the device picker opened from the route icon, run on CastRig.
 * Discovery fills the list from MediaRouter routes, and tapping a device connects a Cast session.
 * Refresh spins for five seconds, and closing the dialog ends its active scan. A different Wi-Fi
 * network drops routes from before, and losing Wi-Fi clears the list and ends the session. Each
 * test starts on the video picker with one video in MediaStore and no device connected.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteDiscoveryRequest;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.CastMediaControlIntent;

import com.obreno.casttotvpro.Activity.MainActivity;
import com.obreno.casttotvpro.Activity.SelectVideoActivity;
import com.obreno.casttotvpro.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import cast.CastState;
import testsupport.CastRig;

public class DeviceDialogTest extends CastRig {
    private SelectVideoActivity videos;

    /** The video picker, before any device is connected. */
    @Before
    public void openPicker() throws Exception {
        // One 60-second video, so the picker has a first row to play.
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "a.mp4", 60_000, "a.mp4");
        videos = open(SelectVideoActivity.class, null);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void discoveryListsTheReceiverAndTappingItConnects() throws Exception {
        // Before a device connects, the plain route icon shows and the connected icon is hidden;
        // the two swap once a session connects.
        assertTrue(shown(videos, R.id.iv_media_route) && !shown(videos, R.id.iv_media_route_connected));
        videos.findViewById(R.id.iv_media_route).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        RecyclerView list = picker.findViewById(R.id.rv_device_list);
        // Until discovery reports a route, the list is empty and the empty message shows.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_nothing_to_display).getVisibility());
        idle(100);
        laidOut(list);
        // After 100 ms of discovery, the receiver's single route "Test TV" is listed and the empty
        // message is gone.
        assertEquals(1, list.getChildCount());
        assertEquals("Test TV", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(View.GONE, picker.findViewById(R.id.tv_nothing_to_display).getVisibility());
        // Tapping the row connects the session, closes the dialog and swaps the icons.
        list.getChildAt(0).performClick();
        idle(100);
        assertFalse(picker.isShowing());
        assertTrue(CastState.mCastSession.isConnected());
        assertTrue(!shown(videos, R.id.iv_media_route) && shown(videos, R.id.iv_media_route_connected));
        play(videos, R.id.rv_video_list, 0, R.id.rl_video_preview);
        // Playing the first video sends a content id made from the serving base and the file's
        // path.
        assertEquals("http://127.0.0.1:8080//CastTest/a.mp4", playing().getMediaInfo().getContentId());
    }

    @Test
    public void refreshSpinsForFiveSecondsAndCancelCloses() {
        videos.findViewById(R.id.iv_media_route).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View refresh = picker.findViewById(R.id.iv_refresh);
        // The spin is still running after 4900 ms and gone after 5100 ms, so it lasts five
        // seconds.
        refresh.performClick();
        assertNotNull(refresh.getAnimation());
        idle(4900);
        assertNotNull(refresh.getAnimation());
        idle(200);
        assertNull(refresh.getAnimation());
        picker.findViewById(R.id.iv_cancel).performClick();
        assertFalse(picker.isShowing());
    }

    /** A second TV of the test's own: like the receiver, it answers each scan with a fresh descriptor. */
    private static final class OtherTv extends MediaRouteProvider {
        /**
         * Counts discovery-request changes; putting the count in the route's extras makes each
         * published descriptor differ from the last.
         */
        private int scans;

        OtherTv(Context context) {
            super(context);
            // Publishing once at construction makes the route exist before the router sends any
            // discovery request.
            onDiscoveryRequestChanged(null);
        }

        @Override
        public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
            IntentFilter filter = new IntentFilter();
            // The control filter carries the Cast category for the app's receiver id, so this
            // route passes the same selector as the receiver's route.
            filter.addCategory(CastMediaControlIntent.categoryForCast(getContext().getString(R.string.app_id)));
            Bundle extras = new Bundle();
            extras.putInt("scan", ++scans);
            setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(new MediaRouteDescriptor.Builder("other", "Other TV")
                    .addControlFilter(filter).setExtras(extras).build()).build());
        }
    }

    @Test
    public void closingThePickerEndsItsScanAndAnotherNetworkDropsTheLastOnesDevices() throws Exception {
        OtherTv other = new OtherTv(app);
        MediaRouter router = MediaRouter.getInstance(app);
        router.addProvider(other);
        idle(100);
        videos.findViewById(R.id.iv_media_route).performClick();
        idle(100);
        // The list then holds both TVs.
        assertEquals(2, DeviceDialog.deviceAdapter.getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();
        idle(100);
        // After cancel, the provider sees no request or only a passive one, so the picker's active
        // scan has ended.
        assertTrue(other.getDiscoveryRequest() == null || !other.getDiscoveryRequest().isActiveScan());
        router.removeProvider(other);
        WifiInfo office = ShadowWifiInfo.newInstance();
        shadowOf(office).setSSID("office");
        shadowOf(office).setInetAddress(InetAddress.getByName("127.0.0.1"));
        // The extra TV is removed and Wi-Fi moves to another SSID. Reopening the picker lists only
        // Test TV, so no entry carries over from the earlier list.
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(office);
        videos.findViewById(R.id.iv_media_route).performClick();
        idle(100);
        assertEquals(1, DeviceDialog.deviceAdapter.getItemCount());
        assertEquals("Test TV", DeviceDialog.deviceAdapter.items.get(0).route.getName());
    }

    @Test
    public void withoutWifiThePickerDropsTheListAndEndsTheSession() throws Exception {
        connect(videos);
        MainActivity player = play(videos, R.id.rv_video_list, 0, R.id.rl_video_preview);
        assertTrue(CastState.mCastSession.isConnected());
        // Wi-Fi goes off while a video plays on a connected session.
        wifi(false);
        player.findViewById(R.id.iv_media_route_connected).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Opening the picker without Wi-Fi empties the list, ends the session, drops the cached
        // remote client and brings back the plain route icon.
        assertEquals(0, DeviceDialog.deviceAdapter.getItemCount());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_nothing_to_display).getVisibility());
        assertFalse(CastState.mCastSession.isConnected());
        assertNull(CastState.remoteMediaClient);
        assertTrue(shown(player, R.id.iv_media_route) && !shown(player, R.id.iv_media_route_connected));
    }
}
