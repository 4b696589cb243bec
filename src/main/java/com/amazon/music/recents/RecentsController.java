/*
 * Fetches a user's recent listening from a remote recent-activity service and turns the replies
 * into the app's own model objects. Each public method takes the same path: a translate overload
 * builds the service request, the service call runs, and a parseResponse overload or the track
 * converters map the reply. A VolleyError from the call is rewrapped as RecentsException. Mixed
 * activity is dispatched by entity-type string to one converter per kind. The static station set
 * and entity-type list are filled once at class load, and the Configuration given to the
 * constructor decides which subscription tier station explicitness is read from.
 */
package com.amazon.music.recents;

import com.amazon.music.ContentAccessType;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.recents.model.ActivityType;
import com.amazon.music.recents.model.ContentQuality;
import com.amazon.music.recents.model.MusicItem;
import com.amazon.music.recents.model.RecentActivityRequest;
import com.amazon.music.recents.model.RecentTrackActivityRequest;
import com.amazon.music.recents.model.RecentUnfilteredTrackActivityRequest;
import com.amazon.music.recents.model.RecentlyPlayedAlbum;
import com.amazon.music.recents.model.RecentlyPlayedArtist;
import com.amazon.music.recents.model.RecentlyPlayedCatalogPlaylist;
import com.amazon.music.recents.model.RecentlyPlayedSharedUserPlaylist;
import com.amazon.music.recents.model.RecentlyPlayedStation;
import com.amazon.music.recents.model.RecentlyPlayedTrack;
import com.amazon.music.recents.model.RecentlyPlayedTracksResponse;
import com.amazon.music.recents.model.RecentlyPlayedUserPlaylist;
import com.amazon.nimblymusicservice.AllowedParentalControls;
import com.amazon.nimblymusicservice.GetRecentActivityRequest;
import com.amazon.nimblymusicservice.GetRecentActivityResponse;
import com.amazon.nimblymusicservice.GetRecentTrackActivityRequest;
import com.amazon.nimblymusicservice.GetRecentTrackActivityResponse;
import com.amazon.nimblymusicservice.GetRecentUnfilteredTrackRequest;
import com.amazon.nimblymusicservice.GetRecentUnfilteredTrackResponse;
import com.amazon.nimblymusicservice.ParentalControls;
import com.amazon.nimblymusicservice.RecentActivityData;
import com.amazon.nimblymusicservice.RecentAlbumActivity;
import com.amazon.nimblymusicservice.RecentArtistActivity;
import com.amazon.nimblymusicservice.RecentCatalogPlaylistActivity;
import com.amazon.nimblymusicservice.RecentPlayedTrackActivity;
import com.amazon.nimblymusicservice.RecentStationActivity;
import com.amazon.nimblymusicservice.RecentTrackActivityWithToken;
import com.amazon.nimblymusicservice.RecentUserPlaylistActivity;
import com.amazon.nimblymusicservice.SubscriptionTierDetail;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * After construction the class holds only final fields, and this class writes the two static
 * collections only in the static initializer at its end.
 */
public final class RecentsController {
    /**
     * Used here only to report entity types that convertRecentlyPlayed cannot map.
     */
    private static final Logger LOG = LoggerFactory.getLogger(RecentsController.class);
    /**
     * Entity types whose explicit flag isStationExplicit reads from tier details; it holds
     * PRIME_STATION and UNLIMITED_STATION, so every other station kind reports not explicit.
     */
    private static final Set<String> stations = new HashSet<>();
    /**
     * Entity-type filter sent with every mixed-activity request; each of its thirteen strings has
     * a matching case in convertRecentlyPlayed, so entries of these types are not dropped as
     * unsupported.
     */
    private static final List<String> entityTypes;
    /**
     * Read by isStationExplicit to choose between the PRIME and MUSIC_SUBSCRIPTION tier details.
     */
    private final Configuration configuration;
    private final RecentActivityService service;

    /**
     * The configuration is kept for isStationExplicit and is also passed to the HTTP service.
     */
    public RecentsController(Configuration configuration) {
        this.configuration = configuration;
        // The service environment is always production; no constructor takes another environment,
        // and every public call reuses this one service.
        this.service = new HttpRecentActivityService(configuration, new ServiceEnvironment_Prod());
    }

