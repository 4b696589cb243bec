/*
 * Pushes locally queued Prime track adds and removes to the service, adds first and removes
 * second, and rolls back the local ownership status of tracks the service did not accept. The
 * pending ASINs and the service calls both go through the shared AddRemovePrimeManager singleton,
 * while the status rollback is written through a writable CirrusDatabase handle. Network and
 * Cirrus errors are logged and swallowed, so the operation always reports 0.
 */
package com.amazon.mp3.library.service.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.activity.FailedToAddPrimeTrackToastUtil;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.cta.AddRemovePrimeManager;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class AddRemovePrimeSyncOperation extends SyncOperation {
    private static final String TAG = AddRemovePrimeSyncOperation.class.getSimpleName();

    /**
     * Process-wide manager holding the pending add and remove queues and performing the service
     * calls.
     */
    private final AddRemovePrimeManager mManager;

    public AddRemovePrimeSyncOperation(Context context, SQLiteDatabase db) {
        super(context, db);
        mManager = AddRemovePrimeManager.getInstance(context);
    }

    /**
     * Updates tracks ownership status to passed value
     * @param status the value to update ownership status to
     */
    private void resetTracksOwnershipStatus(final Set<String> trackASINs, final ContentOwnershipStatus status) {
        // Copies the set into a list for the utility and writes through a freshly obtained
        // writable CirrusDatabase handle, not the database given to the constructor.
        PrimeContentUtil.updatePrimeTrackStatusInDb(CirrusDatabase.getWritableDatabase(getContext()),
                new ArrayList<String>(trackASINs), null, status);
    }

    /**
     * Makes request to the service passing added prime tracks as parameters, handling or skipping errors if any
     */
    private void syncAdds() {
        Collection<String> tracksToAdd = mManager.getTracksToAdd();
        try {
            // With an empty queue no request is made at all.
            if (!tracksToAdd.isEmpty()) {
                Set<String> trackASINs = mManager.syncAdds();
                if (!trackASINs.isEmpty()) {
                    // The returned ASINs are put back to NOT_IN_LIBRARY and their count drives the
                    // toast, e.g. three returned ASINs queue a toast for 3 tracks that is shown
                    // now or when the app next reaches the foreground.
                    resetTracksOwnershipStatus(trackASINs, ContentOwnershipStatus.NOT_IN_LIBRARY);
                    FailedToAddPrimeTrackToastUtil.setToShowWhenInForeground(getContext(), trackASINs.size());
                    FailedToAddPrimeTrackToastUtil.showToastIfNecessaryAndPossible(getContext());
                }
            }
        } catch (AbstractHttpClient.HttpClientException e) {
            // Swallowed so that syncRemoves still runs after a failed add request.
            Log.error(TAG, "Exception while syncing prime adds", e);
        }
    }

    /**
     * Makes request to the service passing removed prime tracks as parameters, handling or skipping errors if any
     */
    private void syncRemoves() {
        Collection<String> tracksASINsToRemove = mManager.getTracksToRemove();
        try {
            if (!tracksASINsToRemove.isEmpty()) {
                // Unlike syncAdds, the manager is given the writable database for this call.
                Set<String> failedAsins = mManager.syncRemoves(CirrusDatabase.getWritableDatabase(getContext()));
                if (!failedAsins.isEmpty()) {
                    Log.debug(TAG, "Failed to remove: " + failedAsins);
                    // Returned ASINs are restored to ADDED, undoing the local removal.
                    resetTracksOwnershipStatus(failedAsins, ContentOwnershipStatus.ADDED);
                }
            }
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.error(TAG, "Exception while syncing prime removes", e);
        } catch (CirrusExceptions.CirrusException e) {
            Log.error(TAG, "Exception while syncing prime removes", e);
        }
    }

    @Override int sync() throws AccountStatusException {
        Log.debug(TAG, "Starting AddRemovePrimeSyncOperation");
        syncAdds();
        syncRemoves();
        // Errors never surface to the caller, so the result is 0 even when both requests failed.
        return 0;
    }

}
