/*
 * Finds one track's catalog and ownership status by asin in the local Track table and keeps both
 * for the caller. When no row exists, the catalog status is PRIME or HAWKFIRE depending on whether
 * the account supports Prime Music. Ownership is ADDED when the track is queued to be added,
 * otherwise NOT_IN_LIBRARY. The getters return null until run has finished.
 */
package com.amazon.mp3.prime.cta;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.DbUtil;

public class GetTrackPrimeStatusJob extends Job {
    private final SQLiteDatabase mDb;

    private final String mTrackAsin;

    private ContentCatalogStatus mCatalogStatus;

    private ContentOwnershipStatus mOwnershipStatus;

    public GetTrackPrimeStatusJob(SQLiteDatabase db, final String trackAsin) {
        mDb = db;
        mTrackAsin = trackAsin;
    }
    
    @Override
    public int run() throws Exception {
    	
        final String[] projection = new String[] { "prime_status", 
                                                   "ownership_status" };
        final String selection = "asin=?";
        final String[] selectionArgs = new String[] { mTrackAsin };

        // The asin is bound as a query argument; if several rows match, only the first is read.
        Cursor c = mDb.query("Track", projection, selection, selectionArgs, null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                int primeStatusIndex = c.getColumnIndexOrThrow("prime_status");
                int ownershipStatusIndex = c.getColumnIndexOrThrow("ownership_status");

                int primeStatusValue = c.getInt(primeStatusIndex);
                int ownershipStatusValue = c.getInt(ownershipStatusIndex);

                mCatalogStatus = ContentCatalogStatus.fromValue(primeStatusValue);
                mOwnershipStatus = ContentOwnershipStatus.fromValue(ownershipStatusValue);
            } else {
                // track not present in db so it's not purchased or imported.
                mCatalogStatus = AccountDetailUtil.get().isPrimeMusicSupported() ?
                        ContentCatalogStatus.PRIME : ContentCatalogStatus.HAWKFIRE;
                // A track with no row that is waiting in the add queue is reported as added rather
                // than not in the library.
                if (AddRemovePrimeManager.getInstance(getContext()).isQueuedToAdd(mTrackAsin)) {
                    mOwnershipStatus = ContentOwnershipStatus.ADDED;
                } else {
                    mOwnershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;
                }
            }
        } finally {
            // Runs on both branches and when reading throws, so the cursor is always released.
            DbUtil.closeCursor(c);
        }

        // Returns 1 whether or not a row was found; the outcome lives only in the two status
        // fields.
        return 1;
    }

    public ContentCatalogStatus getCatalogStatus() {
        return mCatalogStatus;
    }

    public ContentOwnershipStatus getOwnershipStatus() {
        return mOwnershipStatus;
    }

}
