/*
 * Fetches the account's recent track activity from the recents service and turns it into
 * RecentTrack objects. A caller starts with get(application), sets options through the Builder's
 * with* methods, then calls getRecents. getRecents builds a request from the territory of
 * residence, the device id and type, and the chosen activity types and page token. It sends the
 * request through a controller from RecentsFactory and walks the returned tracks once.
 * Subscription filtering or duplicate removal can drop a track, and each kept track gets an
 * ownership and catalog status derived from its flags.
 */
package com.amazon.mp3.recentlyplayed;

import android.app.Application;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.recents.RecentsController;
import com.amazon.music.recents.RecentsException;
import com.amazon.music.recents.model.ActivityType;
import com.amazon.music.recents.model.RecentTrackActivityRequest;
import com.amazon.music.recents.model.RecentlyPlayedTrack;
import com.amazon.music.recents.model.RecentlyPlayedTracksResponse;
import com.amazon.music.subscription.UserSubscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.Validate;

public class Recents {
    private static final String TAG = Recents.class.getSimpleName();

    private Recents() {
    }

    public static Builder get(Application application) {
        return new Builder(application);
    }

    /**
     * Keeps request options between the with* calls and getRecents. Both boolean options default
     * to false, and the activity types and page token stay null until set.
     */
    public static final class Builder {
        private Application mApplication;
        private List<ActivityType> mActivityTypes;
        private String mPageToken;
        private boolean mFilterSubscription;
        private boolean mRemoveDuplicateTracks;
        /**
         * Lives as long as the Builder, not one call. With duplicate removal on, an ASIN seen on
         * one page is also skipped on later pages fetched through the same Builder.
         */
        private final Set<String> mSeenTrackAsins = new HashSet<>();

        private Builder(Application application) {
            mApplication = application;
        }

        /**
         * Treats a flag the service left unset as false. For example, a null hasLyrics becomes
         * false instead of failing when it is unboxed.
         */
        private boolean falseIfNull(Boolean value) {
            return value != null && value.booleanValue();
        }

        public RecentsResponse getRecents() throws RecentsException {
            final RecentsController controller = RecentsFactory.createRecentsController(mApplication);

            final AccountCredentialStorage accountStorage = AccountCredentialStorage.get(mApplication);
            final RecentTrackActivityRequest request = new RecentTrackActivityRequest.Builder(
                    AccountDetailUtil.getMusicTerritoryOfResidence(),
                    accountStorage.getDeviceId(),
                    accountStorage.getDeviceType(),
                    mActivityTypes)
                    .pageToken(mPageToken)
                    .build();
            final RecentlyPlayedTracksResponse response = controller.getRecentTrackActivity(request);

            // Validate.notNull throws NullPointerException with this message. A null response
            // therefore reaches the caller as an exception rather than as an empty list.
            Validate.notNull(response, "Response from recents service was null");

            final List<RecentlyPlayedTrack> tracks = response.getRecentTrackList();

            Validate.notNull(tracks, "Tracks array from recents service was null");

            Log.debug(TAG, "Got %d tracks from recents service", tracks.size());

            final List<RecentTrack> filteredTracks = new ArrayList<>(tracks.size());

            UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();

            for (RecentlyPlayedTrack track : tracks) {
                // Filtering only touches tracks that are not purchased. A Prime-only user loses
                // tracks not flagged as Prime, and an all-devices subscriber loses tracks outside
                // the music subscription. For example, an unpurchased track with isPrime false is
                // skipped for a Prime-only user.
                if (mFilterSubscription && !track.isPurchased()) {
                    if (userSubscription.isPrimeOnly() && !track.isPrime()) {
                        continue;
                    }
                    if (userSubscription.isHawkfireAllDevices() && !track.isMusicSubscription()) {
                        continue;
                    }
                }

                // The first occurrence of an ASIN is kept and every later copy is skipped,
                // including copies in later responses from this Builder.
                if (mRemoveDuplicateTracks) {
                    if (mSeenTrackAsins.contains(track.getAsin())) {
                        continue;
                    }
                    mSeenTrackAsins.add(track.getAsin());
                }

                final RecentTrack item = new RecentTrack(track.getDisplayName(), track.getArtistName(), "cirrus");
                item.setAlbumAsin(track.getAlbumAsin());
                item.setAlbumName(track.getAlbumName());
                item.setArtistAsin(track.getArtistAsin());
                item.setAsin(track.getAsin());
                item.setHasLyrics(falseIfNull(track.getHasLyrics()));
                item.setArtworkImageUrl(track.getImage());

                ContentOwnershipStatus ownershipStatus;
                // Purchase takes precedence over library membership. A track that is both
                // purchased and in the library is OWNED, and one that is only in the library is
                // ADDED.
                if (falseIfNull(track.isPurchased())) {
                    ownershipStatus = ContentOwnershipStatus.OWNED;
                } else if (falseIfNull(track.getInLibrary())) {
                    ownershipStatus = ContentOwnershipStatus.ADDED;
                } else {
                    ownershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;
                }
                item.setOwnershipStatus(ownershipStatus);

                ContentCatalogStatus catalogStatus;
                // The subscription catalog wins over Prime, so a track flagged both as music
                // subscription and as Prime is marked HAWKFIRE.
                if (falseIfNull(track.isMusicSubscription())) {
                    catalogStatus = ContentCatalogStatus.HAWKFIRE;
                } else if (falseIfNull(track.isPrime())) {
                    catalogStatus = ContentCatalogStatus.PRIME;
                } else {
                    catalogStatus = ContentCatalogStatus.UNKNOWN;
                }
                item.setCatalogStatus(catalogStatus);
                filteredTracks.add(item);
            }
            return new RecentsResponse(filteredTracks);
        }

        /**
         * Arrays.asList wraps the varargs array in a fixed-size list. Calling this with no
         * arguments gives an empty list, while never calling it sends null activity types.
         */
        public Builder withActivityTypes(ActivityType... activityTypes) {
            mActivityTypes = Arrays.asList(activityTypes);
            return this;
        }

        public Builder withFilterSubscription(boolean filterUnowned) {
            mFilterSubscription = filterUnowned;
            return this;
        }

        public Builder withPageToken(String pageToken) {
            mPageToken = pageToken;
            return this;
        }

        public Builder withRemoveDuplicateTracks(boolean removeDuplicates) {
            mRemoveDuplicateTracks = removeDuplicates;
            return this;
        }
    }

    /**
     * Holds the tracks kept by getRecents, in the order the service returned them, with skipped
     * entries left out.
     */
    public static class RecentsResponse {
        private final List<RecentTrack> tracks;

        RecentsResponse(final List<RecentTrack> tracks) {
            this.tracks = tracks;
        }

        public List<RecentTrack> getTracks() {
            return tracks;
        }
    }
}
