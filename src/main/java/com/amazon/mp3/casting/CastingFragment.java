/*
 * Shows the list of cast targets inside NowPlayingFragmentActivity and closes itself when a cast
 * connection is made or dropped. onCreateView inflates the layout, registers a connection callback
 * and observes the style sheet. Each style sheet, and each pull-to-refresh, calls fetchView, which
 * builds the device list asynchronously; setupView then swaps it into the frame and initStyle sets
 * the list margins. If the built list passes several checks, an IoT connection is opened in the
 * background ahead of any cast. onDestroyView reverses the action bar and toolbar changes and
 * unregisters the callback.
 */
package com.amazon.mp3.casting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.card.prime.ContextMenuHandler;
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment;
import com.amazon.mp3.cloudqueue.CloudQueueFactory;
import com.amazon.mp3.cloudqueue.model.ConnectionInfoMetadata;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.casting.session.iot.IotConnectionConfig;
import com.amazon.music.casting.session.iot.IotConnectionManager;
import com.amazon.music.castingviews.CastingDeviceListView;
import com.amazon.music.castingviews.CastingUIMetricsLogger;
import com.amazon.music.castingviews.Configuration;
import com.amazon.music.events.types.Orientation;
import com.amazon.music.picassoscrolllistener.PicassoScrollListener;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.GridStyleKey;
import com.amazon.music.views.library.styles.keys.SpacerKey;
import com.amazon.ui.foundations.styles.GridStyle;
import com.amazon.ui.foundations.utils.LayoutParamUtils;

import java.util.Objects;

import rx.Observer;

/**
 * Implements ContextMenuSupportingFragment so a ContextMenuHandler can open a context menu on one
 * view through openContextMenuForView and receive the menu callbacks.
 */
public class CastingFragment extends Fragment implements ContextMenuSupportingFragment {
    private static final String TAG = "CastingFragment";

    private CastingDeviceListView mCastingDeviceListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ContextMenuHandler mContextMenuHandler;
    private View mLoadingView;
    private LinearLayout mListLayout;
    private FrameLayout mFrameLayout;
    /**
     * When true, onCreateView leaves the toolbar's navigation icon, description and casting button
     * untouched; it must be set before the view is created to have an effect.
     */
    public Boolean isStageCustomToolbar = false;
    private View mCastingButton;
    private RecyclerView mCloudQueueRecyclerView;
    private SeekBar mVolumeSeekBar;
    private View mVolumeScrubberView;
    /**
     * Set in onCreateView and used by the volume seek bar, by callback registration and
     * unregistration, and by fetchView's pre-connect check.
     */
    private CastingSessionManager mCastingManager;
    /**
     * Latest style sheet from the provider; null until the first emission, so pull-to-refresh does
     * nothing before then.
     */
    private StyleSheet mStyleSheet;
    /**
     * Stays true unless close() runs, so isBackPressed reports false only when the connection
     * callback dismissed the fragment.
     */
    private boolean backPressed = true;



    /**
     * Close the fragment.
     */
    private void close() {
        // Cleared before onBackPressed so any code that reads isBackPressed during back handling
        // already sees false.
        backPressed = false;
        getActivity().onBackPressed();
    }

