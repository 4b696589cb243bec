/*
 * A cache-invalidation method: it extends InvalidateCacheMethod and adds a string id, set through
 * setId or through Builder. equals, hashCode and compareTo each combine the parent class's result
 * with id. Two instances therefore match only when both their inherited state and their id match.
 * Builder collects forced, queue and id, and populate copies them into a new instance, parent
 * fields first.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import LanleRix.v1_0.InvalidateCacheMethod;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class InvalidateFeaturedItemMethod
    extends InvalidateCacheMethod
{

    private String id;
    /**
     * Hash of the class-name string, computed once and mixed into hashCode as a constant for this
     * type.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethod");

    public static InvalidateFeaturedItemMethod.Builder builder() {
        return new InvalidateFeaturedItemMethod.Builder();
    }

    /**
     * Null-safe equality: true when both are null or the same reference, otherwise the result of
     * lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode over the varargs array: the order of the arguments changes the result, and a
     * null element counts as 0.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof InvalidateFeaturedItemMethod)) {
            return 1;
        }
        final InvalidateFeaturedItemMethod otherInstance = ((InvalidateFeaturedItemMethod) other);
        Object lhsId;
        Object rhsId;
        lhsId = this.getId();
        rhsId = otherInstance.getId();
        // Reference check: two null ids, or the same String object, skip straight to the parent
        // comparison.
        if (lhsId!= rhsId) {
            // A null id sorts before a non-null one; this with null and other with "a" gives -1.
            if (lhsId == null) {
                return -1;
            }
            if (rhsId == null) {
                return 1;
            }
            // getId returns a String, which is Comparable, so this branch does the comparison. For
            // example, "a" against "b" gives a negative result, and equal strings fall through to
            // super.compareTo.
            if (lhsId instanceof Comparable) {
                int cmp = ((Comparable) lhsId).compareTo(rhsId);
                if (cmp!= 0) {
                    return cmp;
                }
            }
            else {
                if (!lhsId.equals(rhsId)) {
                    int lhsIdHash = lhsId.hashCode();
                    int rhsIdHash = rhsId.hashCode();
                    if (lhsIdHash < rhsIdHash) {
                        return -1;
                    }
                    else {
                        if (lhsIdHash > rhsIdHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // Also rejects null, because instanceof is false for null.
        if (!(other instanceof InvalidateFeaturedItemMethod)) {
            return false;
        }
        InvalidateFeaturedItemMethod lhs = this;
        InvalidateFeaturedItemMethod rhs = ((InvalidateFeaturedItemMethod) other);
        // The parent check gets the same other object; the ids are then compared null-safely.
        return (super.equals(other)&&internalEqualityCheck(lhs.getId(), rhs.getId()));
    }

    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Combines the parent hash, the class constant and id in that order, using the same state
        // that equals checks.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId());
    }

    public void setId(final String id) {
        this.id = id;
    }


    public static class Builder
        extends InvalidateCacheMethod.Builder
    {

        protected String id;

        /**
         * Each call creates a fresh instance from the builder's current values, so one Builder can
         * produce several objects.
         */
        public InvalidateFeaturedItemMethod build() {
            InvalidateFeaturedItemMethod result = new InvalidateFeaturedItemMethod();
            populate(result);
            return result;
        }

        /**
         * Parent fields are set first, then id; a subclass builder should call this the same way
         * before adding its own fields.
         */
        protected void populate(final InvalidateFeaturedItemMethod result) {
            super.populate(result);
            result.setId(id);
        }

        @Override
        public InvalidateFeaturedItemMethod.Builder withForced(final Boolean forced) {
            super.withForced(forced);
            return this;
        }

        @Override
        public InvalidateFeaturedItemMethod.Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }

        public InvalidateFeaturedItemMethod.Builder withId(final String id) {
            this.id = id;
            return this;
        }

    }

}
