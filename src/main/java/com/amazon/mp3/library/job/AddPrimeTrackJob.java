/*
 * Writes one or more prime tracks into the Cirrus database, notifies content observers and queues
 * the ASINs with AddRemovePrimeManager. The writable database is opened in the constructor, so the
 * job needs a Context when it is built, not only when run is called. When addPrimeTracksInDb
 * returns zero, run starts one sync at once and a second one 4000 ms later on a short-lived
 * HandlerThread.
 */
package com.amazon.mp3.library.job;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.prime.cta.AddRemovePrimeManager;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.PrimeContentUtil;

import java.util.Collection;
import java.util.Collections;

public class AddPrimeTrackJob extends Job {
    private final Collection<String> mAsins;
    private SQLiteDatabase mDb;

    public AddPrimeTrackJob(Context ctx, String asin) {
        this(ctx, Collections.singleton(asin));
    }

    public AddPrimeTrackJob(Context ctx, Collection<String> asins) {
        mDb = CirrusDatabase.getWritableDatabase(ctx);
        mAsins = asins;
    }

    /**
     * Gives the number of ASINs passed in, not the number the database call reported; the
     * single-ASIN constructor always gives 1.
     */
    public int getTracksAddedCount(){
        return mAsins.size();
    }

    @Override
    public int run() throws Exception {
        int exists = PrimeContentUtil.addPrimeTracksInDb(mDb, mAsins);

        getContext().getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        AddRemovePrimeManager.getInstance(getContext()).queueTracksToAdd(mAsins);

        // Each zero-count run creates its own HandlerThread, and the delayed Runnable quits that
        // thread after starting the second sync.
        if (exists == 0){
            SyncService.startSync(getContext(), 1024);
            final HandlerThread handlerThread = new HandlerThread("BackgroundHandlerThread");
            handlerThread.start();
            Handler backGroundHandler = new Handler(handlerThread.getLooper());
            // Run a second sync a little later, then stop the background thread
            backGroundHandler.postDelayed(new Runnable(){
                @Override
                public void run(){
                    SyncService.startSync(getContext(), 18);
                    handlerThread.quit();
                }
            },4000L);
        }

        return 1;
    }
}
