/*
 * Runs the now playing screen around the shared Playback object from Podcast. onCreate wires views
 * and click handlers and opens the overlay collapsed, showing the About fragment. onResume reports
 * a page view, binds artwork, transcript availability and play state, then registers for the
 * metadata and state callbacks that onStop removes. The overlay container holds one fragment at a
 * time, swapped by showOverlay. isOverlayExpanded is the only screen state: setExpandedMode is
 * public and is the one way into the expanded layout, while back returns to the collapsed one. The
 * activity's fragment manager is lent to Podcast's templates from onCreate until onDestroy.
 */
package com.amazon.podcast.nowplayingstage;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;

import ZalleDor.v1_0.Method;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.cast.CastingDeviceList;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.media.playback.Media;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.nowplayingstage.overlays.NowPlayingAboutFragment;
import com.amazon.podcast.nowplayingstage.overlays.NowPlayingTranscriptFragment;
import com.amazon.podcast.sharing.SharingManager;
import com.amazon.podcast.transformations.BlurTransformation;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.contextMenu.ContextMenus;
import com.amazon.scrublib.models.ScrubSegment;
import com.amazon.soa.core.OwnerIdGenerator;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The stage form of the now playing screen (opened instead of the classic one when the immersive
 * now playing gate is on): the artwork and transport controls, with an overlay below them that
 * shows the episode's About text or its transcript. The overlay can be expanded to take the screen,
 * with a compact title and play/pause header above it; back collapses it again.
 */
