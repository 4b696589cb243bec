/*
 * Adds one BarkerItemElement to the id and the two viewing-callback lists that WidgetElement
 * provides. equals, hashCode and compareTo look at barker first and then defer to WidgetElement,
 * keeping all three on the same field. Its Builder sets barker after the parent builder fills
 * inherited fields. The Builder overrides the inherited with-methods only so that chained calls
 * keep this Builder type.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class FeatureBarkerElement extends WidgetElement  {

    /**
     * Arrays.hashCode over the class name alone is computed once and mixed into every instance
     * hash, so the class takes part in it.
     */
    private static final int classNameHashCode = internalHashCodeCompute(FeatureBarkerElement.class.getName());

    private BarkerItemElement barker;

    public FeatureBarkerElement() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Checks for equality of two objects that can be potentially null.
     *
     * @param a one of the two objects to compare
     * @param b one of the two objects to compare
     * @return true if the objects are equal, false otherwise
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by field values, falling back to hash codes for values that are not comparable.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject o) {
        // A null argument sorts after this instance, any other SOAObject type sorts before it, and
        // the same instance ties.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof FeatureBarkerElement)) {
            return 1;
        }
        FeatureBarkerElement other = ((FeatureBarkerElement) o);
        Object lhsBarker;
        Object lhsBarker1;
        lhsBarker = getBarker();
        lhsBarker1 = other.getBarker();
        // The same reference, or both null, skips ahead to the parent comparison. A null barker on
        // this side gives -1 and a null on the other side gives 1. If BarkerItemElement is
        // Comparable its result is used; otherwise unequal barkers are ordered by hash code, and a
        // hash tie also falls through to WidgetElement.
        if (lhsBarker!= lhsBarker1) {
            if (lhsBarker == null) {
                return -1;
            }
            if (lhsBarker1 == null) {
                return 1;
            }
            if (lhsBarker instanceof Comparable) {
                int lhsBarker2 = (((Comparable)lhsBarker).compareTo(lhsBarker1));
                if (lhsBarker2 == 0) {
                    ;
                } else {
                    return lhsBarker2;
                }
            } else {
                if (!lhsBarker.equals(lhsBarker1)) {
                    int lhsBarker2 = lhsBarker.hashCode();
                    int lhsBarker3 = lhsBarker1 .hashCode();
                    if (lhsBarker2 < lhsBarker3) {
                        return -1;
                    } else {
                        if (lhsBarker2 > lhsBarker3) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof FeatureBarkerElement)) {
            return false;
        }
        FeatureBarkerElement other = ((FeatureBarkerElement) o);
        // instanceof rejects null and other types, and super.equals must hold before barker is
        // compared null-safely.
        return super.equals(o)&&internalEqualityCheck(getBarker(), other.getBarker());
    }

    public BarkerItemElement getBarker() {
        return barker;
    }

    public void setBarker(final BarkerItemElement barker) {
        this.barker = barker;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal objects hash alike as long as the parent's
        // methods agree.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getBarker());
    }

    public static class Builder extends WidgetElement.Builder {

        protected BarkerItemElement barker;

        public FeatureBarkerElement build() {
            FeatureBarkerElement built = new FeatureBarkerElement();
            populate(built);
            return built;
        }

        /**
         * Parent fields are filled first, then barker, whose reference is stored as given.
         */
        protected void populate(final FeatureBarkerElement built) {
            super.populate(built);
            built.setBarker(barker);
        }

        public Builder withBarker(final BarkerItemElement barker) {
            this.barker = barker;
            return this;
        }

        /**
         * Overridden to narrow the return type. Without it, withId would return
         * WidgetElement.Builder, and a following withBarker call would not compile.
         */
        @Override
        public Builder withId(final String id) {
            super.withId(id);
            return this;
        }

        @Override
        public Builder withOnContentFirstViewed(final List<Method> onContentFirstViewed) {
            super.withOnContentFirstViewed(onContentFirstViewed);
            return this;
        }

        @Override
        public Builder withOnViewed(final List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }
    }

}
