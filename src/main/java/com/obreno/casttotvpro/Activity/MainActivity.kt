/*
 * Drives a cast remote-control screen for one audio, video or image item chosen through the intent
 * or the shared CastState, looked up in DeviceDialog's lists. onCreate copies the item's path,
 * title and duration into CastState and the URL fields, then loads it on the receiver through
 * playVideo. playVideo points the receiver at an HTTP URL on the device's Wi-Fi address and port
 * 8080, after starting WebService. playNext steps CastState.position through the list for the
 * current media type, and the image pager feeds it. State lives in the static CastState and
 * DeviceDialog objects, so it outlives this activity; onDestroy removes the cast listeners
 * onCreate adds.
 */
package com.obreno.casttotvpro.Activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.IntroductoryOverlay
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.common.images.WebImage
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.obreno.casttotvpro.R
import com.obreno.casttotvpro.server.WebService
import app.ads.BannerAdManager
import app.ads.DeviceDialog
import app.callbacks.CastSeekBarListener
import app.callbacks.CastSessionListener
import app.callbacks.CastStateObserver
import app.callbacks.DelayedAction
import app.callbacks.PlaybackProgressUpdater
import app.callbacks.PlayerControlClickListener
import app.callbacks.PlayerControlListener
import app.callbacks.PlaylistItemClickListener
import app.callbacks.StopCastClickListener
import app.callbacks.StopPlaybackClickListener
import app.callbacks.ThumbnailClickListener
import startup.AppInitializer
import cast.CastState
import model.AudioItem
import model.ImageItem
import model.VideoItem
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections

/**
 * Views are held in nullable fields filled in onCreate. Most click listeners receive this activity
 * plus a small int, so one listener class serves several buttons; the ints are passed through
 * unchanged here.
 */
class MainActivity  : AppCompatActivity() {
    var backButton: ImageView? = null
    /** This screen's own cast listeners; onDestroy removes them from the shared CastContext. */
    var screenSessionListener: SessionManagerListener<CastSession>? = null
    var screenCastStateListener: CastStateListener? = null
    var backwardButton: ImageView? = null
    @JvmField var bottomSheetDialog: BottomSheetDialog? = null
    @JvmField var currentMediaUri: String? = null
    @JvmField var endTimeText: TextView? = null
    var forward10Button: ImageView? = null
    var imagePagerAdapter: ImagePagerAdapter? = null
    var imageRecycler: RecyclerView? = null
    var imageViewLayout: LinearLayout? = null
    var audioVideoLayout: LinearLayout? = null
    var remoteControlLayout: RelativeLayout? = null
    @JvmField var introOverlay: IntroductoryOverlay? = null
    /**
     * Session volume read in onCreate, only while a session is connected; otherwise it stays null.
     */
    @JvmField var lastVolume: Double? = null
    /**
     * Shares a spot with mediaRouteConnectedButton; onCreate and onResume show exactly one of the
     * pair, according to whether the cast session is connected.
     */
    @JvmField var mediaRouteButton: ImageView? = null
    var mediaRouteConnectedButton: ImageView? = null
    /**
     * Set in onCreateOptionsMenu from CastButtonFactory; nothing else in this class reads it.
     */
    @JvmField var mediaRouteMenuItem: MenuItem? = null
    var nextButton: ImageView? = null
    @JvmField var pauseButton: ImageView? = null
    @JvmField var playButton: ImageView? = null
    var previousButton: ImageView? = null
    var queueButton: ImageView? = null
    @JvmField var repeatAllButton: ImageView? = null
    @JvmField var repeatButton: ImageView? = null
    @JvmField var shuffleButton: ImageView? = null
    var stopButton: ImageView? = null
    var stopImageButton: ImageView? = null
    /**
     * onCreate and playNext fill this with the same path as videoUrlField, and playVideo turns its
     * text into a second server URL.
     */
    @JvmField var subtitleUrlField: EditText? = null
    var tabLayout: TabLayout? = null
    @JvmField var startTimeText: TextView? = null
    @JvmField var videoNameText: TextView? = null
    /**
     * Its max is CastState.mediaDuration, the same value divided by 1000 for the end-time label,
     * so progress runs in milliseconds.
     */
    @JvmField var videoSeekBar: SeekBar? = null
    @JvmField var videoUrlField: EditText? = null

    /**
     * Used only for images, where it pages through DeviceDialog.imageList in step with the
     * thumbnail strip.
     */
    @JvmField var viewPager: ViewPager? = null
    @JvmField var volumeLayout: LinearLayout? = null
    var volumeMinusButton: ImageView? = null
    var volumePlusButton: ImageView? = null
    @JvmField var volumeText: TextView? = null

