/*
 * Robolectric tests of the start, exit and home screens. Each test builds an activity, drives it
 * by clicking its views, and reads the outcome from the shadows: the next started intent, the
 * latest toast and the latest dialog. Config JSON is written into the preference key the app
 * reads, and the screen reads it on use, so back behaviour and the privacy URL can change between
 * presses. Storage permission is covered three ways: already granted, denied then granted through
 * the prompt, and denied after two attempts, which brings up a settings alert. The last test
 * recreates the home screen and selects a TV route to see which instance reacts. setUp clears
 * interstitial and cast state, and tearDown ends any cast session.
 */
package com.obreno.casttotvpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;

import com.obreno.casttotvpro.Activity.ExitActivity;
import com.obreno.casttotvpro.Activity.HelpActivity;
import com.obreno.casttotvpro.Activity.MoreAppsListActivity;
import com.obreno.casttotvpro.Activity.SelectAudioActivity;
import com.obreno.casttotvpro.Activity.SelectImageActivity;
import com.obreno.casttotvpro.Activity.SelectOptionActivity;
import com.obreno.casttotvpro.Activity.SelectVideoActivity;
import com.obreno.casttotvpro.Activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.InterstitialAdManager;
import cast.CastState;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The permission the media entries check, request and count attempts for.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private CastMyApp app;

    @Before
    public void setUp() {
        app = (CastMyApp) RuntimeEnvironment.getApplication();
        // A null instance and zeroed counter mean each test's first tap works with a fresh manager
        // and showing allowed.
        InterstitialAdManager.instance = null;
        InterstitialAdManager.showAllowed = true;
        InterstitialAdManager.showCounter = 0;
        // No cast session from an earlier test stays visible to the screens.
        CastState.mCastSession = null;
        // The device's framework media router (Robolectric drops it between tests; androidx MediaRouter is JVM-wide).
        app.getSystemService(Context.MEDIA_ROUTER_SERVICE);
    }

    @After
    public void tearDown() {
        InterstitialAdManager.instance = null;
        // Ends casting on the shared context so a connected session never leaks into the next
        // test.
        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
    }

    private void storeConfig(String json) {
        // Synchronous write, so the very next back press or click already sees the new config.
        app.prefs.edit().putString("app_details", json).commit();
    }

    /** A user's tap, more than the gate's 700 ms after the previous one. */
    private void tap(Activity activity, int id) {
        // With lastShowTime at 0, the current time minus it is far above 700 ms, so the click gate
        // never swallows this tap.
        InterstitialAdManager.getInstance().lastShowTime = 0;
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper, such as deferred navigation, before
        // the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents report their class name and implicit ones, such as the permission
        // prompt or settings, their action. Null means nothing was started. Each call consumes one
        // started intent.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private SelectOptionActivity home() {
        return Robolectric.buildActivity(SelectOptionActivity.class).setup().get();
    }

    @Test
    public void startButtonOpensHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        tap(start, R.id.btn_start);
        // The start button leads to the home screen.
        assertEquals(SelectOptionActivity.class.getName(), next(start));
    }

    @Test
    public void exitScreenYesClosesNoReturns() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.txtNoExit).performClick();
        // The No button finishes the exit screen, and the Yes button below does the same on a
        // fresh instance.
        assertTrue(exit.isFinishing());
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.txtYesExit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void backClosesDrawerThenFollowsBackBehaviour() {
        SelectOptionActivity home = home();
        tap(home, R.id.iv_menus);
        // The first back press only closes the open drawer and starts nothing, and the second,
        // with no config stored, opens the exit screen.
        home.onBackPressed();
        assertTrue(home.sideDrawer.isMenuClosed());
        assertNull(next(home));
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(home));

        storeConfig("{\"back_behavior\":\"0\"}");
        // back_behavior "0" also opens the exit screen and keeps home alive, while "2" finishes
        // home without starting anything.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(home));
        assertFalse(home.isFinishing());
        storeConfig("{\"back_behavior\":\"2\"}");
        home.onBackPressed();
        assertNull(next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerOpensClosesAndItsItemsMoveOn() {
        // The privacy URL is stored before the screen is built, with ads off.
        storeConfig("{\"ad_status\":\"0\",\"privacy_url\":\"https://example.com/privacy\"}");
        SelectOptionActivity home = home();
        assertTrue(home.sideDrawer.isMenuClosed());
        tap(home, R.id.iv_menus);
        assertFalse(home.sideDrawer.isMenuClosed());
        // Tapping the drawer layout itself closes the open drawer.
        tap(home, R.id.ll_drawer);
        assertTrue(home.sideDrawer.isMenuClosed());

        tap(home, R.id.iv_menus);
        // The privacy item closes the drawer and opens the stored URL in one fixed browser
        // package.
        tap(home, R.id.ll_privacy);
        assertTrue(home.sideDrawer.isMenuClosed());
        Intent privacy = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/privacy"), privacy.getData());
        assertEquals("com.android.chrome", privacy.getPackage());

        // The store link is built from this package's name. Rate opens it with ACTION_VIEW, and
        // share wraps an ACTION_SEND whose text contains it in a chooser.
        String store = "https://play.google.com/store/apps/details?id=" + home.getPackageName();
        tap(home, R.id.iv_menus);
        tap(home, R.id.ll_rate_us);
        assertTrue(home.sideDrawer.isMenuClosed());
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(store), rate.getData());

        tap(home, R.id.iv_menus);
        tap(home, R.id.ll_share);
        assertTrue(home.sideDrawer.isMenuClosed());
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));

        // More and Help are clicked with the drawer closed; performClick does not depend on the
        // drawer being open.
        tap(home, R.id.ll_more);
        assertEquals(MoreAppsListActivity.class.getName(), next(home));
        tap(home, R.id.iv_help);
        assertEquals(HelpActivity.class.getName(), next(home));
    }

    @Test
    public void privacyFallsBackToAnyBrowserOrToastsWithoutUrl() {
        SelectOptionActivity home = home();
        // Without a stored URL, the privacy item only toasts and starts nothing.
        tap(home, R.id.ll_privacy);
        assertEquals("Unable to open", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        storeConfig("{\"privacy_url\":\"https://example.com/privacy\"}");
        // With activity checking on, startActivity fails for intents nothing resolves. The
        // browser-package intent therefore fails, and only the plain VIEW intent for the URL,
        // registered here, can start.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/privacy")), browser);
        tap(home, R.id.ll_privacy);
        // The failure toast for the fixed browser appears, and the started intent is the fallback
        // with no package set.
        assertEquals("Unable to open chrome", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNull(intent.getPackage());
        assertEquals(Uri.parse("https://example.com/privacy"), intent.getData());
    }

    @Test
    public void mediaEntriesWithPermissionOpenPickersAndCountTwoAttempts() {
        // Granted before the screen is built, so every entry opens its picker straight away.
        shadowOf(app).grantPermissions(STORAGE);
        SelectOptionActivity home = home();
        int[] ids = {R.id.iv_image, R.id.ll_video, R.id.ll_audio, R.id.ll_photo, R.id.iv_videos, R.id.iv_music};
        Class<?>[] pickers = {SelectImageActivity.class, SelectVideoActivity.class, SelectAudioActivity.class,
                SelectImageActivity.class, SelectVideoActivity.class, SelectAudioActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Indices 1 to 3 are drawer items, so the drawer is opened first. The others sit on
            // the main screen.
            if (i > 0 && i < 4) tap(home, R.id.iv_menus);
            tap(home, ids[i]);
            assertTrue(home.sideDrawer.isMenuClosed());
            assertEquals(pickers[i].getName(), next(home));
            // The attempts count rises by one per entry but stops at 2. For example i = 0 gives 1,
            // i = 1 gives 2, and i = 5 gives min(6, 2) = 2.
            assertEquals(Math.min(i + 1, 2), home.getSharedPreferences("attempts", 0).getInt("attempts", 0));
        }
    }

    @Test
    public void mediaEntriesWithoutPermissionAskTwiceThenShowSettingsAlert() {
        SelectOptionActivity home = home();
        int[] ids = {R.id.iv_image, R.id.ll_audio};
        Class<?>[] pickers = {SelectImageActivity.class, SelectAudioActivity.class};
        for (int i = 0; i < 2; i++) {
            // Each round starts denied, so the click requests the permission with code 101 through
            // the prompt intent. Granting it and feeding back a granted result then opens the
            // picker.
            shadowOf(app).denyPermissions(STORAGE);
            tap(home, ids[i]);
            assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
            assertEquals(STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
            Intent prompt = shadowOf(home).getNextStartedActivity();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.getAction());
            shadowOf(app).grantPermissions(STORAGE);
            shadowOf(home).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pickers[i].getName(), next(home));
        }
        // After two attempts, a denied click shows the alert instead of requesting again. Its
        // positive button opens this app's details page in system settings.
        shadowOf(app).denyPermissions(STORAGE);
        tap(home, R.id.iv_videos);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("access photos,media and files"));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", home.getPackageName(), null), settings.getData());

        // The negative button just dismisses the alert. Nothing is started, and the attempt count
        // stays at 2.
        tap(home, R.id.ll_video);
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertNull(next(home));
        assertEquals(2, home.getSharedPreferences("attempts", 0).getInt("attempts", 0));
    }

    @Test
    public void recreatedHomeTakesThePromptResultAndTheOldOneHearsNoSessions() {
        ActivityController<SelectOptionActivity> controller = Robolectric.buildActivity(SelectOptionActivity.class).setup();
        SelectOptionActivity old = controller.get();
        tap(old, R.id.iv_videos);
        // The prompt is started by the old instance, then the controller recreates the activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(old));
        controller.recreate();
        SelectOptionActivity home = controller.get();
        shadowOf(app).grantPermissions(STORAGE);
        // Delivering code 101 with a grant to the new instance opens no picker.
        home.onRequestPermissionsResult(101, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(next(home));
        MediaRouter router = MediaRouter.getInstance(app);
        // Selects every TV-type route on the JVM-wide router to start a session.
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            if (route.getDeviceType() == MediaRouter.RouteInfo.DEVICE_TYPE_TV) router.selectRoute(route);
        }
        // The live instance switches to its connected button, while the destroyed one keeps its
        // plain route button visible and so no longer reacts to sessions.
        assertEquals(View.VISIBLE, home.mediaRouteConnectedButton.getVisibility());
        assertEquals(View.VISIBLE, old.mediaRouteButton.getVisibility());
    }
}
