package com.amazon.podcast.nowplaying;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethod;
import Podcast.Touch.NotificationElementInterface.v1_0.NotificationElement;
import Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethod;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElement;

import ZalleDor.v1_0.Method;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.cast.Casting;
import com.amazon.podcast.cast.CastingDeviceList;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.mappers.Mappers;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.sharing.SharingManager;
import com.amazon.podcast.transformations.BlurTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.RibbonNotificationView;
import com.amazon.podcast.views.contextMenu.ContextMenus;
import com.amazon.podcast.views.transcription.FullScreenTranscriptView;
import com.amazon.scrublib.models.ScrubSegment;
import com.amazon.soa.core.OwnerIdGenerator;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This activity shows the current playing media's details.
 * Implements MediaMetadataCallback to get callbacks when the metadata changes,
 * Implements PlaybackFinishedCallback to get callbacks when a playback completes
 */
public final class NowPlayingActivity extends AppCompatActivity implements GestureDetector.OnGestureListener,
        Media.MediaMetadataCallback, Playback.PlaybackFinishedCallback, Playback.SetMediaMethodCallback,
        Playback.TranscriptsCallback {

    private static final Logger logger = LoggerFactory.getLogger(NowPlayingActivity.class.getSimpleName());

    /**
     * The custom view to bind the current playing metadata.
     */
    private MetadataView metadataView;

    /**
     * The custom view to bind the control buttons to control the current playing media's playback.
     */
    private TransportView transportView;

    /**
     * The custom view to bind the playback options onto bottom sheet.
     */
    private PlaybackSpeedSelectionView speedSelectionView;

    /**
     * The parent view of sleep timer options layout.
     */
    private View sleepTimerDurationBS;

    /**
     * The custom view to bind the sleep timer duration options.
     */
    private SleepTimerSelectionView sleepTimerSelectionView;

    /**
     * The image view that displays the background image.
     */
    private ImageView background;

    /**
     * The image view to display the overflow button to open the context menu.
     */
    private ImageView overflowButton;

    /**
     * The view to display about PDP menu.
     */
    private AboutView aboutView;

    /**
     * The TextView to display the About button on now playing screen.
     */
    private EmberTextView aboutButton;

    /**
     * Tracks the current state of the bottom sheet behavior and controls showing and hiding of the bottom sheet.
     */
    private BottomSheetBehavior aboutSheetBehavior;

    /**
     * Tracks the current state of the playback speed bottom sheet.
     */
    private BottomSheetBehavior playbackSpeedSheetBehavior;

    private BottomSheetBehavior fullscreenTranscriptSheetBehavior;
    private int previousFullscreenTranscriptSheetState;

    /**
     * Overlay shown while a bottom sheet slides over the screen.
     */
    private View filter;

    private final String ownerId;

    /**
     * The gesture detector to detect the swiping action to close the activity or open the detailed view of About.
     */
    private GestureDetector gestureDetector;

    /**
     * The transformation to blurry a bitmap.
     */
    private BlurTransformation blurTransformation;

    private ImageView dismiss;

    private ImageButton shareButton;

    private ImageView castingButton;

    private Playback playback;

    /**
     * View to showcase ribbon notifications from cotera.
     */
    private RibbonNotificationView ribbonNotificationView;

    /**
     * FullScreenTranscription view that displays a completely full screen transcription.
     */
    private FullScreenTranscriptView fullScreenTranscriptView;

    private Intent intent;
    private List<Method> onViewed;

    private static NowPlayingActivity currentInstance;

    public NowPlayingActivity() {
        ownerId = OwnerIdGenerator.forTemplateList();
        currentInstance = this;
        // Runs in the constructor, before onCreate, so the templates hold this activity's fragment
        // manager from creation on; onDestroy sets it back to null.
        Podcast.getTemplates().setNowPlayingFragmentManager(getSupportFragmentManager());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Returning true from onDown is needed for GestureDetector to go on reporting onFling for
        // the same gesture.
        return true;
    }

    @Override
    public void onShowPress(final MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {

    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Either event can be null when the gesture began outside this detector's stream, so the
        // fling is ignored then.
        if (e1 == null || e2 == null) {
            return false;
        }

        // A fling counts only if it moves more than 120 px vertically and faster than 200 px/s.
        // Upward (e1.y > e2.y) expands About; downward closes the screen. For example, a fling
        // from y=500 to y=350 at 300 px/s opens About.
        if ((e1.getY() - e2.getY()) > 120.0F
                && Math.abs(velocityY) > 200.0F) {
            aboutSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if ((e2.getY() - e1.getY()) > 120.0F
                && Math.abs(velocityY) > 200.0F) {
            finish();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back collapses an expanded About sheet first, then an expanded full-screen transcript,
        // and only then closes the activity.
        final int aboutState = aboutSheetBehavior.getState();
        final int fullscreenTranscriptState = fullscreenTranscriptSheetBehavior.getState();
        if (aboutState == BottomSheetBehavior.STATE_EXPANDED) {
            aboutSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (fullscreenTranscriptState == BottomSheetBehavior.STATE_EXPANDED) {
            // Scrolling is unblocked and the metadata view is put back in its paused state before
            // collapsing. The minimize listener follows the same order, so both ways of closing
            // leave the views alike.
            fullScreenTranscriptView.unblockScrolling();
            metadataView.handlePausedState();
            fullscreenTranscriptSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.debug("oncreate called");

        // The style sheet must exist before the layout inflates and before the casting button
        // reads the accent colour, so it is created lazily here.
        if (Podcast.getRuntimeStyleSheet() == null) {
            Podcast.initializeRuntimeStyleSheet(getApplicationContext());
        }

        setContentView(R.layout.activity_podcast_now_playing);
        blurTransformation = new BlurTransformation(getApplicationContext());
        metadataView = (MetadataView) findViewById(R.id.now_playing_metadata);
        castingButton = (ImageView) findViewById(R.id.now_playing_casting_button);
        shareButton = (ImageButton) findViewById(R.id.now_playing_share_button);
        background = (ImageView) findViewById(R.id.now_playing_background);

        // getting transport view
        transportView = findViewById(R.id.now_playing_transport);

        // getting playback speed view
        speedSelectionView = findViewById(R.id.podcast_now_playing_playback_speed_view);
        speedSelectionView.setOwnerId(ownerId);

        // getting sleep timer duration view
        sleepTimerSelectionView = findViewById(R.id.podcast_now_playing_sleep_timer_duration_view);

        // getting the filter view.
        filter = findViewById(R.id.podcast_now_playing_filter);

        // getting the dismiss button.
        dismiss = findViewById(R.id.cancel_button);

        // getting the view to bind the context menu popup.
        overflowButton = findViewById(R.id.now_playing_overflow_button);

        // getting the about view.
        aboutView = findViewById(R.id.now_playing_about_view);

        // getting the view to bind about button.
        aboutButton = findViewById(R.id.about_button);

        // getting the FullScreenTranscription view.
        fullScreenTranscriptView = findViewById(R.id.podcast_full_screen_transcription_view);

        // getting the ribbon notification view.
        ribbonNotificationView = findViewById(R.id.now_playing_notification_ribbon);

        playback = Podcast.getPlayback();

        intent = getIntent();
        onViewed = Collections.emptyList();
        handleOnViewed();

        // binding the dismissal of activity to the view.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // intiializing the bottom sheets from the layout file.
        final View aboutSheetView = findViewById(R.id.about_bottom_sheet);
        final View speedSheetView = findViewById(R.id.podcast_playback_speed_bottom_sheet);
        final View fullscreenTranscriptView = findViewById(R.id.podcast_full_screen_transcription_bottom_sheet);
        sleepTimerDurationBS = findViewById(R.id.podcast_sleep_timer_duration_bottom_sheet);

        aboutSheetBehavior = BottomSheetBehavior.from(aboutSheetView);

        // getting bottom sheet behavior information for now playing playback speed.
        playbackSpeedSheetBehavior = BottomSheetBehavior.from(speedSheetView);

        fullscreenTranscriptSheetBehavior = BottomSheetBehavior.from(fullscreenTranscriptView);
        // Seeds the last-known state from the sheet's initial state, so the first expansion or
        // collapse is compared against it.
        previousFullscreenTranscriptSheetState = fullscreenTranscriptSheetBehavior.getState();



        // bind filter to speed options bottom sheet
        bindFilterToBottomSheetBehavior(playbackSpeedSheetBehavior, UiMetricAttributes.PageType.PODCASTS_PLAYBACK_SPEED);

        aboutButton.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);

        // setting the listeners to handle the minimize option in about view.
        aboutView.setMinimizeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (aboutSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    aboutSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // setting the listeners to handle open the about view in detailed view.
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                aboutSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                final List<Method> uiMetricMethods = new ArrayList<>();

                uiMetricMethods.addAll(uiMetricClickMethods(
                        playback.getMedia().mediaId(),
                        UiMetricAttributes.ActionType.EXPAND_PODCAST_EPISODE_ABOUT
                ));
                playback.dispatch(ownerId, uiMetricMethods);
            }
        });

        // setBottomSheetCallback replaces any earlier callback. So this sheet is not also bound
        // through bindFilterToBottomSheetBehavior, and the filter overlay does not follow it.
        fullscreenTranscriptSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // STATE_EXPANDED can be reported again without an intermediate collapse;
                // previousFullscreenTranscriptSheetState guards against dispatching the opened
                // metrics twice. Other states, such as dragging or settling, do not change it.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // only report the opening once per expansion
                    if (previousFullscreenTranscriptSheetState == BottomSheetBehavior.STATE_EXPANDED) {
                        return;
                    }
                    fullScreenTranscriptViewOpenedMethods();
                    fullScreenTranscriptView.instantScrollToPosition();
                    previousFullscreenTranscriptSheetState = BottomSheetBehavior.STATE_EXPANDED;
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Closed metrics are sent only after a real transition from a non-collapsed
                    // state, and never on repeated collapse callbacks.
                    if (previousFullscreenTranscriptSheetState != BottomSheetBehavior.STATE_COLLAPSED) {
                        fullScreenTranscriptViewClosedMethods();
                        previousFullscreenTranscriptSheetState = BottomSheetBehavior.STATE_COLLAPSED;
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        fullScreenTranscriptView.setMinimizeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (fullscreenTranscriptSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    fullScreenTranscriptView.unblockScrolling();
                    metadataView.handlePausedState();
                    fullscreenTranscriptSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        fullScreenTranscriptView.setOwnerId(ownerId);

        metadataView.addTranscriptIngressPaneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fullScreenTranscriptView.instantScrollToPosition();
                // The view is scrolled to the current position and given its pause state before
                // the sheet expands, so it opens already positioned.
                fullScreenTranscriptView.handlePauseState();

                fullscreenTranscriptSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                playback.dispatch(ownerId,
                        UiMetricMethods.onClicked(
                                UiMetricAttributes.PageType.PODCAST_NOW_PLAYING,
                                UiMetricAttributes.ActionType.EXPAND_FULL_SCRUB,
                                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                                ownerId,
                                null,
                                UiMetricAttributes.ContentName.PODCASTS_SCRUB_INGRESS));
            }
        });

        metadataView.addHalfScreenDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                metadataView.hideHalfScreenTranscriptView();
                metadataView.showTranscriptIngressPane();
                playback.dispatch(ownerId,
                        UiMetricMethods.onClicked(
                            UiMetricAttributes.PageType.PODCAST_NOW_PLAYING,
                            UiMetricAttributes.ActionType.CLOSE_SCRUB,
                            UiMetricAttributes.EntityType.PODCAST_EPISODE,
                            UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                            ownerId,
                            null,
                            UiMetricAttributes.ContentName.PODCASTS_HALF_SCRUB
                        )
                );
            }
        });

        metadataView.addFullScreenTranscriptionExpandListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fullScreenTranscriptView.instantScrollToPosition();
                fullScreenTranscriptView.handlePauseState();

                metadataView.showTranscriptIngressPane();
                metadataView.hideHalfScreenTranscriptView();
                fullscreenTranscriptSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                playback.dispatch(ownerId,
                        UiMetricMethods.onClicked(
                            UiMetricAttributes.PageType.PODCAST_NOW_PLAYING,
                        UiMetricAttributes.ActionType.EXPAND_FULL_SCRUB,
                                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                                ownerId,
                                null,
                                UiMetricAttributes.ContentName.PODCASTS_HALF_SCRUB
                ));
            }
        });

        metadataView.setOwnerId(ownerId);

        // providing the fragment manager instance to the aboutView.
        aboutView.setFragmentManager(getSupportFragmentManager());

        // bind speed selection view to bottom sheet.
        bindPlaybackSpeedView(speedSelectionView, playbackSpeedSheetBehavior);

        // bind sleep timer duration options
        bindSleepTimerDurationView();

        // bind episode options to context-menu popup
        bindContextMenuButton(playback.getEpisodeOptionsElement());

        // fetch the required info about casting device and display the icon
        bindCastingButton();

        // bind a clickable ImageButton to attempt to share with external apps
        bindShareButton(this);

        // setting the instance reference to the gesture detector to have the self gesture detection.
        gestureDetector = new GestureDetector(getApplicationContext(), this);

        addMetadataViewTitleSubtitleOnClickListener();
        addMetadataViewSeekbarOnTouchListener();

        // On Fire OS the casting session listener is never registered. onDestroy applies the same
        // check so that it only unregisters what was registered.
        if (Podcast.isFireOS()) {
            return;
        }
        // The listener callback updates castingButton, which bindCastingButton above has already
        // set up.
        CastingSessionManager.getInstance().registerListener(callback);
    }

    @Override
    public void onMediaMetadataChange(final MediaMetadataElement mediaMetadataElement) {
        // The episode options may change with the new media, so the overflow menu is rebound along
        // with the background.
        bindContextMenuButton(playback.getEpisodeOptionsElement());
        bindBackground(mediaMetadataElement);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentInstance == this) {
            currentInstance = null;
            Podcast.getTemplates().setNowPlayingFragmentManager(null);
            playback.setSetMediaMethodCallback(null);
        }
        playback.removeTranscriptsCallback(this);
        playback.removePlaybackFinishedCallback(this);

        if (Podcast.isFireOS()) {
            return;
        }
        CastingSessionManager.getInstance().unregisterListener(callback);
    }

    @Override
    public void onPlaybackFinished() {
        if (fullscreenTranscriptSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            fullScreenTranscriptView.unblockScrolling();
            fullscreenTranscriptSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ContextMenus.dismissContextMenuPopUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.debug("on resume called");

        // Sends a page-viewed metric on every resume, not only the first, using the media id as
        // the dispatch owner.
        dispatchNowPlayingScreenOpenedMethods();

        // When transcripts are turned off in settings, the cached transcript is cleared and the
        // fetched flag reset before the ingress pane is rebound, so a stale transcript is not
        // shown.
        if (playback.isPodcastTranscriptsDisabledFromSettings()) {
            playback.setTranscriptImplementation(null);
            playback.setHasFetchedTranscript(false);
            metadataView.bindTranscriptIngressPane();
        }

        final Media media = playback.getMedia();
        final MediaMetadataElement mediaMetadataElement = media.getMediaMetadataElement();
        bindBackground(mediaMetadataElement);
        // Callbacks are added on each resume and the metadata callback is removed in onStop. The
        // transcript, playback-finished and set-media callbacks stay until onDestroy.
        media.addMediaMetadataCallback(this);
        playback.addTranscriptsCallback(this);
        playback.addPlaybackFinishedCallback(this);

        //rebind the context menu
        bindContextMenuButton(playback.getEpisodeOptionsElement());
        playback.setSetMediaMethodCallback(this);

        playback.setCastingFromPodcast(true);
        if (metadataView != null) {
            // The playback duration is truncated to int for the seek bar maximum.
            metadataView.setMaxPlaybackDuration((int)playback.getPlaybackDuration());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        playback.getMedia().removeMediaMetadataCallback(this);
    }

    @Override
    public void onSetMediaMethodCalled(final EpisodeOptionsElement episodeOptionsElement) {
        // onSetMediaMethodCalled may arrive off the main thread, so the view update is posted to
        // the foreground handler.
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                bindContextMenuButton(episodeOptionsElement);
            }
        });
    }

    @Override
    public void onTranscriptFetched(final List<ScrubSegment> scrubSegments) {
        logger.debug("onTranscriptFetched");
        // Every fetched transcript restarts the whole activity rather than binding the segments in
        // place; scrubSegments itself is not used here.
        restartNowPlayingActivity();
    }

    private void fullScreenTranscriptViewOpenedMethods() {
        final List<Method> uiMetricMethods = new ArrayList<Method>();

        uiMetricMethods.addAll(UiMetricMethods.onPageViewed(
            UiMetricAttributes.PageType.PODCASTS_FULL_SCRUB,
            UiMetricAttributes.DetailPageItemIdType.PODCAST_EPISODE_ID,
            ownerId
        ));
        uiMetricMethods.addAll(UiMetricMethods.onContentViewed(
                UiMetricAttributes.PageType.PODCAST_NOW_PLAYING,
                UiMetricAttributes.ContainerType.NOW_PLAYING,
                UiMetricAttributes.ContentName.PODCASTS_FULL_SCRUB
        ));
        playback.dispatch(ownerId, uiMetricMethods);
    }

    private void fullScreenTranscriptViewClosedMethods() {
        playback.dispatch(ownerId, UiMetricMethods.onClicked(
            UiMetricAttributes.PageType.PODCASTS_FULL_SCRUB,
            UiMetricAttributes.ActionType.CLOSE_SCRUB,
            UiMetricAttributes.ContentName.PODCASTS_FULL_SCRUB
        ));
    }

    private void restartNowPlayingActivity() {
        final Intent intent = getIntent();

        // Restarting the Activity; the on-viewed extras are only cleared while no ribbon notification is shown
        if (ribbonNotificationView.getVisibility() == View.GONE) {
            // The extras are dropped only while no ribbon notification is visible. The restarted
            // activity then skips handleOnViewed, so the on-viewed methods are not dispatched a
            // second time.
            intent.removeExtra("com.amazon.dmpplaybackservice.playback.ON_VIEWED_METHODS");
            intent.removeExtra("com.amazon.dmpplaybackservice.playback.ON_VIEWED_OWNER_ID");
        }

        // Both overridePendingTransition(0, 0) calls and FLAG_ACTIVITY_NO_ANIMATION keep the
        // finish and restart from animating, so the restart happens without a visible transition.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        overridePendingTransition(0, 0);
        // The same intent is reused. When the ribbon is shown, it still carries the on-viewed
        // extras, and the new instance dispatches them again.
        startActivity(intent);
    }

    /**
     * bind background image to the artwork url of the media.
     *
     * @param mediaMetadataElement metadata holding the artwork, or null for the placeholder
     */
    private void bindBackground(final MediaMetadataElement mediaMetadataElement) {
        // bind media metadata to artwork if element isn't null
        // otherwise bind the placeholder image to background
        if (mediaMetadataElement == null) {
            Picasso.get().load(R.drawable.artwork_placeholder).into(background);
            return;
        }
        Picasso.get()
                .load(mediaMetadataElement.getArtwork())
                .placeholder(R.drawable.artwork_placeholder)
                .transform(blurTransformation)
                .into(background);
    }

    private void bindContextMenuButton(final EpisodeOptionsElement episodeOptionsElement) {
        // A null element leaves the previous listener and visibility unchanged rather than hiding
        // the button.
        if (episodeOptionsElement == null) {
            return;
        }

        // Each call replaces the listener, so the menu always opens with the most recently bound
        // options.
        overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ContextMenus.show(
                        episodeOptionsElement,
                        NowPlayingActivity.this,
                        getResources(),
                        playback,
                        ownerId,
                        NowPlayingActivity.this,
                        getSupportFragmentManager(),
                        overflowButton,
                        NowPlayingActivity.class.getSimpleName(),
                        UiMetricAttributes.PageType.PODCAST_NOW_PLAYING
                );
            }
        });

        overflowButton.setVisibility(View.VISIBLE);
        overflowButton.setContentDescription(getResources().getString(R.string.podcast_overflow_button));
    }

    /**
     * Declared as a field so the same instance is registered in onCreate and unregistered in
     * onDestroy; another instance would not match the registration.
     */
    private CastingConnectionCallback callback = new CastingConnectionCallback() {
        @Override
        public void onConnected(final CastingDevice castingDevice) {
            castingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_playback_caston));
            castingButton.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
        }

        @Override
        public void onDisconnected() {
            castingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_playback_castoff));
            castingButton.setColorFilter(getResources().getColor(R.color.primary));
        }

        @Override
        public void onError(final CastingException castingException) {
            // An error shows the same cast-off icon and colour as a disconnect.
            castingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_playback_castoff));
            castingButton.setColorFilter(getResources().getColor(R.color.primary));
        }
    };

    private void bindCastingButton() {
        if (Podcast.isFireOS()) {
            castingButton.setVisibility(View.GONE);
            return;
        }
        castingButton.setVisibility(View.VISIBLE);
        if (Casting.isCasting()) {
            castingButton.setImageDrawable(getDrawable(R.drawable.ic_playback_caston));
            castingButton.setColorFilter(Podcast.getRuntimeStyleSheet().getAccentColor());
        } else {
            castingButton.setImageDrawable(getDrawable(R.drawable.ic_playback_castoff));
            castingButton.setColorFilter(getResources().getColor(R.color.primary));
        }

        castingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent  intent = new Intent(NowPlayingActivity.this, CastingDeviceList.class);
                startActivity(intent);
            }
        });
    }

    private void bindShareButton(final FragmentActivity fragmentActivity) {
        // When sharing is gated off, the button keeps its layout visibility and gets no listener.
        if(!PodcastFeatureGating.SHARING.isEnabled()) {
            return;
        }
        shareButton.setContentDescription(getResources().getString(R.string.podcast_share_episode_prompt));

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final EpisodeOptionsElement episodeOptionsElement = playback.getEpisodeOptionsElement();
                if (episodeOptionsElement == null) {
                    return;
                }
                SharingManager.handleEpisodeOptionsShareClick(
                        fragmentActivity,
                        episodeOptionsElement.getShare()
                );

                final List<Method> uiMetricMethods = new ArrayList<>();
                uiMetricMethods.addAll(uiMetricClickMethods(
                        playback.getMedia().mediaId(),
                        UiMetricAttributes.ActionType.SHARE_PODCAST_EPISODE
                ));
                playback.dispatch(ownerId, uiMetricMethods);
            }
        });
        shareButton.setVisibility(View.VISIBLE);
    }

    /**
     * bind sleep timer duration layout to another bottom sheet behavior.
     */
    private void bindSleepTimerDurationView() {
        // getting an instance of the bottom sheet behavior for the sleep timer
        final BottomSheetBehavior sleepTimerDurationBottomSheetBehavior = BottomSheetBehavior.from(sleepTimerDurationBS);

        // bind filter view to hide when bottom sheet is not visible
        bindFilterToBottomSheetBehavior(sleepTimerDurationBottomSheetBehavior, null);

        // setting view's height when it is collapsed to 0 px
        sleepTimerDurationBottomSheetBehavior.setPeekHeight(0);

        // setting on click listener for the button of transport view
        transportView.setSleepTimerButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // changing the state of the bottom sheet
                sleepTimerDurationBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // setting on click listener for the button in duration views
        sleepTimerSelectionView.setDismissClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // changing the state of the bottom sheet
                sleepTimerDurationBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * Event handling result when clicking on the playback option buttons. Bind the notifier of these event.
     *
     * @param selectionView            view to be handled for the clicked event.
     * @param episodesBottomSheetBehavior    the controller that controls the state of showing up and hiding the bottom sheet.
     */
    private void bindPlaybackSpeedView(final PlaybackSpeedSelectionView selectionView, final BottomSheetBehavior episodesBottomSheetBehavior) {
        // collapsing the playback speed bottom sheet fully.
        episodesBottomSheetBehavior.setPeekHeight(0);

        // binding the listener to the transport view's speed button.
        transportView.setSpeedButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // show the bottom sheet when the speed button is clicked.
                episodesBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                final List<Method> uiMetricMethods = new ArrayList<>();
                uiMetricMethods.addAll(uiMetricClickMethods(
                        playback.getMedia().mediaId(),
                        UiMetricAttributes.ActionType.EXPAND_PODCAST_PLAYBACK_SPEED
                ));
                playback.dispatch(ownerId, uiMetricMethods);
            }
        });

        // binding the listener to handle the dismissal of the bottom sheet.
        selectionView.setDismissClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // hide the bottom sheet when the dismiss button is clicked.
                episodesBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * Bind the filter view to hide when bottom sheet is not visible.
     *
     * @param bottomSheetBehavior   The bottom sheet behavior controller.
     */
    private void bindFilterToBottomSheetBehavior(final BottomSheetBehavior bottomSheetBehavior, final UiMetricAttributes.PageType pageType) {
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(final View bottomSheet, final int newState) {
                // The filter hides only on COLLAPSED; onSlide makes it visible again and sets its
                // alpha to the slide offset, 0 to 1.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    filter.setVisibility(View.INVISIBLE);
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    final List<Method> uiMetricMethods;
                    if (pageType == UiMetricAttributes.PageType.PODCASTS_PLAYBACK_SPEED) {
                        uiMetricMethods = playbackSpeedPageOpenedMethods();
                    } else {
                        uiMetricMethods = Collections.emptyList();
                    }
                    playback.dispatch(ownerId, uiMetricMethods);
                }
            }

            @Override
            public void onSlide(final View bottomSheet, final float slideOffset) {
                filter.setVisibility(View.VISIBLE);
                filter.setAlpha(slideOffset);
            }
        });
    }

    private List<Method> playbackSpeedPageOpenedMethods() {
        List<Method> uiMetricMethods = new ArrayList<>();

        // With no media or no media id, no page-viewed metric is built and an empty list is
        // dispatched.
        if (playback.getMedia() == null || playback.getMedia().mediaId() == null) {
            return Collections.emptyList();
        }

        final String mediaId = playback.getMedia().mediaId();
        uiMetricMethods.addAll(
            UiMetricMethods.onPageViewed(
            UiMetricAttributes.PageType.PODCASTS_PLAYBACK_SPEED,
            UiMetricAttributes.DetailPageItemIdType.PODCAST_EPISODE_ID,
            mediaId
        ));
        return uiMetricMethods;
    }

    /**
     * Bind a click on the metadata view's title and subtitle to expand the about bottom sheet.
     */
    private void addMetadataViewTitleSubtitleOnClickListener() {
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                aboutSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        };
        metadataView.addTitleSubtitleOnClickListener(onClickListener);
    }

    /**
     * Handle gesture for metadata's seekbar: a swipe up of at least the threshold expands the about bottom sheet,
     * otherwise the touch counts as seeking.
     */
    private void addMetadataViewSeekbarOnTouchListener() {
        final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            float initialY;

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        final float diff = initialY - event.getY();
                        // A release less than 120 px above the press point counts as seeking. For
                        // example, pressing at y=400 and releasing at y=250 gives diff 150, which
                        // expands About instead.
                        final boolean isSeeking = diff < 120.0F;
                        metadataView.setIsSeeking(isSeeking);
                        if (!isSeeking) {
                            aboutSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        break;
                    default:
                        break;
                }
                // Returns false so the seek bar still handles the touch itself.
                return false;
            }
        };
        metadataView.addSeekbarOnTouchListener(onTouchListener);
    }

    public void handleOnViewed() {
        try {
            Bundle b = intent.getExtras();
            // If onViewed is already populated, dont try again
            if (playback != null && CollectionUtils.isEmpty(onViewed) && b != null) {
                String json = b.getString("com.amazon.dmpplaybackservice.playback.ON_VIEWED_METHODS");
                if (json == null) {
                    return;
                }
                // A malformed JSON string makes the mapper throw; only IOException is
                // caught below, so only that failure is logged and skipped.
                onViewed = Mappers.mapper().readValue(json, new TypeReference<List<Method>>() { });
                final String ownerId = b.getString("com.amazon.dmpplaybackservice.playback.ON_VIEWED_OWNER_ID");
                // Dispatches under the owner id carried in the extras, not this activity's
                // ownerId, so the result goes to whoever sent the methods.
                playback.dispatch(ownerId, onViewed);
                logger.info("OnViewed Now Playing Template Methods Dispatched");
            }
        } catch (IOException e) {
            logger.error("Failed deserializing on viewed methods" + e.getMessage());
        }
    }

    public void handleTemplateMethod(final String ownerId, final MethodsDispatcher methodsDispatcher, final Method method) {
        if (method instanceof ShowNotificationMethod) {
            NotificationElement notification = ((ShowNotificationMethod) method).getNotification();
            // Only ribbon notifications are shown; other notification types are ignored.
            if (notification instanceof RibbonNotificationElement) {
                ribbonNotificationView.bind((RibbonNotificationElement) notification, methodsDispatcher, ownerId);
                ribbonNotificationView.setVisibility(View.VISIBLE);
            }
        } else if (method instanceof CloseNotificationMethod) {
            // The ribbon's visibility also decides whether restartNowPlayingActivity keeps the
            // on-viewed extras.
            ribbonNotificationView.setVisibility(View.GONE);
        }
    }

    private void dispatchNowPlayingScreenOpenedMethods() {
        final List<Method> uiMetricMethods = new ArrayList<>();

        final String mediaId = playback.getMedia().mediaId();

        uiMetricMethods.addAll(UiMetricMethods.onPageViewed(
                UiMetricAttributes.PageType.PODCAST_NOW_PLAYING,
                UiMetricAttributes.DetailPageItemIdType.PODCAST_EPISODE_ID,
                mediaId
        ));

        playback.dispatch(mediaId, uiMetricMethods);
    }

    private List<Method> uiMetricClickMethods(final String mediaId,
                                              final UiMetricAttributes.ActionType actionType) {
        return UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCAST_NOW_PLAYING,
                actionType,
                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                mediaId,
                null,
                UiMetricAttributes.ContentName.PODCAST_NOW_PLAYING);
    }
}