    /**
     * Maps an album entry. At most one of trackAsin and trackLuid is filled, chosen by whether the
     * track id type is exactly ASIN or OBJECT_ID; any other type leaves both null. The timestamp
     * becomes epoch milliseconds through Date.getTime, so a null timestamp throws
     * NullPointerException.
     */
    private MusicItem convertAlbum(RecentAlbumActivity recentAlbumActivity) {
        // Boolean.parseBoolean turns null or any non-"true" text into false.
        return new RecentlyPlayedAlbum.Builder()
                .entityId(recentAlbumActivity.getEntityId())
                .title(recentAlbumActivity.getDisplayName())
                .timestamp(recentAlbumActivity.getTimestamp().getTime())
                .catalogArtistId(recentAlbumActivity.getArtistAsin())
                .artistName(recentAlbumActivity.getArtistName())
                .isPrime(Boolean.parseBoolean(recentAlbumActivity.getIsPrime()))
                .isMusicSubscription(Boolean.parseBoolean(recentAlbumActivity.getIsMusicSubscription()))
                .isFree(Boolean.parseBoolean(recentAlbumActivity.getIsFree()))
                .isFreeOnDemandPlayable(Boolean.parseBoolean(recentAlbumActivity.getIsFreeOnDemandPlayable()))
                .isSonicRush(Boolean.parseBoolean(recentAlbumActivity.getIsSonicRush()))
                .isSonicRushOnDemandPlayable(Boolean.parseBoolean(recentAlbumActivity.getIsSonicRushOnDemandPlayable()))
                .image(recentAlbumActivity.getImageFull())
                .trackAsin("ASIN".equals(recentAlbumActivity.getTrackIdType()) ? recentAlbumActivity.getTrackId() : null)
                .trackLuid("OBJECT_ID".equals(recentAlbumActivity.getTrackIdType()) ? recentAlbumActivity.getTrackId() : null)
                .contentEncodings(getContentEncodings(recentAlbumActivity))
                .build();
    }

    /**
     * Maps an artist entry with the same id and flag rules as an album, adding the track title; it
     * sets no artist name or sonic-rush fields, so those keep whatever the builder holds by
     * default.
     */
    private MusicItem convertArtist(RecentArtistActivity recentArtistActivity) {
        return new RecentlyPlayedArtist.Builder()
                .entityId(recentArtistActivity.getEntityId())
                .title(recentArtistActivity.getDisplayName())
                .timestamp(recentArtistActivity.getTimestamp().getTime())
                .isPrime(Boolean.parseBoolean(recentArtistActivity.getIsPrime()))
                .isMusicSubscription(Boolean.parseBoolean(recentArtistActivity.getIsMusicSubscription()))
                .isFree(Boolean.parseBoolean(recentArtistActivity.getIsFree()))
                .isFreeOnDemandPlayable(Boolean.parseBoolean(recentArtistActivity.getIsFreeOnDemandPlayable()))
                .image(recentArtistActivity.getImageFull())
                .trackAsin("ASIN".equals(recentArtistActivity.getTrackIdType()) ? recentArtistActivity.getTrackId() : null)
                .trackLuid("OBJECT_ID".equals(recentArtistActivity.getTrackIdType()) ? recentArtistActivity.getTrackId() : null)
                .trackTitle(recentArtistActivity.getTrackTitle())
                .contentEncodings(getContentEncodings(recentArtistActivity))
                .build();
    }

    /**
     * Maps all three catalog playlist kinds grouped in convertRecentlyPlayed. Integer.parseInt
     * needs a decimal duration string, so "240" gives 240 while null or "4:00" throws
     * NumberFormatException, which no method in this class catches.
     */
    private MusicItem convertCatalogPlaylist(RecentCatalogPlaylistActivity recentCatalogPlaylistActivity) {
        return new RecentlyPlayedCatalogPlaylist.Builder()
                .entityId(recentCatalogPlaylistActivity.getEntityId())
                .title(recentCatalogPlaylistActivity.getDisplayName())
                .timestamp(recentCatalogPlaylistActivity.getTimestamp().getTime())
                .isPrime(Boolean.parseBoolean(recentCatalogPlaylistActivity.getIsPrime()))
                .isMusicSubscription(Boolean.parseBoolean(recentCatalogPlaylistActivity.getIsMusicSubscription()))
                .isFree(Boolean.parseBoolean(recentCatalogPlaylistActivity.getIsFree()))
                .isFreeOnDemandPlayable(Boolean.parseBoolean(recentCatalogPlaylistActivity.getIsFreeOnDemandPlayable()))
                .isSonicRush(Boolean.parseBoolean(recentCatalogPlaylistActivity.getIsSonicRush()))
                .isSonicRushOnDemandPlayable(Boolean.parseBoolean(recentCatalogPlaylistActivity.getIsSonicRushOnDemandPlayable()))
                .isSonicRushGolden(Boolean.parseBoolean(recentCatalogPlaylistActivity.getIsSonicRushGolden()))
                .image(recentCatalogPlaylistActivity.getImageFull())
                .trackAsin("ASIN".equals(recentCatalogPlaylistActivity.getTrackIdType()) ? recentCatalogPlaylistActivity.getTrackId() : null)
                .trackLuid("OBJECT_ID".equals(recentCatalogPlaylistActivity.getTrackIdType()) ? recentCatalogPlaylistActivity.getTrackId() : null)
                .durationSeconds(Integer.parseInt(recentCatalogPlaylistActivity.getDurationSeconds()))
                .genre(recentCatalogPlaylistActivity.getGenre())
                .parentPlaylist(recentCatalogPlaylistActivity.getParentPlaylist())
                .description(recentCatalogPlaylistActivity.getDescription())
                .contentEncodings(getContentEncodings(recentCatalogPlaylistActivity))
                .build();
    }

