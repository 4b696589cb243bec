package com.amazon.bolthttp.internal;

import com.amazon.bolthttp.BoltConfig;
import com.amazon.bolthttp.internal.net.ConnectivityChecker;
import com.amazon.bolthttp.internal.net.WifiLockHolder;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * Defines shared state for the {@link Affinity.NetworkAffinity} commander, such as an instance of
 * the {@link OkHttpClient} for making the actual http requests.
 */
public final class NetworkSharedState extends BaseSharedState<Affinity.NetworkAffinity> {

  private final ConnectivityChecker mConnectivityChecker;
  private final OkHttpClient mOkHttpClient;
  private final WifiLockHolder mWifiLockHolder;

  NetworkSharedState(Dispatcher dispatcher, BoltConfig config) {
    super(dispatcher, config);

    // Setup the OkHttpClient and a Builder for per-request configurations.
    OkHttpClient.Builder okBuilder = new OkHttpClient().newBuilder();
    // With no custom pool, OkHttp's default connection pool is used.
    if (config.useCustomConnectionPool()) {
      okBuilder.connectionPool(new ConnectionPool(config.getMaxIdleConnections(),
          config.getKeepAliveDurationMillis(), TimeUnit.MILLISECONDS));
    }
    // getProxy() is called twice; a proxy is set only when it returns non-null.
    if (config.getProxy() != null) {
      okBuilder.proxy(config.getProxy());
    }
    mOkHttpClient = okBuilder.build();

    // Setup basic networking.
    mConnectivityChecker = new ConnectivityChecker(config, getLogger());
    mWifiLockHolder = new WifiLockHolder(getConfig());
  }

  /**
   * @return An implementation of {@link ConnectivityChecker} used to evaluate whether network
   *         connectivity exists.
   */
  public ConnectivityChecker getConnectivityChecker() {
    return mConnectivityChecker;
  }

  /**
   * @return The shared {@link WifiLockHolder}.
   */
  public WifiLockHolder getWifiLockHolder() {
    return mWifiLockHolder;
  }

  /**
   * @return An {@link OkHttpClient.Builder} for an instance of the {@link OkHttpClient} used to
   *         send http requests (note that this will never be {@code null}).
   */
  public OkHttpClient.Builder newOkHttpClientBuilder() {
    return mOkHttpClient.newBuilder();
  }
}
