package com.amazon.music.media.playback.player.impl;

import android.content.Context;
import android.net.Uri;

import androidx.collection.LruCache;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.player.AbstractPlayer;
import com.amazon.music.media.playback.player.PlayRequest;
import com.amazon.music.media.playback.player.PlayRequestStatus;
import com.amazon.music.media.playback.util.Clock;

import java.util.Map;

/**
 * Multiplexes a single listener onto multiple {@link MediaItemPlayer}'s and holds a {@link LruCache} of those underlying
 * player's for a prefetching cache implementation.
 * <ul>
 * <li>
 * The listener is used to notify the listener of status changes to 'currentPlayer' which points to the player
 * for the currently playing mediaItem, and is used to manage it's state by pausing and playing as appropriate.
 * </li>
 * <li>
 * The cache contains the Player's for mediaItem's starting at the current one, to enable prefetching of the
 * following items to prevent buffering.
 * prefetchPlayers is a LruCache
 * </li> 
 * </ul>
 */
public class MultiplexPlayer extends AbstractPlayer {

    /**
     * Listener for status changes from the MediaItemPlayers created by this player.
     */
    private MediaItemPlayer.Listener mediaItemPlayerListener = new MediaItemPlayer.Listener() {

        // A player can report a link before it has been given a PlayRequest; with no request there
        // is nothing to attach the link to, so it is skipped.
        public void onMediaLinkSelected(MediaItemPlayer mediaItemPlayer, MediaLink mediaLink) {
            if (mediaItemPlayer.getPlayRequest() != null) {
                MultiplexPlayer.this.setMediaLink(mediaItemPlayer.getPlayRequest(), mediaLink);
            }
        }
        
        /** {@inheritDoc} */
        public void onPlayRequestStatusChanged(final MediaItemPlayer mediaItemPlayer, 
                                               final PlayRequestStatus oldStatus, 
                                               final PlayRequestStatus newStatus, 
                                               final long position, 
                                               final PlaybackException playbackException, 
                                               final ChangeReason changeReason) {
            logger.info("onPlayRequestStatusChanged(" + oldStatus + "->" + newStatus + ", error: " + playbackException + ")" + mediaItemPlayer.getLoggerSuffix());

            // One timestamp is shared by every status update made for this callback, so the events
            // line up in metrics.
            final long now = Clock.now();
            
            // We allow other players to be prefetched, and need to inform Metrics of changes.
            MultiplexPlayer.this.setPlayRequestStatus(mediaItemPlayer.getPlayRequest(),
                                  newStatus, 
                                  position, 
                                  now, 
                                  mediaItemPlayer.getAmountCached(), 
                                  playbackException, 
                                  changeReason, 
                                  null);

            // Only the current player drives this player's status, queue position and looping;
            // status changes from prefetching players are recorded on their PlayRequests above but
            // change nothing else.
            if (currentPlayer == mediaItemPlayer) {
                logger.info("onPlayRequestStatusChanged is for currentPlayer.");
                if (newStatus == PlayRequestStatus.TERMINATED) {
                    PlayRequest currentPlayRequest = MultiplexPlayer.this.getCurrentPlayRequest();
                    if (isLoopMediaItem()) {
                        // Loop the currentPlayer.
                        // So reset the currentPlayRequest and the currentPlayer.
                        MultiplexPlayer.this.setPlayRequestStatus(currentPlayRequest, PlayRequestStatus.NOT_STARTED, 0, now, -1, null, changeReason, null);
                        // Rewind before deciding whether to resume, so a paused loop restarts from
                        // the beginning when play is next requested.
                        mediaItemPlayer.seek(0, changeReason);
                        if (getPlayStatus().shouldBePlaying()) {
                            mediaItemPlayer.play(changeReason);
                        }
                        MultiplexPlayer.this.notifyRepeatingMediaItem();
                    }
                    else {
                        // Advance to the next PlayRequest.
                        setCurrentIndex(getCurrentIndex() + 1, null, ChangeReason.MEDIA_ITEM_END, now);
                        // Tell this to stop the currentPlayer and fetch the next one if appropriate.
                        updatePlayers(changeReason);
                    }
                }
                else {
                    // Update this player's status from the currentPlayer's change.
                    updatePlayStatus(changeReason, null);
                }
            }
        }
    };
    
