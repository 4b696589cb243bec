/*
 * A widget element that holds a single BarkerItemElement, with value semantics layered on
 * WidgetElement. equals, hashCode and the deprecated compareTo all consult barker and then the
 * inherited WidgetElement state. The nested Builder extends the widget builder and re-declares
 * withOnViewed so that a chain keeps this builder's type.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class FeatureBarkerElement extends WidgetElement {

    /**
     * Per-class constant from the fully qualified name, mixed into hashCode so that this type
     * tends to hash apart from a plain WidgetElement with the same inherited state.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElement");

    private BarkerItemElement barker;

    public static FeatureBarkerElement.Builder builder() {
        return new FeatureBarkerElement.Builder();
    }

    /**
     * Equal when both are the same reference, including both null; a null never equals a non-null
     * value.
     */
    private static boolean internalEqualityCheck(final Object currentValue, final Object otherValue) {
        return ((currentValue == otherValue) || ((currentValue != null)&&currentValue.equals(otherValue)));
    }

    /**
     * Arrays.hashCode gives 31 * h + elementHash per value from a start of 1, and counts null as
     * 0.
     */
    private static int internalHashCodeCompute(final Object... o) {
        return Arrays.hashCode(o);
    }

    /**
     * Orders by barker, then defers to WidgetElement on a tie. A null argument returns -1, and
     * another SOAObject type returns 1.
     */
    @java.lang.Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (other instanceof FeatureBarkerElement) {
            final FeatureBarkerElement int_other = ((FeatureBarkerElement) other);
            final BarkerItemElement barker;
            final BarkerItemElement int_otherBarker;
            barker = this.getBarker();
            int_otherBarker = int_other.getBarker();
            // The same barker reference, or two nulls, ties here; otherwise a null barker sorts
            // first.
            if (barker != int_otherBarker) {
                if (barker == null) {
                    return -1;
                }
                if (int_otherBarker == null) {
                    return 1;
                }
                // Whether BarkerItemElement is Comparable is settled at runtime; if it is not,
                // unequal barkers are ranked by hashCode below.
                if (barker instanceof Comparable) {
                    final int __barker_cmp = ((Comparable) barker).compareTo(int_otherBarker);
                    if (__barker_cmp != 0) {
                        return __barker_cmp;
                    }
                } else {
                    // Barkers with different contents but the same hash fall through to
                    // super.compareTo.
                    if (!barker.equals(int_otherBarker)) {
                        int __barker_hash = barker.hashCode();
                        int __int_otherBarker_hash = int_otherBarker.hashCode();
                        if (__barker_hash < __int_otherBarker_hash) {
                            return -1;
                        } else {
                            if (__barker_hash > __int_otherBarker_hash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        } else {
            return 1;
        }
        return super.compareTo(other);
    }

    @java.lang.Override
    public boolean equals(final Object other) {
        if (!(other instanceof FeatureBarkerElement)) {
            return false;
        }
        final FeatureBarkerElement rhs = ((FeatureBarkerElement) other);
        // super.equals runs first, so the inherited widget state, including whatever WidgetElement
        // compares, must match as well.
        return super.equals(other) && internalEqualityCheck(this.getBarker(), rhs.getBarker());
    }

    public BarkerItemElement getBarker() {
        return barker;
    }

    @java.lang.Override
    public int hashCode() {
        // Hashes the parent hash, the class constant and barker, matching the single field that
        // equals adds.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getBarker());
    }

    public void setBarker(BarkerItemElement barker) {
        this.barker = barker;
    }

    /**
     * Fluent collector that adds barker to the inherited widget settings; each build() returns a
     * new element.
     */
    public static class Builder extends WidgetElement.Builder {

        protected BarkerItemElement barker;

        public FeatureBarkerElement build() {
            final FeatureBarkerElement object = new FeatureBarkerElement();
            populate(object);
            return object;
        }

        protected void populate(final FeatureBarkerElement object) {
            // The parent populate fills the inherited widget fields before barker is set.
            super.populate(object);
            object.setBarker(this.barker);
        }

        public FeatureBarkerElement.Builder withBarker(BarkerItemElement barker) {
            this.barker = barker;
            return this;
        }

        @java.lang.Override
        public FeatureBarkerElement.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }
}
