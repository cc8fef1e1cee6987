/*
 * Drives behaviour shared by the five media screens: the side drawer, the cast route icons, the
 * way session listeners are dropped on destroy, and item taps made with no TV connected. Each test
 * reuses PickerRig to launch screens, click past the ad gate, and read list rows. SCREENS and
 * MEDIA line up by index for the first three entries: the drawer entry MEDIA[i] opens
 * SCREENS.get(i). The two folder screens only ever act as starting points. Every test that touches
 * the route icons or item taps first reports a connected Wi-Fi network.
 */
package com.obreno.casttotvpro.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreno.casttotvpro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.DeviceDialog;
import cast.CastState;
import testsupport.CastRig;

public class PickerDrawerAndRouteTest extends PickerRig {
    /**
     * Order matters. Only the first three entries are targets of the drawer, and itemTaps pairs
     * each entry with the intent at the same index of its opens array.
     */
    static final List<Class<? extends Activity>> SCREENS = Arrays.asList(SelectVideoActivity.class, SelectAudioActivity.class,
            SelectImageActivity.class, VideoFolderListActivity.class, ImageFolderListActivity.class);
    /**
     * Drawer rows for video, audio and photo, in the same order as the first three SCREENS.
     */
    static final int[] MEDIA = {R.id.ll_video, R.id.ll_audio, R.id.ll_photo};
    /**
     * Link expected from rate-us; the share text must end with it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.obreno.casttotvpro";

    /**
     * isShown is false when the drawer or any of its ancestors is hidden, so this checks what the
     * user would see.
     */
    static boolean drawerShown(Activity screen) {
        return screen.findViewById(R.id.ll_drawer).isShown();
    }

