/*
 * A Method subtype that adds no fields of its own and carries only the inherited queue and forced
 * values. Its Builder overrides the inherited setters so that chained calls keep the subtype and
 * build() returns an InvalidateTemplatesMethod. compareTo, equals and hashCode first apply a type
 * check or mix in a hash of the class name, then defer to the inherited versions.
 */
package BrabeNix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method to invalidate templates.
 **/
@SuppressWarnings("all")
public class InvalidateTemplatesMethod extends Method {
    
    /**
     * Arrays.hashCode on a one-element array gives 31 + the name string's hash. It is computed
     * once per class and mixed into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("BrabeNix.v1_0.InvalidateTemplatesMethod");

    
    /**
     * A new instance is created on each build(), so one builder can produce several independent
     * objects.
     */
    public static class Builder extends Method.Builder
    {

        protected void populate(InvalidateTemplatesMethod obj) {
            // With no fields of its own, populate only copies what the parent builder collected.
            super.populate(obj);
        }
        
        public InvalidateTemplatesMethod build() {
            InvalidateTemplatesMethod instance = new InvalidateTemplatesMethod();
            populate(instance);
            return instance;
        }

        /**
         * <b>Description</b> Hint to determine if a command needs to be forced.
         *
         * <p>
         * <b>Constraints:</b> <i>optional</i>
         *
         * @param forced If command has to be forced
         */
        @Override
        public Builder withForced(Boolean forced) {
            // Returning this narrows the return type, so a chain such as
            // builder().withForced(true).build() still yields an InvalidateTemplatesMethod.
            super.withForced(forced);
            return this;
        }

        /**
         * <b>Description</b> Queue Identifier for this command.
         *
         * <p>
         * <b>Constraints:</b> <i>optional</i>
         *
         * @param queue This parameter provides queue identifier for this
         * command.
         */
        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

        public Builder() {}
        
    }
    
    public static InvalidateTemplatesMethod.Builder builder() {
        return new InvalidateTemplatesMethod.Builder();
    }

    @Override
    @Deprecated
    public int compareTo(final @Deprecated SOAObject obj) {
        // Compared with null, this object orders first.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        // An object of any other SOAObject type makes this one order after it.
        if (!(obj instanceof InvalidateTemplatesMethod )) {
            return 1;
        }
        
        // Between two instances of this type, the inherited fields alone decide the order.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof is false for null, so null and all other types are unequal.
        if(!(o instanceof InvalidateTemplatesMethod )) {
            return false;
        }
        
        return super.equals(o) ;
    }

    /**
     * The varargs boxes int arguments into Integer, whose hash is the int value itself.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public int hashCode() {
        // This evaluates to 961 + 31 * super.hashCode() + classNameHashCode. For example, 961 + 31
        // * 2 + 5 = 1028 when those two are 2 and 5.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode 
                );
    }
    
}
