package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the mapping between the playqueue, the udo values and
 * the shuffle values associated with each track.
 *
 *
 * How the PlayQueue works:
 *
 * tldr: udo tells us the position in the play queue. shuffle tells us the position in shuffle play.
 *
 * udo:
 * Udo is a 0-based index that indicates the order in which a track is located in the 
 * PlayQueue. When a track is first added, its udo value keeps track of its location. When 
 * tracks are moved or removed, each track's udo is updated; over time, the udo values will
 * change to reflect the new state of the PlayQueue.
 * 
 * shuffle:
 * Shuffle, like Udo, is a 0-based index that is associated with a track. When a track is first
 * added, it is assigned a shuffle value. This value is updated when tracks are shuffled or removed.
 *
 * udo examples:
 *
 * Suppose we have a prepopulated PlayQueue with 6 songs and shuffle mode disabled:
 * _________________________________________
 * |_id | udo | uri | luid | asin | shuffle|
 * ----------------------------------------|
 * | 1  |   0 | x   | a    |      |    0   |
 * | 2  |   1 | y   | b    |      |    1   |
 * | 3  |   2 | z   | c    |      |    2   |
 * | 4  |   3 | h   | d    |      |    3   |
 * | 5  |   4 | j   | e    |      |    4   |
 * | 6  |   5 | k   | f    |      |    5   |
 * -----------------------------------------
 * 
 * If the user shuffle play, the shuffle values change but udo values remain the same:
 *
 *  _________________________________________
 * |_id | udo | uri | luid | asin | shuffle|
 * ----------------------------------------|
 * | 1  |   0 | x   | a    |      |    3   |
 * | 2  |   1 | y   | b    |      |    1   |
 * | 3  |   2 | z   | c    |      |    5   |
 * | 4  |   3 | h   | d    |      |    0   |
 * | 5  |   4 | j   | e    |      |    2   |
 * | 6  |   5 | k   | f    |      |    4   |
 * -----------------------------------------
 *
 * Now suppose the user drags and drops a few tracks:
 *  _________________________________________
 * |_id | udo | uri | luid | asin | shuffle|
 * ----------------------------------------|
 * | 1  |   1 | x   | a    |      |    3   |
 * | 2  |   3 | y   | b    |      |    1   |
 * | 3  |   0 | z   | c    |      |    5   |
 * | 4  |   2 | h   | d    |      |    0   |
 * | 5  |   4 | j   | e    |      |    2   |
 * | 6  |   5 | k   | f    |      |    4   |
 * -----------------------------------------
 *
 */
public class PlayQueue {
    private static final String TAG = "PlayQueue";

    // Maximum number of tracks in the play queue.
    private static final int MAX_SIZE = 1500;

    private SQLiteDatabase mDb;
    private PlayQueueHelper mPlayQueueHelper;
    private boolean mInitialized;
    private static volatile PlayQueue sInstance;

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // static methods
    // ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return the system-wide PlayQueue instance.
     */
    public static PlayQueue getInstance() {
        // Double-checked locking: the field is read once into a local so the common path touches
        // the volatile only once, and the second check under the lock keeps two threads from each
        // building an instance.
        PlayQueue instance = sInstance;
        if (instance == null) {
            synchronized (PlayQueue.class) {
                instance = sInstance;
                if (sInstance == null) {
                    sInstance = instance = new PlayQueue();
                }
            }
        }

        return instance;
    }

