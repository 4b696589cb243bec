/*
 * Holds the data for a podcast row template on top of what the Template base class carries: a
 * header, background image, button, metadata, item-indexing flag, a list of row items and a list
 * of methods for the end of the list. Instances are mutable beans, filled either through setters
 * or through the nested Builder, whose populate step runs the base populate and then copies each
 * field across. equals, hashCode and compareTo all consult the base class and the same seven
 * fields. A field left out of one of them would let equal objects hash differently or compare as
 * unequal.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings({
    "serial",
    "unused"
    })
public class PodcastRowTemplate extends Template {

    // Computed once as Arrays.hashCode of a one-element array, which equals 31 plus the class-name
    // string's hashCode. Mixing it into hashCode shifts this type's hash away from what the base
    // state alone gives.
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowTemplate");


    private java.lang.String backgroundImage;

    private ButtonElement button;

    private java.lang.String header;

    // This is a Boolean object, so null means unset and stays distinct from false in equals,
    // hashCode and compareTo.
    private java.lang.Boolean itemIndexingEnabled;

    // Both the setter and the builder store the list reference as given and never copy it, so
    // changes made through either side show up in the other.
    private List<PodcastRowItemElement> items;

    private TemplateMetadataElement metadata;

    private List<Method> onEndOfList;

    // Returns a new, empty Builder on each call; no state is shared between builders.
    public static PodcastRowTemplate.Builder builder() {
        return new PodcastRowTemplate.Builder();
    }

    // Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise the
    // left value's equals decides.
    private static boolean internalEqualityCheck(final Object left, final Object right) {
        return ((left == right)||((left!= null)&&left.equals(right)));
    }

    // Delegates to Arrays.hashCode, which counts null entries as 0 and combines the rest as 31
    // times the running value plus the element hash, starting from 1.
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }
    // Orders by items first, then header, backgroundImage, itemIndexingEnabled, button, metadata
    // and onEndOfList, and falls back to the base class comparison only when all of those tie. For
    // each field, identical references are skipped and a null sorts before any non-null value.
    // Comparable values use their own compareTo. Other unequal values are ordered by hashCode, so
    // two unequal values with equal hash codes count as a tie and the comparison moves on.
    @Override
    @SuppressWarnings({
        "rawtypes",
        "unchecked"
        })
    @Deprecated
    public int compareTo(@Deprecated final SOAObject obj) {
        // Returning -1 places this object before a null argument. Returning 1 below places any
        // SOAObject that is not a PodcastRowTemplate before this one.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return  0;
        }
        if (!(obj instanceof PodcastRowTemplate)) {
            return  1;
        }
        final PodcastRowTemplate other = ((PodcastRowTemplate) obj);
        {
            // Items come first, so two templates with different item lists are ordered by those
            // lists whatever their other fields hold.
            List<PodcastRowItemElement> lhsValue = this.getItems();
            List<PodcastRowItemElement> rhsValue = other.getItems();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return  -1;
                }
                if (rhsValue == null) {
                    return  1;
                }
                // A List is usually not Comparable (ArrayList is not), and then the unequal-lists
                // branch orders by hashCode. For example, lists with hash codes 10 and 42 give -1.
                if (lhsValue instanceof Comparable) {
                    int comparison = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (comparison!= 0) {
                        return  comparison;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        int lhsHashCode = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return  -1;
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return  1;
                        }
                    }
                }
            }
        }
        {
            String lhsValue = this.getHeader();
            String rhsValue = other.getHeader();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return  -1;
                }
                if (rhsValue == null) {
                    return  1;
                }
                // String is Comparable, so headers are ordered lexicographically by
                // String.compareTo and the hashCode branch is never reached here.
                if (lhsValue instanceof Comparable) {
                    int comparison = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (comparison!= 0) {
                        return  comparison;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        int lhsHashCode = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return  -1;
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return  1;
                        }
                    }
                }
            }
        }
        {
            String lhsValue = this.getBackgroundImage();
            String rhsValue = other.getBackgroundImage();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return  -1;
                }
                if (rhsValue == null) {
                    return  1;
                }
                if (lhsValue instanceof Comparable) {
                    int comparison = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (comparison!= 0) {
                        return  comparison;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        int lhsHashCode = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return  -1;
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return  1;
                        }
                    }
                }
            }
        }
        {
            // Boolean.compareTo puts false before true, so when earlier fields tie, a template
            // with indexing disabled sorts ahead of one with it enabled.
            java.lang.Boolean lhsValue = this.isItemIndexingEnabled();
            java.lang.Boolean rhsValue = other.isItemIndexingEnabled();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return  -1;
                }
                if (rhsValue == null) {
                    return  1;
                }
                if (lhsValue instanceof Comparable) {
                    int comparison = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (comparison!= 0) {
                        return  comparison;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        int lhsHashCode = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return  -1;
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return  1;
                        }
                    }
                }
            }
        }
        {
            ButtonElement lhsValue = this.getButton();
            ButtonElement rhsValue = other.getButton();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return  -1;
                }
                if (rhsValue == null) {
                    return  1;
                }
                if (lhsValue instanceof Comparable) {
                    int comparison = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (comparison!= 0) {
                        return  comparison;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        int lhsHashCode = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return  -1;
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return  1;
                        }
                    }
                }
            }
        }
        {
            TemplateMetadataElement lhsValue = this.getMetadata();
            TemplateMetadataElement rhsValue = other.getMetadata();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return  -1;
                }
                if (rhsValue == null) {
                    return  1;
                }
                if (lhsValue instanceof Comparable) {
                    int comparison = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (comparison!= 0) {
                        return  comparison;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        int lhsHashCode = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return  -1;
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return  1;
                        }
                    }
                }
            }
        }
        {
            // The end-of-list methods are handled like the items list: null first, then compareTo
            // if the list is Comparable, otherwise hashCode when the lists are unequal.
            List<Method> lhsValue = this.getOnEndOfList();
            List<Method> rhsValue = other.getOnEndOfList();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return  -1;
                }
                if (rhsValue == null) {
                    return  1;
                }
                if (lhsValue instanceof Comparable) {
                    int comparison = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (comparison!= 0) {
                        return  comparison;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        int lhsHashCode = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return  -1;
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return  1;
                        }
                    }
                }
            }
        }
        // Reached only when all seven fields tie, which includes unequal values whose hash codes
        // collide.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if ((obj instanceof PodcastRowTemplate) == false) {
            return false;
        }
        PodcastRowTemplate other = ((PodcastRowTemplate) obj);
        // Checks the base class fields first, then the seven fields in the same order compareTo
        // uses, and stops at the first mismatch.
        return (((((((super.equals(obj)&&internalEqualityCheck(this.getItems(), other.getItems()))&&internalEqualityCheck(this.getHeader(), other.getHeader()))&&internalEqualityCheck(this.getBackgroundImage(), other.getBackgroundImage()))&&internalEqualityCheck(this.isItemIndexingEnabled(), other.isItemIndexingEnabled()))&&internalEqualityCheck(this.getButton(), other.getButton()))&&internalEqualityCheck(this.getMetadata(), other.getMetadata()))&&internalEqualityCheck(this.getOnEndOfList(), other.getOnEndOfList()));
    }


    // Getters return the stored references directly, so callers of getItems or getOnEndOfList
    // receive the live lists.
    public java.lang.String getBackgroundImage() {
        return backgroundImage;
    }

    public ButtonElement getButton() {
        return button;
    }

    public java.lang.String getHeader() {
        return header;
    }

    public List<PodcastRowItemElement> getItems() {
        return items;
    }

    public TemplateMetadataElement getMetadata() {
        return metadata;
    }

    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    @Override
    public int hashCode() {
        // Combines the base hash, the class-name hash and the seven fields in a fixed order. A
        // field compared in equals but missing here could make equal objects hash differently.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getItems(), getHeader(), getBackgroundImage(), isItemIndexingEnabled(), getButton(), getMetadata(), getOnEndOfList());
    }

    public java.lang.Boolean isItemIndexingEnabled() {
        return itemIndexingEnabled;
    }

    // Setters accept null and do no checking; passing null simply clears the field.
    public void setBackgroundImage(java.lang.String value) {
        this.backgroundImage = value;
    }

    public void setButton(ButtonElement value) {
        this.button = value;
    }

    public void setHeader(java.lang.String value) {
        this.header = value;
    }

    public void setItemIndexingEnabled(java.lang.Boolean value) {
        this.itemIndexingEnabled = value;
    }

    public void setItems(List<PodcastRowItemElement> value) {
        this.items = value;
    }

    public void setMetadata(TemplateMetadataElement value) {
        this.metadata = value;
    }

    public void setOnEndOfList(List<Method> value) {
        this.onEndOfList = value;
    }


    // Collects values in protected fields and copies them into a fresh PodcastRowTemplate on
    // build. It can be reused, and each build call yields a new object that shares the builder's
    // list references.
    public static class Builder
        extends Template.Builder
    {

        protected java.lang.String backgroundImage;
        protected ButtonElement button;
        protected java.lang.String header;
        protected java.lang.Boolean itemIndexingEnabled;
        protected List<PodcastRowItemElement> items;
        protected TemplateMetadataElement metadata;
        protected List<Method> onEndOfList;

        /**
         * Each call constructs a new template, so later builder changes do not reach templates
         * already built, apart from changes made inside objects they share, such as the item
         * lists.
         */
        public PodcastRowTemplate build() {
            PodcastRowTemplate built = new PodcastRowTemplate();
            populate(built);
            return built;
        }

        /**
         * super.populate runs first, so the values held by Template.Builder are applied before
         * this class's own seven fields.
         */
        protected void populate(final PodcastRowTemplate value) {
            super.populate(value);
            value.setItems(this.items);
            value.setHeader(this.header);
            value.setBackgroundImage(this.backgroundImage);
            value.setItemIndexingEnabled(this.itemIndexingEnabled);
            value.setButton(this.button);
            value.setMetadata(this.metadata);
            value.setOnEndOfList(this.onEndOfList);
        }

        public PodcastRowTemplate.Builder withBackgroundImage(java.lang.String value) {
            this.backgroundImage = value;
            return this;
        }

        public PodcastRowTemplate.Builder withButton(ButtonElement value) {
            this.button = value;
            return this;
        }

        /**
         * Overridden only to narrow the return type, so a chain stays on
         * PodcastRowTemplate.Builder after setting a base-class value. The other overrides here
         * follow the same pattern.
         */
        @Override
        public PodcastRowTemplate.Builder withCacheSeconds(java.lang.Long value) {
            super.withCacheSeconds(value);
            return this;
        }

        public PodcastRowTemplate.Builder withHeader(java.lang.String value) {
            this.header = value;
            return this;
        }

        public PodcastRowTemplate.Builder withItemIndexingEnabled(java.lang.Boolean value) {
            this.itemIndexingEnabled = value;
            return this;
        }

        public PodcastRowTemplate.Builder withItems(List<PodcastRowItemElement> values) {
            this.items = values;
            return this;
        }

        @Override
        public PodcastRowTemplate.Builder withLaunchMode(java.lang.String value) {
            super.withLaunchMode(value);
            return this;
        }

        public PodcastRowTemplate.Builder withMetadata(TemplateMetadataElement value) {
            this.metadata = value;
            return this;
        }

        @Override
        public PodcastRowTemplate.Builder withOnBound(List<Method> value) {
            super.withOnBound(value);
            return this;
        }

        @Override
        public PodcastRowTemplate.Builder withOnCreated(List<Method> value) {
            super.withOnCreated(value);
            return this;
        }

        @Override
        public PodcastRowTemplate.Builder withOnDismissed(List<Method> value) {
            super.withOnDismissed(value);
            return this;
        }

        /**
         * Stores the list reference itself, and build hands that same list to the template.
         */
        public PodcastRowTemplate.Builder withOnEndOfList(List<Method> value) {
            this.onEndOfList = value;
            return this;
        }

        @Override
        public PodcastRowTemplate.Builder withOnViewed(List<Method> value) {
            super.withOnViewed(value);
            return this;
        }

    }

}
