/*
 * Holds a horizontal row template: six row properties added to those of Template, with matching
 * equals, hashCode and compareTo. compareTo checks button, itemIndexingEnabled, onEndOfList,
 * header, backgroundImage and items in that order, then defers to Template. equals and hashCode
 * combine the same six fields with the base-class results. The nested Builder stores values until
 * build, and populate copies the base properties before the row ones.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class HorizontalRowTemplate extends Template {

    /**
     * Arrays.hashCode over the single class-name string, that is 31 + name.hashCode(); it is mixed
     * into hashCode so different template classes with equal fields tend to hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplate");

    private String backgroundImage;
    private ButtonElement button;
    private Boolean itemIndexingEnabled;
    private List<Method> onEndOfList;
    private String header;
    private List<HorizontalItemElement> items;

    public HorizontalRowTemplate() {
        super();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: the same reference, including two nulls, is equal, and otherwise the
     * first value's equals decides.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Order matters and null elements count as 0; for (a, b) the result is 31 * (31 +
     * a.hashCode()) + b.hashCode().
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * A null other sorts after this (-1), and an object of another class sorts before it (1); the
     * six field blocks below share one pattern.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        if (!(other instanceof HorizontalRowTemplate)) {
            return 1;
        }

        int comparison;
        final HorizontalRowTemplate model = (HorizontalRowTemplate) other;

        {
            Object thisValue = getButton();
            Object otherValue = model.getButton();

            // Identical references, including two nulls, move on to the next field; otherwise a
            // null value sorts first.
            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                } else if (otherValue == null) {
                    return 1;
                } else if (thisValue instanceof Comparable) {
                    // Comparable values use their own ordering, and a nonzero result ends the
                    // comparison.
                    comparison = ((Comparable) thisValue).compareTo(otherValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    // Unequal values that are not Comparable are ordered by hash code; equal hash
                    // codes fall through, so the field then counts as a tie.
                    int thisHashCode = thisValue.hashCode();
                    int otherHashCode = otherValue.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Boolean is Comparable, so false sorts before true.
            Object thisValue = isItemIndexingEnabled();
            Object otherValue = model.isItemIndexingEnabled();

            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                } else if (otherValue == null) {
                    return 1;
                } else if (thisValue instanceof Comparable) {
                    comparison = ((Comparable) thisValue).compareTo(otherValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    int thisHashCode = thisValue.hashCode();
                    int otherHashCode = otherValue.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Standard List implementations are not Comparable, so these lists usually fall to the
            // hash-code branch.
            Object thisValue = getOnEndOfList();
            Object otherValue = model.getOnEndOfList();

            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                } else if (otherValue == null) {
                    return 1;
                } else if (thisValue instanceof Comparable) {
                    comparison = ((Comparable) thisValue).compareTo(otherValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    int thisHashCode = thisValue.hashCode();
                    int otherHashCode = otherValue.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // The header string compares lexicographically through String.compareTo.
            Object thisValue = getHeader();
            Object otherValue = model.getHeader();

            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                } else if (otherValue == null) {
                    return 1;
                } else if (thisValue instanceof Comparable) {
                    comparison = ((Comparable) thisValue).compareTo(otherValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    int thisHashCode = thisValue.hashCode();
                    int otherHashCode = otherValue.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            Object thisValue = getBackgroundImage();
            Object otherValue = model.getBackgroundImage();

            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                } else if (otherValue == null) {
                    return 1;
                } else if (thisValue instanceof Comparable) {
                    comparison = ((Comparable) thisValue).compareTo(otherValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    int thisHashCode = thisValue.hashCode();
                    int otherHashCode = otherValue.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // items is a List as well, so it is usually ordered by the hash-code branch.
            Object thisValue = getItems();
            Object otherValue = model.getItems();

            if (thisValue != otherValue) {
                if (thisValue == null) {
                    return -1;
                } else if (otherValue == null) {
                    return 1;
                } else if (thisValue instanceof Comparable) {
                    comparison = ((Comparable) thisValue).compareTo(otherValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    int thisHashCode = thisValue.hashCode();
                    int otherHashCode = otherValue.hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else if (thisHashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all six fields are equal or tied; Template's ordering then decides.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // instanceof is false for null, so equals(null) returns false; a subclass instance passes
        // this check.
        if (other instanceof HorizontalRowTemplate == false) return false;
        final HorizontalRowTemplate that = (HorizontalRowTemplate) other;
        // super.equals runs first and && stops at the first mismatch; the fields are the same six
        // that hashCode uses.
        return super.equals(other) &&
                internalEqualityCheck(this.getButton(), that.getButton()) &&
                internalEqualityCheck(this.isItemIndexingEnabled(), that.isItemIndexingEnabled()) &&
                internalEqualityCheck(this.getOnEndOfList(), that.getOnEndOfList()) &&
                internalEqualityCheck(this.getHeader(), that.getHeader()) &&
                internalEqualityCheck(this.getBackgroundImage(), that.getBackgroundImage()) &&
                internalEqualityCheck(this.getItems(), that.getItems());
    }

    // getter and setter methods for properties

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public ButtonElement getButton() {
        return this.button;
    }

    public String getHeader() {
        return this.header;
    }

    /**
     * The collection of items.
     */
    public List<HorizontalItemElement> getItems() {
        // Returns the stored list itself; no copy is made here, so changes to it show in this
        // template.
        return this.items;
    }

    public List<Method> getOnEndOfList() {
        return this.onEndOfList;
    }

    @Override
    public int hashCode() {
        // Combines the base hash, the class-name hash and the six fields that equals checks, so
        // equal objects hash equally as long as Template's own equals and hashCode agree.
        return internalHashCodeCompute(super.hashCode(),
                classNameHashCode,
                this.getButton(),
                this.isItemIndexingEnabled(),
                this.getOnEndOfList(),
                this.getHeader(),
                this.getBackgroundImage(),
                this.getItems());
    }

    /**
     * Returns a Boolean that may be null; unboxing it to boolean without a check throws
     * NullPointerException.
     */
    public Boolean isItemIndexingEnabled() {
        return this.itemIndexingEnabled;
    }

    public void setBackgroundImage(final String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setButton(final ButtonElement button) {
        this.button = button;
    }

    public void setHeader(final String header) {
        this.header = header;
    }

    public void setItemIndexingEnabled(final Boolean itemIndexingEnabled) {
        this.itemIndexingEnabled = itemIndexingEnabled;
    }

    /**
     * The collection of items.
     */
    public void setItems(final List<HorizontalItemElement> items) {
        // Stores the caller's list reference, so the caller and this template share the same list.
        this.items = items;
    }

    public void setOnEndOfList(final List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    /**
     * The base with-methods are overridden to return this Builder, so a chain can go on to
     * row-specific calls; for example, withCacheSeconds(60L).withHeader("x") compiles only because
     * of this.
     */
    public static class Builder extends Template.Builder {

        /**
         * These fields stay unset (null) until a with-method assigns them, and build passes them
         * on unchanged.
         */
        protected String backgroundImage;
        protected ButtonElement button;
        protected Boolean itemIndexingEnabled;
        protected List<Method> onEndOfList;
        protected String header;
        protected List<HorizontalItemElement> items;

        /**
         * Each call makes a fresh template, so one builder can produce several templates that
         * share the same list references.
         */
        public HorizontalRowTemplate build() {
            HorizontalRowTemplate instance = new HorizontalRowTemplate();
            populate(instance);
            return instance;
        }

        /**
         * Base properties are filled before the row properties, and a subclass builder can call
         * this to fill its own subclass instance.
         */
        protected void populate(final HorizontalRowTemplate instance) {
            super.populate(instance);
            instance.setButton(this.button);
            instance.setItemIndexingEnabled(this.itemIndexingEnabled);
            instance.setOnEndOfList(this.onEndOfList);
            instance.setHeader(this.header);
            instance.setBackgroundImage(this.backgroundImage);
            instance.setItems(this.items);
        }

        public Builder withBackgroundImage(final String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        public Builder withButton(final ButtonElement button) {
            this.button = button;
            return this;
        }

        @Override
        public Builder withCacheSeconds(final Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public Builder withHeader(final String header) {
            this.header = header;
            return this;
        }

        public Builder withItemIndexingEnabled(final Boolean itemIndexingEnabled) {
            this.itemIndexingEnabled = itemIndexingEnabled;
            return this;
        }

        /**
         * The collection of items.
         */
        public Builder withItems(final List<HorizontalItemElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public Builder withLaunchMode(final String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public Builder withOnBound(final List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public Builder withOnCreated(final List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public Builder withOnDismissed(final List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        /**
         * Stores the list reference as given; build hands that same reference to every template it
         * produces.
         */
        public Builder withOnEndOfList(final List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        @Override
        public Builder withOnViewed(final List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }
    }
}
