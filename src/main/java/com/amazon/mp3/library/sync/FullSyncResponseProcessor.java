/*
 * Runs a full library sync from a server response that gives a snapshot URL and a checkpoint. The
 * CSV snapshot is downloaded and decoded as text on the calling thread, and each chunk is written
 * into a pipe. A CSVProcessor thread reads from that pipe and writes to the database. Closing the
 * writer ends the parser's input; join then waits for the parser to finish. The checkpoint is
 * saved only after the parser reports success. The last-sync time is saved only if the whole
 * download-and-parse step returns without throwing.
 */
package com.amazon.mp3.library.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.service.sync.SSLHandshakeUtil;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.IoUtil;
import com.amazon.mp3.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedWriter;
import java.io.Reader;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class FullSyncResponseProcessor {
    private static final String TAG = FullSyncResponseProcessor.class.getSimpleName();

    private final Context mContext;
    private final SQLiteDatabase mDb;

    /**
     * A new parser is created for each download and kept here so its updated-resource count can be
     * read after it has joined.
     */
    private CSVProcessor mCsvParser;

    public FullSyncResponseProcessor(final Context context, final SQLiteDatabase writableDatabase) {
        mContext = context;
        mDb = writableDatabase;
    }

    /**
     * Both "checkpoint" and "snapshotURL" must be present; JSONObject.getString throws before any
     * download starts if either is missing.
     */
    public int process(final JSONObject jsonObject) throws Exception {
        final String checkpoint = jsonObject.getString("checkpoint");
        final int updatedResourceCount = downloadAndParseCSVFile(jsonObject.getString("snapshotURL"), checkpoint);
        // Reached only when the download and parse completed, because any failure above propagates
        // out of this method.
        SyncService.setLastCloudSyncTime(mContext, new Date().getTime());
        SettingsUtil.setLastAutoDownloadDateToLastPurchaseDateIfEnabled(mContext);
        return updatedResourceCount;
    }

    private int downloadAndParseCSVFile(final String snapshotUrl, final String checkpoint) throws Exception {
        BufferedInputStream input = null;
        long millis = System.currentTimeMillis();
        Log.verbose(TAG, "Sync CSV file downloading started.");
        // Each read holds up to 100 K characters. The stream is decoded as text in the platform
        // charset before it is piped to the parser.
        char[] buffer = new char[100 * 1024];
        final PipedWriter pipedWriter = new PipedWriter();

        try {
            // The parser thread starts before the request is made, so it can drain the pipe while
            // chunks are being written into it.
            mCsvParser = new CSVProcessor(mContext, pipedWriter, mDb);
            mCsvParser.start();

            final OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(snapshotUrl)
                    .addHeader("Accept-Encoding", "gzip")
                    .build();
            final Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("Failed to sync user's library with response = " + response);
            }

            InputStream inputStream = response.body().byteStream();
            // Because Accept-Encoding is set by hand, OkHttp hands back the body undecoded, so it
            // is unwrapped here only when the server confirms gzip.
            if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                inputStream = new GZIPInputStream(inputStream);
            }
            input = new BufferedInputStream(inputStream, 100 * 1024);
            final Reader reader = new InputStreamReader(input);
            // Counts decoded characters returned by the reader, for the progress log only.
            int allBytesRead = 0;
            for (int i = reader.read(buffer); i != -1; i = reader.read(buffer)) {
                pipedWriter.write(buffer, 0, i);
                allBytesRead += i;
                Log.verbose(TAG, "Sync CSV file downloading Bytes read %s. Total read %s", i, allBytesRead);
            }

            // Closing the writer marks end of input, so the parser's reads can finish; without it,
            // the join below would wait on a reader still expecting data.
            pipedWriter.close();

            Log.verbose(TAG, "Sync CSV waiting for CSV parser to complete operation.");
            // Blocks until the parser thread ends, so isSuccess reflects the entire file.
            mCsvParser.join();
            if (!mCsvParser.isSuccess()) {
                Log.error(TAG, "Sync CSV failed to parse a file.");
                throw new Exception("Cannot parse CSV file");
            } else {
                Log.verbose(TAG, "Sync CSV file parsing finished. Took %ss", (System.currentTimeMillis() - millis) / 1000.0f);
            }
            // The checkpoint advances only after a fully successful parse, so a failed sync keeps
            // the previous checkpoint.
            SyncService.setSyncLastCheckpoint(mContext, checkpoint);

        } catch (SSLHandshakeException e) {
            SSLHandshakeUtil.captureAdditionalDebugLogs(e, snapshotUrl);
            MetricsLogger.sendSSLHandShakeFailedEvent(snapshotUrl, e);
            throw e;
        } finally {
            // Runs on every path; closing the writer here also ends the parser's input when an
            // exception skipped the close above.
            IoUtil.close(input);
            IoUtil.close(pipedWriter);
        }
        // Reached only after a successful parse, since every failure path throws.
        return mCsvParser.getUpdatedResourceCount();
    }
}
