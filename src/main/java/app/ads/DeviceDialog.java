/*
 * Static holder for app-wide state, namely media lists, sort and repeat settings, and screen
 * references, plus the Cast device picker. showDeviceDialog first runs disconnectCast, then builds
 * the list dialog and starts discovery. startRouteDiscovery registers a single MediaRouter
 * callback with active scanning for this app's Cast category. On each route change that callback
 * resets the recorded routes if Wi-Fi is off or the SSID differs, adds the route once by id, and
 * pushes a fresh copy to the adapter. Dismissing the dialog unregisters the callback.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.obreno.casttotvpro.Activity.ImageFolderListActivity;
import com.obreno.casttotvpro.Activity.MainActivity;
import com.obreno.casttotvpro.Activity.SelectAudioActivity;
import com.obreno.casttotvpro.Activity.SelectImageActivity;
import com.obreno.casttotvpro.Activity.SelectOptionActivity;
import com.obreno.casttotvpro.Activity.SelectVideoActivity;
import com.obreno.casttotvpro.Activity.VideoFolderListActivity;
import com.obreno.casttotvpro.R;

import app.adapter.DeviceListAdapter;
import app.model.MediaRouteEntry;
import cast.CastState;
import model.AudioItem;
import model.ImageItem;
import model.VideoItem;

import java.util.ArrayList;

/**
 * 在投射时显示设备的对话框
 *
 */
public class DeviceDialog {

	public static ArrayList<AudioItem> audioItems = new ArrayList<>();
	public static ArrayList<ImageItem> imageList = new ArrayList<>();
	public static ArrayList<VideoItem> mediaItems = new ArrayList<>();
	public static ArrayList<VideoItem> tempVideoList = new ArrayList<>();
	public static ArrayList<AudioItem> tempAudioList = new ArrayList<>();

	public static AlertDialog disconnectDialog;
	public static AlertDialog.Builder disconnectDialogBuilder;

	public static AlertDialog.Builder deviceDialogBuilder;
	public static AlertDialog deviceDialog;
	/**
	 * Replaced rather than cleared on every route change. The adapter only sees a new list because
	 * it is reassigned explicitly.
	 */
	public static ArrayList<MediaRouteEntry> devices = new ArrayList<>();

	/**
	 * deviceBackup and routeIds keep every route recorded so far, across dialogs, until Wi-Fi goes
	 * off or changes network.
	 */
	public static ArrayList<MediaRouteEntry> deviceBackup = new ArrayList<>();
	/**
	 * Holds the id of each deviceBackup entry, so a route is added to the backup only the first
	 * time its id appears.
	 */
	public static ArrayList<String> routeIds = new ArrayList<>();
	public static DeviceListAdapter deviceAdapter;
	public static TextView deviceCountView;
	public static TextView emptyView;
	public static MediaRouter mediaRouter;
	public static boolean discovering;
	public static MediaRouter.Callback routeCallback;

	public static VideoFolderListActivity videoFolderActivity;
	public static ImageFolderListActivity imageFolderActivity;
	public static SelectImageActivity selectImageActivity;
	public static SelectAudioActivity selectAudioActivity;
	public static SelectVideoActivity selectVideoActivity;
	public static SelectOptionActivity selectOptionActivity;

	public static String sortField = "Name";
	public static String repeatMode = "repeatAll";

	public static boolean sortDescending;
	public static String videoSearchText = "";

	public static CastContext castContext;
	public static MainActivity mainActivity;
	/**
	 * Empty until the first route change seen on Wi-Fi. After that, any different SSID triggers a
	 * reset of the recorded routes.
	 */
	public static String wifiSsid = "";
	/** Path of the item last opened in the player; it keeps its resume position when reopened. */
	public static String lastName = "";

	public static void showDeviceDialog(final Context context) {
		// If Wi-Fi is off, this empties devices and ends any session before the adapter below
		// receives the list.
		disconnectCast(context);
		deviceDialogBuilder = new AlertDialog.Builder(context);
		View deviceDialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_devicelist, null, false);
		deviceDialogBuilder.setView(deviceDialogLayout);
		deviceDialogBuilder.setCancelable(false);
		RecyclerView rv_device_list = deviceDialogLayout.findViewById(R.id.rv_device_list);
		deviceCountView = deviceDialogLayout.findViewById(R.id.tv_available_device_size);
		emptyView = deviceDialogLayout.findViewById(R.id.tv_nothing_to_display);
		ImageView ivRefresh = deviceDialogLayout.findViewById(R.id.iv_refresh);

		TextView ivCancel = deviceDialogLayout.findViewById(R.id.iv_cancel);
		rv_device_list.setLayoutManager(new GridLayoutManager(context, 1));  //每行一个item
		deviceAdapter = new DeviceListAdapter(context, devices);
		rv_device_list.setAdapter(deviceAdapter);

