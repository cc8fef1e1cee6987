/*
 * Shows the device's videos, read from MediaStore, as a grid or list with a horizontal strip of
 * folders, plus search, sorting, a side drawer and cast icons. onCreate wires the views and
 * listeners, then 100 ms later loads the videos, creates both adapters and reapplies the stored
 * sort. onResume reloads the videos and reapplies layout, sort and search each time the screen
 * returns. The list, sort field, sort direction, layout mode and search text live in static
 * DeviceDialog fields, so they outlast this activity. VideoAdapter.items is the same list object
 * as DeviceDialog.mediaItems, while allItems is a copy that sorting, layout changes and filtering
 * start from. Sorting and the layout and order icons read videoAdapter, so they depend on the
 * delayed setup having run.
 */
package com.obreno.casttotvpro.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.Session;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.ads.DeviceDialog;
import actions.ActionCallback;
import ads.InterstitialAdManager;
import app.callbacks.ActivityLauncherClickListener;
import startup.AppInitializer;

public class SelectVideoActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Built in onCreate by DrawerBuilder; the drawer's item listeners close it through this field,
     * and onBackPressed asks it whether the menu is open.
     */
    public drawer.DrawerNav drawerNav;
    public ImageView gridIcon;
    public ImageView listIcon;
    public RecyclerView videoList;
    public RecyclerView folderList;
    public ImageView descendingIcon;
    public ImageView ascendingIcon;
    public TextView sortText;
    public RelativeLayout sortLayout;
    public ImageView mediaRouteIcon;
    /**
     * Names already turned into folder entries; loadFolders checks it to skip repeats and replaces
     * it with a new list on each run.
     */
    public ArrayList<String> folderNames = new ArrayList<>();
    /**
     * loadFolders assigns a new list here rather than clearing this one, so FolderAdapter keeps
     * the old list until onResume points it at the new one.
     */
    public ArrayList<model.FolderItem> folderItems = new ArrayList<>();
    public FolderAdapter folderAdapter;
    /**
     * Null until the delayed runnable in onCreate creates it, which is why the search watcher and
     * onResume check it before use.
     */
    public VideoAdapter videoAdapter;
    public TextView emptyText;
    public TextView headerText;
    public EditText searchInput;
    public ImageView searchIcon;
    public ImageView closeIcon;
    public ImageView mediaRouteConnectedIcon;
    /**
     * A new manager is made on each layout switch: one column in list mode, three in grid mode.
     */
    public GridLayoutManager gridLayoutManager;
    public LinearLayoutManager folderLayoutManager;

    /**
     * Built once in onCreate from the dialog_cast layout; "Select" dismisses it and opens the
     * device dialog, "Cancel" only dismisses it.
     */
    public AlertDialog dialog;
    public AlertDialog.Builder dialogBuilder;
    public TextView yesExitText;
    public TextView noExitText;
    public TextView dialogHeaderText;
    /** This screen's own cast listeners; onDestroy removes them from the shared CastContext. */
    public SessionManagerListener<CastSession> screenSessionListener;
    /**
     * An empty callback, kept in a field so onDestroy can remove the same instance it added.
     */
    public CastStateListener screenCastStateListener;

    // The drawer's "more apps" and "audio" listeners are subclasses of these, so the listener
    // passed to ActivityLauncherClickListener (cases 7 and 8) is the type it casts to.
    public abstract class MoreAppsClickListener implements View.OnClickListener {
        /**
         * Exposes the enclosing activity through the listener object itself.
         */
        public final SelectVideoActivity activity = SelectVideoActivity.this;
    }

    public abstract class AudioClickListener implements View.OnClickListener {
        /**
         * Same as in MoreAppsClickListener: the listener carries its enclosing activity.
         */
        public final SelectVideoActivity activity = SelectVideoActivity.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_video);

        Window window = getWindow();
        // setStatusBarColor only takes effect while the window draws its own system bar
        // backgrounds, so this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#010103"));

        // Publishes this instance in a static DeviceDialog field so code there can reach this
        // screen.
        app.ads.DeviceDialog.selectVideoActivity = this;

        emptyText = findViewById(R.id.tv_nothing_to_display);
        videoList = findViewById(R.id.rv_video_list);
        folderList = findViewById(R.id.rv_video_folder_list);
        gridIcon = findViewById(R.id.iv_grid);
        listIcon = findViewById(R.id.iv_list);
        ascendingIcon = findViewById(R.id.iv_ascending);
        descendingIcon = findViewById(R.id.iv_descending);
        mediaRouteIcon = findViewById(R.id.iv_media_route);
        sortText = findViewById(R.id.tv_sort);
        sortLayout = findViewById(R.id.rl_sort);
        headerText = findViewById(R.id.tv_header);
        searchInput = findViewById(R.id.et_search);
        searchIcon = findViewById(R.id.iv_search);
        closeIcon = findViewById(R.id.iv_close);
        mediaRouteConnectedIcon = findViewById(R.id.iv_media_route_connected);

        // The shared session held in cast.CastState. When it is null, neither icon's visibility is
        // changed here and the layout's defaults stay.
        Session session = cast.CastState.mCastSession;

        if (session!=null)
        {
            if (session.isConnected())
            {
                mediaRouteIcon.setVisibility(View.GONE);
                mediaRouteConnectedIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                mediaRouteIcon.setVisibility(View.VISIBLE);
                mediaRouteConnectedIcon.setVisibility(View.GONE);
            }
        }
        // Forwards to whichever listener mediaRouteIcon holds at click time, so both icons open
        // the device dialog even though that listener is set further down.
        mediaRouteConnectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaRouteIcon.performClick();
            }
        });

        FrameLayout admobBanner = findViewById(R.id.admobBanner);
        RelativeLayout cardAdBanner = findViewById(R.id.cardBAnner);
        // Hands both banner containers to the banner manager, which decides what goes in them.
        app.ads.BannerAdManager.getInstance().loadBanner(this, admobBanner, cardAdBanner);

        // Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
        // it when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Opening search swaps the header for the edit box, focuses it and asks for the keyboard;
        // SHOW_IMPLICIT means the request is not an explicit user demand.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchIcon.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);
                searchInput.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);

            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchIcon.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
                searchInput.setVisibility(View.GONE);
                // Clearing the text fires afterTextChanged, which stores the empty string and
                // filters with it; an empty constraint copies all of allItems back into items.
                searchInput.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Kept for onResume, which puts it back into the open box.
                DeviceDialog.videoSearchText = editable.toString();
                // Text typed before the delayed setup creates the adapter is still saved above,
                // and the next setVideos filters with it.
                if (videoAdapter != null)
                    videoAdapter.getFilter().filter(editable.toString());
            }
        });

        // Configures the drawer closed and unlocked at start; the saved state is passed so the
        // builder can restore it.
        drawer.DrawerBuilder drawerBuilder = new drawer.DrawerBuilder(this);
        drawerBuilder.menuOpened = false;
        drawerBuilder.menuLocked = false;
        drawerBuilder.savedState = savedInstanceState;
        drawerBuilder.menuLayout = R.layout.menu_left_drawer;
        drawerNav = drawerBuilder.build();

        LinearLayout photoView = findViewById(R.id.ll_photo);
        LinearLayout videoView = findViewById(R.id.ll_video);
        LinearLayout audioView = findViewById(R.id.ll_audio);
        ImageView menuView = findViewById(R.id.iv_menus);

        LinearLayout privacyView = findViewById(R.id.ll_privacy);
        LinearLayout rateView = findViewById(R.id.ll_rate_us);
        LinearLayout shareView = findViewById(R.id.ll_share);
        RelativeLayout draverLayout = findViewById(R.id.ll_drawer);
        LinearLayout moreApps = findViewById(R.id.ll_more);

        moreApps.setOnClickListener(new MoreAppsClickListener() {
            @Override
            public void onClick(View v) {
                // Shows an interstitial and hands over a launcher listener built from this
                // MoreAppsClickListener and the code 7.
                InterstitialAdManager.getInstance().showInterstitial(SelectVideoActivity.this, new ActivityLauncherClickListener(this, 7));
            }
        });

        draverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the drawer's root layout closes the drawer.
                drawerNav.closeMenu();
            }
        });


        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerNav.closeMenu();

                // Same interstitial path as the other drawer items, but with an ActionCallback
                // built from the activity and the code 6.
                InterstitialAdManager.getInstance().showInterstitial(SelectVideoActivity.this, new ActionCallback(SelectVideoActivity.this, 6));
            }
        });

        audioView.setOnClickListener(new AudioClickListener() {
            @Override
            public void onClick(View v) {
                drawerNav.closeMenu();

                // Passes this AudioClickListener, not the activity, together with the code 8.
                InterstitialAdManager.getInstance().showInterstitial(SelectVideoActivity.this, new ActivityLauncherClickListener(this, 8));
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen already lists videos, so the video item only closes the drawer.
                drawerNav.closeMenu();
            }
        });

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerNav.openMenu();
            }
        });


        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                drawerNav.closeMenu();
                try {
                    // Opens only when app details exist and the privacy URL is non-blank after
                    // trimming; each other path shows "Unable to open".
                    if (CastMyApp.instance.getAppDetail() != null) {
                        if (CastMyApp.instance.getAppDetail().getPrivacyUrl() != null && !"".equalsIgnoreCase(CastMyApp.instance.getAppDetail().getPrivacyUrl().trim())) {
                            Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CastMyApp.instance.getAppDetail().getPrivacyUrl()));
                            chromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Chrome is tried first. If it is not installed, the catch below
                            // clears the package so any app that handles the URL can open it.
                            chromeIntent.setPackage("com.android.chrome");
                            try {
                                startActivity(chromeIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(SelectVideoActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                                chromeIntent.setPackage(null);
                                // If no app at all can open the URL, this call throws too, and the
                                // outer catch shows the same toast as the other failures.
                                startActivity(chromeIntent);
                            }
                        } else {
                            Toast.makeText(SelectVideoActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SelectVideoActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e2) {
                    Toast.makeText(SelectVideoActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerNav.closeMenu();
                try {
                    String appPackageName = SelectVideoActivity.this.getPackageName();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Builds the store page URL from this app's own package name; ACTION_VIEW on
                    // it opens whichever installed app handles the link.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    SelectVideoActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SelectVideoActivity.this, " unable to find market app", Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {

                }
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerNav.closeMenu();
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "share app");
                    // The shared text is a fixed line followed by the same store URL that the rate
                    // item opens.
                    intent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + SelectVideoActivity.this.getPackageName());
                    // The chooser lets the user pick the app that receives the text.
                    SelectVideoActivity.this.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception ignored) {

                }
            }
        });

        // The grid icon switches to list mode: DeviceDialog.discovering becomes true, one column
        // is used, and onBindViewHolder reads the flag to show the list row instead of the
        // thumbnail cell.
        gridIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridIcon.setVisibility(View.GONE);
                listIcon.setVisibility(View.VISIBLE);
                // Set before the adapter is refreshed, because binding picks the row layout from
                // this flag.
                DeviceDialog.discovering = true;
                listIcon.setVisibility(View.VISIBLE);
                gridIcon.setVisibility(View.GONE);
                gridLayoutManager = new GridLayoutManager(SelectVideoActivity.this, 1);
                videoList.setLayoutManager(gridLayoutManager);
                // mediaItems becomes a fresh copy of the full snapshot; setVideos points items at
                // it and filters again with the text in the search box.
                DeviceDialog.mediaItems = new ArrayList<>(videoAdapter.allItems);
                videoAdapter.setVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
            }
        });

        // The list icon switches back to grid mode: the flag becomes false and the manager gets
        // three columns.
        listIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listIcon.setVisibility(View.GONE);
                gridIcon.setVisibility(View.VISIBLE);
                DeviceDialog.discovering = false;
                listIcon.setVisibility(View.GONE);
                gridIcon.setVisibility(View.VISIBLE);
                gridLayoutManager = new GridLayoutManager(SelectVideoActivity.this, 3);
                videoList.setLayoutManager(gridLayoutManager);
                DeviceDialog.mediaItems = new ArrayList<>(videoAdapter.allItems);
                videoAdapter.setVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();

            }
        });

        // DeviceDialog.sortDescending is the descending flag. sortVideos reverses the list after
        // sorting when it is true, so it must match the current order of mediaItems.
        descendingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes before the list is flipped so that a later sortVideos call, on
                // resume for example, reproduces this same order.
                DeviceDialog.sortDescending = true;
                descendingIcon.setVisibility(View.GONE);
                ascendingIcon.setVisibility(View.VISIBLE);
                // The order is flipped in place rather than re-sorted. This relies on mediaItems
                // already being sorted ascending by the current field whenever the flag is false.
                // A search leaves only its matches in mediaItems, so the whole snapshot is put
                // back first; setVideos then runs the search again.
                DeviceDialog.mediaItems = new ArrayList<>(videoAdapter.allItems);
                // Example: ascending by Size, sizes 10, 20 and 30 become 30, 20 and 10.
                Collections.reverse(DeviceDialog.mediaItems);
                videoAdapter.setVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
            }
        });

        // The reverse of descending: flipping the descending list restores the ascending order,
        // e.g. 30, 20, 10 back to 10, 20, 30.
        ascendingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first for the same reason as in the descending listener: sortVideos
                // reads it on later reloads.
                DeviceDialog.sortDescending = false;
                ascendingIcon.setVisibility(View.GONE);
                descendingIcon.setVisibility(View.VISIBLE);
                DeviceDialog.mediaItems = new ArrayList<>(videoAdapter.allItems);
                Collections.reverse(DeviceDialog.mediaItems);
                videoAdapter.setVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup is anchored to the sort row and aligned to its end edge, styled by
                // myListPopupWindow.
                PopupMenu popup = new PopupMenu(SelectVideoActivity.this, sortLayout, Gravity.END, 0, R.style.myListPopupWindow);
                popup.getMenuInflater().inflate(R.menu.sort_option, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each of the four menu ids maps to one sort key; any other id sorts
                        // nothing, and returning true marks the click as handled either way.
                        switch (item.getItemId()) {
                            case R.id.name:
                                sortVideos("Name");
                                break;
                            case R.id.date:
                                sortVideos("Date");
                                break;
                            case R.id.size:
                                sortVideos("Size");
                                break;
                            case R.id.duration:
                                sortVideos("Duration");
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        mediaRouteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain cast icon opens the device dialog; the connected icon reaches this
                // listener through performClick.
                DeviceDialog.showDeviceDialog(SelectVideoActivity.this);
            }
        });
        AppInitializer.initialize(this);
        // The chained assignment stores one listener in both the static CastState field and this
        // screen's field, so onDestroy removes the one registered below even if the static field
        // is later replaced.
        cast.CastState.sessionListener = screenSessionListener = new app.callbacks.CastSessionListener(this);
        // The shared CastContext is kept in a static DeviceDialog field, which the registrations
        // below use.
        app.ads.DeviceDialog.castContext = CastContext.getSharedInstance(this);
        // Registered with no behaviour; the field keeps the instance so onDestroy can remove it.
        app.ads.DeviceDialog.castContext.addCastStateListener(screenCastStateListener = new CastStateListener() {
            @Override // com.google.android.gms.cast.framework.CastStateListener
            public void onCastStateChanged(int i) {

            }
        });
        // Registers for CastSession events only.
        app.ads.DeviceDialog.castContext.getSessionManager().addSessionManagerListener(cast.CastState.sessionListener, CastSession.class);

        dialogBuilder = new AlertDialog.Builder(this);
        // Inflated without a parent, so the root's layout attributes are not applied; the dialog
        // supplies the container.
        final View contactPopupView = LayoutInflater.from(this).inflate(R.layout.dialog_cast, null, false);
        dialogBuilder.setView(contactPopupView);
        dialogBuilder.setCancelable(false);
        yesExitText = contactPopupView.findViewById(R.id.txtYesExit);
        noExitText = contactPopupView.findViewById(R.id.txtNoExit);
        dialogHeaderText = contactPopupView.findViewById(R.id.tv_header);
        yesExitText.setTextSize(16);
        dialogHeaderText.setText("Please Select a Device To start Casting");
        noExitText.setText("Cancel");
        yesExitText.setText("Select");
        dialog = dialogBuilder.create();
        // Touching outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dismissed first so that only the device dialog stays on screen.
        yesExitText.setOnClickListener(button -> { dialog.dismiss(); DeviceDialog.showDeviceDialog(this); });
        noExitText.setOnClickListener(button -> dialog.dismiss());

        // Posted on the main thread with a 100 ms delay, so the MediaStore query and adapter setup
        // run after onCreate returns. If onResume runs before this fires, it finds both adapters
        // null and only reloads the list; this runnable then loads it again and creates the
        // adapters.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Replaces DeviceDialog.mediaItems with a new name-sorted list and rebuilds
                // folderItems.
                loadVideos();

                // Restores the layout mode saved from an earlier visit: true means list mode with
                // one column.
                if (DeviceDialog.discovering) {
                    listIcon.setVisibility(View.VISIBLE);
                    gridIcon.setVisibility(View.GONE);
                    gridLayoutManager = new GridLayoutManager(SelectVideoActivity.this, 1);
                } else {
                    listIcon.setVisibility(View.GONE);
                    gridIcon.setVisibility(View.VISIBLE);
                    gridLayoutManager = new GridLayoutManager(SelectVideoActivity.this, 3);
                }
                videoList.setLayoutManager(gridLayoutManager);
                // The adapter shows mediaItems itself and keeps a copy as its snapshot.
                videoAdapter = new VideoAdapter(SelectVideoActivity.this, DeviceDialog.mediaItems);
                videoList.setAdapter(videoAdapter);
                // Reapplies the stored field, since loadVideos sorts by name only. A field
                // matching none of the four cases changes only sortField and mediaItems; the
                // adapter and the sort label are left as they are.
                sortVideos(DeviceDialog.sortField);

                // The visible icon offers the other order: while descending, the ascending icon
                // shows.
                if (DeviceDialog.sortDescending) {
                    ascendingIcon.setVisibility(View.VISIBLE);
                    descendingIcon.setVisibility(View.GONE);
                } else {
                    ascendingIcon.setVisibility(View.GONE);
                    descendingIcon.setVisibility(View.VISIBLE);
                }

                // Folders scroll horizontally in a single row.
                folderLayoutManager = new LinearLayoutManager(SelectVideoActivity.this, LinearLayoutManager.HORIZONTAL, false);
                folderList.setLayoutManager(folderLayoutManager);
                // The adapter holds the folderItems list object, which loadFolders replaces on
                // every load, so onResume points it at the new list.
                folderAdapter = new FolderAdapter(SelectVideoActivity.this, folderItems);
                folderList.setAdapter(folderAdapter);
            }
        }, 100L);
    }


    /**
     * Groups mediaItems by parent directory; the first video met in each folder becomes its entry.
     * Example: for "/storage/emulated/0/DCIM/Camera/a.mp4" the parent is ".../DCIM/Camera", the
     * substring from the last slash is "/Camera", and removing slashes leaves "Camera". A file
     * directly under "/storage/emulated/0" yields "0", which FolderAdapter shows as "Internal".
     */
    public void loadFolders() {
        folderItems = new ArrayList<>();
        folderNames = new ArrayList<>();

        for (int i = 0; i < DeviceDialog.mediaItems.size(); i++) {
            String path = DeviceDialog.mediaItems.get(i).VideoUri;
            File file = new File(path);

            // Files deleted since the query are skipped, so they neither start a folder nor become
            // its entry.
            if (file.exists()) {
                String folderName = file.getParent().substring(file.getParent().lastIndexOf("/")).replace("/", "");

                // The check is by folder name, not full path: a second directory with the same
                // last segment adds no entry, and the count comes from the first one's directory.
                if (!folderNames.contains(folderName)) {
                    folderNames.add(folderName);
                    int videosCount = 0;

                    // Count the videos located in the same directory
                    for (int j = 0; j < DeviceDialog.mediaItems.size(); j++) {
                        String newFileName = DeviceDialog.mediaItems.get(j).VideoUri;

                        // Counts by full parent path; files that no longer exist are counted too,
                        // since this pass does not check existence.
                        if (new File(newFileName).getParent().equals(file.getParent())) {
                            videosCount++;
                        }
                    }
                    // The count is passed as a String, and the date is the directory's own
                    // last-modified time, not that of any video.
                    folderItems.add(new model.FolderItem(DeviceDialog.mediaItems.get(i).VideoUri,
                            folderName, String.valueOf(videosCount), new File(file.getParent()).lastModified(), file.getParent()));
                }
            }
        }
    }

    /**
     * Rebuilds DeviceDialog.mediaItems from MediaStore, sorts it by name ignoring case, rebuilds
     * the folders and shows the empty text when no video passes the filter.
     */
    public void loadVideos() {
        Cursor c = null;
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // A new list is made before the query, so a failure partway through leaves only the
            // rows added so far.
            DeviceDialog.mediaItems = new ArrayList<>();
            // A null projection, selection and order fetch every column of every video row in the
            // provider's default order.
            c = getContentResolver().query(uri, null, null, null, null);

            // moveToFirst returns false on an empty cursor, so an empty library skips the loop and
            // leaves the list empty.
            if (c != null && c.moveToFirst()) {
                do {
                    String videoPath = c.getString(c.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    c.getString(c.getColumnIndex(MediaStore.MediaColumns.TITLE));
                    // MediaStore reports the duration in milliseconds, which the 1000 test and the
                    // duration display rely on.
                    long videoDuration = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION));
                    File file = new File(videoPath);

                    // A row is kept only if its file still exists, its extension is in this set,
                    // and its duration is over 1000 ms. Clips of one second or less are dropped.
                    // Every extension matches in any case, e.g. a camera's ".MP4".
                    if (file.exists() && (file.getName().toLowerCase().endsWith(".mp4") || file.getName().toLowerCase().endsWith(".3gp") || file.getName().toLowerCase().endsWith(".ts") || file.getName().toLowerCase().endsWith(".mkv") || file.getName().toLowerCase().endsWith(".webm") || file.getName().toLowerCase().endsWith(".gif") || file.getName().toLowerCase().endsWith(".asf") || file.getName().toLowerCase().endsWith(".avi") || file.getName().toLowerCase().endsWith(".wmv")) && videoDuration > 1000) {
                        model.VideoItem videoItem = new model.VideoItem();
                        videoItem.VideoUri = file.getAbsolutePath();
                        videoItem.VideoName = file.getName();
                        videoItem.VideoDuration = videoDuration;
                        // File.length gives bytes, used by the Size sort and the "Mb" text;
                        // lastModified gives epoch milliseconds, used by the Date sort.
                        videoItem.VideoLength = file.length();
                        videoItem.VideoDate = file.lastModified();
                        DeviceDialog.mediaItems.add(videoItem);
                    }
                } while (c.moveToNext());
            }
            // Closed once read; the catch below closes it when a row throws.
            if (c != null) c.close();
            // The same name comparison as sortVideos("Name"), so a fresh load starts
            // name-ascending whatever sort is stored; callers run sortVideos afterwards to apply
            // it.
            Collections.sort(DeviceDialog.mediaItems, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    model.VideoItem v1 = (model.VideoItem) o1;
                    model.VideoItem v2 = (model.VideoItem) o2;
                    return v1.VideoName.compareToIgnoreCase(v2.VideoName);
                }
            });
            // loadFolders reads mediaItems, so it has to run after the list is complete.
            loadFolders();

            if (DeviceDialog.mediaItems.size() == 0)
                emptyText.setVisibility(View.VISIBLE);
            else
                emptyText.setVisibility(View.GONE);
        } catch (Exception e) {
            // On failure the sort and folder rebuild are skipped; the empty text still reflects
            // whatever rows were added before the error.
            e.printStackTrace();
            if (c != null) c.close();
            if (DeviceDialog.mediaItems.size() == 0)
                emptyText.setVisibility(View.VISIBLE);
            else
                emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the adapter's whole snapshot back into mediaItems (a search leaves only its matches
     * there), sorts it by the given field, ascending, then reverses when sortDescending is set.
     * It also stores the field in DeviceDialog.sortField so the choice survives reloads.
     * videoAdapter must already exist.
     */
    public void sortVideos(final String type) {
        DeviceDialog.sortField = type;
        DeviceDialog.mediaItems = new ArrayList<>(videoAdapter.allItems);
        // Each case sorts ascending, reverses when descending, hands the list to the adapter and
        // shows the key name in the sort label.
        switch (type) {
            case "Name":
                Collections.sort(DeviceDialog.mediaItems, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        model.VideoItem v1 = (model.VideoItem) o1;
                        model.VideoItem v2 = (model.VideoItem) o2;
                        // Case-insensitive, so "apple.mp4" comes before "Banana.mp4".
                        return v1.VideoName.compareToIgnoreCase(v2.VideoName);
                    }
                });

                // Collections.sort is stable, so reversing afterwards also flips ties: two equal
                // names in order A, B become B, A.
                if (DeviceDialog.sortDescending)
                    Collections.reverse(DeviceDialog.mediaItems);
                videoAdapter.setVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
                sortText.setText(type);
                break;
            case "Duration":
                Collections.sort(DeviceDialog.mediaItems, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        model.VideoItem v1 = (model.VideoItem) o1;
                        model.VideoItem v2 = (model.VideoItem) o2;
                        // Compares durations in milliseconds; equal durations keep their earlier
                        // relative order before any reverse.
                        return Long.compare(v1.VideoDuration, v2.VideoDuration);
                    }
                });

                if (DeviceDialog.sortDescending)
                    Collections.reverse(DeviceDialog.mediaItems);
                videoAdapter.setVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
                sortText.setText(type);
                break;
            case "Size":
                Collections.sort(DeviceDialog.mediaItems, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        model.VideoItem v1 = (model.VideoItem) o1;
                        model.VideoItem v2 = (model.VideoItem) o2;
                        // Compares file sizes in bytes.
                        return Long.compare(v1.VideoLength, v2.VideoLength);
                    }
                });

                if (DeviceDialog.sortDescending)
                    Collections.reverse(DeviceDialog.mediaItems);
                videoAdapter.setVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
                sortText.setText(type);
                break;
            case "Date":
                Collections.sort(DeviceDialog.mediaItems, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        model.VideoItem v1 = (model.VideoItem) o1;
                        model.VideoItem v2 = (model.VideoItem) o2;
                        // Compares last-modified times in epoch milliseconds, so ascending means
                        // oldest first.
                        return Long.compare(v1.VideoDate, v2.VideoDate);
                    }
                });

                if (DeviceDialog.sortDescending)
                    Collections.reverse(DeviceDialog.mediaItems);
                videoAdapter.setVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
                sortText.setText(type);
                break;
        }
    }

    /**
     * Feeds the video list: items is what is shown and filtered into, allItems the full copy that
     * searches start from.
     */
    public class VideoAdapter extends RecyclerView.Adapter implements Filterable {

        /**
         * After a constructor or setVideos call this is the caller's list object itself, which
         * publishResults clears and refills.
         */
        public ArrayList<model.VideoItem> items = new ArrayList<>();
        public ArrayList<model.VideoItem> allItems = new ArrayList<>();
        public Context context;
        public final SelectVideoActivity activity = SelectVideoActivity.this;

        /**
         * Same sharing as setVideos: items is the passed list, allItems a separate copy.
         */
        public VideoAdapter(Context context, ArrayList<model.VideoItem> videos) {
            this.context = context;
            this.items = videos;
            this.allItems = new ArrayList<>(videos);
        }

        /**
         * Call after every change to the source list so searches see the new contents; the search
         * in the box is run again on it. Callers still have to call notifyDataSetChanged
         * themselves.
         */
        public void setVideos(ArrayList<model.VideoItem> videos) {
            this.items = videos;
            this.allItems = new ArrayList<>(videos);
            // Filtering is asynchronous, so the notifyDataSetChanged callers make right after
            // shows the unfiltered list until publishResults replaces it.
            getFilter().filter(searchInput.getText().toString());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the row root's layout attributes are dropped and the
            // RecyclerView's defaults apply.
            View view = LayoutInflater.from(this.context).inflate(R.layout.video_list, null);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            model.VideoItem videoItem = items.get(pos);

            // False means grid mode: the thumbnail cell shows and the list row is hidden; true
            // shows the list row instead.
            if (!DeviceDialog.discovering) {

                viewHolder.thumbnailLayout.setVisibility(View.VISIBLE);
                viewHolder.listLayout.setVisibility(View.GONE);

                // Glide loads a frame from the file path into the thumbnail, scaled to 300 by 300.
                Glide.with(context).load(videoItem.VideoUri).override(300, 300).into(viewHolder.thumbnail);
                // Worked example: 3,725,000 ms is 3725 s, giving 1 hour, a remainder of 125, 2
                // minutes and 5 seconds, shown as "01:02:05"; 65,000 ms has no hours and shows as
                // "01:05".
                int totalSeconds = (int) (videoItem.VideoDuration / 1000L);
                int hours = totalSeconds / 3600;
                int remainder = totalSeconds % 3600;
                int minutes = remainder / 60;
                int seconds = remainder % 60;
                viewHolder.durationText.setText(hours > 0
                        ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                        : String.format("%02d:%02d", minutes, seconds));
                // Selecting the TextView is what starts a marquee if the layout gives it one.
                viewHolder.nameText.setSelected(true);
                viewHolder.nameText.setText(videoItem.VideoName);

                // The click listener gets the adapter, the bound position and the item.
                viewHolder.thumbnailLayout.setOnClickListener(new VideoGridClickListener(this, pos, videoItem));
            } else {
                viewHolder.thumbnailLayout.setVisibility(View.GONE);
                viewHolder.listLayout.setVisibility(View.VISIBLE);
                viewHolder.listNameText.setSelected(true);
                Glide.with(context).load(videoItem.VideoUri).override(300, 300).into(viewHolder.listThumbnail);
                // The file's last-modified time shown as day, month and year.
                viewHolder.listDateText.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(videoItem.VideoDate)));
                viewHolder.listNameText.setText(videoItem.VideoName);
                // Bytes divided by 1,048,576 and shown to two decimals: 1,572,864 bytes becomes
                // "1.50 Mb". String.format uses the default locale, so the decimal separator may
                // be a comma.
                String size = String.format("%.2f", Float.parseFloat(String.valueOf((1.0f * ((float) videoItem.VideoLength)) / 1048576.0f)));
                viewHolder.listSizeText.setText(size + " Mb");

                viewHolder.listLayout.setOnClickListener(new VideoRowClickListener(this, pos, videoItem));
            }
        }

        public int getItemCount() {
            return items.size();
        }

        @Override
        public Filter getFilter() {
            return videoFilter;
        }

        /**
         * performFiltering runs on a worker thread and publishResults on the UI thread; both read
         * adapter fields.
         */
        public final Filter videoFilter = new Filter() {
            //Automatic on background thread
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                List<model.VideoItem> filteredList = new ArrayList<>();

                // A null or empty constraint copies every item; a constraint of only spaces trims
                // to "", which every name contains, so it matches everything too.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(allItems);
                } else {
                    // Lowercased and trimmed, so "  Cat " matches "MyCAT.mp4" as a substring.
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    for (model.VideoItem item : allItems) {
                        if (item.VideoName.toLowerCase().contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredList;
                try {
                    // The empty text is a view, so the update is posted to the UI thread rather
                    // than done on the filter's worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (filteredList.size() == 0)
                                emptyText.setVisibility(View.VISIBLE);
                            else
                                emptyText.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return results;
            }

            //Automatic on UI thread
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the contents of items, the shared list, with the matches, so
                // DeviceDialog.mediaItems holds only the filtered videos until the next reload,
                // sort or layout change, which start again from allItems.
                items.clear();
                // The raw List cast accepts the values built in performFiltering.
                items.addAll((List) results.values);
                notifyDataSetChanged();
            }
        };

        /**
         * Holds the views for both the grid cell and the list row; onBindViewHolder shows one and
         * hides the other.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView durationText;
            public ImageView thumbnail;
            public RelativeLayout thumbnailLayout;
            public TextView listNameText;
            public TextView listDateText;
            public TextView listSizeText;
            public ImageView listThumbnail;
            public RelativeLayout listLayout;

            public VideoViewHolder(View itemView) {
                super(itemView);
                LinearLayout imageBorder = itemView.findViewById(R.id.ll_image_border);
                nameText = itemView.findViewById(R.id.tv_video_name);
                durationText = itemView.findViewById(R.id.tv_video_duration);
                thumbnail = itemView.findViewById(R.id.iv_video_preview);
                thumbnailLayout = itemView.findViewById(R.id.rl_video_preview);
                listNameText = itemView.findViewById(R.id.tv_video_list_name);
                listSizeText = itemView.findViewById(R.id.tv_video_list_size);
                listDateText = itemView.findViewById(R.id.tv_video_list_date);
                listThumbnail = itemView.findViewById(R.id.iv_video_list_preview);
                listLayout = itemView.findViewById(R.id.rl_video_list_preview);
            }
        }
    }

    /**
     * Feeds the folder strip from the list it is given, which the activity swaps in after each
     * reload.
     */
    public class FolderAdapter extends RecyclerView.Adapter {
        public Context context;
        public final SelectVideoActivity activity = SelectVideoActivity.this;
        public ArrayList<model.FolderItem> folders = new ArrayList<>();

        public FolderAdapter(Context context, ArrayList<model.FolderItem> folders) {
            this.context = context;
            this.folders = folders;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.video_folder_list, null);
            return new FolderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            model.FolderItem folderItem = folders.get(pos);
            // Folders have no duration, so that text is hidden.
            viewHolder.folderDurationText.setVisibility(View.GONE);
            // TotalVideo is the video count loadFolders stored as text.
            viewHolder.sizeText.setText(folderItem.TotalVideo);
            // "0" is the name loadFolders gives files sitting directly under a directory named
            // "0", such as the top of internal storage.
            if (folderItem.FolderName.equals("0")) {
                viewHolder.folderNameText.setText("Internal");
            } else {
                viewHolder.folderNameText.setText(folderItem.FolderName);
            }
            // The click listener gets the adapter and the folder entry.
            viewHolder.folderLayout.setOnClickListener(new VideoFolderClickListener(this, folderItem));

        }

        public int getItemCount() {
            return folders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView folderNameText;
            public TextView sizeText;
            public TextView folderDurationText;
            public RelativeLayout folderLayout;

            public FolderViewHolder(View itemView) {
                super(itemView);
                sizeText = itemView.findViewById(R.id.tv_size);
                folderNameText = itemView.findViewById(R.id.tv_folder_name);
                folderDurationText = itemView.findViewById(R.id.tv_video_duration);
                ImageView image = itemView.findViewById(R.id.iv_video_preview);
                folderLayout = itemView.findViewById(R.id.rl_video_preview);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back closes it instead of leaving; otherwise the activity
        // finishes.
        if (!drawerNav.isMenuClosed()) drawerNav.closeMenu();
        else finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browse, menu);
        // Wires the Cast button into the menu item media_route_menu_item, using the application
        // context.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    public void onDestroy() {
        // Both listeners are removed from the shared CastContext before the activity goes away,
        // using the instances stored in onCreate.
        CastContext.getSharedInstance(this).removeCastStateListener(screenCastStateListener);
        CastContext.getSharedInstance(this).getSessionManager().removeSessionManagerListener(screenSessionListener, CastSession.class);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs each time the screen returns, so changes in storage made elsewhere show up on
        // return.
        super.onResume();
        // Same icon refresh as in onCreate, so the icons follow a session that connected or
        // dropped while away.
        Session session = cast.CastState.mCastSession;

        if (session!=null)
        {
            if (session.isConnected())
            {
                mediaRouteIcon.setVisibility(View.GONE);
                mediaRouteConnectedIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                mediaRouteIcon.setVisibility(View.VISIBLE);
                mediaRouteConnectedIcon.setVisibility(View.GONE);
            }
        }
        // Fresh lists before reloading; loadVideos and loadFolders assign their own new lists too.
        DeviceDialog.mediaItems = new ArrayList<>();
        folderItems = new ArrayList<>();
        folderNames = new ArrayList<>();

        loadVideos();

        if (folderAdapter!=null)
        {
            // Points the adapter at the list loadFolders just built, since the old reference is
            // stale.
            folderAdapter.folders = folderItems;
            folderAdapter.notifyDataSetChanged();
        }

        // Null on a first resume that comes before the delayed setup; that setup then applies
        // layout and sort itself.
        if (videoAdapter!=null)
        {
            if (DeviceDialog.discovering) {
                listIcon.setVisibility(View.VISIBLE);
                gridIcon.setVisibility(View.GONE);
                gridLayoutManager = new GridLayoutManager(this, 1);
            } else {
                listIcon.setVisibility(View.GONE);
                gridIcon.setVisibility(View.VISIBLE);
                gridLayoutManager = new GridLayoutManager(this, 3);
            }
            videoList.setLayoutManager(gridLayoutManager);
            // setVideos refreshes the snapshot from the new list, which sortVideos then copies,
            // sorts by the stored field and hands back to the adapter.
            videoAdapter.setVideos(DeviceDialog.mediaItems);
            videoAdapter.notifyDataSetChanged();
            sortVideos(DeviceDialog.sortField);

            if (DeviceDialog.sortDescending) {
                ascendingIcon.setVisibility(View.VISIBLE);
                descendingIcon.setVisibility(View.GONE);
            } else {
                ascendingIcon.setVisibility(View.GONE);
                descendingIcon.setVisibility(View.VISIBLE);
            }
        }

        // Restores the saved search only while the box is open; setText fires the watcher, which
        // stores the same text and filters with it.
        if (searchInput.getVisibility() == View.VISIBLE) {
            searchInput.setText(DeviceDialog.videoSearchText);
            // A blank box adds nothing here, since the watcher's filter already shows every item.
            if (searchInput.getText().toString().trim().length() != 0) {
                if (videoAdapter != null)
                    videoAdapter.getFilter().filter(searchInput.getText().toString());
            }
        }
    }
}
