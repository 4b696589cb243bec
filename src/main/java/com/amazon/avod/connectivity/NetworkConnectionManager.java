package com.amazon.avod.connectivity;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.core.net.ConnectivityManagerCompat;

import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Preconditions;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is a wrapper around {@link ConnectivityManager}. The goal of this class is to 1) provide a
 * cleaner interface to the ConnectivityManager and 2) cache connectivity info and offer callbacks
 * to listeners. Note that this class should provide the PREFERRED network information, e.g. if you
 * are connected to both WiFi and WAN, it will most likely say WiFi.
 */
public class NetworkConnectionManager {
    private static final DetailedNetworkInfo DEFAULT_NETWORK_INFO =
            new DetailedNetworkInfo(NetworkType.NO_CONNECTION, MobileNetworkClass.NONE, NetworkState.NO_ACCESS);
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    /**
     * One shared runnable is posted for every refresh, both explicit and TTL-driven.
     */
    private final Runnable mRefreshRunnable = () -> refreshFromConnectivityManager();
    private final NetworkConnectionManagerConfig mConfig;
    private final ExecutorService mRefreshExecutor;
    private final ExecutorService mEventExecutor;
    private final Object mNetworkStateRefreshLock = new Object();
    private final Set<ConnectivityChangeListener> mListeners = new HashSet<>();
    private volatile CachedNetworkInfo mCachedNetworkInfo;
    private volatile DetailedNetworkInfo mQAOverride;
    private ConnectivityManager mConnectivityManager;
    private long mNetworkInfoTtlMillis;
    // Cached by initialization.
    private TelephonyManager mTelephonyManager;
    private WifiManager mWifiManager;
    private Handler mHandler;

    /**
     * Singleton accessor
     */
    public static NetworkConnectionManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Singleton constructor.
     */
    NetworkConnectionManager() {
        // Both executors have one thread, so refreshes run one at a time and listener
        // initialization shares a single event thread. Core thread expiry lets idle threads end.
        this(
                NetworkConnectionManagerConfig.getInstance(),
                ExecutorBuilder.newBuilder(NetworkConnectionManager.class.getSimpleName() + "-Refresh")
                        .withFixedThreadPoolSize(1)
                        .allowCoreThreadExpiry()
                        .build(),
                ExecutorBuilder.newBuilder(NetworkConnectionManager.class.getSimpleName() + "-Event")
                        .withFixedThreadPoolSize(1)
                        .allowCoreThreadExpiry()
                        .build());
    }

    NetworkConnectionManager(final NetworkConnectionManagerConfig config, final ExecutorService refreshExecutor,
            final ExecutorService eventExecutor) {
        // The cache starts as NO_CONNECTION, so reads before the first refresh report no access
        // rather than null.
        mCachedNetworkInfo = new CachedNetworkInfo(DEFAULT_NETWORK_INFO);
        mQAOverride = null;
        mConfig = Preconditions.checkNotNull(config, "config");
        mRefreshExecutor = Preconditions.checkNotNull(refreshExecutor, "refreshExecutor");
        mEventExecutor = Preconditions.checkNotNull(eventExecutor, "eventExecutor");
    }

    /**
     * @see {@link #canDeviceSupportWAN()}
     */
    private boolean checkForWANSupport() {
        // mTelephonyManager is only set by initialize, so calling this earlier throws.
        final int simState = mTelephonyManager.getSimState();
        DLog.devf("SIM card state: %s", simState);

        /*
        This logic assumes the device supports WAN if a SIM is present (ready or locked) or if the network info is
        available.
         */
        if (simState == TelephonyManager.SIM_STATE_READY ||
                simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED ||
                simState == TelephonyManager.SIM_STATE_PUK_REQUIRED ||
                simState == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
            return true;
        }

        final NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        DLog.devf("SIM card network info: %s", networkInfo);
        if (networkInfo != null) {
            return true;
        }

        // The last fallback uses the cached info, which may be stale or still the no-connection
        // default.
        return getNetworkInfo().getNetworkType() == NetworkType.WAN;
    }

    /**
     * @return the mobile carrier network type
     */
    private String getMobileNetworkClass() {
        return MobileNetworkClass.getClassByTelephonyManager(mTelephonyManager).getShortName();
    }

    private void notifyListeners(final DetailedNetworkInfo from, final DetailedNetworkInfo to) {
        DLog.logf("Network Change: %s --> %s", from, to);
        // Listeners are always called on the main looper, whichever thread did the refresh.
        mHandler.post(new NotifyListenersRunnable(from, to));
    }

