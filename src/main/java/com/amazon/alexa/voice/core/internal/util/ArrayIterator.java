package com.amazon.alexa.voice.core.internal.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of an array in order; removing is not supported.
 */
public final class ArrayIterator<T> implements Iterator<T> {
    private final T[] array;
    /**
     * Index of the next element, from 0 up to array.length.
     */
    private int index;

    public ArrayIterator(final T[] array) {
        // The array is not copied, so later changes to its elements show up during iteration.
        Preconditions.notNull(array, "array == null");
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return array[index++];
    }
}