    /**
     * Converts entries in reply order; the result can be shorter than the input because
     * unsupported types are only logged.
     */
    private List<MusicItem> convertRecentlyPlayed(List<RecentActivityData> recentActivityDatas) {
        // Presized to the input count, which is the most entries the result can hold.
        List<MusicItem> recentlyPlayed = new ArrayList<>(recentActivityDatas.size());
        for (RecentActivityData recentActivityData : recentActivityDatas) {
            String entityType = recentActivityData.getEntityType();
            // Switching on a String throws NullPointerException when the entity type is null. Each
            // case casts to the subclass expected for its type string, so a type paired with
            // another runtime class throws ClassCastException.
            switch (entityType) {
                case "ALBUM":
                    recentlyPlayed.add(convertAlbum((RecentAlbumActivity) recentActivityData));
                    continue;
                case "ARTIST":
                    recentlyPlayed.add(convertArtist((RecentArtistActivity) recentActivityData));
                    continue;
                // All three catalog playlist kinds share one converter and one model type.
                case "UNLIMITED_PLAYLIST":
                case "GOLDEN_PLAYLIST":
                case "PRIME_PLAYLIST":
                    recentlyPlayed.add(convertCatalogPlaylist((RecentCatalogPlaylistActivity) recentActivityData));
                    continue;
                case "USER_PLAYLIST":
                    recentlyPlayed.add(convertUserPlaylist((RecentUserPlaylistActivity) recentActivityData));
                    continue;
                // Shared playlists arrive as user-playlist activity and differ only in the builder
                // used, which also records the sharing URL.
                case "SHARED_PLAYLIST":
                    recentlyPlayed.add(convertSharedPlaylist((RecentUserPlaylistActivity) recentActivityData));
                    continue;
                // Seven station strings go to the station converter, including STATION, which is
                // not in the request filter list; only two of the seven can ever be marked
                // explicit.
                case "PRIME_STATION_SEED":
                case "STATION":
                case "UNLIMITED_STATION":
                case "AMF_STATION_SEED":
                case "AMF_STATION":
                case "PRIME_STATION":
                case "UNLIMITED_STATION_SEED":
                    recentlyPlayed.add(convertStation((RecentStationActivity) recentActivityData));
                    continue;
                default:
                    LOG.error("unsupported entity type {}", recentActivityData.getEntityType());
                    // This break leaves only the switch, so the loop goes on with the next entry.
                    break;
            }
        }
        return recentlyPlayed;
    }

    /**
     * Same field mapping as convertUserPlaylist plus sharingUrl; duration and track count both go
     * through Integer.parseInt, so either being null or non-numeric throws NumberFormatException.
     */
    private MusicItem convertSharedPlaylist(RecentUserPlaylistActivity recentSharedPlaylistActivity) {
        return new RecentlyPlayedSharedUserPlaylist.Builder()
                .entityId(recentSharedPlaylistActivity.getEntityId())
                .title(recentSharedPlaylistActivity.getDisplayName())
                .timestamp(recentSharedPlaylistActivity.getTimestamp().getTime())
                .isPrime(Boolean.parseBoolean(recentSharedPlaylistActivity.getIsPrime()))
                .isMusicSubscription(Boolean.parseBoolean(recentSharedPlaylistActivity.getIsMusicSubscription()))
                .isFree(Boolean.parseBoolean(recentSharedPlaylistActivity.getIsFree()))
                .isFreeOnDemandPlayable(Boolean.parseBoolean(recentSharedPlaylistActivity.getIsFreeOnDemandPlayable()))
                .isSonicRush(Boolean.parseBoolean(recentSharedPlaylistActivity.getIsSonicRush()))
                .isSonicRushOnDemandPlayable(Boolean.parseBoolean(recentSharedPlaylistActivity.getIsSonicRushOnDemandPlayable()))
                .image(recentSharedPlaylistActivity.getImageFull())
                .trackAsin("ASIN".equals(recentSharedPlaylistActivity.getTrackIdType()) ? recentSharedPlaylistActivity.getTrackId() : null)
                .trackLuid("OBJECT_ID".equals(recentSharedPlaylistActivity.getTrackIdType()) ? recentSharedPlaylistActivity.getTrackId() : null)
                .durationSeconds(Integer.parseInt(recentSharedPlaylistActivity.getDurationSeconds()))
                .trackCount(Integer.parseInt(recentSharedPlaylistActivity.getTrackCount()))
                .sharingUrl(recentSharedPlaylistActivity.getSharingUrl())
                .contentEncodings(getContentEncodings(recentSharedPlaylistActivity))
                .build();
    }

