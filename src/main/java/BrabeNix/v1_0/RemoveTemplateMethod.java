package BrabeNix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method to remove a template.
 **/
@SuppressWarnings("all")
public class RemoveTemplateMethod extends Method {
    
    /**
     * Fixed once per class so this type's hash differs from other Method subclasses with equal
     * inherited fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("BrabeNix.v1_0.RemoveTemplateMethod");

    
    /**
     * Adds no fields; the overrides below only return this Builder type for chaining.
     */
    public static class Builder extends Method.Builder
    {

        protected void populate(RemoveTemplateMethod obj) {
            super.populate(obj);
        }
        
        public RemoveTemplateMethod build() {
            RemoveTemplateMethod instance = new RemoveTemplateMethod();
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
    
    public static RemoveTemplateMethod.Builder builder() {
        return new RemoveTemplateMethod.Builder();
    }

    /**
     * A null argument sorts after this object and other types sort before it; same-type instances
     * fall back to the inherited comparison.
     */
    @Override
    @Deprecated
    public int compareTo(final @Deprecated SOAObject obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof RemoveTemplateMethod )) {
            return 1;
        }
        
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object o) {
        if(!(o instanceof RemoveTemplateMethod )) {
            return false;
        }
        
        // The type check plus the inherited fields decide equality, since this class has no fields
        // of its own.
        return super.equals(o) ;
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public int hashCode() {
        // The class-name hash keeps this type's hash apart from other field-less methods that have
        // the same queue and forced values.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode 
                );
    }
    
}