    public static int getMaxSize() {
        return MAX_SIZE;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // private methods
    // ///////////////////////////////////////////////////////////////////////////////////////////

    private void checkDb() throws Exception {
        if (null == mDb) {
            throw new PlayQueueException("mDb is null", PlayQueueException.Reason.DB_NULL);
        }
    }

    /**
     * Returns _id -> expected index for every row whose value in columnName differs from its rank
     * when rows are sorted by that column. Example: stored udo values 0,2,5 map the rows holding 2
     * and 5 to 1 and 2; the row holding 0 is left out.
     */
    private Map<Long, Integer> generateRepairList(final String columnName) throws Exception {
        checkDb();

        final Map<Long, Integer> repairMap = new HashMap<>();

        Cursor queryCursor = null;
        try {
            queryCursor = internalListQuery(null, columnName);
            if (queryCursor != null && queryCursor.moveToFirst()) {
                final int idColumnIdx = queryCursor.getColumnIndex(NowPlaying._ID);
                final int queryColumnIdx = queryCursor.getColumnIndex(columnName);
                int count = 0;
                do {
                    final int udoLoc = queryCursor.getInt(queryColumnIdx);
                    // Rows already at their rank are skipped, so a consistent queue yields an
                    // empty map and setIndices does no writes.
                    if (udoLoc != count) {
                        final long id = queryCursor.getLong(idColumnIdx);
                        repairMap.put(id, count);
                    }
                    count++;
                } while (queryCursor.moveToNext());
            }
        } finally {
            if ((queryCursor != null) && (!queryCursor.isClosed())) {
                queryCursor.close();
            }
        }

        return repairMap;
    }

    /**
     * Builds shuffle values 0..n-1 (n capped at numElementsToShuffle), randomly ordered, where the
     * track at startPosition gets 0 so it plays first in shuffle order.
     */
    private List<Integer> generateShuffleList(
            int tracksCursorLength, final int numElementsToShuffle, final int startPosition) {
        // If tracksCursorLength is > numElementsToShuffle, set the tracksCursorLength
        // to numElementsToShuffle so we don't step over bounds in shuffleList.
        final int fullTracksCursorLength = tracksCursorLength;
        tracksCursorLength = Math.min(tracksCursorLength, numElementsToShuffle);

        // startPosition is in the caller's cursor while the shuffle list covers only the window
        // that starts at the udo offset, so the position is converted to an index within that
        // window.
        final int startIndexInTrackCursor = startPosition -
                getUdoOffset(fullTracksCursorLength, numElementsToShuffle, startPosition);

        final List<Integer> shuffleList = new ArrayList<Integer>(tracksCursorLength);

        // With no usable start track, 0 is added here and shuffled along with the rest; otherwise
        // 0 is held back and placed at the start index after shuffling.
        if (startIndexInTrackCursor < 0 || startIndexInTrackCursor >= tracksCursorLength) {
            shuffleList.add(0);
        }

        // Fill the shuffleList.
        for (int i = 1; i < tracksCursorLength; i++) {
            shuffleList.add(i);
        }

        // Randomize the order of the items before adding it to the play queue.
        Collections.shuffle(shuffleList);

        // Let the startPosition track have a 0 index so that
        // it is the first track in shuffle order.
        if (startIndexInTrackCursor >= 0 && startIndexInTrackCursor < tracksCursorLength) {
            // List.add(index, element) inserts and moves later elements right, so the list still
            // has n entries and the start track gets shuffle 0.
            shuffleList.add(startIndexInTrackCursor, 0);
        }

        return shuffleList;
    }

    private void insertTrackToDb(Cursor playQueueTrackCursor, Uri insertPlaylistUri, int udoVal, int shuffleVal) throws Exception {
        checkDb();
        final ContentValues cv = populateContentValues(playQueueTrackCursor, insertPlaylistUri, udoVal, shuffleVal);
        mDb.insert(NowPlaying.NOW_PLAYING_TABLE_NAME, NowPlaying._ID, cv);
    }

    /**
     * Inserts up to the free space (MAX_SIZE - size()) of the cursor's tracks at insertionPoint,
     * making room by shifting existing udo and shuffle values. The cursor is closed when the
     * insert loop ends, but not on an early throw.
     */
    private void insertTracks(
        Cursor tracksCursor,
        Uri insertPlaylistUri,
        int insertionPoint,
        final int startPosition,
        boolean shuffle) throws Exception {
        checkDb();

        if (mPlayQueueHelper == null) {
            throw new IllegalArgumentException("mPlayQueueHelper is null");
        }

        if (tracksCursor == null || insertPlaylistUri == null || insertionPoint < 0) {
            throw new IllegalArgumentException("tracksUri = " + insertPlaylistUri
                    + ", insertionPoint = " + insertionPoint);
        }

        if (tracksCursor == null || tracksCursor.getCount() <= 0) {
            throw new PlayQueueException("tracksCursor is null", PlayQueueException.Reason.TRACKS_NOT_AVAILABLE);
        }

        final int tracksCursorLength = tracksCursor.getCount();

        final int currentSize = size();

        final int spaceInQueue = MAX_SIZE - currentSize;
        if (spaceInQueue <= 0) {
            throw new PlayQueueException("PlayQueue is full", PlayQueueException.Reason.PLAYQUEUE_FULL);
        }

        // Randomized shuffle order for the incoming tracks, relative to insertionPoint.
        final List<Integer> shuffleList = generateShuffleList(tracksCursorLength, spaceInQueue,
            startPosition);

        // Must match the offset used inside generateShuffleList, or the shuffle values would
        // belong to a different window of the cursor.
        final int udoOffset = getUdoOffset(tracksCursorLength, spaceInQueue, startPosition);

        // An unlimited track wraps around to the first track once the cursor is exhausted.
        final boolean isUnlimitedTrack =
                startPosition >= 0 &&
                        (shuffle || mPlayQueueHelper.isUnlimitedCollection(insertPlaylistUri));

        if (shuffle) {
            tracksCursor.moveToPosition(udoOffset);
        } else if (isUnlimitedTrack) {
            tracksCursor.moveToPosition(startPosition);
        } else {
            tracksCursor.moveToFirst();
        }

        // When the cursor holds more tracks than there is room for, the extra tracks are dropped.
        final int numElementsToInsert = tracksCursorLength > spaceInQueue ? spaceInQueue : tracksCursorLength;

        // Create space in queue for incoming tracks. Pushes existing ones down/"right".
        splitForInsert(insertionPoint, numElementsToInsert, currentSize);

        mDb.beginTransactionNonExclusive();
        try {
            for (int i = 0; i < numElementsToInsert; i++) {
                final int currentUdo = i + insertionPoint;
                // Shuffle values are offset by insertionPoint like udo, so new tracks fill the
                // shuffle slots that splitForInsert opened.
                final int currentShuffle = shuffleList.get(i) + insertionPoint;
                insertTrackToDb(tracksCursor, insertPlaylistUri, currentUdo, currentShuffle);
                tracksCursor.moveToNext();

                // If this is a unlimited playlist then we can try with the same
                // collection after all the tracks get exhausted.
                if(isUnlimitedTrack && tracksCursor.isAfterLast()) {
                    tracksCursor.moveToFirst();
                }
            }

            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            tracksCursor.close();
        }
    }

    /**
     * Reads the first column of the first row, returning -1 when there are no rows or the read
     * fails. The cursor is always closed.
     */
    private int intFromCursor(final Cursor cursor) {
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            } else {
                return -1;
            }
        } catch (Exception e) {
            Log.d(TAG, "Could not parse int", new Throwable());
            return -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Query all rows of the playqueue table.
     *
     * @param columns The columns for the resulting cursor.
     * @param sortOrder The sort order for the resulting cursor.
     * @return a cursor over the query in the playqueue.
     */
    private Cursor internalListQuery(final String[] columns, final String sortOrder) {
        final Cursor cursor = mDb.query(NowPlaying.NOW_PLAYING_TABLE_NAME,
                columns,
                null,
                null,
                null,
                null,
                sortOrder);
        return cursor;
    }

    /**
     * getColumnIndex returns -1 for a missing column, so the track cursor must have luid and asin
     * columns.
     */
    private ContentValues populateContentValues(final Cursor trackCursor, final Uri insertPlaylistUri, 
            final int currentUdo, final int currentShuffle) throws Exception {
        checkDb();

        final int luidIdx = trackCursor.getColumnIndex(NowPlaying.LUID);
        final int asinIdx = trackCursor.getColumnIndex(NowPlaying.ASIN);

        final ContentValues cv = new ContentValues();
        final String luid = trackCursor.getString(luidIdx);
        final String asin = trackCursor.getString(asinIdx);
        final String catalogPlaylistId = mPlayQueueHelper.getCatalogPlaylistId(insertPlaylistUri);

        cv.put(NowPlaying.URI, insertPlaylistUri.toString());
        cv.put(NowPlaying.LUID, luid);
        cv.put(NowPlaying.UDO, currentUdo);
        cv.put(NowPlaying.SHUFFLE, currentShuffle);
        cv.put(NowPlaying.ASIN, asin);
        cv.put(NowPlaying.CATALOG_PLAYLIST_ID, catalogPlaylistId);
        return cv;
    }

    private void replaceTrackInDb(Cursor playQueueTrackCursor, Uri insertPlaylistUri, int udoVal, int idVal,
            int shuffleVal) throws Exception {
        checkDb();
        final ContentValues cv = populateContentValues(playQueueTrackCursor, insertPlaylistUri, udoVal, shuffleVal);
        // Putting the existing _id makes replace() overwrite that row rather than add a new one.
        cv.put(NowPlaying._ID, idVal);
        mDb.replace(NowPlaying.NOW_PLAYING_TABLE_NAME, NowPlaying._ID, cv);
    }

    /**
     * All updates run in one transaction, so a failure leaves none of them applied. One
     * ContentValues is reused because every update sets the same single column.
     */
    private void setIndices(final Map<Long, Integer> idUdoMap, final String indexName) throws Exception {
        if (idUdoMap.isEmpty()) {
            return;
        }
        checkDb();
        mDb.beginTransactionNonExclusive();
        try {
            final ContentValues cv = new ContentValues();
            for (final Map.Entry<Long, Integer> idUdo : idUdoMap.entrySet()) {
                final long id = idUdo.getKey();
                final int udo = idUdo.getValue();
                cv.put(indexName, udo);
                mDb.update(NowPlaying.NOW_PLAYING_TABLE_NAME,
                        cv,
                        NowPlaying._ID + "=?",
                        new String[] {
                            String.valueOf(id)
                        });
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Closes the gap left by a removed track: values above the removed udo and shuffle, up to
     * size, drop by one.
     */
    private void shiftAfterRemove(final int udo, final int shuffle, final int size) {
        shiftUp(udo, size, NowPlaying.UDO, 1);
        shiftUp(shuffle, size, NowPlaying.SHUFFLE, 1);
    }

    /**
     * Adds shiftVal to colName for rows where endPosition <= value < startPosition. startPosition
     * is the exclusive upper bound even though it comes first.
     */
    private void shiftDown(
        final int startPosition,
        final int endPosition,
        final String colName,
        final int shiftVal) {
        final String[] args = {
                String.valueOf(startPosition),
                String.valueOf(endPosition)
        };
        final String queryFormat = "UPDATE %s SET %s = %s + %d WHERE %s < ? AND %s >= ?";
        final String query = String.format(queryFormat, NowPlaying.NOW_PLAYING_TABLE_NAME, colName, colName, shiftVal, colName, colName);
        mDb.execSQL(query, args);
    }

    /**
     * Subtracts shiftVal from colName for rows where startPosition < value <= endPosition.
     */
    private void shiftUp(
        final int startPosition,
        final int endPosition,
        final String colName,
        final int shiftVal) {
        final String[] args = {
                String.valueOf(startPosition),
                String.valueOf(endPosition)
        };
        final String queryFormat = "UPDATE %s SET %s = %s - %d WHERE %s > ? AND %s <= ?";
        final String query = String.format(queryFormat, NowPlaying.NOW_PLAYING_TABLE_NAME, colName, colName, shiftVal, colName, colName);
        mDb.execSQL(query, args);
    }

    /**
     * Split the set of entries after insertStart to clear space for insertion.
     *
     * @param insertStart The position to begin the split.
     * @param insertLen The amount of room for new entries to be inserted between
     *        insertStart and insertStart+insertLength
     * @param size The number of elements in the playQueue currently.
     */
    private void splitForInsert(final int insertStart, final int insertLen, final int size) {
        // Rows with values in [insertStart, size) move up by insertLen. Example: size 6,
        // insertStart 2, insertLen 3 moves 2..5 to 5..8.
        shiftDown(size, insertStart, NowPlaying.UDO, insertLen);
        shiftDown(size, insertStart, NowPlaying.SHUFFLE, insertLen);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // public methods
    // ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Delete all entries in the playqueue table
     *
     * @throws Exception If the mDb is not set.
     */
    public void clear() throws Exception {
        checkDb();
        mDb.delete(NowPlaying.NOW_PLAYING_TABLE_NAME, null, null);
    }

    /**
     * Returns the column's int for the row with this shuffle value, or -1 if there is no such row.
     */
    public int getColumnFromShuffleIndex(final String column, final int shuffleVal) {
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(NowPlaying.NOW_PLAYING_TABLE_NAME);

        final Cursor curs = qb.query(
                mDb,
                new String[] {
                    column
                },
                NowPlaying.SHUFFLE + "=?",
                new String[] {
                    Integer.toString(shuffleVal)
                },
                null,
                null,
                null);

        return intFromCursor(curs);
    }

    public int getColumnFromUdoIndex(final String column, final int udoVal) {
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(NowPlaying.NOW_PLAYING_TABLE_NAME);

        final Cursor curs = qb.query(
                mDb,
                new String[] { column },
                NowPlaying.UDO + "=?",
                new String[] { Integer.toString(udoVal) },
                null,
                null,
                null);

        return intFromCursor(curs);
    }

    /**
     * Picks where to start in the source cursor when it won't fit, aiming to put startPosition
     * near the middle of the kept window. Example: 100 tracks, room 40, start 70 gives min(60, 50)
     * = 50, so tracks 50..89 are kept and the start track is 20th.
     */
    public int getUdoOffset(final int tracksCursorLength, final int numElementsToAdd,
                              final int startPosition) {
        // Set the udo offset to 0.
        int udoOffset = 0;

        // If the collection does not fit into numElementsToAdd and the startPosition
        // is greater than half of numElementsToAdd, adjust the udoOffset so that we
        // have room for tracks before the startPosition track. Tracks beyond the
        // available room are dropped.
        if (tracksCursorLength >= numElementsToAdd && startPosition > (numElementsToAdd / 2)) {
            udoOffset = Math.min(tracksCursorLength - numElementsToAdd, startPosition -
                    (numElementsToAdd / 2));
        }

        return udoOffset;
    }

    /**
     * repairIndices runs before waiters are released, so waitForInitialization returns only after
     * indices are renumbered.
     */
    public void init(PlayQueueHelper playQueueHelper, SQLiteDatabase db) {
        mPlayQueueHelper = playQueueHelper;
        mDb = db;
        repairIndices();
        synchronized (this) {
            mInitialized = true;
            notifyAll();
        }
    }

    public void insert(Cursor tracksCursor, Uri playlistUri, int udoSplitPoint) throws Exception {
        insertTracks(tracksCursor, playlistUri, udoSplitPoint, -1, false);
    }

    public void insertTail(Cursor tracksCursor, Uri playlistUri) throws Exception {
        insertTracks(tracksCursor, playlistUri, size(), -1, false);
    }

    public Cursor query(final String[] projection, final String sortOrder) {
        return mPlayQueueHelper.queryNowPlayingTracks(projection, sortOrder);
    }

    public void remove(int trackPosition, boolean isShuffleValue) throws Exception {
        if (trackPosition < 0) {
            throw new IllegalArgumentException("trackPosition = " + trackPosition);
        }

        int udoValue;
        int shuffleValue;
        checkDb();

        if (isShuffleValue) {
            udoValue = getColumnFromShuffleIndex(NowPlaying.UDO, trackPosition);
            shuffleValue = trackPosition;
        } else {
            udoValue = trackPosition;
            shuffleValue = getColumnFromUdoIndex(NowPlaying.SHUFFLE, trackPosition);
        }

        // A -1 on either side means no row matched, and the queue is left unchanged.
        if (udoValue >= 0 && shuffleValue >= 0) {
            final String[] args = {
                    Long.toString(udoValue)
            };

            mDb.delete(NowPlaying.NOW_PLAYING_TABLE_NAME, NowPlaying.UDO + " = ?", args);

            // Size is read after the delete, so it is the new count and still covers the top value
            // of the shift.
            final int size = size();

            shiftAfterRemove(udoValue, shuffleValue, size);
        } else {
            Log.e(TAG, "Cannot remove entry from PlayQueue - udoValue = " + udoValue
                    + " shuffleValue = %d" + shuffleValue);
        }
    }

    /**
     * When the playqueue gets into a bad state, indicated by the state of the udo/shuffle values,
     * repair it in place.
     */
    public void repairIndices() {
        try {
            if (size() == 0) {
                return;
            }
            try {
                Map<Long, Integer> udoUpdateMap = generateRepairList(NowPlaying.UDO);
                setIndices(udoUpdateMap, NowPlaying.UDO);
                Map<Long, Integer> shuffleUpdateMap = generateRepairList(NowPlaying.SHUFFLE);
                setIndices(shuffleUpdateMap, NowPlaying.SHUFFLE);
            } catch (Exception e) {
                Log.e(TAG, "Error repairing indices - clearing queue instead.", e);
                clear();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error repairing indices.", e);
        }
    }

    public void replace(final Cursor tracksCursor, final Uri playlistUri,
            final int startPosition, final boolean shuffle) throws Exception {
        clear();
        insertTracks(tracksCursor, playlistUri, 0, startPosition, shuffle);
    }

    public void replaceTrack(Cursor tracksCursor, Uri playlistUri, int udoVal) throws Exception {
        checkDb();

        if (tracksCursor == null || tracksCursor.getCount() == 0 || playlistUri == null || udoVal < 0) {
            return;
        }

        if (mPlayQueueHelper == null) {
            throw new IllegalArgumentException("mPlayQueueHelper is null");
        }

        mDb.beginTransactionNonExclusive();
        try {
            tracksCursor.moveToFirst();
            // Keeps the slot's shuffle value and _id so the new track takes the old one's place in
            // both orders.
            final int shuffleVal = getColumnFromUdoIndex(NowPlaying.SHUFFLE, udoVal);
            final int id = getColumnFromUdoIndex(NowPlaying._ID, udoVal);
            replaceTrackInDb(tracksCursor, playlistUri, udoVal, id, shuffleVal);
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            tracksCursor.close();
        }
    }

    /**
     * Moves one track in the udo or shuffle order. Tracks in between shift one step toward the old
     * slot, and the moved row gets the target value.
     */
    public void shift(int fromTrackPosition, int toTrackPosition, boolean isShuffleValue) throws Exception {
        if (fromTrackPosition == toTrackPosition) {
            return;
        }

        final int size = size();
        if (fromTrackPosition < 0 || fromTrackPosition >= size || toTrackPosition < 0
                || toTrackPosition >= size) {
            throw new IllegalArgumentException("fromTrackPosition = " + fromTrackPosition
                    + " toTrackPosition = " + toTrackPosition + " size = " + size);
        }

        checkDb();

        int fromId;
        final String colName;
        if (isShuffleValue) {
            fromId = getColumnFromShuffleIndex(NowPlaying._ID, fromTrackPosition);
            colName = NowPlaying.SHUFFLE;
        } else {
            fromId = getColumnFromUdoIndex(NowPlaying._ID, fromTrackPosition);
            colName = NowPlaying.UDO;
        }
        if (fromId < 0) {
            throw new IllegalStateException("cannot update track's positionfromId = " + fromId);
        }

        // Moving toward larger values pulls (from, to] down by one; moving toward smaller values
        // pushes [to, from) up by one. The moved row is then set to its target value by _id, since
        // its old value now collides with a neighbour.
        if (fromTrackPosition < toTrackPosition) {
            shiftUp(fromTrackPosition, toTrackPosition, colName, 1);
        } else {
            shiftDown(fromTrackPosition, toTrackPosition, colName, 1);
        }

        final String[] args = {
                String.valueOf(fromId)
        };
        final String queryFormat = "UPDATE %s SET %s = %s WHERE %s = ?";
        final String query = String.format(queryFormat, NowPlaying.NOW_PLAYING_TABLE_NAME, colName,
                toTrackPosition, NowPlaying._ID);

        mDb.execSQL(query, args);
    }

    public void shuffle(final int startIndex) throws Exception {
        checkDb();
        if (startIndex < 0) {
            throw new IllegalArgumentException("trackPosition = " + startIndex);
        }

        final int size = size();
        // The shuffle list is indexed by udo order, so the query below must sort by UDO for value
        // i to go to the track at udo i.
        final List<Integer> shuffleOrder = generateShuffleList(size, size, startIndex);

        Cursor queryCursor = null;
        try {
            queryCursor = internalListQuery(null, NowPlaying.UDO);
            if (queryCursor != null && queryCursor.moveToFirst()) {
                mDb.beginTransactionNonExclusive();
                try {
                    final int idColumnIdx = queryCursor.getColumnIndex(NowPlaying._ID);
                    int count = 0;
                    final ContentValues cv = new ContentValues();
                    do {
                        final long id = queryCursor.getLong(idColumnIdx);
                        if (id != -1) {
                            cv.put(NowPlaying.SHUFFLE, shuffleOrder.get(count));
                            mDb.update(NowPlaying.NOW_PLAYING_TABLE_NAME,
                                    cv,
                                    NowPlaying._ID + "=?",
                                    new String[] {
                                        String.valueOf(id)
                                    });
                            count++;
                        }
                    } while (queryCursor.moveToNext());
                } catch (Throwable e) {
                    mDb.endTransaction();
                    throw e;
                }
                mDb.setTransactionSuccessful();
                mDb.endTransaction();
            }
        } finally {
            if ((queryCursor != null) && (!queryCursor.isClosed())) {
                queryCursor.close();
            }
        }
    }

    public int size() throws Exception {
        checkDb();
        return (int)DatabaseUtils.queryNumEntries(mDb, NowPlaying.NOW_PLAYING_TABLE_NAME);
    }

    /**
     * Returns early on initialization, timeout or interrupt. The interrupt flag is restored, not
     * cleared.
     */
    public void waitForInitialization(final long timeoutMs) {
        final long end = SystemClock.elapsedRealtime() + timeoutMs;
        synchronized (this) {
            // Wait until initialization is done or the timeout has passed.
            while (mDb == null) {
                if (mInitialized) {
                    return;
                }
                long timeLeftMs = end - SystemClock.elapsedRealtime();
                if (timeLeftMs <= 0) {
                    return;
                }
                try {
                    wait(timeLeftMs);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * defines the structure of the nowPlaying db table
     */
    public static class NowPlaying implements BaseColumns {

        public static final String NOW_PLAYING_TABLE_NAME = "NowPlaying";
        public static final String UDO = "udo";
        public static final String SHUFFLE = "shuffle";
        public static final String LUID = "luid";
        public static final String ASIN = "asin";
        public static final String CATALOG_PLAYLIST_ID = "catalog_playlist_id";
        public static final String URI = "uri";

        private static final String CREATE_NOW_PLAYING_TABLE =
                String.format("CREATE TABLE IF NOT EXISTS %s (" +
                               "  %s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT,  %s INTEGER, %s INTEGER, %s TEXT, %s TEXT, %s TEXT" +
                               ")",
                        NOW_PLAYING_TABLE_NAME,
                        _ID,
                        URI,
                        UDO,
                        SHUFFLE,
                        LUID,
                        ASIN,
                        CATALOG_PLAYLIST_ID);

        /**
         * Creates the indexes over the Asin, Luid, Udo and Shuffle columns.
         *
         * @param db The database to update.
         */
        public static void createIndexes(final SQLiteDatabase db) {
            // All four indexes are built in one transaction.
            db.beginTransaction();
            db.execSQL("CREATE INDEX IF NOT EXISTS PlayQueueAsinIndex ON " + NOW_PLAYING_TABLE_NAME + "("
                    + NowPlaying.ASIN + ")");

            db.execSQL("CREATE INDEX IF NOT EXISTS PlayQueueLuidIndex ON " + NOW_PLAYING_TABLE_NAME + "("
                    + NowPlaying.LUID + ")");

            db.execSQL("CREATE INDEX IF NOT EXISTS PlayQueueUdoIndex ON " + NOW_PLAYING_TABLE_NAME + "("
                    + NowPlaying.UDO + ")");

            db.execSQL("CREATE INDEX IF NOT EXISTS PlayQueueShuffleIndex ON " + NOW_PLAYING_TABLE_NAME + "("
                    + NowPlaying.SHUFFLE + ")");
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Creates the playqueue table.
         *
         * @param db The database to update.
         */
        public static void createTable(final SQLiteDatabase db) {
            db.beginTransaction();
            db.execSQL(CREATE_NOW_PLAYING_TABLE);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        /**
         * Deletes the NowPlaying table.
         */
        public static void deleteTable(final SQLiteDatabase db) {
            db.beginTransaction();
            db.execSQL("DROP TABLE IF EXISTS " + NowPlaying.NOW_PLAYING_TABLE_NAME);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // Drops the table and recreates it.
        public static void doUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion) {
            deleteTable(db);
            createTable(db);
        }
    }
}
