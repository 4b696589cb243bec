/*
 * Abstract base for a player of one MediaItem: it chooses which of the item's MediaLinks to play,
 * tracks the current PlayRequest and its status, and reports both to a Listener. The constructor
 * subscribes to the item's link updates, and close removes that subscription and flushes. On each
 * update the item is checked for a usable link, and then either the subclass's onMediaLinksChanged
 * or onErrorFetchingMediaLinks is called. Link choice drops null, expired, unsupported and failed
 * links, orders the rest by closeness to the preferred bit rate, and can retry failed links once.
 */
package com.amazon.music.media.playback.player.impl;

import android.net.Uri;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemListener;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.player.PlayRequest;
import com.amazon.music.media.playback.player.PlayRequestStatus;
import com.amazon.music.media.playback.player.PositionTracker;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MediaItemPlayer {
    public interface Factory {
        boolean canPlay(Uri uri);

        MediaItemPlayer createMediaItemPlayer(MediaItem mediaItem, Listener listener);

        String getName();
    }

    public interface Listener {
        void onMediaLinkSelected(MediaItemPlayer mediaItemPlayer, MediaLink mediaLink);

        /**
         * setPlayRequestStatus passes the previous status, the new status, getPositionMillis, the
         * error and the reason in that order; the error and reason may be null.
         */
        void onPlayRequestStatusChanged(MediaItemPlayer mediaItemPlayer, PlayRequestStatus playRequestStatus,
                PlayRequestStatus playRequestStatus2, long j, PlaybackException playbackException,
                ChangeReason changeReason);
    }

    private BitRateSelection bitRateSelection;
    private PlaybackException error;
    /**
     * Links marked by linkFailed; they are left out of selection until restoreFailedMediaLinks
     * clears the set, and lookups rely on MediaLink equality.
     */
    private final Set<MediaLink> failedLinks;
    private final Comparator<MediaLink> linkComparator;
    private final MediaItemListener mediaLinksListener;
    private final Listener listener;
    protected final Logger logger;
    protected final MediaItem mediaItem;
    /**
     * The selected link; while it is non-null, getNextMediaLink returns it unchanged, so selection
     * moves only after linkFailed clears it.
     */
    private MediaLink mediaLink;
    private PlayRequest curPlayRequest;
    private boolean spatialEnabled;
    private PlaybackConfig playbackConfig;

    public MediaItemPlayer(MediaItem mediaItem, Listener listener) {
        this.logger = LoggerFactory.getLogger(getClass().getSimpleName());
        this.failedLinks = new HashSet();
        // Delegates to the overridable compareMediaLinks, so subclasses can change the ordering
        // used in getNextMediaLink.
        this.linkComparator = new Comparator<MediaLink>() {
            public int compare(MediaLink mediaLink1, MediaLink mediaLink2) {
                return MediaItemPlayer.this.compareMediaLinks(mediaLink1, mediaLink2);
            }
        };
        this.mediaLinksListener = new MediaItemListener() {
            public void onErrorFetchingMediaLinks(MediaItem item, PlaybackException error) {
                MediaItemPlayer.this.onErrorFetchingMediaLinks(error);
            }

            public void onMediaLinksChanged(MediaItem item) {
                // hasUsableLink also counts an already selected link, even if the new list no
                // longer contains it; if none is usable, an auto-retry COLLECTION error is raised
                // instead.
                if (!MediaItemPlayer.this.hasUsableLink()) {
                    onErrorFetchingMediaLinks(item, new PlaybackException(
                            new PlaybackException.Config(PlaybackException.Recoverability.COLLECTION)
                            .metricsName("NoUsableLinks").mediaItem(item)
                            .description("None of the returned MediaLinks were usable.").autoRetry(true)));
                } else {
                    MediaItemPlayer.this.onMediaLinksChanged();
                }
            }
        };
        this.mediaItem = mediaItem;
        this.listener = Validate.notNull(listener);
        mediaItem.addMediaItemListener(this.mediaLinksListener);
    }

    /**
     * Example: links A(LOW), B(HIGH, expired) and C(AUTO) with preferred HIGH and no failures; B
     * is removed, the sort puts C before A, and C is returned.
     */
    private MediaLink getNextMediaLink(boolean restoreFailedLinks) {
        this.logger.info("getNextMediaLink(" + restoreFailedLinks + ")");
        if (this.mediaLink != null) {
            return this.mediaLink;
        }
        List<MediaLink> links = this.mediaItem.getMediaLinks();
        this.logger.info("mediaItem.getMediaLinks() => " + StringUtils.toString(links));
        if (links.isEmpty()) {
            return null;
        }
        // Works on a copy so the item's own list is never changed.
        List<MediaLink> linksCopy = new ArrayList(links);
        // Iterating backwards keeps index-based removal from skipping the element after a removed
        // one.
        for (int i = linksCopy.size() - 1; i >= 0; i--) {
            MediaLink mediaLink = linksCopy.get(i);
            if (mediaLink == null || mediaLink.isExpired() || !supports(mediaLink)) {
                this.logger.info("removing " + mediaLink + " because " + (mediaLink == null ? "null"
                        : mediaLink.isExpired() ? "expired" : "not supported."));
                linksCopy.remove(i);
            }
        }
        // Returns null here without consulting failed links, because restoring them cannot help
        // when every link was filtered out.
        if (linksCopy.isEmpty()) {
            return null;
        }
        linksCopy.removeAll(this.failedLinks);
        Collections.sort(linksCopy, this.linkComparator);
        this.logger.info("remaining after failed links removed: " + StringUtils.toString(linksCopy));
        if (!linksCopy.isEmpty()) {
            return linksCopy.get(0);
        }
        // Restores failed links and recurses with false, so at most one retry pass happens.
        if (!restoreFailedLinks || this.failedLinks.isEmpty()) {
            return null;
        }
        restoreFailedMediaLinks();
        return getNextMediaLink(false);
    }

    private boolean hasUsableLink() {
        return getNextMediaLink(false) != null;
    }

    /**
     * setPlayRequestStatus only ever stores non-null errors, so this is the only way back to null.
     */
    public final void clearError() {
        this.error = null;
    }

    public void close() {
        this.mediaItem.removeMediaItemListener(this.mediaLinksListener);
        flush();
    }

    /**
     * Equal selections tie, and a link matching the preference wins. Otherwise, with HIGH
     * preferred the order is HIGH, AUTO, MEDIUM, LOW; with AUTO it is AUTO, MEDIUM, HIGH, LOW; in
     * the other branch AUTO comes first after the preference and HIGH last, so MEDIUM gives
     * MEDIUM, AUTO, LOW, HIGH. Pairs not covered return 0.
     */
    protected int compareMediaLinks(MediaLink mediaLink1, MediaLink mediaLink2) {
        BitRateSelection preferredBitRate = getBitRateSelection();
        BitRateSelection bitRateSelection1 = mediaLink1.getBitRateSelection();
        BitRateSelection bitRateSelection2 = mediaLink2.getBitRateSelection();
        if (bitRateSelection1 == bitRateSelection2) {
            return 0;
        }
        if (preferredBitRate == bitRateSelection1) {
            return -1;
        }
        if (preferredBitRate == bitRateSelection2) {
            return 1;
        }
        if (preferredBitRate == BitRateSelection.HIGH) {
            if (bitRateSelection1 == BitRateSelection.AUTO || bitRateSelection2 == BitRateSelection.LOW) {
                return -1;
            }
            if (bitRateSelection2 == BitRateSelection.AUTO || bitRateSelection1 == BitRateSelection.LOW) {
                return 1;
            }
        } else if (preferredBitRate == BitRateSelection.AUTO) {
            if (bitRateSelection1 == BitRateSelection.MEDIUM || bitRateSelection2 == BitRateSelection.LOW) {
                return -1;
            }
            if (bitRateSelection2 == BitRateSelection.MEDIUM || bitRateSelection1 == BitRateSelection.LOW) {
                return 1;
            }
        } else {
            if (bitRateSelection1 == BitRateSelection.AUTO || bitRateSelection2 == BitRateSelection.HIGH) {
                return -1;
            }
            if (bitRateSelection2 == BitRateSelection.AUTO || bitRateSelection1 == BitRateSelection.HIGH) {
                return 1;
            }
        }
        return 0;
    }

    public abstract void flush();

    public abstract float getAmountCached();

    public BitRateSelection getBitRateSelection() {
        return this.bitRateSelection;
    }

    public final PlaybackException getError() {
        return this.error;
    }

    public final String getLoggerSuffix() {
        return " - " + getRequestString();
    }

    /**
     * Always notifies the listener of the choice, including a null when nothing is usable.
     */
    protected MediaLink getMediaLink(boolean restoreFailedLinks) {
        this.mediaLink = getNextMediaLink(restoreFailedLinks);
        this.listener.onMediaLinkSelected(this, this.mediaLink);
        return this.mediaLink;
    }

    public PlayRequest getPlayRequest() {
        return this.curPlayRequest;
    }

    public final PlayRequestStatus getPlayRequestStatus() {
        // With no request set, the status reads as NOT_STARTED.
        return this.curPlayRequest == null ? PlayRequestStatus.NOT_STARTED : this.curPlayRequest.getPlayRequestStatus();
    }

    public PlaybackConfig getPlaybackConfig() {
        return this.playbackConfig;
    }

    public abstract long getPositionMillis();

    public PositionTracker getPositionTracker() {
        return this.curPlayRequest == null ? null : this.curPlayRequest.getPositionTracker();
    }

    public final String getRequestString() {
        return this.curPlayRequest != null ? this.curPlayRequest.toString() : this.mediaItem.toString();
    }

    public abstract boolean isFullyFetched();

    public boolean isSpatialEnabled() {
        return this.spatialEnabled;
    }

    /**
     * Adds the current link to the failed set and clears the selection, so the next getMediaLink
     * picks a fresh link.
     */
    protected void linkFailed() {
        this.logger.info("linkFailed()");
        this.failedLinks.add(this.mediaLink);
        this.mediaLink = null;
    }

    protected final void onError(PlaybackException error) {
        setPlayRequestStatus(getPlayRequestStatus().onError(), error);
    }

    protected abstract void onErrorFetchingMediaLinks(PlaybackException playbackException);

    protected abstract void onMediaLinksChanged();

    public abstract void pause();

    public abstract void play(ChangeReason changeReason);

    public abstract void prefetch();

    protected void restoreFailedMediaLinks() {
        this.logger.info("restoreFailedMediaLinks()");
        this.failedLinks.clear();
    }

    public abstract void seek(long j, ChangeReason changeReason);

    public void setBitRateSelection(BitRateSelection bitRateSelection) {
        this.bitRateSelection = bitRateSelection;
    }

    /**
     * A request identical to the current one is ignored. Otherwise the old request is paused
     * before the switch, the player seeks to the new tracker's position, and it plays if the new
     * status should be playing; the new request's position tracker is read, so it must be
     * non-null.
     */
    public void setPlayRequest(PlayRequest playRequest, ChangeReason changeReason) {
        this.logger.info("setPlayRequest(" + playRequest + ")");
        if (this.curPlayRequest != playRequest) {
            if (this.curPlayRequest != null) {
                pause();
            }
            this.curPlayRequest = playRequest;
            seek(this.curPlayRequest.getPositionTracker().getCurrentPosition(), changeReason);
            if (this.curPlayRequest.getPlayRequestStatus().shouldBePlaying()) {
                play(changeReason);
            }
        }
    }

    protected final void setPlayRequestStatus(PlayRequestStatus newStatus) {
        setPlayRequestStatus(newStatus, null, null);
    }

    protected final void setPlayRequestStatus(PlayRequestStatus newStatus, PlaybackException error) {
        setPlayRequestStatus(newStatus, error, null);
    }

    /**
     * A null status goes only to StrictMode.validationFailed. newStatus is not stored here; it is
     * only reported to the listener alongside the status read from the current request. The
     * listener is called when the status differs or an error is given, so a repeated status with
     * an error is still reported.
     */
    protected final void setPlayRequestStatus(PlayRequestStatus newStatus, PlaybackException error,
            ChangeReason reason) {
        this.logger.info("setPlayRequestStatus(" + newStatus + ")", error);
        if (newStatus == null) {
            StrictMode.validationFailed(newStatus, "status is null");
        } else {
            if (error != null) {
                this.error = error;
            }
            PlayRequestStatus prevStatus = getPlayRequestStatus();
            if (prevStatus != newStatus || error != null) {
                if (error == null) {
                    this.logger.info("setPlayRequestStatus(" + newStatus + ")" + getLoggerSuffix());
                } else {
                    this.logger.error(
                            "setPlayRequestStatus(" + newStatus + ", " + error + ")" + getLoggerSuffix(), error);
                }
                // With no request there is no listener call, and a status that should be playing
                // is flagged through StrictMode.crashIfStrict.
                if (this.curPlayRequest != null) {
                    this.listener.onPlayRequestStatusChanged(this, prevStatus, newStatus, getPositionMillis(), error,
                            reason);
                } else if (newStatus.shouldBePlaying()) {
                    StrictMode.crashIfStrict(
                            "Attempting to set PlayRequestStatus to " + newStatus + ", but no PlayRequest has been set.",
                            error);
                }
            }
        }
    }

    public void setPlaybackConfig(PlaybackConfig playbackConfig) {
        this.playbackConfig = playbackConfig;
    }

    public void setSpatialEnabled(boolean spatialEnabled) {
        this.spatialEnabled = spatialEnabled;
    }

    public abstract void setVolume(float f);

    public boolean shouldBePlaying() {
        return getPlayRequestStatus().shouldBePlaying();
    }

    /**
     * The default accepts every link; subclasses override it to filter links in getNextMediaLink.
     */
    protected boolean supports(MediaLink mediaLink) {
        return true;
    }
}
