/*
 * An identifier that holds a single int index, built either with setters or with the nested
 * Builder. equals, hashCode and compareTo each combine the index with the AbstractIdentifier
 * results. compareTo sorts by ascending index and places this after any identifier that is not an
 * IndexIdentifier. Builder keeps an index, and build creates a new object and fills it through a
 * populate chain that starts with the base builder.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import java.util.Arrays;

public class IndexIdentifier extends AbstractIdentifier 
{
    private static final int classNameHashCode = 
            internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.common.IndexIdentifier");
    
    private int index;
    
    public static Builder builder() {
        return new Builder();
    }
    
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated AbstractIdentifier rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof IndexIdentifier)) {
            return 1;
        }
        IndexIdentifier rhsCasted = (IndexIdentifier) rhs;
        
        // Compared with < and > rather than by subtraction, so extreme values order correctly: 3
        // against 7 gives -1, and Integer.MIN_VALUE against Integer.MAX_VALUE gives -1 with no
        // overflow.
        if (getIndex() < rhsCasted.getIndex()) {
            return -1;
        }
        if (getIndex() > rhsCasted.getIndex()) {
            return 1;
        }

        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof IndexIdentifier)) {
            return false;
        }
        IndexIdentifier rhsCasted = (IndexIdentifier) rhs;
        
        if (!super.equals(rhs)) {
            return false;
        }
        
        // Both ints are boxed to Integer here, so this is a value comparison.
        if (!internalEqualityCheck(getIndex(), rhsCasted.getIndex())) {
            return false;
        }
        
        return true;
    }
    
    public int getIndex() {
        return index;
    }
    
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getIndex());
    }

    public void setIndex(int index) {
        this.index = index;
    }
    
    public static class Builder extends AbstractIdentifier.Builder{
        
        /**
         * Stays 0 when withIndex is never called, so build then produces index 0.
         */
        protected int index;
        
        /**
         * Each call returns a new object, so one builder can produce several identifiers.
         */
        public IndexIdentifier build() {
            IndexIdentifier obj = new IndexIdentifier();
            populate(obj);
            return obj;
        }

        /**
         * Overloads the base populate(AbstractIdentifier) instead of overriding it; build passes
         * an IndexIdentifier, so this version is chosen, and it runs the base step first.
         */
        protected void populate(IndexIdentifier obj) {
            super.populate(obj);
            obj.setIndex(index);
        }
        
        public Builder withIndex(int index) {
            this.index = index;
            return this;
        }
    }
}
