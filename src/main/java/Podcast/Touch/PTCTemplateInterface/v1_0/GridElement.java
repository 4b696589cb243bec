/*
 * Holds a grid's title, its list of GridItemElement items and a list of Method values tied to
 * viewing, with no superclass state. A nested Builder gathers values through chained with-calls,
 * and build copies them into a new element through populate. The equals, hashCode and compareTo
 * methods all look at the same three fields, and compareTo checks them in the order title, items,
 * onViewed.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;

import java.util.Arrays;
import java.util.List;

public class GridElement
    implements Comparable<GridElement>
{

    /**
     * Builder fields default to null; every build makes a new element that holds the builder's
     * list references directly, because the setters only assign them.
     */
    public static class Builder {

        protected List<GridItemElement> items;
        protected List<Method> onViewed;
        protected String title;

        public GridElement build() {
            GridElement gridElement = new GridElement();
            populate(gridElement);
            return gridElement;
        }

        /**
         * Protected so that a builder subclass can add its own fields; the three setters only
         * assign, so their order has no effect.
         */
        protected void populate(final GridElement gridElement) {
            gridElement.setTitle(title);
            gridElement.setItems(items);
            gridElement.setOnViewed(onViewed);
        }

        public Builder withItems(List<GridItemElement> items) {
            this.items = items;
            return this;
        }

        public Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

    }


    /**
     * Hash of the fully qualified class name, computed once and mixed into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.GridElement");
    private List<GridItemElement> items;
    private List<Method> onViewed;
    private String title;


    public static Builder builder() {
        return new Builder();
    }


    /**
     * Null-safe equality: two nulls are equal, and a null is never equal to a non-null value.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return left == right || (left != null&& left.equals(right));
    }


    /**
     * Arrays.hashCode depends on argument order and counts each null argument as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }


    /**
     * Returns -1 for a null input and 0 for the same instance; otherwise it returns the first
     * non-zero field comparison, or 0 when all three fields tie.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated GridElement input) {
        if (input == null) {
            return -1;
        } else if (input == this) {
            return 0;
        }
        GridElement other = input;
        {
            Object lhs;
            Object rhs;
            lhs = getTitle();
            rhs = other.getTitle();
            // Title step: identical references skip; a null title sorts first; otherwise String
            // order applies, so "Music" against "News" gives a negative result.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable<Object>) lhs).compareTo(rhs);
                    if (cmp!= 0) {
                        return cmp;
                    }
                } else {
                    // Branch for values that are not Comparable: only unequal values are ordered,
                    // by hash code, and equal hash codes fall through to the next field.
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Object lhs;
            Object rhs;
            // java.util lists are not Comparable, so two different item lists are ordered by
            // hashCode; if the hash codes match, the comparison moves on to onViewed.
            lhs = getItems();
            rhs = other.getItems();
            if (lhs!= rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable<Object>) lhs).compareTo(rhs);
                    if (cmp!= 0) {
                        return cmp;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Object lhs;
            Object rhs;
            lhs = getOnViewed();
            rhs = other.getOnViewed();
            if (lhs!= rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable<Object>) lhs).compareTo(rhs);
                    if (cmp!= 0) {
                        return cmp;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Reached when title, items and onViewed all tie.
        return 0;
    }


    @Override
    public boolean equals(Object input) {
        boolean ret = false;
        // instanceof is false for null, so equals(null) returns false.
        if (input instanceof GridElement) {
            GridElement that = ((GridElement)input);
            // Lists are compared with their own equals, so two item lists with equal elements in
            // the same order count as equal.
            ret =(((internalEqualityCheck(getTitle(), that.getTitle()))&&(internalEqualityCheck(getItems(), that.getItems())))&&(internalEqualityCheck(getOnViewed(), that.getOnViewed())));
        }
        return ret;
    }


    public List<GridItemElement> getItems() {
        return items;
    }


    public List<Method> getOnViewed() {
        return onViewed;
    }


    public String getTitle() {
        return title;
    }


    @Override
    public int hashCode() {
        // Uses the same three fields as equals plus the class-name hash, so equal grids produce
        // equal hash codes.
        return internalHashCodeCompute(classNameHashCode, getTitle(), getItems(), getOnViewed());
    }


    public void setItems(List<GridItemElement> items) {
        this.items = items;
    }


    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }


    public void setTitle(String title) {
        this.title = title;
    }

}
