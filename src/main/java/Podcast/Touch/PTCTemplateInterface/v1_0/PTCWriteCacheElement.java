/*
 * Data holder that adds a nullable didPlayTrailer flag to the state inherited from
 * WriteCacheElement, with a Builder that fills both. equals, hashCode and compareTo each combine
 * the inherited behaviour with the flag. equals and hashCode also mix in the class name, so the
 * flag and superclass state together decide identity. Instances are mutable through setters, so
 * changing the flag after an element is placed in a hash-based collection changes its hash.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class PTCWriteCacheElement extends WriteCacheElement {

    /**
     * Hash of the fully qualified class name, computed once. hashCode mixes it in so that an
     * element with the same inherited state and flag as an object of another WriteCacheElement
     * subclass is likely to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElement");

    private Boolean didPlayTrailer;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: true when both values are the same reference, including both null.
     * Otherwise it is false for a null lhs and delegates to lhs.equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((((lhs) == (rhs)) || ((lhs != null) && lhs.equals(rhs))));
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders a null argument after this element (returns -1) and any non-PTCWriteCacheElement
     * before it (returns 1). For two elements the flag decides first and a tie defers to
     * super.compareTo.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else {
            if (!(o instanceof PTCWriteCacheElement)) {
                return 1;
            }
            PTCWriteCacheElement oo = ((PTCWriteCacheElement) o);
            {
                final Boolean lhs = (isDidPlayTrailer());
                final Boolean rhs = (oo.isDidPlayTrailer());
                // Equal references, including both null, mean the flag cannot decide. A null flag
                // sorts before a set one. Boolean is Comparable, so false sorts before true, and
                // the hashCode branch is never reached for this field.
                if ((lhs) != (rhs)) {
                    if ((lhs) == null) {
                        return -1;
                    } else if ((rhs) == null) {
                        return 1;
                    } else if (lhs instanceof Comparable) {
                        int l = ((Comparable) lhs).compareTo((rhs));
                        if (l != 0) {
                            return l;
                        }
                    } else if (!lhs.equals(rhs)) {
                        int l = lhs.hashCode();
                        int r = rhs.hashCode();
                        if (l < r) {
                            return -1;
                        } else if (l > r) {
                            return 1;
                        }
                    }
                }
            }
            return super.compareTo(o);
        }

    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PTCWriteCacheElement)) {
            return false;
        }
        PTCWriteCacheElement oo = ((PTCWriteCacheElement) o);
        // Both the inherited fields and the flag must match. The instanceof test also makes
        // equals(null) return false.
        return (super.equals(o)) && (((internalEqualityCheck((isDidPlayTrailer()), (oo.isDidPlayTrailer())))));
    }

    @Override
    public int hashCode() {
        // Uses the same state as equals (super plus the flag), so equal elements hash alike
        // whenever the superclass keeps that rule.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                (isDidPlayTrailer()));
    }

    public Boolean isDidPlayTrailer() {
        return this.didPlayTrailer;
    }

    public void setDidPlayTrailer(Boolean value) {
        this.didPlayTrailer = value;
    }

    /**
     * Accumulates values and copies them into a new element on each build call. All builder fields
     * start null, so unset values stay null on the result.
     */
    public static class Builder extends WriteCacheElement.Builder {

        protected Boolean didPlayTrailer;

        public PTCWriteCacheElement build() {
            PTCWriteCacheElement result = new PTCWriteCacheElement();
            populate(result);
            return result;
        }

        /**
         * Fills the inherited fields first, then the flag. A subclass builder that overrides this
         * must call super to keep both.
         */
        protected void populate(PTCWriteCacheElement result) {
            super.populate(result);
            result.setDidPlayTrailer(didPlayTrailer);
        }

        public Builder withDidPlayTrailer(Boolean value) {
            this.didPlayTrailer = value;
            return this;
        }

        /**
         * Overrides only to narrow the return type, so a chain such as
         * withOnInvalidated(x).withDidPlayTrailer(true) still reaches this builder's methods.
         */
        public Builder withOnInvalidated(List<Method> value) {
            super.withOnInvalidated(value);
            return this;
        }

    }
}
