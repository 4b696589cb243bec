/*
 * Data object holding a list of Method values under onInvalidated, with value equality, hashing
 * and a deprecated ordering layered on the parent SOAObject's own. Instances are made either
 * directly through the setter or through Builder, whose populate lets the parent builder fill
 * inherited state before this class sets its list. Both paths store the list by reference, so
 * later changes to the caller's list show in the object.
 */
package LanleRix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class WriteCacheElement extends SOAObject {
    private static final int classNameHashCode = internalHashCodeCompute("LanleRix.v1_0.WriteCacheElement");
    private List<Method> onInvalidated;

    public static WriteCacheElement.Builder builder() {
        return new WriteCacheElement.Builder();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        // True when both are the same reference, including both null; otherwise it delegates to
        // obj1.equals, so a null versus non-null pair is false.
        return (((obj1 == obj2))||((obj1!= null)&&obj1 .equals(obj2)));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (! (o instanceof WriteCacheElement)) {
            return 1;
        }

        // A null list sorts first; unequal lists that are not Comparable are ordered by hash code,
        // and equal or hash-tied lists fall through to the parent's comparison.
        final WriteCacheElement other = ((WriteCacheElement) o);
        {
            final List<Method> fieldA = getOnInvalidated();
            final List<Method> fieldB = other.getOnInvalidated();
            if (fieldA!= fieldB) {
                if (fieldA == null) {
                    return -1;
                }
                if (fieldB == null) {
                    return 1;
                }

                if (fieldA instanceof Comparable) {
                    final int diff = ((Comparable)fieldA).compareTo(fieldB);
                    if (diff != 0) {
                        return diff;
                    }
                } else if (!fieldA.equals(fieldB)) {
                    int hashCode = fieldA.hashCode();
                    int otherHashCode = fieldB.hashCode();
                    if (hashCode < otherHashCode) {
                        return -1;
                    }
                    if (hashCode > otherHashCode) {
                        return 1;
                    }
                }
            }
        }

        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof WriteCacheElement)) {
            return false;
        }
        WriteCacheElement other = ((WriteCacheElement) obj);
        return (super.equals(obj)&&internalEqualityCheck(getOnInvalidated(), other.getOnInvalidated()));
    }

    public List<Method> getOnInvalidated() {
        return onInvalidated;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives 29791 + 961*super.hashCode() + 31*classNameHashCode + the list
        // hash, wrapping on overflow; a null list contributes 0, while an empty list contributes
        // 1.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            getOnInvalidated()
        );
    }

    public void setOnInvalidated(List<Method> onInvalidated) {
        this.onInvalidated = onInvalidated;
    }

    public static class Builder extends SOAObject.Builder {
        protected List<Method> onInvalidated;

        public WriteCacheElement build() {
            WriteCacheElement object = new WriteCacheElement();
            populate(object);
            return object;
        }

        protected void populate(WriteCacheElement object) {
            super.populate(object);
            object.setOnInvalidated(onInvalidated);
        }

        public WriteCacheElement.Builder withOnInvalidated(List<Method> onInvalidated) {
            this.onInvalidated = onInvalidated;
            return this;
        }
    }
}
