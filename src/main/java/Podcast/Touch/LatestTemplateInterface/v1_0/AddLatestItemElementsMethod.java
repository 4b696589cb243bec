/*
 * Holds a request, as a Method subclass, to add a list of LatestItemElement entries, together with
 * two lists of Method objects kept under the names onViewed and onEndOfList. Instances come from
 * the nested Builder, which fills the inherited fields first and then copies its three lists onto
 * a new object, or from the setters, which is how the deserializer fills them. equals, hashCode
 * and compareTo all read the same three lists and then defer to the parent class. A new field
 * therefore has to be added to all three methods and to the Builder's populate.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddLatestItemElementsMethod extends Method {
    /**
     * Hash of the fully qualified class name, mixed into hashCode so that this type's hash also
     * depends on the class and not only on the inherited state and the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod");

    private List<LatestItemElement> items;

    private List<Method> onEndOfList;

    private List<Method> onViewed;

    public static AddLatestItemElementsMethod.Builder builder() {
        return new AddLatestItemElementsMethod.Builder();
    }

    /**
     * Null-tolerant equality: two nulls are equal, a null and a non-null value are not, and
     * otherwise the first value's equals decides.
     */
    private static boolean internalEqualityCheck(Object x, Object x2) {
        return x == x2 || x != null && x.equals(x2);
    }

    /**
     * Arrays.hashCode combines the arguments in order, so swapping arguments in hashCode changes
     * the result; a null argument contributes 0.
     */
    private static int internalHashCodeCompute(Object... data) {
        return Arrays.hashCode(data);
    }

    @Deprecated
    public int compareTo(@Deprecated SOAObject input) {
        if (input == null) {
            return -1;
        }

        if (input == this) {
            return 0;
        }

        if (!(input instanceof AddLatestItemElementsMethod)) {
            return 1;
        }

        AddLatestItemElementsMethod cobj = (AddLatestItemElementsMethod) input;

        List<LatestItemElement> val = getItems();
        List<LatestItemElement> val2 = cobj.getItems();
        // The reference test skips the field when both sides hold the same list or both are null;
        // otherwise a null list orders first. A list that isn't Comparable is ordered by hashCode,
        // e.g. hashes 5 and 9 give -1. Unequal lists with equal hashes fall through to the next
        // field.
        if (val != val2) {
            if (val == null) {
                return -1;
            } else if (val2 == null) {
                return 1;
            } else if (val instanceof Comparable) {
                int retValue = ((Comparable) val).compareTo(val2);
                if (retValue != 0) {
                    return retValue;
                }
            } else {
                if (!val.equals(val2)) {
                    int val1HashCode = val.hashCode();
                    int val2HashCode = val2.hashCode();
                    if (val1HashCode < val2HashCode) {
                        return -1;
                    } else if (val1HashCode > val2HashCode) {
                        return 1;
                    }
                }
            }
        }

        List<Method> val3 = getOnViewed();
        List<Method> val4 = cobj.getOnViewed();
        if (val3 != val4) {
            if (val3 == null) {
                return -1;
            } else if (val4 == null) {
                return 1;
            } else if (val3 instanceof Comparable) {
                int retValue = ((Comparable) val3).compareTo(val4);
                if (retValue != 0) {
                    return retValue;
                }
            } else {
                if (!val3.equals(val4)) {
                    int val3HashCode = val3.hashCode();
                    int val4HashCode = val4.hashCode();
                    if (val3HashCode < val4HashCode) {
                        return -1;
                    } else if (val3HashCode > val4HashCode) {
                        return 1;
                    }
                }
            }
        }

        List<Method> val5 = getOnEndOfList();
        List<Method> val6 = cobj.getOnEndOfList();
        if (val5 != val6) {
            if (val5 == null) {
                return -1;
            } else if (val6 == null) {
                return 1;
            } else if (val5 instanceof Comparable) {
                int retValue = ((Comparable) val5).compareTo(val6);
                if (retValue != 0) {
                    return retValue;
                }
            } else {
                if (!val5.equals(val6)) {
                    int val5HashCode = val5.hashCode();
                    int val6HashCode = val6.hashCode();
                    if (val5HashCode < val6HashCode) {
                        return -1;
                    } else if (val5HashCode > val6HashCode) {
                        return 1;
                    }
                }
            }
        }

        // All three lists tie, so the inherited fields decide the order.
        return super.compareTo(input);
    }

    /**
     * Kept consistent with hashCode: both use the parent's result plus the same three lists. The
     * lists are compared null-safely through their own equals.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AddLatestItemElementsMethod)) {
            return false;
        }

        final AddLatestItemElementsMethod cobj = (AddLatestItemElementsMethod) obj;
        return super.equals(obj)
                && internalEqualityCheck(getItems(), cobj.getItems())
                && internalEqualityCheck(getOnViewed(), cobj.getOnViewed())
                && internalEqualityCheck(getOnEndOfList(), cobj.getOnEndOfList());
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

    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getItems(),
                getOnViewed(),
                getOnEndOfList());
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through this object.
     */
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
     * The withForced and withQueue overrides only narrow the return type to this Builder. That way
     * chained calls can still reach withItems and the other setters here after setting an
     * inherited field.
     */
    public static class Builder extends Method.Builder {
        protected List<LatestItemElement> items;

        protected List<Method> onEndOfList;

        protected List<Method> onViewed;

        public Builder() {
            super();
        }

        /**
         * Each call creates a new object but hands it the builder's current list references, so
         * objects built from one builder share those lists.
         */
        public AddLatestItemElementsMethod build() {
            final AddLatestItemElementsMethod obj = new AddLatestItemElementsMethod();
            populate(obj);
            return obj;
        }

        protected void populate(AddLatestItemElementsMethod input) {
            // Parent fields are filled first, then this class's three lists.
            super.populate(input);
            input.setItems(this.items);
            input.setOnViewed(this.onViewed);
            input.setOnEndOfList(this.onEndOfList);
        }

        public AddLatestItemElementsMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public AddLatestItemElementsMethod.Builder withItems(List<LatestItemElement> items) {
            this.items = items;
            return this;
        }

        public AddLatestItemElementsMethod.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public AddLatestItemElementsMethod.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        public AddLatestItemElementsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
