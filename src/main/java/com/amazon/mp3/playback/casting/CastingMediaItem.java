/*
 * Wraps a track description pushed by a casting session (a MetadataThingShadow.Track) as a library
 * media item, so playback UI can ask about rating, seeking, interludes, album art and audio
 * quality for the remotely playing track. The constructor registers the track's MPQS id, plus an
 * album-art URL id for interludes, and attaches collection info built from the queue id. It then
 * calls update, which is also the entry point for later metadata pushes. Rating state lives in
 * mRating: update copies incoming ratings in, setRating changes it and submits the change on a
 * background AsyncTask, and onRatingSet overwrites it without submitting. Capability checks prefer
 * the cloud queue's current item when there is one and otherwise fall back to flags on the stored
 * track.
 */
package com.amazon.mp3.playback.casting;

import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.cloudqueue.QueueEntityCapabilityTranslator;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.QueueEntityCapabilityQueryable;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.nowplaying.LibraryMediaItem;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.voice.MusicPlayQueueFactory;
import com.amazon.mp4.R;
import com.amazon.music.casting.session.things.MetadataThingShadow;
import com.amazon.music.media.playback.ActionAvailability;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackAudioQuality;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackInitiationInfo;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

/**
 * MediaItem representation of the item cast by Alexa.
 */
public class CastingMediaItem extends LibraryMediaItem {
    private static final String TAG = CastingMediaItem.class.getSimpleName();

    /**
     * Null until update takes the quality branch; it is compared with each incoming quality to
     * decide whether playback attributes must be reset.
     */
    private ContentType mContentType;
    /**
     * Rating code as mapped by the two getRating helpers: 0 neutral, 1 thumbs up, 2 thumbs down;
     * it starts at 0.
     */
    private int mRating;
    /**
     * Replaced on every update, so all capability, format and interlude queries read the most
     * recent track pushed by the session.
     */
    private MetadataThingShadow.Track mTrack;

    public CastingMediaItem(MetadataThingShadow.Track track, MusicTrack musicTrack) {
        super(musicTrack, new PlaybackInitiationInfo(
                DirectedPlayStatus.UNKNOWN,
                false,
                PlaybackPageType.UNKNOWN), null);
        mTrack = track;
        // setRating later reads this MPQS id back through getMediaItemIdString to identify the
        // track when submitting a rating.
        addMediaItemId(new MediaItemId(MediaItemId.Type.MPQS, mTrack.trackId));

        // For interludes the album art URL is stored as a URL-type id because getAlbumImageUri
        // parses it back instead of using the inherited image lookup.
        if (isInterlude()) {
            addMediaItemId(
                    new MediaItemId(MediaItemId.Type.URL, musicTrack.getAlbumArtUrl()));
        }

        // Stays null when there is no queue metadata or the queue id is null or blank, so the
        // collection info then carries only the title.
        MediaCollectionId mediaCollectionId = null;
        if (mTrack.queueMetadata != null && !StringUtil.isNullOrWhiteSpaces(mTrack.queueMetadata.queueId)) {
            mediaCollectionId = new MediaCollectionId(MediaCollectionId.Type.MPQS, mTrack.queueMetadata.queueId);
        }
        String title = Playback.getInstance().getPlaybackConfig().getContext().getResources().getString(R.string.alexa_now_playing_collection_name);

        setSourceMediaCollectionInfo(new MediaCollectionInfo(title, null, mediaCollectionId, null, getMediaAccessInfo()));
        // Runs last, after the ids and collection info exist, so rating and quality state come
        // from the same track that was just stored.
        update(mTrack);
    }

    /**
     * Maps the session's rating string to an int code; null or any other string yields -1, which
     * update treats as no rating supplied. For example, "THUMBS_DOWN" gives 2.
     */
    private static int getRating(String ratingString) {
        int rating = -1;
        if (ratingString != null) {
            switch (ratingString) {
                case "NEUTRAL":
                    rating = 0;
                    break;
                case "THUMBS_UP":
                    rating = 1;
                    break;
                case "THUMBS_DOWN":
                    rating = 2;
                    break;
            }
        }
        return rating;
    }

