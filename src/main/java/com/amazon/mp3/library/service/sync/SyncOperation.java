package com.amazon.mp3.library.service.sync;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for one sync step. Subclasses implement sync and share the context, database and parsing
 * helpers here.
 */
public abstract class SyncOperation {
    /** sync() results: the operation is done. */
    static final int RESULT_FINISHED = 0;
    /** The operation fetched a page and wants to be called again for the next one. */
    static final int RESULT_SYNC_HAS_MORE = 1;
    /** A network failure; the job retries the operation with back-off. */
    static final int RESULT_NETWORK_ERROR = 2;
    /** The service answer could not be used; the whole sync ends as failed. */
    static final int RESULT_INVALID_RESPONSE = 3;
    /** The operation failed, but later operations still run. */
    static final int RESULT_SYNC_ERROR = 4;
    /** A failure that no retry can fix; the whole sync ends as failed. */
    static final int RESULT_UNRECOVERABLE_ERROR = 5;

    /**
     * One formatter is shared by every instance and thread. SimpleDateFormat is not thread-safe,
     * so each parse locks on it. Times are read as UTC, so the literal 'Z' suffix is honoured.
     */
    static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);

    static {
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private final HashSet<String> mScheduledKeys = new HashSet<String>();
    private final HashMap<String, Object> mResultMap = new HashMap<String, Object>();
    protected final Context mContext;
    private final SQLiteDatabase mDb;
    /**
     * Each operation owns a two-thread pool that onFinished shuts down. A subclass overriding
     * onFinished must call super, or the pool stays alive.
     */
    private final ExecutorService mRequestExecutor = Executors.newFixedThreadPool(2);

    SyncOperation(final Context context, final SQLiteDatabase db) {
        // The application context is kept so an operation never holds on to an Activity.
        mContext = context.getApplicationContext();
        mDb = db;
    }

    abstract int sync() throws AccountStatusException;

    void onFailed() {

    }

    void onFinished() {
        mRequestExecutor.shutdownNow();
    }

    protected void beginTransaction(final String tag) {
        Log.verbose(tag, "beginTransaction");
        DbUtil.beginTransaction(getDatabase());
    }

    protected void endTransaction(final String tag, final boolean success) {
        Profiler.begin("Sync - ending db transaction");
        Log.verbose(tag, "endTransaction. success=" + success);
        if (success) {
            getDatabase().setTransactionSuccessful();
        }

        // endTransaction always runs. Without setTransactionSuccessful first, the changes are
        // rolled back.
        getDatabase().endTransaction();
        Profiler.end();
    }

    /**
     * Get application context.
     */
    protected Context getContext() {
        return mContext;
    }

    /**
     * Get database instance.
     */
    protected SQLiteDatabase getDatabase() {
        return mDb;
    }

    Uri getContentUri() {
        return CirrusMediaSource.NOTIFICATION_URI;
    }

    int getProgress() {
        return -1;
    }

    int getUpdatedResourceCount() {
        return 0;
    }

    /**
     * Rows per chunk scale with the heap class: above 64 MB gives 200, 33 to 64 MB gives 125, and
     * 32 MB or less gives 50.
     */
    protected int getChunkSize() {
        final ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        final int heapSize = manager.getMemoryClass();
        if (heapSize > 64) return 200;
        if (heapSize > 32) return 125;
        return 50;
    }

    /**
     * Parse date from JSON.
     *
     * @param json  JSONObject with date.
     * @param field field that have date in JSON.
     * @return date in milliseconds
     */
    protected long getDate(final JSONObject json, final String field) {
        // A missing or null field comes back as an empty string. That fails to parse, so the
        // result is 0.
        final String value = getString(json, field);
        if (value == null) {
            return 0;
        }
        try {
            synchronized (sDateFormat) {
                final Date date = sDateFormat.parse(value);
                return date.getTime();
            }
        } catch (final ParseException exc) {
            return 0;
        }
    }

    /**
     * A missing or non-numeric field returns def instead of throwing.
     */
    protected int getInt(final JSONObject json, final String field, final int def) {
        try {
            return json.getInt(field);
        } catch (final JSONException e) {
            return def;
        }
    }

    /**
     * Get field value as string.
     *
     * @param json  JSONObject.
     * @param field field name in JSON.
     * @return field value or empty string if not found.
     */
    protected String getString(final JSONObject json, final String field) {
        // Starts empty so a null, missing or unreadable field yields "" rather than null.
        String text = "";
        try {
            if (!json.isNull(field)) {
                text = json.getString(field);
            }
        } catch (final JSONException e) {
        }
        return text;
    }

    public static class AccountStatusException extends Exception {
        AccountStatusException(final CirrusExceptions.CirrusException ex) {
            super(ex);
        }
    }
}
