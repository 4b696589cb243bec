/*
 * Shows the casting device picker with pull-to-refresh and a volume slider for the connected
 * device. onCreate binds the views, fetches the picker into the frame, registers a connection
 * callback and sends a page-viewed metric; each refresh fetches a new picker. A connect or
 * disconnect event closes the screen through back-press handling, and onDestroy releases the
 * picker and unregisters the callback.
 */
package com.amazon.podcast.cast;

import ZalleDor.v1_0.Method;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.castingviews.CastingDeviceListView;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observer;

/**
 * This class is used to display available casting devices, together with a
 * volume control for the connected device.
 */
public final class CastingDeviceList extends AppCompatActivity {
    private static final String TAG = CastingDeviceList.class.getSimpleName();
    private final Logger logger = LoggerFactory.getLogger(TAG);
    private CastingDeviceListView castingDeviceListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout frameLayout;
    private LinearLayout castingListLayout;
    private View loadingView;
    private Playback playback;
    private boolean backPressed = true;

    /**
     * Manages the casting session (initialization, volume, disconnection).
     */
    private CastingSessionManager castingManager;

    /**
     * Used to listen to casting connection changes and connection errors.
     */
    private final CastingConnectionCallback callback = new CastingConnectionCallback() {

        // On connection the screen closes and the volume slider becomes visible.
        @Override
        public void onConnected(final CastingDevice device) {
            close();
            if (volumeScrubberView != null)
                volumeScrubberView.setVisibility(View.VISIBLE);
        }

        // A disconnect also closes the screen, and the slider is hidden since no device volume
        // remains to set.
        @Override
        public void onDisconnected() {
            close();
            if (volumeScrubberView != null)
                volumeScrubberView.setVisibility(View.GONE);
        }

        // Failures are only logged; the screen stays open for another choice.
        @Override
        public void onError(final CastingException e) {
            logger.debug("Casting connection failed with an exception:  " + e.getMessage());
        }
    };

    /**
     * Leaves through the activity's standard back-press handling once a connection event makes the
     * picker unnecessary.
     */
    private void close() {
        backPressed = false;
        onBackPressed();
    }

    /**
     * Dispatch the page-viewed metric methods for the current episode.
     */
    private void dispatchOnViewMethods(){
        List<Method> methods = new ArrayList<>();
        // Nothing is sent when no media is loaded or it has no ID.
        if(null != playback.getMedia()) {
            if(playback.getMedia().mediaId()!=null) {
                String mediaId = playback.getMedia().mediaId();
                methods.addAll(UiMetricMethods.onPageViewed(UiMetricAttributes.PageType.PODCASTS_CASTING_DEVICE_LIST, UiMetricAttributes.DetailPageItemIdType.PODCAST_EPISODE_ID, mediaId));
                playback.dispatch(mediaId, methods);
            }
        }
    }
    /**
     * Builds a fresh picker from the factory, which also re-initializes the session manager, and
     * subscribes to its view; runs on create and on every pull-to-refresh.
     */
    private void fetchView() {
        castingDeviceListView = CastingViewFactory.createCastingDeviceListView(this);

        if (castingDeviceListView == null) {
            return;
        }
        // Every outcome stops the refresh indicator, but only an emitted view reaches setupView.
        castingDeviceListView.getView(null).subscribe(new Observer<ViewGroup>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(final ViewGroup viewGroup) {
                swipeRefreshLayout.setRefreshing(false);
                setupView(viewGroup);
            }
        });

    }

    /**
     * Swaps the emitted view into the frame, filling it, and shows the volume slider only while a
     * Chromecast session is live. The frame null check skips this after onDestroy; the loading
     * spinner is hidden even for a null view.
     */
    private void setupView(ViewGroup view) {
        if (view != null) {
            if (frameLayout != null) {
                frameLayout.removeAllViews();
                frameLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                frameLayout.setVisibility(View.VISIBLE);
                // This check may also disconnect a selected non-Chromecast device.
                if(Casting.isCasting())
                {
                    volumeScrubberView.setVisibility(View.VISIBLE);
                }else
                {
                    volumeScrubberView.setVisibility(View.GONE);
                }
            }
        }
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);

    }


    private View volumeScrubberView;
    private SeekBar volumeSeekbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since each lookup below reads from it.
        setContentView(R.layout.pocast_casting_fragment);
        this.playback = Podcast.getPlayback();
        castingManager = CastingSessionManager.getInstance();

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        loadingView = findViewById(R.id.loading_spinner);
        // The spinner stays until setupView receives a view.
        loadingView.setVisibility(View.VISIBLE);

        frameLayout = findViewById(R.id.frame);
        castingListLayout = findViewById(R.id.casting_list_layout);
        volumeScrubberView = findViewById(R.id.volumeScrubber);
        volumeSeekbar = (SeekBar)findViewById(R.id.volumeSeekBar);
        // Volume goes to the session only when the thumb is released, so a drag sends one request
        // rather than one per step.
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar s) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                int progress = s.getProgress();
                castingManager.setVolume(progress);
                logger.debug("Casting volume is set to:  " + progress);
            }

            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {

            }

        });

        fetchView();

        // Registered here and removed in onDestroy, so connection events stop reaching a destroyed
        // screen.
        castingManager.registerListener(callback);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchView();
            }
        });

        // Add the On View methods.
        dispatchOnViewMethods();
    }

    @Override
    protected void onDestroy() {
        // Clearing these makes a late setupView from the picker subscription skip them.
        frameLayout = null;
        loadingView = null;

        // Releases the picker so it does not outlive the screen.
        if (castingDeviceListView != null) {
            castingDeviceListView.onDestroy();
            castingDeviceListView = null;
        }

        castingManager.unregisterListener(callback);

        super.onDestroy();
    }
    }
