/*
 * Implements LyricsFetcher over the LyricsRequest endpoints, authorising each call with an ADP
 * token from MapAccount. downloadLyrics groups tracks into chunks of 25. Each chunk becomes a JSON
 * body in createLyricsDownloadRequest, is sent by executeLyricsDownload, and is turned by
 * parseLyricsDownloadResponse into a map from track info to unparsed lyrics with a status.
 * getRefreshList and getTakedownList share createStatusChangeRequest and
 * parseStatusChangeResponse, and differ only in the change type they ask for. Every request
 * carries the territory given to the constructor.
 */
package com.amazon.mp3.lyrics;

import android.content.Context;

import com.amazon.mp3.account.credentials.MapAccount;
import com.amazon.mp3.lyrics.exception.LyricsParseExeption;
import com.amazon.mp3.lyrics.exception.NetworkException;
import com.amazon.mp3.lyrics.item.Lyrics;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.lyrics.item.LyricsStatusChanges;
import com.amazon.mp3.lyrics.item.LyricsTrackInfo;
import com.amazon.mp3.lyrics.item.UnparsedLyrics;
import com.amazon.mp3.lyrics.net.LyricsRequest;
import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LibraryLyricsFetcher implements LyricsFetcher {
    private final static String                TAG               = LibraryLyricsFetcher.class.getSimpleName();

    private final Context                      mContext;
    /**
     * Territory sent with every request body.
     */
    private final String mMusicTerritory;

    public LibraryLyricsFetcher(Context context, String musicTerritory) {
        mContext = context;
        mMusicTerritory = musicTerritory;
    }

    /**
     * Returns null for a null or empty list; downloadLyrics never passes an empty chunk. Each
     * entry pairs a track's ASIN with this fetcher's territory, not with the track's marketplace
     * id. For example, tracks A and B in territory T give
     * {"trackAsinsAndMarketplaceList":[{"asin":"A","musicTerritory":"T"},{"asin":"B","musicTerritory":"T"}]}.
     */
    private JSONObject createLyricsDownloadRequest(List<LyricsTrackInfo> trackInfo) throws JSONException {
        if (trackInfo == null || trackInfo.size() == 0) {
            return null;
        }
        JSONObject request = new JSONObject();
        JSONArray trackToLyrics = new JSONArray();

        for (LyricsTrackInfo track : trackInfo) {
            JSONObject trackObj = new JSONObject();
            trackObj.put("asin", track.getAsin());
            trackObj.put("musicTerritory", mMusicTerritory);
            trackToLyrics.put(trackObj);
        }
        request.put("trackAsinsAndMarketplaceList", trackToLyrics);
        return request;
    }

    private JSONObject createStatusChangeRequest(long startDate, LyricsStatusChanges.StatusChangeType type,
            String pagingToken) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("startDate", startDate);
        request.put("musicTerritory", mMusicTerritory);
        request.put("type", type.toString());
        // When there is no token, the key is left out, which is how a first page is requested.
        if (pagingToken != null) {
            request.put("pagingToken", pagingToken);
        }
        return request;
    }

    /**
     * Fetches a fresh token on each call. A JSONException is rethrown as a new JSONException
     * carrying only the message. Any other failure, including token retrieval, becomes a
     * NetworkException.
     */
    private Map<LyricsTrackInfo, UnparsedLyrics> executeLyricsDownload(List<LyricsTrackInfo> trackInfo)
            throws JSONException, NetworkException {
        try {
            MapAccount acc = new MapAccount(mContext);
            String accessToken = acc.getADPToken().adpToken;
            return parseLyricsDownloadResponse(LyricsRequest.GetLyricsByTrackAsins.execute(
                    createLyricsDownloadRequest(trackInfo), accessToken));
        } catch (JSONException e) {
            throw new JSONException(e.getMessage());
        } catch (Exception e) {
            throw new NetworkException("Could not download lyrics", e);
        }
    }

    /**
     * Entries with code 1002 are parsed into the shared Lyrics object to get their ASIN and
     * marketplace, then stored as AVAILABLE with the entry's raw JSON. Any other code is stored as
     * NO_LYRICS, keyed from the entry's trackAsinAndMarketplace object. Entries that fail to parse
     * are logged and get no map entry.
     */
    private Map<LyricsTrackInfo, UnparsedLyrics> parseLyricsDownloadResponse(JSONObject response)
            throws JSONException {
        Map<LyricsTrackInfo, UnparsedLyrics> trackInfoToLyrics = new HashMap<LyricsTrackInfo, UnparsedLyrics>();

        JSONArray lyricsList = response.getJSONArray("lyricsResponseList");
        LyricsParser parser = new LyricsParser();
        // One Lyrics instance is reused for every entry and cleared after each successful parse.
        Lyrics lyrics = new Lyrics();

        for (int i = 0; i < lyricsList.length(); ++i) {
            JSONObject object = lyricsList.getJSONObject(i);
            int responseCode = object.getInt("lyricsResponseCode");
            if (responseCode == 1002) {
                try {
                    parser.parse(object, lyrics);

                    UnparsedLyrics unparsed = new UnparsedLyrics(LyricsStatus.AVAILABLE, object.toString());
                    trackInfoToLyrics.put(new FetcherTrackInfo(lyrics.getAsin(), lyrics.getMarketplace()), unparsed);
                    lyrics.clear();
                } catch (LyricsParseExeption e) {
                    // log errors and continue parsing
                    Log.warning(TAG, e.getMessage());
                }
            } else {
                UnparsedLyrics unparsed = new UnparsedLyrics(LyricsStatus.NO_LYRICS, null);

                ParsedTrackInfo info = new ParsedTrackInfo(object
                        .getJSONObject("trackAsinAndMarketplace"));
                trackInfoToLyrics.put(info, unparsed);
            }
        }
        return trackInfoToLyrics;
    }

    private LyricsStatusChanges parseStatusChangeResponse(JSONObject response) throws JSONException {
        LyricsStatusChanges changes = new LyricsStatusChanges();
        // optString yields an empty string when the key is missing; getLong throws if
        // takeDownsCompletedToDate is absent.
        changes.setPagingToken(response.optString("pagingToken"));
        changes.setLastFetchTimestamp(response.getLong("takeDownsCompletedToDate"));

        List<String> asins = new ArrayList<String>();
        JSONArray statusChanges = response.getJSONArray("statusChanges");

        for (int i = 0; i < statusChanges.length(); ++i) {
            JSONObject statusChangeObj = statusChanges.getJSONObject(i);
            // Every entry overwrites the change type, so the result carries the type of the last
            // entry; an empty array leaves it unset here.
            changes.setStatusChangeType(statusChangeObj.getString("statusChangeType"));
            asins.add(statusChangeObj.getString("asin"));
        }
        changes.setAsinList(asins);
        return changes;
    }

    @Override
    public Map<LyricsTrackInfo, UnparsedLyrics> downloadLyrics(Collection<LyricsTrackInfo> trackInfoList)
            throws NetworkException {
        Map<LyricsTrackInfo, UnparsedLyrics> trackInfoToLyrics = new HashMap<LyricsTrackInfo, UnparsedLyrics>(
                trackInfoList.size());

        int count = 0;
        List<LyricsTrackInfo> trackChunk = new ArrayList<LyricsTrackInfo>(25);
        for (LyricsTrackInfo trackInfo : trackInfoList) {
            ++count;
            trackChunk.add(trackInfo);

            // send a request for every 25 tracks and for the last partial chunk
            if (count % 25 != 0 && count != trackInfoList.size()) {
                continue;
            }

            try {
                trackInfoToLyrics.putAll(executeLyricsDownload(trackChunk));
            } catch (JSONException e) {
                Log.warning(TAG, "Could not fetch lyrics ", e);
            } catch (Exception e) {
                throw new NetworkException("Network connection issue");
            }
            // The same chunk list is reused, so it is emptied only after its request has finished
            // or its error has been logged.
            trackChunk.clear();
        }

        return trackInfoToLyrics;
    }

    @Override
    public LyricsStatusChanges getRefreshList(long startDate, String pagingToken) throws NetworkException {
        LyricsStatusChanges changes;
        try {
            MapAccount acc = new MapAccount(mContext);
            String accessToken = acc.getADPToken().adpToken;
            changes = parseStatusChangeResponse(LyricsRequest.GetLyricsStatusChangesByDate
                    .execute(createStatusChangeRequest(startDate, LyricsStatusChanges.StatusChangeType.UPDATE,
                            pagingToken), accessToken));
        } catch (Exception e) {
            throw new NetworkException("Could not fetch lyrics status", e);
        }
        return changes;
    }

    @Override
    public LyricsStatusChanges getTakedownList(long startDate, String pagingToken) throws NetworkException {
        LyricsStatusChanges changes;
        try {
            MapAccount acc = new MapAccount(mContext);
            String accessToken = acc.getADPToken().adpToken;
            changes = parseStatusChangeResponse(LyricsRequest.GetLyricsStatusChangesByDate
                    .execute(createStatusChangeRequest(startDate, LyricsStatusChanges.StatusChangeType.TAKEDOWN,
                            pagingToken), accessToken));
        } catch (Exception e) {
            throw new NetworkException("Could not fetch lyrics status", e);
        }
        return changes;
    }

    /**
     * Built from a response entry's trackAsinAndMarketplace object. A missing asin or
     * marketplaceId throws JSONException, which makes downloadLyrics drop the whole chunk.
     */
    private static class ParsedTrackInfo extends LyricsTrackInfo {
        private final String mAsin;
        private final String mMarketplaceId;

        public ParsedTrackInfo(JSONObject object) throws JSONException {
            mAsin = object.getString("asin");
            mMarketplaceId = object.getString("marketplaceId");
        }

        @Override
        public String getAsin() {
            return mAsin;
        }

        @Override
        public String getMarketplaceId() {
            return mMarketplaceId;
        }
    }

    /**
     * Track info for successfully parsed lyrics, holding the ASIN and marketplace read from the
     * parsed Lyrics.
     */
    private static class FetcherTrackInfo extends LyricsTrackInfo {
        private final String mAsin;
        private final String mMarketplaceId;

        public FetcherTrackInfo(String asin, String marketplaceId) {
            mAsin = asin;
            mMarketplaceId = marketplaceId;
        }

        @Override
        public String getAsin() {
            return mAsin;
        }

        @Override
        public String getMarketplaceId() {
            return mMarketplaceId;
        }
    };
}
