/*
 * A BadgeElement subtype that declares no instance fields of its own. Its equality, hash and
 * ordering overrides keep it distinct from other badge types holding the same inherited values.
 * Its Builder re-declares the setters so that chained calls keep this Builder's type.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class UnborderedBadgeElement extends BadgeElement {
    /**
     * Per-class constant: Arrays.hashCode over the single class-name string, that is 31 plus the
     * string's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElement");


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
        // A non-null object of another type makes this one compare greater, returning 1.
        if (!(other instanceof UnborderedBadgeElement)) {
            return 1;
        }

        return super.compareTo(other);
    }


    @Override
    public boolean equals(Object obj) {
        // Because the test is instanceof, an instance of a subclass of this type can also reach
        // super.equals.
        if (!(obj instanceof UnborderedBadgeElement)) {
            return false;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Equals 961 + 31 × super.hashCode() + classNameHashCode, with int overflow wrapping.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

    public static class Builder extends BadgeElement.Builder {
        
        public UnborderedBadgeElement build() {
            UnborderedBadgeElement result = new UnborderedBadgeElement();
            populate(result);
            return result;
        }

        protected void populate(UnborderedBadgeElement result) {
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
