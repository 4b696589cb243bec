package com.amazon.weblab.mobile.settings;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * MobileWeblab runtime configuration parameters. Used behavior determiners.
 */
public final class MobileWeblabRuntimeConfiguration implements IMobileWeblabRuntimeConfiguration {
    /**
     * Default cache policy type.
     */
    private static final MobileWeblabCachePolicyType DEFAULT_CACHE_POLICY = MobileWeblabCachePolicyType.AUTO;

    /**
     * Default MobileWeblab service endpoint.
     */
    private static final MobileWeblabServiceEndpoint DEFAULT_ENDPOINT = MobileWeblabServiceEndpoint.PROD;

    /**
     * Default TTL.
     */
    private static final Interval DEFAULT_TTL = new Interval(1440, TimeUnit.MINUTES);

    /**
     * Location of cache file.
     */
    private String mDirectory;

    /**
     * Determines the type of cache policy.
     */
    private MobileWeblabCachePolicyType mUpdatePolicy;

    /**
     * Endpoint used when calling MobileWeblab service.
     */
    private MobileWeblabServiceEndpoint mEndpoint;

    /**
     * This determines the maximum degree of parallelism allowed when receiving updates.<br>
     * Min 1 thread, Max 10 threads; Default 4 threads
     */
    private int mMaxDegree;

    /**
     * This determines the maximum number of retries attempts for network calls.
     */
    private int mRetries;

    /**
     * An {@link Interval} that determines the maximum time to live of a MobileWeblab treatment in the cache.
     */
    private Interval mTtl;

    /**
     * If enabled, will clean up the cache at initialization.
     */
    private boolean mCleanUpAtInit;

    /**
     * If enabled, the registered weblabs are updated at initialization.
     */
    private boolean mUpdateAtInit;

    /**
     * Initializes a new instance of MobileWeblabRuntimeConfiguration.
     * 
     * @param ttl
     *            Max time a weblab treatment is set to cache.
     * @param networkRetries
     *            Number of times to attempt request.
     * @param maxDegreeOfParallelism
     *            Max number of threads to use in concurrency operations, such as when updating the cache with the
     *            latest treatments.
     * @param cachePolicyType
     *            Type of cache policy.
     * @param endpoint
     *            Endpoint to use with calls to the service.
     * @param cleanUpAtInit
     *            Whether the cached weblabs are cleaned up at initialization
     * @param updateAtInit
     *            Whether the weblabs are updated at initialization
     * @param saveFolder
     *            Location of cache file
     */
    private MobileWeblabRuntimeConfiguration(final Interval ttl, final int networkRetries,
                                             final int maxDegreeOfParallelism, final MobileWeblabCachePolicyType cachePolicyType,
                                             final MobileWeblabServiceEndpoint endpoint, final boolean cleanUpAtInit, final boolean updateAtInit,
                                             final String saveFolder) {
        // TTL, retries, parallelism and endpoint are stored without the range checks their setters
        // apply. Only the directory is validated at construction.
        mTtl = ttl;
        mRetries = networkRetries;
        mMaxDegree = maxDegreeOfParallelism;
        mUpdatePolicy = cachePolicyType;
        mEndpoint = endpoint;
        mCleanUpAtInit = cleanUpAtInit;
        mUpdateAtInit = updateAtInit;
        setDirectory(saveFolder);
    }

    /**
     * Initializes a new instance of MobileWeblabRuntimeConfiguration.
     * 
     * @param runtimeParameters
     *            Runtime configuration parameters to copy.
     */
    public MobileWeblabRuntimeConfiguration(
            final MobileWeblabRuntimeConfiguration runtimeParameters) {
        // A copy re-checks the directory against the file system, so it throws if the folder has
        // since been removed or lost its permissions.
        this(runtimeParameters.getTtl(), runtimeParameters.getNetworkRetries(),
                runtimeParameters.getMaxDegreeOfParallelism(), runtimeParameters.getCachePolicy(), runtimeParameters
                        .getEndpoint(), runtimeParameters.isCleanUpAtInitEnabled(), runtimeParameters.isUpdateAtInitEnabled(), runtimeParameters.getDirectory());
    }

    /**
     * Initializes a new instance of MobileWeblabRuntimeConfiguration.
     * 
     * @param saveFolder
     *            Location of cache file
     */
    public MobileWeblabRuntimeConfiguration(final String saveFolder) {
        // Defaults are a TTL of 1440 minutes, 1 retry, 4 threads, no clean-up and an update at
        // initialization.
        this(MobileWeblabRuntimeConfiguration.DEFAULT_TTL, 1,
                4, MobileWeblabRuntimeConfiguration.DEFAULT_CACHE_POLICY,
                MobileWeblabRuntimeConfiguration.DEFAULT_ENDPOINT, false, true, saveFolder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof MobileWeblabRuntimeConfiguration) {
            final MobileWeblabRuntimeConfiguration config = (MobileWeblabRuntimeConfiguration) obj;
            // The directory is compared as a string, so two paths to the same folder written
            // differently are not equal.
            return config.mDirectory.equals(mDirectory) && config.mEndpoint.equals(mEndpoint)
                    && config.mMaxDegree == mMaxDegree && config.mRetries == mRetries
                    && config.mTtl.equals(mTtl) && config.mUpdatePolicy.equals(mUpdatePolicy)
                    && config.mCleanUpAtInit == mCleanUpAtInit
                    && config.mUpdateAtInit == mUpdateAtInit;
        }
        return false;
    }

