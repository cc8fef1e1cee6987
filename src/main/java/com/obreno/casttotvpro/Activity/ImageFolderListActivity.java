/*
 * Reads the folder path and name from the launching intent and keeps the shared image entries
 * whose parent directory equals that path. It then replaces DeviceDialog.imageList with this
 * subset, so the grid adapter and the sort buttons work on one list object. Sorting reverses that
 * list in place and keeps the chosen direction in DeviceDialog.sortDescending for later screens.
 * onCreate registers this screen's two cast listeners on the shared CastContext, and onDestroy
 * removes exactly those. Drawer rows close the menu and route through the interstitial manager
 * before any navigation.
 */
package com.obreno.casttotvpro.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.ads.DeviceDialog;
import actions.ActionCallback;
import app.callbacks.ActivityLauncherClickListener;
import cast.CastState;
import drawer.DrawerBuilder;
import drawer.DrawerNav;
import startup.AppInitializer;
import model.ImageItem;

import ads.InterstitialAdManager;
import ads.NativeAdManager;

/**
 * Shows a 3-column grid of the images in one folder, filtered from the shared
 * DeviceDialog.imageList. It also has a sort toggle, cast route icons and a side drawer.
 */
public class ImageFolderListActivity extends AppCompatActivity {

    /**
     * Created at the end of onCreate; the sort listeners dereference it, which works because they
     * can only fire after onCreate returns.
     */
    public ImageAdapter adapter;
    public String folderName;
    public String folderPath;

    public AlertDialog.Builder dialogBuilder;
    public AlertDialog alertDialog;

    public TextView cancelButton;
    public TextView selectButton;

    public TextView folder_name;
    public ImageView iv_ascending;
    public ImageView iv_descending;

    public RecyclerView list;

    public TextView casting;
    public ImageView mediaRouteButton;
    public ImageView mediaRouteConnectedButton;

    public DrawerNav slidingRootNav;
    /** This screen's own cast listeners; onDestroy removes them from the shared CastContext. */
    public SessionManagerListener<CastSession> screenSessionListener;
    public CastStateListener screenCastStateListener;

    // The drawer's "more apps" and "audio" listeners are subclasses of these, so the listener
    // passed to ActivityLauncherClickListener (cases 0 and 1) is the type it casts to.
    public abstract class MoreAppsClickListener implements View.OnClickListener {
        public final ImageFolderListActivity activity = ImageFolderListActivity.this;
    }

    public abstract class AudioClickListener implements View.OnClickListener {
        public final ImageFolderListActivity activity = ImageFolderListActivity.this;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list_folder);
        // Overwrites any earlier folder screen held in this static field.
        DeviceDialog.imageFolderActivity = this;
        // Either extra may be absent. A null folderPath matches no image below because
        // equals(null) is false, which leaves an empty grid. A null or empty folderName keeps the
        // layout's title text.
        this.folderPath = getIntent().getStringExtra("folderPath");
        this.folderName = getIntent().getStringExtra("folderName");

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#010103"));
        NativeAdManager.showBannerAd(this, (FrameLayout) this.findViewById(R.id.framSmall),(RelativeLayout) this.findViewById(R.id.rlBanner));
        TextView nothingToDisplay = (TextView) findViewById(R.id.tv_nothing_to_display);
        this.mediaRouteConnectedButton = (ImageView) findViewById(R.id.iv_media_route_connected);
        this.list = (RecyclerView) findViewById(R.id.rv_video_list);
        this.folder_name = (TextView) findViewById(R.id.tv_folder_name);
        this.mediaRouteButton = findViewById(R.id.iv_media_route);
        this.iv_ascending = (ImageView) findViewById(R.id.iv_ascending);
        this.iv_descending = (ImageView) findViewById(R.id.iv_descending);