    /**
     * Reverse mapping used for submission; any code other than 1 or 2, including -1, is sent as
     * "NEUTRAL".
     */
    private static String getRating(int rating) {
        String ratingString = "NEUTRAL";
        switch (rating) {
            case 1:
                ratingString = "THUMBS_UP";
                break;
            case 2:
                ratingString = "THUMBS_DOWN";
                break;
        }
        return ratingString;
    }

    /**
     * Fire-and-forget submission on the AsyncTask executor; the result is never observed, so a
     * failed call does not undo the mRating value setRating already stored.
     */
    private static void rateTrack(final String mpqsTrackId, final int rating, final long positionMillis) {
        new AsyncTask<Void, Void, Void>() {
            /**
             * Override this method to perform a computation on a background thread. The
             * specified parameters are the parameters passed to {@link
             * #execute} by the caller of this task.
             * <p>
             * This method can call {@link #publishProgress} to publish updates
             * on the UI thread.
             *
             * @param voids The parameters of the task.
             * @return A result, defined by the subclass of this task.
             * @see #onPreExecute()
             * @see #onPostExecute
             * @see #publishProgress
             */
            @Override
            protected Void doInBackground(Void... voids) {
                // Dividing by 1000 turns milliseconds into whole seconds, e.g. 1700000000123 ms
                // becomes 1700000000.
                long timestampMillis = System.currentTimeMillis() / 1000;
                String ratingString = getRating(rating);
                Log.debug(TAG, "Submitting rateEntity: " + ratingString + ", " + mpqsTrackId + ", " + positionMillis + ", " + timestampMillis);
                // The (int) cast narrows the position, so only positions up to Integer.MAX_VALUE
                // milliseconds (about 24.8 days) pass through unchanged.
                MusicPlayQueueFactory.rateEntity(Playback.getInstance().getPlaybackConfig().getContext(),
                        ratingString,
                        mpqsTrackId,
                        (int) positionMillis,
                        timestampMillis);
                return null;
            }
        }.execute();
    }

    /**
     * When a cloud queue sequencer exists and its current item exposes queue-entity capabilities,
     * the answer comes only from them: RATE must be AVAILABLE and LOOP_ONE must be UNAVAILABLE.
     */
    @Override
    public boolean canRate() {
        boolean canRate;
        CloudQueueSequencer cloudQueue = CloudQueueSequencer.getCloudQueueSequencer();
        if (cloudQueue != null) {
            MediaItem item = cloudQueue.getCurrentMediaItem();
            if (item instanceof QueueEntityCapabilityQueryable) {
                QueueEntityCapabilityQueryable queueEntity = ((QueueEntityCapabilityQueryable) item);
                return (QueueEntityCapabilityTranslator.getAvailabilityFromCapability(queueEntity,
                        QueueEntityCapabilityTranslator.QueueEntityCapability.LOOP_ONE) == ActionAvailability.UNAVAILABLE)
                              && (QueueEntityCapabilityTranslator.getAvailabilityFromCapability(queueEntity,
                        QueueEntityCapabilityTranslator.QueueEntityCapability.RATE) == ActionAvailability.AVAILABLE);
            }
        }
        // Fallback path: interludes can never be rated, and a null canRateTrack flag counts as
        // false.
        canRate = !(isInterlude() || mTrack.canRateTrack == null || !mTrack.canRateTrack);
        return canRate;
    }

    @Override
    public boolean canSeek() {
        // Seeking needs both scrub flags present and true; an interlude or a missing flag gives
        // false.
        boolean canSeek = false;
        if (!isInterlude() && mTrack.canScrubBackward != null && mTrack.canScrubForward != null) {
            canSeek = mTrack.canScrubBackward && mTrack.canScrubForward;
        }
        return canSeek;
    }

    @Override
    protected Uri getAlbumImageUri(int width, int height) {
        // Reads the URL id stored by the constructor; width and height are ignored on this path.
        if (isInterlude()) {
            return Uri.parse(getMediaItemId(MediaItemId.Type.URL).getId());
        } else {
            return super.getAlbumImageUri(width, height);
        }
    }

