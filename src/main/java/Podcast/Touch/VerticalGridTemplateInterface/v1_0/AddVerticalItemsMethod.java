/*
 * Holds a Method subclass with three lists: grid items, plus two lists of further Method objects
 * under onEndOfList and onViewed. Instances are made either through the nested Builder or field by
 * field by the deserializer in this package. The Builder's populate step fills the base fields
 * first and then these three. equals, hashCode and the deprecated compareTo all look at the same
 * three lists and then defer to the superclass, so they agree on which state counts. The lists are
 * stored by reference, so a list changed after being set also changes inside the object.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddVerticalItemsMethod
    extends Method
{

    /**
     * Hash of a one-element array holding the class name, which works out to 31 plus the name's
     * String hash. Mixing it into hashCode adds a per-class term on top of the field hashes.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethod");
    private List<VerticalItemElement> items;
    private List<Method> onEndOfList;
    private List<Method> onViewed;

    public static AddVerticalItemsMethod.Builder builder() {
        return new AddVerticalItemsMethod.Builder();
    }

    /**
     * Null-safe equality. Both null, or the same reference, gives true; otherwise the answer comes
     * from lhs.equals, so a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31*result + hash, with null
     * counting as 0. For example, two null elements give 31*(31*1+0)+0 = 961.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by onEndOfList, then onViewed, then items, returning at the first field that differs
     * and otherwise deferring to the superclass. A null argument gives -1, and an object of
     * another class gives 1. Within a field, a null list sorts first and a Comparable list uses
     * its own compareTo. Other unequal lists are ranked by hashCode, e.g. hashes 5 and 9 give -1.
     */
    @Deprecated
    public int compareTo(@Deprecated
    final SOAObject object) {
        if (object == null) {
            return (-1);
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof AddVerticalItemsMethod)) {
            return 1;
        }
        final AddVerticalItemsMethod other = ((AddVerticalItemsMethod) object);
        {
            final List<Method> lhs = getOnEndOfList();
            final List<Method> rhs = other.getOnEndOfList();
            // The same reference, including both null, counts as equal here and moves on to the
            // next field.
            if (lhs != rhs) {
                if (lhs == null) {
                    return (-1);
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // Hash ordering is only a tie-breaker for unequal, non-Comparable lists. When
                    // the two hashes match, no result is returned and the next field decides.
                    if (!lhs.equals(rhs)) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return (-1);
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final List<Method> lhs = getOnViewed();
            final List<Method> rhs = other.getOnViewed();
            if (lhs != rhs) {
                if (lhs == null) {
                    return (-1);
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return (-1);
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            final List<VerticalItemElement> lhs = getItems();
            final List<VerticalItemElement> rhs = other.getItems();
            if (lhs != rhs) {
                if (lhs == null) {
                    return (-1);
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return (-1);
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all three lists compare equal, so the base-class state decides the
        // order.
        return super.compareTo(object);
    }

    /**
     * Base fields are checked through super.equals before the three lists, and the && chain stops
     * at the first mismatch.
     */
    public boolean equals(Object rhs) {
        if (!(rhs instanceof AddVerticalItemsMethod)) {
            return false;
        }
        AddVerticalItemsMethod template = ((AddVerticalItemsMethod) rhs);
        return ((super.equals(rhs)&&internalEqualityCheck(getOnEndOfList(), template.getOnEndOfList()))&&internalEqualityCheck(getOnViewed(), template.getOnViewed()))&&internalEqualityCheck(getItems(), template.getItems());
    }

    public List<VerticalItemElement> getItems() {
        return items;
    }

    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    /**
     * Uses the same three lists as equals plus the superclass hash, so objects equal under equals
     * get equal hashes as long as the superclass keeps that rule too.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnEndOfList(), getOnViewed(), getItems());
    }

    /**
     * Stores the caller's list reference itself with no copy, so later changes to that list show
     * through here. The same holds for the other two setters.
     */
    public void setItems(List<VerticalItemElement> items) {
        this.items = items;
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * Collects values through chained with-calls and creates a new object on each build. Values
     * left unset are passed on as null.
     */
    public static class Builder
        extends Method.Builder
    {

        protected List<VerticalItemElement> items;
        protected List<Method> onEndOfList;
        protected List<Method> onViewed;

        public AddVerticalItemsMethod build() {
            AddVerticalItemsMethod obj = new AddVerticalItemsMethod();
            populate(obj);
            return obj;
        }

        /**
         * super.populate runs first so the fields inherited through Method.Builder are set before
         * this class's three lists.
         */
        protected void populate(AddVerticalItemsMethod obj) {
            super.populate(obj);
            obj.setOnEndOfList(onEndOfList);
            obj.setOnViewed(onViewed);
            obj.setItems(items);
        }

        /**
         * Re-declared only to return this builder's own type, so a chain such as
         * withForced(...).withItems(...) still compiles after a base-class setter.
         */
        public AddVerticalItemsMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public AddVerticalItemsMethod.Builder withItems(List<VerticalItemElement> items) {
            this.items = items;
            return this;
        }

        public AddVerticalItemsMethod.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public AddVerticalItemsMethod.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        /**
         * Same reason as withForced: returning the subtype keeps withItems, withOnViewed and
         * withOnEndOfList reachable in a chain.
         */
        public AddVerticalItemsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

    }

}
