package com.amazon.mp3.library.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache policy that is implemented as LRU (least recently used). One can
 * choose via the constructor to make this policy back by a soft cache policy.
 * 
 * @param <K>
 * @param <V>
 */
public class LruCachePolicy<K, V> implements CachePolicy<K, V> {
	
	/**
	 * Entries per source before eviction; the constructor always overrides this default.
	 */
	private int mSize = 200;
	
	private SoftCachePolicy<K,V> mSoftCache = new SoftCachePolicy<K,V>();
	
	private HashMap<String, LruHashMap<K, V>> mSources = new HashMap<String, LruHashMap<K, V>>();
	
	private boolean mSoftCacheEnabled;
	
	/**
	 * @param size number of elements to store in LRU
	 * @param fallbackSoftCache enables use of soft cache as fallback for LRU
	 */
	public LruCachePolicy(int size, boolean fallbackSoftCache) {
		mSize = size;
		mSoftCacheEnabled = fallbackSoftCache;
	}
	
	@Override
	public void backgroundCache() {
		// Each source's entries are copied and cleared under its lock, then moved to the soft
		// cache outside it. With the soft cache off, this just empties every source.
		synchronized (mSources) {
		for(Map.Entry<String, LruHashMap<K, V>> entry : mSources.entrySet()) {
			String sourceId = entry.getKey();
			LruHashMap<K, V> sourceCache = entry.getValue();
			HashMap<K, V> tmpMap;
			synchronized (sourceCache) {
				tmpMap = new HashMap<K, V>(sourceCache);
				sourceCache.clear();
			}
			if(mSoftCacheEnabled) {
				for(Map.Entry<K, V> itemEntry : tmpMap.entrySet()) {
					mSoftCache.put(sourceId, itemEntry.getKey(), itemEntry.getValue());
				}
			}
		}
		}
	}

	@Override
	public void clear() {
		synchronized (mSources) {
			mSources.clear();
		}
		mSoftCache.clear();
	}

	@Override
	public boolean contains(String sourceId, K key) {
		LruHashMap<K,V> sourceMap = mSources.get(sourceId);
		if(sourceMap != null && sourceMap.containsKey(key)) {
			return true;
		}
		else if(mSoftCache.contains(sourceId, key)) {
			return true;
		}
		return false;
	}

	@Override
	public V get(String sourceId, K key) {
		LruHashMap<K,V> sourceMap = mSources.get(sourceId);
		V val = null;
		if(sourceMap != null) {
			synchronized (sourceMap) {
				val = sourceMap.get(key);
			}
		}
		if(val == null) {
			val = mSoftCache.get(sourceId, key);
			// A soft-cache hit is promoted back into the LRU map, though only for a source that
			// already has one; get never creates a source map.
			if(val != null && sourceMap != null) {
				synchronized (sourceMap) {
					sourceMap.put(key, val);	
				}
			}
		}
		// When val is null this repeats the soft lookup, which also returns null, so the result is
		// the same.
		return val != null ? val : mSoftCache.get(sourceId, key);
	}

	/**
	 * Allows basic iteration of elements for a given source. This occurs
	 * in order of least recently used first.
	 */
	protected Iterator<V> iterator(String sourceId) {
		LruHashMap<K,V> sourceMap = mSources.get(sourceId);
		return sourceMap == null ? null : sourceMap.values().iterator();
	}
	
	/**
	 * Override behavior for when each element is removed
	 */
	protected void onElementRemoved(String sourceId, K key, V value) {
		// do nothing, allow subclasses to override
	}
	
	@Override
	public void put(String sourceId, K key, V value) {
		LruHashMap<K,V> sourceMap = mSources.get(sourceId);
		// Creating a source map happens under the sources lock; the put into the map is
		// synchronized on the map itself.
		if(sourceMap == null) {
			synchronized (mSources) {
				sourceMap = mSources.get(sourceId);
				if(sourceMap == null) {
					sourceMap = new LruHashMap<K,V>(sourceId, this);
					mSources.put(sourceId, sourceMap);
				}
			}
		}
		synchronized (sourceMap) {
			sourceMap.put(key, value);
		}
	}

	@Override
	public void remove(String sourceId, K key) {
		LruHashMap<K,V> sourceMap = mSources.get(sourceId);
		if(sourceMap != null) {
			synchronized (sourceMap) {
				sourceMap.remove(key);
			}
		}
		mSoftCache.remove(sourceId, key);
	}
	
	private static final class LruHashMap<K1,V1> extends LinkedHashMap<K1,V1> {
		
		private transient LruCachePolicy<K1,V1> mCachePolicy;
		
		private String mSourceId;
		
		public LruHashMap(String id, LruCachePolicy<K1,V1> policy) {
			// Access order (third argument true) makes get move an entry to the end, so iteration
			// and eviction start at the least recently used.
			super(64, 0.75f, true);
			mSourceId = id;
			mCachePolicy = policy;
		}
	
		@Override
	 	protected boolean removeEldestEntry(Map.Entry<K1, V1> eldest) {
	 		// Runs after each insert, so the map holds at most mSize - 1 entries: with mSize 200,
	 		// adding the 200th entry evicts the eldest.
	 		if(size() >= mCachePolicy.mSize) {
	 			if(mCachePolicy.mSoftCacheEnabled) {
	 				// Evicted entries stay reachable through the soft cache until the collector
	 				// frees them.
	 				mCachePolicy.mSoftCache.put(mSourceId, eldest.getKey(), eldest.getValue());
	 			}
	 			mCachePolicy.onElementRemoved(mSourceId, eldest.getKey(), eldest.getValue());
	 			return true;
	 		}
	 		return false;
	 	}
		 
	 }
}
