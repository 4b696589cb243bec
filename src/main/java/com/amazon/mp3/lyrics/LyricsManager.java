/*
 * Keeps a device's lyrics in step with a remote service by using LyricsFetcher to download,
 * refresh and take down lyrics, LyricsFile to hold the raw text on disk and LyricsDB to track each
 * ASIN's lyrics status. updateLyrics is the entry point: it first downloads lyrics for tracks the
 * DB reports as new, then runs a paged refresh at most weekly and a paged takedown pass at most
 * daily. LyricsStorage holds the timestamps that gate those passes. Refresh and takedown stop
 * early until a full download or a previous pass has stored a timestamp.
 */
package com.amazon.mp3.lyrics;

import android.content.Context;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.lyrics.exception.LyricsParseExeption;
import com.amazon.mp3.lyrics.exception.NetworkException;
import com.amazon.mp3.lyrics.item.Lyrics;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.lyrics.item.LyricsStatusChanges;
import com.amazon.mp3.lyrics.item.LyricsTrackInfo;
import com.amazon.mp3.lyrics.item.UnparsedLyrics;
import com.amazon.mp3.util.Log;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LyricsManager {
    private static String TAG = "LyricsManager";
    private final LyricsDB mLyricsDB;
    private LyricsFetcher mLyricsFetcher;
    private final LyricsFile mLyricsFile;
    private final LyricsStorage mLyricsStorage;

    public LyricsManager(Context context, LyricsDB lyricsDb) {
        mLyricsDB = lyricsDb;
        // The marketplace is read once, when the manager is built, and the fetcher keeps using it
        // for the life of this instance.
        String marketplaceID = AccountDetailUtil.getMusicTerritoryOfResidence();
        mLyricsFetcher = new LibraryLyricsFetcher(context, marketplaceID);
        mLyricsFile = new LyricsFile(context);
        mLyricsStorage = new LyricsStorage(context);
    }

    /**
     * Prefers the server timestamp saved by the last takedown pass and falls back to the local
     * time of the last full download; a result of 0 means neither has been stored yet.
     */
    private long getLastTakeDownsCompletedTimestamp() {
        long lastTakedownTimestamp = mLyricsStorage.getTakeDownsCompletedTimestamp();
        if (lastTakedownTimestamp == 0) {
            lastTakedownTimestamp = mLyricsStorage.getLastFullDownloadLocalTimeInMillis();
        }
        return lastTakedownTimestamp;
    }

    private long getLastUpdateCompletedTimestamp() {
        long lastUpdateTimestamp = mLyricsStorage.getUpdatesCompletedTimestamp();
        if (lastUpdateTimestamp == 0) {
            lastUpdateTimestamp = mLyricsStorage.getLastFullDownloadLocalTimeInMillis();
        }
        return lastUpdateTimestamp;
    }

    /**
     * Pages through the server's list of changed ASINs since the last update timestamp and
     * downloads fresh lyrics for those the DB knows. A NetworkException on any page propagates
     * before the local refresh time is set, so the next updateLyrics tries again.
     */
    private void refreshLyrics() throws NetworkException {
        long timestamp = getLastUpdateCompletedTimestamp();
        if (timestamp == 0) {
            Log.debug(TAG, "Run download lyrics first? Cannot run refresh lyrics on a clean slate");
            return;
        }
        LyricsStatusChanges lyricsStatusChanges;
        String resumeFrom = null;
        do {
            lyricsStatusChanges = mLyricsFetcher.getRefreshList(timestamp, resumeFrom);
            List<LyricsTrackInfo> lyricsTrackInfos = mLyricsDB.loadTrackInfoForAsins(lyricsStatusChanges.getAsinList());
            downloadLyrics(lyricsTrackInfos);
            // The server's fetch timestamp is stored after each page, so a failure on a later page
            // restarts from the last completed page's time rather than from the original one.
            mLyricsStorage.setUpdatesCompletedTimestamp(lyricsStatusChanges.getLastFetchTimestamp());
            resumeFrom = lyricsStatusChanges.getPagingToken();
        } while (resumeFrom != null && !resumeFrom.isEmpty());
        mLyricsStorage.setLastRefreshLocalTimeInMillis(System.currentTimeMillis());
    }

    public static void removeAllLyrics(Context context) {
        final Context appContext = context.getApplicationContext();
        // Deletion runs on its own thread with the application context, so the caller is not
        // blocked and the passed-in context is not held by the thread.
        new Thread("Lyrics delete") {
            @Override
            public void run() {
                LyricsFile lyricsFile = new LyricsFile(appContext);
                lyricsFile.removeLyricsNotInList(null);
            }
        }.start();
    }

    private void removeLyricsNotInList(Set<LyricsTrackInfo> lyricsTrackInfoSet) {
        this.mLyricsFile.removeLyricsNotInList(lyricsTrackInfoSet);
    }

    /**
     * Same paging scheme as refreshLyrics, but for each listed ASIN it deletes the saved file of
     * every matching DB track and sets the status to NO_LYRICS.
     */
    private void removeTakedowns() throws NetworkException {
        long timestamp = getLastTakeDownsCompletedTimestamp();
        if (timestamp == 0) {
            Log.debug(TAG, "Run download lyrics first? Cannot run take downs on a clean slate");
            return;
        }
        String resumeFrom = null;
        LyricsStatusChanges lyricsStatusChanges;
        do {
            lyricsStatusChanges = mLyricsFetcher.getTakedownList(timestamp, resumeFrom);
            for (LyricsTrackInfo trackInfo : mLyricsDB.loadTrackInfoForAsins(lyricsStatusChanges.getAsinList())) {
                mLyricsFile.delete(trackInfo);
            }
            // The status update uses the page's full ASIN list, including ASINs for which
            // loadTrackInfoForAsins returned no track.
            mLyricsDB.updateLyricsStatusForAsins(LyricsStatus.NO_LYRICS, lyricsStatusChanges.getAsinList());
            mLyricsStorage.setTakeDownsCompletedTimestamp(lyricsStatusChanges.getLastFetchTimestamp());
            resumeFrom = lyricsStatusChanges.getPagingToken();
        } while (resumeFrom != null && !resumeFrom.isEmpty());
        mLyricsStorage.setLastTakedownLocalTimeInMillis(System.currentTimeMillis());
    }

    private boolean shouldCheckForRefresh() {
        // once a week
        return shouldCheckForUpdate(System.currentTimeMillis(), mLyricsStorage.getLastRefreshLocalTimeInMillis(), 604800000L);
    }

    private boolean shouldCheckForTakedowns() {
        // once a day
        return shouldCheckForUpdate(System.currentTimeMillis(), mLyricsStorage.getLastTakedownLocalTimeInMillis(), 86400000L);
    }

    /**
     * Returns true when the interval has passed or the clock went backwards; for example, with the
     * one-day interval of 86400000 ms, a last run 23 hours ago gives 82800000 and false, while 25
     * hours gives true. A stored time of 0 always counts as due.
     */
    private boolean shouldCheckForUpdate(long currentTimestamp, long lastUpdateLocalTimeInMillis, long updateIntervalInMillis) {
        long timeSince = currentTimestamp - lastUpdateLocalTimeInMillis;
        return timeSince < 0 || timeSince >= updateIntervalInMillis;
    }

    /**
     * Fetches one track, and marks it NO_LYRICS when the response has no entry for it or its
     * status is anything other than AVAILABLE.
     */
    public Lyrics downloadLyrics(LyricsTrackInfo lyricsTrackInfo) throws com.amazon.mp3.lyrics.exception.NetworkException, com.amazon.mp3.lyrics.exception.LyricsParseExeption {
        List<LyricsTrackInfo> idsToDownload = Collections.singletonList(lyricsTrackInfo);
        UnparsedLyrics unparsedLyrics = mLyricsFetcher.downloadLyrics(idsToDownload).get(lyricsTrackInfo);
        List<String> singAsinList = Collections.singletonList(lyricsTrackInfo.getAsin());
        if (unparsedLyrics == null || unparsedLyrics.getStatus() != LyricsStatus.AVAILABLE) {
            mLyricsDB.updateLyricsStatusForAsins(LyricsStatus.NO_LYRICS, singAsinList);
            return null;
        }
        String rawLyrics = unparsedLyrics.getRawLyrics();
        LyricsParser lyricsParser = new LyricsParser();
        // Parsing happens before saving, so a LyricsParseExeption leaves no file written and the
        // track's status unchanged.
        Lyrics lyrics = lyricsParser.parse(rawLyrics);
        mLyricsFile.save(lyricsTrackInfo, rawLyrics);
        mLyricsDB.updateLyricsStatusForAsins(LyricsStatus.AVAILABLE, singAsinList);
        return lyrics;
    }

    /**
     * Works in batches of 25 until the DB reports no new tracks. The loop only ends if each batch
     * moves its tracks out of the new set; tracks missing from the response are marked NO_LYRICS
     * so they are not returned again.
     */
    public void downloadLyrics() throws NetworkException {
        List<LyricsTrackInfo> idsToDownload = mLyricsDB.loadTrackInfoForNewTracks(25);
        while (idsToDownload != null && !idsToDownload.isEmpty()) {
            downloadLyrics(idsToDownload);
            List<LyricsTrackInfo> nextIds = mLyricsDB.loadTrackInfoForNewTracks(25);
            List<String> unanswered = new ArrayList<>();
            if (nextIds != null) {
                for (LyricsTrackInfo trackInfo : nextIds) {
                    if (idsToDownload.contains(trackInfo)) {
                        unanswered.add(trackInfo.getAsin());
                    }
                }
            }
            if (!unanswered.isEmpty()) {
                mLyricsDB.updateLyricsStatusForAsins(LyricsStatus.NO_LYRICS, unanswered);
                nextIds = mLyricsDB.loadTrackInfoForNewTracks(25);
            }
            idsToDownload = nextIds;
        }
        mLyricsStorage.setLastFullDownloadLocalTimeInMillis(System.currentTimeMillis());
    }

    /**
     * Saves raw lyrics unparsed for each AVAILABLE response and collects ASINs into two lists so
     * the DB takes two bulk status updates instead of one per track.
     */
    public void downloadLyrics(List<LyricsTrackInfo> lyricsTrackInfoList) throws NetworkException {
        Map<LyricsTrackInfo, UnparsedLyrics> lyricsMap = mLyricsFetcher.downloadLyrics(lyricsTrackInfoList);
        List<String> saved = new ArrayList<>();
        List<String> noLyrics = new ArrayList<>();

        for (LyricsTrackInfo lyricsTrackInfo : lyricsTrackInfoList) {
            UnparsedLyrics unparsedLyrics = lyricsMap.get(lyricsTrackInfo);
            // Tracks absent from the response are skipped and keep their current status; the
            // no-argument downloadLyrics relies on that to spot them in the next batch.
            if (unparsedLyrics == null)
                continue;
            String rawLyrics = unparsedLyrics.getRawLyrics();
            if (unparsedLyrics.getStatus() == LyricsStatus.AVAILABLE) {
                saved.add(lyricsTrackInfo.getAsin());
                mLyricsFile.save(lyricsTrackInfo, rawLyrics);
            } else {
                noLyrics.add(lyricsTrackInfo.getAsin());
            }
        }
        mLyricsDB.updateLyricsStatusForAsins(LyricsStatus.AVAILABLE, saved);
        mLyricsDB.updateLyricsStatusForAsins(LyricsStatus.NO_LYRICS, noLyrics);
    }

    public Lyrics loadLyrics(LyricsTrackInfo lyricsTrackInfo) throws FileNotFoundException, LyricsParseExeption {
        return mLyricsFile.load(lyricsTrackInfo);
    }

    /**
     * Downloading first sets the last-full-download time that refreshLyrics and removeTakedowns
     * fall back on, so on a first run both can proceed in the same call.
     */
    public void updateLyrics() throws NetworkException {
        downloadLyrics();
        if (shouldCheckForRefresh()) {
            refreshLyrics();
        }
        if (shouldCheckForTakedowns()) {
            removeTakedowns();
            // After takedowns, any stored lyrics file whose track the DB no longer lists as having
            // lyrics is removed.
            Set<LyricsTrackInfo> downloadedTrackIds = mLyricsDB.loadTrackInfoForAllTracksWithLyrics();
            removeLyricsNotInList(downloadedTrackIds);
        }
    }
}
