/*
 * Reads and writes lyric state in the lyrics_state column of the Track and PrimePlaylistTracks
 * tables of CirrusDatabase. Track queries keep only rows whose marketplace equals the
 * constructor's id or is empty or null; PrimePlaylistTracks queries have no marketplace filter.
 * Results are LibraryLyricsTrackInfo objects built from the asin column and always tagged with
 * this instance's marketplace id, whichever table they came from. Methods taking ASIN lists work
 * in chunks of 50, one DbUtil.WhereClause per chunk.
 */
package com.amazon.mp3.lyrics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.lyrics.item.LyricsTrackInfo;
import com.amazon.mp3.util.DbUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LyricsDatabase implements LyricsDB {
    private Context mContext;
    private String mMarketplaceId;

    public LyricsDatabase(Context context, String marketplaceId) {
        mContext = context;
        mMarketplaceId = marketplaceId;
    }

    /**
     * For id M this yields (marketplace='M' OR marketplace='' OR marketplace IS NULL).
     */
    private String constructMarketplaceWhereClause() {
        return "(" + "marketplace" + "='" + mMarketplaceId + "' OR "
                + "marketplace" + "=''" + " OR " + "marketplace"
                + " IS NULL)";
    }

    /**
     * Runs a one-column query on the read-only database, with a null limit meaning no LIMIT (a
     * limit of 5 becomes "5"). Each value becomes track info with this marketplace, and the cursor
     * is closed before returning.
     */
    private List<LyricsTrackInfo> loadLyricsTrackInfo(String tableName, String column, String where, String[] whereArgs,
                Integer limit) {
        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(mContext);
        Cursor c = db.query(tableName, new String[] { column }, where, whereArgs, null, null, null,
                    limit == null ? null : Integer.toString(limit));

        List<LyricsTrackInfo> trackInfoList = new ArrayList<LyricsTrackInfo>();
        while (c.moveToNext()) {
            String asin = c.getString(c.getColumnIndex(column));
            trackInfoList.add(new LibraryLyricsTrackInfo(asin, mMarketplaceId));
        }
        c.close();

        return trackInfoList;
    }

    @Override
    public LyricsStatus loadLyricsStatusForTrackInfo(LyricsTrackInfo trackInfo) {
        if (trackInfo == null || trackInfo.getAsin() == null || trackInfo.getMarketplaceId() == null) {
            return LyricsStatus.NO_LYRICS;
        }

        SQLiteDatabase db = CirrusDatabase.getReadOnlyDatabase(mContext);
        Cursor c = db.query("Track", new String[] { "lyrics_state" }, "asin" + "=? AND ("
                + "marketplace" + "=? OR " + "marketplace" + "=''" + " OR " + "marketplace"
                + " IS NULL)", new String[] { trackInfo.getAsin(),
                        trackInfo.getMarketplaceId() },
                null, null, null);

        LyricsStatus status = LyricsStatus.UNKNOWN;
        if (c.moveToNext()) {
            status = LyricsStatus.fromString(c.getString(c.getColumnIndex("lyrics_state")));
        } else {
            // The first cursor is closed before it is replaced; the close after the branch covers
            // whichever cursor is current.
            c.close();
            c = db.query("PrimePlaylistTracks", new String[] { "lyrics_state" }, "asin" + "=?",
                    new String[] { trackInfo.getAsin() }, null, null, null);
            if (c.moveToNext()) {
                status = LyricsStatus.fromString(c.getString(c.getColumnIndex("lyrics_state")));
            }
        }
        c.close();
        return status;
    }

    @Override
    public Set<LyricsTrackInfo> loadTrackInfoForAllTracksWithLyrics() {
        String where = constructMarketplaceWhereClause();
        where = "lyrics_state" + " IS NOT NULL AND " + where;
        Set<LyricsTrackInfo> trackInfoSet = new HashSet<LyricsTrackInfo>();
        // load from the library
        trackInfoSet.addAll(loadLyricsTrackInfo("Track", "asin",
                where, null, null));
        trackInfoSet.addAll(loadLyricsTrackInfo("PrimePlaylistTracks", "asin",
                "lyrics_state" + " IS NOT NULL", null, null));
        return trackInfoSet;
    }

    @Override
    public List<LyricsTrackInfo> loadTrackInfoForAsins(List<String> asins) {
        List<LyricsTrackInfo> trackInfoAll = new ArrayList<LyricsTrackInfo>();

        int count = 0;
        List<String> songChunk = new ArrayList<String>();
        for (String asin : asins) {
            songChunk.add(asin);

            ++count;
            if (count % 50 != 0 && count != asins.size()) {
                continue;
            }

            // load from the library
            DbUtil.WhereClause where = new DbUtil.WhereClause("asin", songChunk);
            // construct where clause
            String whereStr = where.getClause() + " AND " + constructMarketplaceWhereClause();
            trackInfoAll.addAll(loadLyricsTrackInfo("Track", "asin",
                    whereStr, where.getArgs(), null));

            // load from prime playlist, they do not have a marketplace id
            // associated
            trackInfoAll.addAll(loadLyricsTrackInfo("PrimePlaylistTracks", "asin",
                    where.getClause(), where.getArgs(), null));
            songChunk.clear();
        }
        return trackInfoAll;
    }

    @Override
    public List<LyricsTrackInfo> loadTrackInfoForNewTracks(int count) {
        List<LyricsTrackInfo> trackInfoAll = new ArrayList<LyricsTrackInfo>();
        if (count <= 0) {
            return trackInfoAll;
        }

        // query half from library
        int libraryCount = count == 1 ? 1 : count / 2;
        // note that we must perform this two queries separately as we have to
        // add
        // a limit.
        String where = "asin" + " IS NOT NULL AND " + "asin" + "<>''" + " AND "
                + "lyrics_state" + " IS NULL AND " + constructMarketplaceWhereClause();
        trackInfoAll.addAll(loadLyricsTrackInfo("Track", "asin",
                where, null, libraryCount));

        // query rest from prime
        where = "asin" + " IS NOT NULL AND " + "asin" + "<>''"
                + " AND " + "lyrics_state" + " IS NULL";

        trackInfoAll.addAll(loadLyricsTrackInfo("PrimePlaylistTracks", "asin", where,
                null, count - trackInfoAll.size()));
        return trackInfoAll;
    }

    @Override
    public void updateLyricsStatusForAsins(LyricsStatus status, List<String> asins) {
        SQLiteDatabase writableDb = CirrusDatabase.getWritableDatabase(mContext);
        try {
            DbUtil.beginTransaction(writableDb);
            ContentValues values = new ContentValues();
            values.put("lyrics_state", status.toString());

            int count = 0;
            List<String> songChunk = new ArrayList<String>(50);
            for (String asin : asins) {
                ++count;
                songChunk.add(asin);

                if (count % 50 != 0 && count != asins.size()) {
                    continue;
                }

                DbUtil.WhereClause where = new DbUtil.WhereClause("asin", songChunk);
                String whereStr = where.getClause() + " AND " + constructMarketplaceWhereClause();
                String[] whereArgs = where.getArgs();
                writableDb.update("Track", values, whereStr, whereArgs);
                writableDb.update("PrimePlaylistTracks", values, where.getClause(), whereArgs);
                songChunk.clear();
            }

            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }
    }

    /**
     * Track info for ASINs read from either table, with the marketplace taken from this database
     * instance.
     */
    private static class LibraryLyricsTrackInfo extends LyricsTrackInfo {
        private final String mAsin;
        private final String mMarketplace;

        public LibraryLyricsTrackInfo(String asin, String marketplace) {
            mAsin = asin;
            mMarketplace = marketplace;
        }

        @Override
        public String getAsin() {
            return mAsin;
        }

        @Override
        public String getMarketplaceId() {
            return mMarketplace;
        }
    }
}
