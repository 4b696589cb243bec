/*
 * Decides which player controls to show for a kind of content. fromMediaItem classifies a media
 * item into a PlayerViewContentType, and createPlayerViewConfig maps that type to a set of show
 * flags through the private ConfigBuilder. The built config exposes those flags and the type
 * through read-only getters. Flags start false and are only ever switched on, so a type gets
 * play/pause plus just the controls its switch case names.
 */
package com.amazon.mp3.playback.view;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.InterludeMediaItem;
import com.amazon.mp3.explore.playback.HttpsMediaItem;
import com.amazon.mp3.library.provider.source.nowplaying.AlexaMediaItem;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.music.media.playback.MediaItem;

public class PlayerViewConfig {
    /**
     * Play/pause is set for every type before the switch. HTTPS and PODCAST_SHOW have no case, so
     * they end up with play/pause alone. For example, VIDEO gets next, previous, repeat, shuffle,
     * context menu and play queue, but neither casting nor add-to-library.
     */
    public static PlayerViewConfig createPlayerViewConfig(PlayerViewContentType contentType) {
        ConfigBuilder builder = PlayerViewConfig.builder(contentType)
                .withPlayPause();

        switch (contentType) {
            case MUSIC:
                builder.withNext()
                        .withPrev()
                        .withRepeat()
                        .withShuffle()
                        .withAddToLibrary()
                        .withContextMenu()
                        .withCasting()
                        .withPlayQueue();

                break;
            case VIDEO:
                builder.withNext()
                        .withPrev()
                        .withRepeat()
                        .withShuffle()
                        .withContextMenu()
                        .withPlayQueue();

                break;
            case ALEXA:
                builder.withNext()
                        .withPrev()
                        .withCasting()
                        .withContextMenu();

                break;
            case RATABLE_MUSIC:
                builder.withNext()
                        .withPrev()
                        .withRating()
                        .withAddToLibrary()
                        .withContextMenu()
                        .withCasting();

                break;
            // A remote cloud queue gets next and play/pause only, with no previous button.
            case REMOTE_CLOUD_QUEUE:
                builder.withNext();

                break;
            // An ad shows next only when at least one of the two free-tier tooltip capabilities is
            // enabled; otherwise it has play/pause alone.
            case AD:
                if (AmazonApplication.getCapabilities().isFreeTierSkipLimitEducationalTooltipEnabled()
                        || AmazonApplication.getCapabilities().isFreeTierSkipsRemainingTooltipEnabled()) {
                    builder.withNext();
                }
                break;
            case PODCAST_EPISODE:
                // Podcast episodes are the only type given forward and rewind.
                builder.withForward()
                        .withRewind()
                        .withNext()
                        .withPrev();
                break;
            case INTERLUDE:
                builder.withNext()
                        .withPrev()
                        .withContextMenu();
                break;
        }

        return builder.build();
    }

    /**
     * Starts a builder with every flag false and the given content type.
     */
    private static ConfigBuilder builder(PlayerViewContentType contentType) {
        return new ConfigBuilder(contentType);
    }

    private PlayerViewContentType mPlayerViewContentType;
    private boolean mShowPlayPause;
    private boolean mShowNext;
    private boolean mShowPrevious;
    private boolean mShowRepeat;
    private boolean mShowShuffle;
    private boolean mShowPlayQueue;
    private boolean mShowAddToLibrary;
    private boolean mShowRating;
    private boolean mShowCasting;
    private boolean mShowContextMenu;
    private boolean mShowRewind;
    private boolean mShowForward;

    /**
     * Copies each builder flag once. The config has no setters, so it cannot change after build.
     */
    private PlayerViewConfig(ConfigBuilder builder) {
        mPlayerViewContentType = builder.playerViewContentType;
        mShowNext = builder.showNext;
        mShowPrevious = builder.showPrev;
        mShowPlayPause = builder.showPlayPause;
        mShowAddToLibrary = builder.showAddToLibrary;
        mShowContextMenu = builder.showContextMenu;
        mShowCasting = builder.showCasting;
        mShowPlayQueue = builder.showPlayQueue;
        mShowShuffle = builder.showShuffle;
        mShowRepeat = builder.showRepeat;
        mShowRating = builder.showRating;
        mShowRewind = builder.showRewind;
        mShowForward = builder.showForward;
    }

    public PlayerViewContentType getPlayerViewContentType() {
        return mPlayerViewContentType;
    }

    /**
     * Decided by content type alone: true for MUSIC and RATABLE_MUSIC, and false for every other
     * type, VIDEO included.
     */
    public boolean isMusicPlayQueueAvailable() {
        return mPlayerViewContentType == PlayerViewContentType.RATABLE_MUSIC ||
                mPlayerViewContentType == PlayerViewContentType.MUSIC;
    }