    /**
     * Maps any station kind; unlike the other converters it also copies the entity id type, and
     * its explicit flag comes from the tier lookup in isStationExplicit rather than from the
     * entry's own fields.
     */
    private MusicItem convertStation(RecentStationActivity recentStationActivity) {
        return new RecentlyPlayedStation.Builder()
                .entityId(recentStationActivity.getEntityId())
                .entityIdType(recentStationActivity.getEntityIdType())
                .title(recentStationActivity.getDisplayName())
                .timestamp(recentStationActivity.getTimestamp().getTime())
                .image(recentStationActivity.getImageFull())
                .isPrime(Boolean.parseBoolean(recentStationActivity.getIsPrime()))
                .isMusicSubscription(Boolean.parseBoolean(recentStationActivity.getIsMusicSubscription()))
                .isFree(Boolean.parseBoolean(recentStationActivity.getIsFree()))
                .isFreeOnDemandPlayable(Boolean.parseBoolean(recentStationActivity.getIsFreeOnDemandPlayable()))
                .isSonicRush(Boolean.parseBoolean(recentStationActivity.getIsSonicRush()))
                .isSonicRushOnDemandPlayable(Boolean.parseBoolean(recentStationActivity.getIsSonicRushOnDemandPlayable()))
                .trackAsin("ASIN".equals(recentStationActivity.getTrackIdType()) ? recentStationActivity.getTrackId() : null)
                .trackLuid("OBJECT_ID".equals(recentStationActivity.getTrackIdType()) ? recentStationActivity.getTrackId() : null)
                .isExplicit(isStationExplicit(recentStationActivity))
                .contentEncodings(getContentEncodings(recentStationActivity))
                .build();
    }

    /**
     * Maps one played track for the track-activity endpoint, taking trackAsin straight from the
     * ASIN field instead of switching on a track id type.
     */
    private RecentlyPlayedTrack convertTrack(RecentPlayedTrackActivity recentPlayedTrackActivity) {
        return new RecentlyPlayedTrack.Builder()
                .albumAsin(recentPlayedTrackActivity.getAlbumAsin())
                .albumName(recentPlayedTrackActivity.getAlbumName())
                .artistAsin(recentPlayedTrackActivity.getArtistAsin())
                .artistName(recentPlayedTrackActivity.getArtistName())
                .deviceId(recentPlayedTrackActivity.getDeviceId())
                .deviceType(recentPlayedTrackActivity.getDeviceType())
                .displayName(recentPlayedTrackActivity.getDisplayName())
                .durationSeconds(recentPlayedTrackActivity.getDurationSeconds() != null ? Integer.parseInt(recentPlayedTrackActivity.getDurationSeconds()) : 0)
                .hasLyrics(Boolean.parseBoolean(recentPlayedTrackActivity.getHasLyrics()))
                .image(recentPlayedTrackActivity.getImageFull())
                .isExplicit(recentPlayedTrackActivity.getParentalControls() == null ? true : Boolean.parseBoolean(recentPlayedTrackActivity.getParentalControls().getHasExplicitLanguage()))
                .isInLibrary(Boolean.parseBoolean(recentPlayedTrackActivity.getIsInLibrary()))
                .isInstantImport(Boolean.parseBoolean(recentPlayedTrackActivity.getIsInstantImport()))
                .isMusicSubscription(Boolean.parseBoolean(recentPlayedTrackActivity.getIsMusicSubscription()))
                .isPrime(Boolean.parseBoolean(recentPlayedTrackActivity.getIsPrime()))
                .isFree(Boolean.parseBoolean(recentPlayedTrackActivity.getIsFree()))
                .isFreeOnDemandPlayable(Boolean.parseBoolean(recentPlayedTrackActivity.getIsFreeOnDemandPlayable()))
                .isSonicRush(Boolean.parseBoolean(recentPlayedTrackActivity.getIsSonicRush()))
                .isSonicRushOnDemandPlayable(Boolean.parseBoolean(recentPlayedTrackActivity.getIsSonicRushOnDemandPlayable()))
                .isPurchased(Boolean.parseBoolean(recentPlayedTrackActivity.getIsPurchased()))
                .isUploaded(Boolean.parseBoolean(recentPlayedTrackActivity.getIsUploaded()))
                .marketPlaceId(recentPlayedTrackActivity.getMarketplaceId())
                .objectId(recentPlayedTrackActivity.getObjectId())
                .timestamp(recentPlayedTrackActivity.getTimestamp().getTime())
                .trackAsin(recentPlayedTrackActivity.getAsin())
                .uid(recentPlayedTrackActivity.getUniqueIdentifier())
                .contentEncodings(getContentEncodings(recentPlayedTrackActivity))
                .build();
    }