    /**
     * Cache of MediaItemPlayer's that are prefetching next MediaItems.
     * 
     * The size of the cache is always 1 more than the number of items to prefetch
     * (the PlaybackConfig's prefetch count) to accomodate
     * the current part of the queue that is playing, i.e. 'head'.
     */
    private final LruCache<MediaItem,MediaItemPlayer> prefetchPlayers = new LruCache<MediaItem,MediaItemPlayer>(1) {
        // Called by the cache on a miss in get(), so any MediaItem asked for becomes a new player
        // set up with the current config, bit rate and spatial settings.
        @Override
        protected MediaItemPlayer create(final MediaItem mediaItem) {
            logger.info("prefetchPlayers.create(" + mediaItem + ")");
            
            final MediaItemPlayer mediaItemPlayer = playerFactory.createMediaItemPlayer(mediaItem, mediaItemPlayerListener);
            // The factory may return null; LruCache does not store a null from create(), so get()
            // returns null for that item.
            if (mediaItemPlayer != null) {
                mediaItemPlayer.setPlaybackConfig(getPlaybackConfig());
                mediaItemPlayer.setBitRateSelection(getBitRateSelection());
                mediaItemPlayer.setSpatialEnabled(isSpatialEnabled());
            }
            return mediaItemPlayer;
        }

        // Runs on eviction, on evictAll() and on a resize that shrinks the cache, so every player
        // leaving the cache is closed here and must not be used afterwards.
        @Override
        protected void entryRemoved(final boolean evicted, final MediaItem mediaItem, final MediaItemPlayer mediaItemPlayer, final MediaItemPlayer mediaItemPlayer2) {
            logger.info("prefetchPlayers.entryRemoved(" + mediaItem + ")" + mediaItemPlayer.getLoggerSuffix());
            super.entryRemoved(evicted, mediaItem, mediaItemPlayer, mediaItemPlayer2);
            
            // This player has been removed from the cache and needs to be released.
            mediaItemPlayer.close();
        }
    };
    
    /** A factory to provide new instances of a MediaItemPlayer for any MediaItem that a Player is requested to play. */
    private MediaItemPlayer.Factory playerFactory;
    
    
    /**
     * The current player for the currentPlayRequest, which may be null if a Player has not been created and associated to the currentPlayRequest
     * yet.
     */
    private MediaItemPlayer currentPlayer;
    
    /**
     * Construct a new Player.
     * @param context the Android context.
     * @param playerFactory the factory to create players.
     */
    public MultiplexPlayer(final Context context, final MediaItemPlayer.Factory playerFactory) {
        super(context, playerFactory.getName(), null, true, true, true);
        
        this.playerFactory = playerFactory;
    }

    /** {@inheritDoc} */
    public boolean canPlay(final Uri uri) {
        return playerFactory.canPlay(uri);
    }

