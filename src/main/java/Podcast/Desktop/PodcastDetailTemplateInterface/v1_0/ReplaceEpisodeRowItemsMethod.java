/*
 * Describes a Method that replaces a list of episode rows, carrying the new items and two lists of
 * further Methods, onEndOfList and onViewed. Values are set directly or through Builder, whose
 * populate fills the parent Method's fields before the three lists. equals, hashCode and compareTo
 * all cover the parent plus the same three lists. Lists are stored by the reference passed in, so
 * later changes to a list show up in this object and in its equals and hashCode results.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.List;

public class ReplaceEpisodeRowItemsMethod
    extends Method
{

    /**
     * Hash of the class name, computed once, which keeps this type's hashCode apart from other
     * Method types with equal fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethod");

    private List<EpisodeRowItemElement> items;
    private List<Method> onEndOfList;
    private List<Method> onViewed;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality; for lists it uses List.equals, which compares elements pairwise in
     * order.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(final java.lang.Object... o) {
        return (java.util.Arrays.hashCode(o));
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        // A null argument sorts after this object, an object of another SOAObject type sorts
        // before it, and the same reference compares equal.
        if ((o == null)) {
            return -1;
        }
        if ((o == this)) {
            return 0;
        }
        if ((!(o instanceof ReplaceEpisodeRowItemsMethod))) {
            return 1;
        }
        final ReplaceEpisodeRowItemsMethod that = ((ReplaceEpisodeRowItemsMethod) o);
        {
            // Fields compare in the order items, onEndOfList, onViewed; a null list on this side
            // sorts first, and the same reference or two nulls moves on to the next field.
            final List<EpisodeRowItemElement> lhs = this.getItems();
            final List<EpisodeRowItemElement> rhs = that.getItems();
            if ((lhs!= rhs)) {
                if ((lhs == null)) {
                    return -1;
                }
                if ((rhs == null)) {
                    return 1;
                }
                // Common List implementations such as ArrayList do not implement Comparable, so
                // lists normally take the hash-based branch below.
                if ((lhs instanceof Comparable)) {
                    final int comparison = ((Comparable) lhs).compareTo(rhs);
                    if ((comparison!= 0)) {
                        return comparison;
                    }
                }
                else {
                    // Unequal lists are ordered by hashCode: single-element lists whose elements
                    // hash to 5 and 7 give 36 and 38, so the first sorts before the second; if the
                    // hashes tie, the next field decides.
                    if ((!lhs.equals(rhs))) {
                        final int lhsHash = lhs.hashCode();
                        final int rhsHash = rhs.hashCode();
                        if ((lhsHash < rhsHash)) {
                            return -1;
                        }
                        if ((lhsHash > rhsHash)) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final List<Method> lhs = this.getOnEndOfList();
            final List<Method> rhs = that.getOnEndOfList();
            if ((lhs!= rhs)) {
                if ((lhs == null)) {
                    return -1;
                }
                if ((rhs == null)) {
                    return 1;
                }
                if ((lhs instanceof Comparable)) {
                    final int comparison = ((Comparable) lhs).compareTo(rhs);
                    if ((comparison!= 0)) {
                        return comparison;
                    }
                }
                else {
                    if ((!lhs.equals(rhs))) {
                        final int lhsHash = lhs.hashCode();
                        final int rhsHash = rhs.hashCode();
                        if ((lhsHash < rhsHash)) {
                            return -1;
                        }
                        if ((lhsHash > rhsHash)) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final List<Method> lhs = this.getOnViewed();
            final List<Method> rhs = that.getOnViewed();
            if ((lhs!= rhs)) {
                if ((lhs == null)) {
                    return -1;
                }
                if ((rhs == null)) {
                    return 1;
                }
                if ((lhs instanceof Comparable)) {
                    final int comparison = ((Comparable) lhs).compareTo(rhs);
                    if ((comparison!= 0)) {
                        return comparison;
                    }
                }
                else {
                    if ((!lhs.equals(rhs))) {
                        final int lhsHash = lhs.hashCode();
                        final int rhsHash = rhs.hashCode();
                        if ((lhsHash < rhsHash)) {
                            return -1;
                        }
                        if ((lhsHash > rhsHash)) {
                            return 1;
                        }
                    }
                }
            }
        }
        // All three lists tie here, so the parent Method's state decides.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final java.lang.Object o) {
        if ((!(o instanceof ReplaceEpisodeRowItemsMethod))) {
            return false;
        }
        final ReplaceEpisodeRowItemsMethod that = ((ReplaceEpisodeRowItemsMethod) o);
        // List equality is element by element, so two distinct lists holding equal items in the
        // same order count as equal.
        return (super.equals(o)&&(internalEqualityCheck(this.getItems(), that.getItems())&&(internalEqualityCheck(this.getOnEndOfList(), that.getOnEndOfList())&&internalEqualityCheck(this.getOnViewed(), that.getOnViewed()))));
    }

    public List<EpisodeRowItemElement> getItems() {
        return items;
    }

    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public int hashCode() {
        // Lists hash by their contents, so changing a stored list changes this object's hash while
        // it sits in a hash-based collection.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getItems(), this.getOnEndOfList(), this.getOnViewed());
    }

    public void setItems(List<EpisodeRowItemElement> items) {
        this.items = items;
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * build returns a new object on each call, but every object it builds holds the same list
     * instances that the builder holds.
     */
    public static class Builder
        extends Method.Builder
    {

        protected List<EpisodeRowItemElement> items;
        protected List<Method> onEndOfList;
        protected List<Method> onViewed;

        public ReplaceEpisodeRowItemsMethod build() {
            ReplaceEpisodeRowItemsMethod obj = new ReplaceEpisodeRowItemsMethod();
            populate(obj);
            return obj;
        }

        protected void populate(final ReplaceEpisodeRowItemsMethod obj) {
            super.populate(obj);
            obj.setItems(this.items);
            obj.setOnEndOfList(this.onEndOfList);
            obj.setOnViewed(this.onViewed);
        }

        /**
         * Overridden only to narrow the return type to this Builder, so a chain such as
         * withForced(...).withItems(...) keeps access to this class's methods.
         */
        @Override
        public Builder withForced(final Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public Builder withItems(final List<EpisodeRowItemElement> items) {
            this.items = items;
            return this;
        }

        public Builder withOnEndOfList(final List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public Builder withOnViewed(final List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        /**
         * Narrows the return type in the same way, so withQueue can be followed by withItems,
         * withOnEndOfList or withOnViewed.
         */
        @Override
        public Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