    /**
     * @see com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration#getCachePolicy()
     */
    @Override
    public MobileWeblabCachePolicyType getCachePolicy() {
        return mUpdatePolicy;
    }

    @Override
    public String getDirectory() {
        return mDirectory;
    }

    @Override
    public MobileWeblabServiceEndpoint getEndpoint() {
        return mEndpoint;
    }

    @Override
    public int getMaxDegreeOfParallelism() {
        return mMaxDegree;
    }

    @Override
    public int getNetworkRetries() {
        return mRetries;
    }

    @Override
    public Interval getTtl() {
        return mTtl;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
        result = prime * result + (mCleanUpAtInit ? 1231 : 1237);
        result = prime * result + ((mDirectory == null) ? 0 : mDirectory.hashCode());
        result = prime * result + ((mEndpoint == null) ? 0 : mEndpoint.hashCode());
        result = prime * result + mMaxDegree;
        result = prime * result + mRetries;
        result = prime * result + ((mTtl == null) ? 0 : mTtl.hashCode());
        result = prime * result + (mUpdateAtInit ? 1231 : 1237);
        result = prime * result + ((mUpdatePolicy == null) ? 0 : mUpdatePolicy.hashCode());
        return result;
    }

    @Override
    public boolean isCleanUpAtInitEnabled() {
        return mCleanUpAtInit;
    }

    @Override
    public boolean isUpdateAtInitEnabled() {
        return mUpdateAtInit;
    }

    /**
     * If enabled, will clean up the cache at initialization.
     * 
     * @param enabled
     *            True or False.
     */
    public void setCleanUpAtInitEnabled(final boolean enabled) {
        mCleanUpAtInit = enabled;
    }

    /**
     * Sets the directory of the cache, must not be null or empty.
     * 
     * @param directory
     *            The directory.
     * @throws IllegalArgumentException
     *             Occurs when directory is null or empty, doesn't exist, is not a directory or is not readable and
     *             writable.
     */
    public void setDirectory(final String directory) throws IllegalArgumentException {
        // The checks run in order, so the message reports the first failure: empty, then missing,
        // then not a directory, then permissions. The field is set only if all pass.
        if (directory == null || directory.isEmpty()) {
            throw new IllegalArgumentException("directory cannot be null or empty");
        }
        final File file = new File(directory);
        if (!file.exists()) {
            throw new IllegalArgumentException(directory + " doesn't exist");
        }

        if (!file.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory");
        }

        // Permissions are checked once here. Later changes to the folder are not detected.
        if (!file.canRead() || !file.canWrite()) {
            throw new IllegalArgumentException("Application needs read and write access to " + directory);
        }
        mDirectory = directory;
    }

    /**
     * Sets the MobileWeblab endpoint
     * 
     * @param endpoint
     *            The MobileWeblab endpoint.
     * @throws IllegalArgumentException
     *             Occurs when endpoint is null.
     */
    public void setEndpoint(final MobileWeblabServiceEndpoint endpoint) {
        if (endpoint == null) {
            throw new IllegalArgumentException("endpoint cannot be null.");
        }
        mEndpoint = endpoint;
    }

    /**
     * This determines the maximum degree of parallelism allowed when receiving updates.<br>
     * Max 10 threads; Default 4 threads
     * 
     * @param max
     *            Max number of threads to use for concurrent tasks.
     * @throws IllegalArgumentException
     *             Occurs when max &gt; 10, Occurs when max &lt; 1.
     */
    public void setMaxDegreeOfParallelism(final int max)
            throws IllegalArgumentException {
        // The allowed range is 1 to 10 inclusive. An out-of-range value leaves the previous
        // setting in place.
        if (max > 10) {
            throw new IllegalArgumentException(
                    "max degree can't be greater than 10");
        }
        if (max < 1) {
            throw new IllegalArgumentException("max must be greater than 0");
        }
        mMaxDegree = max;
    }

    /**
     * Determines the maximum retries.<br>
     * Max 10; Default 1.
     * 
     * @param networkRetries
     *            Number of retries
     * @throws IllegalArgumentException
     *             Occurs when networkRetries &gt; 10, Occurs when networkRetries &lt; 0.
     */
    public void setNetworkRetries(final int networkRetries) throws IllegalArgumentException {
        // The allowed range is 0 to 10 inclusive, where 0 means no retries.
        if (networkRetries < 0) {
            throw new IllegalArgumentException("networkRetries must be greater than or equal to 0");
        }
        if (networkRetries > 10) {
            throw new IllegalArgumentException(
                    "networkRetries can't be greater than 10");
        }
        mRetries = networkRetries;
    }

    /**
     * Whether the weblabs are updated at initialization.
     * 
     * @param enabled
     *            True or False.
     */
    public void setUpdateAtInitEnabled(final boolean enabled) {
        mUpdateAtInit = enabled;
    }

}
