/*
 * Adds a string id to the cache invalidation method it extends, so an invalidation can name one
 * featured item. equals, hashCode and compareTo each check the parent's state together with id.
 * The nested Builder gathers id along with the inherited forced and queue settings before build
 * creates the instance. The builder overrides the inherited setters only to return its own type,
 * so chained calls can still reach withId.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import LanleRix.v1_0.InvalidateCacheMethod;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Cache invalidation method for a featured item, identified by id.
 */
@SuppressWarnings("all")
public class InvalidateFeaturedItemMethod
    extends InvalidateCacheMethod
{
    /**
     * Constant mixed into hashCode, equal to 31 plus the hashCode of the class name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod");

    /**
     * Null until set; equals and hashCode treat a null id as a value that matches only another
     * null id.
     */
    private String id;

    public static InvalidateFeaturedItemMethod.Builder builder() {
        return new InvalidateFeaturedItemMethod.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    /**
     * Orders null first and other types after this one; for equal ids the
     * comparison is delegated to the parent.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    final SOAObject any) {
        // Returning -1 puts this before a null argument, and any object of another type gets 1.
        if (any == null) {
            return -1;
        }
        if (any == this) {
            return 0;
        }
        if ((any instanceof InvalidateFeaturedItemMethod) == false) {
            return 1;
        }
        final InvalidateFeaturedItemMethod that = ((InvalidateFeaturedItemMethod) any);
        {
            final String lhsId = this.getId();
            final String rhsId = that.getId();
            if (lhsId != rhsId) {
                if (lhsId == null) {
                    return -1;
                }
                if (rhsId == null) {
                    return 1;
                }
                // For a String this is lexicographic order: id "a" against "b" returns a negative
                // number and ends the comparison, so only equal ids reach super.compareTo.
                if (lhsId instanceof Comparable == true) {
                    final int value_ = ((Comparable) lhsId).compareTo(rhsId);
                    if (value_!= 0) {
                        return value_;
                    }
                } else {
                    if (lhsId .equals(rhsId) == false) {
                        final int lhsIdCode = lhsId.hashCode();
                        final int rhsIdCode = rhsId.hashCode();
                        final int value_1 = ((lhsIdCode< rhsIdCode)?-1 :((lhsIdCode> rhsIdCode)?1 :0));
                        if (value_1 != 0) {
                            return value_1;
                        }
                    }
                }
            }
        }
        return super.compareTo(any);
    }

    @Override
    public boolean equals(Object any) {
        if ((any instanceof InvalidateFeaturedItemMethod) == false) {
            return false;
        }
        final InvalidateFeaturedItemMethod rhs = ((InvalidateFeaturedItemMethod) any);
        // Parent equality is checked first and id only if that passes; a null argument has already
        // failed the instanceof test above.
        return ((super.equals(any)&&internalEqualityCheck(this.getId(), rhs.getId()))==true);
    }

    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Keeps hashCode in line with equals by hashing the same parent state and id.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class Builder
        extends InvalidateCacheMethod.Builder
    {
        protected String id;

        public InvalidateFeaturedItemMethod build() {
            final InvalidateFeaturedItemMethod result = new InvalidateFeaturedItemMethod();
            // Each build returns a fresh instance filled from the builder's current values, so one
            // builder can make several instances.
            populate(result);
            return result;
        }

        protected void populate(InvalidateFeaturedItemMethod result) {
            // The parent fields are set first, then id, which is stored as given.
            super.populate(result);
            result.setId(id);
        }

        @Override
        public InvalidateFeaturedItemMethod.Builder withForced(Boolean forced) {
            // Overridden only to narrow the return type: the parent call stores forced, and
            // returning this as the subtype keeps withId reachable in a chain such as
            // builder().withForced(true).withId(x).
            super.withForced(forced);
            return (this);
        }

        public InvalidateFeaturedItemMethod.Builder withId(String id) {
            this.id = id;
            return (this);
        }

        @Override
        public InvalidateFeaturedItemMethod.Builder withQueue(Queue queue) {
            // Same reason as withForced: the parent builder stores the queue, and this override
            // only keeps the chain typed as this builder.
            super.withQueue(queue);
            return (this);
        }
    }
}
