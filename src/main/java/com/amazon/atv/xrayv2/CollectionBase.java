/*
 * Abstract base for collection widgets that adds no fields of its own, so equality and hashing
 * defer to Widget and subclasses extend the empty Builder.
 */
package com.amazon.atv.xrayv2;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

abstract public class CollectionBase extends Widget {
   
        
    protected CollectionBase(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
           return true;
        } if (!(other instanceof CollectionBase)) {
            return false;
        }

        final CollectionBase o = (CollectionBase) other;
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Wrapping super.hashCode() keeps instances that are equal under Widget's rules hashing
        // alike.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Prints only the class name, since this class adds no fields.
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Builder base class for abstract CollectionBase
     */
    public abstract static class Builder extends Widget.Builder {
    }
}
