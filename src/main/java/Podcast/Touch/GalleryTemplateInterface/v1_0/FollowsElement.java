/*
 * Holds the data for a widget element with a header, a clickable see-more text and a list of
 * Method actions to run when that text is selected, on top of the fields inherited from
 * WidgetElement. Instances come from the setters or from the nested Builder, whose populate copies
 * the parent's state first and then these three fields. equals, hashCode and compareTo all cover
 * the same three fields, so a field added here has to be added to all three to keep them
 * consistent.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class FollowsElement
    extends WidgetElement
{

    /**
     * The header text for the following information.
     * 
     */
    private String header;
    /**
     * Any method to fire on See More selection.
     * 
     */
    private List<Method> onSeeMoreSelected;
    /**
     * Some text that will be clickable to see more.
     * 
     */
    private String seeMoreText;
    /**
     * Computed once from the fully qualified class name and mixed into hashCode, so element
     * classes with the same field values still feed different inputs into the hash.
     */
    private final static int classNameHashCode = internalHashCodeCompute(Podcast.Touch.GalleryTemplateInterface.v1_0 .FollowsElement.class.getName());
    /**
     * Null-tolerant equality: true for the same reference, both nulls included; false when only
     * lhs is null; otherwise the result of lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Delegates to Arrays.hashCode over the varargs array, so the result depends on argument order
     * and a null argument contributes 0 at its position.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Each call returns a new, empty Builder; builders are not shared between callers.
     */
    public static FollowsElement.Builder builder() {
        return new FollowsElement.Builder();
    }

    /**
     * Deprecated ordering against any SOAObject. A null argument returns -1 and any
     * non-FollowsElement returns 1. Otherwise seeMoreText, header and onSeeMoreSelected are
     * compared in that order, with a null field sorting before a set one, and the first difference
     * decides. For example, a null seeMoreText against "More" returns -1 before header is looked
     * at.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject that) {
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        if (!(that instanceof FollowsElement)) {
            return 1;
        }
        FollowsElement obj = FollowsElement.class.cast(that);
        Comparable lhsSeeMoreText = this.getSeeMoreText();
        Comparable rhsSeeMoreText = obj.getSeeMoreText();
        // The reference check comes first, so identical references, both nulls included, move
        // straight on to the next field.
        if (lhsSeeMoreText!= rhsSeeMoreText) {
            if (lhsSeeMoreText == null) {
                return -1;
            }
            if (rhsSeeMoreText == null) {
                return 1;
            }
            int comparison = lhsSeeMoreText.compareTo(rhsSeeMoreText);
            if (comparison!= 0) {
                return comparison;
            }
        }
        Comparable lhsHeader = this.getHeader();
        Comparable rhsHeader = obj.getHeader();
        if (lhsHeader!= rhsHeader) {
            if (lhsHeader == null) {
                return -1;
            }
            if (rhsHeader == null) {
                return 1;
            }
            int comparison = lhsHeader.compareTo(rhsHeader);
            if (comparison!= 0) {
                return comparison;
            }
        }
        // The list is held as Object because a List need not be Comparable; the Comparable branch
        // applies only if the concrete list class implements it.
        Object lhsOnSeeMoreSelected = this.getOnSeeMoreSelected();
        Object rhsOnSeeMoreSelected = obj.getOnSeeMoreSelected();
        if (lhsOnSeeMoreSelected!= rhsOnSeeMoreSelected) {
            if (lhsOnSeeMoreSelected == null) {
                return -1;
            }
            if (rhsOnSeeMoreSelected == null) {
                return 1;
            }
            if (lhsOnSeeMoreSelected instanceof Comparable) {
                int comparison = ((Comparable) lhsOnSeeMoreSelected).compareTo(rhsOnSeeMoreSelected);
                if (comparison!= 0) {
                    return comparison;
                }
            } else if (!lhsOnSeeMoreSelected.equals(rhsOnSeeMoreSelected)) {
                // Not comparable: order unequal values by hash code
                int lhsHash = lhsOnSeeMoreSelected.hashCode();
                int rhsHash = rhsOnSeeMoreSelected.hashCode();
                // Two unequal lists with the same hash code give no result here, and control falls
                // through to the parent's compareTo.
                if (lhsHash < rhsHash) {
                    return -1;
                }
                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }
        // Reached only when all three fields tie; the parent's own state then decides the order.
        return super.compareTo(obj);
    }

    /**
     * A null rhs fails the instanceof test and returns false. Otherwise the parent's equality is
     * ANDed with the three fields, and evaluation stops at the first mismatch.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof FollowsElement)) {
            return false;
        }
        FollowsElement rhsCast = FollowsElement.class.cast(rhs);
        return (((super.equals(rhs)&&internalEqualityCheck(this.getSeeMoreText(), rhsCast.getSeeMoreText()))&&internalEqualityCheck(this.getHeader(), rhsCast.getHeader()))&&internalEqualityCheck(this.getOnSeeMoreSelected(), rhsCast.getOnSeeMoreSelected()));
    }

    /**
     * The header text for the following information.
     * 
     */
    public String getHeader() {
        return this.header;
    }

    /**
     * Any method to fire on See More selection.
     * 
     */
    public List<Method> getOnSeeMoreSelected() {
        // Returns the stored list itself, so changes the caller makes to it are visible in this
        // element and change its hashCode.
        return this.onSeeMoreSelected;
    }

    /**
     * Some text that will be clickable to see more.
     * 
     */
    public String getSeeMoreText() {
        return this.seeMoreText;
    }

    @Override
    public int hashCode() {
        // Combines the parent's hash, the class-name hash and the three fields in a fixed order;
        // it must stay in step with equals so that equal elements hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getSeeMoreText(), this.getHeader(), this.getOnSeeMoreSelected());
    }

    /**
     * The header text for the following information.
     * 
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Any method to fire on See More selection.
     * 
     */
    public void setOnSeeMoreSelected(List<Method> onSeeMoreSelected) {
        // Stores the caller's list reference as is; a null list is accepted and means no actions
        // are set.
        this.onSeeMoreSelected = onSeeMoreSelected;
    }

    /**
     * Some text that will be clickable to see more.
     * 
     */
    public void setSeeMoreText(String seeMoreText) {
        this.seeMoreText = seeMoreText;
    }

    /**
     * Collects values in its own fields and copies them into an element only at build time. The
     * overridden parent setters are redeclared to return this Builder, so chained calls keep
     * access to withHeader and the other with-methods.
     */
    public static class Builder
        extends WidgetElement.Builder
    {

        /**
         * The header text for the following information.
         * 
         */
        protected String header;
        /**
         * Any method to fire on See More selection.
         * 
         */
        protected List<Method> onSeeMoreSelected;
        /**
         * Some text that will be clickable to see more.
         * 
         */
        protected String seeMoreText;

        /**
         * Makes a new element on each call, so one builder can produce several instances; the list
         * fields of those instances all point to the list the builder holds.
         */
        public FollowsElement build() {
            FollowsElement value = new FollowsElement();
            populate(value);
            return value;
        }

        protected void populate(FollowsElement value) {
            // Parent fields are copied first, then this class's three fields; nothing is
            // validated, so any of them may be null.
            super.populate(value);
            value.setSeeMoreText(seeMoreText);
            value.setHeader(header);
            value.setOnSeeMoreSelected(onSeeMoreSelected);
        }

        /**
         * The header text for the following information.
         * 
         */
        public FollowsElement.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        @Override
        public FollowsElement.Builder withId(String id) {
            // Storage is left to the parent builder; the override only narrows the return type for
            // chaining.
            super.withId(id);
            return this;
        }

        @Override
        public FollowsElement.Builder withOnContentFirstViewed(List<Method> onContentFirstViewed) {
            super.withOnContentFirstViewed(onContentFirstViewed);
            return this;
        }

        /**
         * Any method to fire on See More selection.
         * 
         */
        public FollowsElement.Builder withOnSeeMoreSelected(List<Method> onSeeMoreSelected) {
            this.onSeeMoreSelected = onSeeMoreSelected;
            return this;
        }

        @Override
        public FollowsElement.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        /**
         * Some text that will be clickable to see more.
         * 
         */
        public FollowsElement.Builder withSeeMoreText(String seeMoreText) {
            this.seeMoreText = seeMoreText;
            return this;
        }

    }

}