    /**
     * Maps a user playlist; duration and track count are both required numeric strings, so "1800"
     * and "12" give 1800 seconds and 12 tracks.
     */
    private MusicItem convertUserPlaylist(RecentUserPlaylistActivity recentUserPlaylistActivity) {
        return new RecentlyPlayedUserPlaylist.Builder()
                .entityId(recentUserPlaylistActivity.getEntityId())
                .title(recentUserPlaylistActivity.getDisplayName())
                .timestamp(recentUserPlaylistActivity.getTimestamp().getTime())
                .isPrime(Boolean.parseBoolean(recentUserPlaylistActivity.getIsPrime()))
                .isMusicSubscription(Boolean.parseBoolean(recentUserPlaylistActivity.getIsMusicSubscription()))
                .isFree(Boolean.parseBoolean(recentUserPlaylistActivity.getIsFree()))
                .isFreeOnDemandPlayable(Boolean.parseBoolean(recentUserPlaylistActivity.getIsFreeOnDemandPlayable()))
                .isSonicRush(Boolean.parseBoolean(recentUserPlaylistActivity.getIsSonicRush()))
                .isSonicRushOnDemandPlayable(Boolean.parseBoolean(recentUserPlaylistActivity.getIsSonicRushOnDemandPlayable()))
                .image(recentUserPlaylistActivity.getImageFull())
                .trackAsin("ASIN".equals(recentUserPlaylistActivity.getTrackIdType()) ? recentUserPlaylistActivity.getTrackId() : null)
                .trackLuid("OBJECT_ID".equals(recentUserPlaylistActivity.getTrackIdType()) ? recentUserPlaylistActivity.getTrackId() : null)
                .durationSeconds(Integer.parseInt(recentUserPlaylistActivity.getDurationSeconds()))
                .trackCount(Integer.parseInt(recentUserPlaylistActivity.getTrackCount()))
                .contentEncodings(getContentEncodings(recentUserPlaylistActivity))
                .build();
    }

    /**
     * Turns activity types into their value strings, keeping input order and duplicates; both
     * translate overloads call it only with a non-empty list.
     */
    private List<String> getActivityTypeFilters(List<ActivityType> list) {
        List<String> filters = new ArrayList<>();
        for (ActivityType activityType : list) {
            filters.add(activityType.value);
        }
        return filters;
    }

    /**
     * Builds the encoding list from five availability flags checked in a fixed order, so the list
     * always follows that order whatever order the reply uses. These checks need exactly lowercase
     * "true", unlike parseBoolean, which ignores case: "TRUE" or null adds nothing. Example: HD
     * and hi-res flags "true" and the rest "false" give [HD, UHD].
     */
    private List<ContentEncoding> getContentEncodings(RecentActivityData recentActivityData) {
        List<ContentEncoding> contentEncodings = new ArrayList<>();
        if ("true".equals(recentActivityData.getIsHdAvailable())) {
            contentEncodings.add(ContentEncoding.HD);
        }
        if ("true".equals(recentActivityData.getIsHiResAvailable())) {
            contentEncodings.add(ContentEncoding.UHD);
        }
        if ("true".equals(recentActivityData.getIsThreeDAvailable())) {
            contentEncodings.add(ContentEncoding.IMMERSIVE);
        }
        if ("true".equals(recentActivityData.getIsAtmosAvailable())) {
            contentEncodings.add(ContentEncoding.DOLBY_ATMOS);
        }
        if ("true".equals(recentActivityData.getIsRA360Available())) {
            contentEncodings.add(ContentEncoding.SONY_360);
        }
        return contentEncodings;
    }

