/*
 * Holds a cache-invalidation request that adds a string id to what InvalidateCacheMethod carries,
 * with equality, hashing and ordering built on the parent's versions. Instances are made directly
 * with setId or through the nested Builder. The Builder's populate fills the inherited fields
 * through the parent builder before setting id. equals, hashCode and compareTo each combine the
 * parent's result with the id, so two requests match only when both the inherited state and the id
 * agree.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import LanleRix.v1_0.InvalidateCacheMethod;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class InvalidateFeaturedItemMethod
    extends InvalidateCacheMethod
{

    private String id;

    /**
     * This value is computed once when the class loads and is mixed into every hashCode, so the
     * class name contributes to each hash alongside the inherited state and the id.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod");

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(
        Object lhs, Object rhs) {
        // The identity check covers the case where both are null, so a null id equals a null id. A
        // null lhs against a non-null rhs is unequal.
        if (lhs == rhs) {
            return true;
        }
        if (lhs == null) {
            return false;
        }
        return lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(
        Object... data) {
        return Arrays.hashCode(data);
    }

    @Override
    @Deprecated
    public int compareTo(
        @Deprecated SOAObject rhs) {
        // A null rhs gives -1, placing this object first. An object of another type gives 1,
        // placing this object after it.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if ((rhs instanceof InvalidateFeaturedItemMethod) == false) {
            return 1;
        }
        final InvalidateFeaturedItemMethod obj = ((InvalidateFeaturedItemMethod) rhs);
        final String lhsId = getId();
        final String rhsId = obj.getId();
        // Reference inequality is checked first, so identical or both-null ids skip straight to
        // the parent comparison. A null id sorts before a non-null one; for example, null against
        // "a" gives -1.
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return -1;
            }
            if (rhsId == null) {
                return 1;
            }
            if (lhsId instanceof Comparable) {
                final int comparisonResult = ((Comparable) lhsId).compareTo(rhsId);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            }
            else {
                //not comparable: order by hash code
                if (!lhsId.equals(rhsId)) {
                    final int lhsHashCode = lhsId.hashCode();
                    final int rhsHashCode = rhsId.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // When the ids are equal, the order is left to the inherited state.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(
        Object obj) {
        if ((obj instanceof InvalidateFeaturedItemMethod) == false) {
            return false;
        }
        final InvalidateFeaturedItemMethod other = ((InvalidateFeaturedItemMethod) obj);
        // instanceof rejects null, and the && means the id check runs only when the inherited
        // state already matches.
        return super.equals(other)&&internalEqualityCheck(getId(), other.getId());
    }

    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode combines the three values with a multiplier of 31, and a null id
        // contributes 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId());
    }

    public void setId(
        String value) {
        this.id = value;
    }

    public static class Builder
        extends InvalidateCacheMethod.Builder
    {

        protected String id;

        public InvalidateFeaturedItemMethod build() {
            InvalidateFeaturedItemMethod object = new InvalidateFeaturedItemMethod();
            populate(object);
            return object;
        }

        protected void populate(
            InvalidateFeaturedItemMethod object) {
            // Parent fields are filled first, then id. A subclass that overrides populate should
            // call this method so that both are kept.
            super.populate(object);
            object.setId(id);
        }

        @Override
        public Builder withForced(
            Boolean value) {
            // The override returns this typed as the subclass builder, so withId can still be
            // chained after withForced or withQueue.
            super.withForced(value);
            return this;
        }

        public Builder withId(
            String value) {
            this.id = value;
            return this;
        }

        @Override
        public Builder withQueue(
            Queue value) {
            super.withQueue(value);
            return this;
        }

    }

}
