/*
 * Data holder for a widget that carries a header string, a list of VerticalItemElement entries and
 * a VerticalSeeMoreItemElement, on top of the id and event lists it inherits from WidgetElement.
 * Instances are filled either through the setters, as the deserializer does, or through the nested
 * Builder. The Builder's build creates an empty object and lets populate copy the superclass
 * fields first, then this class's three fields. equals, hashCode and compareTo each chain to the
 * superclass, so inherited state takes part in equality, hashing and ordering. The setters store
 * the references they are given and the getters return those same references.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class VisualShovelerCompactElement extends WidgetElement {

    /**
     * Computed once at class load by hashing a one-element array that holds the class name string;
     * hashCode folds it in as a constant term next to the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement");
    private String header;
    /**
     * Stored by reference and may be null; in compareTo a null list sorts before any non-null
     * list.
     */
    private List<VerticalItemElement> items;
    private VerticalSeeMoreItemElement seeMore;

    public static VisualShovelerCompactElement.Builder builder() {
        return new VisualShovelerCompactElement.Builder();
    }

    /**
     * Null-tolerant equality: the same reference, including two nulls, is equal, and a null
     * against a non-null is not. Otherwise the result of theOne.equals decides.
     */
    private static boolean internalEqualityCheck(Object theOne, Object theOther) {
        return theOne == theOther || ((theOne != null) && theOne.equals(theOther));
    }

    /**
     * Delegates to Arrays.hashCode, which starts at 1 and, for each element, multiplies by 31 and
     * adds that element's hash (0 for null). Argument order therefore matters; for example, two
     * null arguments give (31*1+0)*31+0 = 961.
     */
    private static int internalHashCodeCompute(Object... o) {
        return Arrays.hashCode(o);
    }

    /**
     * Orders by items, then seeMore, then header, and falls back to WidgetElement's ordering only
     * when all three tie. It returns -1 for a null argument and 1 for any SOAObject that is not a
     * VisualShovelerCompactElement.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject comparedObject) {
        if (null == comparedObject) {
            return -1;
        } else if (this == comparedObject) {
            return 0;
        }
        if (!(comparedObject instanceof VisualShovelerCompactElement)) {
            return 1;
        }
        VisualShovelerCompactElement castedObject = ((VisualShovelerCompactElement) comparedObject);
        {
            List<VerticalItemElement> localProp = this.getItems();
            List<VerticalItemElement> comparedProp = castedObject.getItems();
            // The reference-inequality test guards the block: identical references, including both
            // null, skip straight to the next property.
            if (localProp != comparedProp) {
                // Null sorts first: the result is -1 when only this side is null and 1 when only
                // the other side is.
                if (null == localProp) {
                    return -1;
                }
                if (null == comparedProp) {
                    return 1;
                }
                // A List takes this branch only if its runtime class also implements Comparable;
                // otherwise the else path below runs.
                if (localProp instanceof Comparable) {
                    int returnVal = ((Comparable) localProp).compareTo(comparedProp);
                    if (returnVal != 0) {
                        return returnVal;
                    }
                } else {
                    // Unequal values without a natural order are ranked by hash code, so hashes 5
                    // and 9 give -1. If the hashes collide, the property counts as a tie and
                    // comparison moves on, which means two unequal objects can compare as 0 here.
                    if (!localProp.equals(comparedProp)) {
                        int localHash = localProp.hashCode();
                        int otherHash = comparedProp.hashCode();
                        if (localHash < otherHash) {
                            return -1;
                        } else if (localHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            VerticalSeeMoreItemElement localProp = this.getSeeMore();
            VerticalSeeMoreItemElement comparedProp = castedObject.getSeeMore();
            if (localProp != comparedProp) {
                if (null == localProp) {
                    return -1;
                }
                if (null == comparedProp) {
                    return 1;
                }
                // Same null-first, Comparable-then-hash rule as for items, applied to seeMore.
                if (localProp instanceof Comparable) {
                    int returnVal = ((Comparable) localProp).compareTo(comparedProp);
                    if (returnVal != 0) {
                        return returnVal;
                    }
                } else {
                    if (!localProp.equals(comparedProp)) {
                        int localHash = localProp.hashCode();
                        int otherHash = comparedProp.hashCode();
                        if (localHash < otherHash) {
                            return -1;
                        } else if (localHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String localProp = this.getHeader();
            String comparedProp = castedObject.getHeader();
            if (localProp != comparedProp) {
                if (null == localProp) {
                    return -1;
                }
                if (null == comparedProp) {
                    return 1;
                }
                // String is Comparable, so a non-null header always uses String.compareTo, and the
                // hash fallback never runs for it. For example, "Apps" against "Books" gives a
                // negative value.
                if (localProp instanceof Comparable) {
                    int returnVal = ((Comparable) localProp).compareTo(comparedProp);
                    if (returnVal != 0) {
                        return returnVal;
                    }
                } else {
                    if (!localProp.equals(comparedProp)) {
                        int localHash = localProp.hashCode();
                        int otherHash = comparedProp.hashCode();
                        if (localHash < otherHash) {
                            return -1;
                        } else if (localHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // All three own properties tied, so the inherited id and event lists decide next.
        return super.compareTo(comparedObject);
    }

    /**
     * A null or foreign-typed argument fails the instanceof test and gives false. After that come
     * the superclass check, items, seeMore and header, stopping at the first mismatch.
     */
    public boolean equals(Object comparedTo) {
        if (!(comparedTo instanceof VisualShovelerCompactElement)) {
            return false;
        }
        VisualShovelerCompactElement casted = ((VisualShovelerCompactElement) comparedTo);
        return (((super.equals(comparedTo)&&internalEqualityCheck(this.getItems(), casted.getItems()))&&internalEqualityCheck(this.getSeeMore(), casted.getSeeMore()))&&internalEqualityCheck(this.getHeader(), casted.getHeader()));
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

    /**
     * Combines, in order, the superclass hash, the class-name hash and the three fields. It uses
     * the same fields as equals, so objects that are equal here hash alike.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getItems(), this.getSeeMore(), this.getHeader());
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
     * Collects values in protected fields and transfers them on build. Each with method returns
     * this builder for chaining, and the overrides of the inherited with methods narrow the return
     * type so chains keep access to withHeader, withItems and withSeeMore.
     */
    public static class Builder
        extends WidgetElement.Builder
    {

        protected String header;
        protected List<VerticalItemElement> items;
        protected VerticalSeeMoreItemElement seeMore;

        /**
         * Each call makes a new object, so one builder can produce several instances that share
         * the same list and seeMore references.
         */
        public VisualShovelerCompactElement build() {
            VisualShovelerCompactElement newObject = new VisualShovelerCompactElement();
            populate(newObject);
            return newObject;
        }

        /**
         * super.populate sets the inherited fields first. The order among the three setters that
         * follow has no effect, because they write independent fields.
         */
        protected void populate(VisualShovelerCompactElement objectToPopulate) {
            super.populate(objectToPopulate);
            objectToPopulate.setItems(items);
            objectToPopulate.setSeeMore(seeMore);
            objectToPopulate.setHeader(header);
        }

        public VisualShovelerCompactElement.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        /**
         * Overrides only to return this class's builder type; the value itself is stored by
         * WidgetElement.Builder.
         */
        public VisualShovelerCompactElement.Builder withId(String id) {
            super.withId(id);
            return this;
        }

        public VisualShovelerCompactElement.Builder withItems(List<VerticalItemElement> items) {
            this.items = items;
            return this;
        }

        public VisualShovelerCompactElement.Builder withOnContentFirstViewed(List<Method> onContentFirstViewed) {
            super.withOnContentFirstViewed(onContentFirstViewed);
            return this;
        }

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