    /**
     * Track overload with the same five checks in the same order; convertTrack reaches this one
     * through its RecentPlayedTrackActivity argument type. A change to the flag mapping has to be
     * made in both overloads to keep tracks and other entries alike.
     */
    private List<ContentEncoding> getContentEncodings(RecentPlayedTrackActivity recentPlayedTrackActivity) {
        List<ContentEncoding> contentEncodings = new ArrayList<>();
        if ("true".equals(recentPlayedTrackActivity.getIsHdAvailable())) {
            contentEncodings.add(ContentEncoding.HD);
        }
        if ("true".equals(recentPlayedTrackActivity.getIsHiResAvailable())) {
            contentEncodings.add(ContentEncoding.UHD);
        }
        if ("true".equals(recentPlayedTrackActivity.getIsThreeDAvailable())) {
            contentEncodings.add(ContentEncoding.IMMERSIVE);
        }
        if ("true".equals(recentPlayedTrackActivity.getIsAtmosAvailable())) {
            contentEncodings.add(ContentEncoding.DOLBY_ATMOS);
        }
        if ("true".equals(recentPlayedTrackActivity.getIsRA360Available())) {
            contentEncodings.add(ContentEncoding.SONY_360);
        }
        return contentEncodings;
    }

    /**
     * Decides station explicitness from tier details, and each missing piece along the way yields
     * false rather than an exception.
     */
    private Boolean isStationExplicit(RecentStationActivity recentStationActivity) {
        String entityType = recentStationActivity.getEntityType();
        // Only PRIME_STATION and UNLIMITED_STATION go further; a PRIME_STATION_SEED or AMF_STATION
        // entry returns false here.
        if (!stations.contains(entityType)) {
            return Boolean.valueOf(false);
        }
        // A null or empty tier map returns false before any tier is chosen.
        Map<String, SubscriptionTierDetail> map = recentStationActivity.getSubscriptionTierToDetails();
        if (map == null || map.isEmpty()) {
            return Boolean.valueOf(false);
        }
        SubscriptionTierDetail subscriptionTierDetail;
        // PRIME access reads only the PRIME tier, so a map holding just MUSIC_SUBSCRIPTION gives
        // null here and then false.
        if (ContentAccessType.PRIME.equals(this.configuration.getContentAccessType())) {
            subscriptionTierDetail = map.get("PRIME");
        } else {
            // Subscribers fall back to the prime tier when no subscription tier details exist
            subscriptionTierDetail = map.get("MUSIC_SUBSCRIPTION");
            if (subscriptionTierDetail == null) {
                subscriptionTierDetail = map.get("PRIME");
            }
        }
        // Reached with null when neither tier key needed for the access type is present.
        if (subscriptionTierDetail == null) {
            return Boolean.valueOf(false);
        }
        // A tier without parental controls is treated as not explicit.
        ParentalControls parentalControls = subscriptionTierDetail.getParentalControls();
        if (parentalControls == null) {
            return Boolean.valueOf(false);
        }
        // parseBoolean ignores case, so "True" counts as explicit while null or any other text
        // does not.
        return Boolean.valueOf(Boolean.parseBoolean(parentalControls.getHasExplicitLanguage()));
    }

    /**
     * Reads only the PLAYED entry of the reply map and returns null, not an empty response, when
     * the map is null, empty or has no PLAYED key, so callers of getRecentTrackActivity must check
     * for null.
     */
    private RecentlyPlayedTracksResponse parseResponse(GetRecentTrackActivityResponse nimblyResponse) {
        Map<String, RecentTrackActivityWithToken> recentActivityMap = nimblyResponse.getRecentActivityMap();
        if (recentActivityMap != null && recentActivityMap.size() != 0) {
            RecentTrackActivityWithToken activity = recentActivityMap.get("PLAYED");
            if (activity != null) {
                // The track list and the next-page token come from the same PLAYED entry; a null
                // track list becomes an empty one in translate, and the token is passed on
                // unchanged for the following page.
                RecentlyPlayedTracksResponse tracksResponse = new RecentlyPlayedTracksResponse.Builder().recentTrackList(translate(activity.getRecentTrackList())).pageToken(activity.getNextToken()).build();
                return tracksResponse;
            }
        }
        return null;
    }