    /**
     * Splits whole seconds into parts and adds the hour field only when it is nonzero. For
     * example, 3725 gives 1 h, (3725 % 3600) / 60 = 2 min and 5 s, so "01:02:05", while 125 gives
     * "02:05".
     */
    fun formatTime(totalSeconds: Int): String {
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds) else String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Moves CastState.position one step forward in the list for CastState.mediaType, copies that
     * item into CastState, stops the current remote media and calls playVideo. With no connected
     * session it only shows a toast.
     */
    fun playNext() {
        val session = CastState.mCastSession
        if (!session.isConnected) {
            Toast.makeText(this, "Please Check Connection", Toast.LENGTH_SHORT).show()
            return
        }
        when (CastState.mediaType) {
            "Video" -> {
                // The lower bound of -1 means "before the first item": the image pager and
                // onCreate set -1 so that the increment lands on index 0. With 3 items, position 1
                // moves to 2, while position 2 fails 3 > 3 and nothing changes.
                if (CastState.position >= -1 && DeviceDialog.tempVideoList.size > CastState.position + 1) {
                    // Zeroed so that PlaybackStatusCallback, which seeks to this value after the
                    // load, starts the new item from the beginning.
                    CastState.playbackPosition = 0L
                    CastState.position++
                    val videoUri = DeviceDialog.tempVideoList[CastState.position].VideoUri
                    // Strips the storage prefix, so what remains is the path that playVideo
                    // appends after the server address.
                    CastState.mediaUrl = videoUri.replace("/storage/emulated/0", "")
                    CastState.mediaDuration = DeviceDialog.tempVideoList[CastState.position].VideoDuration
                    CastState.mediaTitle = DeviceDialog.tempVideoList[CastState.position].VideoName
                    val remoteMediaClient = CastState.remoteMediaClient
                    // Stops what the receiver is playing before playVideo issues the next load.
                    if (remoteMediaClient != null) { remoteMediaClient.stop() }
                    playVideo(null)
                    // Handler() binds to the calling thread's looper, here the main thread, and
                    // runs the given runnable once after 500 ms.
                    Handler().postDelayed(PlaybackProgressUpdater(this, 2), 500L)
                    // Recorded so that the next onCreate can tell whether it was opened for this
                    // same item.
                    DeviceDialog.lastName = DeviceDialog.tempVideoList[CastState.position].VideoUri
                }
            }
            "Image" -> {
                // Unlike the audio and video branches, this one has no lower-bound check and keeps
                // CastState.playbackPosition as it is.
                if (DeviceDialog.imageList.size > CastState.position + 1) {
                    CastState.position++
                    val imageUri = DeviceDialog.imageList[CastState.position].ImageUri
                    CastState.mediaUrl = imageUri.replace("/storage/emulated/0", "")
                    CastState.mediaTitle = DeviceDialog.imageList[CastState.position].ImageName
                    val remoteMediaClient2 = CastState.remoteMediaClient
                    if (remoteMediaClient2 != null) { remoteMediaClient2.stop() }
                    playVideo(null)
                    Handler().postDelayed(PlaybackProgressUpdater(this, 1), 500L)
                }
            }
            "Audio" -> {
                if (CastState.position >= -1 && DeviceDialog.tempAudioList.size > CastState.position + 1) {
                    CastState.playbackPosition = 0L
                    CastState.position++
                    val musicUri = DeviceDialog.tempAudioList[CastState.position].MusicUri
                    CastState.mediaUrl = musicUri.replace("/storage/emulated/0", "")
                    CastState.mediaDuration = DeviceDialog.tempAudioList[CastState.position].MusicDuration
                    CastState.mediaTitle = DeviceDialog.tempAudioList[CastState.position].MusicTitle
                    val remoteMediaClient3 = CastState.remoteMediaClient
                    if (remoteMediaClient3 != null) { remoteMediaClient3.stop() }
                    playVideo(null)
                    Handler().postDelayed(DelayedAction(this, 1), 500L)
                    // Recorded so that the next onCreate can tell whether it was opened for this
                    // same item.
                    DeviceDialog.lastName = DeviceDialog.tempAudioList[CastState.position].MusicUri
                }
            }
        }
        // These lines run even when nothing advanced, at the end of the list or for another media
        // type, and then just rewrite the current values. playVideo reads these fields when it
        // builds its URLs.
        videoUrlField?.setText(CastState.mediaUrl)
        subtitleUrlField?.setText(CastState.mediaUrl)
        if (videoNameText?.text.toString() != CastState.mediaTitle) {
            videoNameText?.text = CastState.mediaTitle
        }
    }

    /**
     * Back closes the screen directly through finish, so onDestroy runs and removes this screen's
     * cast listeners.
     */
    override fun onBackPressed() = finish()

