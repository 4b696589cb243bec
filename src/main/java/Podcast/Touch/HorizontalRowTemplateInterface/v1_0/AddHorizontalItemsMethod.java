/*
 * Method subtype carrying three lists: onEndOfList and onViewed, both lists of Method, and items,
 * a list of HorizontalItemElement. Lombok generates the getters and setters. The Builder collects
 * values and, in populate, copies them onto a new instance after the parent's settings. equals,
 * hashCode and compareTo each extend the parent's versions with these three fields, and hashCode
 * also adds the class name.
 */
package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AddHorizontalItemsMethod extends Method {
    /**
     * The cached hash code for the class name of this SOA shape
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethod");

    private List<Method> onEndOfList;

    private List<Method> onViewed;

    private List<HorizontalItemElement> items;

    /**
     * Indicates whether the provided objects are equal to each other.
     *
     * @param lhs The left hand side object to compare
     * @param rhs The right hand side object to compare
     * @return true if lhs equals rhs; otherwise false
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are the same reference, which covers both being null; a null lhs with a
        // non-null rhs gives false.
        return (lhs == rhs || (lhs != null && lhs.equals(rhs)));
    }

    /**
     * Computes a hash code over the given values
     *
     * @param hashables Each hashable may be null
     * @return The hash code value
     * @see Arrays#hashCode(java.lang.Object[])
     */
    private static int internalHashCodeCompute(Object...hashables) {
        // Arrays.hashCode starts at 1 and folds each value in as 31 * result + hash, treating null
        // as 0, so null lists still hash.
        return Arrays.hashCode(hashables);
    }

    @Override
    @Deprecated
    public int compareTo(
            @Deprecated SOAObject o) {
        // Returns -1 for null, 0 for the same instance and 1 for an object of another type. Two
        // instances of this class are compared field by field in the order onEndOfList, onViewed,
        // items; the first difference decides, and the parent's comparison comes last.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof AddHorizontalItemsMethod)) {
            return 1;
        }

        final AddHorizontalItemsMethod cast = (AddHorizontalItemsMethod) o;
        Object lhs;
        Object rhs;

        // For each field, a null value sorts before a non-null one. java.util.List does not itself
        // extend Comparable, so a list that does not implement it is ordered by hash code once
        // equals says the lists differ: hash codes 5 and 9 give -1. Unequal values with the same
        // hash code fall through to the next field.
        lhs = getOnEndOfList();
        rhs = cast.getOnEndOfList();
        if (lhs != rhs) {
        	if (lhs == null) {
        		return -1;
        	}
        	if (rhs == null) {
        		return 1;
        	}
            if (lhs instanceof Comparable) {
                // Raw cast: a Comparable value is asked to compare itself with the other field
                // value exactly as it is.
                int compared = ((Comparable) lhs).compareTo(rhs);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        lhs = getOnViewed();
        rhs = cast.getOnViewed();
        if (lhs != rhs) {
        	if (lhs == null) {
        		return -1;
        	}
        	if (rhs == null) {
        		return 1;
        	}
            if (lhs instanceof Comparable) {
                int compared = ((Comparable) lhs).compareTo(rhs);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        lhs = getItems();
        rhs = cast.getItems();
        if (lhs != rhs) {
        	if (lhs == null) {
        		return -1;
        	}
        	if (rhs == null) {
        		return 1;
        	}
            if (lhs instanceof Comparable) {
                int compared = ((Comparable) lhs).compareTo(rhs);
                if (compared != 0) {
                    return compared;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Reached only when all three fields compare equal or tie, which leaves the inherited
        // fields to decide.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(
            Object value) {
        // instanceof also rejects null. The parent's fields are compared first, then each list
        // with a null-safe equals, so two null lists count as equal.
        if (!(value instanceof AddHorizontalItemsMethod)) {
            return false;
        }

        AddHorizontalItemsMethod me = this;
        AddHorizontalItemsMethod that = (AddHorizontalItemsMethod) value;
        return 
            (super.equals(value))
            && (internalEqualityCheck(me.getOnEndOfList(), that.getOnEndOfList()))
            && (internalEqualityCheck(me.getOnViewed(), that.getOnViewed()))
            && (internalEqualityCheck(me.getItems(), that.getItems()));
    }

    @Override
    public int hashCode() {
        // Combines the parent's hash, the class name hash and the three lists, in that order;
        // lists with the same elements in the same order hash alike, following List.hashCode.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnEndOfList(), this.getOnViewed(), this.getItems());
    }

    /**
     * Holds values until build. Each with method returns this Builder so calls can be chained, and
     * the overrides of inherited with methods only narrow the return type.
     */
    public static class Builder extends Method.Builder {
        public AddHorizontalItemsMethod build() {
            AddHorizontalItemsMethod result = new AddHorizontalItemsMethod();
            populate(result);
            return result;
        }

        protected void populate(
                AddHorizontalItemsMethod obj) {
            // The parent's settings are applied first, then the three lists. The lists are handed
            // over by reference, so a list changed after build shows up in the built object.
            super.populate(obj);
            obj.setOnEndOfList(onEndOfList);
            obj.setOnViewed(onViewed);
            obj.setItems(items);
        }

        protected List<Method> onEndOfList;
        protected List<Method> onViewed;
        protected List<HorizontalItemElement> items;

        @Override
        public AddHorizontalItemsMethod.Builder withForced(Boolean value) {
            super.withForced(value);
            return this;
        }

        public AddHorizontalItemsMethod.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public AddHorizontalItemsMethod.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        public AddHorizontalItemsMethod.Builder withItems(List<HorizontalItemElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public AddHorizontalItemsMethod.Builder withQueue(Queue value) {
            super.withQueue(value);
            return this;
        }

    }

    /**
     * Each call returns a fresh Builder whose three lists start out null.
     */
    public static AddHorizontalItemsMethod.Builder builder() {
        return new AddHorizontalItemsMethod.Builder();
    }
}