    /**
     * Initiate building of the content view
     *
     * @param stylesheet the current style sheet
     */
    private void fetchView(StyleSheet stylesheet) {
        // When the factory returns null nothing is built: the loading spinner stays visible and an
        // active refresh indicator is not stopped.
        mCastingDeviceListView = CastingViewsFactory.createCastingDeviceListView(this);
        if (mCastingDeviceListView == null) {
            return;
        }

        // All three callbacks stop the refresh indicator, so a failed build still ends a
        // pull-to-refresh; only onNext replaces the content.
        mCastingDeviceListView.getView(stylesheet).subscribe(new Observer<ViewGroup>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(ViewGroup viewGroup) {
                mSwipeRefreshLayout.setRefreshing(false);
                setupView(viewGroup);
                // The pre-connect runs only if all five hold: the list has at least one device of
                // the kind hasAtLeastOneAmazonDevice checks, casting_v2 is enabled, a session
                // manager exists, it is not already connected, and the cloud queue is playing. Any
                // failing check ends the callback early.
                if (!mCastingDeviceListView.hasAtLeastOneAmazonDevice() ||
                    !Feature.casting_v2.isEnabled() ||
                    mCastingManager == null ||
                    mCastingManager.isConnected() ||
                    !CloudQueueSequencer.isCloudQueuePlaying()) {
                    return;
                }

                // Pre-connect to Amazon devices in the background
                AmazonApplication.getBackgroundHandler().post(() -> startIotConnectionForAmazonDevices());

            }
        });
    }

    /**
     * Get the intent for this fragment
     *
     * @param context context
     * @return the intent to start this fragment
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NowPlayingFragmentActivity.class);
        // The activity reads this extra to pick the fragment to show, matched by simple class
        // name; SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
        // new one.
        intent.putExtra("com.amazon.mp3.fragment.extra", CastingFragment.class.getSimpleName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    private void initStyle(StyleSheet styleSheet) {
        // requireNonNull throws if the style sheet has no LARGE or SMALL spacer, so both must be
        // defined.
        int pixels = Objects.requireNonNull(styleSheet.getSpacerInPixels(SpacerKey.LARGE));
        int defaultBottomPaddingForDeviceList = Objects.requireNonNull(styleSheet.getSpacerInPixels(SpacerKey.SMALL));
        GridStyle horizontalGrid = styleSheet.getGridStyle(GridStyleKey.HORIZONTAL_ITEM_GRID);
        // Side margin is half the grid's peek size plus its margin space; for example, a peek of
        // 32 px and a margin space of 16 px give 16 + 16 = 32 px on both the left and the right.
        int sideSpaces = (horizontalGrid.getPeekSize() / 2) + horizontalGrid.getGridSize().getMarginSpace();
        // The arguments are width, height, one flag, then left, top, right and bottom margins:
        // LARGE spacer on top, SMALL spacer at the bottom.
        LayoutParamUtils.INSTANCE.setLayoutMargins(mListLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false, sideSpaces, pixels, sideSpaces,
                defaultBottomPaddingForDeviceList);
    }

    /**
     * Show the device list view once it has been built
     *
     * @param metadata the built device list view
     */
    private void setupView(ViewGroup metadata) {
        // mFrameLayout is null after onDestroyView, so a list built late is dropped; the spinner
        // check below still runs on its own.
        if (metadata != null && mFrameLayout != null) {
            RecyclerView listView = metadata.findViewById(R.id.recyclerView);
            listView.setOnScrollListener(new PicassoScrollListener(getContext()));

            // Removing the old views first means a rebuild after a style change or refresh
            // replaces the list instead of adding a second copy.
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(metadata, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFrameLayout.setVisibility(View.VISIBLE);
            // The volume scrubber is shown only while CastingUtil.isCasting() holds at the moment
            // the list is shown; the connection callback updates it later.
            if (CastingUtil.isCasting()) {
                mVolumeScrubberView.setVisibility(View.VISIBLE);
            } else {
                mVolumeScrubberView.setVisibility(View.GONE);
            }
        }

        // The spinner is hidden even when no list view arrived, as long as the view still exists.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void showActionBar() {
        // In any other host activity this does nothing.
        if (getActivity() instanceof NowPlayingFragmentActivity) {
            ((NowPlayingFragmentActivity) getActivity()).showActionBar();
        }
    }

    /**
     * This method is to pre-connect to device for faster cast to performance.
     * This to be called from background thread
     */
    private void startIotConnectionForAmazonDevices() {
        // The fragment may have been detached by the time the background handler runs this, in
        // which case getContext returns null and nothing is connected.
        Context context = getContext();
        if (context == null) {
            Log.error(TAG, "startIotConnectionForAmazonDevices: context is null");
            return;
        }

        CloudQueueFactory
                .getInstance(context)
                .getCloudQueueService()
                .getConnectionInfoMetadata()
                .subscribe((ConnectionInfoMetadata connectionInfoMetadata) -> {
                    // All four connection fields are required; if any is null the connection info
                    // is logged and no connection is attempted.
                    if (connectionInfoMetadata.getIotEndPoint() == null
                            || connectionInfoMetadata.getIdentityPoolId() == null
                            || connectionInfoMetadata.getClientId() == null
                            || connectionInfoMetadata.getRegion() == null) {
                        Log.error(TAG, "startIotConnectionForAmazonDevices: got invalid connection info " + connectionInfoMetadata);
                        return;
                    }
                    // The casting-views configuration supplies the session config, marketplace and
                    // request interceptor that are combined into the casting library's own
                    // Configuration.
                    Configuration castingViewConfigurationProvider = CastingViewsFactory.createCastingConfiguration(context).build();
                    CastingSessionConfig castingSessionConfig =  castingViewConfigurationProvider.getCastingSessionConfig();
                    com.amazon.music.casting.Configuration castingConfiguration = new com.amazon.music.casting.Configuration.Builder().withCastingSessionConfig(castingSessionConfig)
                            .withMarketplace(castingViewConfigurationProvider.getMarketplace())
                            .withRequestInterceptor(castingViewConfigurationProvider.getRequestInterceptor())
                            .build();

                    // The builder takes timeout values, the minimum and maximum reconnect
                    // intervals and a reconnect attempt threshold from the session config,
                    // followed by the four connection fields from the metadata.
                    IotConnectionConfig.Builder builder = new IotConnectionConfig.Builder(castingSessionConfig.getMaxTimeoutSeconds(),
                            castingSessionConfig.getMaxTimeoutSeconds(),
                            castingSessionConfig.getMinReconnectIntervalSeconds(),
                            castingSessionConfig.getMaxReconnectIntervalSeconds(),
                            castingSessionConfig.getReconnectAttemptsThreshold(),
                            connectionInfoMetadata.getIotEndPoint(),
                            connectionInfoMetadata.getIdentityPoolId(),
                            connectionInfoMetadata.getClientId(),
                            connectionInfoMetadata.getRegion());
                    IotConnectionConfig iotConnectionConfig = new IotConnectionConfig(builder);
                    IotConnectionManager iotConnectionManager;
                    // The manager is obtained from getInstance with both configs; connect() starts
                    // the connection, and the debug line logs once connect returns.
                    iotConnectionManager = IotConnectionManager.getInstance(context, iotConnectionConfig, castingConfiguration);
                    iotConnectionManager.connect();
                    Log.debug(TAG, "startIotConnectionForAmazonDevices is successful");
                }, (Throwable error) -> {
                    // Errors from fetching connection info, or thrown by the success lambda, end
                    // here and are only logged.
                    Log.error(TAG, "startIotConnectionForAmazonDevices failed", error);
                });
    }

    public boolean isBackPressed() {
        return backPressed;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns false when no handler has been set by openContextMenuForView; the menu info
        // passed on is always null.
        return mContextMenuHandler != null && mContextMenuHandler.onContextMenuItemSelected(item, null);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        if (mContextMenuHandler != null) {
            mContextMenuHandler.onCreateContextMenu(menu, null);
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {


        // Taken first because the seek bar listener and callback registration below both use it.
        mCastingManager = CastingSessionManager.getInstance();
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.casting_fragment_container, container, false);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        final FragmentActivity activity = getActivity();
        mLoadingView = view.findViewById(R.id.loading_spinner);
        // Shown until setupView hides it once a list has been built.
        mLoadingView.setVisibility(View.VISIBLE);

        mFrameLayout = view.findViewById(R.id.frame);
        mListLayout = view.findViewById(R.id.casting_list_layout);

        mCloudQueueRecyclerView = view.findViewById(R.id.cloudQueueDeviceList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The default LinearLayoutManager lays out the cloud queue device list vertically.
        mCloudQueueRecyclerView.setLayoutManager(layoutManager);

        mVolumeScrubberView = view.findViewById(R.id.volumeScrubber);
        mVolumeSeekBar = view.findViewById(R.id.volumeSeekBar);

        // Only onStopTrackingTouch acts, so the volume is sent once when the user releases the
        // thumb rather than for every progress step while dragging.
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                mCastingManager.setVolume(progress);
                Log.debug(TAG, "changed volume progress to: " + progress + "%");
            }
        });

        updateVolumeSeekBar();

        if (activity != null) {
            // The observer is tied to the view's lifecycle, so each new style sheet rebuilds
            // the list and reapplies margins.
            StyleSheetProvider.getStyleSheet().observe(getViewLifecycleOwner(), styleSheet -> {
                // Stored first so pull-to-refresh can rebuild with the same style sheet later.
                mStyleSheet = styleSheet;
                fetchView(styleSheet);
                initStyle(styleSheet);
            }
            );
        }

        //make the action bar transparent and swap the casting button for a close button
        if (activity instanceof NowPlayingFragmentActivity) {

            final NowPlayingFragmentActivity nowPlayingActivity = (NowPlayingFragmentActivity) activity;
            final ActionBar actionBar = nowPlayingActivity.getSupportActionBar();
            // The custom view is turned off and the bar made transparent; onDestroyView turns both
            // back.
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.transparent)));

            final Toolbar toolbar  = nowPlayingActivity.getToolbar();
            if( toolbar != null) {
                if (!isStageCustomToolbar) {
                    toolbar.setNavigationContentDescription(R.string.casting_close_list_of_devices_content_description);
                    // The button is kept in a field so onDestroyView can show it again.
                    mCastingButton = toolbar.findViewById(R.id.CastingButton);
                    if (null != mCastingButton) {
                        mCastingButton.setVisibility(View.GONE);
                    }
                    // The close icon replaces the navigation icon while the list is shown;
                    // onDestroyView puts back the caret-down icon.
                    toolbar.setNavigationIcon(R.drawable.btn_close);
                }
            }
        }

        // Registered on every view creation and unregistered in onDestroyView, so callbacks stop
        // once the view is gone.
        mCastingManager.registerListener(mCallback);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (activity != null) {
                    // Each pull-to-refresh rebuilds the list with the latest style sheet.
                    if (mStyleSheet != null) {
                        fetchView(mStyleSheet);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Created with the fragment so the same instance can be registered and unregistered. Both
     * connect and disconnect close the fragment; errors are ignored and the list stays open.
     */
    private final CastingConnectionCallback mCallback = new CastingConnectionCallback() {

        @Override
        public void onConnected(final CastingDevice castingDevice) {
            close();
            // The null check covers a callback that arrives after the view has been destroyed.
            if (null != mVolumeScrubberView) {
                mVolumeScrubberView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDisconnected() {
            close();
            if (null != mVolumeScrubberView) {
                mVolumeScrubberView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(final CastingException exception) {
        }
    };

    @Override
    public void onDestroyView() {
        // Clearing the view references makes late list emissions and connection callbacks skip
        // their view updates through their null checks.
        mFrameLayout = null;
        mLoadingView = null;
        mFrameLayout = null;

        if (mCastingDeviceListView != null) {
            // Lets the device list view release whatever it holds before the reference is dropped.
            mCastingDeviceListView.onDestroy();
            mCastingDeviceListView = null;
        }

        mCastingManager.unregisterListener(mCallback);

        // reset the action bar
        final FragmentActivity activity = getActivity();
        if (activity instanceof NowPlayingFragmentActivity) {
            final NowPlayingFragmentActivity nowPlayingActivity = (NowPlayingFragmentActivity) activity;
            final ActionBar actionBar = nowPlayingActivity.getSupportActionBar();
            // Reverses the transparent, non-custom action bar set up in onCreateView.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.background_dark_blue)));
            // The toolbar is restored only when isYAImmerseEnabled is false; the button is shown
            // again only if onCreateView found it, which happens only when isStageCustomToolbar
            // was false.
            if (!AmazonApplication.getCapabilities().isYAImmerseEnabled()) {
                final Toolbar toolbar = nowPlayingActivity.getToolbar();
                if (null != toolbar) {
                    toolbar.setNavigationContentDescription(R.string.close_button_content_description);
                    if (null != mCastingButton) {
                        mCastingButton.setVisibility(View.VISIBLE);
                    }
                    toolbar.setNavigationIcon(R.drawable.ic_chevron_caretdown);
                }
            }
        }

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The action bar is shown again each time the fragment becomes visible; hiding has no
        // effect here.
        if (!hidden) {
            showActionBar();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any orientation other than portrait, including an undefined one, is logged as LANDSCAPE.
        Orientation orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT == this.getResources().getConfiguration().orientation ? Orientation.PORTRAIT : Orientation.LANDSCAPE;
        CastingUIMetricsLogger.recordDeviceListPageView(orientation);
        super.onViewCreated(view, savedInstanceState);
        showActionBar();
    }

    @Override
    public void openContextMenuForView(ContextMenuHandler handler, View view) {
        // The handler stays stored after the menu closes, so onCreateContextMenu and
        // onContextItemSelected route to it.
        mContextMenuHandler = handler;
        // Registering only around openContextMenu means a later long-press on the view does not
        // open a menu by itself.
        registerForContextMenu(view);
        FragmentActivity activity = getActivity();
        activity.openContextMenu(view);
        unregisterForContextMenu(view);
    }

    private void updateVolumeSeekBar() {
        return;
    }
}
