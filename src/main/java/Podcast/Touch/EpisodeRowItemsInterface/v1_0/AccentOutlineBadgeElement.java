/*
 * A concrete badge variant that adds no fields: it inherits text and onItemSelected from
 * BadgeElement and only narrows the type. Its equals, hashCode and compareTo first require this
 * exact type and then defer to BadgeElement. Its Builder re-declares the setters so chained calls
 * keep returning this builder, and its build yields this type.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

/** An accent outline badge element */
public  class AccentOutlineBadgeElement
    extends BadgeElement
{
    
    public static AccentOutlineBadgeElement.Builder builder() {
      return new AccentOutlineBadgeElement.Builder();
    }
    
    /** Compute method for hashCode */
    private static int internalHashCodeCompute(Object... objects) {
        return java.util.Arrays.hashCode(objects);
    }
    
    /**
     * Mixed into hashCode so this variant hashes differently from a sibling badge that has the
     * same field values.
     */
    private static final int classNameHashCode =
        internalHashCodeCompute("Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElement");
    
    //
    // IComparable
    //
    
    @Deprecated @Override
    public int compareTo(@Deprecated SOAObject inst) {
        if (inst == null) {
            return -1;
        } else if (inst == this) {
            return 0;
        } else if (!(inst instanceof AccentOutlineBadgeElement)) {
            // Any other SOAObject, including other badge variants, sorts before this one.
            return 1;
        } else {
            return super.compareTo((AccentOutlineBadgeElement) inst);        }
    }
    
    
    //
    // Object Overrides
    //
    
    @Override
    public boolean equals(Object o) {    if (!(o instanceof AccentOutlineBadgeElement)) {
            return false;
        }
        return super.equals(o);
    }
    
    @Override
    public int hashCode() {    return internalHashCodeCompute(super.hashCode(),classNameHashCode);
    }

    public static class Builder extends BadgeElement.Builder {

    
            
        /**
         * Overridden only to narrow the return type, so a chain like
         * builder().withOnItemSelected(x).withText("New").build() compiles.
         */
        @Override
        public AccentOutlineBadgeElement.Builder withOnItemSelected(java.util.List<ZalleDor.v1_0.Method> onItemSelected) {
            super.withOnItemSelected(onItemSelected);
            return this;
        }
            
        @Override
        public AccentOutlineBadgeElement.Builder withText(String text) {
            super.withText(text);
            return this;
        }
            
    
        public AccentOutlineBadgeElement build() {
            AccentOutlineBadgeElement __builderObject = new AccentOutlineBadgeElement();
            // populate copies the inherited builder fields onto the new object before it is
            // returned.
            populate(__builderObject);
            return __builderObject;
        }
    
        protected void populate(AccentOutlineBadgeElement __builderObject) {
            super.populate(__builderObject);
            
        }
    
    }

}