    /**
     * Mixed-activity counterpart that returns an empty list instead of null in the same missing
     * cases. Entries under other activity keys are never read, even when translate asked for other
     * activity types.
     */
    private List<MusicItem> parseResponse(GetRecentActivityResponse nimblyResponse) {
        Map<String, List<RecentActivityData>> recentActivityMap = nimblyResponse.getRecentActivityMap();
        if (recentActivityMap == null || recentActivityMap.size() == 0) {
            return Collections.EMPTY_LIST;
        }
        List<RecentActivityData> result = recentActivityMap.get("PLAYED");
        if (result != null) {
            return convertRecentlyPlayed(result);
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Builds the mixed-activity request; the caller's device, type and territory are copied
     * directly, and the defaults below fill in what the caller left empty.
     */
    private GetRecentActivityRequest translate(RecentActivityRequest request) {
        GetRecentActivityRequest nimblyRequest = new GetRecentActivityRequest();
        nimblyRequest.setDeviceId(request.getDeviceId());
        // A fixed 50; nothing in the caller's request changes this size.
        nimblyRequest.setMaxResultSize(50);
        nimblyRequest.setDeviceType(request.getDeviceType());
        nimblyRequest.setMusicTerritory(request.getMusicTerritory());
        List<ContentQuality> contentQualities = request.getContentQualities();
        List<ActivityType> activityTypes = request.getActivityTypes();
        if (activityTypes == null || activityTypes.isEmpty()) {
            // With no activity types given, PLAYED alone is requested, which matches the only key
            // parseResponse reads.
            nimblyRequest.setActivityTypeFilters(Arrays.asList(new String[]{ActivityType.PLAYED.value}));
        } else {
            nimblyRequest.setActivityTypeFilters(getActivityTypeFilters(activityTypes));
        }
        nimblyRequest.setEntityTypeFilters(entityTypes);
        if (contentQualities == null || contentQualities.isEmpty()) {
            // With no content qualities given, FREE is sent as the only feature string; otherwise
            // ContentQuality.toListString converts the caller's list.
            nimblyRequest.setFeatures(Collections.singletonList("FREE"));
        } else {
            nimblyRequest.setFeatures(ContentQuality.toListString(contentQualities));
        }
        // The identity token and parental controls are set only when present, so a null from the
        // caller never replaces whatever the new service request already holds.
        if (request.getMusicRequestIdentityContextToken() != null) {
            nimblyRequest.setMusicRequestIdentityContextToken(request.getMusicRequestIdentityContextToken());
        }
        if (request.getAllowedParentalControls() != null) {
            // Only the explicit-language setting is carried over, into a fresh service object.
            AllowedParentalControls allowedParentalControls = new AllowedParentalControls();
            allowedParentalControls.setHasExplicitLanguage(request.getAllowedParentalControls().getHasExplicitLanguage());
            nimblyRequest.setAllowedParentalControls(allowedParentalControls);
        }
        return nimblyRequest;
    }

    /**
     * Track-activity request with the same activity, feature, token and parental-control defaults
     * as the mixed request, but with no result-size cap or entity filter; the page token is copied
     * as is, null included.
     */
    private GetRecentTrackActivityRequest translate(RecentTrackActivityRequest request) {
        GetRecentTrackActivityRequest nimblyRequest = new GetRecentTrackActivityRequest();
        nimblyRequest.setDeviceId(request.getDeviceId());
        nimblyRequest.setDeviceType(request.getDeviceType());
        nimblyRequest.setPageToken(request.getPageToken());
        nimblyRequest.setMusicTerritory(request.getMusicTerritory());
        List<ContentQuality> contentQualities = request.getContentQualities();
        List<ActivityType> activityTypes = request.getActivityTypes();
        if (activityTypes == null || activityTypes.isEmpty()) {
            nimblyRequest.setActivityTypeFilters(Arrays.asList(new String[]{ActivityType.PLAYED.value}));
        } else {
            nimblyRequest.setActivityTypeFilters(getActivityTypeFilters(activityTypes));
        }
        if (contentQualities == null || contentQualities.isEmpty()) {
            nimblyRequest.setFeatures(Collections.singletonList("FREE"));
        } else {
            nimblyRequest.setFeatures(ContentQuality.toListString(contentQualities));
        }
        if (request.getMusicRequestIdentityContextToken() != null) {
            nimblyRequest.setMusicRequestIdentityContextToken(request.getMusicRequestIdentityContextToken());
        }
        if (request.getAllowedParentalControls() != null) {
            AllowedParentalControls allowedParentalControls = new AllowedParentalControls();
            allowedParentalControls.setHasExplicitLanguage(request.getAllowedParentalControls().getHasExplicitLanguage());
            nimblyRequest.setAllowedParentalControls(allowedParentalControls);
        }
        return nimblyRequest;
    }

    /**
     * Unfiltered request: device, type and territory are always copied, and each optional field is
     * copied only when non-null, so leaving startTime and endTime unset sends neither bound.
     */
    private GetRecentUnfilteredTrackRequest translate(RecentUnfilteredTrackActivityRequest request) {
        GetRecentUnfilteredTrackRequest nimblyRequest = new GetRecentUnfilteredTrackRequest();
        nimblyRequest.setDeviceId(request.getDeviceId());
        nimblyRequest.setDeviceType(request.getDeviceType());
        nimblyRequest.setMusicTerritory(request.getMusicTerritory());
        // Each optional value is read once up front, and the null checks below decide which of
        // them reach the service request.
        Date startDate = request.getStartTime();
        Date endDate = request.getEndTime();
        Boolean filterMoreThanThirtySeconds = request.getFilterMoreThanThirtySeconds();
        Boolean flatten = request.getFlatten();
        Integer maxResults = request.getMaxResults();
        String pageToken = request.getPageToken();
        if (startDate != null) {
            nimblyRequest.setStartTime(startDate);
        }
        if (endDate != null) {
            nimblyRequest.setEndTime(endDate);
        }
        if (filterMoreThanThirtySeconds != null) {
            nimblyRequest.setFilterMoreThanThirtySeconds(filterMoreThanThirtySeconds);
        }
        if (flatten != null) {
            nimblyRequest.setFlatten(flatten);
        }
        if (maxResults != null) {
            nimblyRequest.setMaxResults(maxResults);
        }
        if (pageToken != null) {
            nimblyRequest.setPageToken(pageToken);
        }
        return nimblyRequest;
    }

    /**
     * A null track list yields an empty list; otherwise each track is converted in order, one
     * result per input track.
     */
    private List<RecentlyPlayedTrack> translate(List<RecentPlayedTrackActivity> recentPlayedTracks) {
        if (recentPlayedTracks != null) {
            List<RecentlyPlayedTrack> result = new ArrayList<>(recentPlayedTracks.size());
            for (RecentPlayedTrackActivity trackActivity : recentPlayedTracks) {
                result.add(convertTrack(trackActivity));
            }
            return result;
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Translate, call, convert; only VolleyError is wrapped, so runtime exceptions from
     * conversion, such as NumberFormatException from a bad duration, reach the caller unwrapped.
     */
    public List<MusicItem> getRecentActivity(RecentActivityRequest request) throws RecentsException {
        try {
            return parseResponse(this.service.getRecentActivity(translate(request)));
        } catch (VolleyError e) {
            throw new RecentsException(e);
        }
    }

    /**
     * Returns null when the reply has no PLAYED entry, and an empty track list when that entry has
     * no tracks.
     */
    public RecentlyPlayedTracksResponse getRecentTrackActivity(RecentTrackActivityRequest request) throws RecentsException {
        try {
            return parseResponse(this.service.getRecentTrackActivity(translate(request)));
        } catch (VolleyError e) {
            throw new RecentsException(e);
        }
    }

    /**
     * Returns the service response without conversion, so callers of this method work with the
     * service model directly.
     */
    public GetRecentUnfilteredTrackResponse getRecentUnfilteredTrackActivity(RecentUnfilteredTrackActivityRequest request) throws RecentsException {
        try {
            return this.service.getRecentUnfilteredTrackActivity(translate(request));
        } catch (VolleyError e) {
            throw new RecentsException(e);
        }
    }

    static {
        // Runs once at class load; the station set feeds isStationExplicit and the list is the
        // entity filter in every mixed-activity request.
        stations.add("PRIME_STATION");
        stations.add("UNLIMITED_STATION");
        entityTypes = new ArrayList<>();
        entityTypes.add("ALBUM");
        entityTypes.add("ARTIST");
        entityTypes.add("USER_PLAYLIST");
        entityTypes.add("PRIME_PLAYLIST");
        entityTypes.add("SHARED_PLAYLIST");
        entityTypes.add("UNLIMITED_PLAYLIST");
        // These two types also appear in the station set above, so they are the only listed
        // stations that can be marked explicit.
        entityTypes.add("PRIME_STATION");
        entityTypes.add("UNLIMITED_STATION");
        entityTypes.add("GOLDEN_PLAYLIST");
        entityTypes.add("AMF_STATION");
        entityTypes.add("AMF_STATION_SEED");
        entityTypes.add("PRIME_STATION_SEED");
        entityTypes.add("UNLIMITED_STATION_SEED");
    }
}
