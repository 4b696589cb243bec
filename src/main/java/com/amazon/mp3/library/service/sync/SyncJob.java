/*
 * Runs one library sync pass as a background job and reports its progress by broadcasts. run opens
 * the writable Cirrus database, broadcasts a start event, calls sync, logs the elapsed time and,
 * in its finally block, broadcasts an end event and sends a failure metric when needed. sync may
 * first refresh account details, then asks getOrderedOperations for a list of operations chosen
 * from the intent's flag bitmask, capabilities, connectivity and stored settings, and drives each
 * one through a retry loop keyed on its result code. mFinalSyncResult holds the outcome that
 * getFinalResult returns after the run.
 */
package com.amazon.mp3.library.service.sync;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.download.service.AutoDownloadPurchaseReceiver;
import com.amazon.mp3.download.widevineMigration.WidevineMigrationTracker;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabaseUtil;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate.DownloadStateUpdaterHelper;
import com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate.PreWidevineDBUpdateHelper;
import com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate.PrimePlaylistDownloadStateUpdater;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.cirrus.CirrusExceptions;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.Profiler;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.ContentAccessType;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.User;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.subscription.ContentAccess;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SyncJob extends Job
{
    /**
     * Maps each sync operation class to a progress-notification string resource id. It is filled
     * once in the static initializer, and DbMigrationOperation shares the local-songs string.
     */
    private static final HashMap<Class<?>, Integer> SYNC_OP_TO_STRING_MAP;
    private static final String TAG = SyncJob.class.getSimpleName();

    private final Intent mIntent;
    /**
     * Bitmask read from the triggering intent. It defaults to 13987 when the intent is null or has
     * no flags extra. getOrderedOperations tests single bits of it, and it is copied into every
     * sync-event broadcast and into the failure metric.
     */
    private final int mFlags;
    /**
     * Starts as an unrecoverable error, so a run that returns before sync stores a result (for
     * example when no database is available) still reports an error through getFinalResult.
     */
    private int mFinalSyncResult = SyncOperation.RESULT_UNRECOVERABLE_ERROR;

    /**
     * A null intent is accepted: the default flags are used and no broadcast code is passed
     * through.
     */
    SyncJob(Intent intent)
    {
        mIntent = intent;
        mFlags = mIntent != null ? mIntent.getIntExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_FLAGS",
                13987) : 13987;
    }

    @Override
    public synchronized void cancel()
    {
    }

    @Override
    public boolean restartable()
    {
        return false;
    }

    /**
     * Meaningful only after run has finished. It holds the last operation's result code, the code
     * that aborted the loop, or RESULT_FINISHED when a sync block stopped the job early.
     */
    public int getFinalResult()
    {
        return mFinalSyncResult;
    }

    /**
     * The implicit intent is always sent. On Android O and later a second copy, explicitly aimed
     * at AutoDownloadPurchaseReceiver, is also sent, because O stops implicit broadcasts from
     * reaching receivers declared in the manifest.
     */
    private void broadcastSyncEvent(int event)
    {
        Intent implicitIntent = getSyncEventImplicitIntent(event);
        Intent explicitIntent = getSyncEventExplicitIntent(event);
        getContext().sendBroadcast(implicitIntent);
        if(explicitIntent != null) {
            getContext().sendBroadcast(explicitIntent);
        }
    }

    /**
     * Called only for FullTrackSyncOperation, before the result switch in sync increments its
     * network-error counter. The stopped broadcast goes out only when the result is terminal,
     * either finished or counted as a failure.
     */
    private void checkForLibrarySyncFinished(int result, int consecutiveFailures) {
        if( operationFinishedWithSuccess(result) || operationFinishedWithFailure(result, consecutiveFailures) ) {
            Intent syncFinishedIntent = new Intent( "com.amazon.mp3.library.service.sync.ACTION_LIBRARY_SYNC_STOPPED" );
            getContext().sendBroadcast(syncFinishedIntent);
        }
    }

    /**
     * @param result for the operation
     * @return true if the operation is considered successful
     */
    private boolean operationFinishedWithSuccess(int result) {
        return result == SyncOperation.RESULT_FINISHED;
    }
    /**
     * @param result for the operation
     * @param consecutiveFailures number of consecutive network errors before the current result
     * @return true if the operation is considered failed
     */
    private boolean operationFinishedWithFailure(int result, int consecutiveFailures)
    {
        // The +1 mirrors the pre-increment in sync's loop. With 4 earlier network errors, 4+1 > 4
        // is true, so the stop broadcast coincides with the loop aborting on the fifth error. With
        // 3 earlier errors, 4 > 4 is false and the operation is retried.
        switch(result) {
            case SyncOperation.RESULT_NETWORK_ERROR:
                if (consecutiveFailures + 1 > 4) {
                    return true;
                }
                break;
            case SyncOperation.RESULT_UNRECOVERABLE_ERROR:
            case SyncOperation.RESULT_INVALID_RESPONSE:
            case SyncOperation.RESULT_SYNC_ERROR:
                return true;
                
            // More pages and a finished result are not failures. A finished result is reported
            // through operationFinishedWithSuccess.
            case SyncOperation.RESULT_SYNC_HAS_MORE:
            case SyncOperation.RESULT_FINISHED:
            default:
                break;
        }
        return false;
    }

    /**
     * The order of this list is the order in which sync runs the operations. Most remote steps
     * need both the account's canSyncRemoteContent and their flag bit. Local tracks,
     * renormalization, database migration and artist collections do not depend on canSyncRemote.
     */
    private LinkedList<SyncOperation> getOrderedOperations(SQLiteDatabase db) {
        Application app = getContext();
        AccountDetailUtil accountDetails = AccountDetailUtil.get(app);
        boolean canSyncRemote = accountDetails.canSyncRemoteContent();
        boolean syncPlaylists =
                (canSyncRemote) && ((mFlags & 0x1) != 0);
        boolean syncFollowedArtists =
                (canSyncRemote) && ((mFlags & 0x200) != 0);
        boolean syncTracks =
                (canSyncRemote) && ((mFlags & 0x2) != 0);
        boolean syncLocal = (mFlags & 0x80) != 0;
        boolean syncPrimePlaylists =
                (canSyncRemote) && ((mFlags & 0x400) != 0);
        boolean syncRenormalize = !SettingsUtil.hasRenormalized(app);
        boolean syncDbMigration = SyncService.isDbMigrationSyncNeeded()
                || (( mFlags & 0x800 ) != 0);
        boolean syncLyrics = canSyncRemote
                && AmazonApplication.getCapabilities().isLyricsSupported()
                && ((mFlags & 0x1000) != 0);
        boolean syncRecentsPlayed = canSyncRemote
            && AmazonApplication.getCapabilities().isRecentsSyncSupported()
            && ((mFlags & 0x2000) != 0);
        boolean syncArtistCollections = AmazonApplication.getCapabilities().isCustomerProfileSupported()
                && ((mFlags & 0x8000) != 0);

        boolean isOnline = ConnectivityUtil.hasAnyInternetConnection();
        boolean cloudSupported = AmazonApplication.getCapabilities().shouldCloudBeSupported();
        UserSubscriptionUtil.getUserSubscription();

        LinkedList<SyncOperation> operations = new LinkedList<>();

        // The database check is added first, unconditionally, whatever the flags or connectivity.
        operations.add(new CheckAndFixDatabaseContentOperation(app, db));

        // Not added when a pre-Widevine update is already running, so a second job does not start
        // another one alongside it.
        if ( SyncService.isPreWidevineDBUpdateNeeded() && !PreWidevineDBUpdateOperation.isAlreadyRunning() ) {
            operations.add(new PreWidevineDBUpdateOperation(app, db,
                    new PreWidevineDBUpdateHelper( new DownloadStateUpdaterHelper(app, db),
                            new PrimePlaylistDownloadStateUpdater(app, db) ), new WidevineMigrationTracker(app, db) ));
        }

        if (syncLocal) {
            operations.add(new LocalTrackSyncOperation(app, db));
        }

        // The CTA operation needs only a connection. It needs neither cloud support nor a flag
        // bit.
        if (isOnline) {
            operations.add(new CtaSyncOperation(app, db));
        }

        // Every cloud operation below needs both a connection and cloud support. Flag bits alone
        // are not enough.
        if (isOnline && cloudSupported) {
            ContentAccess contentAccess = new ContentAccess(AccountManagerSingleton.get(),
                    FeatureFlagsProvider.getFeatureFlagProvider());
            boolean primeAccessible = contentAccess.canInteractWithContent(ContentAccessType.PRIME).isAccessible();
            boolean hawkfireAccessible = contentAccess.canInteractWithContent(ContentAccessType.HAWKFIRE).isAccessible();
            // Both prime playlist operations need Prime or Hawkfire access plus the prime-playlist
            // flag bit.
            if ((primeAccessible || hawkfireAccessible) && syncPrimePlaylists) {
                operations.add(new AddRemovePrimeSyncOperation(app, db));
                operations.add(new RetryCachedUnfollowPrimePlaylistSyncOperation(app, db));
            }
            if (syncTracks) {

                // A full track sync is added when no checkpoint is stored yet (initial sync). It
                // is also added for a Katana subscriber when library-sync-API dialing is enabled
                // and the explicit full-sync marker has not been stored. Otherwise
                // CatalogStatusTiersOperation can request a full sync built with false.
                if ( isInitialSync( getContext() ) || (AmazonApplication.getCapabilities().isLibrarySyncApiDialing() &&
                        UserSubscriptionUtil.getUserSubscription().isKatana() && isExplicitFullSyncForKatanaPending(app))) {
                    operations.add(new FullTrackSyncOperation(app, db));

                    // On an initial sync the catalog status operation's pending-sync setting is
                    // turned off.
                    if ( isInitialSync( app ) ) {
                        CatalogStatusTiersOperation.setShouldPerformSync(app, false);
                    }
                } else if (CatalogStatusTiersOperation.shouldPerformFullSync(app)) {
                    operations.add(new FullTrackSyncOperation(app, db, false));
                }

                // The marker is stored whenever tracks are synced, even if no full sync was added.
                // Once it holds "done", isExplicitFullSyncForKatanaPending returns false on later
                // runs.
                setExplicitFullSyncForKatanaDone(app);
                // The incremental sync always follows any full sync. It is followed by a
                // downloaded-content update built with 1.
                operations.add(new IncrementalTrackSyncOperation(app, db));
                operations.add(new UpdateDownloadedContentOperation(app, db, 1));
            }
            if (syncPlaylists) {
                operations.add(new PlaylistSyncOperation(app, db, false));
            }
            if (syncDbMigration) {
                operations.add(new DbMigrationOperation(app, db));
            }
            if (syncRecentsPlayed) {
                operations.add(new RecentlyPlayedSyncOperation(app, db));
            }
            if( syncLyrics ) {
                operations.add(new LyricsSyncOperation(app));
            }
        }
        // Renormalization is added on every run until the settings record that it has happened,
        // independent of connectivity.
        if (syncRenormalize) {
            operations.add(new RenormalizeSyncOperation(app, db));
        }

        operations.add(new PlaylistBrowseCleanOperation(app, db));

        // Evaluated while the list is built, before any operation runs. A checkpoint that the full
        // sync stores later in this run does not change this choice.
        if (isInitialSync(app)) {
            operations.add(new UpdateDownloadedContentOperation(app, db, 0));
        }
        // Added when the catalog status operation wants either a full sync or a content catalog
        // status sync.
        if(CatalogStatusTiersOperation.shouldPerformFullSync(app) ||
                CatalogStatusTiersOperation.shouldPerformContentCatalogStatusSync(app)) {
            operations.add(new CatalogStatusTiersOperation(app, db));
        }

        // Added only between the completed Widevine database update and the completed migration.
        if( SettingsUtil.hasCompletedWidevineDatabaseUpdate( app ) &&
                !SettingsUtil.hasCompletedWidevineMigration( app ) ) {
            operations.add(new WidevineMigrationProgressUpdateOperation(app, db) );
        }

        return operations;
    }

    @Override
    public int getDefaultThreadPriority() {
        return 1;
    }

    /**
     * Returns null below Android O. broadcastSyncEvent skips the send in that case.
     */
    private Intent getSyncEventExplicitIntent(int event) {
        Intent explicitIntent = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            explicitIntent = getSyncEventImplicitIntent(event);
            explicitIntent.setComponent(new ComponentName(getContext(), AutoDownloadPurchaseReceiver.class));
        }
        return explicitIntent;
    }
    /**
     * The event type and flags are always included. The broadcast code is copied from the
     * triggering intent only when it is present and non-empty.
     */
    private Intent getSyncEventImplicitIntent(int event) {
        Intent intent = new Intent("com.amazon.mp3.library.service.sync.ACTION_SYNC_EVENT");
        intent.putExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_EVENT_TYPE", event);
        intent.putExtra("com.amazon.mp3.library.service.sync.EXTRA_SYNC_FLAGS", mFlags);
        if (mIntent != null) {
            String broadcastCode = mIntent.getStringExtra("com.amazon.mp3.library.service.sync.EXTRA_BROADCAST_CODE");
            if (broadcastCode != null && broadcastCode.length() > 0) {
                intent.putExtra("com.amazon.mp3.library.service.sync.EXTRA_BROADCAST_CODE", broadcastCode);
            }
        }
        return intent;
    }

    /**
     * A sync counts as initial when the stored checkpoint is null or empty.
     */
    public static boolean isInitialSync( Context context )
    {
        String currentSyncCheckpoint = SyncService.getSyncLastCheckpoint( context );

        return ( TextUtils.isEmpty( currentSyncCheckpoint ) );
    }

    /**
     * Pending until setExplicitFullSyncForKatanaDone stores a value. Any non-empty stored value
     * counts as done.
     */
    private static boolean isExplicitFullSyncForKatanaPending(final Context context) {
        String explicitFullTrackSync = SyncService.getExplicitFullTrackSync(context);
        return TextUtils.isEmpty(explicitFullTrackSync);
    }

    private static void setExplicitFullSyncForKatanaDone(final Context context) {
        SyncService.setExplicitFullTrackSync(context, "done");
    }

    /**
     * The event name depends on whether the run began as an initial sync. The flags go in as
     * decimal text, so the default flags give "13987".
     */
    FlexEvent createSyncFailedFlexEvent(boolean isInitialSync, int syncFlags ) {
        FlexEvent.Builder builder;
        if (isInitialSync) {
            builder = FlexEvent.builder("androidInitialSyncEventFailed");
        } else {
            builder = FlexEvent.builder("androidIncrementalSyncFailed");
        }
        builder.withFlexStr1(String.valueOf(syncFlags));
        return builder.build();
    }

    /**
     * Returns 1 on success and 3 otherwise.
     */
    @Override
    public int run()
    {
        Log.debug(TAG, "Sync job starting");

        Application app = getContext();
        boolean success = false;
        SQLiteDatabase db;
        long timespan;
        // Captured before sync runs, so the metrics and the failure event classify the run by its
        // starting state, even if operations change the stored checkpoint.
        boolean initialSync = isInitialSync( app );

        try
        {
            // Returning from inside the try still runs the finally block. A missing database
            // therefore also broadcasts end event 3 and sends the failure metric.
            if ((db = CirrusDatabase.getWritableDatabase( app )) == null)
            {
                return 3;
            }

            Profiler.begin("Performing full sync");
            broadcastSyncEvent(1);
            timespan = System.nanoTime();
            success = sync(db);
            // Elapsed nanoseconds. The log truncates them to whole seconds, while the metrics
            // receive the raw nanosecond value.
            timespan = System.nanoTime() - timespan;
            Log.info(TAG, "Sync time: " + TimeUnit.NANOSECONDS.toSeconds(timespan) + " seconds");

            // Timing is recorded only for a successful run by a signed-in user that included the
            // tracks bit 0x2.
            if (success && AccountCredentialUtil.get().isSignedIn()) {
                if ((mFlags & 0x2) != 0) {
                    if (initialSync) {
                        MetricsLogger.initialSync(timespan);
                    } else {
                        MetricsLogger.incrementalSync(timespan);
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            // Raised by Thread.sleep during network-error backoff inside sync.
            Log.warning(TAG, "InterruptedException");
            success = false;
        }
        finally
        {
            Log.info(TAG, "Broadcasting end of sync event");
            // End event 5 on success and 3 on failure. It is sent on every path out of the try,
            // including interruption.
            broadcastSyncEvent(success ? 5 : 3);

            // Report the failed sync
            if (!success) {
                MetricsLogger.sendEvent(createSyncFailedFlexEvent(initialSync, mFlags));
            }

            Profiler.end();
        }

        return success ? 1 : 3;
    }

    /*
     * Runs the ordered sync operations.
     */
    private boolean sync(SQLiteDatabase db) throws InterruptedException
    {
        ContentResolver resolver;
        boolean success;
        Context context = getContext();
        resolver = context.getContentResolver();

        try {
            // The account refresh runs only when bit 0x20 is set. An account-status failure here
            // stops the run before any operation starts.
            boolean syncAccountSettings = (mFlags & 0x20) != 0;
            if(syncAccountSettings) {
                try {
                    refreshAccountDetails();
                } catch (SyncOperation.AccountStatusException e) {
                    Log.info(  TAG, "AccountStatusException handled. cause=%s", e.getCause().getClass() );
                    // Account could be in a lock. Prevent other sync operations from running.
                    mFinalSyncResult = SyncOperation.RESULT_UNRECOVERABLE_ERROR;

                    // Inform user of account error if there is one
                    onAccountStatusException(context, e);

                    return false;
                }
            }

            // consecutiveNetworkErrors is reset only by RESULT_SYNC_HAS_MORE, not between
            // operations or on a finished result. Errors therefore add up across operations: two
            // errors in one operation and three in the next make five and abort the run.
            LinkedList<SyncOperation> operations = getOrderedOperations(db);
            int consecutiveNetworkErrors = 0;
            // success becomes true once any operation finishes and is reset only by an abort. For
            // example, a finished operation followed by one that returns RESULT_SYNC_ERROR still
            // yields true. If every operation returns RESULT_SYNC_ERROR, the result is false.
            success = false;
            int result = SyncOperation.RESULT_UNRECOVERABLE_ERROR;

            operation_loop:
            for (SyncOperation operation : operations)
            {
                boolean stop = false;
                // The last resource count seen for this operation. It starts at 0, so the first
                // nonzero count triggers a notification.
                int resCount = 0;
                Uri uri = operation.getContentUri();
                String name = operation.getClass().getSimpleName();

                // One operation is called repeatedly until stop is set. RESULT_SYNC_HAS_MORE
                // leaves stop false, so the same operation runs again for its next batch.
                while (!stop)
                {
                    // Checked before every call to an operation. A block ends the job as a
                    // success, and the outer finally block still hides the notification and
                    // broadcasts the update.
                    if(SyncService.syncBlocked()) {
                        // interrupt before performing the next sync operation
                        mFinalSyncResult = SyncOperation.RESULT_FINISHED;
                        return true;
                    }

                    try {
                        Log.info( TAG, "Starting sync [%s]", name);
                        result = operation.sync();
                    }
                    catch (SyncOperation.AccountStatusException ex) {
                        result = SyncOperation.RESULT_UNRECOVERABLE_ERROR;
                        Throwable cause = ex.getCause();
                        Log.info(  TAG, "AccountStatusException handled. cause=%s",
                                cause != null ? cause.getClass() : null );

                        // Inform user of account error if there is one
                        onAccountStatusException(context, ex);
                    }
                    catch (IllegalStateException ise) {
                        result = SyncOperation.RESULT_NETWORK_ERROR;
                        String detail = "" + ise.getMessage();
                        Log.debug(TAG, "IllegalState exception handled. detail=%s", detail);
                    }
                    // report when the full track sync has stopped
                    if( FullTrackSyncOperation.class.getSimpleName().equals(name) ) {
                        checkForLibrarySyncFinished( result, consecutiveNetworkErrors );
                    }
                    // true means the operation made progress and its resource count should be
                    // checked for change notification. false covers retries and RESULT_SYNC_ERROR.
                    boolean break_operation;
                    switch (result)
                    {
                        case SyncOperation.RESULT_FINISHED:
                            Log.info(TAG, "Sync result [%s]: RESULT_SYNC_FINISHED", name );
                            operation.onFinished();
                            success = true;
                            stop = true;
                            break_operation = true;
                            break;

                        case SyncOperation.RESULT_SYNC_HAS_MORE:
                            Log.info(TAG, "Sync result [%s]: RESULT_SYNC_HAS_MORE", name );
                            broadcastSyncEvent(4);
                            consecutiveNetworkErrors = 0;
                            break_operation = true;
                            break;

                        case SyncOperation.RESULT_INVALID_RESPONSE:
                            Log.info(TAG, "Sync result [%s]: RESULT_INVALID_RESPONSE", name );
                            operation.onFailed();
                            operation.onFinished();
                            success = false;
                            mFinalSyncResult = result;
                            break operation_loop;

                        case SyncOperation.RESULT_UNRECOVERABLE_ERROR:
                            Log.info(TAG, "Sync result [%s]: RESULT_UNRECOVERABLE_ERROR", name );
                            operation.onFailed();
                            operation.onFinished();
                            success = false;
                            mFinalSyncResult = result;
                            break operation_loop;

                        case SyncOperation.RESULT_NETWORK_ERROR:
                            Log.info(TAG, "Sync result [%s]: RESULT_NETWORK_ERROR", name );
                            // Pre-increment: the fifth consecutive network error aborts the whole
                            // run instead of retrying.
                            if (++consecutiveNetworkErrors > 4)
                            {
                                operation.onFailed();
                                operation.onFinished();
                                success = false;
                                mFinalSyncResult = result;
                                break operation_loop;
                            }

                            // Linear backoff: 2500, 5000, 7500 and 10000 ms for errors 1 to 4.
                            // Integer division logs these as 2, 5, 7 and 10 seconds.
                            long timeout = 2500L * consecutiveNetworkErrors;
                            Log.verbose(TAG, "Sleeping for " + timeout / 1000 + " seconds" );
                            broadcastSyncEvent(2);
                            Thread.sleep(timeout);
                            // retry the same operation
                            break_operation = false;
                            break;

                        case SyncOperation.RESULT_SYNC_ERROR:
                            Log.info(TAG, "Sync result [%s]: RESULT_SYNC_ERROR. Sync continuing", name);

                            // The operation is failed and finished, but the run continues with the
                            // next operation. break_operation stays false, so no change
                            // notification is sent for it.
                            operation.onFailed();
                            operation.onFinished();
                            // move on to the next operation
                            stop = true;
                            break_operation = false;
                            break;

                        // An unrecognised result code reruns the operation at once, with no sleep
                        // and no change to the counter.
                        default:
                            // run the same operation again
                            break_operation = false;
                    }

                    if (break_operation)
                    {
                        // Observers are notified only when the operation's updated-resource count
                        // differs from the last value seen.
                        if (resCount != operation.getUpdatedResourceCount())
                        {
                            Log.verbose(TAG, "resource count changed to [%d], notifying...", resCount);
                            resolver.notifyChange(uri, null);

                            // update all cached caches since we're notifying
                            CirrusDatabaseUtil.updateAllCachedTrackCounts(context);

                            // determine if we should notify the local tracks as well
                            if (uri.equals(CirrusMediaSource.NOTIFICATION_URI_LOCAL))
                            {
                                resolver.notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
                            }

                            resCount = operation.getUpdatedResourceCount();
                            SyncService.changesMade();
                        }
                        else
                        {
                            Log.verbose(TAG, "sync() ok, but no need to notify");
                        }
                    }

                }
            }
            // After a normal finish this is the last operation's result. On an abort it equals the
            // value already stored before the break.
            mFinalSyncResult = result;

            return success;
        } finally {
            // The finally block runs on every exit, including the account-error return, the
            // sync-block return and an InterruptedException from the backoff sleep.
            SyncService.setSyncNotificationVisible(false);

            Intent finishedIntent = new Intent();
            finishedIntent.setAction("com.amazon.mp3.action.sync_updated");
            context.sendBroadcast(finishedIntent);
        }
    }

    /**
     * Handles an AccountStatusException raised during sync.
     *
     * @param ex the AccountStatusException
     */
    private void onAccountStatusException( final Context context, final SyncOperation.AccountStatusException ex ) {
        Throwable cause = ex.getCause();
        if(cause != null) {
            if ( cause instanceof CirrusExceptions.AccountNotFoundException ) {
                Log.debug(TAG, "account not found");
            } else if ( cause instanceof CirrusExceptions.InvalidPaymentMethodException ) {
                CirrusExceptions.InvalidPaymentMethodException.setDetected( true );
            } else if ( cause instanceof CirrusExceptions.DeviceRegistrationException ) {
                CirrusExceptions.DeviceRegistrationException.setDetected( true );
            } else if ( cause instanceof CirrusExceptions.CloudPlayerHomeChangedException ) {
                CirrusExceptions.CloudPlayerHomeChangedException.setDetected( true );
            }
            getContext().sendBroadcast(new Intent("com.amazon.mp3.ACTION_CIRRUS_ACCOUNT_ERROR"));
        } else {
            try {

                AccountRequestUtil.refreshAndStoreAccountDetailsForCurrentUser( getContext() );

            } catch (Exception e) { // Failed to refresh account details, lock the account.
                Log.info(TAG, "failed to refresh account details, setting status to LOCKED");
                AccountDetailStorage.get().setAccountStatus(User.CloudAccountStatus.LOCKED);
            }

            AccountCredentialUtil.get().removeCredentialsAndSettings();
        }
    }

    /**
     * Does nothing when signed out. The stored marketplace is read before the refresh so it can be
     * compared with the marketplace the server currently reports.
     */
    private void refreshAccountDetails() throws SyncOperation.AccountStatusException  {
        if( !AccountCredentialUtil.get().isSignedIn() ) {
            return;
        }
        try {
            // An empty default means that an account with no stored marketplace skips the
            // home-changed check below.
            String currentMarketplace = AccountDetailStorage.get().getLibraryHomeMarketplace( "" );

            // query for updated customer account data so we can handle any account status changes
            String cloudPlayerMarketplace = AccountRequestUtil.getCustomerHome( getContext() )
                    .getCloudPlayerMarketplaceId();

            AccountRequestUtil.refreshAndStoreAccountDetailsForCurrentUser( getContext() );

            // The exception thrown here is handled by the catch clauses below according to its
            // type.
            if( !currentMarketplace.isEmpty() && !currentMarketplace.equals( cloudPlayerMarketplace ) ) {
                throw new CirrusExceptions.CloudPlayerHomeChangedException();
            }
            // The user is updated only when the refresh and the marketplace check both passed.
            AccountManagerSingleton.get().updateUser();
        } catch( CirrusExceptions.InvalidAccountException e ) {
            // Only an InvalidAccountException becomes an AccountStatusException, which sync turns
            // into an unrecoverable result. HTTP and other Cirrus errors are ignored, and any
            // other exception is only logged, so the sync goes ahead.
            throw new SyncOperation.AccountStatusException( e );
        } catch(AbstractHttpClient.HttpClientException|CirrusExceptions.CirrusException ignored ) {
            // Error during the account details update
        } catch ( Exception e ) {
            Log.verbose( TAG, String.format(Locale.US,"unexpected exception handled and swallowed: %s", e));
        }
    }

    static
    {
        SYNC_OP_TO_STRING_MAP = new HashMap<Class<?>, Integer>();
        SYNC_OP_TO_STRING_MAP.put(FullTrackSyncOperation.class, R.string.dmusic_sync_progress_notification_full);
        SYNC_OP_TO_STRING_MAP.put(IncrementalTrackSyncOperation.class, R.string.dmusic_sync_progress_notification_incremental);
        SYNC_OP_TO_STRING_MAP.put(PlaylistSyncOperation.class, R.string.dmusic_sync_progress_notification_playlists);
        SYNC_OP_TO_STRING_MAP.put(LocalTrackSyncOperation.class, R.string.dmusic_sync_progress_notification_local_songs);
        SYNC_OP_TO_STRING_MAP.put(DbMigrationOperation.class, R.string.dmusic_sync_progress_notification_local_songs);
    }
}
