/*
 * A compact player bar that inflates a layout with three content panels (previous, current, next)
 * and a row of optional control buttons, and turns taps, long presses and swipes into calls on the
 * player listeners. Button taps go to the OnPlayerClickListener or PlayerNavigationListener.
 * Horizontal drags on the current panel move the panels, and a drag past half the panel width asks
 * for next or previous, then rotates which physical panel holds each role. Vertical swipes on the
 * whole view go to the PlayerVerticalSwipeListener. Callers push playback state back in through
 * the PlayerView methods, and gestures do little until the listeners and a PlayerViewConfig have
 * been supplied.
 */
package com.amazon.mp3.playback.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.catalog.fragment.PlayQueueFragment;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.fragment.navigation.NavigationProvider;
import com.amazon.mp3.playback.PlayerNavigationListener;
import com.amazon.mp3.playback.PlayerVerticalSwipeListener;
import com.amazon.mp3.playback.PlayerViewModel;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.fragment.NowPlayingFragment;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.view.MiniPlayerContentView;
import com.amazon.mp3.view.OnDragEventListener;
import com.amazon.mp3.view.OnSwipeEventListener;
import com.amazon.mp3.view.TouchEventHandler;
import com.amazon.mp4.R;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.platform.data.WeblabTreatment;

/**
 * Holds no playback state of its own beyond the skip flags and the stored config; every icon and
 * enabled state is set from outside through the PlayerView callbacks.
 */
public class MiniPlayerView extends FrameLayout implements PlayerView {
    private static final String TAG = MiniPlayerView.class.getSimpleName();

    /**
     * Kept from the constructor and used for drawables and for the fragment checks that need a
     * NavigationProvider context.
     */
    private Context mContext;
    private ImageButton mPlayButton;
    /**
     * Protected so subclasses can reach them; any button may be absent from the layout, which is
     * why each use is guarded by a null check.
     */
    protected ImageButton mNextButton;
    protected ImageButton mPrevButton;
    protected ImageButton mRepeatButton;
    protected ImageButton mShuffleButton;
    protected ImageButton mPlayQueueButton;
    protected ImageButton mCastingButton;
    protected ImageButton mAddToLibraryButton;
    protected ImageButton mContextMenuButton;

    /* package */ final ActionValidatedPlaybackController mPlaybackController =
        PlaybackControllerProvider.getController(ControlSource.APP_UI);

    private ImageButton mThumbsUpButton;
    private ImageButton mThumbsDownButton;
    /**
     * Not part of the inflated layout; it stays null until setProgressBar is called, and until
     * then setLoading, updateDuration and updateProgress do nothing.
     */
    private ProgressBar mProgressBar;

    private OnPlayerClickListener mOnPlayerClickListener;
    private PlayerVerticalSwipeListener mPlayerVerticalSwipeListener;
    private PlayerNavigationListener mPlayerNavigationListener;

    /**
     * Null until updatePlaybackControl runs; the long-press handler shows no menu while it is
     * null.
     */
    private PlayerViewConfig mPlayerViewConfig;
    /**
     * Both flags start false and are set only by hasNextTrack and hasPrevTrack, so a swipe before
     * those calls goes to the error hooks instead of skipping.
     */
    private boolean mHasNext;
    private boolean mHasPrev;

    /**
     * Built in init after inflation, wrapped around the current panel; it drives the programmatic
     * slides in animateToNext and animateToPrev.
     */
    private ViewSlideAnimator mViewSlideAnimator;
    private ViewHorizontalDragAnimator mViewHorizontalDragAnimator;

    /**
     * These three fields are roles, not fixed views: after each skip they are rotated, so the
     * panel with id MiniPlayerContentCurrent may later serve as previous or next.
     */
    private MiniPlayerContentView mMiniPlayerContentViewCurrent;
    private MiniPlayerContentView mMiniPlayerContentViewPrev;
    private MiniPlayerContentView mMiniPlayerContentViewNext;

    /**
     * This handler is attached only to whichever panel holds the current role;
     * refreshTouchListener moves it after each rotation.
     */
    private TouchEventHandler mTouchEventHandler = new TouchEventHandler();

    public MiniPlayerView(Context context) {
        this(context, null);
    }

    /**
     * The drag animator is created first; init then inflates the layout, wires every listener and
     * builds the slide animator around the current panel.
     */
    public MiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewHorizontalDragAnimator = new ViewHorizontalDragAnimator();

