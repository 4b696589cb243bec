/*
 * Data holder, extending Method, for three lists: EpisodeRowItemElement rows and two lists of
 * Method objects. Instances come from the nested Builder, which sets the parent's fields and then
 * these three, or from the plain setters, as AddEpisodeRowItemsMethodDeserializer uses. equals,
 * hashCode and compareTo each combine the parent's result with the three lists. Two instances are
 * equal only when both the inherited state and every list match.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Data includes a list of EpisodeRowItems
 * 
 */
public class AddEpisodeRowItemsMethod
    extends Method
{

    /**
     * UniqueID for this Interface
     * 
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethod");
    /**
     * List of EpisodeRowItems
     * 
     */
    private List<EpisodeRowItemElement> items;
    /**
     * List of onEndOfList Methods
     * 
     */
    private List<Method> onEndOfList;
    /**
     * onViewed method to execute when the Items are viewed
     * 
     */
    private List<Method> onViewed;

    public static AddEpisodeRowItemsMethod.Builder builder() {
        return new AddEpisodeRowItemsMethod.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-tolerant equality: two nulls are equal, a null and a non-null are not, and
        // otherwise the left operand's equals decides.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rhs) {
        // This sorts before a null argument (-1) and after an object of another type (1);
        // same-type objects compare field by field in the order onEndOfList, onViewed, items, then
        // the parent's compareTo.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return  0;
        }
        if (!(rhs instanceof AddEpisodeRowItemsMethod)) {
            return  1;
        }
        AddEpisodeRowItemsMethod otherObject = ((AddEpisodeRowItemsMethod) rhs);
        List<Method> lhsOnEndOfList = this.getOnEndOfList();
        List<Method> rhsOnEndOfList = otherObject.getOnEndOfList();
        // Reference check first, so the same list or two nulls skip straight to the next field;
        // otherwise a null list sorts first.
        if (lhsOnEndOfList!= rhsOnEndOfList) {
            if (lhsOnEndOfList == null) {
                return -1;
            }
            if (rhsOnEndOfList == null) {
                return 1;
            }
            if (lhsOnEndOfList instanceof Comparable) {
                int onEndOfListComparisonResult = ((Comparable) lhsOnEndOfList).compareTo(rhsOnEndOfList);
                if (onEndOfListComparisonResult!= 0) {
                    return onEndOfListComparisonResult;
                }
            } else if (!lhsOnEndOfList.equals(rhsOnEndOfList)) {
                int lhsOnEndOfListHashCode = lhsOnEndOfList.hashCode();
                int rhsOnEndOfListHashCode = rhsOnEndOfList.hashCode();
                if (lhsOnEndOfListHashCode < rhsOnEndOfListHashCode) {
                    return -1;
                }
                if (lhsOnEndOfListHashCode > rhsOnEndOfListHashCode) {
                    return 1;
                }
            }
        }
        List<Method> lhsOnViewed = this.getOnViewed();
        List<Method> rhsOnViewed = otherObject.getOnViewed();
        if (lhsOnViewed!= rhsOnViewed) {
            if (lhsOnViewed == null) {
                return -1;
            }
            if (rhsOnViewed == null) {
                return 1;
            }
            if (lhsOnViewed instanceof Comparable) {
                int onViewedComparisonResult = ((Comparable) lhsOnViewed).compareTo(rhsOnViewed);
                if (onViewedComparisonResult!= 0) {
                    return onViewedComparisonResult;
                }
            } else if (!lhsOnViewed.equals(rhsOnViewed)) {
                int lhsOnViewedHashCode = lhsOnViewed.hashCode();
                int rhsOnViewedHashCode = rhsOnViewed.hashCode();
                if (lhsOnViewedHashCode < rhsOnViewedHashCode) {
                    return -1;
                }
                if (lhsOnViewedHashCode > rhsOnViewedHashCode) {
                    return 1;
                }
            }
        }
        List<EpisodeRowItemElement> lhsItems = this.getItems();
        List<EpisodeRowItemElement> rhsItems = otherObject.getItems();
        if (lhsItems!= rhsItems) {
            if (lhsItems == null) {
                return -1;
            }
            if (rhsItems == null) {
                return 1;
            }
            if (lhsItems instanceof Comparable) {
                int itemsComparisonResult = ((Comparable) lhsItems).compareTo(rhsItems);
                if (itemsComparisonResult!= 0) {
                    return itemsComparisonResult;
                }
            } else if (!lhsItems.equals(rhsItems)) {
                int lhsItemsHashCode = lhsItems.hashCode();
                int rhsItemsHashCode = rhsItems.hashCode();
                if (lhsItemsHashCode < rhsItemsHashCode) {
                    return -1;
                }
                if (lhsItemsHashCode > rhsItemsHashCode) {
                    return 1;
                }
            }
        }
        // Reached only when all three lists tie, so the inherited state decides.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof AddEpisodeRowItemsMethod)) {
            return false;
        }

        AddEpisodeRowItemsMethod otherObject = ((AddEpisodeRowItemsMethod) rhs);
        // The parent comparison runs first, and the lists are checked only if it succeeds, each
        // through internalEqualityCheck so two null lists count as equal.
        return ((((super.equals(rhs)&&internalEqualityCheck(this.getOnEndOfList(), otherObject.getOnEndOfList()))&&internalEqualityCheck(this.getOnViewed(), otherObject.getOnViewed()))&&internalEqualityCheck(this.getItems(), otherObject.getItems())));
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
        // Arrays.hashCode folds the parent hash, classNameHashCode and the three list hashes in
        // that order, so mutating a stored list later changes this value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnEndOfList(), this.getOnViewed(), this.getItems());
    }

    public void setItems(List<EpisodeRowItemElement> items) {
        // The list reference is stored as given, not copied, so the caller and this object share
        // it.
        this.items = items;
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    public static class Builder
        extends Method.Builder
    {

        protected List<EpisodeRowItemElement> items;
        protected List<Method> onEndOfList;
        protected List<Method> onViewed;

        /**
         * Each build call makes a new object, so one builder can produce several; those objects
         * share the builder's list references.
         */
        public AddEpisodeRowItemsMethod build() {
            AddEpisodeRowItemsMethod object = new AddEpisodeRowItemsMethod();
            this.populate(object);
            return object;
        }

        protected void populate(AddEpisodeRowItemsMethod object) {
            // Parent fields are populated first, then this type's three lists; builder fields
            // never set pass null to the setters.
            super.populate(object);
            object.setOnEndOfList(onEndOfList);
            object.setOnViewed(onViewed);
            object.setItems(items);
        }

        @Override
        public AddEpisodeRowItemsMethod.Builder withForced(Boolean forced) {
            // Overridden only to narrow the return type, so a chain can go on to withItems and the
            // other methods here after setting a parent value.
            super.withForced(forced);
            return this;
        }

        public AddEpisodeRowItemsMethod.Builder withItems(List<EpisodeRowItemElement> items) {
            this.items = items;
            return this;
        }

        public AddEpisodeRowItemsMethod.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public AddEpisodeRowItemsMethod.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        @Override
        public AddEpisodeRowItemsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
