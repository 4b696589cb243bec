package com.amazon.bolthttp;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.amazon.bolthttp.internal.AndroidLogEmitter;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * The configuration settings for Bolt.
 * <p>
 * Instances of this class cannot be constructed directly; use
 * {@link Builder} to configure and build new instances.
 */
public final class BoltConfig {
    /** The logging level for Bolt. */
    public static enum LoggingLevel {
        /**
         * The numeric levels run from 0 to 3 in declaration order, so a higher number means more
         * output.
         */
        SILENT(0),
        MINIMAL(1),
        STANDARD(2),
        VERBOSE(3);
        
        public final int level;
        
        LoggingLevel(final int level) {
            this.level = level;
        }
    }   /* End LoggingLevel */
    
    // The threading model
    private final ThreadingModel mThreadingModel;
    
    // The logging level
    private final LoggingLevel mLoggingLevel;
    /**
     * Tag attached to every log line; the builder rejects null or empty values.
     */
    private final String mLogTag;
    
    // The connectivity manager
    private final ConnectivityManager mConnectivityManager;
    
    // The Wifi manager
    private final WifiManager mWifiManager;
    
    // The request level strategy
    private final RequestStrategy mRequestStrategy;
    
    // The network level strategy
    private final NetworkStrategy mNetworkStrategy;

    /**
     * Receives all log output; defaults to an Android log emitter.
     */
    private final LogEmitter mLogEmitter;

    /**
     * Null means requests go out without a proxy.
     */
    private final Proxy mProxy;

    /**
     * The builder has no setter for this flag, so it always stays false.
     */
    private final boolean mUseCustomConnectionPool;
    /**
     * Only meaningful when the custom connection pool is enabled; defaults to 5.
     */
    private final int mMaxIdleConnections;

    /**
     * Idle connections older than this are evicted; defaults to five minutes, 300000 ms.
     */
    private final long mKeepAliveDurationMs;

    /** Construct via the builder. */
    private BoltConfig(final Builder b) {
        // Only the threading model is guaranteed non-null here, because build() checks it; the
        // connectivity and Wifi managers may still be null.
        mThreadingModel = b.mThreadingModel;

        mLoggingLevel = b.mLoggingLevel;
        mLogTag = b.mLogTag;
        
        mConnectivityManager = b.mConnectivityManager;
        mWifiManager = b.mWifiManager;
        
        mRequestStrategy = b.mRequestStrategy;
        mNetworkStrategy = b.mNetworkStrategy;

        mLogEmitter = b.mLogEmitter;

        mProxy = b.mProxy;
        
        mUseCustomConnectionPool = b.mUseCustomConnectionPool;
        mMaxIdleConnections = b.mMaxIdleConnections;

        mKeepAliveDurationMs = b.mKeepAliveDurationMs;
    }
    
    /** @return a new builder for {@link BoltConfig} */
    public static Builder builder() {
        return new Builder();
    }
    
    /** @return the connectivity manager; e.g. for checking connectivity state */
    public ConnectivityManager getConnectivityManager() {
        return mConnectivityManager;
    }

    /**
     * Default is 5 minutes, that is 300000 milliseconds.
     */
    public long getKeepAliveDurationMillis() {
        return mKeepAliveDurationMs;
    }

    public LogEmitter getLogEmitter() {
        return mLogEmitter;
    }
    
    public String getLogTag() {
        return mLogTag;
    }
    
    /** @return the logging level */
    public LoggingLevel getLoggingLevel() {
        return mLoggingLevel;
    }
    
    /**
     * Default is 5 and cannot be changed through the builder.
     */
    public int getMaxIdleConnections() {
        return mMaxIdleConnections;
    }
    
    public NetworkStrategy getNetworkStrategy() {
        return mNetworkStrategy;
    }
    
    /** @return the proxy; or null if there is no proxy */
    public Proxy getProxy() {
        return mProxy;
    }
    
