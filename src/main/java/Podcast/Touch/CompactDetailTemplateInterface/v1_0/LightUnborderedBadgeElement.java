package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Adds no fields of its own; equality and hashing differ from BadgeElement only by requiring this
 * exact subtype.
 */
public class LightUnborderedBadgeElement extends BadgeElement {

	/**
	 * Fixed per-class seed mixed into hashCode so that a plain BadgeElement with the same fields
	 * tends to hash differently.
	 */
	private final static int classNameHashCode = LightUnborderedBadgeElement.internalHashCodeCompute("Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElement");

    //
    // Create a new builder for this type.
    //
    public static LightUnborderedBadgeElement.Builder builder() {
        return new LightUnborderedBadgeElement.Builder();
    }

    //
    // Utility hashcode compute.
    //
    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            SOAObject o) {
        
        // Check for null and for the same instance.
        if (o == null) {
            // Null sorts after any instance, since this returns -1 whenever the argument is null.
            return -1;
        }
        if (o == this) {
            return 0;
        }

        // First check if they are at least the same type.
        if (!(o instanceof LightUnborderedBadgeElement)) {
            // Any other SOAObject type compares as smaller, without ever calling super.
            return 1;
        }

        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {

        // If it isn't the correct type then it isn't equal.
        if (!(o instanceof LightUnborderedBadgeElement)) {
            return false;
        }

        // Field comparison is left entirely to BadgeElement, because this class adds no state.
        return super.equals(o);
    }
    
    @Override
    public int hashCode() {

        // Arrays.hashCode gives 31 * (31 + super.hashCode()) + classNameHashCode.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
    
    //
    // Builder for LightUnborderedBadgeElement objects.
    //
    public static class Builder extends BadgeElement.Builder
    {
        //
        // Build the LightUnborderedBadgeElement object.
        //
        public LightUnborderedBadgeElement build() {
            LightUnborderedBadgeElement object = new LightUnborderedBadgeElement();
            // Only the inherited builder fields are copied; a later change to the builder does not
            // affect an object already built.
            populate(object);
            return object;
        }

        //
        // Apply all the fields from this builder to an existing object.
        //
        protected void populate(LightUnborderedBadgeElement object) {
            
            // Populate all the base object properties.
            super.populate(object);
        }

        //
        // Override base builder super type methods for return type.
        //
        
        @Override
        public LightUnborderedBadgeElement.Builder withOnItemSelected(List<Method> value) {
            // Overridden only to narrow the return type so chained calls keep the subtype builder.
            super.withOnItemSelected(value);
            return this;
        }
        
        @Override
        public LightUnborderedBadgeElement.Builder withText(String value) {
            super.withText(value);
            return this;
        }
    }

}
