/*
 * Holds a Method that carries a list of podcast row items and two lists of Methods named
 * onEndOfList and onViewed, and gives it value semantics and a fluent builder. The Builder
 * collects values in its own fields, and build copies them into a fresh instance after the base
 * builder has filled the inherited state. equals and hashCode each combine the base-class result
 * with the three lists. compareTo orders by the three lists before deferring to the base class.
 * Each setter stores the given list reference as is, so the caller and the object share that list.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddPodcastRowItemsMethod
    extends Method
{

    /**
     * Arrays.hashCode over this one-element array is 31 plus the name's String hash. This gives a
     * constant, class-specific term that is mixed into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastRowTemplateInterface.v1_0.AddPodcastRowItemsMethod");
    /**
     * All three lists default to null, and nothing here rejects null. equals, hashCode and
     * compareTo each handle a null list explicitly.
     */
    private List<PodcastRowItemElement> items = null;
    private List<Method> onEndOfList = null;
    private List<Method> onViewed = null;

    public static AddPodcastRowItemsMethod.Builder builder() {
        return new AddPodcastRowItemsMethod.Builder();
    }

    /**
     * True when both are the same reference, both null included; otherwise the result comes from
     * lhs.equals, so a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * The varargs array may hold nulls; Arrays.hashCode counts each null element as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // A null argument sorts after this object, and an SOAObject of any other class sorts
        // before it. Only two instances of this class reach the field comparison.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof AddPodcastRowItemsMethod)) {
            return 1;
        }
        AddPodcastRowItemsMethod other = (AddPodcastRowItemsMethod) o;
        List<Method> lhsOnEndOfList;
        lhsOnEndOfList = this.getOnEndOfList();
        List<Method> rhsOnEndOfList;
        rhsOnEndOfList = other.getOnEndOfList();
        // Fields are compared in the order onEndOfList, onViewed, items, and the first difference
        // decides. Identical references, both null included, move on to the next field, and a null
        // list sorts before a non-null one.
        if (lhsOnEndOfList!= rhsOnEndOfList) {
            if (lhsOnEndOfList == null) {
                return -1;
            }
            if (rhsOnEndOfList == null) {
                return 1;
            }
            // Lists that are not Comparable are ordered by hash code, so hash codes 5 and 9 give
            // -1. Unequal lists whose hash codes match tie here and move on to the next field.
            if (lhsOnEndOfList instanceof Comparable) {
                int diff = ((Comparable) lhsOnEndOfList).compareTo(rhsOnEndOfList);
                if (diff!= 0) {
                    return diff;
                }
            } else {
                if (!lhsOnEndOfList.equals(rhsOnEndOfList)) {
                    int lhshC = lhsOnEndOfList.hashCode();
                    int rhshC = rhsOnEndOfList.hashCode();
                    if (lhshC < rhshC) {
                        return -1;
                    } else {
                        if (lhshC > rhshC) {
                            return 1;
                        }
                    }
                }
            }
        }
        List<Method> lhsOnViewed;
        lhsOnViewed = this.getOnViewed();
        List<Method> rhsOnViewed;
        rhsOnViewed = other.getOnViewed();
        if (lhsOnViewed!= rhsOnViewed) {
            if (lhsOnViewed == null) {
                return -1;
            }
            if (rhsOnViewed == null) {
                return 1;
            }
            if (lhsOnViewed instanceof Comparable) {
                int diff = ((Comparable) lhsOnViewed).compareTo(rhsOnViewed);
                if (diff!= 0) {
                    return diff;
                }
            } else {
                if (!lhsOnViewed.equals(rhsOnViewed)) {
                    int lhshC = lhsOnViewed.hashCode();
                    int rhshC = rhsOnViewed.hashCode();
                    if (lhshC < rhshC) {
                        return -1;
                    } else {
                        if (lhshC > rhshC) {
                            return 1;
                        }
                    }
                }
            }
        }
        List<PodcastRowItemElement> lhsItems;
        lhsItems = this.getItems();
        List<PodcastRowItemElement> rhsItems;
        rhsItems = other.getItems();
        if (lhsItems!= rhsItems) {
            if (lhsItems == null) {
                return -1;
            }
            if (rhsItems == null) {
                return 1;
            }
            if (lhsItems instanceof Comparable) {
                int diff = ((Comparable) lhsItems).compareTo(rhsItems);
                if (diff!= 0) {
                    return diff;
                }
            } else {
                if (!lhsItems.equals(rhsItems)) {
                    int lhshC = lhsItems.hashCode();
                    int rhshC = rhsItems.hashCode();
                    if (lhshC < rhshC) {
                        return -1;
                    } else {
                        if (lhshC > rhshC) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all three lists tie, so the base-class order decides.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so equals(null) returns false without a separate
        // check.
        if (!(o instanceof AddPodcastRowItemsMethod)) {
            return false;
        }
        AddPodcastRowItemsMethod rhs = ((AddPodcastRowItemsMethod) o);
        // Base-class equality is checked first, and the && chain stops at the first mismatch.
        return (((super.equals(rhs)&&internalEqualityCheck(this.getOnEndOfList(), rhs.getOnEndOfList()))&&internalEqualityCheck(this.getOnViewed(), rhs.getOnViewed()))&&internalEqualityCheck(this.getItems(), rhs.getItems()));
    }

    public List<PodcastRowItemElement> getItems() {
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
        // Uses the same three lists as equals, plus the base hash and the class constant. Equal
        // objects therefore hash alike, as long as the base class keeps that rule too.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnEndOfList(), this.getOnViewed(), this.getItems());
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through getItems, equals
     * and hashCode.
     */
    public void setItems(List<PodcastRowItemElement> items) {
        this.items = items;
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * Values sit in protected fields so that a subclass builder can read them in its own populate.
     */
    public static class Builder
        extends Method.Builder
    {

        protected List<PodcastRowItemElement> items = null;
        protected List<Method> onEndOfList = null;
        protected List<Method> onViewed = null;

        /**
         * Each call makes a new instance, but the lists are handed over by reference. Two models
         * built from one builder therefore share the same lists.
         */
        public AddPodcastRowItemsMethod build() {
            AddPodcastRowItemsMethod model = new AddPodcastRowItemsMethod();
            this.populate(model);
            return model;
        }

        /**
         * super.populate fills the inherited state before the three lists are set. An override
         * must call this method, or those values are lost.
         */
        protected void populate(AddPodcastRowItemsMethod model) {
            super.populate(model);
            model.setOnEndOfList(this.onEndOfList);
            model.setOnViewed(this.onViewed);
            model.setItems(this.items);
        }

        /**
         * Overridden only to narrow the return type, so a chain can continue with withItems and
         * the other setters of this builder; withQueue below does the same.
         */
        @Override
        public AddPodcastRowItemsMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public AddPodcastRowItemsMethod.Builder withItems(List<PodcastRowItemElement> items) {
            this.items = items;
            return this;
        }

        public AddPodcastRowItemsMethod.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public AddPodcastRowItemsMethod.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        @Override
        public AddPodcastRowItemsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
