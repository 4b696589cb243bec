/*
 * Abstract source of network status that reports the source and reachability, receives a
 * NetworkReachabilityNotifier in initialize, and is shut down through shutdown.
 */
package com.amazon.digitalmusicplayback;

public abstract class NetworkStatusProvider {
    public abstract String getNetworkSource();

    public abstract boolean getNetworkReachability();

    public abstract void initialize(NetworkReachabilityNotifier provideNetworkReachabilityUpdateFunction);

    public abstract void shutdown();
}