    /**
     * Refresh from {@link ConnectivityManager}. This is a blocking call. The cached state is replaced, and if
     * the value changed, listeners are notified.
     *
     * @return the {@link DetailedNetworkInfo} - the Detailed Network Info as requested
     */
    private DetailedNetworkInfo refreshFromConnectivityManager() {
        // The system query runs under the lock, so an older query cannot swap in after a newer one.
        final CachedNetworkInfo curInfo;
        // The swap and the comparison happen under one lock, so each change is reported once, with
        // the value it replaced as "from".
        synchronized (mNetworkStateRefreshLock) {
            curInfo = new CachedNetworkInfo(
                    resolveDetailedNetworkInfo(mConnectivityManager.getActiveNetworkInfo(), mQAOverride));
            final CachedNetworkInfo lastInfo = mCachedNetworkInfo;
            mCachedNetworkInfo = curInfo;
            if (!lastInfo.info.equals(curInfo.info)) {
                notifyListeners(lastInfo.info, curInfo.info);
            }
        }
        return curInfo.info;
    }

    private static DetailedNetworkInfo resolveDetailedNetworkInfo(
            final NetworkInfo activeNetworkInfo,
            final DetailedNetworkInfo qaOverride) {
        // A QA override, when set, hides the real network entirely.
        if (qaOverride != null) {
            return qaOverride;
        } else if (activeNetworkInfo != null) {
            return DetailedNetworkInfo.createFromNetworkInfo(activeNetworkInfo);
        } else {
            return DEFAULT_NETWORK_INFO;
        }
    }

    /**
     * Checks {@link ConnectivityManager} to determine if the device support WAN connectivity
     * This value is cached persistently. Once support has been detected it cannot be undone.
     */
    public boolean canDeviceSupportWAN() {
        // Once detection has been persisted, the device is never probed again and this always
        // returns true.
        if (mConfig.hasWANSupportBeenDetected()) { return true; }
        if (checkForWANSupport()) {
            mConfig.onWANSupportDetected();
            return true;
        }
        return false;
    }

    /**
     * @return a cached version of the IP connectivity state as exposed by the Android API
     */
    public DetailedNetworkInfo getCachedNetworkInfo() {
        final CachedNetworkInfo cacheCopy = mCachedNetworkInfo;

        // Only the first reader past the TTL schedules a refresh. The flag lives on this cache
        // entry, and a new entry starts with it cleared. The stale value is still returned without
        // waiting. The default TTL is 5000 ms.
        if ((cacheCopy.millisSinceUpdate() > mNetworkInfoTtlMillis)
                && !cacheCopy.updateRequested.getAndSet(true)) {
            mRefreshExecutor.execute(mRefreshRunnable);
        }
        return cacheCopy.info;
    }

    /**
     * Queries Android for the network status of the active network interface.
     *
     * @return A display string that describes the current network connection.
     */
    public String getConnectionType() {
        mInitializationLatch.checkInitialized();
        final NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return null;
        }

