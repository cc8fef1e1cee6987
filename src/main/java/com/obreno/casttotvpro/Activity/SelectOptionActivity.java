/*
 * Serves as the home screen. It routes image, video and audio picks to the next screen through an
 * interstitial, and it hosts the side drawer, the cast buttons and the privacy, rating and sharing
 * links. Each media tap sets mediaType and calls requestMediaAccess, which counts taps in the
 * "attempts" preference and checks storage permission. From there it navigates, asks the system
 * for permission or shows its own settings dialog, and onRequestPermissionsResult finishes the
 * system-prompt path using the stored mediaType. onCreate wires the views, publishes this screen
 * to DeviceDialog and registers this screen's cast listeners with the shared CastContext, which
 * onDestroy removes; the two route icons follow CastState.mCastSession in onCreate and onResume.
 */
package com.obreno.casttotvpro.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.obreno.casttotvpro.CastMyApp;
import com.obreno.casttotvpro.R;

import actions.ActionCallback;
import ads.InterstitialAdManager;
import ads.NativeAdManager;
import app.callbacks.ActivityLauncherClickListener;
import app.callbacks.DialogCancelListener;
import app.callbacks.SelectOptionCycleNavigator;
import app.callbacks.SelectOptionNavigator;
import callbacks.SettingClickListener;
import app.ads.DeviceDialog;
import cast.CastState;
import drawer.DrawerBuilder;
import drawer.DrawerNav;
import startup.AppInitializer;

public class SelectOptionActivity extends AppCompatActivity {
    public ImageView mediaRouteButton;
    public ImageView mediaRouteConnectedButton;
    public ImageView musicButton;
    public ImageView videosButton;
    public ImageView imageButton;
    public ImageView helpButton;
    public DrawerNav sideDrawer;
    /**
     * Last media kind picked ("Image", "Video" or "Audio"); requestMediaAccess sets it and the
     * permission result reads it back, so it must be set before the system prompt appears.
     */
    public String mediaType;
    /** This screen's own cast listeners; onDestroy removes them from the shared CastContext. */
    public SessionManagerListener<CastSession> screenSessionListener;
    public CastStateListener screenCastStateListener;
    /**
     * Number of counted taps after which requestMediaAccess stops asking the system for permission
     * and shows its own settings dialog instead.
     */
    private final static int attempts = 2;
    /**
     * Static and persisted under the "attempts" key, and onCreate reloads it, so the count
     * survives restarts; it only grows, and stops changing once it reaches attempts.
     */
    public static int attemptCount = 0;

    /**
     * The more-apps click; ActivityLauncherClickListener (kind 6) reaches this screen through
     * activity.
     */
    public abstract class MoreAppsClickListener implements View.OnClickListener {
        public final SelectOptionActivity activity = SelectOptionActivity.this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(requestCode, strArr, iArr);
        // mediaType is unset when the screen was recreated while the prompt showed; nothing opens then.
        if (requestCode == 101 && iArr.length > 0 && mediaType != null && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Kinds used for a grant obtained from the system prompt: Image uses
            // SelectOptionNavigator kind 3, while Video and Audio use SelectOptionCycleNavigator
            // kinds 3 and 4; any other mediaType does nothing.
            switch (mediaType) {
                case "Image":
                    InterstitialAdManager.getInstance().showInterstitial(SelectOptionActivity.this, new SelectOptionNavigator(SelectOptionActivity.this, 3));
                    break;
                case "Video":
                    InterstitialAdManager.getInstance().showInterstitial(SelectOptionActivity.this, new SelectOptionCycleNavigator(SelectOptionActivity.this, 3));
                    break;
                case "Audio":
                    InterstitialAdManager.getInstance().showInterstitial(SelectOptionActivity.this, new SelectOptionCycleNavigator(SelectOptionActivity.this, 4));
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_option);
        Window window = SelectOptionActivity.this.getWindow();
        // So the status bar color below is applied
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#010103"));
        // Stores this activity in a static field of DeviceDialog so code there can reach the
        // current home screen.
        DeviceDialog.selectOptionActivity = this;

        FrameLayout nativeFrame = findViewById(R.id.framLarge);
        RelativeLayout rlNative = findViewById(R.id.rlNative);

        NativeAdManager.showNativeAd(this, nativeFrame, rlNative);

        DrawerBuilder drawerBuilder = new DrawerBuilder(this);

        // The drawer starts closed and unlocked; the saved state handed to the builder is null on
        // a first launch.
        drawerBuilder.menuOpened = ( false );
        drawerBuilder.menuLocked = ( false );
        drawerBuilder.savedState = ( savedInstanceState );
        drawerBuilder.menuLayout = ( R.layout.menu_left_drawer );
        sideDrawer = ( drawerBuilder.build() );

        helpButton = (ImageView) findViewById(R.id.iv_help);
        mediaRouteConnectedButton = (ImageView) findViewById(R.id.iv_media_route_connected);
        mediaRouteButton = (ImageView) findViewById(R.id.iv_media_route);

        LinearLayout ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        LinearLayout ll_video = (LinearLayout) findViewById(R.id.ll_video);
        LinearLayout ll_audio = (LinearLayout) findViewById(R.id.ll_audio);
        ImageView iv_menu = findViewById(R.id.iv_menus);
        LinearLayout ll_privacy = (LinearLayout) findViewById(R.id.ll_privacy);
        LinearLayout ll_rate_us = (LinearLayout) findViewById(R.id.ll_rate_us);
        LinearLayout ll_share = (LinearLayout) findViewById(R.id.ll_share);

        RelativeLayout ll_drawer = (RelativeLayout) findViewById(R.id.ll_drawer);
        LinearLayout llMore=findViewById(R.id.ll_more);

        llMore.setOnClickListener(new MoreAppsClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdManager.getInstance().showInterstitial(SelectOptionActivity.this, new ActivityLauncherClickListener(this, 6));
            }
        });

