/*
 * Declares a request type that adds no fields of its own to InvalidateCacheMethod. Its Builder
 * fills only the inherited forced and queue settings. Equality and hashing add a type check and a
 * hash of the class name on top of the inherited rules.
 */
package Podcast.JumpBackInInterface.v1_0;

import LanleRix.v1_0.InvalidateCacheMethod;

import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class InvalidateJumpBackInCacheMethod extends InvalidateCacheMethod {

    /**
     * Hash of this class's name, computed once when the class loads and mixed into every hashCode
     * result.
     */
    private static final int classNameHashCode = internalHashCodeCompute(InvalidateJumpBackInCacheMethod.class.getName());

    public InvalidateJumpBackInCacheMethod() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Arrays.hashCode folds the varargs as 31*(31*1+h1)+h2 for two values, so the order of
     * arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Method that can be used to compare two SOAObjects.
     * @deprecated
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        // Null sorts before this object, because a positive result is never returned for null.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Any other SOAObject type compares as greater, so only same-type instances reach the
        // inherited comparison.
        if (!(o instanceof InvalidateJumpBackInCacheMethod)) {
            return 1;
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // The type check comes before the inherited field comparison, so base-class instances with
        // equal state are still unequal.
        if (!(o instanceof InvalidateJumpBackInCacheMethod)) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(),classNameHashCode);
    }

    public static class Builder
        extends InvalidateCacheMethod.Builder
    {

        public InvalidateJumpBackInCacheMethod build() {
            final InvalidateJumpBackInCacheMethod invalidateJumpBackInCacheMethod = new InvalidateJumpBackInCacheMethod();
            populate(invalidateJumpBackInCacheMethod);
            return invalidateJumpBackInCacheMethod;
        }

        /**
         * Hook that copies the builder's accumulated settings into the new instance; all of them
         * are inherited.
         */
        protected void populate(InvalidateJumpBackInCacheMethod invalidateJumpBackInCacheMethod) {
            super.populate(invalidateJumpBackInCacheMethod);
        }

        @Override
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
