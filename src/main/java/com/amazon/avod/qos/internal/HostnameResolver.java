package com.amazon.avod.qos.internal;

import com.amazon.avod.util.DLog;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Performs async resolution of hostnames as necessary.
 */
public class HostnameResolver {

    /**
     * Our hostnames resolved from the url provided, keyed by hostname
     */
    private final Map<String, String> mResolvedHostnames = Maps.newConcurrentMap();

    /**
     * The Executor to schedule resolver tasks.
     */
    private final ExecutorService mExecutor;

    private final Joiner mJoiner = Joiner.on(", ");

    /**
     * The public constructor of this class.  Uses the given executor for task execution.
     */
    public HostnameResolver(final ExecutorService executor) {
        this.mExecutor = Preconditions.checkNotNull(executor);
    }

    private String getHostnameFromUrl(final String url) {
        if (url == null) {
            return null;
        }

        try {
            URL urlObject = new URL(url);
            return urlObject.getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Returns the IP addresses of the given hostname.
     */
    protected List<String> getIpsForHost(final String hostnameToResolve) throws UnknownHostException  {
        // Blocks on DNS, which is why this runs only from ResolveTask on the executor.
        final InetAddress[] addresses = InetAddress.getAllByName(hostnameToResolve);
        final List<String> ipsForHost = Lists.newArrayListWithCapacity(addresses.length);

        for (InetAddress address: addresses) {
            ipsForHost.add(address.getHostAddress());
        }

        return ipsForHost;
    }

    /**
     * Returns the resolved IPs for the hostname of this URL, or null if none are known yet.
     */
    public String lookup(final String url) {
        // A null or malformed URL yields no hostname and therefore null, the same as a host not
        // yet resolved.
        String hostname = getHostnameFromUrl(url);
        if (hostname == null) {
            return null;
        }

        return mResolvedHostnames.get(hostname);
    }

    /**
     * Kick off an async look up of the IP addresses for a given hostname.
     * This will need to be called at least once before lookup(String) will return real data.
     */
    public void resolveAsync(final String url) {
        final String hostname = getHostnameFromUrl(url);
        // The check and the task are not atomic, so two calls for the same unresolved host can
        // both schedule a lookup; the later put simply overwrites with the same kind of value.
        if (hostname != null && !mResolvedHostnames.containsKey(hostname)) {
            // A host that fails to resolve is never stored, so every later call for it schedules
            // another attempt.
            mExecutor.execute(new ResolveTask(hostname));
        }
    }

    /**
     * A class encapsulating the hostname resolution tasks.
     */
    private class ResolveTask implements Runnable {

        private final String mHostnameToResolve;

        /**
         * The public constructor for this class.
         *
         * @param hostnameToResolve The hostname use to determine the IP address.
         */
        public ResolveTask(final String hostnameToResolve) {
            this.mHostnameToResolve = hostnameToResolve;
        }

        /**
         * Resolves the hostname and stores its joined IP addresses.
         */
        @Override
        public void run() {
            List<String> ipAddresses;
            try {
                ipAddresses = getIpsForHost(mHostnameToResolve);
                String joinedAddresses = mJoiner.join(ipAddresses);
                // An empty address list is not cached, so lookup keeps returning null rather than
                // an empty string.
                if (!Strings.isNullOrEmpty(joinedAddresses)) {
                    mResolvedHostnames.put(mHostnameToResolve, joinedAddresses);
                }
            } catch (UnknownHostException e) {
                DLog.warnf("Could not resolve IPs from the hostname: %s (%s)", mHostnameToResolve, e.getMessage());
            }
        }
    }
}