		// Refresh replaces the registered callback with a new one and spins the icon for a fixed
		// 5000 ms (5 s), whatever the scan finds.
		ivRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRouteDiscovery(context);
				ivRefresh.startAnimation( AnimationUtils.loadAnimation(context, R.anim.rotate));
				final Handler handler = new Handler();
				handler.postDelayed( new Runnable() {
					@Override
					public void run() {
						ivRefresh.clearAnimation();
					}
				}, 5000 );
			}
		});

		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (deviceDialog != null && deviceDialog.isShowing()) {
					deviceDialog.dismiss();
				}
			}
		});


		// Runs after emptyView is assigned, so the empty-list hint is set correctly the moment
		// discovery starts.
		startRouteDiscovery(context);

		deviceDialog = deviceDialogBuilder.create();

		// Enabling cancel on outside touch also makes an Android dialog cancelable, so this
		// overrides the builder's setCancelable(false). Back and outside taps both close it.
		deviceDialog.setCanceledOnTouchOutside(true);
		// However the dialog closes, its active scan stops.
		deviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mediaRouter.removeCallback(routeCallback);
			}
		});
		// The window exists only after create(). A transparent background lets the inflated
		// layout's own shape show.
		deviceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		deviceDialog.show();
	}

	/**
	 * Builds a selector for the Cast control category derived from the app_id string resource. It
	 * then swaps in a fresh callback whose onRouteChanged is the only place routes get recorded.
	 */
	@SuppressLint("WrongConstant")
	public static void startRouteDiscovery(final Context context) {
		mediaRouter = null;
		mediaRouter = MediaRouter.getInstance(context);
		String routeId = CastMediaControlIntent.categoryForCast(context.getString(R.string.app_id));
		if (routeId == null)
			throw new IllegalArgumentException("category must not be null");
		ArrayList<String> categories = new ArrayList();
		if (!categories.contains(routeId)) {
			categories.add(routeId);
		}
		Bundle extras = new Bundle();
		// This is the bundle key MediaRouteSelector reads its categories from, so the resulting
		// selector matches only this Cast category.
		extras.putStringArrayList("controlCategories", categories);
		MediaRouteSelector selector = MediaRouteSelector.fromBundle(extras);
		// Removing the previous callback first keeps one registration at a time, so repeated
		// refreshes do not stack callbacks.
		if (routeCallback != null) {
			mediaRouter.removeCallback(routeCallback);
		}
		routeCallback = new MediaRouter.Callback() {
			@Override
			public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
				super.onRouteAdded(router, route);
			}

			@Override
			public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
				super.onRouteSelected(router, route);
			}

			@Override
			public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
				super.onRouteChanged(router, route);

				ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo localNetworkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// The first connected event stores the SSID. A later event on a different network
				// wipes devices, deviceBackup and routeIds before the new route is added.
				if (localNetworkInfo.isConnected()) {
					WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					String wifiId = wifiInfo.getSSID();
					if (wifiSsid.equals("")) {
						wifiSsid = wifiId;
					} else if (!wifiSsid.equals(wifiId)) {
						wifiSsid = wifiId;
						devices = new ArrayList<>();
						deviceBackup.clear();
						routeIds.clear();
					}
				} else {
					// With Wi-Fi down all recorded routes are dropped, but the route from this
					// event is still recorded below.
					devices = new ArrayList<>();
					deviceBackup.clear();
					routeIds.clear();
				}
				MediaRouteEntry entry = new MediaRouteEntry();
				entry.route = route;
				entry.router = router;
				devices.add(entry);
				// Every pass checks the same route id, so the route is added to the backup at most
				// once, and only when its id is new.
				for (int i = 0; i < devices.size(); i++) {
					String routeId = route.getId();
					if (!routeIds.contains(routeId)) {
						routeIds.add(routeId);
						deviceBackup.add(new MediaRouteEntry(router, route));

					}
				}
				// The displayed list is always a fresh copy of deviceBackup, holding every route
				// recorded on this network.
				devices = new ArrayList<>(deviceBackup);
				// The adapter exists only after a dialog has been shown. Before that, route
				// changes still accumulate in deviceBackup.
				if (deviceAdapter != null) {
					deviceAdapter.items = devices;
					deviceAdapter.notifyDataSetChanged();
				}

				if (emptyView != null) {
					if (devices.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.GONE);
					}
				}
			}
		};
		// 主动扫描设备
		mediaRouter.addCallback(selector, routeCallback, 1);
		// Sets the hint from the list already held, before any route event arrives; the scan
		// continues until the callback is removed.
		if (emptyView != null) {
			if (devices.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Run on every player tick: shows the route icon that matches the session, as
	 * MainActivity.onResume does.
	 */
	public static void refreshCastState(MainActivity activity) {
		// Assumes CastState.mCastSession is already set, since it is read without a null check
		// here.
		if (CastState.mCastSession.isConnected()) {
			activity.findViewById(R.id.iv_media_route).setVisibility(View.GONE);
			activity.findViewById(R.id.iv_media_route_connected).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.iv_media_route).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.iv_media_route_connected).setVisibility(View.GONE);
		}
	}

	/**
	 * An item tap goes on only while a device is connected; otherwise the screen's "Please Select
	 * a Device" dialog shows.
	 */
	public static boolean isConnectedOrAsk(AlertDialog selectDeviceDialog) {
		if (CastState.mCastSession != null && CastState.mCastSession.isConnected()) {
			return true;
		}
		// A null session counts as not connected and also shows the prompt.
		selectDeviceDialog.show();
		return false;
	}

	/**
	 * Acts only when Wi-Fi is not connected. It empties devices, stops remote playback if a client
	 * exists, and ends the session with stopCasting true so the receiver stops too.
	 */
	public static void disconnectCast(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo localNetworkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (!localNetworkInfo.isConnected()) {
			devices = new ArrayList<>();
			try {
				// 会话未初始化时在此抛出异常并被下方捕获
				Session session = CastState.mCastSession;
				if (session.isConnected()) {
					RemoteMediaClient client = CastState.remoteMediaClient;
					if (client != null) {
						client.stop();
					}
					CastContext.getSharedInstance(context).getSessionManager().endCurrentSession(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
