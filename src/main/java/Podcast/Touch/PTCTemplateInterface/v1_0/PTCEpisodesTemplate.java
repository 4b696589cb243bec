/*
 * Holds an episodes template: a title, a subtitle, a list of item elements, and close and footer
 * button elements, added to the members inherited from BrabeNix.v1_0.Template. Instances are made
 * either with the no-argument constructor and setters, as the deserializer does, or through
 * Builder, whose populate copies the collected values onto a new object. equals, hashCode and
 * compareTo all check the same five fields and then use the parent's result. The objects are
 * mutable, and no setter or builder method copies its argument.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 *  Java class for PTCEpisodesTemplate class.
 */
public class PTCEpisodesTemplate extends BrabeNix.v1_0.Template {

    /**
     * Computed once when the class loads and mixed into hashCode as a term for this class;
     * Arrays.hashCode on a one-element array gives 31 plus the string's own hash code.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplate");
    
    private String subtitle;
    /**
     * The list is stored exactly as given, so later changes to the caller's list also change this
     * object's equals and hashCode results.
     */
    private List<ListItemElement> items;
    private String title;
    private CloseButtonElement closeButton;
    private FooterButtonElement footerButton;

    /**
     * Null-safe equality: two nulls are equal, null never equals a non-null value, and otherwise
     * left.equals(right) decides.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return ((left == right)||((left!= null)&&left.equals(right)));
    }

    /**
     * Arrays.hashCode makes the result depend on argument order and counts a null element as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
         return Arrays.hashCode(objects);
    }

    /**
     * Create a Builder for PTCEpisodesTemplate.
     */
    public static PTCEpisodesTemplate.Builder builder() {
        return new PTCEpisodesTemplate.Builder();
    }