    /**
     * @return the default request strategy used when a request
     *   doesn't specify one
     */
    public RequestStrategy getRequestStrategy() {
        return mRequestStrategy;
    }    
    
    /** @return the threading model */
    public ThreadingModel getThreadingModel() {
        return mThreadingModel;
    }
        
   /** @return the Wifi manager; e.g. for checking connectivity state */
   public WifiManager getWifiManager() {
       return mWifiManager;
   }

   /**
    * Always false, since the builder offers no way to set it.
    */
   public boolean useCustomConnectionPool() {
       return mUseCustomConnectionPool;
   }
    
    /** Builder for {@link BoltConfig} instances. */
    public static class Builder {
        // The threading model
        private ThreadingModel mThreadingModel;

        // The logging level
        private LoggingLevel mLoggingLevel = LoggingLevel.STANDARD;
        /**
         * Used when setLogTag() is never called.
         */
        private String mLogTag = "BoltHttp";

        // The log emitter
        private LogEmitter mLogEmitter = new AndroidLogEmitter();
        
        // The connectivity manager
        private ConnectivityManager mConnectivityManager;
        
        // The Wifi manager
        private WifiManager mWifiManager;
        
        // The request strategy
        private RequestStrategy mRequestStrategy = RequestStrategy.builder().build();
        
        // The network strategy
        private NetworkStrategy mNetworkStrategy = NetworkStrategy.builder().build();
        
        // The proxy for the Bolthttp client
        private Proxy mProxy;

        // Whether or not to use a custom connection pool
        private boolean mUseCustomConnectionPool = false;

        // Max idle connections for the custom connection pool
        private int mMaxIdleConnections = 5;

        // Time duration before evicting idle connections
        private long mKeepAliveDurationMs = TimeUnit.MINUTES.toMillis(5);

        /** Constructed by the parent. */
        private Builder() {
        }
        
        /**
         * Build the final {@link BoltConfig}.
         * 
         * @return the instance; never null
         */
        public BoltConfig build() {
            // The threading model is the only required setting; every other field has a default or
            // may be null.
            Preconditions.checkNotNull(mThreadingModel,
                "setThreadingModel() never called");
            
            // The config copies field values from the builder, so changing the builder afterwards
            // does not affect configs already built.
            return new BoltConfig(this);
        }
        
        /**
         * @param connectivityMgr the connectivity manager
         * @return {@code this}, for chaining
         */
        public Builder setConnectivityManager(final ConnectivityManager connectivityMgr) {
            mConnectivityManager = connectivityMgr;
            return this;
        }

        /**
         * @param tag the Log tag for the logging in this class
         * @return {@code this}, for chaining
         */
        public Builder setLogTag(final String tag) {
            // Null or empty tags are rejected with IllegalArgumentException.
            Preconditions.checkArgument(!Strings.isNullOrEmpty(tag), "logTag");
            mLogTag = tag;
            return this;
        }

        /**
         * @param level the level to use
         * @return {@code this}, for chaining
         */
        public Builder setLoggingLevel(final LoggingLevel level) {
            mLoggingLevel = Preconditions.checkNotNull(level, "loggingLevel");
            return this;
        }
        
        /**
         * @param proxy the proxy to use if present; or null
         * @return {@code this}, for chaining
         */
        public Builder setProxy(final Proxy proxy) {
            // Null is allowed and clears any proxy set earlier.
            mProxy = proxy;
            return this;
        }
        
        /**
         * @param tm the threading model to use
         * @return {@code this}, for chaining
         */
        public Builder setThreadingModel(final ThreadingModel tm) {
            mThreadingModel = Preconditions.checkNotNull(tm, "threadingModel");
            return this;
        }
        
        /**
         * @param wifiMgr the Wifi manager
         * @return {@code this}, for chaining
         */
        public Builder setWifiManager(final WifiManager wifiMgr) {
            mWifiManager = wifiMgr;
            return this;
        }
    }   /* End Builder */
}
