/*
 * Carries a Method that adds episode rows: a list of EpisodeRowItemElement items plus two lists of
 * follow-up Method objects for onEndOfList and onViewed, alongside the forced and queue values set
 * through Method.Builder. Builder collects the values, and populate copies the base fields through
 * super.populate before setting the three lists on a new instance. All lists are stored by
 * reference. equals and hashCode combine the base result with the three lists. The deprecated
 * compareTo checks items, then onEndOfList, then onViewed, before falling back to Method's
 * ordering.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddEpisodeRowItemsMethod
    extends Method
{

    /**
     * Mixed into hashCode; Arrays.hashCode on a single element gives 31 plus the class name
     * string's hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AddEpisodeRowItemsMethod");
    private List<EpisodeRowItemElement> items;
    private List<Method> onEndOfList;
    private List<Method> onViewed;

    public AddEpisodeRowItemsMethod() {
    }

    public static class Builder
        extends Method.Builder
    {

        protected List<EpisodeRowItemElement> items;
        protected List<Method> onEndOfList;
        protected List<Method> onViewed;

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
         * Overridden to narrow the return type, so a chain such as
         * builder().withForced(true).withItems(list) keeps the AddEpisodeRowItemsMethod.Builder
         * type.
         */
        @Override
        public AddEpisodeRowItemsMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        /**
         * Same narrowing as withForced, so withQueue can sit anywhere in a chain.
         */
        @Override
        public AddEpisodeRowItemsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }


        /**
         * Base fields go in first, then the three lists; a subclass builder that overrides this
         * should call it so all of them are set.
         */
        protected void populate(AddEpisodeRowItemsMethod addEpisodeRowItemsMethod) {
            super.populate(addEpisodeRowItemsMethod);
            addEpisodeRowItemsMethod.setItems(items);
            addEpisodeRowItemsMethod.setOnEndOfList(onEndOfList);
            addEpisodeRowItemsMethod.setOnViewed(onViewed);
        }

        /**
         * Each call makes a fresh instance, but the lists themselves are shared with the builder
         * and with any other instance built from it.
         */
        public AddEpisodeRowItemsMethod build() {
            AddEpisodeRowItemsMethod addEpisodeRowItemsMethod = new AddEpisodeRowItemsMethod();
            populate(addEpisodeRowItemsMethod);
            return addEpisodeRowItemsMethod;
        }

    }
    public static AddEpisodeRowItemsMethod.Builder builder() {
        return new AddEpisodeRowItemsMethod.Builder();
    }

    /**
     * A null argument gives -1 and a different type gives 1. Then each list is compared in turn: a
     * null list sorts before a non-null one, a Comparable list uses its own compareTo, and other
     * unequal lists are ordered by hashCode, so hashes 3 and 7 give -1. The first field that gives
     * a nonzero result decides.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if ((rhs instanceof AddEpisodeRowItemsMethod) == false) {
            return 1;
        }
        AddEpisodeRowItemsMethod other = ((AddEpisodeRowItemsMethod) rhs);
        List<EpisodeRowItemElement> leftItems = this.getItems();
        List<EpisodeRowItemElement> rightItems = other.getItems();
        // The same reference, including both being null, counts as a tie for this field.
        if (leftItems!= rightItems) {
            if (leftItems == null) {
                return -1;
            } else {
                if (rightItems == null) {
                    return 1;
                } else {
                    // The standard List implementations are not Comparable, so lists normally take
                    // the equals-then-hash branch.
                    if (leftItems instanceof Comparable) {
                        int nestedComp = ((Comparable) leftItems).compareTo(rightItems);
                        if (nestedComp!= 0) {
                            return nestedComp;
                        }
                    } else {
                        // Unequal lists with the same hash code give no result here, and the
                        // comparison moves on to onEndOfList.
                        if (leftItems.equals(rightItems) == false) {
                            int leftHash = leftItems.hashCode();
                            int rightHash = rightItems.hashCode();
                            if (leftHash < rightHash) {
                                return -1;
                            }
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        List<Method> leftOnEndOfList = this.getOnEndOfList();
        List<Method> rightOnEndOfList = other.getOnEndOfList();
        // Reached only when items tie; the same null-first and hash rules apply.
        if (leftOnEndOfList!= rightOnEndOfList) {
            if (leftOnEndOfList == null) {
                return -1;
            } else {
                if (rightOnEndOfList == null) {
                    return 1;
                } else {
                    if (leftOnEndOfList instanceof Comparable) {
                        int nestedComp = ((Comparable) leftOnEndOfList).compareTo(rightOnEndOfList);
                        if (nestedComp!= 0) {
                            return nestedComp;
                        }
                    } else {
                        if (leftOnEndOfList.equals(rightOnEndOfList) == false) {
                            int leftHash = leftOnEndOfList.hashCode();
                            int rightHash = rightOnEndOfList.hashCode();
                            if (leftHash < rightHash) {
                                return -1;
                            }
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        List<Method> leftOnViewed = this.getOnViewed();
        List<Method> rightOnViewed = other.getOnViewed();
        // This is the last field checked; a tie here leaves the order to Method.compareTo.
        if (leftOnViewed!= rightOnViewed) {
            if (leftOnViewed == null) {
                return -1;
            } else {
                if (rightOnViewed == null) {
                    return 1;
                } else {
                    if (leftOnViewed instanceof Comparable) {
                        int nestedComp = ((Comparable) leftOnViewed).compareTo(rightOnViewed);
                        if (nestedComp!= 0) {
                            return nestedComp;
                        }
                    } else {
                        if (leftOnViewed.equals(rightOnViewed) == false) {
                            int leftHash = leftOnViewed.hashCode();
                            int rightHash = rightOnViewed.hashCode();
                            if (leftHash < rightHash) {
                                return -1;
                            }
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        if ((rhs instanceof AddEpisodeRowItemsMethod) == false) {
            return false;
        }
        AddEpisodeRowItemsMethod other = ((AddEpisodeRowItemsMethod) rhs);
        // Evaluated left to right and stops at the first false, so a base mismatch skips the list
        // checks.
        return ((super.equals(rhs)&&internalEqualityCheck(this.getItems(), other.getItems()))&&internalEqualityCheck(this.getOnEndOfList(), other.getOnEndOfList()))&&internalEqualityCheck(this.getOnViewed(), other.getOnViewed());
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are null or are the same object; otherwise lhs.equals decides, and a null
        // lhs against a non-null rhs gives false.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * The list of episode row item elements to add.
     * 
     * @return
     *     The items
     */
    public List<EpisodeRowItemElement> getItems() {
        return items;
    }

    /**
     * The list of methods corresponding to an end of list event.
     * 
     * @return
     *     The onEndOfList
     */
    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    /**
     * The list of methods corresponding to an onViewed event.
     * 
     * @return
     *     The onViewed
     */
    public List<Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the five values left to right, multiplying by 31 at each step, and
        // counts a null list as 0; so two instances that differ only in which list is null usually
        // hash differently.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getItems(), this.getOnEndOfList(), this.getOnViewed());
    }

    /**
     * The list of episode row item elements to add.
     * 
     * @param items
     *     The items
     */
    public void setItems(List<EpisodeRowItemElement> items) {
        this.items = items;
    }

    /**
     * The list of methods corresponding to an end of list event.
     * 
     * @param onEndOfList
     *     The onEndOfList
     */
    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    /**
     * The list of methods corresponding to an onViewed event.
     * 
     * @param onViewed
     *     The onViewed
     */
    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

}
