/*
 * Holds a compact widget element made of a header, a see-more element and a list of vertical
 * items, on top of the id and view-callback fields kept by WidgetElement. Values arrive through
 * setters or through the nested Builder. Its build makes a fresh object, and its populate sets
 * inherited fields through the superclass builder before copying seeMore, items and header.
 * equals, hashCode and compareTo each involve the superclass result and the same three fields, so
 * all three need updating together when a field changes.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;
import Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class VisualShovelerCompactElement extends WidgetElement {

    /**
     * Hash of the class name, computed once and mixed into hashCode, so objects of another class
     * with equal superclass state and field values are likely to hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement");

    private String header;

    private VerticalSeeMoreItemElement seeMore;

    private List<VerticalItemElement> items;

    public static VisualShovelerCompactElement.Builder builder() {
        return new VisualShovelerCompactElement.Builder();
    }

    /**
     * Arrays.hashCode gives 31 times the running value plus the element hash for each argument,
     * with null counted as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Identical references, including two nulls, are equal; otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Orders by seeMore, then items, then header, and asks the superclass only when all three tie.
     * A null argument returns -1, and a null field sorts before a non-null one. Fields that are
     * not Comparable but differ by equals are ordered by hashCode, and equal hashes count as a
     * tie, so two distinct objects can compare as 0 here. Example: with equal seeMore and items,
     * headers "News" and "Arts" reach String.compareTo, which returns a positive value because 'N'
     * follows 'A'.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // This object ranks after any SOAObject of a different type.
        if (!(other instanceof VisualShovelerCompactElement)) {
            return 1;
        }
        VisualShovelerCompactElement o = (VisualShovelerCompactElement) other;
        VerticalSeeMoreItemElement lhsSeeMore = getSeeMore();
        VerticalSeeMoreItemElement rhsSeeMore = o.getSeeMore();
        // Skips the field when both sides hold the same reference or both are null.
        if (lhsSeeMore != rhsSeeMore) {
            if (lhsSeeMore == null) {
                return -1;
            }
            if (rhsSeeMore == null) {
                return 1;
            }
            // Whether seeMore takes this branch depends on VerticalSeeMoreItemElement implementing
            // Comparable; if it does not, the hash branch below orders it.
            if (lhsSeeMore instanceof Comparable) {
                int comparisonResult = ((Comparable)lhsSeeMore).compareTo(rhsSeeMore);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            }
            else if (!lhsSeeMore.equals(rhsSeeMore)) {
                // Hash order is arbitrary but stable for unchanged values, and differing values
                // with equal hashes fall through to the next field.
                int lhsHashCode = lhsSeeMore.hashCode();
                int rhsHashCode = rhsSeeMore.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        List<VerticalItemElement> lhsItems = getItems();
        List<VerticalItemElement> rhsItems = o.getItems();
        if (lhsItems != rhsItems) {
            if (lhsItems == null) {
                return -1;
            }
            if (rhsItems == null) {
                return 1;
            }
            if (lhsItems instanceof Comparable) {
                int comparisonResult = ((Comparable)lhsItems).compareTo(rhsItems);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            }
            else if (!lhsItems.equals(rhsItems)) {
                int lhsHashCode = lhsItems.hashCode();
                int rhsHashCode = rhsItems.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        String lhsHeader = getHeader();
        String rhsHeader = o.getHeader();
        if (lhsHeader != rhsHeader) {
            if (lhsHeader == null) {
                return -1;
            }
            if (rhsHeader == null) {
                return 1;
            }
            if (lhsHeader instanceof Comparable) {
                int comparisonResult = ((Comparable)lhsHeader).compareTo(rhsHeader);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            }
            else if (!lhsHeader.equals(rhsHeader)) {
                int lhsHashCode = lhsHeader.hashCode();
                int rhsHashCode = rhsHeader.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Reached only when all three local fields tie.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof lets subclass instances pass; super.equals is tested first, then the same
        // three fields that hashCode uses.
        if (!(obj instanceof VisualShovelerCompactElement)) {
            return false;
        }
        VisualShovelerCompactElement rhs = (VisualShovelerCompactElement) obj;
        return super.equals(rhs)
            && internalEqualityCheck(getSeeMore(), rhs.getSeeMore())
            && internalEqualityCheck(getItems(), rhs.getItems())
            && internalEqualityCheck(getHeader(), rhs.getHeader());
    }

    public String getHeader() {
        return header;
    }

    public List<VerticalItemElement> getItems() {
        return items;
    }

    public VerticalSeeMoreItemElement getSeeMore() {
        return seeMore;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name hash and the three fields in a fixed order;
        // changing that order changes every hash value.
        return internalHashCodeCompute(super.hashCode(),
            classNameHashCode,
            getSeeMore(),
            getItems(),
            getHeader());
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Stores the caller's list itself, so later edits to it change the results of getItems, equals
     * and hashCode.
     */
    public void setItems(List<VerticalItemElement> items) {
        this.items = items;
    }

    public void setSeeMore(VerticalSeeMoreItemElement seeMore) {
        this.seeMore = seeMore;
    }

    /**
     * Collects values until build; any field not set stays null on the built object.
     */
    public static class Builder extends WidgetElement.Builder {
        protected String header;

        protected VerticalSeeMoreItemElement seeMore;

        protected List<VerticalItemElement> items;

        /**
         * Makes a new object per call, so one builder can produce several elements that share the
         * same seeMore and items references.
         */
        public VisualShovelerCompactElement build() {
            VisualShovelerCompactElement objectToBuild = new VisualShovelerCompactElement();
            populate(objectToBuild);
            return objectToBuild;
        }

        /**
         * Calls super.populate first so id and the view callbacks are set, then copies the three
         * local fields.
         */
        protected void populate(VisualShovelerCompactElement objectToBuild) {
            super.populate(objectToBuild);
            objectToBuild.setSeeMore(seeMore);
            objectToBuild.setItems(items);
            objectToBuild.setHeader(header);
        }

        public VisualShovelerCompactElement.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        /**
         * Returns this builder's own type so chains can continue with withHeader, withSeeMore or
         * withItems.
         */
        @Override
        public VisualShovelerCompactElement.Builder withId(String id) {
            super.withId(id);
            return this;
        }

        public VisualShovelerCompactElement.Builder withItems(List<VerticalItemElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public VisualShovelerCompactElement.Builder withOnContentFirstViewed(
            List<Method> onContentFirstViewed) {
            super.withOnContentFirstViewed(onContentFirstViewed);
            return this;
        }

        @Override
        public VisualShovelerCompactElement.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public VisualShovelerCompactElement.Builder withSeeMore(VerticalSeeMoreItemElement seeMore) {
            this.seeMore = seeMore;
            return this;
        }
    }
}
