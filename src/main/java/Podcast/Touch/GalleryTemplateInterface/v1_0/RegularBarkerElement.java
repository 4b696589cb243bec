/*
 * Holds a widget element with large and small background image strings, a title and a list of
 * Method values for item selection, built through its nested Builder. The Builder sets parent
 * properties first through super.populate and then these four. It re-declares the inherited
 * with-methods so that chains keep the subclass Builder type. equals, hashCode and compareTo all
 * combine the parent's result with the four properties in one fixed order: large image,
 * item-selected list, small image, title. compareTo settles on the first property that differs and
 * consults the parent only when all four tie.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class RegularBarkerElement
    extends WidgetElement
{
    /**
     * Set once in the static block as Arrays.hashCode over the one-element array of the qualified
     * class name, which is 31 plus that string's hashCode.
     */
    private static final int classNameHashCode;
    private String backgroundImageLarge;
    private String backgroundImageSmall;
    private List<Method> onItemSelected;
    private String title;

    public RegularBarkerElement() {}

    /**
     * Creates a new {@linkplain Builder} to build {@linkplain RegularBarkerElement} instances.
     */
    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        // Two nulls or the same reference are equal, a null against a non-null is not, and
        // otherwise the first argument's equals decides.
        return (obj1 == obj2)||((obj1 != null)&&obj1 .equals(obj2));
    }

    private static int internalHashCodeCompute(Object... objects) {
        // Varargs packs the arguments into an array, so nulls count as 0 and argument order
        // changes the result.
        return Arrays.hashCode(objects);
    }

    /**
     * Compares this object to an other instance.
     * @param other The other instance
     * @return  -1 if this object is less than the other instance, 0 if both are equal, 1 if this object is greater than the other instance
     */
    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        SOAObject other) {
        // A null argument sorts this object first and an instance of another type sorts it last,
        // without any field being compared.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof RegularBarkerElement)) {
            return 1;
        }
        final RegularBarkerElement o = ((RegularBarkerElement) other);
        {
            final String thisBackgroundImageLarge = getBackgroundImageLarge();
            final String otherBackgroundImageLarge = o.getBackgroundImageLarge();
            // Each string property is ordered the same way: same reference or both null ties and
            // moves on, null sorts before non-null, and otherwise String.compareTo decides, so
            // "bg1" against "bg2" returns -1.
            if (thisBackgroundImageLarge != otherBackgroundImageLarge) {
                if (thisBackgroundImageLarge == null) {
                    return -1;
                }
                if (otherBackgroundImageLarge == null) {
                    return 1;
                }
                if (thisBackgroundImageLarge instanceof Comparable) {
                    final int rc = ((Comparable) thisBackgroundImageLarge).compareTo(otherBackgroundImageLarge);
                    if (rc != 0) {
                        return rc;
                    }
                }
                else {
                    if (!thisBackgroundImageLarge.equals(otherBackgroundImageLarge)) {
                        final int thisHash = thisBackgroundImageLarge.hashCode();
                        final int otherHash = otherBackgroundImageLarge.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final List<Method> thisOnItemSelected = getOnItemSelected();
            final List<Method> otherOnItemSelected = o.getOnItemSelected();
            // The list comes second, before backgroundImageSmall, which matches the order in
            // equals and hashCode rather than the order of the field declarations. A list that is
            // not Comparable is ordered by hashCode, and unequal lists with equal hashes fall
            // through to the next property.
            if (thisOnItemSelected != otherOnItemSelected) {
                if (thisOnItemSelected == null) {
                    return -1;
                }
                if (otherOnItemSelected == null) {
                    return 1;
                }
                if (thisOnItemSelected instanceof Comparable) {
                    final int rc = ((Comparable) thisOnItemSelected).compareTo(otherOnItemSelected);
                    if (rc != 0) {
                        return rc;
                    }
                }
                else {
                    if (!thisOnItemSelected.equals(otherOnItemSelected)) {
                        final int thisHash = thisOnItemSelected.hashCode();
                        final int otherHash = otherOnItemSelected.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final String thisBackgroundImageSmall = getBackgroundImageSmall();
            final String otherBackgroundImageSmall = o.getBackgroundImageSmall();
            // Reached only when the large image and the item list tie.
            if (thisBackgroundImageSmall != otherBackgroundImageSmall) {
                if (thisBackgroundImageSmall == null) {
                    return -1;
                }
                if (otherBackgroundImageSmall == null) {
                    return 1;
                }
                if (thisBackgroundImageSmall instanceof Comparable) {
                    final int rc = ((Comparable) thisBackgroundImageSmall).compareTo(otherBackgroundImageSmall);
                    if (rc != 0) {
                        return rc;
                    }
                }
                else {
                    if (!thisBackgroundImageSmall.equals(otherBackgroundImageSmall)) {
                        final int thisHash = thisBackgroundImageSmall.hashCode();
                        final int otherHash = otherBackgroundImageSmall.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final String thisTitle = getTitle();
            final String otherTitle = o.getTitle();
            // Title is the last of this class's properties to be compared.
            if (thisTitle != otherTitle) {
                if (thisTitle == null) {
                    return -1;
                }
                if (otherTitle == null) {
                    return 1;
                }
                if (thisTitle instanceof Comparable) {
                    final int rc = ((Comparable) thisTitle).compareTo(otherTitle);
                    if (rc != 0) {
                        return rc;
                    }
                }
                else {
                    if (!thisTitle.equals(otherTitle)) {
                        final int thisHash = thisTitle.hashCode();
                        final int otherHash = otherTitle.hashCode();
                        if (thisHash < otherHash) {
                            return -1;
                        }
                        if (thisHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // The parent's ordering applies only when all four properties tie.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RegularBarkerElement)) {
            return false;
        }
        final RegularBarkerElement that = ((RegularBarkerElement) other);
        // Short-circuits from the parent check through the four properties, in the same order
        // compareTo uses.
        return ((((super.equals(other)&&internalEqualityCheck(getBackgroundImageLarge(), that.getBackgroundImageLarge()))&&internalEqualityCheck(getOnItemSelected(), that.getOnItemSelected()))&&internalEqualityCheck(getBackgroundImageSmall(), that.getBackgroundImageSmall()))&&internalEqualityCheck(getTitle(), that.getTitle()));
    }

    public String getBackgroundImageLarge() {
        return backgroundImageLarge;
    }

    public String getBackgroundImageSmall() {
        return backgroundImageSmall;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // A null property contributes 0, and reordering these arguments changes every hash value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getBackgroundImageLarge(), getOnItemSelected(), getBackgroundImageSmall(), getTitle());
    }

    public void setBackgroundImageLarge(String backgroundImageLarge) {
        this.backgroundImageLarge = backgroundImageLarge;
    }

    public void setBackgroundImageSmall(String backgroundImageSmall) {
        this.backgroundImageSmall = backgroundImageSmall;
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    static {
        classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.RegularBarkerElement");
    }

    /**
     * This builder class includes methods for
     * setting values and for building
     * {@linkplain RegularBarkerElement} instances.
     */
    public static class Builder
        extends WidgetElement.Builder
    {
        protected String backgroundImageLarge;
        protected String backgroundImageSmall;
        protected List<Method> onItemSelected;
        protected String title;

        /**
         * Builds a new {@linkplain RegularBarkerElement} instance
         * with the values that are set in this builder.
         */
        public RegularBarkerElement build() {
            // Each call creates a new element, so one builder can produce several, all sharing the
            // list reference held by the builder.
            final RegularBarkerElement pv = new RegularBarkerElement();
            populate(pv);
            return pv;
        }

        protected void populate(RegularBarkerElement pv) {
            // Parent properties are set first, and any property never set on the builder stays
            // null.
            super.populate(pv);
            pv.setBackgroundImageLarge(this.backgroundImageLarge);
            pv.setOnItemSelected(this.onItemSelected);
            pv.setBackgroundImageSmall(this.backgroundImageSmall);
            pv.setTitle(this.title);

        }

        /**
         * Returns this builder for chaining, and a later call overwrites the earlier value.
         */
        public Builder withBackgroundImageLarge(String backgroundImageLarge) {
            this.backgroundImageLarge = backgroundImageLarge;
            return this;
        }

        public Builder withBackgroundImageSmall(String backgroundImageSmall) {
            this.backgroundImageSmall = backgroundImageSmall;
            return this;
        }

        /**
         * Overridden only to narrow the return type, so a chain such as
         * builder().withId(x).withTitle(y) still compiles; the parent builder stores the value.
         */
        @Override
        public Builder withId(String id) {
            super.withId(id);
            return this;
        }

        /**
         * Narrows the return type in the same way as withId.
         */
        @Override
        public Builder withOnContentFirstViewed(List<Method> onContentFirstViewed) {
            super.withOnContentFirstViewed(onContentFirstViewed);
            return this;
        }

        /**
         * The list is stored as given, so later changes to it show in elements built afterwards.
         */
        public Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * Narrows the return type in the same way as withId.
         */
        @Override
        public Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

    }

}
