/*
 * Turns a blocked content action (an item plus the operation the user tried) into upsell details.
 * It then either shows a dynamic in-app message or starts free-tier station or playlist playback
 * instead. getUpsellDialog is the main entry: it derives the source entity, the upsell reason and
 * the playable identifiers, builds an UpsellInformation, and branches on
 * UserSubscriptionUtil.isNightwingOnly(). One lazily created instance is shared through
 * getInstance. Every message display adds its Rx subscription to one shared CompositeSubscription,
 * which clearSubscription empties. The public dialog getters return null because the dialog is
 * shown as a side effect of the subscription.
 */
package com.amazon.mp3.prime.upsell.nightwing;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.navigation.FragmentController;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.library.fragment.PrimePlaylistDetailFragment;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.ondemandplaylists.api.GetOnDemandPlaylistsService;
import com.amazon.mp3.ondemandplaylists.metrics.GetOnDemandPlaylistsMetricsUtil;
import com.amazon.mp3.prime.browse.metadata.CatalogStatusTiers;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.metadata.PrimeArtist;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.recentlyplayed.RecentTrack;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.find.model.search.SearchItem;
import com.amazon.music.inappmessaging.external.model.DynamicMessageContextualEventBuilder;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.subscriptions.CompositeSubscription;

/**
 * Process-wide singleton; the private constructor means callers reach it only through getInstance.
 */
