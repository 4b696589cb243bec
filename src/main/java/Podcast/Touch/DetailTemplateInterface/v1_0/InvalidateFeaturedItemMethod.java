package Podcast.Touch.DetailTemplateInterface.v1_0;

import LanleRix.v1_0.InvalidateCacheMethod;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method to execute for invalidating the featured item cache.
 */
public class InvalidateFeaturedItemMethod
    extends InvalidateCacheMethod {

    /**
     * Mixed into hashCode so that a subclass and this class with equal fields still tend to hash
     * apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod");
    private String id;

    /**
     * A static method for building a new instance of the builder object.
     *
     * @return A new instance of InvalidateFeaturedItemMethod builder object.
     */
    public static InvalidateFeaturedItemMethod.Builder builder() {
        return new InvalidateFeaturedItemMethod.Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object ... objectList) {
        return Arrays.hashCode(objectList);
    }

    /**
     * Orders by id first, nulls before non-nulls, then defers to InvalidateCacheMethod for the
     * inherited fields.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // A null argument sorts after this object.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Any SOAObject that is not an InvalidateFeaturedItemMethod sorts before this one.
        if (!(o instanceof InvalidateFeaturedItemMethod)) {
            return 1;
        }
        InvalidateFeaturedItemMethod that = ((InvalidateFeaturedItemMethod) o);
        String lhsId = getId();
        String rhsId = that.getId();
        // Reference check skips the comparison when both ids are the same instance or both null.
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return -1;
            }
            if (rhsId == null) {
                return 1;
            }
            if ((lhsId instanceof Comparable)) {
                int cmp = ((Comparable) lhsId).compareTo(rhsId);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsId.equals(rhsId)) {
                int cmp = (lhsId.hashCode());
                int cmpThat = (rhsId.hashCode());
                if (cmp < cmpThat) {
                    return -1;
                }
                if (cmp > cmpThat) {
                    return 1;
                }
            }
        }
        return super.compareTo((o));
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof InvalidateFeaturedItemMethod)) {
            final InvalidateFeaturedItemMethod that = ((InvalidateFeaturedItemMethod) obj);
            // Equality needs both the inherited fields and the id to match; the inherited check
            // runs first.
            return ((super.equals(obj))&&(internalEqualityCheck(getId(), that.getId())));
        }
        return false;
    }

    /**
     * The ID of the featured item.
     *
     * @return A string that uniquely identifies the resource.
     */
    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Combines the inherited hash, the class-name hash and the id, so equal objects hash
        // alike, as equals requires.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId());}

    /**
     * The ID of the featured item.
     *
     * @param id A string that uniquely identifies the resource.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Builder object for creating instances of InvalidateFeaturedItemMethod.
     */
    public static class Builder
        extends InvalidateCacheMethod.Builder {

        protected String id;

        /**
         * Builds the InvalidateFeaturedItemMethod object from the builder instance.
         *
         * @return An instantiated InvalidateFeaturedItemMethod object.
         */
        public InvalidateFeaturedItemMethod build() {
            InvalidateFeaturedItemMethod shape = new InvalidateFeaturedItemMethod();
            populate(shape);
            return shape;
        }

        /**
         * Sets the inherited fields before the id, so subclasses that override populate should
         * call this first.
         */
        protected void populate(InvalidateFeaturedItemMethod shape) {
            super.populate(shape);
            shape.setId(id);
        }

        /**
         * Sets whether the built method is forced.
         *
         * @param _forced A boolean indicating whether the method is forced.
         * @return A reference to the builder object to facilitate the fluid interface.
         */
        @Override
        public InvalidateFeaturedItemMethod.Builder withForced(Boolean _forced) {
            super.withForced(_forced);
            return this;
        }

        /**
         * The ID of the featured item.
         *
         * @param _id A string that uniquely identifies the resource.
         * @return A reference to the builder object to facilitate the fluid interface.
         */
        public InvalidateFeaturedItemMethod.Builder withId(String _id) {
            this.id = _id;
            return this;
        }

        /**
         * Sets the Queue object used for the built method.
         *
         * @param _queue The Queue object used for this method call.
         * @return A reference to the builder object to facilitate the fluid interface.
         */
        @Override
        public InvalidateFeaturedItemMethod.Builder withQueue(Queue _queue) {
            super.withQueue(_queue);
            return this;
        }

    }

}
