/*
 * An InvalidateCacheMethod that carries one String id. equals, hashCode and compareTo each fold
 * the id in and then defer to InvalidateCacheMethod. Builder collects the id plus the inherited
 * forced and queue settings. Its populate applies the base values first and then the id to a new
 * instance.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import LanleRix.v1_0.InvalidateCacheMethod;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class InvalidateFeaturedItemMethod
    extends InvalidateCacheMethod
{
    /**
     * Arrays.hashCode on a one-element array gives 31 plus the name's hash. This adds a
     * class-specific term to every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod");
    private String id;

    public InvalidateFeaturedItemMethod() {
    }

    public static InvalidateFeaturedItemMethod.Builder builder() {
        return new InvalidateFeaturedItemMethod.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs ? true : (lhs != null ? lhs.equals(rhs) : false);
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject obj) {
        // A null argument sorts after this object, and any other SOAObject type sorts before it.
        // Ids are compared first.
        if ( obj == null )
            return -1;
        else if ( obj == this )
            return 0;
        else if ( !(obj instanceof InvalidateFeaturedItemMethod) )
            return 1;

        InvalidateFeaturedItemMethod other = (InvalidateFeaturedItemMethod) obj;
        Object lhs;
        Object rhs;

        lhs = this.getId();
        rhs = other.getId();
        if ( lhs != rhs ) {
            // A null id sorts before a set one.
            if ( lhs == null ) {
                return -1;
            } else if ( rhs == null ) {
                return 1;
            } else if ( lhs instanceof Comparable  ) {
                // String ids are Comparable, so they order lexicographically; for example, "a"
                // against "b" gives a negative result. Equal ids fall through to the base
                // comparison.
                int v = ((Comparable) lhs).compareTo(rhs);
                if ( v != 0 )
                    return v;
            } else if ( !lhs.equals(rhs) ) {
                int lhs_hash = lhs.hashCode();
                int rhs_hash = rhs.hashCode();
                if ( lhs_hash < rhs_hash ) {
                    return -1;
                } else if ( lhs_hash > rhs_hash ) {
                    return 1;
                }
            }
        }

        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object obj) {
        if ( !(obj instanceof InvalidateFeaturedItemMethod) )
            return false;

        InvalidateFeaturedItemMethod other = (InvalidateFeaturedItemMethod) obj;
        // Both the inherited state and the id must match. Two null ids count as equal.
        return super.equals(other) &&
            internalEqualityCheck(this.getId(), other.getId());
    }

    public String getId() {
        return id;
    }

    /**
     * Return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            // include fields from base class
            super.hashCode(),
            classNameHashCode,
            this.getId()
        );
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class Builder
        extends InvalidateCacheMethod.Builder
    {
        protected String id;

        public InvalidateFeaturedItemMethod build() {
            InvalidateFeaturedItemMethod result = new InvalidateFeaturedItemMethod();
            populate(result);
            return result;
        }

        protected void populate(InvalidateFeaturedItemMethod result) {
            super.populate(result);
            result.setId(this.id);
        }

        /**
         * Overridden only to narrow the return type, so a chain such as
         * builder().withForced(true).withId("x").build() can still reach withId.
         */
        @Override
        public InvalidateFeaturedItemMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public InvalidateFeaturedItemMethod.Builder withId(String id) {
            this.id = id;
            return this;
        }

        @Override
        public InvalidateFeaturedItemMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
