/*
 * Builds a snapshot of the display state and adds it to the media event queue, either when the
 * HDMI audio plug broadcast arrives or when produce() is called. initialize() registers this
 * object as a receiver for that broadcast, and terminate() unregisters it; both run under a shared
 * mutex with a flag, so unregistering happens at most once per registration. Both triggers only
 * submit an EventRunnable to a single-thread executor. That runnable measures the default display,
 * optionally through the real-metrics path, and takes the player size from the playback view, the
 * video resolution or the display. It then picks a display mode and enqueues a DisplayMediaEvent.
 * The HDMI connected state is written by onReceive and read later on the executor thread.
 */
package com.amazon.avod.media.playback.reporting.aloysius;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Insets;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.events.MediaEventProducer;
import com.amazon.avod.media.events.MediaEventQueue;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.events.model.MediaEvent;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.util.BroadcastReceiverUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

/**
 * A class which reports when the display context changes, for example when HDMI is connected
 * or the player becomes embedded.  This also keeps track of the player frame dimensions and the
 * display mode.
 */
public class AloysiusDisplayReporter extends BroadcastReceiver implements MediaEventProducer, MediaEventReporter {

    /**
     * Broadcast action for HDMI audio plug and unplug; its "state" extra drives mIsConnected.
     */
    private static final String HDMI_AUDIO_PLUG_MEDIA = "android.media.action.HDMI_AUDIO_PLUG";
    /**
     * Name of the Display method looked up by reflection on Android 10 and below when real metrics
     * are requested.
     */
    private static final String PRIVATE_METHOD_GETMETRICS = "getRealMetrics";

    private final MediaEventQueue mMediaEventQueue;
    private final DisplayManager mDisplayManager;
    private final WindowManager mWindowManager;
    private final Context mContext;
    private final PlaybackDisplayContext mPlaybackDisplayContext;
    /**
     * When true, the display size comes from getRealDisplayMetrics instead of Display.getMetrics.
     */
    private final boolean mShouldUseRealDisplayMetricsForReporting;
    /**
     * Guards mIsRegistered so initialize and terminate do not race over registration.
     */
    private final Object mMutex = new Object();

    /**
     * Last HDMI state seen by onReceive; it is false until a broadcast reports state 1, and it is
     * copied into every event.
     */
    private boolean mIsConnected;
    /**
     * True between initialize and terminate, so terminate only unregisters a receiver that was
     * registered.
     */
    private boolean mIsRegistered;

    /**
     * Runs EventRunnable off the caller's thread; with a single worker, events are built and
     * enqueued in submission order.
     */
    private ExecutorService mDisplayEventExecutor;

