/*
 * A widget element that holds an ordered list of episode items, an optional header string and an
 * optional see-more element, on top of the state that WidgetElement supplies, such as the onViewed
 * methods set through the builder. Instances come from the nested Builder, whose build creates a
 * fresh object and fills it through populate, or they are changed later through the setters.
 * equals, hashCode and the deprecated compareTo all use the superclass state plus the three
 * fields, taken in the order items, header, seeMore. Setters and populate store the references
 * they are given, so later changes to a caller's list show through in the element.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Renders a horizontal list of episodes. An optional header string above the horizontal list of
 * items. Each item in this module is an EpisodeHorizontalItemElement.
 *
 */
public class EpisodeDescriptiveShovelerElement extends WidgetElement {

    /**
     * Computed once, at class initialization, from the fully qualified class name through
     * Arrays.hashCode. It is mixed into hashCode so that this type hashes differently from another
     * element type with the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement");

    private List<EpisodeHorizontalItemElement> items;

    private String header;

    private EpisodeHorizontalSeeMoreItemElement seeMore;

    public static EpisodeDescriptiveShovelerElement.Builder builder() {
        return new EpisodeDescriptiveShovelerElement.Builder();
    }

    /**
     * True when both are the same reference, which includes both being null, or when
     * left.equals(right) holds. A null paired with a non-null always gives false, and right is
     * never dereferenced.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return left == right || (left != null && left.equals(right));
    }

    /**
     * The varargs are packed into an array, and Arrays.hashCode folds them with the factor 31,
     * counting null elements as 0. For example, two parts with hashes 1 and 2 give (31 + 1) * 31 +
     * 2 = 994.
     */
    private static int internalHashCodeCompute(Object... parts) {
        return Arrays.hashCode(parts);
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null, so equals(null) returns false without calling
        // super.equals.
        if (!(object instanceof EpisodeDescriptiveShovelerElement)) {
            return false;
        }
        EpisodeDescriptiveShovelerElement other = (EpisodeDescriptiveShovelerElement) object;
        // Checks the superclass state first, then each field in the same order hashCode uses, and
        // stops at the first mismatch.
        return super.equals(object)
            && internalEqualityCheck(this.getItems(), other.getItems())
            && internalEqualityCheck(this.getHeader(), other.getHeader())
            && internalEqualityCheck(this.getSeeMore(), other.getSeeMore());
    }

    /**
     * Optional header text above the list of items.
     * 
     */
    public String getHeader() {
        return this.header;
    }

    /**
     * A list of items in the shoveler.
     * 
     */
    public List<EpisodeHorizontalItemElement> getItems() {
        return this.items;
    }

    /**
     * An optional destination for the episode list.
     * 
     */
    public EpisodeHorizontalSeeMoreItemElement getSeeMore() {
        return this.seeMore;
    }

