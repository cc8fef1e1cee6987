/*
 * Lists the device's audio files from MediaStore in a searchable one-column list, with a side
 * drawer, a banner ad and cast controls around it. loadAudioFiles fills the static
 * DeviceDialog.audioItems list. AudioAdapter displays that list directly and keeps a separate
 * unfiltered copy for its title filter, which the search field drives on every edit. The list is
 * built in a runnable posted 100 ms after onCreate, so adapter stays null until then. After that,
 * each onResume reloads the files, points the adapter at the new list and reapplies any active
 * search. Cast state is read from the static CastState.mCastSession to choose between the two
 * route icons, and onDestroy removes the session and cast-state listeners this screen adds to the
 * shared CastContext.
 */
package com.obreno.casttotvpro.Activity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.R;

import ads.InterstitialAdManager;
import ads.NativeAdManager;
import app.callbacks.ActivityLauncherClickListener;
import cast.CastState;
import app.ads.DeviceDialog;
import drawer.DrawerBuilder;
import drawer.DrawerNav;
import actions.ActionCallback;
import model.AudioItem;
import startup.AppInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectAudioActivity extends AppCompatActivity {
    public static final int NONE = 0;
    public RecyclerView recyclerView;
    /**
     * Stays null until the delayed runnable in onCreate creates it; the search watcher and
     * onResume both check for null before using it.
     */
    public AudioAdapter adapter;
    public GridLayoutManager layoutManager;
    public ImageView mediaRouteButton;
    public TextView emptyView;
    /**
     * Page title that the search button hides while the search field is shown, and that the close
     * button restores.
     */
    public TextView header;
    public EditText searchField;
    public ImageView searchButton;
    public ImageView closeButton;
    /**
     * Shown instead of mediaRouteButton while the cast session is connected; clicking it forwards
     * the click to mediaRouteButton.
     */
    public ImageView mediaRouteConnected;
    public TextView yesButton;
    public TextView noButton;
    public TextView dialogHeader;
    /**
     * Builder and the dialog it creates in onCreate from the dialog_cast layout; yesButton,
     * noButton and dialogHeader are views inside that dialog layout, not in the activity's layout.
     */
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;
    /**
     * Built in onCreate by DrawerBuilder; onBackPressed and the drawer row handlers open or close
     * the menu through it.
     */
    public DrawerNav drawerNavigator;
    /** This screen's own cast listeners; onDestroy removes them from the shared CastContext. */
    public SessionManagerListener<CastSession> screenSessionListener;
    public CastStateListener screenCastStateListener;

    // The drawer's "more apps" and "video" listeners are subclasses of these, so the listener
    // passed to ActivityLauncherClickListener (cases 2 and 3) is the type it casts to.
    public abstract class MoreAppsClickListener implements View.OnClickListener {
        public final SelectAudioActivity activity = SelectAudioActivity.this;
    }

    public abstract class VideoClickListener implements View.OnClickListener {
        public final SelectAudioActivity activity = SelectAudioActivity.this;
    }

    /**
     * Works from two lists: items is what is displayed and what the filter rewrites, and allItems
     * is the full set the filter searches. Rows are bound by position into items, so any change to
     * items must be followed by a notify call.
     */
    public class AudioAdapter extends RecyclerView.Adapter implements Filterable {

        /**
         * Used to inflate rows and as the Glide context for album art.
         */
        public Context context;
        public final SelectAudioActivity activity = SelectAudioActivity.this;
        public ArrayList<AudioItem> items = new ArrayList<>();
        public ArrayList<AudioItem> allItems = new ArrayList<>();

        public AudioAdapter(Context context, ArrayList<AudioItem> items) {
            this.context = context;
            // items keeps the caller's list itself, not a copy, so publishResults also clears and
            // refills DeviceDialog.audioItems; allItems is the copy that always holds the
            // unfiltered set and is the only source the filter reads.
            this.items = items;
            this.allItems = new ArrayList<>(items);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View v = layoutInflater.inflate(R.layout.music_list, null);
            AudioViewHolder mh = new AudioViewHolder(v);
            return mh;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateViewHolder only ever creates AudioViewHolder.
            AudioViewHolder holder = (AudioViewHolder) viewHolder;
            AudioItem item = items.get(i);
            holder.titleView.setText(item.MusicTitle);
            holder.artistView.setText(item.MusicArtist);

            // duration is stored in milliseconds; shown as HH:MM:SS or MM:SS
            int totalSeconds = (int) (item.MusicDuration / 1000L);
            // Example: 3725000 ms gives 3725 s, so hours 1, remainder 125, minutes 2, seconds 5,
            // shown as 01:02:05; 185000 ms gives hours 0 and the short form 03:05. The cast to int
            // drops fractions of a second.
            int hours = totalSeconds / 3600;
            int remainder = totalSeconds % 3600;
            int minutes = remainder / 60;
            int seconds = remainder % 60;
            holder.durationView.setText(hours > 0
                    ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                    : String.format("%02d:%02d", minutes, seconds));
            // Each bind creates a new click listener carrying this position and item, so a
            // recycled holder does not keep the previous row's listener.
            holder.previewLayout.setOnClickListener(new AudioRowClickListener(this, i, item));


            try {
                // The artwork URI is this content path with the row's album id appended, for
                // example album id 42 gives .../albumart/42.
                Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

                Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, item.MusicAlbumID);
                // Glide shows thumbnail_short until the image arrives, caches on disk but not in
                // memory, and first loads a one-tenth size preview. It then cross-fades over 300
                // ms into a result sized 300 by 300 pixels.
                RequestBuilder<Drawable> thumbnail = Glide.with(context).load(albumArtUri.toString())
                        .apply(new RequestOptions().placeholder(R.drawable.thumbnail_short).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)).thumbnail(0.1f);
                DrawableTransitionOptions requestOptions = DrawableTransitionOptions.withCrossFade(300);

                RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>) thumbnail.transition(requestOptions).override(300, 300);
                requestBuilder
                        .into(holder.previewImage);
            } catch (Exception e) {
                // A failure while building the image request is only logged; the text fields of
                // the row are already set.
                e.printStackTrace();
            }


        }

        @Override
        public int getItemCount() {
            // Counts the displayed, possibly filtered, list rather than allItems.
            return items.size();
        }


        /**
         * One Filter per adapter. Android's Filter runs performFiltering on a worker thread and
         * publishResults on the UI thread, and a new filter call cancels requests that have not
         * started yet.
         */
        public final Filter filter = new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                final ArrayList<AudioItem> filteredList = new ArrayList<>();
                // A null or empty query returns every item, which is how clearing the search field
                // restores the full list.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(allItems);
                } else {
                    // The query is lowercased and trimmed, and each title is lowercased, so
                    // matching is a case-insensitive substring test: '  Rock ' becomes 'rock' and
                    // matches 'Hard ROCK.mp3'. A query of only spaces trims to an empty string,
                    // which every title contains.
                    String filterPattern = constraint.toString().toLowerCase().trim();

                    for (AudioItem item : allItems) {
                        if (item.MusicTitle.toLowerCase().contains(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;

                try {
                    // performFiltering runs off the main thread, so the empty label's visibility
                    // is set by posting to the UI thread. It is decided from the filtered count
                    // before publishResults swaps the rows.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (filteredList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The displayed list is emptied and refilled in place rather than replaced, then
                // every row is redrawn; results.values is always the ArrayList built in
                // performFiltering.
                items.clear();
                items.addAll((ArrayList) results.values);
                notifyDataSetChanged();
            }
        };

        @Override
        public Filter getFilter() {
            return filter;
        }


        /**
         * Looks up the row views once from music_list, so each bind can use the stored references.
         */
        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView artistView;
            public TextView durationView;
            public ImageView previewImage;
            public LinearLayout previewLayout;

            public AudioViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_music_name);
                artistView = (TextView) itemView.findViewById(R.id.tv_music_artist);
                durationView = (TextView) itemView.findViewById(R.id.tv_music_duration);
                previewImage = (ImageView) itemView.findViewById(R.id.iv_music_preview);
                previewLayout = (LinearLayout) itemView.findViewById(R.id.rl_music_preview);

            }
        }
    }



    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and finishes the screen only when the drawer is
        // already closed.
        if (!drawerNavigator.isMenuClosed()) {
            drawerNavigator.closeMenu();
        }
        else
        {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio);

        Window window = getWindow();

        // setStatusBarColor only takes effect while the window draws the system bar backgrounds,
        // which this flag turns on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(Color.parseColor("#010103"));


        emptyView = findViewById(R.id.tv_nothing_to_display);
        recyclerView = (RecyclerView) findViewById(R.id.rv_video_list);
        ImageView menuIcon = (ImageView) findViewById(R.id.iv_menus);
        mediaRouteButton = (ImageView) findViewById(R.id.iv_media_route);
        header = (TextView) findViewById(R.id.tv_header);
        searchField = (EditText) findViewById(R.id.et_search);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        mediaRouteConnected = (ImageView) findViewById(R.id.iv_media_route_connected);
        // Stores this activity in a static field on DeviceDialog, where code outside this class
        // can reach it.
        DeviceDialog.selectAudioActivity = SelectAudioActivity.this;

        FrameLayout framSmall = findViewById(R.id.framSmall);
        RelativeLayout rlBanner = findViewById(R.id.rlBanner);

        NativeAdManager.showBannerAd(this, framSmall,rlBanner);

        // Only a non-null session changes the icons; with no session, both route icons keep the
        // visibility set in the layout. onResume repeats this check each time the screen returns.
        if (CastState.mCastSession != null) {
            if (CastState.mCastSession.isConnected()) {
                mediaRouteButton.setVisibility(View.GONE);
                mediaRouteConnected.setVisibility(View.VISIBLE);
            } else {
                mediaRouteButton.setVisibility(View.VISIBLE);
                mediaRouteConnected.setVisibility(View.GONE);
            }
        }

        // The connected icon has no action of its own and reuses mediaRouteButton's handler, which
        // opens the device dialog.
        mediaRouteConnected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaRouteButton.performClick();
            }
        });

        // Keeps the keyboard hidden when the screen opens, and pans the window rather than
        // resizing it when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Switches the header into search mode: the title and search icon give way to the field
        // and the close icon, and focus plus showSoftInput bring up the keyboard.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchButton.setVisibility(View.GONE);
                header.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.VISIBLE);
                searchField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, which filters
                // back to the full list before the field is hidden.
                searchField.setText("");
                searchButton.setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                searchField.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });


        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit; the null check covers typing before the delayed runnable
                // has created the adapter.
                if (adapter != null)
                    adapter.getFilter().filter(s.toString());
            }
        });


        // The builder is set up through public fields before build(); the navigator it returns is
        // what onBackPressed and the drawer rows use.
        DrawerBuilder drawerBuilder = new DrawerBuilder(this);
        drawerBuilder.menuOpened = false;
        drawerBuilder.menuLocked = false;
        drawerBuilder.savedState = savedInstanceState;
        drawerBuilder.menuLayout = R.layout.menu_left_drawer;
        drawerNavigator = drawerBuilder.build();

        LinearLayout photo_layout = (LinearLayout) findViewById(R.id.ll_photo);
        LinearLayout video_layout = (LinearLayout) findViewById(R.id.ll_video);
        LinearLayout audio_layout = (LinearLayout) findViewById(R.id.ll_audio);
        ImageView menuLayout = (ImageView) findViewById(R.id.iv_menus);
        LinearLayout privacy_policy = (LinearLayout) findViewById(R.id.ll_privacy);
        LinearLayout rate_us = (LinearLayout) findViewById(R.id.ll_rate_us);
        LinearLayout share_app = (LinearLayout) findViewById(R.id.ll_share);
        RelativeLayout rlDrawer = (RelativeLayout) findViewById(R.id.ll_drawer);

        LinearLayout more_apps = (LinearLayout) findViewById(R.id.ll_more);
        more_apps.setOnClickListener(new MoreAppsClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showInterstitial(SelectAudioActivity.this, new ActivityLauncherClickListener(this, 2));

            }
        });
        rlDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerNavigator.closeMenu();
            }
        });
        photo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerNavigator.closeMenu();

                // Unlike the more-apps and video rows, the photo row passes the activity itself,
                // wrapped in an ActionCallback, instead of a listener subclass.
                InterstitialAdManager.getInstance().showInterstitial(SelectAudioActivity.this, new ActionCallback(SelectAudioActivity.this, 3));
            }
        });

        // This screen already shows the audio list, so the audio row only closes the drawer.
        audio_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerNavigator.closeMenu();
            }
        });

        video_layout.setOnClickListener(new VideoClickListener() {
            @Override
            public void onClick(View v) {
                drawerNavigator.closeMenu();
                InterstitialAdManager.getInstance().showInterstitial(SelectAudioActivity.this, new ActivityLauncherClickListener(this, 3));
            }
        });

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerNavigator.openMenu();

            }
        });

        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerNavigator.closeMenu();
                try {
                    // Opens the privacy URL only when the app details exist and the URL is not
                    // blank. Every other path, including any exception, shows 'Unable to open'.
                    if (CastMyApp.instance.getAppDetail() != null) {
                        if (CastMyApp.instance.getAppDetail().getPrivacyUrl() != null && !CastMyApp.instance.getAppDetail().getPrivacyUrl().trim().isEmpty()) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CastMyApp.instance.getAppDetail().getPrivacyUrl()));
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The intent is first limited to the Chrome package. If no such
                            // activity exists, the catch below clears the package and retries with
                            // any handler, and a failure of that retry falls through to the outer
                            // catch.
                            browserIntent.setPackage("com.android.chrome");
                            try {
                                startActivity(browserIntent);
                            } catch (ActivityNotFoundException ex) {
                                // Chrome not available, let any browser handle the link
                                Toast.makeText(SelectAudioActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                                browserIntent.setPackage(null);
                                startActivity(browserIntent);
                            }

                        } else {
                            Toast.makeText(SelectAudioActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SelectAudioActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SelectAudioActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                }

            }
        });

        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerNavigator.closeMenu();
                try {
                    // The store link is built from getPackageName(), so it names the running app's
                    // own package rather than a fixed id.
                    String appPackage = getPackageName();
                    String url = "https://play.google.com/store/apps/details?id=" + appPackage;
                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri.parse(url));
                    startActivity(browse);
                } catch (android.content.ActivityNotFoundException anfe) {
                    // Only a missing handler shows a message; any other exception is ignored.
                    Toast.makeText(SelectAudioActivity.this, " unable to find market app", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {

                }
            }
        });

        share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerNavigator.closeMenu();
                try {
                    // Shares a plain-text message with the store link through the system chooser;
                    // any failure is ignored.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "share app");
                    String sAux = "\nLet me recommend you this application\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName();
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }


            }
        });

        mediaRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both route icons end up here, since the connected icon forwards its click to
                // this button.
                DeviceDialog.showDeviceDialog(SelectAudioActivity.this);
            }
        });

        AppInitializer.initialize(SelectAudioActivity.this);


        // The same listener instance goes into the static CastState.sessionListener, which is what
        // gets registered below. It also goes into screenSessionListener, which onDestroy uses to
        // remove it even if the static field is later reassigned.
        CastState.sessionListener = screenSessionListener = new app.callbacks.CastSessionListener(this);
        // The shared CastContext is stored on DeviceDialog before any listener is added to it.
        DeviceDialog.castContext = CastContext.getSharedInstance(this);
        // The state listener ignores every change; it is kept in screenCastStateListener so that
        // onDestroy can remove this exact instance.
        DeviceDialog.castContext.addCastStateListener(screenCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int state) {

            }

        });
        DeviceDialog.castContext.getSessionManager().addSessionManagerListener(CastState.sessionListener, CastSession.class);

        // Builds the device prompt once: the back key cannot cancel it but a touch outside can,
        // and the transparent window background leaves only the inflated layout visible.
        dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cast, null, false);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);

        yesButton = (TextView) view.findViewById(R.id.txtYesExit);
        noButton = (TextView) view.findViewById(R.id.txtNoExit);
        // This tv_header is looked up in the dialog's view, so it is a different view from the
        // activity's header field.
        dialogHeader = (TextView) view.findViewById(R.id.tv_header);
        yesButton.setTextSize(16.0f);
        dialogHeader.setText("Please Select a Device To start Casting");
        noButton.setText("Cancel");
        yesButton.setText("Select");
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Select closes the prompt before opening the device dialog.
        yesButton.setOnClickListener(button -> { dialog.dismiss(); DeviceDialog.showDeviceDialog(this); });
        noButton.setOnClickListener(button -> dialog.dismiss());


        // Runs on the main thread about 100 ms after onCreate. The first onResume normally comes
        // before it, while adapter is still null, so the files are loaded here once rather than
        // twice. The adapter receives DeviceDialog.audioItems itself, after loadAudioFiles has
        // replaced and filled it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAudioFiles();

                // A grid with one column, which lays the rows out like a vertical list.
                layoutManager = new GridLayoutManager(SelectAudioActivity.this, 1);
                recyclerView.setLayoutManager(layoutManager);

                adapter = new AudioAdapter(SelectAudioActivity.this, DeviceDialog.audioItems);

                recyclerView.setAdapter(adapter);
            }
        }, 100);

    }


    /**
     * Rebuilds DeviceDialog.audioItems from the external audio table, sorted by name, and shows
     * the empty label when nothing was added. It replaces the list object, so an adapter holding
     * the old list has to be pointed at the new one, as onResume does.
     */
    public void loadAudioFiles() {
        Cursor cursor = null;
        try {
            DeviceDialog.audioItems = new ArrayList<>();
            Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            String selection = null;
            // With no projection, selection or sort order, every column of every external audio
            // row is returned; ordering happens after the loop.
            cursor = getContentResolver().query(musicUri, null, selection, null, null);
            // A null or empty cursor skips the loop and leaves the list empty.
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {

                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                    long albumID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));


                    // A row is kept only when the file at its DATA path exists and that path does
                    // not end in '.wav'. The check is case-sensitive, so 'song.WAV' is kept while
                    // 'song.wav' is skipped.
                    File file = new File(data);
                    if (file.exists()) {
                        if (!file.getAbsolutePath().endsWith(".wav")) {
                            AudioItem item = new AudioItem();
                            item.MusicUri = file.getAbsolutePath();
                            // The shown title is the file name with its extension, so sorting and
                            // search both work on names such as 'track01.mp3'.
                            item.MusicTitle = file.getName();
                            item.MusicArtist = artist;
                            item.MusicDuration = duration;
                            // MusicLength is the file size in bytes from File.length(), separate
                            // from MusicDuration in milliseconds.
                            item.MusicLength = file.length();
                            item.MusicAlbumID = albumID;

                            DeviceDialog.audioItems.add(item);
                        }
                    }
                }
                while (cursor.moveToNext());

            }
            // Closed here after the whole cursor has been read; the catch below closes it when a
            // row throws.
            if (cursor != null) {
                cursor.close();
            }

            // compareToIgnoreCase puts 'apple.mp3' before 'Banana.mp3', although a plain compareTo
            // would sort the uppercase name first.
            Collections.sort(DeviceDialog.audioItems, new Comparator<AudioItem>() {
                public int compare(AudioItem obj1, AudioItem obj2) {
                    // ## Ascending order
                    return obj1.MusicTitle.compareToIgnoreCase(obj2.MusicTitle); // To compare String values

                }
            });

            // The label reflects the whole library, not the current search; onResume runs the
            // filter again afterwards when a query is active.
            if (DeviceDialog.audioItems.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // A failure on any row stops the scan; items added before it are kept and the sort
            // step is skipped.
            ex.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            if (DeviceDialog.audioItems.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the browse menu and lets the Cast SDK turn media_route_menu_item into its route
        // button.
        getMenuInflater().inflate(R.menu.browse, menu);

        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                menu,
                R.id.media_route_menu_item);

        return true;
    }



    @Override
    public void onDestroy() {
        // Removes both listeners added in onCreate from the process-wide CastContext before the
        // activity is destroyed; otherwise the shared context would keep references to this
        // screen.
        CastContext.getSharedInstance(this).removeCastStateListener(screenCastStateListener);
        CastContext.getSharedInstance(this).getSessionManager().removeSessionManagerListener(screenSessionListener, CastSession.class);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the route icons each time the screen comes back, using the same rule as
        // onCreate.
        if (CastState.mCastSession != null) {
            if (CastState.mCastSession.isConnected()) {
                mediaRouteButton.setVisibility(View.GONE);
                mediaRouteConnected.setVisibility(View.VISIBLE);
            } else {
                mediaRouteButton.setVisibility(View.VISIBLE);
                mediaRouteConnected.setVisibility(View.GONE);
            }
        }

        // Skipped until the delayed runnable has created the adapter, so the first resume does not
        // load the files.
        if (adapter != null) {
            DeviceDialog.audioItems = new ArrayList<>();

            loadAudioFiles();
            // loadAudioFiles replaces DeviceDialog.audioItems with a new list, so the adapter has
            // to be pointed at it again or it keeps showing the old entries.
            adapter.items = DeviceDialog.audioItems;
            adapter.allItems = new ArrayList<>(DeviceDialog.audioItems);
            adapter.notifyDataSetChanged();
        }

        // The reload above puts the unfiltered list on screen, so a query still shown in the
        // search field is applied again; a query of only spaces is not reapplied.
        if (searchField.getVisibility() == View.VISIBLE) {
            if (searchField.getText().toString().trim().length() != 0) {

                if (adapter != null)
                    adapter.getFilter().filter(searchField.getText().toString());
            }
        }
    }

}
