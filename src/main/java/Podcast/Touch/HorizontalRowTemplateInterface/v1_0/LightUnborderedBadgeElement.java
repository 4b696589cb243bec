/*
 * A BadgeElement subtype that declares no instance fields of its own. It overrides equality,
 * hashing and ordering so that it is told apart from other badge types that hold the same
 * inherited values. Its Builder narrows the return type of the inherited setters.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class LightUnborderedBadgeElement extends BadgeElement {
    /**
     * Arrays.hashCode over one element gives 31 plus that element's hash, so this is a fixed
     * per-class constant derived from the class-name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElement");


    public static Builder builder() {
        return new Builder();
    }


    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Returns 1 for any other SOAObject type, ranking this object above it; a null argument
        // returns -1.
        if (!(other instanceof LightUnborderedBadgeElement)) {
            return 1;
        }

        return super.compareTo(other);
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LightUnborderedBadgeElement)) {
            return false;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of two ints is 961 + 31 × first + second, in wrapping int arithmetic.
        // Equal inherited state therefore hashes differently here than in a sibling type with
        // another class constant.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    public static class Builder extends BadgeElement.Builder {
        
        public LightUnborderedBadgeElement build() {
            LightUnborderedBadgeElement result = new LightUnborderedBadgeElement();
            populate(result);
            return result;
        }

        protected void populate(LightUnborderedBadgeElement result) {
            super.populate(result);
        }


        @Override
        public Builder withOnItemSelected(List<Method> onItemSelected) {
            super.withOnItemSelected(onItemSelected);
            return this;
        }

        @Override
        public Builder withText(String text) {
            super.withText(text);
            return this;
        }

    }
}
