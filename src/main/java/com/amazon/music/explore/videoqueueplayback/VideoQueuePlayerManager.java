/*
 * Drives one VideoPlayer through two queues: a preview queue built from a VideoCarouselElement and
 * a full queue built from a VideoQueueElement. A prepare method stores the element and, on its
 * first call only, prepares item 0 so it is ready before any play call. The play methods pick a
 * URI for a position, pause the player, swap its texture view for the one VideoQueuePlayback
 * supplies for that position, then start playback. Each queue keeps its own current position,
 * which stays -1 until its first prepare or play call.
 */
package com.amazon.music.explore.videoqueueplayback;

import DrateNo.v1_0.VideoStoryContent;

import Touch.PlaybackTemplateInterface.v1_0.PlaybackTemplate;
import Touch.VideoQueueTemplateInterface.v1_0.VideoQueueElement;
import Touch.WidgetsInterface.v1_0.PlayableContentSlideElement;
import Touch.WidgetsInterface.v1_0.VideoCarouselElement;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class VideoQueuePlayerManager {
    private final Logger logger = LoggerFactory.getLogger("VideoQueuePlayer");

    /**
     * The current position in the video queue.
     */
    private int currentPosition = -1;

    /**
     * The current position in the preview queue.
     */
    private int currentPreviewPosition = -1;


    /**
     * The video carousel we're previewing.
     */
    private VideoCarouselElement videoCarouselElement;

    /**
     * The video queue we're playing.
     */
    private VideoQueueElement videoQueueElement;

    /**
     * The callback for playback events.
     */
    private final Callback callback;

    /**
     * The underlying video player.
     */
    private final VideoPlayer videoPlayer;
    /**
     * Supplies the texture view for each queue position; both play methods ask it for the view
     * that matches the position they just prepared.
     */
    private final VideoQueuePlayback videoQueuePlayback;
    private final Context context;

    /**
     * These are the callbacks for the VideoQueuePlayerManager.
     */
    public interface Callback {
        void onContentReady();
        void onContentLoading();
        void onPlaybackPositionChanged(int position, long positionMs);
        void onPlaybackFinished();
        void onPlaybackStarted();
    }

    public VideoQueuePlayerManager(final Context context, final Callback callback,
            final VideoQueuePlayback videoQueuePlayback) {
        this.context = context;
        this.callback = callback;
        this.videoQueuePlayback = videoQueuePlayback;

        // The player receives the caller's callback; this class itself never invokes any callback
        // method.
        videoPlayer = new VideoPlayer(context, callback);
    }

    public int getDuration() { return videoPlayer.getDuration(); }

    public void pause() {
        videoPlayer.pause();
    }

    public void play() {
        videoPlayer.play();
    }

    /**
     * Preview positions are offset by the two designated items, so position 3 reads carousel item
     * 1; every item past the first two must hold VideoStoryContent or the cast fails.
     */
    public void playPreviewQueuePosition(final int position) {
        currentPreviewPosition = position;

        // The player is paused and detached from its view before the new item is prepared, so it
        // is never attached to one position's view while loading another.
        videoPlayer.pause();
        videoPlayer.setTextureView(null);

        // Handle the first 2 designated items. 0 = intro, 1 = artwork
        final String uri;
        if (position == 0) {
            uri = videoCarouselElement.artworkIntro();
        } else if (position == 1) {
            uri = videoCarouselElement.artwork();
        } else {
            final int adjustedPosition = position - 2;
            final PlayableContentSlideElement playableContentSlideElement =
                    videoCarouselElement.items().get(adjustedPosition);
            final VideoStoryContent videoStoryContent =
                    (VideoStoryContent) playableContentSlideElement.content();
            uri = videoStoryContent.introUri();
        }

        videoPlayer.prepareQueueItem(position, uri);

        videoPlayer.setTextureView(videoQueuePlayback.getTextureView(position));

        videoPlayer.play();
    }

    public void playQueuePosition(final int position) {
        logger.info("playing queue at position {}", position);

        currentPosition = position;

        // Unlike the preview queue, positions index videoItems directly with no offset.
        final PlaybackTemplate playbackTemplate = videoQueueElement.videoItems().get(position);
        final VideoStoryContent videoStoryContent =
                (VideoStoryContent) playbackTemplate.playableContent();

        videoPlayer.pause();

        videoPlayer.setTextureView(null);

        videoPlayer.prepareQueueItem(position, videoStoryContent.uri());

        videoPlayer.setTextureView(videoQueuePlayback.getTextureView(position));

        videoPlayer.play();
    }

    public void preparePreviewQueue(final VideoCarouselElement videoCarouselElement) {
        this.videoCarouselElement = videoCarouselElement;

        // The first preview queue item is always intro video
        if (currentPreviewPosition < 0) {
            currentPreviewPosition = 0;
            videoPlayer.prepareQueueItem(0, videoCarouselElement.artworkIntro());
        }

        // Muting runs on every call, even when the stored position means no new item was prepared.
        videoPlayer.mute();
    }

    public void prepareQueue(final VideoQueueElement videoQueueElement) {
        logger.info("preparing queue");

        this.videoQueueElement = videoQueueElement;

        final PlaybackTemplate playbackTemplate = videoQueueElement.videoItems().get(0);
        final VideoStoryContent videoStoryContent =
                (VideoStoryContent) playbackTemplate.playableContent();

        // Only the first call prepares item 0; later calls replace the element but keep the
        // current position, yet item 0 is still read above, so the list must not be empty.
        if (currentPosition < 0) {
            currentPosition = 0;
            videoPlayer.prepareQueueItem(0, videoStoryContent.uri());
        }
    }

    public void shutdown() {
        videoPlayer.shutdown();
    }
}