        String dirPath = this.folderPath;
        ArrayList<ImageItem> v = new ArrayList();
        for (int i = 0; i < DeviceDialog.imageList.size(); i++) {
            // Only direct children match. With folderPath "/sdcard/DCIM", the file
            // "/sdcard/DCIM/a.jpg" is kept but "/sdcard/DCIM/Camera/b.jpg" is not, because its
            // parent is "/sdcard/DCIM/Camera".
            if (new File(DeviceDialog.imageList.get(i).ImageUri).getParent().equals(dirPath)) {
                // Fields are copied into fresh ImageItem objects, so the filtered list does not
                // hold the same entries as the full list.
                ImageItem mediaItem = new ImageItem();
                mediaItem.ImageUri = DeviceDialog.imageList.get(i).ImageUri;
                mediaItem.ImageName = DeviceDialog.imageList.get(i).ImageName;
                mediaItem.ImageLength = DeviceDialog.imageList.get(i).ImageLength;
                mediaItem.ImageDate = DeviceDialog.imageList.get(i).ImageDate;
                v.add(mediaItem);
            }
        }

        // sortDescending carries the sort toggle across screens. True shows the ascending icon;
        // false shows the descending one.
        if (DeviceDialog.sortDescending) {
            this.iv_descending.setVisibility(View.GONE);
            this.iv_ascending.setVisibility(View.VISIBLE);
        } else {
            Collections.reverse(DeviceDialog.imageList);
            this.iv_ascending.setVisibility(View.GONE);
            this.iv_descending.setVisibility(View.VISIBLE);
        }
        // From here every reader of DeviceDialog.imageList sees only this folder's images. The
        // adapter created below receives this same object, so the sort buttons' in-place reversal
        // shows up in the grid.
        DeviceDialog.imageList = v;
        // A TextView runs a marquee only while selected, so a long folder name can scroll if the
        // layout sets marquee ellipsizing.
        this.folder_name.setSelected(true);
        // With no session, neither icon is touched and both keep their layout visibility.
        if (CastState.mCastSession != null) {
            if (CastState.mCastSession.isConnected()) {
                this.mediaRouteButton.setVisibility(View.GONE);
                this.mediaRouteConnectedButton.setVisibility(View.VISIBLE);
            } else {
                this.mediaRouteButton.setVisibility(View.VISIBLE);
                this.mediaRouteConnectedButton.setVisibility(View.GONE);
            }
        }

