package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.cache.ICachePolicy;
import com.amazon.weblab.mobile.experimental.PlatformWeblabs;
import com.amazon.weblab.mobile.experimental.PlatformWeblabsGlobalState;
import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.utils.TestUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

class Repository
    implements IRepository
{
    private static final String TAG = "Repository";

    /**
     *  the lock used while clearing the repository. Declared as package-scope (i.e. non-final, non-private).
     */
    Object mRestoreObject = new Object(); 


    /**
     * the cache policy
     */
    private ICachePolicy mPolicy;

    /**
     * the storage to save the repository
     */
    private IStorage mStorage;

    /**
     * <weblabIdentifier, assignment>
     */
    private HashMap<String, TreatmentAssignmentWithInvalidation> mTreatments;

    /**
     * The client identifier
     */
    private String mWeblabClientIdentifier;

    /**
     * the application version
     */
    private String mApplicationVersion;

    /**
     * the session info
     */
    private SessionInfo mSessionInfo;

    private final long TEN_MIN_IN_MILLIS = 10 * 60 * 1000;

    /**
     * last seen customer info, where allocations originated from.
     * <p>
     * It is initialized with empty CustomerInfo()
     */
    private CustomerInfo mLastSeenCustomerInfo;

    /**
     * Create an instance with the specified policy and storage
     * 
     * @param policy
     *            the policy that needs to be applied
     * @param storage
     *            the storage to save and restore the state
     */
    Repository( ICachePolicy policy , IStorage storage, String weblabClientIdentifier )
    {
        if ( policy == null )
        {
            throw new IllegalArgumentException( "policy can't be null" );
        }
        if ( storage == null )
        {
            throw new IllegalArgumentException( "storage can't be null" );
        }

        mPolicy = policy;
        mStorage = storage;
        mTreatments = new HashMap<String, TreatmentAssignmentWithInvalidation>();
        mWeblabClientIdentifier = weblabClientIdentifier;
        mLastSeenCustomerInfo = new CustomerInfo(null);
    }

    /**
     * Filter assignments that should be removed from treatment set: - Weblabs with expired repository keepInCache date -
     * Invalidated treatments when the DWR cache fix is disabled - Default treatments
     * 
     * @param assignments
     *            an input assignments map
     * @return a map with valid assignments only i.e. not expired keepInCache date and not default assignments and not
     *         invalidated when the DWR cache fix is disabled
     */
    private Map<String, TreatmentAssignmentWithInvalidation> filterAssignments(
            Map<String, TreatmentAssignmentWithInvalidation> assignments)
    {
        // The passed map is modified in place and also returned, so the caller's map loses the
        // removed entries.
        for ( Iterator<Map.Entry<String, TreatmentAssignmentWithInvalidation>> it = assignments.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry<String, TreatmentAssignmentWithInvalidation> entry = it.next();
            TreatmentAssignmentWithInvalidation assignment = entry.getValue();

            int repositoryKeepInCacheDuration = PlatformWeblabsGlobalState.getRepositoryCacheDurationInDays();

            boolean isDefaultAssignment = assignment.getTreatmentAssignment().getVersion()
                    .equals( "com.amazon.weblab.mobile.version.Default" );
            // Math.abs treats a keep-in-cache date in the future the same as one in the past. For
            // example, with a 30-day duration, an entry 31 days old or 31 days ahead is removed.
            boolean isExpiredRepositoryCacheDate = Math.abs( assignment.getTreatmentAssignment().getKeepInCacheDateInMillis()
                    - Calendar.getInstance().getTimeInMillis() ) > TimeUnit.MILLISECONDS.convert( repositoryKeepInCacheDuration,
                    TimeUnit.DAYS );

            // When the DWR cache fix is disabled, invalidated entries are dropped even if they are
            // fresh and not default.
            if ( !PlatformWeblabsGlobalState.isDWRCacheFixEnabled() && assignment.isInvalidated() )
            {
                it.remove();
            }
            else if ( isDefaultAssignment || isExpiredRepositoryCacheDate )
            {
                // remove data from the repository
                it.remove();
            }
        }
        return assignments;
    }

    /**
     * Checks whether the treatment or the version differ between the local copy and the service copy.
     * 
     * @param a
     *            local allocation copy (that is, what we have on our cache)
     * @param b
     *            data from service
     * @return true when both are present, the local copy is not invalidated and the treatment or version differ
     */
    private boolean isAllocationChange( final TreatmentAssignmentWithInvalidation a, final TreatmentAssignment b )
    {
        // if null, newly introduced or newly added to the session
        if ( a == null || b == null )
            return false;

        // An invalidated local copy is never reported as a change, so service data replaces it
        // without being flagged.
        if ( a.isInvalidated() )
        {
            return false;
        }
        return !a.getTreatmentAssignment().getTreatment().equals( b.getTreatment() )
                || !a.getTreatmentAssignment().getVersion().equals( b.getVersion() );
    }

    /**
     * Marks the incoming allocations that changed, and removes those whose local copy is already marked as changed,
     * is not invalidated and was modified within ten minutes of the incoming one.
     * 
     * @param in
     *            map of incoming allocations
     */
    private void removeInconsistentAllocations( final Map<String, TreatmentAssignment> in )
    {
        for ( Iterator<Entry<String, TreatmentAssignment>> itr = in.entrySet().iterator(); itr.hasNext(); )
        {
            Entry<String, TreatmentAssignment> entry = itr.next();
            TreatmentAssignment ta = entry.getValue();

            TreatmentAssignmentWithInvalidation lastKnownCopy = mTreatments.get( entry.getKey() );
            // The flag is set before the null check, so new weblabs are always marked as not
            // changed.
            ta.setAllocationChanged( isAllocationChange( lastKnownCopy, ta ) );

            if ( lastKnownCopy == null ) continue;
                    
            // the two allocations were modified within ten minutes of each other
            boolean condition1 = Math.abs( lastKnownCopy.getTreatmentAssignment().getDateModified().getTime()
                    - ta.getDateModified().getTime() ) < TEN_MIN_IN_MILLIS;

            // if the policy sets invalidated flag, then we want to use the
            // service data.
            boolean condition2 = !lastKnownCopy.isInvalidated();

            // A second differing allocation arriving within ten minutes of one already flagged as
            // changed is dropped and the local copy is kept. For example, local modified at 12:00
            // and incoming at 12:05 is dropped; incoming at 12:11 is accepted.
            if ( lastKnownCopy.getTreatmentAssignment().isAllocationChanged() // if allocation change flag is already set.
                    && condition1 // if it is within ten mins.
                    && condition2 // if it has not been invalidated
            )
            {
                // Removal goes through the iterator, so the caller's map loses the entry before
                // pushAll copies the rest.
                itr.remove();
            }
        }
    }

    /**
     * Reset the flag that indicates that the allocation has changed for all allocations held in this repository
     */
    private void resetAllocationChangedFlags()
    {
        for ( TreatmentAssignmentWithInvalidation treatment : mTreatments.values() )
        {
            treatment.getTreatmentAssignment().setAllocationChanged( false );
        }
    }

    /**
     * Transform the map of treatment assignment with a {@link TreatmentAssignmentWithInvalidation}, to a map of
     * {@link TreatmentAssignment}.
     * 
     * @param treatments
     *            the map to transform
     * @return the transformed map
     */
    static Map<String, TreatmentAssignment> toTreatmentAssignment( Map<String, TreatmentAssignmentWithInvalidation> treatments )
    {
        Map<String, TreatmentAssignment> result = new HashMap<String, TreatmentAssignment>();
        for ( Entry<String, TreatmentAssignmentWithInvalidation> entry : treatments.entrySet() )
        {
            result.put( entry.getKey(), entry.getValue().getTreatmentAssignment() );
        }
        return result;
    }

    /**
     * Update platform specific weblabs.The existing values of platform specific weblabs are replaced by the new treatment
     * assignments.
     * 
     * @param newTreatments
     *            the new treatments
     */
    private void updatePlatformSpecificWeblabs( Map<String, TreatmentAssignment> newTreatments )
    {
        for ( PlatformWeblabs pw : PlatformWeblabs.values() )
        {
            TreatmentAssignment assignmentForWeblab = newTreatments.get( pw.getWeblabName() );
            if ( assignmentForWeblab != null )
            {
                PlatformWeblabsGlobalState.setWeblabTreatment( pw, assignmentForWeblab );
            }
        }
    }

    // //////////////////////////// PUBLIC METHODS ////////////////////////////

    @Override
    public void clear()
    {
        // The lock only guards this method; the other methods read and write the same fields
        // without taking it.
        synchronized ( mRestoreObject )
        {
            mApplicationVersion = null;
            mSessionInfo = null;
            mTreatments.clear();

            PlatformWeblabsGlobalState.clear();
        }
    }

    @Override
    public boolean containsValidatedWeblab( String weblabName )
    {
        //DWR cache fix decides whether invalidated weblabs count
        if (PlatformWeblabsGlobalState.isDWRCacheFixEnabled()) {
            TreatmentAssignmentWithInvalidation value = mTreatments.get(weblabName);
            return (value != null) && (!value.isInvalidated());
        } else {
        return mTreatments.containsKey( weblabName );
        }
    }

    @Override
    public SessionInfo getSessionInfo()
    {
        return mSessionInfo;
    }

    @Override
    public final TreatmentAssignment getTreatmentAssignment( String weblabName )
    {
        TreatmentAssignmentWithInvalidation twi = mTreatments.get( weblabName );
        // With the fix enabled, a missing or invalidated weblab throws here with its own metric,
        // so the later not-found path runs only when the fix is disabled.
        if ( PlatformWeblabsGlobalState.isDWRCacheFixEnabled() && ( twi == null || twi.isInvalidated() ) )
        {
            if ( twi == null )
            {
                MobileWeblabMetricTask.logErrorMetric( "RepositoryGetTreatmentAssignmentNotInRepo", weblabName, mWeblabClientIdentifier );
            } else
            {
                MobileWeblabMetricTask.logErrorMetric( "RepositoryGetTreatmentAssignmentInvalidated", weblabName, mWeblabClientIdentifier );
            }
            throw new IllegalStateException( "Weblab" + weblabName + "does not exist or it is invalidated" );
        }
        if ( twi != null)
        {

            // If you call the method, you probably need the assignment and policy request the update
            mPolicy.applyPolicy( twi.getTreatmentAssignment() );
            return twi.getTreatmentAssignment();
        }
        MobileWeblabMetricTask.logErrorMetric( "RepositoryTreatmentAssignmentNotFoundError", weblabName, mWeblabClientIdentifier );
        throw new IllegalStateException( "Weblab " + weblabName + " does not exist" );
    }

    @Override
    public Set<String> getWeblabNames()
    {
        // A copy is returned so callers cannot change the repository's key set.
        return new HashSet<String>( mTreatments.keySet() );
    }

    @Override
    public boolean hasBackup()
    {
        return mStorage.hasBackup();
    }

    @Override
    public void invalidateAllWeblabs()
    {
        for ( Entry<String, TreatmentAssignmentWithInvalidation> entry : mTreatments.entrySet() )
        {
            entry.getValue().setInvalidated();
        }
    }

    @Override
    public final void pushAll( Map<String, TreatmentAssignment> newTreatments, CustomerInfo customerInfo )
    {
        if ( newTreatments == null )
        {
            throw new IllegalArgumentException( "map can't be null" );
        }

        // update values held globally within PlatformWeblabGlobalState class
        updatePlatformSpecificWeblabs( newTreatments );

        // check if customer changed and/or seen it for the 1st time
        if ( customerInfo != null && !mLastSeenCustomerInfo.equals( customerInfo ) )
        {
            mLastSeenCustomerInfo.setDirectedId( customerInfo.getDirectedId() );
            resetAllocationChangedFlags();
        }

        // Remove inconsistent (if any) newTreatments
        removeInconsistentAllocations( newTreatments );

        for ( Entry<String, TreatmentAssignment> entry : newTreatments.entrySet() )
        {
            String weblabName = entry.getKey();
            TreatmentAssignment newTreatment = entry.getValue();

            if ( mTreatments.containsKey(weblabName) ) {
                // Set keepInCacheDate to previous Treatment's keepInCacheDate.
                newTreatment.setKeepInCacheDateInMillis(mTreatments.get(weblabName).getTreatmentAssignment().getKeepInCacheDateInMillis());
            }

            // Every stored entry becomes valid again, which clears any earlier
            // invalidateAllWeblabs.
            mTreatments.put( weblabName, new TreatmentAssignmentWithInvalidation( newTreatment, false ) );
        }
    }

    @Override
    public void removeWeblab( String weblabIdentifier )
    {
        mTreatments.remove( weblabIdentifier );
    }

    @Override
    public void restore()
            throws MobileWeblabException
    {
        try
        {
            double startTimeTicks = System.currentTimeMillis();
            StorageEntity se = mStorage.readBackup();
            double endTimeTicks = System.currentTimeMillis();

            // convert the stored assignments to update the platform specific weblabs
            Map<String, TreatmentAssignment> platformSpecificAssignmentsLoadedFromCache = toTreatmentAssignment( se.getTreatments() );
            TestUtils.logDebugForAutomation( "Loaded " + platformSpecificAssignmentsLoadedFromCache.size()
                    + " assignments from the disk." );

            // Platform weblabs get every stored assignment, including ones filterAssignments
            // removes just after.
            updatePlatformSpecificWeblabs( platformSpecificAssignmentsLoadedFromCache );

            Map<String, TreatmentAssignmentWithInvalidation> treatments = filterAssignments( se.getTreatments() );
            
            mApplicationVersion = se.getApplicationVersion();
            mSessionInfo = se.getSessionInfo();
            // putAll merges into entries already in memory instead of replacing them, and a null
            // map from storage makes this throw NullPointerException, which is reported as a parse
            // error.
            mTreatments.putAll( treatments );

            // Log metrics for success read operation and timer for its completion
            MobileWeblabMetricTask.logMetric( "RepositoryRestoreReadBackupSuccess", mWeblabClientIdentifier );
            MobileWeblabMetricTask.logTimerMetric( "RepositoryRestoreReadBackupTime", endTimeTicks - startTimeTicks,
                    mWeblabClientIdentifier );

        } catch ( IOException ioex )
        {
            // Log metrics for IO exception
            MobileWeblabMetricTask.logErrorMetric( "RepositoryRestoreReadBackupIOError", ioex.getMessage(), mWeblabClientIdentifier );
            throw new MobileWeblabException( "An error ocurred while trying to read from", ioex );
        } catch ( RuntimeException rex )
        {
            // Log metrics for parsing error
            MobileWeblabMetricTask.logErrorMetric( "RepositoryRestoreReadBackupParseError", rex.getMessage(), mWeblabClientIdentifier );
            throw new MobileWeblabException( "An error ocurred while parsing the data from the storage", rex );
        }
    }

    @Override
    public void save()
            throws MobileWeblabException
    {
        if ( mApplicationVersion == null || mApplicationVersion.isEmpty() )
        {
            throw new IllegalStateException( "cannot save, the application version has not been set" );
        }
        if ( mSessionInfo == null )
        {
            throw new IllegalStateException( "cannot save, the session info has not been set" );
        }
        if ( mTreatments.isEmpty() )
        {
            throw new IllegalStateException( "cannot save, empty collection of weblabs" );
        }

        // The map is copied so later changes to mTreatments do not alter what is being written;
        // the assignment objects inside are still shared.
        Map<String, TreatmentAssignmentWithInvalidation> twi = new HashMap<String, TreatmentAssignmentWithInvalidation>( mTreatments );
        StorageEntity se = new StorageEntity( mApplicationVersion, new SessionInfo( mSessionInfo ), twi );
        try
        {
            double start_timer = System.currentTimeMillis();
            mStorage.writeBackup( se );
            double end_timer = System.currentTimeMillis();

            // Log metrics for Timer metric for write backup & Success metric for write backup
            MobileWeblabMetricTask.logTimerMetric( "RepositorySaveWriteBackupTime", end_timer - start_timer,
                    mWeblabClientIdentifier );
            MobileWeblabMetricTask.logMetric( "RepositorySaveWriteBackupSuccess", mWeblabClientIdentifier );

        } catch ( IOException ioex )
        {
            // Log metrics for IO exception
            MobileWeblabMetricTask.logErrorMetric( "RepositorySaveWriteBackupIOError", ioex.getMessage(), mWeblabClientIdentifier );
            throw new MobileWeblabException( "An error ocurred while trying to write to storage", ioex );
        } catch ( RuntimeException rex )
        {
            // Log metrics for parsing error
            MobileWeblabMetricTask.logErrorMetric( "RepositorySaveWriteBackupParseError", rex.getMessage(), mWeblabClientIdentifier );

            throw new MobileWeblabException( "An error ocurred while parsing the data before writing to storage", rex );
        }
    }

    @Override
    public void setApplicationVersion( String applicationVersion )
    {
        if ( applicationVersion == null || applicationVersion.isEmpty() )
        {
            throw new IllegalArgumentException( "applicationVersion can't be null nor empty" );
        }
        mApplicationVersion = applicationVersion;
    }

    @Override
    public void setSessionInfo( SessionInfo info )
    {
        if ( info == null )
        {
            throw new IllegalArgumentException( "info can't be null" );
        }
        mSessionInfo = info;
    }

    @Override
    public void updateKeepInCacheDateInMillis(String weblabName) {
        // Throws NullPointerException when the weblab is not stored.
        mTreatments.get(weblabName).getTreatmentAssignment().setKeepInCacheDateInMillis(Calendar.getInstance().getTimeInMillis());
    }
}
