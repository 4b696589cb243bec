/*
 * Represents a ResetMediaMethod call as a Method subtype with no fields of its own, only its own
 * type identity. Equality, ordering and hashing first check the concrete class and then defer to
 * Method. The nested Builder narrows Method.Builder's setters so a chain of calls still ends in
 * build() returning a ResetMediaMethod.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class ResetMediaMethod
    extends Method
{

    /**
     * A fixed per-class value mixed into hashCode, so a ResumeMediaMethod with identical fields
     * usually hashes differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.ResetMediaMethod");

    public static Builder builder() {
        return new Builder();
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Objects of any other type make this one compare greater, so only two ResetMediaMethods
        // reach Method's comparison.
        if (!(o instanceof ResetMediaMethod)) {
            return  1;
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // A Method of another subtype with the same queue and forced values is still not equal.
        if (!(o instanceof ResetMediaMethod)) {
            return false;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    public static class Builder
        extends Method.Builder
    {

        public ResetMediaMethod build() {
            ResetMediaMethod output = new ResetMediaMethod();
            populate(output);
            return output;
        }

        protected void populate(ResetMediaMethod target) {
            super.populate(target);
        }

        @Override
        public ResetMediaMethod.Builder withForced(java.lang.Boolean forced) {
            super.withForced(forced);
            return this;
        }

        @Override
        public ResetMediaMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