        init(context);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap does nothing until a click listener has been added.
            if (mOnPlayerClickListener != null) {
                mOnPlayerClickListener.onPlayerClicked();
                // The drag animator is reset after the tap is forwarded, and only when a listener
                // exists.
                mViewHorizontalDragAnimator.resetViews();
            }
        }
    };

    /**
     * Kept as a Runnable so both touch handlers share one long-press action; the menu needs a
     * stored config that allows a context menu.
     */
    private Runnable mOnLongClickListener = new Runnable() {
        @Override
        public void run() {
            if (mPlayerViewConfig != null && mPlayerViewConfig.isShowContextMenu()) {
                showContextMenu();
            }
        }
    };

    private void addToLibrary() {
        if (mPlayerNavigationListener != null) {
            mPlayerNavigationListener.addTrackToLibrary();
        }
    }

    /**
     * Buttons missing from the layout are skipped by setImageButtonClickListener; next and prev
     * get a null type, which they turn into TAP.
     */
    private void attachClickListeners() {
        setImageButtonClickListener(mNextButton, view -> next(null));
        setImageButtonClickListener(mPlayButton, view -> {
            PlayStatus status = Playback.getInstance()
                                        .getPlaybackController(ControlSource.APP_UI)
                                        .getPlayStatus();
            // When video is playing and the status says it will not play, the now-playing screen
            // is opened with TAP before play/pause is toggled as usual.
            if (NowPlayingUtil.isVideoPlaying()
                && (status != null)
                && (!status.willPlay())) {
                mPlayerNavigationListener.showNowPlaying(InteractionType.TAP);
            }
            play();
        });
        setImageButtonClickListener(mPrevButton, view -> prev(null));
        setImageButtonClickListener(mShuffleButton, view -> shuffle());
        setImageButtonClickListener(mRepeatButton, view -> repeat());
        setImageButtonClickListener(mThumbsUpButton, view -> thumbsUp());
        setImageButtonClickListener(mThumbsDownButton, view -> thumbsDown());
        setImageButtonClickListener(mPlayQueueButton, view -> showPlayQueue());
        setImageButtonClickListener(mCastingButton, view -> showCastingView());
        setImageButtonClickListener(mAddToLibraryButton, view -> addToLibrary());
        setImageButtonClickListener(mContextMenuButton, view -> showContextMenu());
    }

    /**
     * Handler for the current panel: left and right drags move the panels by the drag distance,
     * vertical drags are ignored here, and swipes decide whether a skip happens.
     */
    private void attachHorizontalDragAnimatorListener() {
        mTouchEventHandler.setOnDragEventListener(new OnDragEventListener() {
            @Override
            public void onDragDown(float vertical) {
            }

            @Override
            public void onDragLeft(float horizontal) {
                mViewHorizontalDragAnimator.dragView(horizontal);
            }

            @Override
            public void onDragRight(float horizontal) {
                mViewHorizontalDragAnimator.dragView(horizontal);
            }

            @Override
            public void onDragUp(float vertical) {
            }

            @Override
            public void onStartDrag() {
                // Any running slide animation is stopped before the drag animator is given the
                // three panels in their present roles.
                mViewSlideAnimator.cancelAnimations();

                mViewHorizontalDragAnimator.initializeViews(mMiniPlayerContentViewCurrent,
                        mMiniPlayerContentViewPrev, mMiniPlayerContentViewNext);
            }
        });

        mTouchEventHandler.setOnSwipeEventListener(new OnSwipeEventListener() {
            @Override
            public void onSwipeDown(float vertical) {
                // The swipe must cover at least the full view height, in either direction since
                // the absolute value is used; with a height of 120 px, a swipe of -90 is ignored
                // and -130 is forwarded.
                if (Math.abs(vertical) >= MiniPlayerView.this.getHeight() &&
                    mPlayerVerticalSwipeListener != null) {
                    mPlayerVerticalSwipeListener.onSwipeDown();
                }

                // The drag animator is reset after every swipe, whether or not it triggered
                // anything.
                mViewHorizontalDragAnimator.resetViews();
            }

            @Override
            public void onSwipeLeft(float horizontal) {
                // The threshold is half the current panel width in integer pixels; with a width of
                // 300, a swipe of -160 passes and -140 does nothing but the reset.
                if (Math.abs(horizontal) > (mMiniPlayerContentViewCurrent.getWidth() / 2)) {
                    if(mHasNext) {
                        // Roles rotate only when next() returns true, which needs a listener that
                        // accepted the skip; with no next track the OnSwipeLeftError hook runs
                        // instead.
                        if (next(InteractionType.DRAG)) {
                            updateContentViewsOnNext();
                            mViewHorizontalDragAnimator.updateViews(mMiniPlayerContentViewCurrent,
                                mMiniPlayerContentViewPrev, mMiniPlayerContentViewNext);
                        }
                    } else {
                        OnSwipeLeftError();
                    }
                }

                mViewHorizontalDragAnimator.resetViews();
            }

            @Override
            public void onSwipeRight(float horizontal) {
                if (Math.abs(horizontal) > (mMiniPlayerContentViewCurrent.getWidth() / 2)) {
                    // Checked in order: an adjacent video item calls prev with SWIPE and leaves
                    // the panels as they are; video playing at the start of the queue toggles
                    // play; only otherwise does the normal previous path run.
                    if (NowPlayingUtil.isAdjacentItemVideo(false)) {
                        prev(InteractionType.SWIPE);
                    }
                    else if (NowPlayingUtil.isVideoPlaying() &&
                        NowPlayingUtil.isStartOfPlayQueue()) {
                            play();
                    } else {
                        if (mHasPrev) {
                            if (prev(InteractionType.DRAG)) {
                                // When the listener reports canRestart, the panel roles are left
                                // unchanged even though prev was accepted.
                                if (!mOnPlayerClickListener.canRestart()) {
                                    updateContentViewsOnPrevious();
                                    mViewHorizontalDragAnimator.updateViews(
                                        mMiniPlayerContentViewCurrent,
                                        mMiniPlayerContentViewPrev, mMiniPlayerContentViewNext);
                                }
                            }
                        } else {
                            OnSwipeRightError();
                        }
                    }
                }

                mViewHorizontalDragAnimator.resetViews();
            }

            @Override
            public void onSwipeUp(float vertical) {
                if (Math.abs(vertical) >= MiniPlayerView.this.getHeight() &&
                        mPlayerVerticalSwipeListener != null) {
                    mPlayerVerticalSwipeListener.onSwipeUp();
                }

                mViewHorizontalDragAnimator.resetViews();
            }
        });

        mTouchEventHandler.setOnClickListener(mContext, mOnClickListener);
        mTouchEventHandler.setOnLongClickListener(v -> { mOnLongClickListener.run(); return true; });
    }

    /**
     * A second handler attached to the whole view: it reacts only to vertical swipes, taps and
     * long presses, with no drag listener and empty horizontal callbacks.
     */
    private void attachVerticalDragAnimatorListener() {
        final TouchEventHandler touchEventHandler = new TouchEventHandler();
        setOnTouchListener(touchEventHandler.getTouchEventListener());

        touchEventHandler.setOnSwipeEventListener(new OnSwipeEventListener() {
            @Override
            public void onSwipeDown(float vertical) {
                if (Math.abs(vertical) >= MiniPlayerView.this.getHeight() &&
                        mPlayerVerticalSwipeListener != null) {
                    mPlayerVerticalSwipeListener.onSwipeDown();
                }
            }

            @Override
            public void onSwipeLeft(float horizontal) {

            }

            @Override
            public void onSwipeRight(float horizontal) {
            }

            @Override
            public void onSwipeUp(float vertical) {
                if (Math.abs(vertical) >= MiniPlayerView.this.getHeight() &&
                        mPlayerVerticalSwipeListener != null) {
                    mPlayerVerticalSwipeListener.onSwipeUp();
                }
            }
        });
        touchEventHandler.setOnClickListener(mContext, mOnClickListener);
        touchEventHandler.setOnLongClickListener(v -> { mOnLongClickListener.run(); return true; });
    }

    private void init(Context context) {
        // The context is stored before initView, because initView uses it for drawables and for
        // the click and long-press handlers.
        mContext = context;

        initView(context);
        // The slide animator is built only after inflation, since it needs the current panel found
        // there.
        mViewSlideAnimator = new ViewSlideAnimator(mMiniPlayerContentViewCurrent);
    }

    private void initView(Context context) {
        inflate(context, R.layout.mini_player_view, this);

        mMiniPlayerContentViewCurrent = (MiniPlayerContentView)findViewById(R.id.MiniPlayerContentCurrent);
        mMiniPlayerContentViewPrev = (MiniPlayerContentView)findViewById(R.id.MiniPlayerContentPrev);
        mMiniPlayerContentViewNext = (MiniPlayerContentView)findViewById(R.id.MiniPlayerContentNext);

        mPlayButton = (ImageButton)findViewById(R.id.MiniPlayerPlayButton);
        mNextButton = (ImageButton)findViewById(R.id.MiniPlayerNextButton);
        mPrevButton = (ImageButton)findViewById(R.id.MiniPlayerPrevButton);
        mRepeatButton = (ImageButton)findViewById(R.id.MiniPlayerRepeatButton);
        mShuffleButton = (ImageButton)findViewById(R.id.MiniPlayerShuffleButton);
        mThumbsUpButton = (ImageButton)findViewById(R.id.MiniPlayerThumbsUpButton);
        mThumbsDownButton = (ImageButton)findViewById(R.id.MiniPlayerThumbsDownButton);
        mPlayQueueButton = (ImageButton)findViewById(R.id.MiniPlayerQueueButton);
        mCastingButton  = (ImageButton)findViewById(R.id.MiniPlayerCastingButton);
        mAddToLibraryButton  = (ImageButton)findViewById(R.id.MiniPlayerAddToLibraryButton);
        mContextMenuButton = (ImageButton)findViewById(R.id.MiniPlayerContextMenuButton);

        // Set non focused views to be invisible.
        mMiniPlayerContentViewPrev.setVisibility(INVISIBLE);
        mMiniPlayerContentViewNext.setVisibility(INVISIBLE);

        // When the capability is on, the casting icon is swapped at start-up; castingStateChanged
        // repeats this choice for each later state.
        if (mCastingButton != null && AmazonApplication.getCapabilities().isAMConnectIconEnabled()) {
            mCastingButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_other_devices));
        }

        // Listeners are attached only after every view lookup; refreshTouchListener then gives the
        // shared handler to the current panel.
        attachClickListeners();
        attachVerticalDragAnimatorListener();
        attachHorizontalDragAnimatorListener();
        refreshTouchListener();
    }

    /**
     * Returns true if we are in Stage Full screen.
     */
    private boolean isInFullScreenStageOverlay(Context context) {

        // Gives false for any context that is not a NavigationProvider; otherwise true when the
        // current fragment is a NowPlayingFragment or a PlayQueueFragment.
        boolean inOverlay = false;
        if (context instanceof NavigationProvider) {
            NavigationProvider dcContext = (NavigationProvider) context;

            inOverlay  = (dcContext.getFragmentController().getCurrentFragment()
                instanceof NowPlayingFragment) ||
                    (dcContext.getFragmentController().getCurrentFragment()
                instanceof PlayQueueFragment);
        }

        return inOverlay;
    }

    private boolean isInPlayQueuePage(Context context) {
        // Same check as above but true only for a PlayQueueFragment; updatePlaybackControl uses it
        // to hide the queue button on the queue page.
        boolean inOverlay = false;
        if (context instanceof NavigationProvider) {
            NavigationProvider dcContext = (NavigationProvider) context;

            inOverlay  = (dcContext.getFragmentController().getCurrentFragment()
                    instanceof PlayQueueFragment);
        }

        return inOverlay;
    }


    /**
     * A null type means a button tap and becomes TAP; the result is false without a listener, and
     * the swipe handlers rotate panels only on true.
     */
    private boolean next(InteractionType type) {
        if (type == null) {
            type = InteractionType.TAP;
        }
        return (mOnPlayerClickListener != null) ? mOnPlayerClickListener.onNextClicked(type) : false;
    }

    private void play() {
        if (mOnPlayerClickListener != null) {
            mOnPlayerClickListener.onPlayPauseClicked();
        }
    }

    /**
     * Mirrors next(): null becomes TAP, and false is returned when no listener is set.
     */
    private boolean prev(InteractionType type) {
        if (type == null) {
            type = InteractionType.TAP;
        }

        return (mOnPlayerClickListener != null) ? mOnPlayerClickListener.onPrevClicked(type) : false;
    }

    /**
     * Clears the listeners on the other two panels so only the current panel takes gestures; it
     * must run after every role rotation or the old panel would keep receiving drags.
     */
    private void refreshTouchListener() {
        mMiniPlayerContentViewNext.setOnTouchListener(null);
        mMiniPlayerContentViewPrev.setOnTouchListener(null);

        // Note: The Current view is the one that the gestures are currently playing over. If you add more touch listeners, they will overwrite this one.
        mMiniPlayerContentViewCurrent.setOnTouchListener(mTouchEventHandler.getTouchEventListener());
    }

    private void repeat() {
        if( mOnPlayerClickListener != null ) {
            mOnPlayerClickListener.onRepeatClicked();
        }
    }

    /**
     * Lets callers pass buttons the layout may lack without checking for null themselves.
     */
    private void setImageButtonClickListener(ImageButton button, View.OnClickListener listener) {
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * Loading is shown by switching the progress bar to indeterminate mode and back.
     */
    private void setLoading(boolean loading) {
        if (mProgressBar != null) {
            mProgressBar.setIndeterminate(loading);
        }
    }

    private void showCastingView() {
        if (mPlayerNavigationListener != null) {
            mPlayerNavigationListener.showCastingView();
        }
    }

    private void showPauseIcon() {
        if (mPlayButton != null) {
            mPlayButton.clearAnimation();
            mPlayButton.setImageDrawable(mContext.getDrawable(R.drawable.mini_player_btn_pause_tray));
            if (mPlayerViewConfig != null) {
                Resources res = getResources();
                mPlayButton.setContentDescription(res.getString(R.string.dmusic_player_btn_pause_description));
            }
        }
    }

    private void showPlayIcon() {
        if (mPlayButton != null) {
            mPlayButton.clearAnimation();
            mPlayButton.setImageDrawable(mContext.getDrawable(R.drawable.mini_player_btn_play_tray));

            Resources res = getResources();
            mPlayButton.setContentDescription(res.getString(R.string.dmusic_player_btn_play_description));
        }
    }

    private void showPlayQueue() {
        if( mPlayerNavigationListener != null ) {
            mPlayerNavigationListener.showPlayQueue();
        }
    }

    private void shuffle() {
        if( mOnPlayerClickListener != null) {
            mOnPlayerClickListener.onShuffleClicked();
        }
    }

    private void thumbsDown() {
        if( mOnPlayerClickListener != null ) {
            mOnPlayerClickListener.onThumbsDownClicked();
        }

    }
    private void thumbsUp() {
        if( mOnPlayerClickListener != null ) {
            mOnPlayerClickListener.onThumbsUpClicked();
        }
    }

    /**
     * Rotates roles forward: previous becomes the old current, current the old next, and next
     * reuses the old previous; panels A, B, C as prev, current, next become B, C, A.
     */
    private void updateContentViewsOnNext() {
        MiniPlayerContentView temp = mMiniPlayerContentViewPrev;

        mMiniPlayerContentViewPrev = mMiniPlayerContentViewCurrent;
        mMiniPlayerContentViewCurrent = mMiniPlayerContentViewNext;
        mMiniPlayerContentViewNext = temp;

        refreshTouchListener();
    }

    /**
     * Rotates roles backward: A, B, C as prev, current, next become C, A, B, so the old previous
     * is now current.
     */
    private void updateContentViewsOnPrevious() {
        MiniPlayerContentView temp = mMiniPlayerContentViewPrev;

        mMiniPlayerContentViewPrev = mMiniPlayerContentViewNext;
        mMiniPlayerContentViewNext = mMiniPlayerContentViewCurrent;
        mMiniPlayerContentViewCurrent = temp;

        refreshTouchListener();
    }

    // Views should override these methods as necessary to trigger action
    // based on error cases.
    protected void OnSwipeLeftError() { }
    protected void OnSwipeRightError() { }


    /**
     * Each add method replaces any earlier listener; only one of each kind is held.
     */
    @Override
    public void addPlayerClickListener(OnPlayerClickListener listener) {
        mOnPlayerClickListener = listener;
    }

    @Override
    public void addPlayerNavigationListener(PlayerNavigationListener listener) {
        mPlayerNavigationListener = listener;
    }

    @Override
    public void addPlayerVerticalSwipeListener(PlayerVerticalSwipeListener listener) {
        mPlayerVerticalSwipeListener = listener;
    }

    /**
     * Once the track is added, the button shows the disabled icon and is disabled; passing false
     * restores both.
     */
    @Override
    public void addedToLibrary(boolean added) {
        if( mAddToLibraryButton == null ) {
            return;
        }

        mAddToLibraryButton.setImageDrawable(mContext.getDrawable(added ? R.drawable.ic_action_add_disabled : R.drawable.ic_action_add));
        mAddToLibraryButton.setEnabled(!added);
    }

    /**
     * Starts the left slide from the current panel to the next one, then rotates roles at once, so
     * getCurrentContentView returns the incoming panel while the slide is still running.
     */
    @Override
    public void animateToNext() {
        mViewSlideAnimator.cancelAnimations();

        mViewSlideAnimator.setCurrentView(mMiniPlayerContentViewCurrent);
        mViewSlideAnimator.setReplacementView(mMiniPlayerContentViewNext);
        mViewSlideAnimator.executeSwipe(ViewSlideAnimator.ViewSlideAction.LEFT);

        updateContentViewsOnNext();
    }

    /**
     * Same as animateToNext but slides right toward the previous panel and rotates roles backward.
     */
    @Override
    public void animateToPrev() {
        mViewSlideAnimator.cancelAnimations();

        mViewSlideAnimator.setCurrentView(mMiniPlayerContentViewCurrent);
        mViewSlideAnimator.setReplacementView(mMiniPlayerContentViewPrev);
        mViewSlideAnimator.executeSwipe(ViewSlideAnimator.ViewSlideAction.RIGHT);

        updateContentViewsOnPrevious();
    }

    @Override
    public void castingStateChanged(final boolean isCasting) {
        if (mCastingButton != null) {
            if (AmazonApplication.getCapabilities().isAMConnectIconEnabled()) {
                mCastingButton.setImageDrawable(mContext.getDrawable(isCasting ? R.drawable.ic_other_devices_active : R.drawable.ic_other_devices));
            } else {
                mCastingButton.setImageDrawable(mContext.getDrawable(isCasting ? R.drawable.ic_casting_active : R.drawable.ic_casting_inactive));
            }
            mCastingButton.setActivated(isCasting);
        }
        final String deviceName = CastingUtil.getCastingDeviceName(getContext());
        final WeblabTreatment castingIngressTreatment = AmazonApplication.getCapabilities().getCastingIngressExperimentTreatment();
        // The playing-on label is set only for treatment C or T1, while casting and with a
        // non-empty device name; all three panels get the same text, or all are cleared, so a
        // panel rotated into view never shows a stale label.
        if ((castingIngressTreatment == WeblabTreatment.C || castingIngressTreatment == WeblabTreatment.T1)
                && isCasting
                && !TextUtils.isEmpty(deviceName)) {
            final String playingOnMsg = getResources().getString(R.string.cloudqueue_playing_on_device, deviceName);
            getNextContentView().setDeviceName(playingOnMsg);
            getCurrentContentView().setDeviceName(playingOnMsg);
            getPrevContentView().setDeviceName(playingOnMsg);
        } else {
            getNextContentView().setDeviceName("");
            getCurrentContentView().setDeviceName("");
            getPrevContentView().setDeviceName("");
        }
    }

    @Override
    public MiniPlayerContentView getCurrentContentView() {
        return mMiniPlayerContentViewCurrent;
    }

    public ImageButton getNextButton() {
        return mNextButton;
    }

    @Override
    public MiniPlayerContentView getNextContentView() {
        return mMiniPlayerContentViewNext;
    }

    @Override
    public MiniPlayerContentView getPrevContentView() {
        return mMiniPlayerContentViewPrev;
    }

    /**
     * The flag is stored before the null check, so swipe skipping follows hasNext even when the
     * layout has no next button.
     */
    @Override
    public void hasNextTrack(boolean hasNext) {
        mHasNext = hasNext;

        if (mNextButton == null) {
            return;
        }
        mNextButton.setEnabled(hasNext);
        // The normal icon is restored each time, so a disabled image from an earlier call does not
        // linger.
        mNextButton.setImageResource(R.drawable.mini_player_btn_next_tray);

        // When skipping next is not allowed, keep the button enabled but show it as disabled
        if(!mPlaybackController.canSkipNext()){
            mNextButton.setEnabled(true);
            mNextButton.setImageResource(R.drawable.ic_playback_next_disabled);
        }
    }

    /**
     * Like hasNextTrack but without the skip-permission check; the flag governs right swipes.
     */
    @Override
    public void hasPrevTrack(boolean hasPrev) {
        mHasPrev = hasPrev;
        if(mPrevButton == null) {
            return;
        }
        mPrevButton.setEnabled(hasPrev);
    }

    /**
     * Menu items are supplied by the navigation listener after the default items.
     */
    @Override
    protected void onCreateContextMenu(final ContextMenu menu) {
        super.onCreateContextMenu(menu);
        mPlayerNavigationListener.onCreateContextMenu(menu);
    }

    /**
     * Rating 0 clears both thumbs, 1 activates thumbs up and 2 activates thumbs down; any other
     * value leaves the icons as they were.
     */
    @Override
    public void ratingChanged(final int rating) {
        if (mThumbsUpButton == null || mThumbsDownButton == null) {
            return;
        }

        switch (rating) {
            case 0:
                mThumbsDownButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_action_dislike));
                mThumbsUpButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_action_like));
                mThumbsUpButton.setActivated(false);
                mThumbsDownButton.setActivated(false);
                break;
            case 1:
                mThumbsDownButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_action_dislike));
                mThumbsUpButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_action_like_active));
                mThumbsUpButton.setActivated(true);
                mThumbsDownButton.setActivated(false);
                break;
            case 2:
                mThumbsDownButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_action_dislike_active));
                mThumbsUpButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_action_like));
                mThumbsUpButton.setActivated(false);
                mThumbsDownButton.setActivated(true);
                break;
        }
    }

    @Override
    public void repeatStateChanged(RepeatMode state) {
        if (mRepeatButton == null) {
            return;
        }

        // Repeat-one and repeat-all each have their own icon and mark the button activated; every
        // other mode, null included, shows the plain icon unactivated.
        if (state == RepeatMode.REPEAT_ONE) {
            mRepeatButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_playback_repeat_one));
            mRepeatButton.setActivated(true);
        } else if (state == RepeatMode.REPEAT_ALL) {
            mRepeatButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_playback_repeat_all));
            mRepeatButton.setActivated(true);
        } else {
            mRepeatButton.setImageDrawable(mContext.getDrawable(R.drawable.ic_playback_repeat));
            mRepeatButton.setActivated(false);
        }
    }

    /**
     * The artwork goes to whichever panel holds the current role right now, so callers must set it
     * after any rotation.
     */
    @Override
    public void setCurrentBitmap(Bitmap bitmap) {
        if( mMiniPlayerContentViewCurrent != null ) {
            mMiniPlayerContentViewCurrent.setArtworkBitmap(bitmap);
        }
    }

    /**
     * @param button imageButton whose visibility is being set
     * @param isVisible visibility of the button
     */
    protected void setImageButtonVisibility(ImageButton button, boolean isVisible) {
        // GONE rather than INVISIBLE, so hidden buttons take no space in the row.
        if (button != null) {
            button.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applied to all three panels so the setting survives role rotation.
     */
    public void setMinimizeViewVisibility(int visibility) {
        mMiniPlayerContentViewCurrent.setMinimizeViewVisibility(visibility);
        mMiniPlayerContentViewPrev.setMinimizeViewVisibility(visibility);
        mMiniPlayerContentViewNext.setMinimizeViewVisibility(visibility);
    }

    @Override
    public void setNextBitmap(Bitmap bitmap) {
        if( mMiniPlayerContentViewNext != null ) {
            mMiniPlayerContentViewNext.setArtworkBitmap(bitmap);
        }
    }

    @Override
    public void setPlayerState(PlayerViewModel.PlayerState state) {
        // A null state is ignored; LOADING shows the pause icon together with the indeterminate
        // bar, since playback is expected to start.
        if( state == null ) {
            return;
        }

        switch(state) {
            case LOADING:
                setLoading(true);
                showPauseIcon();
                break;

            case PAUSED:
                setLoading(false);
                showPlayIcon();
                break;

            case PLAYING:
                setLoading(false);
                showPauseIcon();
                break;
        }
    }

    @Override
    public void setPrevBitmap(Bitmap bitmap) {
        if( mMiniPlayerContentViewPrev != null ) {
            mMiniPlayerContentViewPrev.setArtworkBitmap(bitmap);
        }
    }

    /**
     * The bar must not be null, as it is used at once; the same drawable serves both modes and the
     * bar is drawn at 60 percent opacity.
     */
    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
        mProgressBar.setProgressDrawable(mContext.getDrawable(R.drawable.mini_player_progress_bar));
        mProgressBar.setIndeterminateDrawable(mContext.getDrawable(R.drawable.mini_player_progress_bar));
        mProgressBar.setAlpha(0.6f);
    }

    /**
     * In the full screen stage, hides the casting icon and, on large screens,
     * the in-session icons.
     */
    public void showHideButtonsForStage() {
        // Runs only when the capability is on and the stage overlay is showing; because
        // updatePlaybackControl calls it last, its choices override the config there.
        if (AmazonApplication.getCapabilities().isYAImmerseEnabled()
                && isInFullScreenStageOverlay(mContext)) {
            setImageButtonVisibility(mCastingButton, false);
            setImageButtonVisibility(mNextButton, true);

            if (ScreenUtil.isLargeOrExtraLargeScreen()) {
                setImageButtonVisibility(mAddToLibraryButton, false);
                setImageButtonVisibility(mPlayQueueButton, false);
                setImageButtonVisibility(mShuffleButton, false);
                setImageButtonVisibility(mRepeatButton, false);
                setImageButtonVisibility(mThumbsUpButton, false);
                setImageButtonVisibility(mThumbsDownButton, false);
            }
        }
    }

    @Override
    public void shuffleStateChanged(boolean on) {
        // The shuffle icon and activated state follow the flag together.
        if (mShuffleButton == null) {
            return;
        }

        mShuffleButton.setImageDrawable(mContext.getDrawable(on ? R.drawable.ic_playback_shuffle_active : R.drawable.ic_playback_shuffle));
        mShuffleButton.setActivated(on);
    }

    @Override
    public void updateDuration(long duration) {
        if( mProgressBar != null ) {
            // Duration is narrowed to int, and updateProgress narrows the same way, so both must
            // use the same unit.
            mProgressBar.setMax((int)duration);
        }
    }

    @Override
    public void updatePlaybackControl(final PlayerViewConfig playerViewConfig) {
        // The config is stored first so the long-press and pause-description checks see it.
        mPlayerViewConfig = playerViewConfig;
        final boolean isNotInPlayQueuePage = !isInPlayQueuePage(mContext);
        final Configuration configuration = getResources().getConfiguration();
        // The next button also needs the casting experiment to be off or a smallest screen width
        // of at least 480 dp; with the experiment on, a 400 dp device hides it.
        setImageButtonVisibility(mNextButton, playerViewConfig.isShowNext() && (!AmazonApplication.getCapabilities().isCastingIngressExperimentEnabled() || configuration.smallestScreenWidthDp >= 480));
        setImageButtonVisibility(mPrevButton, playerViewConfig.isShowPrevious());
        setImageButtonVisibility(mPlayButton, playerViewConfig.isShowPlayPause());
        setImageButtonVisibility(mAddToLibraryButton, playerViewConfig.isShowAddToLibrary());
        setImageButtonVisibility(mContextMenuButton, playerViewConfig.isShowContextMenu());
        // Casting is shown only when the config allows it, isNightwingOnly is false, the
        // experiment is on and the user is not a child user.
        setImageButtonVisibility(mCastingButton,
                playerViewConfig.isShowCasting() &&
                        !UserSubscriptionUtil.isNightwingOnly() &&
                        AmazonApplication.getCapabilities().isCastingIngressExperimentEnabled() &&
                        !ChildUserUtil.INSTANCE.isChildUser(getContext()));
        // The queue button stays hidden while the queue page is showing, and when the feature flag
        // hides it.
        setImageButtonVisibility(mPlayQueueButton, playerViewConfig.isShowPlayQueue() && !Feature.Hide_Mini_Player_PlayQueue.isEnabled() && isNotInPlayQueuePage);

        setImageButtonVisibility(mShuffleButton, playerViewConfig.isShowShuffle());
        setImageButtonVisibility(mRepeatButton, playerViewConfig.isShowRepeat());

        setImageButtonVisibility(mThumbsUpButton, playerViewConfig.isShowRating());
        setImageButtonVisibility(mThumbsDownButton, playerViewConfig.isShowRating());

        // Run last so stage-overlay rules override the visibility set above.
        showHideButtonsForStage();
    }

    @Override
    public void updateProgress(long progress) {
        if( mProgressBar != null ) {
            // Uses the same int narrowing as updateDuration, so progress and duration share one
            // scale.
            mProgressBar.setProgress((int) progress);
        }
    }
}