    /**
     * Updates the currentPlayer and prefetchPlayers based on the current PlayRequest.
     * <p>
     * Will {@link MediaItemPlayer#play(ChangeReason)} or {@link MediaItemPlayer#pause()} on the
     * currentPlayer in order to ensure that playback continues as requested by the external client based on
     * {@link #getPlayStatus()}.
     * <p>
     * Will {@link MediaItemPlayer#prefetch()} on prefetchPlayers in order to prefetch as much content as
     * possible based on the {@link LruCache#maxSize()}.
     * <p>
     * @param changeReason the reason for the change.
     */
    private void updatePlayers(final ChangeReason changeReason) {
        logger.info("updatePlayers() changeReason: " + changeReason);
        
        PlayRequest currentPlayRequest = getCurrentPlayRequest();
        
        //ensure that the currentPlayer is the correct player for the current PlayRequest.
        if (currentPlayer != null && currentPlayer.getPlayRequest() != currentPlayRequest) {
            logger.info("currentPlayer has changed, so pausing the old one.");
            MediaItemPlayer oldMediaItemPlayer = currentPlayer;
            currentPlayer = null;
            // We have changed (or removed) the PlayRequest, so pause the old one.
            oldMediaItemPlayer.pause();
        }

        if (currentPlayRequest != null && currentPlayer == null) {
            logger.info("We have a new currentRequest, so creating currentPlayer.");

            // Get (or create) the MediaItemPlayer for the current MediaItem from the cache.
            currentPlayer = prefetchPlayers.get(currentPlayRequest.getMediaItem());
            if (currentPlayer == null) {
                updatePlayStatus(changeReason, null);
                return;
            }
            // A cached player may still hold an error from an earlier attempt; clearing it lets it
            // be played again.
            currentPlayer.clearError();

            currentPlayer.setPlayRequest(currentPlayRequest, changeReason);

            // Apply the current bit rate and spatial settings to the player.
            currentPlayer.setBitRateSelection(getBitRateSelection());
            currentPlayer.setSpatialEnabled(isSpatialEnabled());

            // Passes false to getMediaLink; the link is recorded on the request only when it
            // differs from the one it already holds.
            setMediaLink(currentPlayRequest, currentPlayer.getMediaLink(false));
            currentPlayer.setVolume(getCurrentVolume());
            
            // The current player is always prefetched, even when paused, so playback can start
            // quickly.
            currentPlayer.prefetch();

            if (getPlayStatus().shouldBePlaying()) {
                logger.info("state is " + getPlayStatus() + ", so calling currentPlayer.play().");
                currentPlayer.play(changeReason);
            }
            else {
                logger.info("state is " + getPlayStatus() + ", so NOT calling currentPlayer.play().");
            }
        }
        
        // maxSize is prefetchCount + 1, so this loop range covers the current item plus the items
        // to prefetch; with a size of 1 nothing beyond the current item is prefetched.
        final int prefetchSize = prefetchPlayers.maxSize();
        
        // Should we prefetch?
        if (getPlayStatus().shouldBePlaying() && prefetchSize > 1) {

            // Get those MediaItem's that are to be prefetched from the cache to mark them as recently used,
            // so that the MediaItems later in the queue get evicted instead.
            
            Map<MediaItem,MediaItemPlayer> sniffCache = prefetchPlayers.snapshot();
            // Touching entries in queue order, and only those already cached, keeps them most
            // recently used, so the creates in the next loop evict items that are no longer
            // upcoming.
            for (int i = 0; i < prefetchSize; ++i) {
                PlayRequest prefetchPlayRequest = getPlayRequest(getCurrentIndex() + i);
                if (prefetchPlayRequest != null) {
                    if (sniffCache.containsKey(prefetchPlayRequest.getMediaItem())) {
                        // MediaItemPlayer's are MRU, so we need to get it to move it
                        // up the list so that they don't get evicted when we later create them.
                        prefetchPlayers.get(prefetchPlayRequest.getMediaItem());
                    }
                } else {
                    // We've reached the end of the priority queue.
                    break;
                }
            }
        
            // Caps how many players are prefetching at once; players that are fully fetched or in
            // error do not count toward this cap.
            int prefetchLimit = getPlaybackConfig().getSimultaneousPrefetchCount();
            int prefetchTotal = 0;
            
            for (int i = 0; i < prefetchSize && prefetchTotal < prefetchLimit; ++i) {
                PlayRequest prefetchPlayRequest = getPlayRequest(getCurrentIndex() + i);
                if (prefetchPlayRequest != null) {
                    final MediaItemPlayer mediaItemPlayer = prefetchPlayers.get(prefetchPlayRequest.getMediaItem());
                    if (mediaItemPlayer != null && !mediaItemPlayer.isFullyFetched() && mediaItemPlayer.getError() == null) {
                        mediaItemPlayer.prefetch();
                        ++prefetchTotal;
                    }
                } else {
                    // We've reached the end of the priority queue.
                    break;
                }
            }
            
        }
        else if (!getPlayStatus().shouldBePlaying() && currentPlayer != null) {
            logger.info("would have paused currentPlayer because state is " + getPlayStatus());
        }
        
        // Always re-derives this player's status, even when no player changed.
        updatePlayStatus(changeReason, null);
    }