    /**
     * The order matters. Views are bound first; the intent sets the media type and index; the item
     * is resolved into CastState; a shuffle may reorder the queue; then cast listeners and the
     * progress loop are attached. Last, the item is loaded unless it is already playing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Kept in DeviceDialog so code outside this activity can reach the current instance.
        DeviceDialog.mainActivity = this
        backButton = findViewById(R.id.iv_back)
        playButton = findViewById(R.id.iv_play)
        pauseButton = findViewById(R.id.iv_pause)
        repeatAllButton = findViewById(R.id.iv_repeatall)
        repeatButton = findViewById(R.id.iv_repeat)
        shuffleButton = findViewById(R.id.iv_shuffle)
        nextButton = findViewById(R.id.iv_next)
        previousButton = findViewById(R.id.iv_pre)
        stopImageButton = findViewById(R.id.iv_stop_image)
        stopButton = findViewById(R.id.iv_stop)
        forward10Button = findViewById(R.id.iv_forward_10)
        backwardButton = findViewById(R.id.iv_backword)
        videoUrlField = findViewById(R.id.edt_video)
        subtitleUrlField = findViewById(R.id.edt_subtitle)
        videoNameText = findViewById(R.id.tv_video_name)
        startTimeText = findViewById(R.id.tv_start)
        endTimeText = findViewById(R.id.tv_end)
        volumePlusButton = findViewById(R.id.iv_volume_plus)
        volumeMinusButton = findViewById(R.id.iv_volume_minus)
        queueButton = findViewById(R.id.iv_queue)
        volumeText = findViewById(R.id.tv_volume)
        volumeLayout = findViewById(R.id.ll_volume_text)
        videoSeekBar = findViewById(R.id.sb_video)
        remoteControlLayout = findViewById(R.id.rl_remote_control)
        audioVideoLayout = findViewById(R.id.ll_audio_video)
        imageViewLayout = findViewById(R.id.ll_image_view)
        imageRecycler = findViewById(R.id.rv_image)
        tabLayout = findViewById(R.id.my_tablayout)
        viewPager = findViewById(R.id.viewpager)

        BannerAdManager.getInstance()
            .loadBanner(this, findViewById<FrameLayout>(R.id.admobBanner), findViewById<RelativeLayout>(R.id.cardBAnner))

        DeviceDialog.castContext = null
        videoNameText?.setSelected(true)
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(Color.parseColor("#010103"))
        mediaRouteButton = findViewById(R.id.iv_media_route)
        mediaRouteConnectedButton = findViewById(R.id.iv_media_route_connected)
        // Each creation points the working lists used by playNext and the shuffle below back at
        // the full lists from DeviceDialog.
        DeviceDialog.tempVideoList = DeviceDialog.mediaItems
        DeviceDialog.tempAudioList = DeviceDialog.audioItems

        // Chooses which route button shows from the session state when the screen is created;
        // onResume repeats this check.
        if (CastState.mCastSession.isConnected) {
            mediaRouteButton!!.setVisibility(View.GONE)
            mediaRouteConnectedButton!!.setVisibility(View.VISIBLE)
        } else {
            mediaRouteButton!!.setVisibility(View.VISIBLE)
            mediaRouteConnectedButton!!.setVisibility(View.GONE)
        }
        mediaRouteConnectedButton!!.setOnClickListener(PlayerControlClickListener(this, 0))
        backButton?.setOnClickListener(PlayerControlListener(this, 3))
        repeatAllButton?.setOnClickListener(PlayerControlClickListener(this, 4))
        repeatButton?.setOnClickListener(PlayerControlListener(this, 4))
        shuffleButton?.setOnClickListener(PlayerControlClickListener(this, 5))
        mediaRouteButton!!.setOnClickListener(PlayerControlListener(this, 5))
        // The extras are read only when "context" is present. It carries the media type string,
        // and "path" carries the list index, 0 by default. Without it, the type and index left in
        // CastState are used.
        if (intent.getStringExtra("context") != null) {
            CastState.position = intent.getIntExtra("path", 0)
            CastState.mediaType = intent.getStringExtra("context").toString()
        }
        // Back and outside taps cannot close this loader; it is kept in DeviceDialog, where code beyond
        // this activity can reach it.
        DeviceDialog.disconnectDialogBuilder = AlertDialog.Builder(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_loader, null as ViewGroup?, false)
        DeviceDialog.disconnectDialogBuilder.setView(inflate)
        DeviceDialog.disconnectDialogBuilder.setCancelable(false)
        DeviceDialog.disconnectDialog = DeviceDialog.disconnectDialogBuilder.create()
        DeviceDialog.disconnectDialog.setCanceledOnTouchOutside(false)
        // The window is transparent, so only the inflated loader layout shows.
        DeviceDialog.disconnectDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        DeviceDialog.disconnectDialog.show()

        val mediaType = CastState.mediaType
        // Compares the requested item with DeviceDialog.lastName. A different item zeroes the
        // saved position and stops the receiver. The same item keeps playbackPosition, so a later
        // load can resume there. CastState.position must be a valid index into the list.
        if (mediaType == "Audio") {
            if (!DeviceDialog.lastName.equals(DeviceDialog.audioItems[CastState.position].MusicUri)) {
                CastState.playbackPosition = 0L
                val remoteMediaClient = CastState.remoteMediaClient
                if (remoteMediaClient != null) { remoteMediaClient.stop() }
            }
            DeviceDialog.lastName = DeviceDialog.audioItems[CastState.position].MusicUri
        } else if (mediaType == "Video") {
            if (!DeviceDialog.lastName.equals(DeviceDialog.mediaItems[CastState.position].VideoUri)) {
                CastState.playbackPosition = 0L
                val remoteMediaClient2 = CastState.remoteMediaClient
                if (remoteMediaClient2 != null) { remoteMediaClient2.stop() }
            }
            DeviceDialog.lastName = DeviceDialog.mediaItems[CastState.position].VideoUri
        }

        // Copies the selected item's path, with the storage prefix removed, and its title (and
        // duration for audio and video) into CastState. The image case also builds the thumbnail
        // strip and the pager.
        when (CastState.mediaType) {
            "Audio" -> {
                val musicUri = DeviceDialog.tempAudioList[CastState.position].MusicUri
                CastState.mediaUrl = musicUri.replace("/storage/emulated/0", "")
                CastState.mediaDuration = DeviceDialog.tempAudioList[CastState.position].MusicDuration
                CastState.mediaTitle = DeviceDialog.tempAudioList[CastState.position].MusicTitle
            }
            "Image" -> {
                val imageUri = DeviceDialog.imageList[CastState.position].ImageUri
                CastState.mediaUrl = imageUri.replace("/storage/emulated/0", "")
                CastState.mediaTitle = DeviceDialog.imageList[CastState.position].ImageName
                audioVideoLayout?.visibility = View.GONE
                // The image thumbnails scroll horizontally in a single row above the pager.
                imageRecycler?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                val imageAdapter = ImageAdapter(this, DeviceDialog.imageList)
                imageRecycler?.adapter = imageAdapter
                imagePagerAdapter = ImagePagerAdapter(this, DeviceDialog.imageList, CastState.position)
                // Links the tabs to the pager, with automatic refresh turned on, so they follow
                // the pager's adapter and current page.
                tabLayout?.setupWithViewPager(viewPager, true)
                // Registered before the adapter and setCurrentItem, so the initial jump to a
                // nonzero page already goes through this listener and loads that image.
                viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, offset: Float, offsetPixel: Int) {}
                    override fun onPageScrollStateChanged(position: Int) {}
                    override fun onPageSelected(position: Int) {
                        // playNext advances by one, so stepping back first makes it land on the
                        // selected page. For example, selecting page 3 sets 2, and playNext moves
                        // to 3 and loads it.
                        CastState.position = position - 1
                        playNext()
                        // Without a session playNext returns before its increment.
                        CastState.position = position
                        // Rebinding all thumbnails moves the highlighted border to the new
                        // CastState.position.
                        imageAdapter.notifyDataSetChanged()
                        imageRecycler?.getLayoutManager()?.scrollToPosition(CastState.position)
                    }
                })
                viewPager?.setAdapter(imagePagerAdapter)
                // For a nonzero index, this jump fires onPageSelected above, which loads the
                // image.
                viewPager?.setCurrentItem(CastState.position)
                // The pager already stands on page 0, so selecting it dispatches no onPageSelected.
                if (CastState.position == 0) { CastState.position = -1; playNext() }
                // Images show neither the remote control nor the audio/video layout, only the
                // pager and the thumbnail strip.
                remoteControlLayout?.visibility = View.GONE
                audioVideoLayout?.visibility = View.GONE
                imageViewLayout?.visibility = View.VISIBLE
            }
            "Video" -> {
                val videoUri = DeviceDialog.tempVideoList[CastState.position].VideoUri
                CastState.mediaUrl = videoUri.replace("/storage/emulated/0", "")
                CastState.mediaDuration = DeviceDialog.tempVideoList[CastState.position].VideoDuration
                CastState.mediaTitle = DeviceDialog.tempVideoList[CastState.position].VideoName
            }
        }

        // DeviceDialog.repeatMode picks which of the three mode buttons is visible. Any other
        // value leaves them as the layout declares them.
        when (DeviceDialog.repeatMode) {
            "repeat" -> {
                repeatAllButton?.visibility = View.GONE
                repeatButton?.visibility = View.VISIBLE
                shuffleButton?.visibility = View.GONE
            }
            "repeatAll" -> {
                repeatAllButton?.visibility = View.VISIBLE
                repeatButton?.visibility = View.GONE
                shuffleButton?.visibility = View.GONE
            }
            "shuffle" -> {
                repeatAllButton?.visibility = View.GONE
                repeatButton?.visibility = View.GONE
                shuffleButton?.visibility = View.VISIBLE
                // Keep the current item first and shuffle the rest of the queue behind it
                if (CastState.mediaType == "Video") {
                    // The current item is copied field by field before it is removed, then put
                    // back at index 0, so position 0 names it afterwards. For example, A B C D
                    // with position 2 becomes C followed by a random order of A, B and D.
                    val videoItem = VideoItem()
                    videoItem.VideoUri = DeviceDialog.tempVideoList[CastState.position].VideoUri
                    videoItem.VideoName = DeviceDialog.tempVideoList[CastState.position].VideoName
                    videoItem.VideoDate = DeviceDialog.tempVideoList[CastState.position].VideoDate
                    videoItem.VideoLength = DeviceDialog.tempVideoList[CastState.position].VideoLength
                    videoItem.VideoDuration = DeviceDialog.tempVideoList[CastState.position].VideoDuration
                    DeviceDialog.tempVideoList.removeAt(CastState.position)
                    Collections.shuffle(DeviceDialog.tempVideoList)
                    DeviceDialog.tempVideoList.add(0, videoItem)
                    CastState.position = 0
                } else if (CastState.mediaType == "Audio") {
                    val audioItem = AudioItem()
                    audioItem.MusicUri = DeviceDialog.tempAudioList[CastState.position].MusicUri
                    audioItem.MusicTitle = DeviceDialog.tempAudioList[CastState.position].MusicTitle
                    audioItem.MusicAlbumID = DeviceDialog.tempAudioList[CastState.position].MusicAlbumID
                    audioItem.MusicArtist = DeviceDialog.tempAudioList[CastState.position].MusicArtist
                    audioItem.MusicDuration = DeviceDialog.tempAudioList[CastState.position].MusicDuration
                    audioItem.MusicLength = DeviceDialog.tempAudioList[CastState.position].MusicLength
                    DeviceDialog.tempAudioList.removeAt(CastState.position)
                    Collections.shuffle(DeviceDialog.tempAudioList)
                    DeviceDialog.tempAudioList.add(0, audioItem)
                    CastState.position = 0
                }
            }
        }

        // Fills the text fields from CastState, so playVideo builds its URLs from the item
        // resolved above.
        videoUrlField?.setText(CastState.mediaUrl)
        subtitleUrlField?.setText(CastState.mediaUrl)
        videoNameText?.text = CastState.mediaTitle
        AppInitializer.initialize(this)
        // A new listener goes into CastState and is also kept in screenSessionListener, so
        // onDestroy removes this instance even if CastState's copy is replaced later.
        CastState.sessionListener = CastSessionListener(this)
        screenSessionListener = CastState.sessionListener

        // The shared CastContext is stored in DeviceDialog, and this screen's cast-state observer
        // is attached to it.
        DeviceDialog.castContext = CastContext.getSharedInstance(this)
        screenCastStateListener = CastStateObserver(this)
        DeviceDialog.castContext.addCastStateListener(screenCastStateListener)

        val sessionManager = DeviceDialog.castContext.getSessionManager()
        sessionManager.addSessionManagerListener(CastState.sessionListener, CastSession::class.java)

        // Sets the seek bar and the time labels from the duration. For example, 125000 gives a max
        // of 125000 and an end label of formatTime(125) = "02:05".
        videoSeekBar?.setMax(CastState.mediaDuration.toInt())
        startTimeText?.setText(formatTime(0))
        endTimeText?.setText(formatTime(CastState.mediaDuration.toInt() / 1000))
        // Any updater posted by an earlier screen is removed before a new handler replaces it, so
        // only one progress loop stays pending. This code always sets the handler and the runnable
        // together, which the !! relies on.
        val progressHandler = CastState.progressHandler
        if (progressHandler != null) {
            progressHandler.removeCallbacks(CastState.progressRunnable!!)
        }
        CastState.progressHandler = Handler()
        val progressRunnable = PlaybackProgressUpdater(this, 5)
        CastState.progressRunnable = progressRunnable
        val handler = CastState.progressHandler
        if (handler != null) {
            // The first progress tick runs after 500 ms on the main looper.
            handler.postDelayed(progressRunnable, 500L)
        }
        videoSeekBar?.setOnSeekBarChangeListener(CastSeekBarListener(this))
        playButton?.setOnClickListener(PlayerControlListener(this, 6))
        pauseButton?.setOnClickListener(PlayerControlClickListener(this, 6))
        nextButton?.setOnClickListener(PlayerControlListener(this, 7))
        previousButton?.setOnClickListener(PlayerControlListener(this, 0))
        stopImageButton?.setOnClickListener(StopPlaybackClickListener.INSTANCE)
        stopButton?.setOnClickListener(StopCastClickListener.INSTANCE)
        forward10Button?.setOnClickListener(PlayerControlClickListener(this, 1))
        backwardButton?.setOnClickListener(PlayerControlListener(this, 1))

        // Volume is read only while connected; otherwise the label and lastVolume keep their
        // previous values.
        if (CastState.mCastSession.isConnected) {
            volumeText?.text = CastState.mCastSession.getVolume().toInt().toString()
            lastVolume = CastState.mCastSession.getVolume()
        }

        volumePlusButton?.setOnClickListener(PlayerControlClickListener(this, 2))
        volumeMinusButton?.setOnClickListener(PlayerControlListener(this, 2))
        queueButton?.setOnClickListener(PlayerControlClickListener(this, 3))

        // Images were already loaded through the pager path above; only audio and video decide
        // here whether to load.
        if (CastState.mediaType != "Image") {
            val media = CastState.remoteMediaClient
            if (media != null) {
                // If the receiver is already playing with a nonzero saved position, the current
                // playback is left alone and nothing is reloaded.
                if (media.isPlaying() && CastState.playbackPosition.toInt() != 0) return
                val media2 = CastState.remoteMediaClient
                // Otherwise the current playback is stopped and the item is reloaded, and the
                // delayed action runs 1 s later.
                if (media2 != null) { media2.stop() }
                playVideo(null)
                Handler().postDelayed(DelayedAction(this, 0), 1000L)
            } else {
                // No client is cached in CastState yet, so playVideo gets one from the session and
                // loads the item.
                playVideo(null)
                Handler().postDelayed(PlaybackProgressUpdater(this, 0), 1000L)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        getMenuInflater().inflate(R.menu.browse, menu)
        // CastButtonFactory turns this menu item into a media route button tied to the cast
        // framework.
        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item)
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 112 is the code playVideo uses for its storage request; only a grant re-enters
        // playVideo, so a denial does not ask again.
        if (requestCode == 112 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) { playVideo(null) }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * CastContext is a shared instance that outlives the activity, so this screen's listeners are
     * removed here; otherwise they would keep receiving callbacks after the activity is gone.
     */
    override fun onDestroy() {
        CastContext.getSharedInstance(this).removeCastStateListener(screenCastStateListener)
        CastContext.getSharedInstance(this).getSessionManager().removeSessionManagerListener(screenSessionListener, CastSession::class.java)
        super.onDestroy()
    }

