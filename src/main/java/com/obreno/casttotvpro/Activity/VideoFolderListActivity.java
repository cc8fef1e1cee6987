/*
 * Shows the videos of one folder from the shared media list, either as a three-column preview grid
 * or as one-column rows, with search, sort, direction, drawer and cast controls. onCreate narrows
 * DeviceDialog.mediaItems to the items whose parent directory equals the folderPath extra, wires
 * the views and cast listeners, and after a 100 ms delay builds VideoListAdapter over that shared
 * list and reapplies the stored sort field and direction. The adapter displays the shared list
 * object itself and keeps an allVideos copy as the source for searches. The sort, direction and
 * layout handlers rebuild the shared list from that copy and call updateVideos, which runs the
 * current search text again. Layout mode, sort field and direction live in DeviceDialog statics,
 * while onDestroy removes this screen's cast listeners from the shared CastContext.
 */
package com.obreno.casttotvpro.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.R;

import app.ads.DeviceDialog;
import app.callbacks.ActivityLauncherClickListener;
import ads.InterstitialAdManager;
import ads.NativeAdManager;
import actions.ActionCallback;
import startup.AppInitializer;
import cast.CastState;
import model.VideoItem;
import drawer.DrawerBuilder;
import drawer.DrawerNav;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class VideoFolderListActivity extends AppCompatActivity {

    public static final int ZERO_VALUE = 0;
    /**
     * Cast prompt built at the end of onCreate; its Select button dismisses it and then opens the
     * device picker in DeviceDialog.
     */
    public AlertDialog deviceDialog;
    public TextView txtYes, txtNo, tv_Header;
    public AlertDialog.Builder alertDialogBuilder;
    /**
     * folderPath must equal File.getParent() of an item's VideoUri for that item to be listed;
     * folderName only labels the header, with "0" shown as "Internal".
     */
    public String folderPath, folderName;
    /**
     * Replaced on every layout switch: span count 1 for rows, 3 for the preview grid.
     */
    public GridLayoutManager gridLayoutManager;
    public RecyclerView videoRecyclerView;
    /**
     * Stays null until the delayed runnable at the end of onCreate creates it, so the search
     * watcher and the sort, direction and layout handlers all depend on that runnable having run.
     */
    public VideoListAdapter videoAdapter;
    public ImageView ascendingIcon, descendingIcon, castIcon, gridIcon, listIcon, closeSearchIcon, searchIcon, castConnectedIcon;
    public RelativeLayout sortLayout;
    public TextView folderNameText, sortText, emptyText, headerText;
    public DrawerNav drawerNav;
    public EditText searchInput;
    /** This screen's own cast listeners; onDestroy removes them from the shared CastContext. */
    public SessionManagerListener<CastSession> screenSessionListener;
    /**
     * The no-op state listener registered in onCreate, held in a field so onDestroy can remove the
     * same instance.
     */
    public CastStateListener screenCastStateListener;

    // The drawer's "video" and "photo" listeners are subclasses of these, so the listener passed
    // to ActivityLauncherClickListener (cases 10 and 11) is the type it casts to.
    public abstract class VideoClickListener implements View.OnClickListener {
        /**
         * Captures the enclosing activity as a field, so code that only holds the listener object
         * can still reach the screen.
         */
        public final VideoFolderListActivity activity = VideoFolderListActivity.this;
    }

    public abstract class ImageClickListener implements View.OnClickListener {
        public final VideoFolderListActivity activity = VideoFolderListActivity.this;
    }

    /**
     * Puts the adapter's whole snapshot back into the shared list (a search leaves only its
     * matches there), sorts it ascending by the given field, then reverses it when
     * DeviceDialog.sortDescending is set, so the current direction survives a change of field. The
     * field is stored first so the next time this screen opens it can be reapplied. Names compare
     * case-insensitively and the other fields compare as longs. Any other string falls to default
     * and sorts nothing, shows nothing new and leaves the label.
     */
    public void sortVideos(String str) {
        DeviceDialog.sortField = str;
        DeviceDialog.mediaItems = new ArrayList<>(videoAdapter.allVideos);
        switch (str) {
            case "Duration":
                // Raw Comparator with casts; Long.compare is used rather than subtraction, so
                // large durations cannot overflow an int result.
                Collections.sort(DeviceDialog.mediaItems, new Comparator() {
                    @Override
                    public int compare(Object obj, Object obj2) {
                        VideoItem videoItem = (VideoItem) obj;
                        VideoItem videoItem2 = (VideoItem) obj2;
                        return Long.compare(videoItem.VideoDuration, videoItem2.VideoDuration);
                    }
                });
                if (DeviceDialog.sortDescending) {
                    Collections.reverse(DeviceDialog.mediaItems);
                }
                // updateVideos also refreshes the adapter's allVideos snapshot, so a later search
                // filters the new order rather than the old one, and runs the current search again.
                videoAdapter.updateVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
                // The label changes only when one of the four known fields matched.
                sortText.setText(str);
                return;
            case "Date":
                Collections.sort(DeviceDialog.mediaItems, new Comparator() {
                    @Override
                    public int compare(Object obj, Object obj2) {
                        VideoItem videoItem = (VideoItem) obj;
                        VideoItem videoItem2 = (VideoItem) obj2;
                        return Long.compare(videoItem.VideoDate, videoItem2.VideoDate);
                    }
                });
                if (DeviceDialog.sortDescending) {
                    Collections.reverse(DeviceDialog.mediaItems);
                }
                videoAdapter.updateVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
                sortText.setText(str);
                return;
            case "Name":
                Collections.sort(DeviceDialog.mediaItems, new Comparator() {
                    @Override
                    public int compare(Object obj, Object obj2) {
                        VideoItem videoItem = (VideoItem) obj;
                        VideoItem videoItem2 = (VideoItem) obj2;
                        // Ignoring case means "alpha" sorts before "Beta"; a plain compareTo would
                        // put the capital B first.
                        return videoItem.VideoName.compareToIgnoreCase(videoItem2.VideoName);
                    }
                });
                if (DeviceDialog.sortDescending) {
                    Collections.reverse(DeviceDialog.mediaItems);
                }
                videoAdapter.updateVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
                sortText.setText(str);
                return;
            case "Size":
                Collections.sort(DeviceDialog.mediaItems, new Comparator() {
                    @Override
                    public int compare(Object obj, Object obj2) {
                        VideoItem videoItem = (VideoItem) obj;
                        VideoItem videoItem2 = (VideoItem) obj2;
                        return Long.compare(videoItem.VideoLength, videoItem2.VideoLength);
                    }
                });
                if (DeviceDialog.sortDescending) {
                    Collections.reverse(DeviceDialog.mediaItems);
                }
                videoAdapter.updateVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
                sortText.setText(str);
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with finish() directly rather than going through the default back
        // handling.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_folder_list);

        // Both values come from the launching intent; either can be null if the caller left it
        // out.
        folderPath = getIntent().getStringExtra("folderPath");
        folderName = getIntent().getStringExtra("folderName");


        String path = folderPath;

        ArrayList<VideoItem> folderVideoFiles = new ArrayList<>();

        // Example: VideoUri "/storage/emulated/0/Movies/a.mp4" has the parent
        // "/storage/emulated/0/Movies", and the item is kept only when folderPath is exactly that
        // string, so a trailing slash on folderPath would match nothing.
        for (int i = 0; i < DeviceDialog.mediaItems.size(); i++) {
            File videoFile = new File(DeviceDialog.mediaItems.get(i).VideoUri);
            if (videoFile.getParent().equals(path)) {
                // Each match is copied into a new VideoItem, carrying over only these five fields,
                // so the folder list holds its own objects.
                VideoItem videoFile2 = new VideoItem();
                videoFile2.VideoUri = DeviceDialog.mediaItems.get(i).VideoUri;
                videoFile2.VideoName = DeviceDialog.mediaItems.get(i).VideoName;
                videoFile2.VideoLength = DeviceDialog.mediaItems.get(i).VideoLength;
                videoFile2.VideoDuration = DeviceDialog.mediaItems.get(i).VideoDuration;
                videoFile2.VideoDate = DeviceDialog.mediaItems.get(i).VideoDate;
                folderVideoFiles.add(videoFile2);
            }
        }

        // From here on the shared list holds only this folder's videos, and the adapter created
        // later is built on this list.
        DeviceDialog.mediaItems = folderVideoFiles;

        // Publishes this screen in a DeviceDialog static so code there can reach it.
        DeviceDialog.videoFolderActivity = this;

        Window window = getWindow();
        // Without it, setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#010103"));



        // Loads a banner into the framSmall container inside the rlBanner layout.
        NativeAdManager.showBannerAd(this, findViewById(R.id.framSmall), findViewById(R.id.rlBanner));

        folderNameText = findViewById(R.id.tv_folder_name);
        emptyText = findViewById(R.id.tv_nothing_to_display);
        gridIcon = findViewById(R.id.iv_grid);
        listIcon = findViewById(R.id.iv_list);
        videoRecyclerView = findViewById(R.id.rv_video_list);
        ascendingIcon = findViewById(R.id.iv_ascending);
        descendingIcon = findViewById(R.id.iv_descending);
        castIcon = findViewById(R.id.iv_media_route);
        sortText = findViewById(R.id.tv_sort);
        sortLayout = findViewById(R.id.rl_sort);
        headerText = findViewById(R.id.tv_header);
        searchInput = findViewById(R.id.et_search);
        searchIcon = findViewById(R.id.iv_search);
        closeSearchIcon = findViewById(R.id.iv_close);
        castConnectedIcon = findViewById(R.id.iv_media_route_connected);

        // A TextView only runs a marquee while selected, so this lets a long folder name scroll.
        folderNameText.setSelected(true);
        // The connected icon has no dialog of its own; it forwards to the cast icon, so both open
        // the same device picker.
        castConnectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                castIcon.performClick();
            }
        });
        getWindow().setSoftInputMode(35);
        // Opening search swaps the header and search icon for the input and close icon, then
        // focuses the input and asks the input method to show the keyboard.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchIcon.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
                closeSearchIcon.setVisibility(View.VISIBLE);
                searchInput.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                ((InputMethodManager) VideoFolderListActivity.this.getSystemService("input_method")).showSoftInput(searchInput, 1);

            }
        });
        // Clearing the text fires afterTextChanged with an empty string, which filters back to
        // every video in allVideos before the keyboard is hidden.
        closeSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchIcon.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                closeSearchIcon.setVisibility(View.GONE);
                searchInput.setVisibility(View.GONE);
                searchInput.setText("");
                ((InputMethodManager) VideoFolderListActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        });
        // Every edit starts a new filter pass; an android.widget.Filter runs performFiltering off
        // the UI thread and publishResults back on it.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                videoAdapter.videoFilter.filter(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });

        // A null or empty name leaves whatever text the layout already gives the folder label.
        if (!(folderName == null || folderName.length() == 0)) {
            if (folderName.equals("0")) {
                folderNameText.setText("Internal");
            } else {
                folderNameText.setText(folderName);
            }
        }
        // The drawer starts closed and unlocked, gets the saved instance state, and uses
        // menu_left_drawer as its menu layout.
        DrawerBuilder drawerBuilder = new DrawerBuilder(this);
        drawerBuilder.menuOpened = false;
        drawerBuilder.menuLocked = false;
        drawerBuilder.savedState = bundle;
        drawerBuilder.menuLayout = R.layout.menu_left_drawer;
        drawerNav = drawerBuilder.build();

        LinearLayout photoLayout = findViewById(R.id.ll_photo);
        LinearLayout videoLayout = findViewById(R.id.ll_video);
        LinearLayout audioLayout = findViewById(R.id.ll_audio);
        ImageView menuIcon = findViewById(R.id.iv_menus);
        LinearLayout privacyLayout = findViewById(R.id.ll_privacy);
        LinearLayout rateLayout = findViewById(R.id.ll_rate_us);
        LinearLayout shareLayout = findViewById(R.id.ll_share);
        RelativeLayout drawerLayout = findViewById(R.id.ll_drawer);
        LinearLayout moreLayout = findViewById(R.id.ll_more);


        // Shows an interstitial and passes an ActionCallback with code 8 to the ad manager.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InterstitialAdManager.getInstance().showInterstitial(VideoFolderListActivity.this, new ActionCallback(VideoFolderListActivity.this, 8));
            }
        });

        // Switches to rows: discovering set to true makes onBindViewHolder use the row layout with
        // date and size. The icon left visible switches back.
        gridIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gridIcon.setVisibility(View.GONE);
                listIcon.setVisibility(View.VISIBLE);
                DeviceDialog.discovering = true;
                gridLayoutManager = new GridLayoutManager(VideoFolderListActivity.this, 1);
                videoRecyclerView.setLayoutManager(gridLayoutManager);
                // Rebuilt from allVideos so a search that left only matches in the shared list
                // cannot shrink the source; updateVideos then applies the current query again.
                DeviceDialog.mediaItems = new ArrayList<>(videoAdapter.allVideos);
                videoAdapter.updateVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
            }
        });
        // Switches back to the three-column preview grid, with discovering false.
        listIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listIcon.setVisibility(View.GONE);
                gridIcon.setVisibility(View.VISIBLE);
                DeviceDialog.discovering = false;
                gridLayoutManager = new GridLayoutManager(VideoFolderListActivity.this, 3);
                videoRecyclerView.setLayoutManager(gridLayoutManager);
                DeviceDialog.mediaItems = new ArrayList<>(videoAdapter.allVideos);
                videoAdapter.updateVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
            }
        });

        // A tap on the drawer container closes the menu.
        drawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerNav.closeMenu();
            }
        });
        // ImageClickListener rather than a plain listener, so ActivityLauncherClickListener
        // receives the subtype it expects for code 11.
        photoLayout.setOnClickListener(new ImageClickListener() {
            @Override
            public void onClick(View view) {
                drawerNav.closeMenu();
                // Here this is the anonymous listener, not the activity.
                InterstitialAdManager.getInstance().showInterstitial(VideoFolderListActivity.this, new ActivityLauncherClickListener(this, 11));

            }
        });

        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerNav.closeMenu();
                InterstitialAdManager.getInstance().showInterstitial(VideoFolderListActivity.this, new ActionCallback(VideoFolderListActivity.this, 7));
            }
        });
        // Same pattern as the photo entry, with VideoClickListener and code 10.
        videoLayout.setOnClickListener(new VideoClickListener() {
            @Override
            public void onClick(View view) {
                drawerNav.closeMenu();
                InterstitialAdManager.getInstance().showInterstitial(VideoFolderListActivity.this, new ActivityLauncherClickListener(this, 10));
            }
        });

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerNav.openMenu();
            }
        });
        // Toasts "Unable to open" when the app detail or its privacy URL is missing or blank;
        // otherwise it opens the URL with a VIEW intent pinned to one browser package.
        privacyLayout.setOnClickListener(view -> {
            drawerNav.closeMenu();
            try {
                if (CastMyApp.instance.getAppDetail() == null) {
                    Toast.makeText(VideoFolderListActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                } else if (CastMyApp.instance.getAppDetail().getPrivacyUrl() == null || CastMyApp.instance.getAppDetail().getPrivacyUrl().trim().isEmpty()) {
                    Toast.makeText(VideoFolderListActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(CastMyApp.instance.getAppDetail().getPrivacyUrl()));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.setPackage("com.android.chrome");
                    try {
                        startActivity(intent2);
                    } catch (ActivityNotFoundException unused) {
                        Toast.makeText(VideoFolderListActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                        // If that package has no handler, the pin is cleared and the intent goes
                        // to any VIEW handler; an exception from this retry is caught by the outer
                        // catch.
                        intent2.setPackage(null);
                        startActivity(intent2);
                    }
                }
            } catch (Exception unused2) {
                Toast.makeText(VideoFolderListActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerNav.closeMenu();
                try {
                    // Store listing URL built from this app's own package name and opened with a
                    // plain VIEW intent, so any handler can take it.
                    String packageName = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(packageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(VideoFolderListActivity.this, " unable to find market app", Toast.LENGTH_SHORT).show();
                } catch (Exception unused2) {

                }
            }
        });

        // Shares a recommendation text that ends with the store listing URL, through a system
        // chooser.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerNav.closeMenu();
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "share app");
                    intent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception unused) {
                }
            }
        });


        // Opens the cast device picker in DeviceDialog.
        castIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceDialog.showDeviceDialog(VideoFolderListActivity.this);
            }
        });
        // Changes direction by reversing the current order instead of sorting again. sortDescending
        // records that the list is now descending, so sortVideos keeps it that way. The icon left
        // visible is the one that switches back. A search leaves only its matches in the shared
        // list, so the whole snapshot is put back first; updateVideos then runs the search again.
        descendingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceDialog.sortDescending = true;
                descendingIcon.setVisibility(View.GONE);
                ascendingIcon.setVisibility(View.VISIBLE);
                DeviceDialog.mediaItems = new ArrayList<>(videoAdapter.allVideos);
                // Example: with allVideos [a, b, c] sorted by Name ascending, this gives [c, b, a]
                // and sets the flag; a later sortVideos("Size") then sorts ascending and reverses
                // again, so the list stays descending.
                Collections.reverse(DeviceDialog.mediaItems);
                videoAdapter.updateVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
            }
        });
        ascendingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceDialog.sortDescending = false;
                ascendingIcon.setVisibility(View.GONE);
                descendingIcon.setVisibility(View.VISIBLE);
                DeviceDialog.mediaItems = new ArrayList<>(videoAdapter.allVideos);
                // Reversing the descending order restores the ascending one, and the flag is
                // cleared to match.
                Collections.reverse(DeviceDialog.mediaItems);
                videoAdapter.updateVideos(DeviceDialog.mediaItems);
                videoAdapter.notifyDataSetChanged();
            }
        });
        // Opens the sort menu anchored to sortLayout with the myListPopupWindow style.
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(VideoFolderListActivity.this, VideoFolderListActivity.this.sortLayout, 8388613, 0, R.style.myListPopupWindow);
                popupMenu.getMenuInflater().inflate(R.menu.sort_option, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Each menu id maps to one field string in sortVideos; any other id sorts
                        // nothing, but the click is still consumed by returning true.
                        switch (menuItem.getItemId()) {
                            case R.id.date:
                                sortVideos("Date");
                                break;


                            case R.id.duration:
                                sortVideos("Duration");
                                break;


                            case R.id.name:
                                sortVideos("Name");
                                break;


                            case R.id.size:
                                sortVideos("Size");
                                break;
                        }
                        return true;
                    }
                });

                popupMenu.show();

            }
        });

        AppInitializer.initialize(this);
        // The same listener object is stored in the CastState static and in this screen's field;
        // onDestroy removes it through the field, so this screen's listener is removed even if
        // another screen later replaces the static.
        CastState.sessionListener = screenSessionListener = new app.callbacks.CastSessionListener(this);
        // Stored in a DeviceDialog static so code there can use the shared cast context.
        DeviceDialog.castContext = CastContext.getSharedInstance(this);

        DeviceDialog.castContext.addCastStateListener(screenCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int i) {

            }
        });
        // At this point CastState.sessionListener is the same object as screenSessionListener.
        DeviceDialog.castContext.getSessionManager().addSessionManagerListener(CastState.sessionListener, CastSession.class);

        alertDialogBuilder = new AlertDialog.Builder(VideoFolderListActivity.this);
        View dialogView = LayoutInflater.from(VideoFolderListActivity.this).inflate(R.layout.dialog_cast, null, false);
        alertDialogBuilder.setView(dialogView);
        // The builder is set not cancelable, and then the created dialog is allowed to cancel on a
        // touch outside it.
        alertDialogBuilder.setCancelable(false);

        txtYes = dialogView.findViewById(R.id.txtYesExit);
        txtNo = dialogView.findViewById(R.id.txtNoExit);
        tv_Header = dialogView.findViewById(R.id.tv_header);
        txtYes.setTextSize(16);
        tv_Header.setText("Please Select a Device To start Casting");
        txtNo.setText("Cancel");
        txtYes.setText("Select");

        deviceDialog = alertDialogBuilder.create();
        deviceDialog.setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the inflated dialog_cast layout visible.
        deviceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The prompt is dismissed before the picker opens, so the two dialogs never show together.
        txtYes.setOnClickListener(button -> { deviceDialog.dismiss(); DeviceDialog.showDeviceDialog(this); });
        txtNo.setOnClickListener(button -> deviceDialog.dismiss());

        // Handler() binds to the looper of the thread running onCreate, the main thread here, so
        // this runs on the UI thread 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // discovering true means rows in one column, false means the three-column grid;
                // the icon shown is the one that switches to the other mode.
                if (DeviceDialog.discovering) {
                    listIcon.setVisibility(View.VISIBLE);
                    gridIcon.setVisibility(View.GONE);
                    gridLayoutManager = new GridLayoutManager(VideoFolderListActivity.this, 1);
                } else {
                    listIcon.setVisibility(View.GONE);
                    gridIcon.setVisibility(View.VISIBLE);
                    gridLayoutManager = new GridLayoutManager(VideoFolderListActivity.this, 3);
                }
                videoRecyclerView.setLayoutManager(gridLayoutManager);
                // The adapter is given the shared list object itself, not a copy.
                videoAdapter = new VideoListAdapter(VideoFolderListActivity.this, DeviceDialog.mediaItems);
                videoRecyclerView.setAdapter(videoAdapter);
                // Reapplies the stored field in the stored direction and sets the sort label for
                // it.
                sortVideos(DeviceDialog.sortField);

                // The visible icon is the one that switches to the other direction: a descending
                // list shows ascendingIcon.
                if (DeviceDialog.sortDescending) {
                    ascendingIcon.setVisibility(View.VISIBLE);
                    descendingIcon.setVisibility(View.GONE);
                } else {
                    ascendingIcon.setVisibility(View.GONE);
                    descendingIcon.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        // Removing the exact instances held in the fields takes off only what this screen added to
        // the shared CastContext.
        CastContext.getSharedInstance(this).removeCastStateListener(screenCastStateListener);
        CastContext.getSharedInstance(this).getSessionManager().removeSessionManagerListener(screenSessionListener, CastSession.class);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no recorded session, both cast icons keep whatever visibility they already have.
        if (CastState.mCastSession != null) {
            if (CastState.mCastSession.isConnected()) {
                castIcon.setVisibility(View.GONE);
                castConnectedIcon.setVisibility(View.VISIBLE);
            } else {
                castIcon.setVisibility(View.VISIBLE);
                castConnectedIcon.setVisibility(View.GONE);
            }
        }


    }

    /**
     * A RecyclerView adapter whose displayed list and search source are kept as two separate
     * lists.
     */
    public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> implements Filterable {


        public Context context;
        public final VideoFolderListActivity activity = VideoFolderListActivity.this;
        /**
         * The displayed list; after the constructor or updateVideos it is the caller's list
         * object, so filtering rewrites that list in place.
         */
        public ArrayList<VideoItem> videos = new ArrayList<>();
        /**
         * Private copy taken in the constructor and in updateVideos; it is the only source every
         * query filters from.
         */
        public ArrayList<VideoItem> allVideos = new ArrayList<>();
        /**
         * An empty query returns all of allVideos; otherwise the query is lowercased and trimmed
         * and matched as a substring of each lowercased name.
         */
        public final Filter videoFilter = new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                ArrayList filteredVideo = new ArrayList();
                if (charSequence == null || charSequence.length() == 0) {
                    filteredVideo.addAll(allVideos);
                } else {
                    // Example: the query " Cat " becomes "cat" and matches both "My_CAT.mp4" and
                    // "concatenate.mkv". toLowerCase uses the default locale.
                    String filterPattern = charSequence.toString().toLowerCase().trim();
                    for (VideoItem video : allVideos) {
                        if (video.VideoName.toLowerCase().contains(filterPattern)) {
                            filteredVideo.add(video);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredVideo;

                // performFiltering runs on a worker thread, so the empty-state label is toggled
                // through runOnUiThread.
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (filteredVideo.size() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                            } else {
                                emptyText.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                videos.clear();
                // videos is the same list object that was handed to the constructor or to
                // updateVideos, which in this activity is DeviceDialog.mediaItems. Clearing and
                // refilling it here therefore also replaces the shared list's contents with the
                // filtered subset. allVideos stays a separate copy and remains the source for
                // later queries, and sorting or a layout change puts it back before the search
                // runs again.
                videos.addAll((ArrayList) filterResults.values);
                notifyDataSetChanged();
            }
        };

        public class VideoViewHolder extends RecyclerView.ViewHolder {

            public ImageView previewImage;
            public TextView durationText;
            public TextView nameText;
            public RelativeLayout previewLayout;
            public TextView listSizeText;
            public TextView listDateText;
            public TextView listNameText;
            public ImageView listPreviewImage;

            public RelativeLayout listPreviewLayout;

            /**
             * Each item view holds both the grid preview and the row parts; onBindViewHolder shows
             * one and hides the other.
             */
            public VideoViewHolder(View view) {
                super(view);
                previewImage = view.findViewById(R.id.iv_video_preview);
                durationText = view.findViewById(R.id.tv_video_duration);
                nameText = view.findViewById(R.id.tv_video_name);
                LinearLayout borderLayout = view.findViewById(R.id.ll_image_border);
                previewLayout = view.findViewById(R.id.rl_video_preview);
                listSizeText = view.findViewById(R.id.tv_video_list_size);
                listDateText = view.findViewById(R.id.tv_video_list_date);
                listNameText = view.findViewById(R.id.tv_video_list_name);
                listPreviewImage = view.findViewById(R.id.iv_video_list_preview);

                listPreviewLayout = view.findViewById(R.id.rl_video_list_preview);
            }
        }

        /**
         * Displays the given list object and copies it into allVideos, so a later filter can
         * refill it from the copy.
         */
        public VideoListAdapter(Context context, ArrayList<VideoItem> videos) {
            this.context = context;
            this.videos = videos;
            allVideos = new ArrayList<>(videos);


        }

        /**
         * Same reference-and-copy setup as the constructor, followed by a filter pass with the
         * current search text. The pass is asynchronous, so the displayed list is cleared and
         * refilled from allVideos only when publishResults runs.
         */
        public void updateVideos(ArrayList<VideoItem> videos) {
            this.videos = videos;
            allVideos = new ArrayList<>(videos);
            videoFilter.filter(searchInput.getText().toString());
        }

        @Override
        public int getItemCount() {
            // Counts the displayed, possibly filtered, list, not allVideos.
            return videos.size();
        }

        @Override
        public Filter getFilter() {
            return videoFilter;
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            VideoViewHolder videoHolder = holder;
            VideoItem currentVideo = videos.get(position);

            // The layout branch is chosen by the DeviceDialog.discovering flag at bind time, so a
            // layout switch needs a full notifyDataSetChanged to rebind rows already shown.
            if (!DeviceDialog.discovering) {
                videoHolder.previewLayout.setVisibility(View.VISIBLE);
                videoHolder.listPreviewLayout.setVisibility(View.GONE);

                // Glide loads a frame of the video from its path, scaled to 300 by 300.
                Glide.with(context).load(currentVideo.VideoUri).override(300, 300).into(videoHolder.previewImage);

                // Duration shown as HH:MM:SS when it reaches an hour, otherwise MM:SS
                int totalSeconds = (int) (currentVideo.VideoDuration / 1000);
                // Example: 3,725,000 ms is 3725 s, which gives 1 h with 125 s left, or 2 min 5 s,
                // so "01:02:05"; 65,000 ms gives "01:05".
                int hours = totalSeconds / 3600;
                int remainder = totalSeconds % 3600;
                int minutes = remainder / 60;
                int seconds = remainder % 60;
                videoHolder.durationText.setText(hours > 0
                        ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                        : String.format("%02d:%02d", minutes, seconds));
                videoHolder.nameText.setSelected(true);
                videoHolder.nameText.setText(currentVideo.VideoName);
                // The listener receives the adapter, the bound position and the item shown.
                videoHolder.previewLayout.setOnClickListener(new FolderVideoGridClickListener(this, position, currentVideo));
            } else {
                videoHolder.previewLayout.setVisibility(View.GONE);
                videoHolder.listPreviewLayout.setVisibility(View.VISIBLE);
                videoHolder.listNameText.setSelected(true);

                Glide.with(context).load(currentVideo.VideoUri).override(300, 300).into(videoHolder.listPreviewImage);

                // VideoDate is passed to Date as milliseconds since the epoch and formatted
                // day/month/year.
                videoHolder.listDateText.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(currentVideo.VideoDate)));
                videoHolder.listNameText.setText(currentVideo.VideoName);
                // Bytes divided by 1,048,576 (1024 × 1024) with two decimals: 5,242,880 bytes
                // shows "5.00 Mb".
                String bytesToMbConversion = String.format("%.2f", Float.parseFloat(String.valueOf(1.0f * ((float) currentVideo.VideoLength) / 1048576.0f)));
                videoHolder.listSizeText.setText(bytesToMbConversion + " Mb");
                videoHolder.listPreviewLayout.setOnClickListener(new FolderVideoRowClickListener(this, position, currentVideo));
            }
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Each item view is inflated from video_list without attaching it to the parent.
            return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_list, null));
        }
    }
}