    /**
     * Compares this object with the specified object for order. Returns a negative integer, 
     * zero, or a positive integer as this object is less than, equal to, or greater than the 
     * specified object.
     * 
     * @param o the object to be compared.
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, 
     *         or greater than the specified object.
     */
    @SuppressWarnings("unchecked")
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // A null argument sorts after this object, and any object that is not a
        // PTCEpisodesTemplate sorts before it. Fields are compared in the order subtitle, items,
        // title, closeButton, footerButton, and the first field that differs decides the result.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else if (!(o instanceof PTCEpisodesTemplate)) {
            return 1;
        }

        PTCEpisodesTemplate other = ((PTCEpisodesTemplate) o);

        // Inside each field, a null value sorts before a non-null one, and strings compare
        // lexicographically; for example, subtitle "Alpha" against "Beta" returns a negative
        // number.
        Object obj1 = this.getSubtitle();
        Object obj2 = other.getSubtitle();
        if (obj1 != obj2) {
            if (obj1 == null) { // other is not null
                return -1;
            } else if (obj2 == null) { // this is not null
                return 1;
            }
            
            if (obj1 instanceof Comparable) {
                int result = ((Comparable<Object>) obj1).compareTo(obj2);
                if (result != 0) {
                    return result;
                }
            } else if (!obj1.equals(obj2)) {
                // Values that are not Comparable are ordered by hash code when they differ. Two
                // unequal values with the same hash code fall through to the next field, so
                // compareTo can return 0 for objects that equals says are different.
                int first = obj1.hashCode();
                int second = obj2.hashCode();
                if (first < second) {
                    return -1;
                } else if (first > second) {
                    return 1;
                }
            }
        }
        // A list goes through the hash-code path above unless its runtime class implements
        // Comparable.
        obj1 = this.getItems();
        obj2 = other.getItems();
        if (obj1 != obj2) {
            if (obj1 == null) { // other is not null
                return -1;
            } else if (obj2 == null) { // this is not null
                return 1;
            }
            
            if (obj1 instanceof Comparable) {
                int result = ((Comparable<Object>) obj1).compareTo(obj2);
                if (result != 0) {
                    return result;
                }
            } else if (!obj1.equals(obj2)) {
                int first = obj1.hashCode();
                int second = obj2.hashCode();
                if (first < second) {
                    return -1;
                } else if (first > second) {
                    return 1;
                }
            }
        }
        obj1 = this.getTitle();
        obj2 = other.getTitle();
        if (obj1 != obj2) {
            if (obj1 == null) { // other is not null
                return -1;
            } else if (obj2 == null) { // this is not null
                return 1;
            }
            
            if (obj1 instanceof Comparable) {
                int result = ((Comparable<Object>) obj1).compareTo(obj2);
                if (result != 0) {
                    return result;
                }
            } else if (!obj1.equals(obj2)) {
                int first = obj1.hashCode();
                int second = obj2.hashCode();
                if (first < second) {
                    return -1;
                } else if (first > second) {
                    return 1;
                }
            }
        }
        obj1 = this.getCloseButton();
        obj2 = other.getCloseButton();
        if (obj1 != obj2) {
            if (obj1 == null) { // other is not null
                return -1;
            } else if (obj2 == null) { // this is not null
                return 1;
            }
            
            if (obj1 instanceof Comparable) {
                int result = ((Comparable<Object>) obj1).compareTo(obj2);
                if (result != 0) {
                    return result;
                }
            } else if (!obj1.equals(obj2)) {
                int first = obj1.hashCode();
                int second = obj2.hashCode();
                if (first < second) {
                    return -1;
                } else if (first > second) {
                    return 1;
                }
            }
        }
        obj1 = this.getFooterButton();
        obj2 = other.getFooterButton();
        if (obj1 != obj2) {
            if (obj1 == null) { // other is not null
                return -1;
            } else if (obj2 == null) { // this is not null
                return 1;
            }
            
            if (obj1 instanceof Comparable) {
                int result = ((Comparable<Object>) obj1).compareTo(obj2);
                if (result != 0) {
                    return result;
                }
            } else if (!obj1.equals(obj2)) {
                int first = obj1.hashCode();
                int second = obj2.hashCode();
                if (first < second) {
                    return -1;
                } else if (first > second) {
                    return 1;
                }
            }
        }

        // Reached only when all five fields tie; o is already known to be a PTCEpisodesTemplate,
        // and the parent's comparison decides.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test makes null and other types return false before the cast. The
        // parent's equals runs first, and then each field uses the null-safe check.
        if (!(obj instanceof PTCEpisodesTemplate)) {
            return false;
        }

        PTCEpisodesTemplate other = ((PTCEpisodesTemplate) obj);

        return super.equals(obj) 
            && internalEqualityCheck(this.getSubtitle(), other.getSubtitle())
            && internalEqualityCheck(this.getItems(), other.getItems())
            && internalEqualityCheck(this.getTitle(), other.getTitle())
            && internalEqualityCheck(this.getCloseButton(), other.getCloseButton())
            && internalEqualityCheck(this.getFooterButton(), other.getFooterButton());
    }

    /**
     *  Gets closeButton value.
     *
     *  @return closeButton value
     */
    public CloseButtonElement getCloseButton() {
        return this.closeButton;
    }

    /**
     *  Gets footerButton value.
     *
     *  @return footerButton value
     */
    public FooterButtonElement getFooterButton() {
        return this.footerButton;
    }

    /**
     *  Gets items value.
     *
     *  @return items value
     */
    public List<ListItemElement> getItems() {
        return this.items;
    }

    /**
     *  Gets subtitle value.
     *
     *  @return subtitle value
     */
    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     *  Gets title value.
     *
     *  @return title value
     */
    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Combines the parent's hash, the class-name term and the five fields that equals
        // compares. Because the fields are mutable, changing one after the object is placed in a
        // hash-based set or map changes its hash, and the entry can no longer be found.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSubtitle(), getItems(), getTitle(), getCloseButton(), getFooterButton());
    }

    /**
     *  Sets closeButton value.
     */
    public void setCloseButton(CloseButtonElement closeButton) {
        this.closeButton = closeButton;
    }

    /**
     *  Sets footerButton value.
     */
    public void setFooterButton(FooterButtonElement footerButton) {
        this.footerButton = footerButton;
    }

    /**
     *  Sets items value.
     */
    public void setItems(List<ListItemElement> items) {
        this.items = items;
    }

    /**
     *  Sets subtitle value.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     *  Sets title value.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builder for PTCEpisodesTemplate class.
     */
    public static class Builder extends BrabeNix.v1_0.Template.Builder {
        /**
         * Builder fields start as null and reach the object only in build, so any field that was
         * not set stays null. A builder can be used for more than one build, and every result
         * shares the same items list reference.
         */
        protected String subtitle;
        protected List<ListItemElement> items;
        protected String title;
        protected CloseButtonElement closeButton;
        protected FooterButtonElement footerButton;

        /**
         * Build a new PTCEpisodesTemplate object.
         */
        public PTCEpisodesTemplate build() {
            // Creates the object with the plain constructor and then lets populate fill it.
            PTCEpisodesTemplate result = new PTCEpisodesTemplate();
            populate(result);
            return result;
        }

        /**
         * Fill the members of PTCEpisodesTemplate object.
         */
        protected void populate(PTCEpisodesTemplate result) {
            // The parent populate runs first, so values held by the parent builder are applied
            // before this class's five fields.
            super.populate(result);
            result.setSubtitle(subtitle);
            result.setItems(items);
            result.setTitle(title);
            result.setCloseButton(closeButton);
            result.setFooterButton(footerButton);
        }

        /**
         * These overrides only narrow the return type to this Builder. A chain such as
         * builder().withCacheSeconds(60L).withTitle("x") can then keep calling this class's
         * methods, while the value itself is handled by the parent builder.
         */
        @Override
        public PTCEpisodesTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        /**
         *  Sets the value for closeButton.
         *
         * <p>
         * Optional
         * </p>
         */
        public PTCEpisodesTemplate.Builder withCloseButton(CloseButtonElement closeButton) {
            this.closeButton = closeButton;
            return this;
        }

        /**
         *  Sets the value for footerButton.
         *
         * <p>
         * Optional
         * </p>
         */
        public PTCEpisodesTemplate.Builder withFooterButton(FooterButtonElement footerButton) {
            this.footerButton = footerButton;
            return this;
        }

        /**
         *  Sets the value for items.
         *
         * <p>
         * Optional
         * </p>
         */
        public PTCEpisodesTemplate.Builder withItems(List<ListItemElement> items) {
            // The reference is kept as given and passed unchanged to setItems in populate.
            this.items = items;
            return this;
        }

        @Override
        public PTCEpisodesTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public PTCEpisodesTemplate.Builder withOnBound(List<ZalleDor.v1_0.Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public PTCEpisodesTemplate.Builder withOnCreated(List<ZalleDor.v1_0.Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public PTCEpisodesTemplate.Builder withOnDismissed(List<ZalleDor.v1_0.Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public PTCEpisodesTemplate.Builder withOnViewed(List<ZalleDor.v1_0.Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        /**
         *  Sets the value for subtitle.
         *
         * <p>
         * Optional
         * </p>
         */
        public PTCEpisodesTemplate.Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         *  Sets the value for title.
         *
         * <p>
         * Optional
         * </p>
         */
        public PTCEpisodesTemplate.Builder withTitle(String title) {
            this.title = title;
            return this;
        }

    }
}
