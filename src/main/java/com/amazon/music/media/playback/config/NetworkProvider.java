package com.amazon.music.media.playback.config;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * Represents the network provider in use when downloading an item. <br>
 *     <br>
 *     This is useful for metrics reporting in situations where the consumer may
 *     want network usage to be tracked for analysis. <br>
 *         <br>
 *     NetworkProvider instances are named, and may be retrieved using the {@link #forCarrier(String)} method.
 * 
 */
public class NetworkProvider {
	/**
	 * Registry of every instance created so far, keyed by carrier name. Entries are never removed,
	 * so each distinct name stays alive for the life of the process.
	 */
	private static final Map<String, NetworkProvider> providers = new HashMap<>();
	
	/**
	 * The network provider used for WIFI connectivity.
	 */
	public static final NetworkProvider WIFI = forCarrier("WIFI");
	
	/**
	 * The network provider used for a wired connection.
	 */
	public static final NetworkProvider WIRED = forCarrier("WIRED");

	/**
	 * The provider used when CACHED data is played.
	 */
	public static final NetworkProvider CACHED = forCarrier("LOCAL");

	/**
	 * The provider used when SDCARD data is played.
	 */
	public static final NetworkProvider SD_CARD = forCarrier("SD_CARD");

	/**
	 * Used when this value can not be determined.
	 */
	public static final NetworkProvider UNKNOWN = forCarrier("UNKNOWN");

	
	/**
	 * Gets the NetworkProvider instance associated with the carrier name provided. <br>
	 * <br>
	 * If a NetworkProvider has already been requested for the specified carrier name, then the same
	 * NetworkProvider instance will be returned via this method.
	 * @param carrierName the name of the carrier associated with the NetworkProvider instance being requested. Must be non-null and non-empty.
	 * @return the NetworkProvider instance associated with the carrier name parameter. Never null.
	 */
	public static NetworkProvider forCarrier(String carrierName) {
		// Rejects a null or empty name before the lock is taken.
		Validate.notEmpty(carrierName);
		
		// Holding the lock across the get and put keeps two threads from creating different
		// instances for the same name. That guarantee lets callers compare providers with ==.
		synchronized(providers) {
			NetworkProvider provider = providers.get(carrierName);
			
			if (provider == null) {
				provider = new NetworkProvider(carrierName);
				providers.put(carrierName, provider);
			}
			
			return provider;
		}
	}
	
	private final String name;
	
	private NetworkProvider(String name) { 
		this.name = Validate.notEmpty(name);	
	}

	/**
	 * The name of this carrier which may be used in metrics.
	 * @return the name of this carrier which may be used in metrics. Never empty or null.
	 */
	public String getMetricsName() {
		return name;
	}

	/**
	 * Returns the metrics name, so string concatenation and logging print the same value.
	 */
	@Override
	public String toString() {
		return name;
	}
}
