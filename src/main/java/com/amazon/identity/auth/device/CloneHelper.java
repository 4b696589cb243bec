/*
 * deepCopy and mapsEqual work on whole maps and hand each value to cloneValue or valuesEqual; both
 * treat a null map as distinct from an empty one.
 */
package com.amazon.identity.auth.device;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies and compares the values held in the account data maps. Copyable values are copied
 * through copy(), Cloneable ones through their public clone(); other values (strings, boxed
 * numbers) are immutable and shared.
 */
public final class CloneHelper {
    private CloneHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cloneValue(T value) throws CloneNotSupportedException {
        if (value == null) {
            return null;
        }
        // Copyable is checked first, so a value that is both Copyable and Cloneable goes through
        // copy().
        if (value instanceof Copyable) {
            return (T) ((Copyable) value).copy();
        }
        if (value instanceof Cloneable) {
            try {
                // getMethod finds only a public clone, so a Cloneable class whose clone is still
                // protected ends in CloneNotSupportedException.
                Method clone = value.getClass().getMethod("clone");
                return (T) clone.invoke(value);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                throw new CloneNotSupportedException(value.getClass().getName());
            }
        }
        return value;
    }

    public static <K, V> Map<K, V> deepCopy(Map<K, V> map) {
        if (map == null) {
            return null;
        }
        // The copy is always a HashMap, whatever the source map's type, so it does not keep that
        // map's ordering.
        Map<K, V> copy = new HashMap<>();
        try {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                copy.put(entry.getKey(), cloneValue(entry.getValue()));
            }
        } catch (CloneNotSupportedException e) {
            // One uncopyable value aborts the whole copy.
            throw new RuntimeException(e);
        }
        return copy;
    }

    public static boolean valuesEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static <K, V> boolean mapsEqual(Map<K, V> a, Map<K, V> b) {
        // mapsEqual(null, null) is true; mapsEqual(null, empty map) is false.
        if (a == null || b == null) {
            return a == b;
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (Map.Entry<K, V> entry : a.entrySet()) {
            // containsKey is needed because get returns null for a missing key too: {k=null}
            // versus {j=null} fails here.
            if (!b.containsKey(entry.getKey()) || !valuesEqual(entry.getValue(), b.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