    /**
     * True for PODCAST_EPISODE and PODCAST_SHOW, although createPlayerViewConfig has a case only
     * for the episode type.
     */
    public boolean isPodcastView() {
        return mPlayerViewContentType == PlayerViewContentType.PODCAST_EPISODE ||
                mPlayerViewContentType == PlayerViewContentType.PODCAST_SHOW;
    }

    public boolean isShowAddToLibrary() {
        return mShowAddToLibrary;
    }

    public boolean isShowCasting() {
        return mShowCasting;
    }

    public boolean isShowContextMenu() {
        return mShowContextMenu;
    }

    public boolean isShowForward() {
        return mShowForward;
    }

    public boolean isShowNext() {
        return mShowNext;
    }

    public boolean isShowPlayPause() {
        return mShowPlayPause;
    }

    public boolean isShowPlayQueue() {
        return mShowPlayQueue;
    }

    public boolean isShowPrevious() {
        return mShowPrevious;
    }

    public boolean isShowRating() {
        return mShowRating;
    }

    public boolean isShowRepeat() {
        return mShowShuffle;
    }

    public boolean isShowRewind() {
        return mShowRewind;
    }

    public boolean isShowShuffle() {
        return mShowShuffle;
    }

    public enum PlayerViewContentType {
        AD,
        ALEXA,
        HTTPS,
        MUSIC,
        RATABLE_MUSIC,
        VIDEO,
        REMOTE_CLOUD_QUEUE,
        PODCAST_EPISODE,
        PODCAST_SHOW,
        INTERLUDE;

        /**
         * Checks run in a fixed order and the first match wins. Ad, interlude and HTTPS items are
         * classified by class before canRate is asked. Any other item that can be rated becomes
         * RATABLE_MUSIC, even an Alexa item or a video. Anything left over is MUSIC, and no branch
         * returns REMOTE_CLOUD_QUEUE or a podcast type. The item must be non-null because canRate
         * is called on it.
         */
        public static PlayerViewContentType fromMediaItem(MediaItem mediaItem) {
            if (mediaItem instanceof AdMediaItem) {
                return AD;
            } else if (mediaItem instanceof InterludeMediaItem) {
                return INTERLUDE;
            } else if (mediaItem instanceof HttpsMediaItem) {
                return HTTPS;
            } else if (mediaItem.canRate()) {
                return RATABLE_MUSIC;
            } else if (mediaItem instanceof AlexaMediaItem) {
                return ALEXA;
            } else if (MediaItemExtensions.isVideo(mediaItem)) {
                return VIDEO;
            } else {
                return MUSIC;
            }
        }
    }

    /**
     * Mutable flag holder used only inside this class. Each with method sets one flag to true and
     * returns the same builder for chaining, and no method clears a flag.
     */
    private static final class ConfigBuilder {
        private PlayerViewContentType playerViewContentType;
        private boolean showPlayPause;
        private boolean showNext;
        private boolean showPrev;
        private boolean showRepeat;
        private boolean showShuffle;
        private boolean showPlayQueue;
        private boolean showAddToLibrary;
        private boolean showRating;
        private boolean showCasting;
        private boolean showContextMenu;
        private boolean showRewind;
        private boolean showForward;

        private ConfigBuilder(PlayerViewContentType contentType) {
            playerViewContentType = contentType;
        }

        private ConfigBuilder withAddToLibrary() {
            showAddToLibrary = true;
            return this;
        }

        private ConfigBuilder withCasting() {
            showCasting = true;
            return this;
        }

        private ConfigBuilder withContextMenu() {
            showContextMenu = true;
            return this;
        }

        private ConfigBuilder withForward() {
            showForward = true;
            return this;
        }

        private ConfigBuilder withNext() {
            showNext = true;
            return this;
        }

        private ConfigBuilder withPlayPause() {
            showPlayPause = true;
            return this;
        }

        private ConfigBuilder withPlayQueue() {
            showPlayQueue = true;
            return this;
        }

        private ConfigBuilder withPrev() {
            showPrev = true;
            return this;
        }

        private ConfigBuilder withRating() {
            showRating = true;
            return this;
        }

        private ConfigBuilder withRepeat() {
            showRepeat = true;
            return this;
        }

        private ConfigBuilder withRewind() {
            showRewind = true;
            return this;
        }

        private ConfigBuilder withShuffle() {
            showShuffle = true;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current flags.
         */
        public PlayerViewConfig build() {
            return new PlayerViewConfig(this);
        }
    }
}