    /**
     * Create the display reporter.
     *
     * @param mediaEventQueue The queue to deposit {@link DisplayMediaEvent} events.
     * @param context The context used to listen for HDMI events and {@link DisplayManager} used
     * to report on window bounds.
     */
    public AloysiusDisplayReporter(final MediaEventQueue mediaEventQueue, final Context context) {
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");

        mContext = Preconditions.checkNotNull(context, "context");
        mDisplayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        mPlaybackDisplayContext = PlaybackDisplayContext.getInstance();

        // A single worker whose core thread may expire when idle, so no thread is held between
        // display changes.
        mDisplayEventExecutor = ExecutorBuilder.newBuilderFor(this)
                .withFixedThreadPoolSize(1)
                .allowCoreThreadExpiry()
                .build();
        // The flag is read from config once at construction; later config changes do not affect
        // this instance.
        mShouldUseRealDisplayMetricsForReporting = AloysiusConfig.getInstance().shouldUseRealDisplayMetricsForReporting();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Variant that takes the executor and the real-metrics flag directly instead of building or
     * reading them.
     */
    public AloysiusDisplayReporter(final MediaEventQueue mediaEventQueue,
                                   final Context context,
                                   final ExecutorService displayEventExecutor,
                                   final boolean shouldUseRealDisplayMetricsForReporting) {
        mMediaEventQueue = Preconditions.checkNotNull(mediaEventQueue, "mediaEventQueue");
        mContext = Preconditions.checkNotNull(context, "context");
        mDisplayEventExecutor = Preconditions.checkNotNull(displayEventExecutor, "displayEventExecutor");
        mDisplayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        mPlaybackDisplayContext = PlaybackDisplayContext.getInstance();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mShouldUseRealDisplayMetricsForReporting = shouldUseRealDisplayMetricsForReporting;
    }

    /**
     * Offloads the event to the AloysiusDisplayReporter thread instead of doing it immediately.
     */
    private void addEventToQueue() {
        // Each call queues a separate snapshot, so two triggers in a row produce two events, each
        // measured when its runnable runs rather than when it was queued.
        mDisplayEventExecutor.execute(new EventRunnable());
    }

    @Override
    public void initialize() {
        synchronized (mMutex) {
            final IntentFilter filter = new IntentFilter(HDMI_AUDIO_PLUG_MEDIA);
            mContext.registerReceiver(this, filter);
            mIsRegistered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields -1, which counts as disconnected; only state 1 counts as
        // connected.
        final int state = intent.getIntExtra("state", -1);
        mIsConnected = (state == 1);
        // The event is built later on the executor thread, which reads mIsConnected at that time.
        addEventToQueue();
    }

    @Override
    public void produce() {
        // Enqueues a snapshot on demand without changing the stored HDMI state.
        addEventToQueue();
    }

    @Override
    public void terminate() {
        synchronized (mMutex) {
            // Skips unregistering when initialize never ran or terminate already ran.
            if (mIsRegistered) {
                BroadcastReceiverUtils.unregisterReceiver(mContext, this);
                mIsRegistered = false;
            }
        }
    }

    /**
     * Keeps track of data around the display context.
     */
    static class DisplayMediaEvent implements MediaEvent {
        /**
         * Used to hold information around the mode of the display.
         */
        enum Mode {
            Fullscreen, Embedded, PictureInPicture
        }

        /**
         * Total and visible pixel counts; EventRunnable sets both to the display's width times
         * height.
         */
        static class Visible {
            private final int mPixelsTotal;
            private final int mPixelsVisible;

            public int getPixelsTotal() {
                return mPixelsTotal;
            }

            public int getPixelsVisible() {
                return mPixelsVisible;
            }

            private Visible(final int pixelsTotal, final int pixelsVisible) {
                Preconditions.checkArgument(pixelsTotal >= 0, "pixelsTotal must be non negative");
                Preconditions.checkArgument(pixelsVisible >= 0, "pixelsVisible must be non negative");
                mPixelsTotal = pixelsTotal;
                mPixelsVisible = pixelsVisible;
            }
        }

        /**
         * Packages up dimension to describe the display.
         */
        static class DisplayInfo {
            private final int mWidth;
            private final int mHeight;

            public int getWidth() {
                return mWidth;
            }

            public int getHeight() {
                return mHeight;
            }

            /**
             * Negative dimensions throw IllegalArgumentException; zero is allowed, as happens on
             * the reflection fallback path when the lookup fails.
             */
            private DisplayInfo(final int width, final int height) {
                Preconditions.checkArgument(width >= 0, "width must be non negative");
                Preconditions.checkArgument(height >= 0, "height must be non negative");
                mWidth = width;
                mHeight = height;
            }
        }

        private final boolean mConnected;
        private final DisplayInfo mDisplay;
        private final Visible mVisible;
        private final DisplayInfo mPlayer;
        private final Mode mMode;

        /**
         * Copies fields from the builder; only the builder itself is null-checked, so any field
         * left unset stays null.
         */
        private DisplayMediaEvent(Builder b) {
            mConnected = Preconditions.checkNotNull(b, "builder").mConnected;
            mDisplay = b.mDisplay;
            mPlayer = b.mPlayer;
            mVisible = b.mVisible;
            mMode = b.mMode;
        }

        public boolean isConnected() {
            return mConnected;
        }

        public DisplayInfo getDisplay() {
            return mDisplay;
        }

        public DisplayInfo getPlayer() {
            return mPlayer;
        }

        public Visible getVisible() {
            return mVisible;
        }

        public Mode getMode() {
            return mMode;
        }

        @Override
        public MediaEventType getMediaEventType() {
            return MediaEventType.Display;
        }

        /**
         * Collects the fields for one event; EventRunnable sets every field before build and reads
         * mPlayer directly to compare sizes.
         */
        private static class Builder {
            private boolean mConnected;

            private DisplayInfo mDisplay;
            private DisplayInfo mPlayer;
            private Visible mVisible;
            private Mode mMode;

            public Builder display(final int width, final int height) {
                mDisplay = new DisplayInfo(width, height);
                return this;
            }

            public Builder visible(final int pixelsTotal, final int pixelsVisible) {
                mVisible = new Visible(pixelsTotal, pixelsVisible);
                return this;
            }

            public Builder player(final int width, final int height) {
                mPlayer = new DisplayInfo(width, height);
                return this;
            }

            public Builder connected(final boolean connected) {
                mConnected = connected;
                return this;
            }

            public Builder mode(final Mode mode) {
                // A null mode throws NullPointerException here rather than at build time.
                mMode = Preconditions.checkNotNull(mode, "mode");
                return this;
            }

            public MediaEvent build() {
                return new DisplayMediaEvent(this);
            }
        }
    }

    /**
     * Holds the width and height parameters obtained from {@link DisplayMetrics}.
     */
    static class DisplayMetricsUtils {
        private final int mWidth;
        private final int mHeight;

        public DisplayMetricsUtils(final int width, final int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() { return mWidth; }
        public int getHeight() {
            return mHeight;
        }
    }

    /**
     * Captures one display snapshot and enqueues it; it runs on mDisplayEventExecutor, not on the
     * thread that triggered it.
     */
    class EventRunnable implements Runnable {

        /**
         * Obtains real width and height parameters from the Display Window Metrics on Android 11+
         * and DisplayMetrics on Android 10 and below.
         *
         * @return Width and height parameters from the current display.
         */
        private DisplayMetricsUtils getRealDisplayMetrics() {
            // On Android 11 and above, uses the current window bounds minus navigation-bar and
            // display-cutout insets, whether or not those bars are showing; for example, bounds of
            // 1080x2400 with a 126-pixel bottom navigation bar and an 80-pixel top cutout give
            // 1080x2194.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mWindowManager.getCurrentWindowMetrics().getBounds();

                final WindowMetrics metrics = mWindowManager.getCurrentWindowMetrics();
                final Insets insets = metrics.getWindowInsets()
                        .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                final int horizontalInsets = insets.right + insets.left;
                final int verticalInsets = insets.top + insets.bottom;
                final Rect bounds = metrics.getBounds();
                final Size bound = new Size(bounds.width() - horizontalInsets,
                                            bounds.height() - verticalInsets);
                return new DisplayMetricsUtils(bound.getWidth(), bound.getHeight());
            }
            // On Android 10 and below, fills metrics by calling getRealMetrics on the default
            // display through reflection.
            final Display mLocalDisplay = mDisplayManager.getDisplay(Display.DEFAULT_DISPLAY);
            final DisplayMetrics metrics = new DisplayMetrics();

            Method method = null;
            try {
                method = mLocalDisplay.getClass().getMethod(PRIVATE_METHOD_GETMETRICS, DisplayMetrics.class);
            } catch (SecurityException | NoSuchMethodException e) {
                DLog.exceptionf(e, "Could not get %s method using reflection", PRIVATE_METHOD_GETMETRICS);
            }
            // If the lookup or the invocation fails, the error is logged and metrics keeps its
            // default zero width and height, so the event reports a 0x0 display.
            if (method != null) {
                try {
                    method.invoke(mLocalDisplay, metrics);
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    DLog.exceptionf(e, "Could not invoke %s method using reflection", PRIVATE_METHOD_GETMETRICS);
                }
            }
            return new DisplayMetricsUtils(metrics.widthPixels, metrics.heightPixels);
        }

        @Override
        public void run() {
            // Default-display metrics from getMetrics, used only when the real-metrics flag is
            // off.
            final DisplayMetrics metrics = new DisplayMetrics();
            mDisplayManager.getDisplay(Display.DEFAULT_DISPLAY).getMetrics(metrics);

            final DisplayMetricsUtils displayMetricsUtils;
            if (mShouldUseRealDisplayMetricsForReporting) {
                displayMetricsUtils = getRealDisplayMetrics();
            } else {
                displayMetricsUtils = new DisplayMetricsUtils(metrics.widthPixels, metrics.heightPixels);
            }
            // Display area in pixels, e.g. 1920x1080 gives 2073600; it is reported as both total
            // and visible pixels.
            final int screenPixels = displayMetricsUtils.getHeight() * displayMetricsUtils.getWidth();

            final DisplayMediaEvent.Builder builder = new DisplayMediaEvent.Builder()
                    .connected(mIsConnected)
                    .display(displayMetricsUtils.getWidth(), displayMetricsUtils.getHeight())
                    .visible(screenPixels, screenPixels);
            // Player size prefers the playback view, then the video resolution, then the full
            // display size.
            final View view = (mPlaybackDisplayContext.getPlaybackView() != null) ? mPlaybackDisplayContext.getPlaybackView().get() : null;
            if (view != null) {
                builder.player(view.getWidth(), view.getHeight());
            } else {
                final VideoResolution resolution = mPlaybackDisplayContext.getVideoResolution();
                if (resolution != null) {
                    builder.player(resolution.getWidth(), resolution.getHeight());
                } else {
                    // With no view and no resolution the player matches the display, so it is not
                    // treated as small.
                    builder.player(displayMetricsUtils.getWidth(), displayMetricsUtils.getHeight());
                }
            }
            final DisplayMediaEvent.DisplayInfo info = builder.mPlayer;
            // A player whose width or height differs from the display counts as small, e.g. a
            // 1280x720 view on a 1920x1080 display.
            final boolean smallPlayer = (info.getWidth() != displayMetricsUtils.getWidth() || info.getHeight() != displayMetricsUtils.getHeight());
            final Activity activity = (mPlaybackDisplayContext.getActivity() != null) ? mPlaybackDisplayContext.getActivity().get() : null;
            // Picture-in-picture (Android 8.0+) is checked first, so it wins over multi-window.
            // Multi-window (Android 7.0+) or a small player gives Embedded, and anything else
            // gives Fullscreen.
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode()) {
                builder.mode(DisplayMediaEvent.Mode.PictureInPicture);
            } else if ((activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) || smallPlayer) {
                builder.mode(DisplayMediaEvent.Mode.Embedded);
            } else {
                builder.mode(DisplayMediaEvent.Mode.Fullscreen);
            }
            // The event is added to the queue from the executor thread, not from the thread that
            // triggered it.
            mMediaEventQueue.add(builder.build());
        }
    }


}