    public CastingPlaybackFormat getPlaybackFormat() {
        // Matches case-insensitively against the enum names, so "atmos" gives ATMOS; null or any
        // other value returns null.
        if (mTrack.playbackFormat != null) {
            if (mTrack.playbackFormat.equalsIgnoreCase(CastingPlaybackFormat.ATMOS.name())) {
                return CastingPlaybackFormat.ATMOS;
            } else if (mTrack.playbackFormat.equalsIgnoreCase(CastingPlaybackFormat.RA360.name())) {
                return CastingPlaybackFormat.RA360;
            }
        }
        return null;
    }

    @Override
    public int getRating() {
        return mRating;
    }

    @Override
    public boolean isInterlude() {
        // Any identifier type starting with "INTERLUDE" counts, so suffixed variants also match.
        return mTrack.identifierType != null && mTrack.identifierType.startsWith("INTERLUDE");
    }

    /**
     * Stores the rating without updating the like state or submitting it, unlike setRating.
     */
    public void onRatingSet(int rating) {
        mRating = rating;
    }

    @Override
    public void setRating(final int rating, final long positionMillis) {
        // An unchanged rating is ignored, so repeating the same rating does not resubmit; if the
        // item has no MPQS id, "" is submitted as the track id.
        if (mRating != rating) {
            mRating = rating;
            updateLikeStateFromRating(rating);
            rateTrack(getMediaItemIdString(this, MediaItemId.Type.MPQS, ""), rating, positionMillis);
        }
    }

    /**
     * Returns true when rating or quality changed. Rating takes priority: a call that changes the
     * rating does not compare or apply quality. For example, with mRating 0 and rating "THUMBS_UP"
     * plus quality "HI_RES", mRating becomes 1, the method returns true and mContentType stays as
     * it was.
     */
    public boolean update(MetadataThingShadow.Track track) {
        mTrack = track;
        Log.info(TAG, String.format("quality for track %s returned by MPQS is %s", track.name, track.bestAvailableQuality));
        boolean shouldUpdate = false;
        // A null or unrecognized quality string maps to UNKNOWN rather than failing.
        final ContentType contentType = ContentType.fromEntryValue(track.bestAvailableQuality);
        int rating = getRating(track.rating);
        if (rating != -1 && rating != mRating) {
            shouldUpdate = true;
            mRating = rating;
        } else if (mContentType != contentType) {
            shouldUpdate = true;
            mContentType = contentType;
            setBestAvailablePlaybackAttributes(contentType.mBestAvailableAttributes);
        }
        return shouldUpdate;
    }

    /**
     * Formats recognized by getPlaybackFormat; any other format string yields null there.
     */
    public enum CastingPlaybackFormat {
        ATMOS,
        RA360
    }

    /**
     * Maps the session's best-available quality strings to the playback attributes applied through
     * setBestAvailablePlaybackAttributes.
     */
    private enum ContentType {
        THREE_DIMENSIONAL("THREE_DIMENSIONAL", new PlaybackAttributes(PlaybackAudioQuality.THREE_DIMENSIONAL, -1, -1, -1)),
        HI_RES("HI_RES", new PlaybackAttributes(PlaybackAudioQuality.UHD192, -1, -1, -1)),
        STD_RES("STD_RES", new PlaybackAttributes(PlaybackAudioQuality.HIGH, -1, -1, -1)),
        HI_FI("HI_FI", new PlaybackAttributes(PlaybackAudioQuality.HD44, -1, -1, -1)),
        UNKNOWN("UNKNOWN", PlaybackAttributes.UNKNOWN);

        private final String mEntryValue;
        private final PlaybackAttributes mBestAvailableAttributes;

        ContentType(final String entryValue, final PlaybackAttributes playbackAttributes) {
            mEntryValue = entryValue;
            mBestAvailableAttributes = playbackAttributes;
        }

        public String getEntryValue() {
            return mEntryValue;
        }

        /**
         * Linear, case-sensitive scan over the constants; no match, including null, returns
         * UNKNOWN.
         */
        public static ContentType fromEntryValue(String entryValue) {
            for (ContentType contentType : ContentType.values()) {
                if (contentType.getEntryValue().equals(entryValue)) {
                    return contentType;
                }
            }
            return ContentType.UNKNOWN;
        }
    }
}
