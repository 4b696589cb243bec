/*
 * Builds the row of playback controls for a collection detail screen and turns button presses into
 * playback. The constructors inflate one of two layouts, wire the button click handlers and set
 * the initial states. Setters called afterwards supply listeners, download state, enablement and
 * the data sources that playback needs. Play and Shuffle first notify any client listener and
 * then, unless blocked, check connectivity and ask the TrackInformationFetcher and
 * SelectionProvider for the tracks and selection. They pass these to StartPlaybackUtil, whose
 * callback starts PlayQueueSequencer and opens Now Playing. A second constructor family shows one
 * large shuffle or station button instead of the regular row.
 */
package com.amazon.mp3.actionbar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.playback.start.StartPlaybackUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.ContentDisabledHelper;
import com.amazon.mp3.view.DownloadProgressBadgeView;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.List;

/**
 * Abstraction of basic player controls.
 *
 * Provides for the basic set of controls and a way to easily add more.
 */

public class PlayerControlsView extends LinearLayout {
    private static final String TAG = PlayerControlsView.class.getSimpleName();

    /**
     * The play, shuffle, SFA and share listeners are read when the click happens, so setting them
     * after construction still works. The delete, follow and download progress listeners are
     * attached to their views when they are set.
     */
    private View.OnClickListener mBigButtonListener;
    private View.OnClickListener mDeleteListener;
    private View.OnClickListener mDownloadProgressListener;
    private View.OnClickListener mFollowListener;
    private View.OnClickListener mPlayListener;
    private View.OnClickListener mShuffleListener;
    private View.OnClickListener mSFAClickListener;
    private View.OnClickListener mShareClickListener;

    /**
     * Assigned in every constructor; its page type is passed to StartPlaybackUtil, and the whole
     * object is passed to PlayQueueSequencer.
     */
    private final PlaybackMetricInformation mMetricInformation;
    private AddClickListener mAddClickListener;
    private LinearLayout mBigButtonContainer;
    private Activity mActivity;
    private TextView mBigButtonTextView;
    private View mAddAllButton;
    private View mDeleteButton;
    private View mDownloadButton;
    private DownloadProgressBadgeView mDownloadProgress;
    private View mFollowButton;
    /**
     * Boxed, because the big-button constructor takes a Boolean; initFollowPlaylistButtonStates
     * unboxes it to choose between the delete and follow buttons.
     */
    private Boolean mIsFollowed;
    private View mPlayButton;
    private View mSFAButton;
    private View mShuffleButton;
    private View mShareButton;
    private ImageView mBigButtonShuffle;
    private LinearLayout mFollowContainer;
    private Intent mNowPlayingIntent;
    private ImageView mBigButtonStation;
    private BigButtonConfig mBigButtonConfig;
    private SelectionProvider mSelectionProvider;
    private TrackInformationFetcher mTrackFetcher;
    private Uri mUri;
    private String mSortOrder;
    /**
     * Set only by setDownloadingState, and true only for state 0. Together with mOffline it lets
     * playback skip the connectivity check.
     */
    private boolean mDownloaded;
    /**
     * Starts false, so every button initialised during construction starts disabled until a caller
     * passes true to setEnabled or setEnabledWithoutSFA. initDownloadButton later reads it so that
     * a newly chosen button matches the current state.
     */
    private boolean mIsEnabled;
    private boolean mIsNightwingOnlyUser;
    private boolean mOffline;
    /**
     * When true, Play and Shuffle still notify their client listeners but do not start playback.
     */
    private boolean mShouldBlockPlaybackAndDownload;

    // flag in order to decide if the current user has enabled the feature.
    private boolean mFreeTierUserPlaylistEditingEnabled;

    /**
     * Chooses which large control initNightwingLayout shows; NONE shows the regular button row
     * instead.
     */
    public static enum BigButtonConfig{
        BIG_SHUFFLE_BUTTON,
        BIG_SFA_BUTTON,
        NONE
    }
    /**
     * Callback interface that clients using this view must implement
     */
    public interface SelectionProvider {
        // This is the list of selection parameters used in cursor query
        // on the actual MusicTracks being displayed by this controller view
        public String getSelectionString();
        // These are the additional parameters that are used to pass an array
        // of track info (ie, for searches)
        public String[] getSelectionArgsArray();
    }

