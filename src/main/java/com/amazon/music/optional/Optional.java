/*
 * Wraps a reference where null means absent, so one shared empty instance serves every absent
 * value. of rejects null, while ofNullable and empty return the shared instance. Equality and hash
 * code follow the wrapped value.
 */
package com.amazon.music.optional;

import java.util.NoSuchElementException;

/**
 * A value that may be absent.
 */
public final class Optional<T> {

    /**
     * One instance serves every type parameter because it stores no value, which is what makes the
     * unchecked casts below hold.
     */
    private static final Optional<?> EMPTY = new Optional<Object>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    /** @throws NullPointerException if value is null */
    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("Optional.of(null)");
        }
        return new Optional<T>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> ofNullable(T value) {
        // Any null input gives the same EMPTY instance.
        return value == null ? (Optional<T>) EMPTY : new Optional<T>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    /** @throws NoSuchElementException if no value is present */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Optional)) {
            return false;
        }
        Object other = ((Optional<?>) o).value;
        // Two empty optionals are equal, matching the hash code of 0 for empty.
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value == null ? "Optional.empty" : "Optional[" + value + "]";
    }
}
