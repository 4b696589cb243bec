/*
 * Holds a list of LatestItemElement values and two lists of methods, onEndOfList and onViewed, on
 * top of the state inherited from Method. Instances are filled either through the setters or
 * through Builder, whose populate lets the parent builder set the inherited part first. equals,
 * hashCode and compareTo all take the three lists into account and also defer to the parent for
 * inherited state. Because of that, changing a list held by an object that is already in a hashed
 * collection changes the object's hash.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddLatestItemElementsMethod
    extends Method
{

    /**
     * Hash of the class name, computed once: Arrays.hashCode over a one-element array gives 31
     * plus the name's String hash. It is mixed into hashCode so that objects of different classes
     * with equal parent state and equal lists still tend to hash apart.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod");
    /**
     * The three lists are stored by reference, and neither the setters nor Builder copy them, so
     * later changes to a passed-in list show through the getters.
     */
    private List<LatestItemElement> items;
    private List<Method> onEndOfList;
    private List<Method> onViewed;

    public AddLatestItemElementsMethod() {
    }

    /**
     * Creates a builder for AddLatestItemElementsMethod
     * 
     * @return
     *     builder
     */
    public static Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod.Builder builder() {
        return new Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod.Builder();
    }

    /**
     * Null-aware equality: true when both arguments are the same reference, which covers both
     * being null, and false when only lhs is null. Otherwise it returns lhs.equals(rhs), so a
     * non-null lhs decides how a null rhs compares.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        return (lhs == null ? false : (lhs == rhs ? true : lhs.equals(rhs)));
    }

    /**
     * Varargs form of Arrays.hashCode: the result starts at 1, and for each argument it is
     * multiplied by 31 and that argument's hash is added, with null counting as 0.
     */
    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Orders first by onViewed, then by onEndOfList, then by items, and falls back to the parent
     * comparison only when all three tie. Returns -1 for a null argument and 1 for any object of
     * another class.
     */
    @Override
    @Deprecated
    public int compareTo(SOAObject object) {
        if (object == null) {
            return (-1);
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod)) {
            return 1;
        }
        Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod that = ((Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod) object);
        List<Method> lhsOnViewed = this.getOnViewed();
        List<Method> rhsOnViewed = that.getOnViewed();
        if (lhsOnViewed!= rhsOnViewed) {
            // A null list sorts before a non-null one: if this object has a null onViewed and that
            // object has a list, the result is -1.
            if (lhsOnViewed == null) {
                return (-1);
            }
            if (rhsOnViewed == null) {
                return 1;
            }
            if (lhsOnViewed instanceof Comparable) {
                int _tmp = ((Comparable) lhsOnViewed).compareTo(rhsOnViewed);
                if (_tmp != 0) {
                    return _tmp;
                }
            } else {
                // Lists that are not Comparable are ranked by hash code, so two unequal lists with
                // the same hash count as tied here and the next field decides.
                if (!lhsOnViewed.equals(rhsOnViewed)) {
                    int _tmpHashCode = lhsOnViewed.hashCode();
                    int _tmp_hashCode = rhsOnViewed.hashCode();
                    if (_tmpHashCode < _tmp_hashCode) {
                        return -1;
                    } else {
                        if (_tmpHashCode > _tmp_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        List<Method> lhsOnEndOfList = this.getOnEndOfList();
        List<Method> rhsOnEndOfList = that.getOnEndOfList();
        if (lhsOnEndOfList!= rhsOnEndOfList) {
            if (lhsOnEndOfList == null) {
                return (-1);
            }
            if (rhsOnEndOfList == null) {
                return 1;
            }
            if (lhsOnEndOfList instanceof Comparable) {
                int _tmp = ((Comparable) lhsOnEndOfList).compareTo(rhsOnEndOfList);
                if (_tmp != 0) {
                    return _tmp;
                }
            } else {
                if (!lhsOnEndOfList.equals(rhsOnEndOfList)) {
                    int _tmpHashCode = lhsOnEndOfList.hashCode();
                    int _tmp_hashCode = rhsOnEndOfList.hashCode();
                    if (_tmpHashCode < _tmp_hashCode) {
                        return -1;
                    } else {
                        if (_tmpHashCode > _tmp_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        List<LatestItemElement> lhsItems = this.getItems();
        List<LatestItemElement> rhsItems = that.getItems();
        if (lhsItems!= rhsItems) {
            if (lhsItems == null) {
                return (-1);
            }
            if (rhsItems == null) {
                return 1;
            }
            if (lhsItems instanceof Comparable) {
                int _tmp = ((Comparable) lhsItems).compareTo(rhsItems);
                if (_tmp != 0) {
                    return _tmp;
                }
            } else {
                if (!lhsItems.equals(rhsItems)) {
                    int _tmpHashCode = lhsItems.hashCode();
                    int _tmp_hashCode = rhsItems.hashCode();
                    if (_tmpHashCode < _tmp_hashCode) {
                        return -1;
                    } else {
                        if (_tmpHashCode > _tmp_hashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(that);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod)) {
            return false;
        }
        Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod that = ((Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod) rhs);
        // The class check comes first, so an object of the parent class alone never equals this
        // one. The parent's state is compared before the three lists.
        return super.equals(rhs)&&internalEqualityCheck(this.getOnViewed(), that.getOnViewed())&&internalEqualityCheck(this.getOnEndOfList(), that.getOnEndOfList())&&internalEqualityCheck(this.getItems(), that.getItems());
    }

    public List<LatestItemElement> getItems() {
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
        // Combines the parent hash, the class-name hash and the three lists in the same order that
        // equals checks them. A list's hash follows its elements, so mutating a stored list
        // changes this value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnViewed(), this.getOnEndOfList(), this.getItems());
    }

    public void setItems(List<LatestItemElement> items) {
        this.items = items;
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * Builds instances of AddLatestItemElementsMethod
     * @see AddLatestItemElementsMethod
     * 
     */
    public static class Builder
        extends Method.Builder
    {

        protected List<LatestItemElement> items;
        protected List<Method> onEndOfList;
        protected List<Method> onViewed;

        /**
         * Each call makes a new instance, but every instance built from one builder shares the
         * same list references.
         */
        public Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod build() {
            Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod result = new Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod();
            this.populate(result);
            return result;
        }

        protected void populate(Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod result) {
            // The parent sets the inherited state first, then the three lists are passed on as
            // references.
            super.populate(result);
            result.setOnViewed(this.onViewed);
            result.setOnEndOfList(this.onEndOfList);
            result.setItems(this.items);
        }

        /**
         * Overridden only to narrow the return type, so calls chained after withForced can still
         * reach withItems and the other methods of this builder.
         */
        @Override
        public Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod.Builder withItems(List<LatestItemElement> items) {
            this.items = items;
            return this;
        }

        public Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        /**
         * Same narrowing as withForced, here for the queue.
         */
        @Override
        public Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
