package com.amazon.digitalmusicplayback.internal;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A hash set that keeps at most a fixed number of entries: adding one more drops the oldest, so
 * a set that records ids for the life of a client cannot grow without bound.
 */
class LimitedHashSet<E> extends AbstractSet<E> {
    /** How many entries are kept when no limit is given. */
    static final int DEFAULT_LIMIT = 256;

    private final Set<E> mEntries;

    LimitedHashSet() {
        this(DEFAULT_LIMIT);
    }

    LimitedHashSet(final int limit) {
        // A limit of zero would empty the set after every add.
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be positive: " + limit);
        }
        // Insertion order makes the eldest entry the first added. Re-adding an element already
        // present keeps its place, so eviction is strictly by first insertion.
        mEntries = Collections.synchronizedSet(Collections.newSetFromMap(new LinkedHashMap<E, Boolean>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<E, Boolean> eldest) {
                // Checked after each insert. With limit 3, adding a fourth entry drops the first.
                return size() > limit;
            }
        }));
    }

    @Override
    public boolean add(E e) {
        return mEntries.add(e);
    }

    @Override
    public boolean contains(Object o) {
        return mEntries.contains(o);
    }

    @Override
    public boolean remove(Object o) {
        return mEntries.remove(o);
    }

    @Override
    public Iterator<E> iterator() {
        return mEntries.iterator();
    }

    @Override
    public int size() {
        return mEntries.size();
    }
}
