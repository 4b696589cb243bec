/*
 * Holds one process-wide Bolt HTTP client for service requests, built from the Android
 * connectivity and Wi-Fi services. Callers get the shared instance from getInstance, call
 * initialize once with a Context, and then send requests through executeSync. initialize only
 * registers a memoizing supplier. The client itself, and the Wi-Fi check that decides whether an
 * HTTP proxy is set, are created on the first executeSync call. An initialization latch brackets
 * initialize, so other threads can block in waitOnInitialized until setup has finished.
 */
package com.amazon.avod.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.amazon.avod.config.FrameworkDebugConfig;
import com.amazon.avod.core.Framework;
import com.amazon.avod.perf.MetricsDebugger;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.util.InitializationLatch;
import com.amazon.bolthttp.BoltConfig;
import com.amazon.bolthttp.BoltHttpClient;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

/**
 * Provides access to Bolt HTTP client that has been configured for use with all AVOD web service requests.
 */
public class ServiceClient {

    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    /**
     * Assigned in initialize and null until then, so initialize must run before any executeSync
     * call.
     */
    private Supplier<BoltHttpClient> mHttpClient;

    ServiceClient() { }

    /**
     * Used only when isConnectedToIlawNetwork matches the current Wi-Fi network.
     */
    private Proxy createILAWHttpProxy() {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress("proxy.internal.example", 3128));
    }

    public static ServiceClient getInstance() {
        return SingletonHolder.sInstance;
    }

    private static boolean isConnectedToIlawNetwork(final WifiManager wifiManager) {
        // Outside debug configuration the Wi-Fi state is not read and no proxy is used.
        if (!Framework.isDebugConfigurationEnabled()) {
            return false;
        }
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Android reports the SSID of a named network wrapped in double quotes, which is why the
        // literal includes them. The match ignores case.
        return wifiInfo != null && wifiInfo.getSSID().equalsIgnoreCase("\"ilaw\"");
    }

    public <T> Response<T> executeSync(final Request<T> request) {
        return mHttpClient.get().executeSync(request);
    }

    public void initialize(final Context context) {
        Preconditions.checkNotNull(context, "context");
        // Starts the latch with a 120-second limit before any setup work. The matching complete
        // call comes at the end of this method.
        mInitializationLatch.start(120L, TimeUnit.SECONDS);

        // memoize runs the lambda once, on the first get, and returns the same client after that.
        // The Context is captured, so the network state is read at first use rather than here.
        mHttpClient = Suppliers.memoize(() -> {
            final TraceKey createKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "CreateBoltHttpClient");
            final ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final WifiManager wifiManager
                    = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final boolean ilawConnection = isConnectedToIlawNetwork(wifiManager);

            // The proxy stays null unless the debug-only Wi-Fi check matched.
            final BoltConfig config = BoltConfig.builder()
                    .setThreadingModel(new ProfiledThreadingModel())
                    .setLoggingLevel(BoltConfig.LoggingLevel.STANDARD)
                    .setLogTag("AmazonVideo.http")
                    .setConnectivityManager(connectivityManager)
                    .setWifiManager(wifiManager)
                    .setProxy(ilawConnection ? createILAWHttpProxy() : null)
                    .build();

            final BoltHttpClient client = new BoltHttpClient(config);
            Profiler.endTrace(createKey);
            return client;
        });

        final boolean enableNetworkMonitoring = FrameworkDebugConfig.getInstance().isNetworkCallDebuggingEnabled();

        // Initialize the MetricsDebugger
        MetricsDebugger.getInstance().initialize(enableNetworkMonitoring);

        // Releases the threads blocked in waitOnInitialized. It runs after the MetricsDebugger
        // setup above.
        mInitializationLatch.complete();
    }

    public void waitOnInitialized() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, so class initialization
         * creates the instance lazily and only once.
         */
        private static volatile ServiceClient sInstance = new ServiceClient();
    }
}
