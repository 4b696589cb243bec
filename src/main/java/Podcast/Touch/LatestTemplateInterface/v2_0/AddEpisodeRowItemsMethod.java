/*
 * AddEpisodeRowItemsMethod is a Method that carries a list of episode row items to add, plus two
 * Method lists to run at the end of the list and on view. Instances come from Builder, whose build
 * makes a new object and has populate copy the inherited settings and then these three fields, or
 * from the setters, which the deserializer calls directly. equals, hashCode and compareTo all
 * cover the same three fields together with the superclass state. compareTo uses them as ordered
 * keys (onEndOfList, then onViewed, then items) and hands ties to the superclass.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Adds more episode row items.
 */
public class AddEpisodeRowItemsMethod
    extends Method {

    /**
     * The hash of the class name is computed once when the class loads and mixed into hashCode, so
     * the type itself counts toward the hash.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethod");
    private List<EpisodeRowItemElement> items;
    /**
     * List of Methods to be invoked when the end of the list is reached.
     * 
     */
    private List<Method> onEndOfList;
    /**
     * List of Methods to be invoked when this is viewed.
     * 
     */
    private List<Method> onViewed;

    public static AddEpisodeRowItemsMethod.Builder builder() {
        return new AddEpisodeRowItemsMethod.Builder();
    }

    /**
     * This returns true when both are the same reference (both null included) or when lhs is
     * non-null and equals rhs. For example (null, null) gives true, while (null, list) gives false
     * without calling equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode combines the elements in order with a factor of 31 and counts null as 0, so
     * swapping two arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    @SuppressWarnings({
        "rawtypes",
        "unchecked"
    })
    public int compareTo(@Deprecated final SOAObject that) {
        // A null argument gives -1, and an object of another type gives 1.
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        if (!(that instanceof AddEpisodeRowItemsMethod)) {
            return 1;
        }
        final AddEpisodeRowItemsMethod other = ((AddEpisodeRowItemsMethod) that);
        // Each key follows the same steps. The same reference, or both null, moves on to the next
        // key. A null on one side orders first. A Comparable value uses its own compareTo.
        // Otherwise, unequal values are ordered by hashCode (a hash of 5 against 9 gives -1), and
        // equal hashes fall through to the next key.
        final List<Method> lhsOnEndOfList = getOnEndOfList();
        final List<Method> rhsOnEndOfList = other.getOnEndOfList();
        if (lhsOnEndOfList!= rhsOnEndOfList) {
            if (lhsOnEndOfList == null) {
                return -1;
            }
            if (rhsOnEndOfList == null) {
                return 1;
            }
            if (lhsOnEndOfList instanceof Comparable) {
                final int returnValue = ((Comparable)lhsOnEndOfList).compareTo(rhsOnEndOfList);
                if (returnValue!= 0) {
                    return returnValue;
                }
            } else {
                if (!lhsOnEndOfList.equals(rhsOnEndOfList)) {
                    int lhsHashCode = lhsOnEndOfList.hashCode();
                    int rhsHashCode = rhsOnEndOfList.hashCode();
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
        // The second key, onViewed, is compared by the same steps.
        final List<Method> lhsOnViewed = getOnViewed();
        final List<Method> rhsOnViewed = other.getOnViewed();
        if (lhsOnViewed!= rhsOnViewed) {
            if (lhsOnViewed == null) {
                return -1;
            }
            if (rhsOnViewed == null) {
                return 1;
            }
            if (lhsOnViewed instanceof Comparable) {
                final int returnValue = ((Comparable)lhsOnViewed).compareTo(rhsOnViewed);
                if (returnValue!= 0) {
                    return returnValue;
                }
            } else {
                if (!lhsOnViewed.equals(rhsOnViewed)) {
                    int lhsHashCode = lhsOnViewed.hashCode();
                    int rhsHashCode = rhsOnViewed.hashCode();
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
        // The third key, items, is compared by the same steps.
        final List<EpisodeRowItemElement> lhsItems = getItems();
        final List<EpisodeRowItemElement> rhsItems = other.getItems();
        if (lhsItems!= rhsItems) {
            if (lhsItems == null) {
                return -1;
            }
            if (rhsItems == null) {
                return 1;
            }
            if (lhsItems instanceof Comparable) {
                final int returnValue = ((Comparable)lhsItems).compareTo(rhsItems);
                if (returnValue!= 0) {
                    return returnValue;
                }
            } else {
                if (!lhsItems.equals(rhsItems)) {
                    int lhsHashCode = lhsItems.hashCode();
                    int rhsHashCode = rhsItems.hashCode();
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
        // Only when all three keys tie does the superclass order decide the result.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(final Object rhs) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(rhs instanceof AddEpisodeRowItemsMethod)) {
            return false;
        }
        final AddEpisodeRowItemsMethod other = ((AddEpisodeRowItemsMethod) rhs);
        // The inherited state is checked first, and && stops at the first mismatch.
        return ((super.equals(rhs)&&AddEpisodeRowItemsMethod.internalEqualityCheck(getOnEndOfList(), other.getOnEndOfList()))&&AddEpisodeRowItemsMethod.internalEqualityCheck(getOnViewed(), other.getOnViewed()))&&AddEpisodeRowItemsMethod.internalEqualityCheck(getItems(), other.getItems());
    }

    public List<EpisodeRowItemElement> getItems() {
        return items;
    }

    /**
     * List of Methods to be invoked when the end of the list is reached.
     * 
     */
    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    /**
     * List of Methods to be invoked when this is viewed.
     * 
     */
    public List<Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public int hashCode() {
        // The same three fields as equals, plus super.hashCode(), keep equal objects hashing
        // alike.
        return AddEpisodeRowItemsMethod.internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnEndOfList(), getOnViewed(), getItems());
    }

    /**
     * The setters store the given list reference as it is; this code makes no copy.
     */
    public void setItems(List<EpisodeRowItemElement> items) {
        this.items = items;
    }

    /**
     * List of Methods to be invoked when the end of the list is reached.
     * 
     */
    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    /**
     * List of Methods to be invoked when this is viewed.
     * 
     */
    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * Builder collects the values until build is called, and each with* method returns this so
     * calls can be chained.
     */
    public static class Builder extends Method.Builder {

        protected List<EpisodeRowItemElement> items;
        protected List<Method> onEndOfList;
        protected List<Method> onViewed;

        /**
         * Every call makes a new object, but the lists are shared by reference between the builder
         * and every object it has built.
         */
        public AddEpisodeRowItemsMethod build() {
            final AddEpisodeRowItemsMethod result = new AddEpisodeRowItemsMethod();
            populate(result);
            return result;
        }

        protected void populate(final AddEpisodeRowItemsMethod result) {
            // The inherited fields (such as the forced flag and queue set through the super
            // methods) are filled first, then this class's fields.
            super.populate(result);
            result.setOnEndOfList(onEndOfList);
            result.setOnViewed(onViewed);
            result.setItems(items);
        }

        /**
         * This override only narrows the return type, so a chain can go on to withItems and the
         * other setters of this builder.
         */
        @Override
        public AddEpisodeRowItemsMethod.Builder withForced(Boolean forced) {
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

        /**
         * This override also only narrows the return type, so chaining keeps this builder's
         * methods.
         */
        @Override
        public AddEpisodeRowItemsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
