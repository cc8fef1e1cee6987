/*
 * Base class whose @Before and @After bracket every cast test. Before each test it installs the
 * MediaStore provider, grants storage permissions, reports Wi-Fi as connected, and sets the app's
 * statics in DeviceDialog, CastState and InterstitialAdManager back to starting values, together
 * with the shared MediaRouter. After each test it ends the cast session, destroys the WebService
 * and deletes the media files. Subclasses write files with media(), open screens with open(), pick
 * a receiver with connect(), start playback with play(), which also calls serve(), and then wait
 * in playing(). Posted work only runs when idle() drives the main looper, so each helper idles
 * after the click that posts it.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.obreno.casttotvpro.Activity.MainActivity;
import com.obreno.casttotvpro.R;
import com.obreno.casttotvpro.server.WebService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.InterstitialAdManager;
import app.ads.DeviceDialog;
import cast.CastState;

/** Host set-up for the cast tests: Wi-Fi at 127.0.0.1, real media files with MediaStore rows, the app's statics reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class CastRig {
    /**
     * Every file media() writes lives under this folder, and endCast deletes it after each test.
     */
    public static final File ROOT = new File("/storage/emulated/0/CastTest");
    public static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * The Robolectric application, fetched again in every resetCast.
     */
    protected Application app;
    /**
     * Null until serve() sees a service start. From then on, one controller takes every later
     * start in the test, and endCast destroys it. JUnit makes a new instance for each test, so the
     * field starts null every time.
     */
    private ServiceController<WebService> web;
    /** The player play() opened last. */
    protected ActivityController<MainActivity> playerController;

    /**
     * The provider goes in first, so any MediaStore query later in the setup or in the test finds
     * it; Wi-Fi is reported connected unless a test calls wifi(false).
     */
    @Before
    public void resetCast() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.install();
        shadowOf(app).grantPermissions(STORAGE, "android.permission.READ_EXTERNAL_STORAGE");
        wifi(true);
        // A JVM-wide property, so it also stays set for later tests in the same run.
        System.setProperty("cast.device.name", "Test TV");
        // The app's statics keep their values from one test to the next in the same Robolectric
        // sandbox. That is why each list gets a new empty instance here and each flag or string
        // gets its starting value.
        DeviceDialog.mediaItems = new ArrayList<>();
        DeviceDialog.audioItems = new ArrayList<>();
        DeviceDialog.imageList = new ArrayList<>();
        DeviceDialog.devices = new ArrayList<>();
        DeviceDialog.deviceBackup = new ArrayList<>();
        DeviceDialog.routeIds = new ArrayList<>();
        freshMediaRouter();
        DeviceDialog.lastName = "";
        DeviceDialog.wifiSsid = "";
        DeviceDialog.repeatMode = "repeatAll";
        DeviceDialog.sortField = "Name";
        DeviceDialog.sortDescending = false;
        DeviceDialog.discovering = false;
        CastState.remoteMediaClient = null;
        CastState.mediaType = "";
        CastState.position = 0;
        CastState.playbackPosition = 0;
        CastState.isUserSeeking = false;
        CastState.progressHandler = null;
        CastState.progressRunnable = null;
        InterstitialAdManager.showCounter = 0;
        // Every test starts with ad loads answered "no fill"; a test that wants ads turns fill on
        // itself.
        MobileAds.setFill(false);
    }

    /** MediaRouter outlives tests: earlier screens' callbacks go and the framework router it drives is renewed, as in a new process. */
    private void freshMediaRouter() throws Exception {
        // The returned service is not used; the call only makes the platform media router exist
        // before the global router is touched.
        app.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        Field global = MediaRouter.class.getDeclaredField("sGlobal");
        global.setAccessible(true);
        // sGlobal stays null until some screen has obtained an androidx MediaRouter, and in that
        // case there is nothing to clear.
        Object router = global.get(null);
        if (router == null) return;
        // These are private androidx fields; if one is renamed, getDeclaredField throws and setup
        // fails.
        Field routers = router.getClass().getDeclaredField("mRouters");
        Field callbacks = MediaRouter.class.getDeclaredField("mCallbackRecords");
        routers.setAccessible(true);
        callbacks.setAccessible(true);
        // mRouters holds weak references, and a collected router gives null and is skipped.
        // Clearing each live router's callback records drops the callbacks that earlier tests'
        // screens registered.
        for (Object instance : (List<?>) routers.get(router)) {
            MediaRouter screen = (MediaRouter) ((WeakReference<?>) instance).get();
            if (screen != null) ((List<?>) callbacks.get(screen)).clear();
        }
        // Recomputing discovery from the now-empty callback lists withdraws the discovery earlier
        // screens asked for; idle(0) then runs whatever that posted.
        Method update = router.getClass().getDeclaredMethod("updateDiscoveryRequest");
        update.setAccessible(true);
        update.invoke(router);
        idle(0);
    }

    @After
    public void endCast() {
        // Ends any current session with stopCasting set to true, so casting to the receiver stops
        // as well.
        CastContext.getSharedInstance(app).getSessionManager().endCurrentSession(true);
        // Null when the test never started the service.
        if (web != null) web.destroy();
        delete(ROOT);
        // Runs the tasks that ending the session and destroying the service posted.
        idle(0);
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Children go first because File.delete removes a folder only when it is empty. Failed
        // deletes are ignored.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    /** The device's Wi-Fi: connected (or not) with the address 127.0.0.1. */
    protected void wifi(boolean connected) throws Exception {
        // The detailed state and the plain state both follow the flag; the network is TYPE_WIFI,
        // subtype 0, and marked available in both cases.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        // The address and SSID are set even when disconnected, so only the NetworkInfo tells the
        // two cases apart.
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifiInfo).setSSID("home");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
    }

    /**
     * Writes 4096 zero bytes to ROOT/name, creating any folders named in name, and inserts one row
     * for the file into table. Every table gets the same columns, audio ones included, with artist
     * "Artist" and album id 1.
     */
    protected static File media(Uri table, String name, long duration, String title) throws Exception {
        File file = new File(ROOT, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.TITLE, title);
        row.put(MediaStore.Audio.AudioColumns.DURATION, duration);
        row.put(MediaStore.Audio.AudioColumns.ARTIST, "Artist");
        row.put(MediaStore.Audio.AudioColumns.ALBUM_ID, 1L);
        // The insert reaches MediaStoreProvider, installed in resetCast, and the file's path is
        // stored as DATA.
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
        return file;
    }

    /**
     * Moves the main looper clock forward by ms and runs every task due by then; idle(0) runs only
     * tasks already due.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * setup() runs create, start, post-create and resume, and makes the activity visible. The 100
     * ms idle then runs what those callbacks posted, such as a task delayed by 50 ms.
     */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(100);
        return activity;
    }

    /**
     * RecyclerView creates row views only during layout. Measuring exactly 1080 by 6000 px and
     * laying out at the origin turns the rows that fit into children; with 150 px rows, the first
     * 40 exist, and getChildAt beyond them gives null.
     */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** Opens the device picker from the screen's route icon and taps the listed receiver. */
    public static void connect(Activity screen) {
        // The click opens the picker and the idle shows it; getLatestDialog then returns the most
        // recently shown dialog, which is taken to be that picker.
        screen.findViewById(R.id.iv_media_route).performClick();
        idle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Row 0 is the first listed receiver; with an empty list, getChildAt gives null and the
        // click throws.
        laidOut(picker.findViewById(R.id.rv_device_list)).getChildAt(0).performClick();
        idle(100);
    }

    /** Taps a row of the picker's list (after the interstitial gate's 700 ms) and opens the player with the Intent it started. */
    protected MainActivity play(Activity picker, int list, int row, int clickable) {
        // Reset on the shared manager before each tap, so an earlier play() in the same test
        // leaves no show time behind.
        InterstitialAdManager.getInstance().lastShowTime = 0;
        laidOut(picker.findViewById(list)).getChildAt(row).findViewById(clickable).performClick();
        idle(100);
        // The intent the tap started is taken from the picker's record. The controller is kept so
        // a test can later pause, stop or destroy the player.
        playerController = Robolectric.buildActivity(MainActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
        MainActivity player = playerController.get();
        // Handles the service starts the player requested during setup.
        serve();
        return player;
    }

    /** Runs the WebService for each start the player asked for, as the host does. */
    protected void serve() {
        // Drains Robolectric's record of started services. The first start creates the service;
        // later ones reuse the same controller with the new intent, always with start id 1 and no
        // flags.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            web = web == null ? Robolectric.buildService(WebService.class, started).create() : web.withIntent(started);
            web.startCommand(0, 1);
        }
    }

    /** Lets the app's delayed reloads run and waits (bounded) until the receiver has fetched the media and plays. */
    protected static RemoteMediaClient playing() throws Exception {
        // Two rounds: 1000 ms of looper time followed by polling, then 600 ms more followed by
        // polling again. The second round runs even when playback has already started, so at least
        // 1600 ms of looper time always pass.
        for (long reload : new long[]{1000, 600}) {
            idle(reload);
            // Each poll takes at most 200 steps of 15 ms real sleep plus 10 ms of looper time,
            // about 3 s and 2 s in total; the real sleep lets threads outside the looper do their
            // work.
            for (int i = 0; i < 200 && !(CastState.remoteMediaClient != null && CastState.remoteMediaClient.isPlaying()); i++) {
                Thread.sleep(15);
                idle(10);
            }
        }
        // If no client was ever set, this line throws NullPointerException rather than failing the
        // assertion.
        assertTrue("the receiver plays", CastState.remoteMediaClient.isPlaying());
        return CastState.remoteMediaClient;
    }
}