        // Reload the persisted tap count before any media button can be tapped, since
        // requestMediaAccess reads the static copy.
        SharedPreferences prefs = getSharedPreferences("attempts", MODE_PRIVATE);
        attemptCount = prefs.getInt("attempts", 0);
        // With no session object both icons keep their layout visibility; a connected session
        // shows only the connected icon, otherwise only the plain one shows.
        if (CastState.mCastSession != null) {
            if (CastState.mCastSession.isConnected()) {
                mediaRouteButton.setVisibility(View.GONE);
                mediaRouteConnectedButton.setVisibility(View.VISIBLE);
            } else {
                mediaRouteButton.setVisibility(View.VISIBLE);
                mediaRouteConnectedButton.setVisibility(View.GONE);
            }
        }

        if (CastState.mCastSession != null) {
            if (CastState.mCastSession.isConnected()) {
                mediaRouteButton.setVisibility(View.GONE);
                mediaRouteConnectedButton.setVisibility(View.VISIBLE);
            } else {
                mediaRouteButton.setVisibility(View.VISIBLE);
                mediaRouteConnectedButton.setVisibility(View.GONE);
            }
        }

        mediaRouteConnectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards to mediaRouteButton so both icons open the same device dialog.
                mediaRouteButton.performClick();
            }
        });

        // Tapping the drawer's container closes the menu.
        ll_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sideDrawer.closeMenu();
            }
        });


        // Drawer entries close the menu first, then take the same requestMediaAccess path as the
        // bottom icons.
        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sideDrawer.closeMenu();
                mediaType = "Image";
                requestMediaAccess(SelectOptionActivity.this, mediaType);
            }
        });
        ll_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sideDrawer.closeMenu();
                mediaType = "Audio";
                requestMediaAccess(SelectOptionActivity.this, mediaType);
            }
        });
        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sideDrawer.closeMenu();
                mediaType = "Video";
                requestMediaAccess(SelectOptionActivity.this, mediaType);
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Help opens through an interstitial with ActionCallback kind 5.
                InterstitialAdManager.getInstance().showInterstitial(SelectOptionActivity.this, new ActionCallback(SelectOptionActivity.this, 5));
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sideDrawer.openMenu();
            }
        });
        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideDrawer.closeMenu();
                try {
                    // A missing detail, a blank privacy URL or any exception, including one from
                    // the second startActivity, ends in the same short toast.
                    if (CastMyApp.instance.getAppDetail() != null) {
                        if (CastMyApp.instance.getAppDetail().getPrivacyUrl() != null && !CastMyApp.instance.getAppDetail().getPrivacyUrl().trim().isEmpty()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CastMyApp.instance.getAppDetail().getPrivacyUrl()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The intent is first pinned to one package; if nothing there handles
                            // it, the catch clears the package and retries so any app that can
                            // view the URL may open it.
                            intent.setPackage("com.android.chrome");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                // Chrome browser presumably not installed so allow user to choose instead
                                Toast.makeText(SelectOptionActivity.this, "Unable to open chrome", Toast.LENGTH_SHORT).show();
                                intent.setPackage(null);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(SelectOptionActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SelectOptionActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SelectOptionActivity.this, "Unable to open", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ll_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideDrawer.closeMenu();
                try {
                    // Store listing URL built from this app's package name; a missing handler
                    // gives a toast, and other failures are ignored.
                    String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(link));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SelectOptionActivity.this, " unable to find market app", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sideDrawer.closeMenu();
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "share app");
                    share.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    // The chooser lets the user pick the target app; any failure is swallowed.
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception e) {
                }
            }
        });


        mediaRouteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceDialog.showDeviceDialog(SelectOptionActivity.this);
            }
        });
        AppInitializer.initialize(SelectOptionActivity.this);
        // The listener must be stored in CastState before it is registered with the
        // session manager below.
        CastState.sessionListener = screenSessionListener = new app.callbacks.CastSessionListener(SelectOptionActivity.this);
        DeviceDialog.castContext = CastContext.getSharedInstance(SelectOptionActivity.this);

        // The listener does nothing on state changes; it is kept in screenCastStateListener so
        // onDestroy can remove the same instance.
        DeviceDialog.castContext.addCastStateListener(screenCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int state) {
            }
        });

        // Registers for CastSession events only; the object registered is screenSessionListener,
        // which onDestroy removes.
        DeviceDialog.castContext.getSessionManager().addSessionManagerListener(CastState.sessionListener, CastSession.class);


        videosButton = (ImageView) findViewById(R.id.iv_videos);
        musicButton = (ImageView) findViewById(R.id.iv_music);
        imageButton = (ImageView) findViewById(R.id.iv_image);

        // Bottom icons repeat the drawer's media entries without touching the drawer.
        videosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaType = "Video";
                requestMediaAccess(SelectOptionActivity.this, mediaType);
            }
        });

        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaType = "Audio";
                requestMediaAccess(SelectOptionActivity.this, mediaType);
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaType = "Image";
                requestMediaAccess(SelectOptionActivity.this, mediaType);
            }
        });
        // Runs last, after DeviceDialog.castContext was assigned above.
        DeviceDialog.startRouteDiscovery(SelectOptionActivity.this);

    }


    /**
     * Routes a media pick through a tap counter and the storage permission. Example: on a fresh
     * install attemptCount is 0; the first tap makes it 1 and the second makes it 2, and each of
     * those taps either navigates (permission held) or shows the system prompt with code 101. From
     * the third tap on attemptCount >= 2, so a held permission navigates directly and a missing
     * one gets a dialog with Setting and No buttons instead of another system prompt.
     */
    public static void requestMediaAccess(SelectOptionActivity activity, String mediaType) {
        // Set again here so any caller, not only the click handlers, leaves mediaType ready for
        // onRequestPermissionsResult.
        activity.mediaType = mediaType;
        if (attemptCount >= attempts) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Kinds used once the count is reached: Image uses SelectOptionNavigator 0, Video
                // uses SelectOptionCycleNavigator 0 and Audio uses SelectOptionCycleNavigator 1.
                switch (mediaType) {
                    case "Image":
                        InterstitialAdManager.getInstance().showInterstitial(activity, new SelectOptionNavigator(activity, 0));
                        break;
                    case "Video":
                        InterstitialAdManager.getInstance().showInterstitial(activity, new SelectOptionCycleNavigator(activity, 0));
                        break;
                    case "Audio":
                        InterstitialAdManager.getInstance().showInterstitial(activity, new SelectOptionCycleNavigator(activity, 1));
                        break;
                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setMessage("Allow Cast To Tv to access photos,media and files on your device ?");
                // Not cancelable, so the user must press Setting or No to close it.
                alert.setCancelable(false);
                alert.setPositiveButton("Setting", new SettingClickListener(activity));
                alert.setNegativeButton("No", new DialogCancelListener(activity));
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        } else {
            //increament aatampt by 1
            attemptCount++;
            // The count is saved before the permission check, so a tap counts even when permission
            // is already held; apply writes asynchronously.
            SharedPreferences prefs = activity.getSharedPreferences("attempts", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("attempts", attemptCount);
            editor.apply();

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Kinds used below the count: Image uses SelectOptionCycleNavigator 2, Video uses
                // SelectOptionNavigator 1 and Audio uses SelectOptionNavigator 2.
                switch (mediaType) {
                    case "Image":
                        InterstitialAdManager.getInstance().showInterstitial(activity, new SelectOptionCycleNavigator(activity, 2));
                        break;
                    case "Video":
                        InterstitialAdManager.getInstance().showInterstitial(activity, new SelectOptionNavigator(activity, 1));
                        break;
                    case "Audio":
                        InterstitialAdManager.getInstance().showInterstitial(activity, new SelectOptionNavigator(activity, 2));
                        break;
                }
            } else {
                // Asks for write and read storage together under request code 101, which
                // onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press.
        if (!sideDrawer.isMenuClosed()) {
            sideDrawer.closeMenu();
        } else {
            // A backBehavior of "0", or no usable value, opens ExitActivity and leaves this screen
            // in place; any other non-empty value, for example "1", finishes with no transition
            // animation.
            if (CastMyApp.instance.getAppDetail() != null && CastMyApp.instance.getAppDetail().getBackBehavior() != null && !TextUtils.isEmpty(CastMyApp.instance.getAppDetail().getBackBehavior())) {
                if (CastMyApp.instance.getAppDetail().getBackBehavior().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(SelectOptionActivity.this, ExitActivity.class);
                    startActivity(intent);

                } else {
                    finish();
                    overridePendingTransition(0, 0);
                }
            } else {
                Intent intent = new Intent(SelectOptionActivity.this, ExitActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the exact listener instances added in onCreate, before the superclass teardown.
        CastContext.getSharedInstance(this).removeCastStateListener(screenCastStateListener);
        CastContext.getSharedInstance(this).getSessionManager().removeSessionManagerListener(screenSessionListener, CastSession.class);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the icons on each return, since the session can connect or drop while another
        // screen is in front.
        if (CastState.mCastSession != null) {
            if (CastState.mCastSession.isConnected()) {
                mediaRouteButton.setVisibility(View.GONE);
                mediaRouteConnectedButton.setVisibility(View.VISIBLE);
            } else {
                mediaRouteButton.setVisibility(View.VISIBLE);
                mediaRouteConnectedButton.setVisibility(View.GONE);
            }
        }
    }
}
