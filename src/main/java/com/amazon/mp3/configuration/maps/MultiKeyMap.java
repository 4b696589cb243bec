/*
 * Two-level map: the outer key picks one inner HashMap, and the second key finds the object within
 * it. Inner maps exist only for the outer keys passed to the constructor, so a get or put with any
 * other outer key does nothing and returns null.
 */
package com.amazon.mp3.configuration.maps;

import java.util.HashMap;

public class MultiKeyMap<K, V, W> {

    HashMap<K, HashMap<V, W>> mMap = new HashMap<K, HashMap<V, W>>();

    protected MultiKeyMap(K ... keys) {
        for (K key : keys) {
            mMap.put(key, new HashMap<V, W>());
        }
    }

    protected W get(K firstKey, V secondKey) {
        HashMap<V, W> map = mMap.get(firstKey);

        if (map != null) {
            return map.get(secondKey);
        }

        return null;
    }

    protected W put(K firstKey, V secondKey, W object) {
        HashMap<V, W> map = mMap.get(firstKey);

        if (map != null) {
            return map.put(secondKey, object);
        }
        return null;
    }

    protected void put(K firstKey, V[] secondKeys, W object) {
        HashMap<V, W> map = mMap.get(firstKey);

        if (map != null) {
            for (V key : secondKeys) {
                map.put(key, object);
            }
        }
    }
}
