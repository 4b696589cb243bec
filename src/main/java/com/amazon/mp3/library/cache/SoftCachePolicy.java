package com.amazon.mp3.library.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * A cache policy that holds soft references. If the garbage collector removes
 * an object, it will be removed from the cache on the next access.
 * 
 * @param <K>
 * @param <V>
 */
public class SoftCachePolicy<K, V> implements CachePolicy<K, V> {

	private HashMap<String, HashMap<K, SoftReference<V>>> mSources =
		new HashMap<String, HashMap<K, SoftReference<V>>>();
	
	@Override
	/**
	 * Does nothing in the case of a Soft Cache Reference
	 */
	public void backgroundCache() {
		// do nothing
	}

	@Override
	public void clear() {
		mSources.clear();
	}

	@Override
	public boolean contains(String sourceId, K key) {
		// Goes through get, so a cleared reference counts as absent and its entry is dropped.
		return get(sourceId, key) != null;
	}

	@Override
	public V get(String sourceId, K key) {
		HashMap<K, SoftReference<V>> sourceMap = mSources.get(sourceId);
		if(sourceMap != null) {
			SoftReference<V> ref = sourceMap.get(key);
			V value = null;
			if(ref != null) {
				// A null referent means the collector freed the value; its stale entry is removed
				// here, on read, rather than kept.
				value = ref.get();
				if(value == null) {
					sourceMap.remove(key);
				}
			}
			return value;
		}
		return null;
	}

	@Override
	public void put(String sourceId, K key, V value) {
		HashMap<K, SoftReference<V>> sourceMap = mSources.get(sourceId);
		if(sourceMap == null) {
			sourceMap = new HashMap<K, SoftReference<V>>();
			mSources.put(sourceId, sourceMap);
		}
		// Each value is held only by a SoftReference, so the collector may free it under memory
		// pressure; get then reports it as missing.
		sourceMap.put(key, new SoftReference<V>(value));
	}

	@Override
	public void remove(String sourceId, K key) {
		HashMap<K, SoftReference<V>> sourceMap = mSources.get(sourceId);
		if(sourceMap != null) {
			sourceMap.remove(key);
		}
	}

}