public final class NowPlayingActivity extends AppCompatActivity
        implements Media.MediaMetadataCallback, Playback.StateCallback {

    // PlaybackStateCompat.STATE_PLAYING
    private static final int STATE_PLAYING = 3;

    /**
     * One owner id per activity instance, shared by the transcript overlay and the context menu.
     */
    private final String ownerId;
    private Playback playback;
    private ImageView background;
    private BlurTransformation blurTransformation;
    private TransportView transportView;
    private View expandedMetadataControls;
    private EmberTextView expandedTitle;
    private EmberTextView expandedSubtitle;
    private ImageView expandedPlayPause;
    private View aboutOverlayButton;
    private View transcriptOverlayButton;
    private boolean isOverlayExpanded;

    public NowPlayingActivity() {
        ownerId = OwnerIdGenerator.forTemplateList();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized here only while still null, so an existing style sheet is kept.
        if (Podcast.getRuntimeStyleSheet() == null) {
            Podcast.initializeRuntimeStyleSheet(getApplicationContext());
        }
        // Handed over before the layout is set; onDestroy clears it, so Podcast's templates reach
        // this activity's fragment manager only while the activity lives.
        Podcast.getTemplates().setNowPlayingFragmentManager(getSupportFragmentManager());
        setContentView(R.layout.activity_podcast_now_playing_stage);
        playback = Podcast.getPlayback();
        blurTransformation = new BlurTransformation(getApplicationContext());
        background = findViewById(R.id.now_playing_background);
        transportView = findViewById(R.id.now_playing_transport);
        expandedMetadataControls = findViewById(R.id.expanded_metadata_controls);
        expandedTitle = findViewById(R.id.expanded_title);
        expandedSubtitle = findViewById(R.id.expanded_subtitle);
        expandedPlayPause = findViewById(R.id.expanded_playpause);
        aboutOverlayButton = findViewById(R.id.about_overlay_button);
        transcriptOverlayButton = findViewById(R.id.transcript_overlay_button);

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        expandedPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toggles playback only; the button's icon changes later, through
                // onPlaybackStateChange.
                playback.playPause();
            }
        });
        aboutOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap builds a new fragment that replaces whatever the overlay holds.
                showOverlay(new NowPlayingAboutFragment());
            }
        });
        transcriptOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final NowPlayingTranscriptFragment fragment = new NowPlayingTranscriptFragment();
                // The transcript fragment gets this activity's owner id before it is attached.
                fragment.setOwnerId(ownerId);
                showOverlay(fragment);
            }
        });

        // The transport is bound first, then the layout is set to collapsed, then About is shown,
        // so the screen opens with the controls visible and About in the overlay.
        bindTransportView();
        setCollapsedMode();
        showOverlay(new NowPlayingAboutFragment());
    }

    /**
     * Nothing is added to the back stack, so back never returns to an earlier overlay and is left
     * to onBackPressed.
     */
    private void showOverlay(final Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.overlay_container, fragment)
                .commit();
    }

    private void bindTransportView() {
        // The casting listener is registered only when isFireOS is false, matching the unregister
        // in onDestroy.
        if (!Podcast.isFireOS()) {
            transportView.registerCastingListener();
        }
        transportView.setCastingButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity(new Intent(NowPlayingActivity.this, CastingDeviceList.class));
            }
        });
        // The share listener is set only while the sharing gate is on; a tap with no episode
        // options does nothing.
        if (PodcastFeatureGating.SHARING.isEnabled()) {
            transportView.setShareButtonClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final EpisodeOptionsElement episodeOptionsElement = playback.getEpisodeOptionsElement();
                    if (episodeOptionsElement == null) {
                        return;
                    }
                    SharingManager.handleEpisodeOptionsShareClick(
                            NowPlayingActivity.this,
                            episodeOptionsElement.getShare());
                }
            });
        }
        // Bound now with whatever options playback holds; onMediaMetadataChange binds the button
        // again when metadata changes.
        bindContextMenuButton(playback.getEpisodeOptionsElement());
    }

    private void bindContextMenuButton(final EpisodeOptionsElement episodeOptionsElement) {
        // With no options, the overflow button's listener is left as it was.
        if (episodeOptionsElement == null) {
            return;
        }
        transportView.setOverflowButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The listener uses the options it was bound with, not those current at tap time.
                ContextMenus.show(
                        episodeOptionsElement,
                        NowPlayingActivity.this,
                        getResources(),
                        playback,
                        ownerId,
                        NowPlayingActivity.this,
                        getSupportFragmentManager(),
                        transportView.overflowButton,
                        NowPlayingActivity.class.getSimpleName(),
                        UiMetricAttributes.PageType.PODCAST_NOW_PLAYING);
            }
        });
    }

    private void bindMetadata(final MediaMetadataElement element) {
        // With no metadata, only the background is set, to the placeholder without blur.
        if (element == null) {
            Picasso.get().load(R.drawable.artwork_placeholder).into(background);
            return;
        }
        expandedTitle.setText(element.getTitle());
        expandedSubtitle.setText(element.getSubtitle());
        // The blur applies to the loaded artwork; the placeholder shows while it loads.
        Picasso.get()
                .load(element.getArtwork())
                .placeholder(R.drawable.artwork_placeholder)
                .transform(blurTransformation)
                .into(background);
    }

    /**
     * The transcript overlay is offered only while there is a transcript to show.
     */
    private void bindTranscriptOverlayButton() {
        final List<ScrubSegment> segments = playback.getScrubSegments();
        // Hidden when transcripts are off in settings or when segments are null or empty, so zero
        // segments hide the button even with the setting on.
        final boolean available = !playback.isPodcastTranscriptsDisabledFromSettings()
                && segments != null && !segments.isEmpty();
        transcriptOverlayButton.setVisibility(available ? View.VISIBLE : View.GONE);
    }

    public boolean getIsOverlayExpanded() {
        return isOverlayExpanded;
    }

    /**
     * The overlay takes the screen: the transport controls give way to the compact header.
     */
    public void setExpandedMode() {
        isOverlayExpanded = true;
        transportView.setVisibility(View.GONE);
        expandedMetadataControls.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the transport controls and hides the compact header; onCreate also starts the screen
     * in this state.
     */
    private void setCollapsedMode() {
        isOverlayExpanded = false;
        transportView.setVisibility(View.VISIBLE);
        expandedMetadataControls.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back collapses the overlay first; a second press gets the default behaviour.
        if (isOverlayExpanded) {
            setCollapsedMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMediaMetadataChange(final MediaMetadataElement mediaMetadataElement) {
        // Rebinds the overflow menu for the new episode before the artwork and titles.
        bindContextMenuButton(playback.getEpisodeOptionsElement());
        bindMetadata(mediaMetadataElement);
    }

    @Override
    public void onPlaybackStateChange(final int state) {
        // Any state other than playing shows the play icon and label.
        if (state == STATE_PLAYING) {
            expandedPlayPause.setImageResource(R.drawable.ic_playback_pause);
            expandedPlayPause.setContentDescription(getResources().getString(R.string.podcast_pause_label));
        } else {
            expandedPlayPause.setImageResource(R.drawable.ic_playback_play);
            expandedPlayPause.setContentDescription(getResources().getString(R.string.podcast_play_label));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getMedia() is used without a null check, so playback must have media whenever the screen
        // resumes.
        final Media media = playback.getMedia();
        final String mediaId = media.mediaId();
        final List<Method> methods = UiMetricMethods.onPageViewed(
                UiMetricAttributes.PageType.PODCAST_NOW_PLAYING,
                UiMetricAttributes.DetailPageItemIdType.PODCAST_EPISODE_ID,
                mediaId);
        // The page-view metric is dispatched on every resume, not only on first open.
        playback.dispatch(mediaId, methods);
        bindMetadata(media.getMediaMetadataElement());
        bindTranscriptOverlayButton();
        // Applies the current state once, since the callback registered below reports only later
        // changes.
        onPlaybackStateChange(playback.getPlaybackState());
        media.addMediaMetadataCallback(this);
        playback.addStateCallback(this);
        playback.setCastingFromPodcast(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open context menu when the activity leaves the foreground.
        ContextMenus.dismissContextMenuPopUp();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops metadata and state updates while the screen is not visible; onResume reads both
        // again before registering.
        playback.getMedia().removeMediaMetadataCallback(this);
        playback.removeStateCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the fragment manager given to Podcast's templates in onCreate, so it is not used
        // after this activity is gone.
        Podcast.getTemplates().setNowPlayingFragmentManager(null);
        if (!Podcast.isFireOS()) {
            transportView.unregisterCastingListener();
        }
    }
}
