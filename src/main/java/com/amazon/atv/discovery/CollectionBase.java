/*
 * Adds no state of its own to Widget. Equality and hashing defer to Widget, and Builder exists so
 * that subclasses can pass their builders through this constructor to Widget.
 */
package com.amazon.atv.discovery;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Base widget for collections.
 */
public abstract class CollectionBase extends Widget {
    
    /**
     * @see #CollectionBase(Builder)
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof CollectionBase)) {
            return false;
        }
        final CollectionBase that = (CollectionBase) object;
        // Once the other object is a CollectionBase, equality is decided entirely by
        // Widget.equals.
        return super.equals(object);
    }
    
    /**
     * @see #CollectionBase(Builder)
     */
    @Override
    public int hashCode() {
        // Wraps the superclass hash so that it stays consistent with equals.
        return Objects.hashCode(super.hashCode());
    }
    
    /**
     * @see #CollectionBase(Builder)
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .toString();
    }
    
    protected CollectionBase(final Builder builder) {
        super(builder);
    }
    
    public abstract static class Builder extends Widget.Builder {
    }
}
