package com.amazon.music.platform.model;

import java.util.Arrays;

/**
 * The root abstraction for entries within the data cloud.
 */
abstract public class Document
    implements java.lang.Comparable<Document>
{

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.Document");

    public Document() { }

    /**
     * Compares the current object with the specified object for order.
     *
     */
    @Deprecated
    public int compareTo(@Deprecated Document o) {
        // Every non-null Document ranks equal to any other, and null sorts after.
        return o == null? -1: 0;
    }

    /**
     * Compares this object to the specified object.  The result is <code>true</code> if and only if the argument is not
     * <code>null</code> and is an object that is the root abstraction for entries within the data cloud. representing
     * the same values as this object.
     *
     */
    @Override
    public boolean equals(Object o) {
        // With no fields, any two Documents are equal, even of different subclasses, unless a
        // subclass overrides this.
        if (!(o instanceof Document)) {
            return false;
        }

        return true;
    }

    /**
     * Returns a hash code for this object.
     *
     */
    @Override
    public int hashCode() {
        // Depends only on the class-name string, so every instance hashes alike, which keeps
        // hashCode consistent with equals.
        return internalHashCodeCompute(classNameHashCode);
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

}
