/*
 * Keeps a registry of loader jobs, indexed both by a generated job id and by job type, and runs
 * them through the current receiver's LoaderManager. addJob assigns or reuses an id, records a
 * LoaderContext and calls initLoader with one shared callback. The LoaderManager then asks that
 * callback for a loader, which looks up the job's type and defers to the subclass's
 * onCreateLoader. When a load finishes, the callback drops jobs that lack the persistent flag,
 * destroying their loader, and hands the data to onFinished. A receiver with a LoaderManager must
 * be set before any job is started or removed.
 */
package com.amazon.mp3.api.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.amazon.mp3.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseDataProvider<T extends DataReceiver, U> implements DataProvider
{
    private static final String TAG = BaseDataProvider.class.getSimpleName();

    /**
     * Shared by every provider instance; incrementAndGet makes the first id 1, so 0 is never
     * handed out and serves as the "no job" value.
     */
    private static AtomicInteger sJobIdGenerator = new AtomicInteger(0);

    /**
     * Both creator methods throw, so a provider can be written to a Parcel but never read back
     * from one.
     */
    public static final Parcelable.Creator<Object> CREATOR = new Parcelable.Creator<Object>()
    {
        @Override
        public Object createFromParcel(Parcel source)
        {
            throw new RuntimeException("should never be called!");
        }

        @Override
        public Object[] newArray(int size)
        {
            throw new RuntimeException("should never be called!");
        }
    };

    private T mDataReceiver;
    /**
     * Guards the two job maps in addJob and onLoadFinished.
     */
    private final Object mLock = new Object();
    // Store info about jobs by their job type
    private final Map<Integer, Set<Integer>> mTypedJobsMapping = new HashMap<Integer, Set<Integer>>();
    // Store info about jobs by their job id
    private final Map<Integer, LoaderContext> mJobContexts = new HashMap<Integer, LoaderContext>();

    public BaseDataProvider(T receiver)
    {
        setReceiver(receiver);
    }

    private LoaderManager.LoaderCallbacks<U> mLoaderCallback = new LoaderManager.LoaderCallbacks<U>()
    {
        @Override
        public Loader<U> onCreateLoader(int id, Bundle args)
        {
            if (id == 0) {
                Log.debug(TAG, "Observed a onCreateLoader request without record of the job!");
                return null;
            }

            // Ids reaching this point come from startLoader, which calls initLoader only after
            // insertJob has recorded the context.
            LoaderContext context = mJobContexts.get(id);
            int type = context.getType();
            return BaseDataProvider.this.onCreateLoader(type, id, args);
        }

        @Override
        public void onLoaderReset(Loader<U> loader)
        {
            // no-op
        }

        @Override
        public void onLoadFinished(Loader<U> loader, U data)
        {
            synchronized (mLock) {
                int jobId = loader.getId();
                if (jobId == 0) {
                    Log.debug(TAG, "Observed a finished job without record of the job!");
                    return;
                }
                LoaderContext context = mJobContexts.get(jobId);
                if (context == null) {
                    Log.debug(TAG, "Observed a finished job without a context object!");
                    return;
                }
                Integer jobType = context.getType();
                if (jobType == null) {
                    Log.error(TAG, "Observed a finished job without record of the job!");
                    return;
                }

                // Flag 1 marks a persistent job, which is kept after it finishes
                if (!context.hasFlag(1)) {
                    removeJob(jobId);
                }

                // The job is forgotten and its loader destroyed before the subclass sees the data,
                // all still under mLock.
                BaseDataProvider.this.onFinished(jobType, jobId, data);
            }
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeMap(mTypedJobsMapping);
        dest.writeMap(mJobContexts);
    }

    /**
     * Returns the id of the job that was started. A jobId of 0, or one not on record, creates a
     * new job under a fresh id, so the returned id can differ from the one passed in. An existing
     * persistent id is started again with its stored arguments, ignoring jobType, args and flags.
     * An existing non-persistent id throws. Example: addJob(3, args, 1, 0) may return 7, and a
     * later addJob(3, null, 0, 7) reuses job 7 with the first call's arguments.
     */
    protected final int addJob(int jobType, Bundle args, int flags, int jobId)
    {
        synchronized (mLock) {
            // A job id of 0 means no id was given
            if (jobId == 0) {
                return createAndStartNewJob(jobType, args, flags);
            }
            if (hasJob(jobId)) {
                LoaderContext jobContext = mJobContexts.get(jobId);

                // Only persistent jobs may be restarted by id.
                if (!jobContext.hasFlag(1)) {
                    throw new IllegalArgumentException("Cannot reuse non-persistent id=" + jobId);
                }

                return startExistingJob(jobContext);
            } else {
                return createAndStartNewJob(jobType, args, flags);
            }
        }
    }

    protected T getReceiver()
    {
        return mDataReceiver;
    }

    protected abstract Loader<U> onCreateLoader(int type, int id, Bundle args);

    protected abstract void onFinished(int type, int id, U data);

    public void setReceiver(T dataReceiver)
    {
        this.mDataReceiver = dataReceiver;
    }

    // convenience method to create and start a new job
    private int createAndStartNewJob(int jobType, Bundle args, int flags)
    {
        int jobId = sJobIdGenerator.incrementAndGet();
        insertJob(new LoaderContext(jobId, jobType, args, flags));
        startLoader(jobId, args);
        return jobId;
    }

    private LoaderManager getLoaderManager()
    {
        if (getReceiver() == null || getReceiver().getLoaderManager() == null) {
            throw new RuntimeException("Unable to get a valid LoaderManager!");
        }
        return getReceiver().getLoaderManager();
    }

    private boolean hasJob(Integer jobId)
    {
        // Id 0 is never recorded, so it never counts as an existing job.
        return jobId != 0 && mJobContexts.containsKey(jobId);
    }

    /**
     * Registers the context under both its type and its id; a type's id set is created the first
     * time that type is used.
     */
    private void insertJob(LoaderContext context)
    {
        Integer jobId = context.getId();
        Integer jobType = context.getType();
        Set<Integer> idSet = mTypedJobsMapping.get(jobType);
        if (idSet == null) {
            idSet = new HashSet<Integer>();
            mTypedJobsMapping.put(jobType, idSet);
        }

        // add job to our jobType mapping for job listings
        idSet.add(jobId);
        mJobContexts.put(jobId, context);
    }

    // remove a job by its id
    private void removeJob(Integer jobId)
    {
        // Callers pass only ids already in mJobContexts; an emptied id set stays in the type map
        // after its last job is removed.
        LoaderContext context = mJobContexts.get(jobId);
        // remove job from our jobId mapping
        mJobContexts.remove(jobId);
        Set<Integer> idSet = mTypedJobsMapping.get(context.getType());
        if (idSet != null) {
            idSet.remove(jobId);
        }
        LoaderManager loaderManager = getLoaderManager();
        // clean up the loader for this job
        loaderManager.destroyLoader(jobId);
    }

    private int startExistingJob(LoaderContext context)
    {
        int jobId = context.getId();
        startLoader(jobId, context.getParameters());
        return jobId;
    }

    private void startLoader(int jobId, Bundle args)
    {
        LoaderManager loaderManager = getLoaderManager();
        // initLoader reuses a loader already held under this id rather than creating a new one, so
        // a persistent job started again with the same id gets its existing loader.
        loaderManager.initLoader(jobId, args, mLoaderCallback);
    }
}
