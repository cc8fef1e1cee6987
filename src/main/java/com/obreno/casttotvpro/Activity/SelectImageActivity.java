/*
 * Shows the device's images, read from MediaStore, as a three-column grid. It also shows a
 * horizontal strip of their parent folders, a toggle for date order, a side drawer of app links, a
 * banner ad and cast controls. loadImages fills the shared DeviceDialog.imageList, calls
 * buildFolderList to derive the folder entries, sorts by modification date and points both
 * adapters at the results; onResume repeats this each time the screen returns. The image list,
 * sort flag and this activity are kept in DeviceDialog statics and the session listener in
 * CastState, so the state is shared beyond this screen. onCreate registers cast listeners on the
 * shared CastContext and onDestroy removes them.
 */
package com.obreno.casttotvpro.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CastSessionListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.R;

import actions.ActionCallback;
import ads.InterstitialAdManager;
import app.callbacks.ActivityLauncherClickListener;
import cast.CastState;
import drawer.DrawerBuilder;
import drawer.DrawerNav;
import startup.AppInitializer;
import model.FolderItem;
import model.ImageItem;
import app.ads.BannerAdManager;
import app.ads.DeviceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectImageActivity extends AppCompatActivity {
    /**
     * selectButton, cancelButton and headerText are looked up in the dialog_cast layout inflated
     * in onCreate, not in the activity's own layout.
     */
    public TextView emptyText, selectButton, cancelButton, headerText;
    public RecyclerView imageList, folderList;
    /**
     * folderNames holds the folder names buildFolderList has already used, so folders receives one
     * entry per distinct name.
     */
    public ArrayList<String> folderNames = new ArrayList<>();
    public ArrayList<FolderItem> folders = new ArrayList<>();
    public GridLayoutManager gridLayoutManager;
    public ImageAdapter imageAdapter;
    public LinearLayoutManager folderLayoutManager;
    public FolderAdapter folderAdapter;
    /**
     * After a load, only one of ascendingIcon and descendingIcon is visible, and clicking it
     * reverses the list and swaps the two. The same one-visible rule holds for the two media-route
     * icons whenever a cast session exists.
     */
    public ImageView mediaRouteIcon, ascendingIcon, descendingIcon, mediaRouteConnectedIcon;
    public AlertDialog dialog;
    public DrawerNav slidingRootNav;
    public AlertDialog.Builder dialogBuilder;
    /** This screen's own cast listeners; onDestroy removes them from the shared CastContext. */
    public SessionManagerListener<CastSession> screenSessionListener;
    public CastStateListener screenCastStateListener;

    // The drawer's "more apps" and "video" listeners are subclasses of these, so the listener
    // passed to ActivityLauncherClickListener (cases 4 and 5) is the type it casts to.
    public abstract class MoreAppsClickListener implements View.OnClickListener {
        public final SelectImageActivity activity = SelectImageActivity.this;
    }

    public abstract class VideoClickListener implements View.OnClickListener {
        public final SelectImageActivity activity = SelectImageActivity.this;
    }

    /**
     * Rebuilds folders from the current DeviceDialog.imageList. loadImages calls it before
     * sorting, so each folder's cover is the first of its images in MediaStore query order.
     */
    public void buildFolderList() {
        folders = new ArrayList<>();
        folderNames = new ArrayList<>();
        for (int i = 0; i < DeviceDialog.imageList.size(); i++) {
            File file = new File(DeviceDialog.imageList.get(i).ImageUri);
            if (file.exists()) {
                // The folder name is the last segment of the parent path: for
                // /storage/emulated/0/DCIM/Camera/a.jpg the parent is
                // /storage/emulated/0/DCIM/Camera, lastIndexOf gives "/Camera", and removing the
                // slash leaves "Camera".
                String folderName = file.getParent().substring(file.getParent().lastIndexOf("/")).replace("/", "");
                // Entries are keyed by name alone, so two directories with the same last segment
                // yield one entry, whose cover, count and path all come from the first one met.
                if (!folderNames.contains(folderName)) {
                    folderNames.add(folderName);
                    // The count is the number of listed images whose parent path equals this
                    // file's parent. It is stored as a String because FolderAdapter sets it
                    // straight into a TextView. The date is the directory's own lastModified, not
                    // any image's date.
                    folders.add(new FolderItem(DeviceDialog.imageList.get(i).ImageUri, folderName,
                            String.valueOf(DeviceDialog.imageList.stream().filter(ti -> new File(ti.ImageUri).getParent().equals(file.getParent())).count()),
                            new File(file.getParent()).lastModified(), file.getParent()));
                }
            }
        }
    }


    /**
     * Rereads every image from MediaStore into a new DeviceDialog.imageList and rebuilds folders.
     * It then orders the list by file date according to DeviceDialog.sortDescending and hands both
     * lists to the adapters. Only rows whose file still exists on disk are kept.
     */
    public void loadImages() {
        Cursor cursor = null;
        try {
            DeviceDialog.imageList = new ArrayList<>();
            ContentResolver contentResolver = getContentResolver();
            // A null projection, selection and sort order returns all columns of every external
            // image, so ordering is done below rather than by the query.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            // A null cursor or an empty result leaves DeviceDialog.imageList empty, so the empty
            // text is shown.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String imageLocation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                    File imageFile = new File(imageLocation);
                    // Rows whose DATA path no longer exists are dropped, so the grid and the
                    // folder counts only reflect files present on disk.
                    if (imageFile.exists()) {
                        ImageItem img = new ImageItem();
                        img.ImageUri = imageFile.getAbsolutePath();
                        img.ImageName = imageFile.getName();
                        img.ImageLength = imageFile.length();
                        img.ImageDate = imageFile.lastModified();
                        DeviceDialog.imageList.add(img);
                    }
                } while (cursor.moveToNext());
            }
            // Closed once read; the catch below closes it when a row throws.
            if (cursor != null) cursor.close();
            buildFolderList();
            // Sorts oldest first by ImageDate, the file's lastModified time. Long.compare avoids
            // the overflow that subtracting two long timestamps could cause.
            Collections.sort(DeviceDialog.imageList, new Comparator() {
                @Override
                public int compare(Object item1, Object item2) {
                    ImageItem rowItem1 = (ImageItem) item1;
                    ImageItem rowItem2 = (ImageItem) item2;
                    return Long.compare(rowItem1.ImageDate, rowItem2.ImageDate);

                }
            });
            // An empty list, for example when no image files exist, shows the "nothing to display"
            // text.
            if (DeviceDialog.imageList.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            // When sortDescending is set, the freshly sorted oldest-first list is kept and the
            // ascending icon is shown.
            if (DeviceDialog.sortDescending) {
                descendingIcon.setVisibility(View.GONE);
                ascendingIcon.setVisibility(View.VISIBLE);

            } else {
                // Reversing the oldest-first list gives newest first, and the descending icon is
                // shown so a click can reverse it back.
                Collections.reverse(DeviceDialog.imageList);
                ascendingIcon.setVisibility(View.GONE);
                descendingIcon.setVisibility(View.VISIBLE);
            }
            // Both adapters are given the very same list objects rather than copies, so later
            // reversals of DeviceDialog.imageList reorder what the grid shows once it is notified.
            folderAdapter.folders = folders;
            folderAdapter.notifyDataSetChanged();
            imageAdapter.images = DeviceDialog.imageList;
            imageAdapter.notifyDataSetChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (cursor != null) cursor.close();
            if (DeviceDialog.imageList.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back first closes an open drawer; only with the drawer already closed does it finish the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (!slidingRootNav.isMenuClosed())
            slidingRootNav.closeMenu();
        else
            finish();

    }

    /**
     * Builds the views, drawer and cast dialog synchronously and registers cast listeners. It
     * defers the image load and adapter setup to a posted runnable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#010103"));
        // Stores this instance in a static field so code outside the activity can reach the
        // current screen.
        DeviceDialog.selectImageActivity = this;
        emptyText = findViewById(R.id.tv_nothing_to_display);
        imageList = findViewById(R.id.rv_video_list);
        folderList = findViewById(R.id.rv_video_folder_list);
        mediaRouteIcon = findViewById(R.id.iv_media_route);
        ascendingIcon = findViewById(R.id.iv_ascending);
        descendingIcon = findViewById(R.id.iv_descending);
        mediaRouteConnectedIcon = findViewById(R.id.iv_media_route_connected);

        FrameLayout frameLayout = findViewById(R.id.admobBanner);
        RelativeLayout relativeLayout = findViewById(R.id.cardBAnner);
        BannerAdManager.getInstance().loadBanner(this, frameLayout, relativeLayout);

        // With no cast session yet, neither icon is changed here and both keep their layout
        // visibility. onResume repeats this check each time the screen returns.
        if (CastState.mCastSession != null) {
            if (CastState.mCastSession.isConnected()) {
                mediaRouteIcon.setVisibility(View.GONE);
                mediaRouteConnectedIcon.setVisibility(View.VISIBLE);
            } else {
                mediaRouteIcon.setVisibility(View.VISIBLE);
                mediaRouteConnectedIcon.setVisibility(View.GONE);
            }
        }
        mediaRouteIcon.setOnClickListener(view -> {
            DeviceDialog.showDeviceDialog(SelectImageActivity.this);
        });
        // The connected icon forwards its click, so both icons open the same device dialog.
        mediaRouteConnectedIcon.setOnClickListener(view -> {
            mediaRouteIcon.performClick();
        });

        // The builder's fields must be set before build(), which returns the drawer used by the
        // back handling and the menu buttons.
        DrawerBuilder drawerBuilder = new DrawerBuilder(this);
        drawerBuilder.menuLocked = false;
        drawerBuilder.menuOpened = false;
        drawerBuilder.savedState = savedInstanceState;
        drawerBuilder.menuLayout = R.layout.menu_left_drawer;
        slidingRootNav = drawerBuilder.build();

        LinearLayout ll_photo = findViewById(R.id.ll_photo);
        LinearLayout ll_video = findViewById(R.id.ll_video);
        LinearLayout ll_audio = findViewById(R.id.ll_audio);
        ImageView iv_menus = findViewById(R.id.iv_menus);

        LinearLayout ll_privacy = findViewById(R.id.ll_privacy);
        LinearLayout ll_rate_us = findViewById(R.id.ll_rate_us);
        LinearLayout ll_share = findViewById(R.id.ll_share);

        RelativeLayout rl_drawer = findViewById(R.id.ll_drawer);
        LinearLayout ll_more = findViewById(R.id.ll_more);

        // Uses the inner listener type so that ActivityLauncherClickListener receives a
        // MoreAppsClickListener together with code 4. The interstitial is shown before that
        // listener's action.
        ll_more.setOnClickListener(new MoreAppsClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showInterstitial(SelectImageActivity.this, new ActivityLauncherClickListener(this, 4));
            }
        });

        rl_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
            }
        });

        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
            }
        });

        // Audio goes through ActionCallback with the activity itself and code 4, not through
        // ActivityLauncherClickListener.
        ll_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
                InterstitialAdManager.getInstance().showInterstitial(SelectImageActivity.this, new ActionCallback(SelectImageActivity.this, 4));

            }
        });

        // Here this is the VideoClickListener, paired with code 5 for
        // ActivityLauncherClickListener.
        ll_video.setOnClickListener(new VideoClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
                InterstitialAdManager.getInstance().showInterstitial(SelectImageActivity.this, new ActivityLauncherClickListener(this, 5));

            }
        });

        iv_menus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.openMenu();
            }
        });

        // Opens the privacy URL from the app detail, trying Chrome first. A missing detail, a null
        // or blank URL, or any exception shows "Unable to open".
        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
                try {
                    if (CastMyApp.instance.getAppDetail() != null) {
                        if (CastMyApp.instance.getAppDetail().getPrivacyUrl() != null && !CastMyApp.instance.getAppDetail().getPrivacyUrl().trim().isEmpty()) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(CastMyApp.instance.getAppDetail().getPrivacyUrl()));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setPackage("com.android.chrome");
                            try {
                                startActivity(i);
                            } catch (ActivityNotFoundException ignored) {
                                Toast.makeText(SelectImageActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                                // Clearing the package lets the system pick any browser. If that
                                // also fails, the outer catch shows the generic toast.
                                i.setPackage(null);
                                startActivity(i);// Chrome is probably not installed
                            }

                        } else
                            Toast.makeText(SelectImageActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(SelectImageActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                    Toast.makeText(SelectImageActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Opens the app's Play Store page as a web link via ACTION_VIEW. With no app to handle it
        // a toast is shown, and any other exception is ignored.
        ll_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();

                String myAppLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse(myAppLink));
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(SelectImageActivity.this, " unable to find market app", Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                }
            }
        });
        // Shares a text message containing the Play Store link through the system chooser.
        // Failures are silently ignored.
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "share app");
                    i.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception exception) {
                }

            }
        });


        // Each toggle reverses the current list in place instead of resorting it, so it depends on
        // the list already being in one date order. It also records the choice in the static flag
        // that the next loadImages reads.
        descendingIcon.setOnClickListener(v -> {
            DeviceDialog.sortDescending = true;
            descendingIcon.setVisibility(View.GONE);
            ascendingIcon.setVisibility(View.VISIBLE);
            Collections.reverse(DeviceDialog.imageList);
            imageAdapter.images = DeviceDialog.imageList;
            imageAdapter.notifyDataSetChanged();
        });

        // Mirror of the descending toggle: it clears the flag and reverses the list again.
        ascendingIcon.setOnClickListener(v -> {
            DeviceDialog.sortDescending = false;
            ascendingIcon.setVisibility(View.GONE);
            descendingIcon.setVisibility(View.VISIBLE);
            Collections.reverse(DeviceDialog.imageList);
            imageAdapter.images = DeviceDialog.imageList;
            imageAdapter.notifyDataSetChanged();
        });

        // AppInitializer runs before the cast listeners are attached to the shared CastContext.
        AppInitializer.initialize(this);
        // The same CastSessionListener goes into the static CastState.sessionListener and into
        // this screen's field, so onDestroy can remove exactly the instance added here.
        CastState.sessionListener = screenSessionListener = new CastSessionListener(this);
        DeviceDialog.castContext = CastContext.getSharedInstance(this);
        // The cast state listener does nothing; it is kept in a field only so onDestroy can
        // unregister it.
        DeviceDialog.castContext.addCastStateListener(screenCastStateListener = state -> {
        });
        DeviceDialog.castContext.getSessionManager().addSessionManagerListener(CastState.sessionListener, CastSession.class);
         // Builds the device-prompt dialog once from dialog_cast and replaces its texts. Select
         // dismisses it and opens the device picker, while Cancel only dismisses it.
         dialogBuilder = new AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_cast, null, false);
        dialogBuilder.setView(layout);
        dialogBuilder.setCancelable(false);
        selectButton = layout.findViewById(R.id.txtYesExit);
        cancelButton = layout.findViewById(R.id.txtNoExit);
        headerText = layout.findViewById(R.id.tv_header);
        selectButton.setTextSize(16);
        headerText.setText("Please Select a Device To start Casting");
        cancelButton.setText("Cancel");
        selectButton.setText("Select");
        dialog = dialogBuilder.create();
        // setCancelable(false) blocks dismissing with Back, but a touch outside still cancels the
        // dialog.
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets only the inflated layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectButton.setOnClickListener(button -> { dialog.dismiss(); DeviceDialog.showDeviceDialog(this); });
        cancelButton.setOnClickListener(button -> dialog.dismiss());

        // The lists and adapters are set up 100 ms after onCreate. Until then imageAdapter and
        // folderAdapter are null. loadImages fills DeviceDialog.imageList and folders first, and
        // the adapters are then built on those same lists.
        new Handler().postDelayed(() -> {

            loadImages();
            // Three columns per row. The folder strip below scrolls horizontally and is not
            // reversed.
            gridLayoutManager = new GridLayoutManager(SelectImageActivity.this, 3);
            imageList.setLayoutManager(gridLayoutManager);
            imageAdapter = new ImageAdapter(SelectImageActivity.this, DeviceDialog.imageList);
            imageList.setAdapter(imageAdapter);

            folderLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            folderList.setLayoutManager(folderLayoutManager);
            folderAdapter = new FolderAdapter(SelectImageActivity.this, folders);
            folderList.setAdapter(folderAdapter);
        }, 100);

    }

    /**
     * Grid adapter over a list reference that the activity replaces directly before calling
     * notifyDataSetChanged.
     */
    public class ImageAdapter extends RecyclerView.Adapter {
        public Context context;
        public final SelectImageActivity activity = SelectImageActivity.this;
        public ArrayList<ImageItem> images = new ArrayList<>();

        public ImageAdapter(Context context, ArrayList<ImageItem> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The adapter is untyped, so the holder is cast. Every holder comes from
            // onCreateViewHolder below, so this cast always succeeds.
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            ImageItem item = images.get(position);
            imageViewHolder.durationText.setVisibility(View.GONE);
            // Glide decodes each preview at 300 by 300 pixels and hides the duration label, which
            // these image items do not use.
            Glide.with(context).load(item.ImageUri).override(300, 300).into(imageViewHolder.previewImage);

            // The position is captured at bind time. Reversals call notifyDataSetChanged, which
            // rebinds every row, so the captured position stays in step with the list.
            imageViewHolder.previewLayout.setOnClickListener(new ImageClickListener(this, position, item));
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.image_list, null);
            return new ImageViewHolder(view);
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public TextView durationText;
            public ImageView previewImage;
            public RelativeLayout previewLayout;

            public ImageViewHolder(View itemView) {
                super(itemView);
                durationText = itemView.findViewById(R.id.tv_video_duration);
                previewImage = itemView.findViewById(R.id.iv_video_preview);
                previewLayout = itemView.findViewById(R.id.rl_video_preview);
            }
        }
    }

    /**
     * Adapter for the horizontal folder strip, reading the folders list built by buildFolderList.
     */
    public class FolderAdapter extends RecyclerView.Adapter {
        public Context context;
        public final SelectImageActivity activity = SelectImageActivity.this;
        public ArrayList<FolderItem> folders = new ArrayList<>();

        public FolderAdapter(Context context, ArrayList<FolderItem> folders) {
            this.context = context;
            this.folders = folders;
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            FolderItem item = folders.get(position);
            folderViewHolder.durationText.setVisibility(View.GONE);
            Glide.with(context).load(item.FirstUri).override(300, 300).into(folderViewHolder.previewImage);
            // A folder named "0" is shown as "Internal". For example, an image stored directly in
            // /storage/emulated/0 has "0" as its last parent segment.
            if (item.FolderName.equals("0"))
                folderViewHolder.folderNameText.setText("Internal");
            else
                folderViewHolder.folderNameText.setText(item.FolderName);
            // TotalVideo holds the image count string computed in buildFolderList.
            folderViewHolder.sizeText.setText(item.TotalVideo);
            folderViewHolder.previewLayout.setOnClickListener(new ImageFolderClickListener(this, item));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.image_folder_list, null);
            return new FolderViewHolder(view);
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {

            public TextView sizeText, folderNameText, durationText;
            public ImageView previewImage;
            public RelativeLayout previewLayout;

            public FolderViewHolder(View itemView) {
                super(itemView);
                sizeText = itemView.findViewById(R.id.tv_size);
                folderNameText = itemView.findViewById(R.id.tv_folder_name);
                durationText = itemView.findViewById(R.id.tv_video_duration);
                previewImage = itemView.findViewById(R.id.iv_video_preview);
                previewLayout = itemView.findViewById(R.id.rl_video_preview);
            }
        }
    }
    /**
     * Inflates the browse menu and lets the Cast framework manage the route button in
     * media_route_menu_item.
     */
    @Override
        public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.browse, menu);
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                    menu,
                    R.id.media_route_menu_item);
            return true;
        }



    /**
     * Removes the two listeners this screen registered, using its own fields rather than the
     * shared static, before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        CastContext.getSharedInstance(this).removeCastStateListener(screenCastStateListener);
        CastContext.getSharedInstance(this).getSessionManager().removeSessionManagerListener(screenSessionListener, CastSession.class);
        super.onDestroy();
    }

    /**
     * Runs on every return to the screen, and also right after onCreate before the posted setup.
     * It refreshes the cast icons and reloads all images so added or deleted files appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (CastState.mCastSession != null) {
            if (CastState.mCastSession.isConnected()) {
                mediaRouteIcon.setVisibility(View.GONE);
                mediaRouteConnectedIcon.setVisibility(View.VISIBLE);
            } else {
                mediaRouteIcon.setVisibility(View.VISIBLE);
                mediaRouteConnectedIcon.setVisibility(View.GONE);
            }
        }

        DeviceDialog.imageList = new ArrayList<>();
        folders = new ArrayList<>();
        folderNames = new ArrayList<>();
        loadImages();
        // The adapters are null until the runnable posted in onCreate has run, so on first launch
        // only the list data is refreshed here.
        if (folderAdapter != null) {
            folderAdapter.folders = folders;
            folderAdapter.notifyDataSetChanged();
        }
        if (imageAdapter != null) {
            imageAdapter.images = DeviceDialog.imageList;
            imageAdapter.notifyDataSetChanged();
        }
    }
}