    /**
     * Re-checks the session each time the screen returns, since it may have connected or
     * disconnected while the screen was away.
     */
    override fun onResume() {
        super.onResume()
        if (CastState.mCastSession.isConnected) {
            mediaRouteButton!!.setVisibility(View.GONE)
            mediaRouteConnectedButton!!.setVisibility(View.VISIBLE)
        } else {
            mediaRouteButton!!.setVisibility(View.VISIBLE)
            mediaRouteConnectedButton!!.setVisibility(View.GONE)
        }
    }

    /**
     * Loads the item described by CastState and the URL fields on the receiver. It stops early
     * with a toast when there is no session or no Wi-Fi address, and silently when the session has
     * no media client. The parameter is never read.
     */
    fun playVideo(view: View?) {
        if (!CastState.mCastSession.isConnected) {
            Toast.makeText(this, "Please Check Connection", Toast.LENGTH_SHORT).show()
            return
        }
        // From API 23 the permission is checked at runtime. The load stops here and resumes
        // through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 112)
            return
        }

        // The device's Wi-Fi address, under which the local web server hands the media to the receiver
        val wm = applicationContext.getApplicationContext().getSystemService("wifi") as WifiManager
        var ip: String? = null
        try {
            val conn = wm.getConnectionInfo()
            if (conn != null) {
                // WifiManager returns the IPv4 address as an int whose lowest byte holds the first
                // octet. Writing it little-endian into 4 bytes puts the octets in dotted order for
                // InetAddress.
                ip = InetAddress.getByAddress(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(wm.getConnectionInfo().getIpAddress()).array()).getHostAddress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // localIp is overwritten on every call, even with null, before the check below.
        localIp = ip
        if (ip == null) {
            Toast.makeText(getApplicationContext(), "Connect to a wifi device or hotspot", Toast.LENGTH_SHORT).show()
            return
        }

        // The service is started before the load, so the URL handed to the receiver already has
        // something to fetch from.
        startService(Intent(this, WebService::class.java))
        // The cached client is kept while it still holds media info. Otherwise it is replaced by
        // the session's client, and the method returns if the session has none.
        if (CastState.remoteMediaClient?.getMediaInfo() == null) {
            val sessionClient = CastState.mCastSession.getRemoteMediaClient() ?: return
            CastState.remoteMediaClient = sessionClient
        }

        // A new callback is registered on each load. It unregisters itself after its first status
        // update, so each one acts only once.
        CastState.remoteMediaClient!!.registerCallback(PlaybackStatusCallback())

        val remoteMediaClient = CastState.remoteMediaClient!!
        val load = MediaLoadRequestData.Builder()

        // Both URLs are the fixed scheme, localIp and ":8080/" followed by the text currently in
        // the field.
        val videoUrl = StringBuilder("http://").append(localIp).append(":8080/").append(videoUrlField?.text).toString()
        val subtitleUrl = StringBuilder("http://").append(localIp).append(":8080/").append(subtitleUrlField?.text).toString()

        // Any media type other than these three yields null, and the non-image branch below
        // requires non-null metadata through !!, so mediaType must be one of them.
        val metadata = if (CastState.mediaType == "Video") {
            MediaMetadata(1)
        } else if (CastState.mediaType == "Audio") {
            MediaMetadata(3)
        } else if (CastState.mediaType == "Image") {
            MediaMetadata(4)
        } else {
            null
        }

        metadata?.putString("com.google.android.gms.cast.metadata.TITLE", CastState.mediaTitle)
        metadata?.putString("com.google.android.gms.cast.metadata.SUBTITLE", "")
        // Both cover images are fixed remote pictures, not taken from the item itself.
        metadata?.addImage(WebImage(Uri.parse("https://images.pexels.com/photos/1337753/pexels-photo-1337753.jpeg?auto=compress&cs=tinysrgb&dpr=1&fit=crop&h=850&w=550")))
        metadata?.addImage(WebImage(Uri.parse("https://images.pexels.com/photos/1337753/pexels-photo-1337753.jpeg?auto=compress&cs=tinysrgb&dpr=1&fit=crop&h=200&w=280")))

        MediaTrack.Builder(1L, 1).setName("English").setSubtype(1).setContentId(subtitleUrl).setLanguage("en-US").build()
        // An image gets its own metadata whose image is the file's URL itself. Its stream type and
        // image content type differ from the audio and video branch.
        val media = if (CastState.mediaType == "Image") {
            val mediaMetadata2 = MediaMetadata(4)
            mediaMetadata2.putString("com.google.android.gms.cast.metadata.TITLE", CastState.mediaTitle)
            mediaMetadata2.addImage(WebImage(Uri.parse(videoUrl)))
            MediaInfo.Builder(videoUrl).setStreamType(2).setContentType("image/png").setMetadata(mediaMetadata2).build()
        } else {
            // The seek bar is reset to the new duration and to zero before the load.
            videoSeekBar?.setMax(CastState.mediaDuration.toInt())
            videoSeekBar?.setProgress(0)
            // Audio and video share this branch, including the "video/mp4" content type and the
            // duration from CastState.
            MediaInfo.Builder(videoUrl).setStreamType(1).setContentType("video/mp4").setMetadata(metadata!!).setStreamDuration(CastState.mediaDuration).build()
        }
        // The load always starts at time 0 with autoplay; moving to the saved position is left to
        // PlaybackStatusCallback.
        remoteMediaClient.load(load.setMediaInfo(media).setAutoplay(true).setCurrentTime(0L).build())
    }

    /**
     * Stops whatever the session's client is playing, not the client cached in CastState, and then
     * calls AppInitializer.release().
     */
    fun stopVideo(view: View) {
        val remoteMediaClient = CastState.mCastSession.getRemoteMediaClient()
        if (remoteMediaClient != null) { remoteMediaClient.stop() }
        AppInitializer.release()
    }

    /**
     * Lists audio items with title, artist, duration and album art; a tap hands the row position
     * to PlaylistItemClickListener.
     */
    inner class AudioAdapter(val context: Context, val audioList: ArrayList<AudioItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = audioList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as AudioViewHolder
            val item = audioList[position]
            viewHolder.titleText.text = item.MusicTitle
            viewHolder.artistText.text = item.MusicArtist
            // MusicDuration is in milliseconds, so it is divided by 1000 for formatTime; 245000
            // shows as "04:05".
            viewHolder.durationText.text = formatTime(((item.MusicDuration / 1000).toInt()))
            viewHolder.previewLayout.setOnClickListener(PlaylistItemClickListener(position, this@MainActivity, 0))
            try {
                // The album art URI is the media store's album-art base with MusicAlbumID appended
                // as the last path segment.
                val albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), item.MusicAlbumID)
                // Shows a placeholder while loading, caches on disk but not in memory, loads a
                // tenth-size thumbnail first, then cross-fades the full 300×300 image in over 300
                // ms.
                val requestManager = Glide.with(context).load(albumArtUri.toString()).apply(RequestOptions().placeholder(R.drawable.thumbnail_short).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)).thumbnail(0.1f)
                val transitionOptions = DrawableTransitionOptions.withCrossFade(300)
                requestManager.transition(transitionOptions).override(300, 300).into(viewHolder.previewImage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = AudioViewHolder(LayoutInflater.from(context).inflate(R.layout.music_list, null))

        inner class AudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var artistText: TextView = itemView.findViewById(R.id.tv_music_artist)
            var durationText: TextView = itemView.findViewById(R.id.tv_music_duration)
            var previewImage: ImageView = itemView.findViewById(R.id.iv_music_preview)
            var previewLayout: LinearLayout = itemView.findViewById(R.id.rl_music_preview)
            var titleText: TextView = itemView.findViewById(R.id.tv_music_name)
        }
    }

    /**
     * Reuses the audio row layout for videos, hiding the artist line; the preview is loaded by
     * Glide straight from VideoUri.
     */
    inner class VideoAdapter(val context: Context, val videoList: ArrayList<VideoItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = videoList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as VideoViewHolder
            val item = videoList[position]
            Glide.with(context).load(item.VideoUri).override(300, 300).into(viewHolder.previewImage)
            viewHolder.titleText.text = item.VideoName
            viewHolder.durationText.text = formatTime(((item.VideoDuration / 1000).toInt()))
            viewHolder.artistText.visibility = View.GONE
            viewHolder.previewLayout.setOnClickListener(PlaylistItemClickListener(position, this@MainActivity, 1))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.music_list, null))

        inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var artistText: TextView = itemView.findViewById(R.id.tv_music_artist)
            var durationText: TextView = itemView.findViewById(R.id.tv_music_duration)
            var previewImage: ImageView = itemView.findViewById(R.id.iv_music_preview)
            var previewLayout: LinearLayout = itemView.findViewById(R.id.rl_music_preview)
            var titleText: TextView = itemView.findViewById(R.id.tv_music_name)
        }
    }

    /**
     * Shows image thumbnails and draws a border only on the item at CastState.position, which is
     * why a change of page rebinds every row.
     */
    inner class ImageAdapter(val context: Context, val imageList: ArrayList<ImageItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = imageList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ImageViewHolder
            val item = imageList[position]
            viewHolder.durationText.visibility = View.GONE
            Glide.with(context).load(item.ImageUri).override(300, 300).into(viewHolder.previewImage)
            // Compared with the shared CastState.position on every bind, so the highlight follows
            // playNext and the pager without any state kept in the adapter.
            if (position == CastState.position) {
                viewHolder.borderLayout.visibility = View.VISIBLE
            } else {
                viewHolder.borderLayout.visibility = View.GONE
            }
            // The listener gets the holder and this adapter as well as the position, so it can act
            // on the tapped row and the list.
            viewHolder.previewLayout.setOnClickListener(ThumbnailClickListener(this@MainActivity, position, viewHolder, this))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.image_list, null))

        inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var durationText: TextView = itemView.findViewById(R.id.tv_video_duration)
            var previewImage: ImageView = itemView.findViewById(R.id.iv_video_preview)
            var previewLayout: RelativeLayout = itemView.findViewById(R.id.rl_video_preview)
            @JvmField var borderLayout: LinearLayout = itemView.findViewById(R.id.ll_image_border)
        }
    }

    /**
     * Pages full-size images for the ViewPager, one inflated view per page, loaded by Glide from
     * ImageUri.
     */
    class ImagePagerAdapter(val context: Context, val imageList: ArrayList<ImageItem>, initialPosition: Int) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val viewPager = container as ViewPager
            val view = obj as View
            viewPager.removeView(view)
        }

        override fun getCount(): Int = imageList.size

        @SuppressLint("SetTextI18n")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without attaching, then added by hand, because instantiateItem must add the
            // view to the container itself and return it as the page key.
            val view = LayoutInflater.from(container.getContext()).inflate(R.layout.pager_image_list, container, false)
            val previewImage = view.findViewById<ImageView>(R.id.iv_preview)

            Glide.with(context)
                .load(imageList[position].ImageUri)
                .into(previewImage)
            container.addView(view)
            return view
        }

        /**
         * Pages are keyed by the view object itself, so only identity matches.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
    }

    /**
     * localIp is shared by every instance and set by each playVideo call; the URL building in
     * playVideo reads it.
     */
    companion object {
        @JvmField
        var localIp: String? = null
    }
}