        this.mediaRouteConnectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both icons lead to the same device dialog; the connected one forwards its tap to
                // the other.
                ImageFolderListActivity.this.mediaRouteButton.performClick();
            }
        });

        if (!(this.folderName == null || this.folderName.length() == 0)) {
            if (this.folderName.equals("0")) {
                this.folder_name.setText("Internal");
            } else {
                this.folder_name.setText(this.folderName);
            }
        }
        this.mediaRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceDialog.showDeviceDialog(ImageFolderListActivity.this);
            }
        });

        DrawerBuilder drawerBuilder = new DrawerBuilder(this);
        drawerBuilder.menuOpened = false;
        drawerBuilder.menuLocked = false;
        drawerBuilder.savedState = savedInstanceState;
        drawerBuilder.menuLayout = R.layout.menu_left_drawer;
        this.slidingRootNav = drawerBuilder.build();

        // Variable names differ from the ids: home is the ll_photo row, home1 the ll_video row and
        // moreApps the ll_audio row.
        LinearLayout home = (LinearLayout) findViewById(R.id.ll_photo);
        LinearLayout home1 = (LinearLayout) findViewById(R.id.ll_video);
        LinearLayout moreApps = (LinearLayout) findViewById(R.id.ll_audio);
        ImageView openMenu = (ImageView) findViewById(R.id.iv_menus);
        LinearLayout privacy = (LinearLayout) findViewById(R.id.ll_privacy);
        LinearLayout rateUs = (LinearLayout) findViewById(R.id.ll_rate_us);
        LinearLayout share = (LinearLayout) findViewById(R.id.ll_share);
        RelativeLayout slid = (RelativeLayout) findViewById(R.id.ll_drawer);
        LinearLayout more = (LinearLayout) findViewById(R.id.ll_more);

        more.setOnClickListener(new MoreAppsClickListener() {
            @Override
            public void onClick(View view) {
                // Here `this` is the MoreAppsClickListener, not the activity. That listener
                // object is what the callback receives and casts back to read its activity.
                InterstitialAdManager.getInstance().showInterstitial(ImageFolderListActivity.this, new ActivityLauncherClickListener(this, 0));
            }
        });

        slid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageFolderListActivity.this.slidingRootNav.closeMenu();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the ad shows; code 1 is handed to ActionCallback, which
                // decides the follow-up action.
                slidingRootNav.closeMenu();
                InterstitialAdManager.getInstance().showInterstitial(ImageFolderListActivity.this, new ActionCallback(ImageFolderListActivity.this, 1));
            }
        });

        moreApps.setOnClickListener(new AudioClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
                InterstitialAdManager.getInstance().showInterstitial(ImageFolderListActivity.this, new ActivityLauncherClickListener(this, 1));
            }
        });

        home1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
                // Same path as the ll_photo row, but with code 2 passed to ActionCallback.
                InterstitialAdManager.getInstance().showInterstitial(ImageFolderListActivity.this, new ActionCallback(ImageFolderListActivity.this, 2));
            }
        });

        openMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.openMenu();
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFolderListActivity.this.slidingRootNav.closeMenu();
                try {
                    // Each getAppDetail call parses the stored JSON again, so this handler parses
                    // it up to four times. A null result or a blank URL shows the toast and starts
                    // nothing.
                    if (CastMyApp.instance.getAppDetail() != null) {
                        if (CastMyApp.instance.getAppDetail().getPrivacyUrl() == null || CastMyApp.instance.getAppDetail().getPrivacyUrl().trim().isEmpty()) {
                            Toast.makeText(ImageFolderListActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(CastMyApp.instance.getAppDetail().getPrivacyUrl()));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Chrome is tried first. On ActivityNotFoundException the package is
                        // cleared and any app that handles the URL is used; if that retry also
                        // throws, the outer catch shows the toast.
                        browserIntent.setPackage("com.android.chrome");
                        try {
                            ImageFolderListActivity.this.startActivity(browserIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ImageFolderListActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                            browserIntent.setPackage(null);
                            ImageFolderListActivity.this.startActivity(browserIntent);
                        }
                    } else {
                        Toast.makeText(ImageFolderListActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e2) {
                    Toast.makeText(ImageFolderListActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
                try {
                    // Opens the store's web URL for this package. With no handler the toast shows,
                    // and any other exception is ignored.
                    String link = "https://play.google.com/store/apps/details?id=" + ImageFolderListActivity.this.getPackageName();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(link));
                    ImageFolderListActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ImageFolderListActivity.this, " unable to find market app", Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingRootNav.closeMenu();
                try {
                    // The chooser lets the user pick the target app; errors are ignored, so
                    // nothing shows if the intent cannot start.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.SUBJECT", "share app");
                    intent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + ImageFolderListActivity.this.getPackageName());
                    ImageFolderListActivity.this.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        this.iv_descending.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The flag is saved first so the next folder screen opens with the same icon.
                DeviceDialog.sortDescending = true;

                ImageFolderListActivity.this.iv_descending.setVisibility(View.GONE);
                ImageFolderListActivity.this.iv_ascending.setVisibility(View.VISIBLE);
                // The reversal works in place on the list the adapter already holds, then
                // notifyDataSetChanged redraws every cell. Example: [a, b, c] becomes [c, b, a],
                // and pressing the other icon reverses it back.
                Collections.reverse(DeviceDialog.imageList);
                // Pointing the adapter at the shared field again keeps both on the same list.
                ImageFolderListActivity.this.adapter.images = DeviceDialog.imageList;
                ImageFolderListActivity.this.adapter.notifyDataSetChanged();
            }
        });

        this.iv_ascending.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                DeviceDialog.sortDescending = false;

                ImageFolderListActivity.this.iv_ascending.setVisibility(View.GONE);
                ImageFolderListActivity.this.iv_descending.setVisibility(View.VISIBLE);
                Collections.reverse(DeviceDialog.imageList);
                ImageFolderListActivity.this.adapter.images = DeviceDialog.imageList;
                ImageFolderListActivity.this.adapter.notifyDataSetChanged();
            }
        });

        AppInitializer.initialize(this);

        // The same listener goes to the static CastState.sessionListener and to this screen's
        // field. Another screen may later overwrite the static, but the field still lets onDestroy
        // remove this screen's own listener.
        CastState.sessionListener = screenSessionListener = new app.callbacks.CastSessionListener(this);

        DeviceDialog.castContext = CastContext.getSharedInstance(this);
        // The state listener does nothing; it is kept in a field so onDestroy can remove the same
        // instance.
        DeviceDialog.castContext.addCastStateListener(screenCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int category) {
            }
        });
        // Registration goes through the static field, which at this point holds
        // screenSessionListener.
        DeviceDialog.castContext.getSessionManager().addSessionManagerListener(CastState.sessionListener, CastSession.class);

        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, since the dialog supplies the window; setView attaches it.
        @SuppressLint("WrongConstant") View dialogView = inflater.inflate(R.layout.dialog_cast, null, false);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        selectButton = dialogView.findViewById(R.id.txtYesExit);// This is Yes button in ux
        cancelButton = dialogView.findViewById(R.id.txtNoExit);// this is no button in ux
        casting = (TextView) dialogView.findViewById(R.id.tv_header);

        selectButton.setTextSize(16f);

        casting.setText("Please Select a Device To start Casting");

        cancelButton.setText("Cancel");
        selectButton.setText("Select");

        alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // A transparent window background leaves only what the inflated layout draws visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inside a lambda, this is the activity, unlike in the anonymous listener classes above.
        // The dialog is dismissed before the device picker opens.
        selectButton.setOnClickListener(button -> { alertDialog.dismiss(); DeviceDialog.showDeviceDialog(this); });
        cancelButton.setOnClickListener(button -> alertDialog.dismiss());

        // Three cells per row. The adapter is attached last, after the list has been filtered and
        // swapped into DeviceDialog.imageList.
        int spanCount = 3;

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
        this.list.setLayoutManager(mLayoutManager);
        this.adapter = new ImageAdapter(this, DeviceDialog.imageList);
        this.list.setAdapter(this.adapter);

    }


    @Override
    public void onDestroy() {
        // Removes the exact instances added in onCreate; whatever the static
        // CastState.sessionListener holds is left as is.
        CastContext.getSharedInstance(this).removeCastStateListener(screenCastStateListener);
        CastContext.getSharedInstance(this).getSessionManager().removeSessionManagerListener(screenSessionListener, CastSession.class);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session may have connected or ended while another screen was on top, so the icons
        // are refreshed on every return; with no session they are left unchanged.
        if (CastState.mCastSession != null) {
            if (CastState.mCastSession.isConnected()) {
                this.mediaRouteButton.setVisibility(View.GONE);
                this.mediaRouteConnectedButton.setVisibility(View.VISIBLE);
            } else {
                this.mediaRouteButton.setVisibility(View.VISIBLE);
                this.mediaRouteConnectedButton.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Binds each ImageItem to a preview cell. images is held by reference, so after changing or
     * replacing it, notifyDataSetChanged must be called.
     */
    public class ImageAdapter extends RecyclerView.Adapter {
        public ArrayList<ImageItem> images = new ArrayList();
        public Context context;
        public final ImageFolderListActivity activity = ImageFolderListActivity.this;

        public ImageAdapter(Context context, ArrayList<ImageItem> imageItems) {
            this.context = context;
            this.images = imageItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the XML root's layout size is not applied as
            // RecyclerView params, and the grid layout manager's defaults are used instead.
            View view = LayoutInflater.from(this.context).inflate(R.layout.image_list, null);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            ImageItem imageItem = this.images.get(position);
            // Images have no duration, so the label is hidden on every bind, including in recycled
            // holders.
            imageViewHolder.durationText.setVisibility(View.GONE);
            // Glide decodes to a 300 by 300 pixel target instead of the full image, which keeps
            // grid memory low.
            Glide.with(this.context).load(imageItem.ImageUri).override(300, 300).into(imageViewHolder.previewImage);
            // A new listener is made on each bind, so a recycled holder always carries its current
            // position and item.
            imageViewHolder.previewLayout.setOnClickListener(new FolderImageClickListener(this, position, imageItem));
        }

        @Override
        public int getItemCount() {
            // Follows whichever list is currently assigned to images, so the count changes when
            // the shared list is replaced.
            return images.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public TextView durationText;
            public ImageView previewImage;
            public RelativeLayout previewLayout;

            public ImageViewHolder(View itemView) {
                super(itemView);
                this.durationText = (TextView) itemView.findViewById(R.id.tv_video_duration);
                this.previewImage = (ImageView) itemView.findViewById(R.id.iv_video_preview);
                this.previewLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_preview);
            }
        }
    }

}
