/*
 * Holds a compact shoveler widget's header, list of vertical items and see-more entry, on top of
 * the onViewed actions inherited from WidgetElement. Instances come either from the nested
 * Builder, whose populate fills the parent's fields before this class's, or from the deserializer,
 * which calls the setters directly. equals, hashCode and the deprecated compareTo cover the three
 * local fields and then defer to WidgetElement, so two elements match only when their inherited
 * fields match too. The fields are plain mutable references with no checks, and each may be null.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * VisualShovelerCompactElement
 * 
 * 
 */
public class VisualShovelerCompactElement
    extends WidgetElement
    
{

    /**
     * Arrays.hashCode over a one-element array holding the class name, which is 31 plus the name's
     * String hash. Mixing it into hashCode sets this class apart from a sibling widget whose
     * fields hash the same.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement");
    private String header;
    private List<VerticalItemElement> items;
    private VerticalSeeMoreItemElement seeMore;

    public static VisualShovelerCompactElement.Builder builder() {
        return new VisualShovelerCompactElement.Builder();
    }

    /**
     * True when both are the same reference, which includes both being null, or when lhs is
     * non-null and equals rhs. A null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        // Returning -1 for null puts this element before a null argument, and returning 1 for
        // another type puts it after that object.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof VisualShovelerCompactElement)) {
            return 1;
        }
        VisualShovelerCompactElement other = ((VisualShovelerCompactElement) o);
        // Fields are compared header first, then seeMore, then items, then the parent's fields,
        // and the first field that differs decides. A null field orders before a non-null one.
        String lhsheader = this.getHeader();
        String rhsheader = other.getHeader();
        if (lhsheader != rhsheader) {
            if (lhsheader == null) {
                return -1;
            }
            if (rhsheader == null) {
                return 1;
            }
            // A String header is always Comparable, so ordering uses String.compareTo, e.g.
            // "Alpha" before "Beta". The hash-code branch below applies only to values that are
            // not Comparable.
            if (lhsheader instanceof Comparable) {
                int comparison = ((Comparable) lhsheader).compareTo(rhsheader);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsheader.equals(rhsheader)) {
                    int lhsCode = lhsheader.hashCode();
                    int rhsCode = rhsheader.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else {
                        if (lhsCode> rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        VerticalSeeMoreItemElement lhsseeMore = this.getSeeMore();
        VerticalSeeMoreItemElement rhsseeMore = other.getSeeMore();
        if (lhsseeMore != rhsseeMore) {
            if (lhsseeMore == null) {
                return -1;
            }
            if (rhsseeMore == null) {
                return 1;
            }
            if (lhsseeMore instanceof Comparable) {
                int comparison = ((Comparable) lhsseeMore).compareTo(rhsseeMore);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsseeMore.equals(rhsseeMore)) {
                    int lhsCode = lhsseeMore.hashCode();
                    int rhsCode = rhsseeMore.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else {
                        if (lhsCode> rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        List<VerticalItemElement> lhsitems = this.getItems();
        List<VerticalItemElement> rhsitems = other.getItems();
        if (lhsitems != rhsitems) {
            if (lhsitems == null) {
                return -1;
            }
            if (rhsitems == null) {
                return 1;
            }
            // A list that does not implement Comparable is ordered by hash code, so hashes 5 and 9
            // give -1. Two unequal lists with the same hash fall through, and the parent's
            // comparison decides.
            if (lhsitems instanceof Comparable) {
                int comparison = ((Comparable) lhsitems).compareTo(rhsitems);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsitems.equals(rhsitems)) {
                    int lhsCode = lhsitems.hashCode();
                    int rhsCode = rhsitems.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else {
                        if (lhsCode> rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VisualShovelerCompactElement)) {
            return false;
        }
        VisualShovelerCompactElement rhs = ((VisualShovelerCompactElement) o);
        // instanceof lets a subclass instance pass the type check. The parent's equals runs first,
        // then the three fields are compared with a null-tolerant check.
        return ((super.equals(rhs)&&internalEqualityCheck(this.getHeader(), rhs.getHeader()))&&internalEqualityCheck(this.getSeeMore(), rhs.getSeeMore()))&&internalEqualityCheck(this.getItems(), rhs.getItems());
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
        // Uses the same fields as equals, plus the parent's hash and the class-name hash, so equal
        // elements hash equally.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getHeader(), this.getSeeMore(), this.getItems());
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setItems(List<VerticalItemElement> items) {
        this.items = items;
    }

    public void setSeeMore(VerticalSeeMoreItemElement seeMore) {
        this.seeMore = seeMore;
    }

    /**
     * Builder for VisualShovelerCompactElement
     * 
     * 
     */
    public static class Builder
        extends WidgetElement.Builder
         
    {

        /**
         * Values are held until build and handed to the new element as the same references, so a
         * list passed in stays shared with the built element.
         */
        protected String header;
        protected List<VerticalItemElement> items;
        protected VerticalSeeMoreItemElement seeMore;

        /**
         * Build method, returns a new VisualShovelerCompactElement instance with the values assigned to this builder
         * 
         * 
         */
        public VisualShovelerCompactElement build() {
            VisualShovelerCompactElement result = new VisualShovelerCompactElement();
            populate(result);
            return result;
        }

        protected void populate(VisualShovelerCompactElement result) {
            // Parent fields go in first, so onViewed and whatever the TemplateElement builder sets
            // are present before the local fields. build can be called again to get a new element
            // with the same values.
            super.populate(result);
            result.setHeader(header);
            result.setSeeMore(seeMore);
            result.setItems(items);
        }

        public VisualShovelerCompactElement.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        public VisualShovelerCompactElement.Builder withItems(List<VerticalItemElement> items) {
            this.items = items;
            return this;
        }

        /**
         * Inherited from parent
         * 
         */
        @Override
        public VisualShovelerCompactElement.Builder withOnViewed(List<Method> onViewed) {
            // Overridden only to return this Builder's type, so a chain such as
            // withOnViewed(...).withHeader(...) still compiles.
            super.withOnViewed(onViewed);
            return this;
        }

        public VisualShovelerCompactElement.Builder withSeeMore(VerticalSeeMoreItemElement seeMore) {
            this.seeMore = seeMore;
            return this;
        }

    }

}