        // For example, a mobile network type name with 3G gives "<typeName>-3G". A metered WiFi
        // network gets "-Metered", and an unmetered one gets the bare name.
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Amend the mobile network type to include 2G/3G/4G.
            return String.format(Locale.US, "%s-%s", networkInfo.getTypeName(), getMobileNetworkClass());
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                ConnectivityManagerCompat.isActiveNetworkMetered(mConnectivityManager)) {
            // Amend the wifi network type to include metered/unmetered.
            return String.format(Locale.US, "%s-%s", networkInfo.getTypeName(), "Metered");
        } else {
            return networkInfo.getTypeName();
        }
    }

    /**
     * This should be the preferred method of determining the network connection state in the code,
     * since it will provide the most up to date information, and includes logic to determine the
     * preferred connection state (in case there are multiple available).
     * It does so by synchronously polling system services, which means it should not be called from the main thread!
     * NOTE: If a QA override is in place, this will provide the override instead.
     *
     * @return a current and consistent version of the {@link DetailedNetworkInfo} for the current connectivity state
     */
    public DetailedNetworkInfo getNetworkInfoSync() {
        // Blocks on system services and replaces the cache, so listeners may be notified as a side
        // effect.
        mInitializationLatch.checkInitialized();
        return refreshFromConnectivityManager();
    }

    /**
     * @deprecated Use {@link #getCachedNetworkInfo()} instead
     */
    @Deprecated
    public DetailedNetworkInfo getNetworkInfo() {
        return getCachedNetworkInfo();
    }

    /**
     * @deprecated Use
     *             {@link #getCachedNetworkInfo()}.{@link DetailedNetworkInfo#getNetworkType()}
     *             instead
     * @return the {@link NetworkType} of the cached network info
     */
    @Deprecated
    public NetworkType getNetworkType() {
        return getCachedNetworkInfo().getNetworkType();
    }

    /**
     * Get the current Wi-Fi signal level on a scale of five levels.
     *
     * @return The signal level, -1 if there is no connection info.
     */
    public int getSignalStrength() {
        final WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null) {
            // No Wi-Fi connectivity.
            return -1;
        }

        // The RSSI maps to one of five levels, 0 to 4.
        return WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }

    /**
     * Get the signal strength RSSI in dBm for an active Wi-Fi connection.
     *
     * @return Signal strength in dBm of a Wi-Fi connection, -1 if there is no active connection
     */
    public int getSignalStrengthRssi() {
        final WifiInfo info = mWifiManager.getConnectionInfo();
        // A network id of -1 means no configured network is associated, so the RSSI would be
        // meaningless.
        if (info == null || info.getNetworkId() == -1) {
            return -1;
        }
        return info.getRssi();
    }

    /**
     * @return whether or not there is full network access
     * @deprecated Use
     *             {@link #getCachedNetworkInfo()}.{@link DetailedNetworkInfo#hasFullNetworkAccess()}
     *             instead
     */
    @Deprecated
    public boolean hasDataConnection() {
        return getCachedNetworkInfo().hasFullNetworkAccess();
    }

    /**
     * @return true if there is a WAN connection.
     * @deprecated Use
     *             {@link #getCachedNetworkInfo()}.{@link DetailedNetworkInfo#hasWanConnection()}
     *             instead
     */
    @Deprecated
    public boolean hasWANConnection() {
        return getCachedNetworkInfo().hasWanConnection();
    }

    /**
     * <p>
     * This method can be called before registering for any connectivity updates that you would like to listen to. The method initializes the current network
     * state in its internal cache, and registers to receive ConnectivityManager.CONNECTIVITY_ACTION public intents. When the user toggles between WiFi,
     * mobile data, or any other combination, this class's listener will be notified.
     * </p>
     */
    public void initialize(final Context context) {
        Preconditions.checkNotNull(context, "context");
        // The latch is started on every call; unlike the listener, there is no guard here against
        // a second initialize.
        mInitializationLatch.start(30, TimeUnit.SECONDS);

        final Context appContext = context.getApplicationContext();

        mConnectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        mTelephonyManager = (TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        mWifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        // The handler is bound to the main looper whatever thread calls initialize, so
        // notifications reach listeners there.
        mHandler = new Handler(Looper.getMainLooper()); // Force it to the main looper.
        mNetworkInfoTtlMillis = mConfig.getNetworkInfoTtlMillis();

        // The latch completes before the receiver is registered and the first refresh is posted,
        // because both paths call checkInitialized.
        mInitializationLatch.complete();

        // Get notified of updates in connectivity
        new ConnectivityChangeReceiver().register(appContext);

        // Do a refresh given we're likely outdated after initialization
        refreshNetworkInfoAsync();
    }

    /**
     * <p>
     * This method explicitly kicks off an update of the internal networking state. This doesn't need to be called often, unless the information HAS to be up
     * to date. The refresh will asynchronously happen.
     * </p>
     */
    public void refreshNetworkInfoAsync() {
        mInitializationLatch.checkInitialized();
        mRefreshExecutor.execute(mRefreshRunnable);
    }

    /**
     * Add the given class to listen for connectivity changes. If the listener is already in our internal set, then a warning is
     * logged.
     */
    public void registerListener(final ConnectionChangeListener listener) {
        Preconditions.checkNotNull(listener, "listener");
        synchronized (mListeners) {
            // The listener is initialized even when it is already registered; its own initialize
            // ignores repeat calls.
            listener.initialize(mEventExecutor);
            if (!mListeners.add(listener)) {
                DLog.warnf("Couldn't re-register listener: %s", listener.getClass().getSimpleName());
            }
        }
    }

    /**
     * Add the given class to listen for connectivity changes. If the listener is already in our internal set, then a warning is
     * logged.
     */
    public void registerListener(final ConnectivityChangeListener listener) {
        Preconditions.checkNotNull(listener, "listener");
        synchronized (mListeners) {
            // Uses the set's equality, so a listener equal to one already present is not added
            // twice.
            if (!mListeners.add(listener)) {
                DLog.warnf("Couldn't re-register listener: %s", listener.getClass().getSimpleName());
            }
        }
    }

    /**
     * Remove the given class to listen for connectivity changes. If the listener is not registered, then no operation is done.
     */
    public void unregisterListener(final ConnectivityChangeListener listener) {
        Preconditions.checkNotNull(listener, "listener");
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    static class NetworkConnectionManagerConfig extends ConfigBase {
        private static class SingletonHolder {
            public static final NetworkConnectionManagerConfig INSTANCE = new NetworkConnectionManagerConfig();
        }

        public static NetworkConnectionManagerConfig getInstance() {
            return SingletonHolder.INSTANCE;
        }

        /**
         * PERSISTENT keeps the flag across restarts, and it is only ever set to true.
         */
        private final ConfigurationValue<Boolean> mHasWANSupportBeenDetected = newBooleanConfigValue(
                "hasWANSupportBeenDetected",
                false,
                ConfigType.PERSISTENT);
        private final ConfigurationValue<Long> mNetworkInfoTtlMillis = newLongConfigValue(
                "networkConnectionManager_networkInfoTtlMillis",
                TimeUnit.SECONDS.toMillis(5),
                ConfigType.SERVER);

        NetworkConnectionManagerConfig() {
            super(NetworkConnectionManagerConfig.class.getSimpleName());
        }

        /**
         * @return how long the cached network info is considered fresh, in milliseconds
         */
        public long getNetworkInfoTtlMillis() {
            return mNetworkInfoTtlMillis.getValue();
        }

        /**
         * @return whether WAN support has previously been detected on this device
         */
        public boolean hasWANSupportBeenDetected() {
            return mHasWANSupportBeenDetected.getValue();
        }

        /**
         * Persistently records that WAN support has been detected.
         */
        public void onWANSupportDetected() {
            mHasWANSupportBeenDetected.updateValue(true);
        }
    }

    /**
     * Timestamps use elapsedRealtime, which is not affected by wall-clock changes and keeps
     * counting through sleep.
     */
    private static class CachedNetworkInfo {
        final DetailedNetworkInfo info;
        final long lastUpdateInRealtimeMillis;
        final AtomicBoolean updateRequested = new AtomicBoolean(false);

        private CachedNetworkInfo(final DetailedNetworkInfo info) {
            this.info = info;
            this.lastUpdateInRealtimeMillis = SystemClock.elapsedRealtime();
        }

        long millisSinceUpdate() {
            return SystemClock.elapsedRealtime() - lastUpdateInRealtimeMillis;
        }
    }

    private class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // Any other action delivered to this receiver is ignored.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }

            DLog.logf("Received CONNECTIVITY_ACTION intent. Refreshing network info.");

            refreshNetworkInfoAsync();
        }

        /**
         * Registers with the applications context for the connectivity action intents.
         *
         * @param appContext The application context. Not null.
         */
        public void register(final Context appContext) {
            final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(this, filter);
        }
    }

    private class NotifyListenersRunnable implements Runnable {
        private final DetailedNetworkInfo mFrom;
        private final DetailedNetworkInfo mTo;

        private NotifyListenersRunnable(final DetailedNetworkInfo from, final DetailedNetworkInfo to) {
            this.mFrom = from;
            this.mTo = to;
        }

        private void notifyListenersFromMainThread(
                final DetailedNetworkInfo from,
                final DetailedNetworkInfo to) {
            // The listener set lock is held while every callback runs. A callback that registers
            // or unregisters on another thread will wait for it, while the same thread may
            // re-enter the lock.
            synchronized (mListeners) {
                for (final ConnectivityChangeListener listener : new HashSet<>(mListeners)) {
                    listener.onConnectionChange(from, to);
                }
            }
        }

        @Override
        public void run() {
            notifyListenersFromMainThread(mFrom, mTo);
        }
    }

    private static class SingletonHolder {
        /**
         * Created eagerly when the holder class is loaded, on the first getInstance call.
         */
        private static volatile NetworkConnectionManager sInstance = new NetworkConnectionManager();
    }
}