    /**
     * getTrackPositionForPlayback gets the shuffle flag. The position it returns is used both with
     * getTrack and as the start index into getAllTracks for StartPlaybackUtil, so the two must
     * agree on ordering.
     */
    public interface TrackInformationFetcher {
        public int getTrackPositionForPlayback(boolean shuffle);
        public MusicTrack getTrack(int position);
        public List<MusicTrack> getAllTracks();
        public String getCollectionName();
    }

    /**
     * Wraps the client's add-all callback so that the add-all button hides itself on every click,
     * whether or not a callback is set.
     */
    private class AddClickListener implements View.OnClickListener {
        private View.OnClickListener mOnClickListener = null;

        @Override
        public void onClick(View v) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
                // Clearing after the first call makes the callback fire once; a later click only
                // hides the button unless setAddAllButtonOnClickListener supplies a new one.
                mOnClickListener = null;
            }
            hideAddAllButton();
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }
    }

    /**
     * Uses the PRIME_PLAYLIST_DETAIL page type, shows delete/follow rather than add-all, and shows
     * the download area rather than share. It picks the relative layout when the screen is not in
     * portrait.
     */
    public PlayerControlsView(final Activity activity, final Intent nowPlayingIntent, final int downloadState,final boolean isFollowed) {
        this(activity, nowPlayingIntent, downloadState, isFollowed,
                PlaybackPageType.PRIME_PLAYLIST_DETAIL, true, !ScreenUtil.isPortrait(), false);
    }

    /**
     * downloadState selects the download view (see initDownloadButtonState). showDeleteOrFollow
     * picks the delete/follow buttons over add-all, and showShareEnabled swaps the download area
     * for a share button.
     */
    private PlayerControlsView(final Activity activity, final Intent nowPlayingIntent, final int downloadState, final boolean isFollowed,
            PlaybackPageType pageType, final boolean showDeleteOrFollow, final boolean useRelativeLayout, final boolean showShareEnabled ) {
        super(activity);

        mIsFollowed = isFollowed;
        mActivity = activity;
        mNowPlayingIntent = nowPlayingIntent;
        mIsNightwingOnlyUser = UserSubscriptionUtil.isNightwingOnly();

        mFreeTierUserPlaylistEditingEnabled = AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));

        LayoutInflater.from(getContext()).inflate(
                useRelativeLayout
                        ? R.layout.fragment_prime_playlist_detail_player_controls_relative
                        : R.layout.fragment_prime_playlist_detail_player_controls,
                this, true);

            // setup initial enabled states
        initPlayerButtonClickListeners();
        // Click handlers are attached before the state setup, and all four lookups assume the
        // inflated layout has those ids.
        initPlayButtonState();
        initShuffleButtonState();
        initSFAButtonState();
        
        // show the share button in place of the download area
        if (showShareEnabled) {
            // The share button takes the download area's place, so no download button or progress
            // badge is set up, and setDownloadingState does nothing.
            initShareButtonState();
            hideDownloadFrame();
        } else {
            initDownloadButtonState(downloadState);
        }

        // Both branches use the AddOrFollowButton view, so only one role is ever set up for it.
        if (showDeleteOrFollow) {
            initFollowPlaylistButtonStates();
        } else {
            initAddAllButton();
        }

        // setup the metric information
        mMetricInformation = new PlaybackMetricInformation(DirectedPlayStatus.NOT_DIRECTED, pageType);

        // Requires nowPlayingIntent to carry extras; the collection URI read here is what playback
        // uses unless setContentUri replaces it.
        getArgumentsForPlayback();
    }

    public PlayerControlsView(final Activity activity, final Intent nowPlayingIntent,
            BigButtonConfig bigButtonConfig, PlaybackPageType pageType, final Boolean isFollowed) {
        // Chooses the relative layout when the screen is not in portrait, just like the other
        // public constructors.
        this(activity, nowPlayingIntent, bigButtonConfig, pageType, !ScreenUtil.isPortrait(), isFollowed);
    }

    /**
     * Unlike the other private constructor, this one never reads the intent extras, so mUri stays
     * unset until setContentUri is called. It also does not initialise the play, shuffle or
     * download button fields.
     */
    private PlayerControlsView(final Activity activity, final Intent nowPlayingIntent,
            BigButtonConfig bigButtonConfig, PlaybackPageType pageType, boolean useRelativeLayout, final Boolean isFollowed) {
        super(activity);
        mActivity = activity;
        mNowPlayingIntent = nowPlayingIntent;
        mIsFollowed = isFollowed;
        mIsNightwingOnlyUser = UserSubscriptionUtil.isNightwingOnly();

        mFreeTierUserPlaylistEditingEnabled = AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));

        LayoutInflater.from(getContext()).inflate(
                useRelativeLayout
                        ? R.layout.fragment_prime_playlist_detail_player_controls_relative
                        : R.layout.fragment_prime_playlist_detail_player_controls,
                this, true);

        mBigButtonConfig = bigButtonConfig;
        // mBigButtonConfig must be assigned before this call, because initNightwingLayout branches
        // on it.
        initNightwingLayout();
        mMetricInformation = new PlaybackMetricInformation(DirectedPlayStatus.NOT_DIRECTED, pageType);
    }
    public PlayerControlsView(final Activity activity, final Intent nowPlayingIntent,
            final boolean showDownloadButton, PlaybackPageType pageType) {
        this( activity,  nowPlayingIntent,
                 showDownloadButton,  pageType, !ScreenUtil.isPortrait(), false);
    }
    public PlayerControlsView(final Activity activity, final Intent nowPlayingIntent,
            final boolean showDownloadButton, PlaybackPageType pageType, boolean  useRelativeLayout, final boolean showShareEnabled) {
        // Maps the flag to a download state, so true becomes 1 (plain download button) and false
        // becomes 0, which falls to the default case and hides the download area. It also turns
        // off delete/follow, so the add-all button is used.
        this(activity, nowPlayingIntent, showDownloadButton ? 1 : 0, false, pageType, false, useRelativeLayout, showShareEnabled);
    }

    private void getArgumentsForPlayback() {
        // Sets the class loader that unparcelling the extras uses, so the Parcelable URI can be
        // read from the bundle.
        mNowPlayingIntent.setExtrasClassLoader(PlayerControlsView.class.getClassLoader());
        Bundle bundle = mNowPlayingIntent.getExtras();
        mSortOrder = bundle.getString("com.amazon.mp3.library.EXTRA_COLLECTION_SORT_ORDER");
        mUri = (Uri)bundle.getParcelable("com.amazon.mp3.library.EXTRA_COLLECTION_URI");
    }

    private void initAddAllButton() {
        // Reuses the view that initFollowPlaylistButtonStates would otherwise treat as the follow
        // button.
        mAddAllButton = findViewById(R.id.AddOrFollowButton);
        setContentDescription(mAddAllButton, R.string.add_all_to_library_content_description);

        mAddClickListener = new AddClickListener();
        mAddAllButton.setOnClickListener(mAddClickListener);
        // mIsEnabled is still false during construction, so add-all starts disabled.
        setAddAllEnabled(mIsEnabled);
    }

    private void initFollowPlaylistButtonStates() {
        // Runs again whenever the delete listener, follow listener or followed state changes.
        // Delete shows only when followed with a delete listener, follow shows only when not
        // followed with a follow listener, and otherwise both stay hidden.
        mDeleteButton = findViewById(R.id.DeleteButton);

        mFollowButton = findViewById(R.id.AddOrFollowButton);
        setContentDescription(mFollowButton, R.string.follow_content_description);

        //handling add or follow button based on user interaction and follow state
        if (mIsFollowed && mDeleteListener != null) {
            mDeleteButton.setVisibility(View.VISIBLE);
            mFollowButton.setVisibility(View.GONE);
        } else if(!mIsFollowed && mFollowListener != null){
            mDeleteButton.setVisibility(View.GONE);
            mFollowButton.setVisibility(View.VISIBLE);
        } else {
            mDeleteButton.setVisibility(View.GONE);
            mFollowButton.setVisibility(View.GONE);
        }
        // Only the follow button's enabled state is set here; the delete button's enabled state is
        // left unchanged.
        setFollowEnabled(mIsEnabled);
    }

    private void initNightwingLayout() {
        LinearLayout
                buttonContainer = (LinearLayout) findViewById(R.id.ButtonContainer);
        // The regular row is hidden first, and only the NONE case shows it again.
        buttonContainer.setVisibility(View.GONE);
        mBigButtonShuffle = (ImageView) findViewById(R.id.MainButtonShuffle);
        mBigButtonStation = (ImageView) findViewById(R.id.MainButtonStation);
        mBigButtonContainer = (LinearLayout) findViewById(R.id.MainButtonContainer);
        mBigButtonTextView = (TextView) findViewById(R.id.MainButtonTextView);
        mFollowContainer = (LinearLayout) findViewById(R.id.followButtonContainer);
        
        // With no big button, the regular row gets its click handlers and SFA button. The download
        // area is hidden, and the method returns before the big-button container is revealed.
        if(mBigButtonConfig == BigButtonConfig.NONE){
            buttonContainer.setVisibility(View.VISIBLE);
            initPlayerButtonClickListeners();
            initSFAButtonState();
            hideDownloadFrame();
            updateHeartFollowState();
            return;
        }
        // Exactly one large image is made visible, and the label under it names its action.
        if(mBigButtonConfig == BigButtonConfig.BIG_SHUFFLE_BUTTON) {
            mBigButtonShuffle.setEnabled(true);
            mBigButtonShuffle.setVisibility(View.VISIBLE);
            mBigButtonTextView.setText(getContext().getString(R.string.content_description_shuffle_button));
        }
        else if(mBigButtonConfig == BigButtonConfig.BIG_SFA_BUTTON) {
            mBigButtonStation.setEnabled(true);
            mBigButtonStation.setVisibility(View.VISIBLE);
            mBigButtonTextView.setText(getContext().getString(R.string.start_station_from_anything));
        }
        updateHeartFollowState();
        // The container, not the image, receives clicks through setBigButtonListener.
        mBigButtonContainer.setVisibility(View.VISIBLE);
    }


    private void initPlayButtonState() {
        mPlayButton = findViewById(R.id.PlayButton);
        // Uses the private two-argument setEnabled, so Nightwing-only users with free-tier
        // playlist editing go through ContentDisabledHelper.
        setEnabled(mPlayButton, mIsEnabled);
    }

    private void initPlayerButtonClickListeners() {

        findViewById(R.id.PlayButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayListener != null) {
                    mPlayListener.onClick(v);
                }

                // The client listener has already run, so it is still notified when playback is
                // blocked.
                if(!mShouldBlockPlaybackAndDownload) {
                    startNowPlayingActivity(false);
                }
            }
        });

        findViewById(R.id.ShuffleButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShuffleListener != null) {
                    mShuffleListener.onClick(v);
                }

                if(!mShouldBlockPlaybackAndDownload) {
                    startNowPlayingActivity(true);
                }
            }
        });

        // SFA and Share only forward to their client listeners and start nothing themselves; when
        // no listener is set, a click does nothing.
        findViewById(R.id.StationFromAnythingButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                if (mSFAClickListener != null) {
                    mSFAClickListener.onClick(v);
                }
            }
        });

        findViewById(R.id.ShareButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View v) {
                if (mShareClickListener != null) {
                    mShareClickListener.onClick(v);
                }
            }
        });
    }

    private void initSFAButtonState() {
        mSFAButton = findViewById(R.id.StationFromAnythingButton);
    }

    private void initShareButtonState() {
        mShareButton = findViewById(R.id.ShareButton);
        mShareButton.setVisibility(VISIBLE);
    }

    private void initShuffleButtonState() {
        mShuffleButton = findViewById(R.id.ShuffleButton);
        setShuffleEnabled(mIsEnabled);
    }

    private void setAddAllEnabled(boolean enabled) {
        if (mAddAllButton != null)
            mAddAllButton.setEnabled(enabled);
    }

    private void setContentDescription(View view, int resId) {
        Context context = getContext();
        if ((context != null) && (view != null)) {
            view.setContentDescription(context.getString(resId));
        }
    }

    private void setDownloadEnabled(boolean enabled) {
        if (mDownloadButton != null)
            setEnabled(mDownloadButton, enabled);
    }

    private void setEnabled(View button, boolean enabled) {
        // For Nightwing-only users with free-tier playlist editing, enablement goes through
        // ContentDisabledHelper; everyone else gets View.setEnabled on the button.
        if(mIsNightwingOnlyUser && mFreeTierUserPlaylistEditingEnabled) {
            ContentDisabledHelper.setContentEnabled(button, enabled);
        } else {
            button.setEnabled(enabled);
        }
    }

    private void setFollowEnabled(boolean enabled) {
        if (mFollowButton != null)
            mFollowButton.setEnabled(enabled);
    }

    private void setPlayEnabled(boolean enabled) {
        if (mPlayButton != null)
            setEnabled(mPlayButton, enabled);
    }

    private void setSFAEnabled(boolean enabled) {
        if(mSFAButton == null) {
            return;
        }
        // For SFA, "enabled" means visible: true shows the button and false hides it.
        if(enabled == true){
            showSFAButton();
        } else {
            hideSFAButton();
        }
    }

    private void setShuffleEnabled(boolean enabled) {
        if (mShuffleButton != null)
            setEnabled(mShuffleButton, enabled);
    }

    private void startNowPlayingActivity(final Boolean shuffle) {
        final long startTime = Clock.now();
        // The connectivity dialog appears only for content that is neither downloaded nor marked
        // offline while the device has no connection; otherwise playback proceeds.
        if (!mDownloaded && !mOffline && !ConnectivityUtil.hasAnyInternetConnection(mActivity)) {
            ConnectivityUtil.checkConnectivityAndShowDialog(mActivity);

        } else {
            // setTrackInformationFetcher must have been called before Play or Shuffle can start
            // playback, because the fetcher is used here without a check.
            final int trackPosition = mTrackFetcher.getTrackPositionForPlayback(shuffle);
            final MusicTrack musicTrack = mTrackFetcher.getTrack(trackPosition);
            // The selection provider is optional; without one, the selection and its arguments are
            // passed as null.
            final String selectionString = mSelectionProvider == null ? null : mSelectionProvider
                    .getSelectionString();

            final String[] selectionArgs = mSelectionProvider == null ? null : mSelectionProvider
                    .getSelectionArgsArray();

            // Every value the callback needs is captured before this call, so the deferred lambda
            // uses the track and selection from the moment of the click.
            StartPlaybackUtil.startCollectionPlayback(
                    mActivity,
                    mTrackFetcher.getCollectionName(),
                    mUri,
                    mTrackFetcher.getAllTracks(),
                    trackPosition,
                    shuffle,
                    true,
                    null,
                    mMetricInformation.getPageType(),
                    false,
                    ControlSource.APP_UI,
                    null,
                    false,
                    null,
                    false,
                    () -> startPlayQueueSequencerAndNowPlaying(selectionString, selectionArgs,
                            trackPosition, shuffle, musicTrack, startTime)
            );

        }
    }

    /**
     * startTime is the Clock.now value taken when the button was clicked, so the sequencer
     * receives the click time, not the callback time.
     */
    private void startPlayQueueSequencerAndNowPlaying(String selection, String[] selectionArgs, int trackPosition, Boolean shuffle, MusicTrack musicTrack, long startTime) {
        // now start the playback, passing the recorded start time.
        PlayQueueSequencer.getInstance().start(ControlSource.APP_UI, mUri, selection,
                selectionArgs, null, trackPosition, shuffle, mMetricInformation, musicTrack, startTime);

        // Opens Now Playing through its content URI and not through mNowPlayingIntent, which is
        // used here only for reading extras.
        Intent intent = LibraryActivityFactory.getIntentForContentUri(mActivity, MediaProvider.NowPlaying.CONTENT_URI);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
    }
    private void updateHeartFollowState() {
    }

    /**
     * Disable the playback controls if they are available
     */
    public void disablePlaybackControlState() {
        // mIsEnabled is left unchanged, so a later setEnabled call restores these buttons.
        setPlayEnabled(false);
        setShuffleEnabled(false);
    }

    public synchronized void disableSFA() {
        // Clearing the field after hiding makes later setEnabled(true) and showSFAButton calls
        // leave the SFA button hidden for the life of this view.
        hideSFAButton();
        mSFAButton = null;
    }

    public void hideAddAllButton() {
        if (mAddAllButton != null) {
            mAddAllButton.setVisibility(GONE);
        }
    }

    /**
     * Hide the entire download button area
     */
    protected void hideDownloadFrame() {
        // Assumes the layout contains DownloadViews.
        findViewById(R.id.DownloadViews).setVisibility(GONE);
    }

    public void hideSFAButton() {
        if (mSFAButton != null) {
            mSFAButton.setVisibility(GONE);
        }
    }

    /**
     * Setup the download button to get rid of the refresh icon or add it
     *
     * @param refresh True, show the refresh icon
     */
    protected void initDownloadButton(final boolean refresh) {
        // Now init the button for the given icon
        mDownloadButton = findViewById(refresh
                ? R.id.RefreshDownloadButton
                : R.id.DownloadButton);
        // refresh selects RefreshDownloadButton over DownloadButton; the view is made visible here
        // even if the other one was shown before.
        mDownloadButton.setVisibility(View.VISIBLE);
        setEnabled(mDownloadButton, mIsEnabled);

        // Also make sure the download progress is inited so we can click it
        if (mDownloadProgress == null) {
            // The badge is set up once and reused for all later download states.
            // setDownloadingState relies on it being non-null whenever mDownloadButton is set.
            initDownloadProgress();
        }
    }

    /**
     * Setup the assigned download button state
     *
     * @param initialState Desired initial state
     */
    protected void initDownloadButtonState(final int initialState) {
        // Setup the download icon or refresh icon
        switch (initialState) {
            // For example, 1 shows the plain download icon, 2 shows the refresh icon, and any
            // other value, including 0 from the showDownloadButton constructor, hides the whole
            // download area.
            case 1:
                initDownloadButton(false);
                break;

            case 2:
                initDownloadButton(true);
                break;

            default:
                hideDownloadFrame();
                break;
        }
    }

    /**
     * Perform setup of download progress indicator
     */
    protected void initDownloadProgress() {
        // Grab reference to it, then assign a click listener on it
        mDownloadProgress = (DownloadProgressBadgeView)findViewById(R.id.DownloadProgress);
        // mDownloadProgressListener may still be null at this point; setDownloadProgressListener
        // attaches a listener that arrives later.
        mDownloadProgress.setOnClickListener(mDownloadProgressListener);
    }

    public void setAddAllButtonOnClickListener(View.OnClickListener onClickListener) {
        // Has effect only when the add-all button was built, meaning showDeleteOrFollow was false.
        if (mAddClickListener != null) {
            mAddClickListener.setOnClickListener(onClickListener);
        }
    }

    /**
     * Set the click listener for the big button container
     *
     * @param listener Listener for big button clicks
     */
    public void setBigButtonListener(final View.OnClickListener listener) {
        mBigButtonListener = listener;
        // mBigButtonContainer is assigned only by the big-button constructor, so this must be used
        // with that constructor.
        mBigButtonContainer.setOnClickListener(mBigButtonListener);
    }

    /**
     * Manually set the uri in case this player controller is not dealing with a simple url
     *
     * @param uri Uri to set.
     */
    public void setContentUri(final Uri uri) {
        // Overrides the URI read from the intent extras; it is read at click time by
        // startNowPlayingActivity and the sequencer callback.
        mUri = uri;
    }

    public void setDeleteListener(OnClickListener deleteListener) {
        mDeleteListener = deleteListener;
        // mDeleteButton is set only when the delete/follow buttons were initialised. Rerunning the
        // state setup lets the delete button appear now that a listener exists.
        mDeleteButton.setOnClickListener(mDeleteListener);
        initFollowPlaylistButtonStates();
    }


    public void setDownloadListener(View.OnClickListener downloadListener) {
        if (mDownloadButton != null) {
            // The listener is attached only to the current button. If updateDownloadButtonToShow
            // later switches between the download and refresh buttons, the new button needs this
            // call again.
            mDownloadButton.setOnClickListener(downloadListener);
        }
    }

    /**
     * Set the click listener to be attached to download progress
     *
     * @param listener Valid listener when setting
     */
    public void setDownloadProgressListener(final View.OnClickListener listener) {
        mDownloadProgressListener = listener;

        // Also make sure it is set on downloader view now, in case the view has been inited
        // before the call to this API
        if (mDownloadProgress != null) {
            mDownloadProgress.setOnClickListener(listener);
        }
    }

    public void setDownloadingProgress(final int progressPercent) {
        if (mDownloadProgress != null) {
            mDownloadProgress.setProgress(progressPercent);
        }
    }

    public void setDownloadingState(final int state) {
        if (mDownloadButton == null) {
            return;
        }
        // For example, state 0 sets mDownloaded and shows the badge, while state 5 clears
        // mDownloaded and shows the download button again.
        mDownloaded = (state == 0);
        // these states show the progress badge instead of the download button
        if (state == -2 || state == 0 || state == 1 || state == 2 || state == 3 || state == 4) {
            // States -2 and 0 through 4 show the progress badge in place of the button; all other
            // values show the button.
            mDownloadButton.setVisibility(View.GONE);
            // mDownloadProgress is non-null here because initDownloadButton, the only place that
            // sets mDownloadButton, also initialises the progress badge.
            mDownloadProgress.setVisibility(View.VISIBLE);
            mDownloadProgress.setDownloadState(state);
        } else {
            mDownloadButton.setVisibility(View.VISIBLE);
            mDownloadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEnabled(final boolean isEnabled) {
        // Updates the child controls and then SFA visibility; the enabled state of this container
        // view itself is not set here.
        setEnabledWithoutSFA(isEnabled);
        setSFAEnabled(isEnabled);
    }

    /**
     * Set the enabled state into this player controller
     *
     * @param isEnabled True, controls are enabled, false disabled
     */
    public void setEnabledWithoutSFA(final boolean isEnabled) {
        // Stored first so that buttons built later (initDownloadButton) pick up the same state.
        // Each setter skips its button when that button was never initialised.
        mIsEnabled = isEnabled;
        setShuffleEnabled(isEnabled);
        setPlayEnabled(isEnabled);
        setDownloadEnabled(isEnabled);
        setFollowEnabled(isEnabled);
        setAddAllEnabled(isEnabled);
    }

    public void setFollowListener(OnClickListener followListener) {
        mFollowListener = followListener;
        // mFollowButton must already exist; the state setup is rerun so the follow button appears
        // once a listener exists.
        mFollowButton.setOnClickListener(mFollowListener);
        initFollowPlaylistButtonStates();
    }

    public void setHeartFollowListener(OnClickListener heartFollowListener) {
        // mFollowContainer is looked up only in initNightwingLayout, so this requires the
        // big-button constructor.
        mFollowContainer.setOnClickListener(heartFollowListener);
    }

    public void setIsFollowedState(final boolean isFollowed) {
        mIsFollowed = isFollowed;
        // Recomputes which of delete and follow is visible for the new state.
        initFollowPlaylistButtonStates();
        updateHeartFollowState();
    }

    /**
     * Set the state of content offline or online
     *
     * @param offline offline status
     */
    public void setOffline(final boolean offline) {
        mOffline = offline;
    }

    public void setPlayListener(final View.OnClickListener buttonListener) {
        // Called before playback starts on each Play click, including when playback is blocked.
        mPlayListener = buttonListener;
    }

    public void setSFAListener(final View.OnClickListener buttonListener) {
        mSFAClickListener = buttonListener;
    }

    /**
     * Set the selection provider
     *
     * @param selectionProvider The selection provider
     */
    public void setSelectionProvider(final SelectionProvider selectionProvider) {
        mSelectionProvider = selectionProvider;
    }

    public void setShareListener(final View.OnClickListener buttonListener) {
        mShareClickListener = buttonListener;
    }

    /**
     * Set the shouldBlockPlaybackAndDownload flag
     *
     * @param shouldBlockPlaybackAndDownload The desired value of shouldBlockPlaybackAndDownload
     */
    public void setShouldBlockPlaybackAndDownload(final boolean shouldBlockPlaybackAndDownload) {
        mShouldBlockPlaybackAndDownload = shouldBlockPlaybackAndDownload;
    }

    public void setShuffleListener(final View.OnClickListener buttonListener) {
        mShuffleListener = buttonListener;
    }

    /**
     * Set the track information fetcher
     *
     * @param trackFetcher Valid fetcher
     */
    public void setTrackInformationFetcher(final TrackInformationFetcher trackFetcher) {
        // Required before Play or Shuffle can start playback; see startNowPlayingActivity.
        mTrackFetcher = trackFetcher;
    }

    public void showAddAllButton() {
        if (mAddAllButton != null) {
            mAddAllButton.setVisibility(VISIBLE);
        }
    }

    public void showSFAButton() {
        if (mSFAButton != null) {
            mSFAButton.setVisibility(VISIBLE);
        }
    }

    public void updateDownloadButtonToShow(int initialState) {
        if (mDownloadButton != null) {
            // Hides the current button first; otherwise switching from state 1 to 2 would leave
            // the plain download button visible next to the refresh button.
            mDownloadButton.setVisibility(GONE);
        }

        initDownloadButtonState(initialState);
    }
}
