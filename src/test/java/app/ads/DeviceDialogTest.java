package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.casttotvpro.Activity.MainActivity;
import com.obreno.casttotvpro.Activity.SelectVideoActivity;
import com.obreno.casttotvpro.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cast.CastState;
import testsupport.CastRig;

public class DeviceDialogTest extends CastRig {
    private MainActivity player;

    /** The player opened from the video picker before any device is connected. */
    @Before
    public void openPlayer() throws Exception {
        media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "a.mp4", 60_000, "a.mp4");
        player = play(open(SelectVideoActivity.class, null), R.id.rv_video_list, 0, R.id.rl_video_preview);
    }

    private boolean shown(int id) {
        return player.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void discoveryListsTheReceiverAndTappingItConnects() throws Exception {
        assertTrue(shown(R.id.iv_media_route) && !shown(R.id.iv_media_route_connected));
        player.findViewById(R.id.iv_media_route).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        RecyclerView list = picker.findViewById(R.id.rv_device_list);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_nothing_to_display).getVisibility());
        idle(100);
        laidOut(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Test TV", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(View.GONE, picker.findViewById(R.id.tv_nothing_to_display).getVisibility());
        list.getChildAt(0).performClick();
        idle(100);
        assertFalse(picker.isShowing());
        assertTrue(CastState.mCastSession.isConnected());
        assertTrue(!shown(R.id.iv_media_route) && shown(R.id.iv_media_route_connected));
        player.playButton.performClick();
        serve();
        assertEquals("http://127.0.0.1:8080//CastTest/a.mp4", playing().getMediaInfo().getContentId());
    }

    @Test
    public void refreshSpinsForFiveSecondsAndCancelCloses() {
        player.findViewById(R.id.iv_media_route).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View refresh = picker.findViewById(R.id.iv_refresh);
        refresh.performClick();
        assertNotNull(refresh.getAnimation());
        idle(4900);
        assertNotNull(refresh.getAnimation());
        idle(200);
        assertNull(refresh.getAnimation());
        picker.findViewById(R.id.iv_cancel).performClick();
        assertFalse(picker.isShowing());
    }

    @Test
    public void withoutWifiThePickerDropsTheListAndEndsTheSession() throws Exception {
        connect(player);
        assertTrue(CastState.mCastSession.isConnected());
        wifi(false);
        player.findViewById(R.id.iv_media_route_connected).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        assertEquals(0, DeviceDialog.deviceAdapter.getItemCount());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_nothing_to_display).getVisibility());
        assertFalse(CastState.mCastSession.isConnected());
        assertNull(CastState.remoteMediaClient);
        assertTrue(shown(R.id.iv_media_route) && !shown(R.id.iv_media_route_connected));
    }
}