    @Test
    public void drawerMovesToTheOtherPickersAndFinishesTheScreen() {
        // from runs over all five screens and to over the three pickers. The case from == to is
        // skipped because tapping the screen's own entry only closes the drawer, which is tested
        // below. The folder screens (from 3 and 4) never match, so they try all three entries.
        for (int from = 0; from < SCREENS.size(); from++) {
            for (int to = 0; to < 3; to++) {
                if (from == to) continue;
                Activity screen = open(SCREENS.get(from), null);
                screen.findViewById(R.id.iv_menus).performClick();
                assertTrue(drawerShown(screen));
                click(screen.findViewById(MEDIA[to]));
                String what = SCREENS.get(from).getSimpleName() + " to " + to;
                // what names the from/to pair, so a failure shows which combination broke.
                assertEquals(what, SCREENS.get(to).getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
                assertTrue(what, screen.isFinishing());
                assertFalse(what, drawerShown(screen));
            }
        }
    }

    @Test
    public void drawerMoreAppsPrivacyRateShareKeepTheScreen() {
        for (Class<? extends Activity> kind : SCREENS) {
            // An empty config has no privacy_url, so the privacy tap below has nothing to open and
            // shows the "Unable to open" toast instead.
            config("{}");
            Activity screen = open(kind, null);
            String what = kind.getSimpleName();
            click(screen.findViewById(R.id.ll_more));
            assertEquals(what, MoreAppsListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            click(screen.findViewById(R.id.ll_privacy));
            assertEquals(what, "Unable to open", ShadowToast.getTextOfLatestToast());
            // The config changes while the same screen stays open. The second privacy tap
            // succeeding shows the URL is read at click time, not at launch.
            config("{\"privacy_url\":\"https://example.org/privacy\"}");
            screen.findViewById(R.id.iv_menus).performClick();
            click(screen.findViewById(R.id.ll_privacy));
            Intent privacy = shadowOf(screen).getNextStartedActivity();
            assertEquals(what, "https://example.org/privacy", privacy.getDataString());
            // The privacy intent is pinned to one browser package rather than left to the system
            // chooser.
            assertEquals(what, "com.android.chrome", privacy.getPackage());
            assertFalse(what, drawerShown(screen));
            click(screen.findViewById(R.id.ll_rate_us));
            assertEquals(what, STORE, shadowOf(screen).getNextStartedActivity().getDataString());
            click(screen.findViewById(R.id.ll_share));
            // Share goes through a chooser whose real share intent rides in EXTRA_INTENT.
            Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(what, share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
            // None of these four entries finish the screen, unlike the media entries in the test
            // above.
            assertFalse(what, screen.isFinishing());
        }
    }

    @Test
    public void ownEntryAndBackCloseTheOpenDrawerFirst() {
        // Only the three pickers have their own entry in MEDIA.
        for (int i = 0; i < 3; i++) {
            Activity screen = open(SCREENS.get(i), null);
            screen.findViewById(R.id.iv_menus).performClick();
            click(screen.findViewById(MEDIA[i]));
            assertFalse(drawerShown(screen));
            // Tapping the current screen's own entry closes the drawer and starts nothing.
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
            screen.findViewById(R.id.iv_menus).performClick();
            // With the drawer open, the first back press only closes it; the second back press
            // finishes the screen.
            screen.onBackPressed();
            assertFalse(drawerShown(screen));
            assertFalse(screen.isFinishing());
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void routeIconsShowTheConnectedSessionOnCreateAndResumeAndOpenTheDevicePicker() {
        wifiConnected();
        SelectAudioActivity first = open(SelectAudioActivity.class, null);
        assertEquals(View.VISIBLE, first.mediaRouteButton.getVisibility());
        assertEquals(View.GONE, first.mediaRouteConnected.getVisibility());
        // idle lets posted work run so the device dialog is showing before it is checked.
        first.mediaRouteButton.performClick();
        idle();
        assertTrue(DeviceDialog.deviceDialog.isShowing());
        RecyclerView devices = DeviceDialog.deviceDialog.findViewById(R.id.rv_device_list);
        // The picker lists exactly one device, whose name comes from the cast.device.name system
        // property or its default.
        assertEquals(Arrays.asList(System.getProperty("cast.device.name", "Living Room TV")), rows(devices));
        // Choosing the row connects the session, closes the dialog and switches the first screen
        // to its connected icon.
        click(devices.getChildAt(0));
        assertFalse(DeviceDialog.deviceDialog.isShowing());
        assertTrue(CastState.mCastSession.isConnected());
        assertEquals(View.VISIBLE, first.mediaRouteConnected.getVisibility());

        // Every screen opened while the session is connected must start with the plain route icon
        // hidden and the connected icon shown.
        for (Class<? extends Activity> kind : SCREENS) {
            Activity screen = open(kind, null);
            View route = screen.findViewById(R.id.iv_media_route), connected = screen.findViewById(R.id.iv_media_route_connected);
            assertEquals(kind.getSimpleName(), View.GONE, route.getVisibility());
            assertEquals(kind.getSimpleName(), View.VISIBLE, connected.getVisibility());
            // The icons are swapped back by hand, so the check after leaveAndReturn proves the
            // resume path re-applies the session state and not only onCreate.
            route.setVisibility(View.VISIBLE);
            connected.setVisibility(View.GONE);
            leaveAndReturn();
            assertEquals(kind.getSimpleName(), View.VISIBLE, connected.getVisibility());
            // Dismissed first, so isShowing below proves that the connected icon opened the dialog
            // again.
            DeviceDialog.deviceDialog.dismiss();
            connected.performClick();
            idle();
            assertTrue(kind.getSimpleName(), DeviceDialog.deviceDialog.isShowing());
        }
    }

    @Test
    public void destroyedScreensHearNoMoreSessionEvents() {
        wifiConnected();
        List<View> routes = new ArrayList<>();
        for (Class<? extends Activity> kind : SCREENS) {
            routes.add(open(kind, null).findViewById(R.id.iv_media_route));
            // shown is the controller of the screen just opened. Each screen is destroyed while
            // its route view is kept for the check below.
            shown.pause().stop().destroy();
        }
        // Connecting through a fresh screen fires session events. A destroyed screen that still
        // listened would switch its kept route icon to GONE.
        CastRig.connect(open(SelectAudioActivity.class, null));
        assertTrue(CastState.mCastSession.isConnected());
        for (int i = 0; i < SCREENS.size(); i++) {
            assertEquals(SCREENS.get(i).getSimpleName(), View.VISIBLE, routes.get(i).getVisibility());
        }
    }

    @Test
    public void itemTapsWithNoDeviceShowTheScreensSelectDialogAndStartNothing() throws Exception {
        wifiConnected();
        // Each file gets 100 bytes and a modified time of 1 ms; only existence matters here.
        File clip = file("Movies", "clip.mp4", 100, 1), photo = file("DCIM", "photo.jpg", 100, 1);
        video(clip, 10_000);
        audio(file("Music", "song.mp3", 100, 1), "Artist", 10_000, 1);
        image(photo);
        // Lines up with SCREENS. The three pickers take no intent, and the two folder screens need
        // the folderPath of the folder that holds their file.
        Intent[] opens = {null, null, null, new Intent().putExtra("folderPath", clip.getParent()), new Intent().putExtra("folderPath", photo.getParent())};
        for (int i = 0; i < SCREENS.size(); i++) {
            Activity screen = open(SCREENS.get(i), opens[i]);
            String what = SCREENS.get(i).getSimpleName();
            RecyclerView list = screen.findViewById(R.id.rv_video_list);
            // Called only for its layout pass, so the first row exists before it is clicked.
            rows(list);
            click(clickable(list.getChildAt(0)));
            // The prompt is the most recent dialog; the same instance is reused for the second tap
            // below.
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(what, "Please Select a Device To start Casting", ((TextView) ask.findViewById(R.id.tv_header)).getText().toString());
            assertTrue(what, ask.isShowing());
            assertNull(what, shadowOf(screen).getNextStartedActivity());
            // "No" only closes the prompt. "Yes" closes it and opens the device picker. Neither
            // starts a player screen.
            click(ask.findViewById(R.id.txtNoExit));
            assertFalse(what, ask.isShowing());
            click(clickable(list.getChildAt(0)));
            click(ask.findViewById(R.id.txtYesExit));
            assertFalse(what, ask.isShowing());
            assertTrue(what, DeviceDialog.deviceDialog.isShowing());
            assertNull(what, shadowOf(screen).getNextStartedActivity());
        }
    }
}