    @Override
    public int hashCode() {
        // The order of the parts matters: swapping any two of them changes the result, so it has
        // to stay in step with equals.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getItems(),
            this.getHeader(),
            this.getSeeMore());
    }

    /**
     * Optional header text above the list of items.
     * 
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * A list of items in the shoveler.
     * 
     */
    public void setItems(List<EpisodeHorizontalItemElement> items) {
        this.items = items;
    }

    /**
     * An optional destination for the episode list.
     * 
     */
    public void setSeeMore(EpisodeHorizontalSeeMoreItemElement seeMore) {
        this.seeMore = seeMore;
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument makes this element compare lower, so null sorts after every real
        // element.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any object of another type makes this element compare higher.
        if ((other instanceof EpisodeDescriptiveShovelerElement) == false) {
            return 1;
        }
        EpisodeDescriptiveShovelerElement otherObj = (EpisodeDescriptiveShovelerElement) other;
        List<EpisodeHorizontalItemElement> items = this.getItems();
        List<EpisodeHorizontalItemElement> otherItems = otherObj.getItems();
        // Identical references, including both being null, skip straight to the next field.
        // Otherwise a null field sorts before a non-null one.
        if (items != otherItems) {
        if (items == null) {
            return -1;
        }
        if (otherItems == null) {
            return 1;
        }
        // When the list is not Comparable, unequal lists are ordered by hashCode. Unequal lists
        // with the same hash tie here, and the comparison falls through to header.
        if ((items instanceof Comparable)) {
            int compare = ((Comparable) items).compareTo(otherItems);
            if (compare != 0 ) {
                return compare;
            }
        } else {
            if (items.equals(otherItems) == false) {
                int thisHashCode = items.hashCode();
                int otherHashCode = otherItems.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        }
        String header = this.getHeader();
        String otherHeader = otherObj.getHeader();
        if (header != otherHeader) {
        if (header == null) {
            return -1;
        }
        if (otherHeader == null) {
            return 1;
        }
        // String is Comparable, so headers are ordered lexicographically; for example "Apple"
        // against "Banana" gives a negative result, and the method returns it at once.
        if ((header instanceof Comparable)) {
            int compare = ((Comparable) header).compareTo(otherHeader);
            if (compare != 0 ) {
                return compare;
            }
        } else {
            if (header.equals(otherHeader) == false) {
                int thisHashCode = header.hashCode();
                int otherHashCode = otherHeader.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        }
        EpisodeHorizontalSeeMoreItemElement seeMore = this.getSeeMore();
        EpisodeHorizontalSeeMoreItemElement otherSeeMore = otherObj.getSeeMore();
        if (seeMore != otherSeeMore) {
        if (seeMore == null) {
            return -1;
        }
        if (otherSeeMore == null) {
            return 1;
        }
        // seeMore is ordered with its own compareTo if it has one; otherwise by hashCode when the
        // two are unequal, as with items.
        if ((seeMore instanceof Comparable)) {
            int compare = ((Comparable) seeMore).compareTo(otherSeeMore);
            if (compare != 0 ) {
                return compare;
            }
        } else {
            if (seeMore.equals(otherSeeMore) == false) {
                int thisHashCode = seeMore.hashCode();
                int otherHashCode = otherSeeMore.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        }
        // Reached only when items, header and seeMore all tie, so the superclass state decides
        // last.
        return super.compareTo(other);
    }

    /**
     * The fields are protected so that builders of subtypes can read them. Each build call makes a
     * new element, but repeated builds share the same list and see-more references.
     */
    public static class Builder extends WidgetElement.Builder {

        protected List<EpisodeHorizontalItemElement> items;

        protected String header;

        protected EpisodeHorizontalSeeMoreItemElement seeMore;

        public EpisodeDescriptiveShovelerElement build() {
            EpisodeDescriptiveShovelerElement result = new EpisodeDescriptiveShovelerElement();
            this.populate(result);
            return result;
        }

        /**
         * The superclass fills the WidgetElement state, such as onViewed, before this class copies
         * its three fields.
         */
        protected void populate(EpisodeDescriptiveShovelerElement result) {
            super.populate(result);
            result.setItems(this.items);
            result.setHeader(this.header);
            result.setSeeMore(this.seeMore);
        }

        /**
         * Optional header text above the list of items.
         * 
         * @param header
         *        Optional header text above the list of items.
         */
        public EpisodeDescriptiveShovelerElement.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        /**
         * A list of items in the shoveler.
         * 
         * @param items
         *        A list of items in the shoveler.
         */
        public EpisodeDescriptiveShovelerElement.Builder withItems(List<EpisodeHorizontalItemElement> items) {
            this.items = items;
            return this;
        }

        /**
         * Methods to execute when the widget is viewed.
         * 
         * @param onViewed
         *        Methods to execute when the widget is viewed.
         */
        @Override
        public EpisodeDescriptiveShovelerElement.Builder withOnViewed(List<Method> onViewed) {
            // Overridden only to narrow the return type, so that chained calls keep this builder's
            // type and its with methods.
            super.withOnViewed(onViewed);
            return this;
        }

        /**
         * An optional destination for the episode list.
         * 
         * @param seeMore
         *        An optional destination for the episode list.
         */
        public EpisodeDescriptiveShovelerElement.Builder withSeeMore(EpisodeHorizontalSeeMoreItemElement seeMore) {
            this.seeMore = seeMore;
            return this;
        }

    }

}