public class UpsellManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UpsellManager INSTANCE;
    /**
     * Written only through the synchronized setShowingBlockingDialog, so it shares the instance
     * monitor with getBlockingUpsellFragment.
     */
    private boolean isShowingBlockingDialog;

    private static final String TAG = "UpsellManager";
    /**
     * Set once in the constructor and never reassigned in this class, so the display methods can
     * add to it without a null check.
     */
    private CompositeSubscription compositeSubscription;

    private UpsellManager() {
        compositeSubscription = new CompositeSubscription();
    }

    /**
     * Picks the message trigger from the upsell details. STREAM_UPSELL gets the contextual stream
     * event only when both the album ASIN and the track query parameter are non-null. An album
     * qualifies because its query parameter is the empty string, not null. For example, a
     * PrimeTrack with ASIN T1 on album A1 gives albumAsin A1 and query parameter "trackAsin=T1".
     */
    private DynamicMessageEvent buildDynamicMessageEvent(UpsellInformation upsellInformation) {
        String albumAsin = upsellInformation.getAlbumAsin();
        String trackAsinQueryParameter = upsellInformation.getTrackAsinQueryParameter();
        DynamicMessageEvent event;
        if (upsellInformation.getUpsellReason() == UpsellReason.STREAM_UPSELL &&
            albumAsin != null && trackAsinQueryParameter != null) {
            event = DynamicMessageContextualEventBuilder.builder(Trigger.STREAM_UPSELL)
                .withAlbumAsin(albumAsin)
                .withItemName(upsellInformation.getSeedName())
                .withItemUrl(upsellInformation.getItemUrl())
                .withTrackAsinQueryParameter(trackAsinQueryParameter)
                .build();
        } else {
            // Fallback for every other reason, and for STREAM_UPSELL items without album data such
            // as a browsed playlist. This event carries the artist name instead of album and track
            // identifiers.
            event = DynamicMessageContextualEventBuilder.builder(Trigger.INELIGIBLE_CONTENT_REQUEST)
                .withArtistName(upsellInformation.getArtistName())
                .withItemUrl(upsellInformation.getItemUrl())
                .withItemName(upsellInformation.getSeedName())
                .build();
        }

        return event;
    }

    /**
     * A PrimeAlbum yields its own ASIN and a PrimeTrack yields its album's ASIN. Every other type,
     * and null, yields null, which sends buildDynamicMessageEvent to the ineligible-content
     * trigger.
     */
    private String getAlbumAsin(Object item) {
        String asin = null;
        if (item != null) {
            if (item instanceof PrimeAlbum) {
                asin = ((PrimeAlbum) item).getAsin();
            } else if (item instanceof PrimeTrack) {
                asin = ((PrimeTrack) item).getAlbumAsin();
            }
        }

        return asin;
    }

    /**
     * PrimeAlbum, PrimeTrack and MusicTrack carry an artist name here. Other types and null give
     * null.
     */
    private String getArtistName(Object item) {
        String artistName = null;
        if (item != null) {
            if (item instanceof PrimeAlbum) {
                artistName = ((PrimeAlbum) item).getArtist();
            } else if (item instanceof PrimeTrack) {
                artistName = ((PrimeTrack) item).getArtist();
            } else if (item instanceof MusicTrack) {
                artistName = ((MusicTrack) item).getArtistName();
            }
        }

        return artistName;
    }

    /**
     * The unlocked check skips the lock once the instance exists. The second check inside the lock
     * stops a thread that waited on the lock from creating a second instance.
     */
    public static UpsellManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UpsellManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpsellManager();
                }
            }
        }

        return INSTANCE;
    }


    /**
     * Builds a relative deep-link path for the message. Tracks go through getTrackContentDeeplink
     * so that the link can point into the open playlist. Other entities end in "?" so that query
     * parameters can follow; for example, a PrimeAlbum with ASIN A1 gives "/albums/A1?". Unmatched
     * types, including null, give "" rather than null.
     */
    private String getItemUrl(Context context, Object item) {
        String itemUrl = "";
        if (item instanceof PrimeTrack) {
            PrimeTrack primeTrack = (PrimeTrack) item;
            itemUrl = getTrackContentDeeplink(context, primeTrack.getAsin(), primeTrack.getAlbumAsin());
        } else if (item instanceof MusicTrack) {
            MusicTrack musicTrack = (MusicTrack) item;
            itemUrl = getTrackContentDeeplink(context, musicTrack.getAsin(), musicTrack.getAlbumAsin());
        }  else if (item instanceof PrimeAlbum) {
            itemUrl = "/albums/" + ((PrimeAlbum) item).getAsin() + "?";
        } else if (item instanceof PrimePlaylist) {
            itemUrl = "/playlists/" + ((PrimePlaylist) item).getAsin() + "?";
        } else if (item instanceof PrimeArtist) {
            itemUrl = "/artists/" + ((PrimeArtist) item).getAsin() + "?";
        } else if (item instanceof Station) {
            itemUrl = "/stations/" + ((Station) item).getKey() + "?";
        }  // should we support search page?

        return itemUrl;
    }

    /**
     * Wraps the item's identifier in a one-element list whose type tells playback how to resolve
     * it. Items of any type not matched here give null, which makes getUpsellDialog stop early on
     * the isNightwingOnly path.
     */
    private List<PlayableEntityIdentifier> getPlayableEntityIdentifierList(Object content, UpsellSourceEntity sourceEntity) {
        List<PlayableEntityIdentifier> playableEntityIdentifierList = null;
        if (content instanceof PrimePlaylist) {
            playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(((PrimePlaylist) content).getAsin(), PlayableEntityIdentifierType.ASIN));
        } else if (content instanceof PrimeAlbum) {
            playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(((PrimeAlbum) content).getAsin(), PlayableEntityIdentifierType.ASIN));
        } else if (content instanceof PrimeTrack) {
            playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(((PrimeTrack) content).getAsin(), PlayableEntityIdentifierType.ASIN));
        } else if (content instanceof PrimeArtist) {
            playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(((PrimeArtist) content).getAsin(), PlayableEntityIdentifierType.ASIN));
        } else if (content instanceof RecentlyPlayedItem) {
            RecentlyPlayedItem recentlyPlayedItem = (RecentlyPlayedItem) content;
            // For recently played collections other than stations, the collection ASIN identifies
            // the content directly.
            if (sourceEntity != UpsellSourceEntity.STATION) {
                playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(recentlyPlayedItem.getCollectionAsin(), PlayableEntityIdentifierType.ASIN));
            } else {
                // A station seeded from arbitrary content is identified by the seed ID taken from
                // its content URI. Any other recently played station passes its collection ASIN as
                // a station key.
                if (MediaProvider.Station.isStationFromAnything(recentlyPlayedItem.getContentUri())) {
                    String vsBinary = MediaProvider.Station.getStationFromAnythingSeedId(recentlyPlayedItem.getContentUri());
                    playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(vsBinary, PlayableEntityIdentifierType.STATION_SEED_ID));
                } else {
                    playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(recentlyPlayedItem.getCollectionAsin(), PlayableEntityIdentifierType.STATION_KEY));
                }
            }
        } else if (content instanceof RecentTrack) {
            playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(((RecentTrack) content).getAsin(), PlayableEntityIdentifierType.ASIN));
        } else if (content instanceof MusicTrack) {
            playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(((MusicTrack) content).getAsin(), PlayableEntityIdentifierType.ASIN));
        } else if (content instanceof Station) {
            Station station = (Station) content;
            // The seed ID is preferred when present; only a station without one falls back to its
            // key.
            String seedId = station.getSFASeed();
            if (seedId != null) {
                playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(seedId, PlayableEntityIdentifierType.STATION_SEED_ID));
            } else {
                playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(station.getKey(), PlayableEntityIdentifierType.STATION_KEY));
            }
        } else if (content instanceof SearchItem) {
            playableEntityIdentifierList = Collections.singletonList(new PlayableEntityIdentifier(((SearchItem) content).getAsin(), PlayableEntityIdentifierType.ASIN));
        }

        return playableEntityIdentifierList;
    }

    /**
     * Only search, recently played, recent-track and MusicTrack items supply a title here. The
     * catalogue types fall through to null.
     */
    private String getSeedName(Object item) {
        String title = null;
        if (item != null) {
            if (item instanceof SearchItem) {
                title = ((SearchItem) item).getTitle();
            } else if (item instanceof RecentlyPlayedItem) {
                title = ((RecentlyPlayedItem) item).getTitle();
            } else if (item instanceof RecentTrack) {
                title = ((RecentTrack) item).getTitle();
            } else if (item instanceof MusicTrack) {
                title = ((MusicTrack) item).getTitle();
            }
        }
        return title;
    }

    /**
     * An album gives "" and a track gives "trackAsin=" plus its ASIN, for example "trackAsin=T1".
     * Everything else gives null. The distinction between "" and null decides the trigger chosen
     * in buildDynamicMessageEvent.
     */
    private String getTrackAsinQueryParameter(Object item) {
        String trackAsinQueryParameter = null;
        if (item != null) {
            if (item instanceof PrimeAlbum) {
                trackAsinQueryParameter = "";
            } else if (item instanceof PrimeTrack){
                trackAsinQueryParameter = "trackAsin=" + ((PrimeTrack) item).getAsin();
            }
        }

        return trackAsinQueryParameter;
    }

    /**
     * Links a track under the playlist on screen if there is one, otherwise under its album. With
     * trackAsin T1, albumAsin A1 and no playlist open, the result is "/albums/A1?trackAsin=T1". A
     * context that is not a MusicHomeActivity gives an empty fragment list and so always takes the
     * album form.
     */
    private String getTrackContentDeeplink(Context context, String trackAsin, String albumAsin) {
        String itemUrl;
        List<Fragment> fragments;
        if (context instanceof MusicHomeActivity) {
            fragments = ((MusicHomeActivity) context).getSupportFragmentManager().getFragments();
        } else {
            fragments = Collections.emptyList();
        }

        // The last fragment in the manager's list is treated as the one on top. An empty list
        // gives null, which fails the instanceof check below.
        Fragment topFragment = fragments.size() > 0 ? fragments.get(fragments.size() - 1) : null;
        String playlistAsin;
        if (topFragment instanceof PrimePlaylistDetailFragment) {
            playlistAsin = MediaProvider.PrimePlaylists.getPlaylistAsin(((PrimePlaylistDetailFragment) topFragment).getContentUri());
        } else {
            playlistAsin = "";
        }

        // StringUtils.isEmpty is true for null as well as "", so a playlist URI without a
        // resolvable ASIN also falls back to the album link.
        if (StringUtils.isEmpty(playlistAsin)) {
            itemUrl = "/albums/" + albumAsin + "?trackAsin=" + trackAsin;
        } else {
            itemUrl = "/playlists/" + playlistAsin + "?trackAsin=" + trackAsin;
        }

        return itemUrl;
    }

    /**
     * Maps the attempted operation to an upsell reason, defaulting to OTHER for a null operation
     * or an unlisted one. STREAM splits on whether a PrimeTrack is a video. BROWSE gives
     * BROWSE_ALBUM only for a PrimeAlbum; any other browsed item becomes STREAM_UPSELL.
     */
    private static UpsellReason getUpsellReasonFromContentAccessOperation(Object item,
                                                                          ContentAccessUtil.ContentAccessOperation contentAccessOperation) {
        UpsellReason upsellReason = UpsellReason.OTHER;
        if (contentAccessOperation != null) {
            switch (contentAccessOperation) {
                case STREAM:
                    if ((item instanceof PrimeTrack) && (((PrimeTrack) item).isVideo())) {
                        upsellReason = UpsellReason.VIDEO_PLAY;
                    } else {
                        upsellReason = UpsellReason.PLAY;
                    }
                    break;
                case DOWNLOAD:
                    upsellReason = UpsellReason.DOWNLOAD_CONTENT;
                    break;
                case INTERACT:
                    upsellReason = UpsellReason.ADD_TO_LIBRARY;
                    break;
                case STREAM_UPSELL:
                    upsellReason = UpsellReason.STREAM_UPSELL;
                    break;
                case BROWSE:
                    if (item instanceof PrimeAlbum) {
                        upsellReason = UpsellReason.BROWSE_ALBUM;
                    } else {
                        upsellReason = UpsellReason.STREAM_UPSELL;
                    }
                    break;
                default:
                    // The reason stays OTHER here, and isBlockingUpsell treats OTHER as blocking.
                    Log.debug(TAG, "unknown contentAccessOperation");
            }
        }

        return upsellReason;
    }

    /**
     * Classifies the source either by the item's class or by comparing downloadItemName with
     * localized resource strings. Checks run in order from track through genre, and the first
     * match wins; no match gives null. Because of short-circuiting, downloadItemName is read only
     * when the instanceof test on its branch fails, so a null name throws unless the item is a
     * MusicTrack.
     */
    private static UpsellSourceEntity getUpsellSourceEntity(Context context, Object item, String downloadItemName) {
        UpsellSourceEntity entity = null;
        if (item instanceof MusicTrack || downloadItemName.equals(context.getString(R.string.dmusic_library_item_name_track))) {
            entity = UpsellSourceEntity.TRACK;
        } else if (item instanceof Album || downloadItemName.equals(context.getString(R.string.dmusic_library_item_name_album))) {
            entity = UpsellSourceEntity.ALBUM;
        } else if (item instanceof Artist || downloadItemName.equals(context.getString(R.string.dmusic_library_item_name_artist))) {
            entity = UpsellSourceEntity.ARTIST;
        } else if (item instanceof Playlist || downloadItemName.equals(context.getString(R.string.dmusic_library_item_name_playlist))) {
            entity = UpsellSourceEntity.PLAYLIST;
        } else if (downloadItemName.equals(context.getString(R.string.dmusic_library_item_name_station))) {
            entity = UpsellSourceEntity.STATION;
        } else if (downloadItemName.equals(context.getString(R.string.dmusic_recently_played_alexa))) {
            entity = UpsellSourceEntity.ALEXA_HISTORY;
        } else if (downloadItemName.equals(context.getString(R.string.dmusic_library_item_name_genre))) {
            entity = UpsellSourceEntity.GENRE;
        }

        return entity;
    }

    /**
     * Lists the reasons that get a blocking dialog. PLAY and any reason not listed, as well as
     * null, return false and take the non-blocking branches of getUpsellDialog.
     */
    private boolean isBlockingUpsell(UpsellReason upsellReason) {
        if (upsellReason == null) {
            return false;
        }
        switch (upsellReason) {
            case AD_SKIP:
            case SHUFFLE_ALL:
            case TRACK_SKIP_LIMIT:
            case DOWNLOAD_CONTENT:
            case BROWSE_ALBUM:
            case OTHER:
            case STREAM_UPSELL:
            case VIDEO_PLAY:
            case ADD_TO_LIBRARY:
                return true;
            default:
                return false;
        }
    }

    /**
     * CompositeSubscription.clear unsubscribes the current entries but leaves the container
     * usable, so later displays can still be added to it.
     */
    public void clearSubscription() {
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            compositeSubscription.clear();
        }
    }

    /**
     * Emits the eligibility metric, builds the trigger event and starts displaying the message. It
     * returns null in all cases because the dialog appears through the subscription and not
     * through the return value.
     */
    public synchronized DialogFragment getBlockingUpsellFragment(Context context, UpsellInformation upsellInformation, DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes) {
        UpsellUtil.emitEligibilityCheckRequestedMetric(upsellInformation);
        DynamicMessageEvent dynamicMessageEvent = buildDynamicMessageEvent(upsellInformation);
        showDynamicMessageOneClick(context, dynamicMessageEvent, dynamicMessageMetricsAttributes);

        return null;
    }

    /**
     * getUpsellDialog casts its context to FragmentActivity, so it binds to this overload. This
     * overload uses the FragmentActivity variant of showDynamicMessageOneClick, which hands the
     * manager the application context.
     */
    public synchronized DialogFragment getBlockingUpsellFragment(FragmentActivity activity, UpsellInformation upsellInformation, DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes) {
        UpsellUtil.emitEligibilityCheckRequestedMetric(upsellInformation);
        DynamicMessageEvent dynamicMessageEvent = buildDynamicMessageEvent(upsellInformation);
        showDynamicMessageOneClick(activity, dynamicMessageEvent, dynamicMessageMetricsAttributes);

        return null;
    }

    /**
     * Performs the same metric, event and display steps as getBlockingUpsellFragment, but without
     * taking the instance lock. It also returns null.
     */
    public DialogFragment getOneClickUpsellDialogForPrime(Context context, UpsellInformation upsellInformation,
                                                          DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes) {
        DynamicMessageEvent dynamicMessageEvent;
        UpsellUtil.emitEligibilityCheckRequestedMetric(upsellInformation);
        dynamicMessageEvent = buildDynamicMessageEvent(upsellInformation);
        showDynamicMessageOneClick(context, dynamicMessageEvent, dynamicMessageMetricsAttributes);

        return null;
    }

    /**
     * Decides between showing an upsell message and starting free-tier playback for an item the
     * user could not access. Every path returns null, because the dialog methods it delegates to
     * return null; any dialog is shown as a side effect.
     */
    public DialogFragment getUpsellDialog(Context context, Object item, String downloadItemName, ContentAccessUtil.ContentAccessOperation contentAccessOperation) {
        UpsellInformation upsellInformation;
        UpsellSourceEntity upsellSourceEntity = getUpsellSourceEntity(context, item, downloadItemName);
        UpsellReason upsellReason = getUpsellReasonFromContentAccessOperation(item, contentAccessOperation);
        // The identifier list for a recently played item depends on the source entity, so the
        // entity must be computed first.
        List<PlayableEntityIdentifier> playableEntityIdentifierList = getPlayableEntityIdentifierList(item, upsellSourceEntity);

        // tracks and albums carry artist, album and track details for the upsell message
        boolean permitPlayUpsellMetricEvent = (upsellSourceEntity == UpsellSourceEntity.TRACK ||
                upsellSourceEntity == UpsellSourceEntity.ALBUM);

        // Only track and album sources get the extended details (artist, album ASIN and track
        // query parameter) that the contextual stream message needs.
        if (permitPlayUpsellMetricEvent) {
            upsellInformation = UpsellUtil.getUpsellInformation(playableEntityIdentifierList,
                    upsellReason, upsellSourceEntity, getSeedName(item), getArtistName(item),
                    getAlbumAsin(item), getItemUrl(context, item), getTrackAsinQueryParameter(item));
        } else {
            upsellInformation = UpsellUtil.getUpsellInformation(playableEntityIdentifierList,
                    upsellReason, upsellSourceEntity, getSeedName(item),
                    getItemUrl(context, item));
        }

        boolean isNightwingOnly = UserSubscriptionUtil.isNightwingOnly();
        if (isNightwingOnly) {
            // A missing identifier list stops this path before any dialog or playback starts,
            // because every branch below needs it.
            if (playableEntityIdentifierList == null) {
                Log.error(TAG, "lack upsell handler for the item");
                return null;
            }
            // The context is cast to FragmentActivity here, so on this path the caller must pass
            // an activity. Metrics attribute the message to the now-playing page.
            if (isBlockingUpsell(upsellReason)) {
                DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes =
                        new DynamicMessageMetricsAttributes(PageType.NOW_PLAYING.getMetricValue(), upsellInformation.getUpsellReason().getValue());
                return getBlockingUpsellFragment((FragmentActivity) context, upsellInformation, dynamicMessageMetricsAttributes);
            } else if ((item instanceof RecentlyPlayedItem &&
                    upsellSourceEntity == UpsellSourceEntity.STATION) || (item instanceof Station)) {
                // Stations come either as a Station or as a recently played item classified as a
                // station. Both carry catalogue tiers that decide whether the station can be
                // played without a dialog.
                CatalogStatusTiers catalogStatusTiers;
                if (item instanceof Station) {
                    catalogStatusTiers = ((Station) item).getCatalogStatusTiers();
                } else {
                    catalogStatusTiers = ((RecentlyPlayedItem) item).getCatalogStatusTiers();
                }
                // Free, free on-demand-playable or catalogue-tier stations start playback. Any
                // other tier falls through to a blocking dialog attributed to the station browse
                // page.
                if (catalogStatusTiers.isFree() || catalogStatusTiers.isFreeOnDemandPlayable() || catalogStatusTiers.isPrime()) {
                    if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled() &&
                            item instanceof Station && ((Station) item).getNextToken() == null) {
                        // Only a Station item without a nextToken reaches this line; a
                        // RecentlyPlayedItem station is played through playStationV2 below.
                        StationUtils.playStation(context, (Station) item, PlaybackPageType.SFA);
                    } else {
                        // Uses the identifier list built earlier, which holds either the seed ID
                        // or the station key.
                        FreeTierPlaybackUtil.playStationV2(context,
                                playableEntityIdentifierList, null, true);
                    }
                } else {
                    DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes =
                            new DynamicMessageMetricsAttributes(PageType.BROWSE_STATIONS.getMetricValue(), upsellInformation.getUpsellReason().getValue());
                    return getBlockingUpsellFragment((FragmentActivity) context, upsellInformation, dynamicMessageMetricsAttributes);
                }
            } else if (item instanceof RecentlyPlayedItem &&
                    upsellSourceEntity == UpsellSourceEntity.PLAYLIST &&
                    ((RecentlyPlayedItem) item).getCatalogStatusTiers().isFree() &&
                    ((RecentlyPlayedItem) item).getCatalogStatusTiers().isFreeOnDemandPlayable()){
                // Reached only for a recently played playlist whose tiers report both free and
                // free on-demand playable.
                final String collectionId = ((RecentlyPlayedItem) item).getCollectionId();
                // When on-demand playlists are enabled and the service recognises the collection,
                // the code records a metric and plays the playlist on demand. Otherwise it plays
                // it as a cloud station with the same page and collection types.
                if (AmazonApplication.getCapabilities().isOnDemandPlaylistsEnabled() && GetOnDemandPlaylistsService.Companion.get().isOnDemandPlaylist(collectionId)) {
                    GetOnDemandPlaylistsMetricsUtil.INSTANCE.trackUIEvent(GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_ON_DEMAND_PLAYBACK_FROM_RECENTLY_PLAYED, collectionId);
                    FreeTierPlaybackUtil.startPlaylistOnDemand(
                            context,
                            new PlayableEntityIdentifier(collectionId, PlayableEntityIdentifierType.ASIN),
                            true, true, true,
                            PlaybackPageType.GOLDEN_PLAYLIST, MediaCollectionType.GOLDEN_PLAYLIST, null);
                } else {
                    FreeTierPlaybackUtil.playCloudStation(context, playableEntityIdentifierList, true, true,
                            true, PlaybackPageType.GOLDEN_PLAYLIST, Clock.now(), null, MediaCollectionType.GOLDEN_PLAYLIST);
                }
            } else {
                // Remaining cases, such as a PLAY reason on a track, get station-style playback.
                // Only a track source is tagged with the seed-station collection type; others pass
                // null.
                MediaCollectionType mediaCollectionType = (upsellSourceEntity == UpsellSourceEntity.TRACK) ? MediaCollectionType.AMF_STATION_SEED : null;
                raiseNonBlockingUpsell(context, upsellInformation, mediaCollectionType);
            }
        } else {
            // Outside the isNightwingOnly state, every reason goes to the one-click message. This
            // branch never checks the identifier list, so a null list does not stop it.
            DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes =
                    new DynamicMessageMetricsAttributes(PageType.NOW_PLAYING.getMetricValue(), upsellInformation.getUpsellReason().getValue());
            DialogFragment dialogFragment = getOneClickUpsellDialogForPrime(context, upsellInformation, dynamicMessageMetricsAttributes);
            return dialogFragment;
        }

        return null;
    }

    /**
     * Chooses the playback page type from the source entity, defaulting to SFA. ALBUM_PAGE and
     * PLAYLIST_DETAIL never come out of getUpsellSourceEntity, so those page types arise only when
     * a caller builds the UpsellInformation itself. The capability flag then decides between
     * StationUtils.startSFA and a cloud station start.
     */
    public void raiseNonBlockingUpsell(Context context, UpsellInformation upsellInformation, MediaCollectionType mediaCollectionType){
        PlaybackPageType pageType = PlaybackPageType.SFA;
        if (upsellInformation.getUpsellSourceEntity() == UpsellSourceEntity.ALBUM_PAGE) {
            pageType = PlaybackPageType.ALBUM_DETAIL;
        } else if (upsellInformation.getUpsellSourceEntity() == UpsellSourceEntity.PLAYLIST_DETAIL) {
            pageType = PlaybackPageType.PLAYLIST_DETAIL;
        }
        if (AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled()) {
            StationUtils.startSFA(context, upsellInformation.getPlayableEntityIdentifierList(), pageType, upsellInformation);
        } else {
            FreeTierPlaybackUtil.playCloudStation(context, upsellInformation.getPlayableEntityIdentifierList(), true, false,
                    true, pageType, Clock.now(), upsellInformation, mediaCollectionType);
        }
    }

    /**
     * Synchronized so that it shares the instance monitor with getBlockingUpsellFragment.
     */
    public synchronized void setShowingBlockingDialog(boolean showingBlockingDialog) {
        isShowingBlockingDialog = showingBlockingDialog;
    }

    /**
     * Casts the context to FragmentActivity for display, so a non-activity context throws
     * ClassCastException. The context itself, not the application context, goes to the manager.
     * The bare subscribe() starts the display, and storing the subscription lets clearSubscription
     * cancel it.
     */
    public void showDynamicMessageOneClick(Context context, DynamicMessageEvent dynamicMessageEvent,
                                           DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes) {
        DynamicMessagingManager dynamicMessagingManager = new DynamicMessagingManager(context);
        compositeSubscription.add(dynamicMessagingManager.displayDynamicMessage((FragmentActivity) context,
            dynamicMessageEvent, dynamicMessageMetricsAttributes).subscribe());
    }

    /**
     * Builds a plain event from the trigger alone, with none of the contextual item fields that
     * buildDynamicMessageEvent adds.
     */
    public void showDynamicMessageOneClick(Context context, Trigger trigger,
        DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes) {
        DynamicMessagingManager dynamicMessagingManager = new DynamicMessagingManager(context);
        compositeSubscription.add(dynamicMessagingManager.displayDynamicMessage((FragmentActivity) context,
            new DynamicMessageEvent(trigger), dynamicMessageMetricsAttributes).subscribe());
    }

    /**
     * The manager gets the application context, while the activity is still used to host the
     * displayed message.
     */
    public void showDynamicMessageOneClick(FragmentActivity fragmentActivity, DynamicMessageEvent dynamicMessageEvent,
        DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes) {
        DynamicMessagingManager dynamicMessagingManager = new DynamicMessagingManager(fragmentActivity.getApplicationContext());
        compositeSubscription.add(dynamicMessagingManager.displayDynamicMessage(fragmentActivity,
            dynamicMessageEvent, dynamicMessageMetricsAttributes).subscribe());
    }

    /**
     * Unlike the blocking variants, this one receives the built fragment and places it on screen
     * through the fragment controller instead of letting the manager show it.
     */
    public void showNonBlockingDynamicMessageOneClick(FragmentController fragmentController, Context context,
        Trigger trigger, DynamicMessageMetricsAttributes dynamicMessageMetricsAttributes) {
        DynamicMessagingManager dynamicMessagingManager = new DynamicMessagingManager(context);
        compositeSubscription.add(dynamicMessagingManager
            .displayNonBlockingDynamicMessage((FragmentActivity) context, new DynamicMessageEvent(trigger),
                dynamicMessageMetricsAttributes).subscribe(fragment -> {
                // A null emission means there is no message to show, so the current screen stays
                // as it is.
                if (fragment != null) {
                    fragmentController.changeScreenFragment(fragment, false, true);
                }
            }));
    }
}
