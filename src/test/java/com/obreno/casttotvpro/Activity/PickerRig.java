/*
 * Base for the picker tests. Before each test it resets the app's shared statics; after each test
 * it removes the files it wrote. Tests create real files under a per-process folder in the storage
 * root and insert matching MediaStore rows through the content resolver, then launch a screen with
 * open. The main looper is paused, so every launch, click and search advances it with idle. The
 * static shown holds the controller of the last open, which leaveAndReturn and the tests that
 * destroy screens act on. rows, clickable and tap read and press list rows the way a user would.
 */
package com.obreno.casttotvpro.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.cast.framework.CastContext;
import com.obreno.casttotvpro.CastMyApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.InterstitialAdManager;
import app.ads.DeviceDialog;
import cast.CastState;
import testsupport.CastRig;
import testsupport.MediaStoreProvider;

/** Shared set-up of the picker tests: real media files under the storage root, their MediaStore rows, reset statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class PickerRig {
    /**
     * Files are written here so the DATA path of each inserted row points at a real file.
     */
    static final File STORAGE = new File("/storage/emulated/0");
    /** Per run: several people's test runs share this machine's storage root. */
    static final File ROOT = new File(STORAGE, "PickersTest" + ProcessHandle.current().pid());
    /**
     * Only the most recently opened screen is tracked; opening another replaces it.
     */
    static ActivityController<? extends Activity> shown;

    @Before
    public void resetState() {
        MediaStoreProvider.install();
        // DeviceDialog keeps the media lists, sort settings, search text and device lists in
        // statics that outlive a test. Each is set back to its start value: sorted by "Name", not
        // descending, and an empty search. The sort-memory tests depend on starting from these
        // values.
        DeviceDialog.mediaItems = new ArrayList<>();
        DeviceDialog.audioItems = new ArrayList<>();
        DeviceDialog.imageList = new ArrayList<>();
        DeviceDialog.discovering = false;
        DeviceDialog.sortDescending = false;
        DeviceDialog.sortField = "Name";
        DeviceDialog.videoSearchText = "";
        DeviceDialog.devices = new ArrayList<>();
        DeviceDialog.deviceBackup = new ArrayList<>();
        DeviceDialog.routeIds = new ArrayList<>();
        DeviceDialog.routeCallback = null;
        DeviceDialog.deviceDialog = null;
        CastState.mCastSession = null;
        CastState.remoteMediaClient = null;
        // MediaRouter and the Cast stand-in would keep the previous test's (reset) framework router.
        clearStatic(androidx.mediarouter.media.MediaRouter.class, "sGlobal");
        clearStatic(CastContext.class, "sharedInstance");
        // Nulling the instance makes getInstance build a fresh manager. The zero time, zero
        // counter and showAllowed flag let the first tap pass the ad gate.
        InterstitialAdManager.instance = null;
        InterstitialAdManager.getInstance().lastShowTime = 0;
        InterstitialAdManager.showAllowed = true;
        InterstitialAdManager.showCounter = 0;
        // Ads stay unfilled unless a test turns fill on itself.
        MobileAds.setFill(false);
    }

    @After
    public void removeFiles() {
        // Files made with a null folder sit beside ROOT, not in it, so they are found by ROOT's
        // name prefix and deleted separately.
        deleteAll(ROOT);
        File[] atRoot = STORAGE.listFiles((dir, name) -> name.startsWith(ROOT.getName()));
        if (atRoot != null) for (File file : atRoot) file.delete();
        MobileAds.setFill(false);
    }

    /**
     * Sets a private static field to null through reflection. A missing field fails the test as an
     * AssertionError instead of being skipped.
     */
    static void clearStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, because File.delete cannot remove a directory that still has children.
     * listFiles returns null for plain files and missing paths, which ends the recursion.
     */
    static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }

    /** A real file of the given size and date under ROOT/folder (folder null: the storage root itself). */
    static File file(String folder, String name, int bytes, long modified) throws Exception {
        // With a null folder the file goes straight into STORAGE, named with ROOT's name as a
        // prefix, so removeFiles can match it.
        File file = folder == null ? new File(STORAGE, ROOT.getName() + name) : new File(new File(ROOT, folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero-filled; only the byte count matters, and it is what the size sort and the "Mb"
            // column read.
            out.write(new byte[bytes]);
        }
        // modified is a millisecond time that becomes the file's last-modified date.
        file.setLastModified(modified);
        return file;
    }

    static void video(File file, long duration) {
        ContentValues row = row(file);
        row.put(MediaStore.Video.Media.DURATION, duration);
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    static void audio(File file, String artist, long duration, long albumId) {
        ContentValues row = row(file);
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.DURATION, duration);
        row.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    static void image(File file) {
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row(file));
    }

    private static ContentValues row(File file) {
        ContentValues row = new ContentValues();
        // Every row shares one TITLE, so the tests show that the screens display the file name and
        // not the tag title.
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.TITLE, "tag title");
        return row;
    }

    static void insert(Uri uri, ContentValues row) {
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, row);
    }

    /** The app config the splash would have stored. */
    static void config(String json) {
        // commit writes synchronously, so the value is stored before the next open reads it.
        CastMyApp.instance.prefs.edit().putString("app_details", json).commit();
    }

    static void wifiConnected() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Reports Wi-Fi as connected and available, which the route and device tests need before
        // they open the picker.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Launches the screen as the app does and runs its delayed load. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume. idle then runs any load the screen posted with a
        // delay of up to 200 ms.
        shown = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return (T) shown.get();
    }

    /** The last opened screen is left (e.g. for the player) and comes back. */
    static void leaveAndReturn() {
        // A full stop and restart of the same instance, so code in onRestart, onStart and onResume
        // runs again.
        shown.pause().stop().restart().start().resume();
        idle();
    }

    /** Picks an entry of the sort popup the sort row opens. */
    static void sortBy(View sortRow, int entry) {
        sortRow.performClick();
        // performIdentifierAction picks the menu entry as a user tap would, which fires the
        // popup's listener.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(entry, 0);
    }

    static void idle() {
        // Advances the paused main looper by 200 ms and runs everything due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Types into a search box and waits (bounded) for the Filter's worker thread and its result. */
    static void search(TextView box, String text) throws InterruptedException {
        box.setText(text);
        filtered();
    }

    static void filtered() throws InterruptedException {
        // The filter works on another thread. Thirty rounds of a 15 ms real sleep followed by an
        // idle give it about 450 ms to finish and post. No condition is checked, so a slower
        // filter would leave stale rows.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(15);
            idle();
        }
    }

    /** The texts shown in each row of the list, joined by "|". */
    static List<String> rows(RecyclerView list) {
        // RecyclerView only creates children during layout. 1080 by 20000 px is tall enough to lay
        // out every row these tests insert.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            texts(list.getChildAt(i), texts);
            rows.add(texts.toString());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder texts) {
        // Hidden views and their subtrees are skipped, as are empty texts, so only visible text
        // counts. For example, a video row showing "01:05" then "beta.mp4" reads "01:05|beta.mp4".
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(texts.length() == 0 ? "" : "|").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the shown part of a row, past the interstitial gate's 700 ms spacing, and returns the screen it started; item taps need a TV, so the first tap connects one. */
    static Intent tap(RecyclerView list, int row) {
        // Connects only when no session is connected yet, so later taps in the same test reuse the
        // existing TV.
        if (!CastState.mCastSession.isConnected()) {
            wifiConnected();
            CastRig.connect((Activity) list.getContext());
        }
        // Lays out the list so the requested row exists before clickable searches it.
        rows(list);
        click(clickable(list.getChildAt(row)));
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    static void click(View view) {
        // Zeroing lastShowTime puts the gate's 700 ms spacing behind every click, so a tap is
        // never held back for coming too soon after the last one.
        InterstitialAdManager.getInstance().lastShowTime = 0;
        view.performClick();
        idle();
    }

    /**
     * Depth-first search for the first visible view that has a click listener. Returns null when
     * the view is hidden or nothing in it is clickable.
     */
    static View clickable(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
