/*
 * Resolves playable stream links for a media item. Interlude items become a single DASH link built
 * from their URL id. Other items query the streaming service by trying the ASIN, OWNED, LUID and
 * LOCAL_URI ids in that order until one yields URLs. If none does, an auto-retry PlaybackException
 * is thrown. Each reply's URLs become MediaLinks with the requested link type, a bitrate and an
 * expiration, and the highest-ranked recognised asset quality becomes the playback attributes. The
 * list-taking getMediaLinks repeats this for each link type in priority order and merges the
 * results.
 */
package com.amazon.mp3.playback.harley;

import android.net.Uri;

import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.net.dmls.ContentId;
import com.amazon.mp3.net.dmls.ContentResponse;
import com.amazon.mp3.net.dmls.DMLSApi;
import com.amazon.mp3.net.dmls.DMLSApiProvider;
import com.amazon.mp3.net.dmls.IdentifierType;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.MediaLinkProvider;
import com.amazon.music.media.playback.MediaLinks;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackAudioQuality;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.config.BitRateSelection;
import com.amazon.music.media.playback.util.Clock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DMLSMediaLinkProvider implements MediaLinkProvider {
    private static final String TAG = DMLSMediaLinkProvider.class.getSimpleName();

    /**
     * Link type used by the two-argument getMediaLinks.
     */
    private static final MediaLink.Type DEFAULT_LINK_TYPE = MediaLink.Type.HLS;

    /**
     * Returns MediaLinks.EMPTY, not null, when there is no URL id, so the interlude path never
     * reaches the exception in getMediaLinksInternal. The link is always DASH with expiration
     * Long.MAX_VALUE and UNKNOWN quality, whatever link type was asked for.
     */
    private MediaLinks getInterludeMediaLinks(MediaItem aMediaItem, BitRateSelection bitRate) {
        String uri = MediaItem.getMediaItemIdString(aMediaItem, MediaItemId.Type.URL, null);
        if (uri == null) {
            return MediaLinks.EMPTY;
        }
        Uri fileUri = Uri.parse(uri);
        List<MediaLink> links = new ArrayList<>();
        links.add(new MediaLink(MediaLink.Type.DASH, bitRate, fileUri, Long.MAX_VALUE));
        PlaybackAttributes attribs = new PlaybackAttributes(PlaybackAudioQuality.UNKNOWN, -1, -1, -1);
        return new MediaLinks(links, attribs);
    }

    /**
     * Retrieves the Media Links for a MediaItem given identifierType and mediaItemIdType, along with
     * matching linkType used to create the media links with DMLS SDK.
     *
     * @param aMediaItem - MediaItem that the Media Link is for
     * @param identifierType - identifier type associated with the MediaItemId being passed
     * @param mediaItemIdType - the specific MediaItemId type being used
     * @param bitRateSelection - desired bitrate of Media Link
     * @param retriveFirstChunk - whether the first chunk will be retrieved with the Media Link
     * @param linkType - expected use of the Media Link
     *
     * @return MediaLinks object
     */
    private MediaLinks getMediaLinkByType(MediaItem aMediaItem,
                    IdentifierType identifierType,
                    MediaItemId.Type mediaItemIdType,
                    BitRateSelection bitRateSelection,
                    boolean retriveFirstChunk,
                    MediaLink.Type linkType) {
        ContentId mParamsContentId;
        ContentResponse dmlsResponse;

        try {
            String id = MediaItem.getMediaItemIdString(aMediaItem, mediaItemIdType, null);
            // A null result makes getMediaLinksInternal fall through to the next id scheme.
            if (id == null) {
                Log.debug(TAG, "ASDF: getMediaLinks() - null id");
                return null;
            }

            mParamsContentId = new ContentId(identifierType, id);
            DMLSApi dmlsApi = DMLSApiProvider.get();
            // DASH goes through the batch V2 call with a one-element list and uses only the first
            // response. Every other type uses the single get-stream-URL call.
            if (MediaLink.Type.DASH.equals(linkType)) {
                List<ContentId> contentIdList = Arrays.asList(mParamsContentId);
                List<?> contentResponses = dmlsApi.retrieveStreamingURLsWithFirstChunkV2(contentIdList, bitRateSelection, retriveFirstChunk);
                dmlsResponse = (ContentResponse) contentResponses.get(0);
            } else {
                dmlsResponse = dmlsApi.retrieveGetStreamUrlResponse(mParamsContentId);
            }

            if (dmlsResponse == null) {
                Log.debug(TAG, "ASDF: getMediaLinks() - null dmlsResponse " + id);
                return null;
            }

            List<String> urls = dmlsResponse.getUrlList();
            List<MediaLink> links = new ArrayList<>();
            List<ContentResponse.AssetQuality> asetQualities = dmlsResponse.getAssetQualities();
            if (urls != null && urls.size() > 0) {
                for (String url : urls) {
                    Uri uri = Uri.parse(url);
                    // Computed per URL as Clock.now() plus the reply's expiration minus the wall
                    // clock. For example, Clock 5,000, expiration 1,700,000 and wall clock
                    // 1,000,000 give 705,000.
                    long expiration = Clock.now() + dmlsResponse.getExpiration() - System.currentTimeMillis();
                    MediaLink link = new MediaLink(linkType, bitRateSelection, uri, expiration);
                    Log.debug(TAG, "ASDF: url: " + url);
                    Log.debug(TAG, "ASDF: times: " + Clock.now() + " " + dmlsResponse.getExpiration() + " " + System.currentTimeMillis());
                    links.add(link);
                }

                // Only qualities that getPlaybackAudioQuality recognises can win, and ties keep
                // the earlier entry. For example, MP3 at rank 1, CD at rank 2 and an unknown
                // format at rank 5 give HD44, because the rank-5 entry maps to UNKNOWN.
                int bestRank = Integer.MIN_VALUE;
                PlaybackAudioQuality bestAudioQuality = PlaybackAudioQuality.UNKNOWN;
                if (asetQualities != null) {
                	for (ContentResponse.AssetQuality assetQuality : asetQualities) {
                		Log.debug(TAG, "assetQuality: " + assetQuality);
                		if (assetQuality.getRank() > bestRank) {
                			PlaybackAudioQuality mapped = getPlaybackAudioQuality(assetQuality.getQuality());
                			if (mapped != PlaybackAudioQuality.UNKNOWN) {
	                			bestRank = assetQuality.getRank();
	                			bestAudioQuality = mapped;
                			}
                		}
                	}
                }

                Log.debug(TAG, "best audioQuality: " + bestAudioQuality);

                PlaybackAttributes attribs = new PlaybackAttributes(bestAudioQuality, -1, -1, -1);
                return new MediaLinks(links, attribs);
            } else {
                Log.debug(TAG, "ASDF: getMediaLinks() - null or empty urls " + id);
            }
        } catch (Exception e) {
            Log.info(TAG, "ASDF: getMediaLinks() - error ", e);
        }
        return null;
    }

    private MediaLinks getMediaLinksInternal(MediaItem aMediaItem,
                    BitRateSelection bitRateSelection,
                    boolean retriveFirstChunk,
                    MediaLink.Type linkType)
            throws PlaybackException {
        MediaLinks result;

        // Interlude items skip the id schemes and the exception entirely.
        if (MediaItemHelper.isInterludeMediaItem(aMediaItem)) {
            Log.debug(TAG, "ASDF: getInterludeMediaLinks() - retrieving by URL scheme");
            result = getInterludeMediaLinks(aMediaItem, bitRateSelection);
        } else {
            Log.debug(TAG, "ASDF: getMediaLinks() - retrieving by ASIN scheme");
            // Schemes are tried ASIN first, then OWNED, LUID and LOCAL_URI, with all but ASIN sent
            // as COID. The first non-null result wins.
            result = getMediaLinkByType(aMediaItem, IdentifierType.ASIN, MediaItemId.Type.ASIN, bitRateSelection, retriveFirstChunk, linkType);

            if (result == null) {
                Log.debug(TAG, "ASDF: getMediaLinks() - retrieving by OWNED scheme");
                result = getMediaLinkByType(aMediaItem, IdentifierType.COID, MediaItemId.Type.OWNED, bitRateSelection, retriveFirstChunk, linkType);
            }

            if (result == null) {
                Log.debug(TAG, "ASDF: getMediaLinks() - retrieving by LUID scheme");
                result = getMediaLinkByType(aMediaItem, IdentifierType.COID, MediaItemId.Type.LUID, bitRateSelection, retriveFirstChunk, linkType);
            }

            if (result == null) {
                Log.debug(TAG, "ASDF: getMediaLinks() - retrieving by LOCAL scheme");
                result = getMediaLinkByType(aMediaItem, IdentifierType.COID, MediaItemId.Type.LOCAL_URI, bitRateSelection, retriveFirstChunk, linkType);
            }

            // Reached only when all four schemes return null. The exception is marked
            // COLLECTION-recoverable with auto-retry on.
            if (result == null) {
                throw new PlaybackException(new PlaybackException.Config(PlaybackException.Recoverability.COLLECTION)
                    .description("Problem retrieving streaming url from DMLS.")
                    .mediaItem(aMediaItem)
                    .autoRetry(true));
            }
        }

        return result;
    }

    /**
     * Maps the server's format string to a quality tier. HI_RES and THREE_D share UHD192, and
     * unlisted strings give UNKNOWN.
     */
    private  PlaybackAudioQuality getPlaybackAudioQuality(String mediaFormat) {

        switch(mediaFormat) {
            case "MP3":
                return PlaybackAudioQuality.HIGH;
            case "CD":
                return PlaybackAudioQuality.HD44;
            case "HI_RES":
            case "THREE_D":
                return PlaybackAudioQuality.UHD192;
            default:
                return PlaybackAudioQuality.UNKNOWN;
        }
    }
 
    @Override
    public MediaLinks getMediaLinks(MediaItem aMediaItem, BitRateSelection bitRateSelection) throws PlaybackException {
        // Defaulting to use HLS media links
        return getMediaLinksInternal(aMediaItem, bitRateSelection, false, DEFAULT_LINK_TYPE);
    }

    /**
     * Links from every type are appended in priority order. The quality kept is the greatest by
     * enum order, starting from UNKNOWN. A PlaybackException for any type ends the loop and
     * discards the links gathered so far.
     */
    @Override
    public MediaLinks getMediaLinks(MediaItem mediaItem, BitRateSelection bitRateSelection, boolean retrieveFirstChunk, List<MediaLink.Type> linkTypePriorityList)
            throws PlaybackException {
        List<MediaLink> links = new ArrayList<>();
        PlaybackAudioQuality bestAudioQuality = PlaybackAudioQuality.UNKNOWN;

        for (MediaLink.Type linkType : linkTypePriorityList) {
            MediaLinks mediaLink = getMediaLinksInternal(mediaItem, bitRateSelection, retrieveFirstChunk, linkType);

            if (mediaLink == null) {
                continue;
            }

            links.addAll(mediaLink.getLinks());

            PlaybackAudioQuality audioQuality = mediaLink.getBestAvailablePlaybackAttributes().getPlaybackAudioQuality();
            if (audioQuality.compareTo(bestAudioQuality) > 0) {
                bestAudioQuality = audioQuality;
            }
        }

        PlaybackAttributes attributes = new PlaybackAttributes(bestAudioQuality, -1, -1, -1);
        return new MediaLinks(links, attributes);
    }
}