    /** {@inheritDoc} */
    @Override
    protected void doPause(final boolean paused, final ChangeReason reason, final ControlSource source) {
        // The log text says doPlay although this is the pause path.
        logger.info("doPlay()");
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void doPlay(final ChangeReason changeReason, final ControlSource controlSource, final long timestamp) {
        logger.info("doPlay()");
        if (currentPlayer != null) {
            currentPlayer.play(changeReason);
        }
        else {
            // With no player yet, report LOADING; updatePlayers below creates the player and
            // starts it.
            setPlayStatus(PlayStatus.LOADING, null, changeReason, controlSource, timestamp);
        }
        updatePlayers(changeReason);
    }

    /** {@inheritDoc} */
    @Override
    protected void onConfigurationChanged() {
        // Resizing the cache to prefetchCount + 1 can evict and close players, so the size is
        // re-checked after every config change.
        super.onConfigurationChanged();

        updatePrefetchSize();
    }

    /** {@inheritDoc} */
    @Override
    protected void onConnect() {
        logger.info("onConnect()");
        updatePrefetchSize();
    }

    /** {@inheritDoc} */
    @Override
    protected void onCurrentVolumeChanged(float currentVolume) {
        if (currentPlayer != null) {
            currentPlayer.setVolume(currentVolume);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onDisconnect() {
        logger.info("seek()");

        // Evicting runs entryRemoved, which closes every cached player, the current one included;
        // the current reference is then cleared so it is not used once closed.
        prefetchPlayers.evictAll();
        currentPlayer = null;
    }

    /** {@inheritDoc} */
    @Override
    protected void onQueueChanged(final int newSize,
                                  final int oldIndex,
                                  final int newIndex,
                                  final int addIndex,
                                  final int removeIndex,
                                  final ChangeReason changeReason,
                                  final ControlSource controlSource) {
        logger.info("onQueueChanged(" + newSize + ", " + oldIndex + ", " + newIndex + ", " + addIndex + ", " + removeIndex + ", " + changeReason + ", " + controlSource + ")");

        // Regardless of what the PlayStatus is, this just updates the PlayStatuses for any PlayRequests that need to notify of a change.
        updatePlayers(changeReason);
    }

    /** {@inheritDoc} */
    @Override
    public void seek(final long position, final ChangeReason changeReason, final ControlSource controlSource) {
        logger.info("seek(" + position + ")");

        if (currentPlayer != null) {
            currentPlayer.seek(position, changeReason);
        }
    }

    /**
     * Sets the cache size to prefetchCount + 1; for example, a count of 2 gives 3 slots: the
     * current item and the next two. Without a config the size stays unchanged.
     */
    public void updatePrefetchSize() {
        if (getPlaybackConfig() == null) {
            return;
        }
        
        final int prefetchCount = getPlaybackConfig().getPrefetchCount();
        
        // LruCache.resize trims entries past the new size right away, and entryRemoved closes
        // those players.
        if (prefetchPlayers.maxSize() != prefetchCount + 1) {
            // Since the cache contains the currentPlayer, plus the number of MediaItem's we want to prefetch,
            // then that number is the prefetchCount + 1  which is the max size to set.
            
            // Mark the current item as most recently used so a shrinking resize keeps it.
            if (currentPlayer != null && currentPlayer.getPlayRequest() != null) {
                prefetchPlayers.get(currentPlayer.getPlayRequest().getMediaItem());
            }
            prefetchPlayers.resize(prefetchCount + 1);
        }
    }
}
