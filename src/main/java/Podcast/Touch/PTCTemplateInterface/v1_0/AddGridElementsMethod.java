/*
 * Describes a Method carrying a list of GridElement items and a list of further Method values
 * named onEndOfList, with a Builder that fills the Method base first and then sets the two lists.
 * compareTo, equals and hashCode all look at onEndOfList before items and fold in the Method
 * base-class result. Both lists go through the same rules: null sorts first and two null lists are
 * equal. Neither list is checked on the way in, and each is stored as the reference given.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Add grid items to grid.
 * 
 */
public class AddGridElementsMethod
    extends Method
{

    /**
     * Hash of the class name, computed once at load time and mixed into hashCode alongside the
     * field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethod")
        ;
    private List<Method> onEndOfList;
    private List<GridElement> items;

    /**
     * Entry point for fluent construction, e.g.
     * AddGridElementsMethod.builder().withItems(list).withOnEndOfList(actions).build().
     */
    public static AddGridElementsMethod.Builder builder() {
        return new AddGridElementsMethod.Builder();
    }

    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return ((o1 == o2)||((o1 != null)&&o1 .equals(o2)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares to another AddGridElementsMethod based on unique properties of the object.
     * 
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rhs) {
        // A null argument makes this instance sort first (-1), the same reference ties, and an
        // argument that is not an AddGridElementsMethod returns 1; only after these checks are the
        // two lists compared.
        if (rhs == null) {
            return (-1);
        }
        if (rhs == this) {
            return 0;
        }
        {
            if (!(rhs instanceof AddGridElementsMethod)) {
                return (1);
            }
        }
        AddGridElementsMethod that = ((AddGridElementsMethod) rhs);
        {
            List<Method> onEndOfList = this.getOnEndOfList();
            List<Method> rhsOnEndOfList = that.getOnEndOfList();
            if (onEndOfList!= rhsOnEndOfList) {
                if (onEndOfList == null) {
                    return (-1);
                }
                if (rhsOnEndOfList == null) {
                    return (1);
                }
                // A list reaches the Comparable branch only if its class implements Comparable;
                // otherwise lists with equal contents tie, and unequal ones are ordered by
                // hashCode, e.g. 12 against 9 returns 1, while equal hash codes move on to the
                // items list.
                if (onEndOfList instanceof Comparable) {
                    int difference = ((Comparable) onEndOfList).compareTo(rhsOnEndOfList);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!onEndOfList.equals(rhsOnEndOfList)) {
                        int leftCode = onEndOfList.hashCode();
                        int rightCode = rhsOnEndOfList.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            List<GridElement> items = this.getItems();
            List<GridElement> rhsItems = that.getItems();
            if (items!= rhsItems) {
                if (items == null) {
                    return (-1);
                }
                if (rhsItems == null) {
                    return (1);
                }
                if (items instanceof Comparable) {
                    int difference = ((Comparable) items).compareTo(rhsItems);
                    if (difference!= 0) {
                        return difference;
                    }
                } else {
                    if (!items.equals(rhsItems)) {
                        int leftCode = items.hashCode();
                        int rightCode = rhsItems.hashCode();
                        if (leftCode < rightCode) {
                            return (-1);
                        } else {
                            if (leftCode > rightCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Used only when both lists tie.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof AddGridElementsMethod)) {
            return false;
        }
        AddGridElementsMethod that = ((AddGridElementsMethod) rhs);
        // instanceof rejects null and other types; super.equals runs first, then both lists must
        // be equal, with two null lists counting as equal.
        return ((super.equals(rhs)&&internalEqualityCheck(this.getOnEndOfList(), that.getOnEndOfList()))&&internalEqualityCheck(this.getItems(), that.getItems()));
    }

    public List<GridElement> getItems() {
        return items;
    }

    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    @Override
    public int hashCode() {
        int currentHashCode = super.hashCode();
        // Same inputs and order as equals; with base hash h, class hash c and both lists null, the
        // result is (31*(31 + h) + c)*961 in wrapping int arithmetic.
        return internalHashCodeCompute(currentHashCode, AddGridElementsMethod.classNameHashCode, this.getOnEndOfList(), this.getItems());
    }

    /**
     * Stores the given list reference, so changes made to that list later show up in equals and
     * hashCode.
     */
    public void setItems(List<GridElement> items) {
        this.items = items;
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public static class Builder
        extends Method.Builder
    {

        protected List<Method> onEndOfList;
        protected List<GridElement> items;

        public AddGridElementsMethod build() {
            AddGridElementsMethod result = new AddGridElementsMethod();
            this.populate(result);
            return result;
        }

        /**
         * Method.Builder.populate fills the base fields before the two lists are set; a list never
         * passed in is set as null.
         */
        protected void populate(AddGridElementsMethod result) {
            super.populate(result);
            result.setOnEndOfList(this.onEndOfList);
            result.setItems(this.items);
        }

        /**
         * Overrides the inherited with methods only to narrow the return type, so
         * builder().withForced(true).withItems(list) still compiles; the value goes to
         * Method.Builder.withForced, and that call's return value is ignored in favour of this
         * builder.
         */
        @Override
        public AddGridElementsMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public AddGridElementsMethod.Builder withItems(List<GridElement> items) {
            this.items = items;
            return this;
        }

        public AddGridElementsMethod.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        /**
         * Same narrowing as withForced, so withQueue can sit anywhere in a chain of calls before
         * build.
         */
        @Override
        public AddGridElementsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
