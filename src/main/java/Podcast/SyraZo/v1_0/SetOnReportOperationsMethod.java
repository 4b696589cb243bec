/*
 * Extends Method with one more field, a list of Method values, and layers value-based equality,
 * hashing and ordering on top of the Method superclass. Instances come either from the setter or
 * from the nested Builder, whose populate fills the inherited fields first and then the list.
 * equals and hashCode both combine the superclass result with the list. compareTo orders by the
 * list first and falls back to the superclass when the lists tie.
 */
package Podcast.SyraZo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class SetOnReportOperationsMethod extends Method {
    
    /**
     * Computed once from the class name and mixed into every hashCode, so an instance of another
     * type with the same inherited state and list is unlikely to share its hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.SyraZo.v1_0.SetOnReportOperationsMethod");
    
    private List<Method> onReportOperations;
    
    public static SetOnReportOperationsMethod.Builder builder() {
        return new SetOnReportOperationsMethod.Builder();
    }
    
    /**
     * Null-safe equality: two nulls are equal, a null and a non-null value are not, and otherwise
     * left.equals decides.
     */
    private static boolean internalEqualityCheck(final Object left, final Object right) {
        return left == right || left != null && left.equals(right);
    }
    
    /**
     * Arrays.hashCode over the varargs array: for (a, b, c) it gives ((31 + h(a)) * 31 + h(b)) *
     * 31 + h(c), and a null element counts as 0.
     */
    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }
    
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject soaObject) {
        // A null argument returns -1 and another type returns 1, so this object orders before null
        // and after objects of other types.
        if ( soaObject == null )
            return -1;
        if ( soaObject == this )
            return 0;
        if ( !(soaObject instanceof SetOnReportOperationsMethod) )
            return 1;
        final SetOnReportOperationsMethod other = (SetOnReportOperationsMethod) soaObject;
        int c;
        final List<Method> onReportOperations1 = this.getOnReportOperations();
        final List<Method> onReportOperations2 = other.getOnReportOperations();
        // The same reference, or both lists null, skips straight to the superclass; otherwise a
        // null list orders before a non-null one.
        if ( onReportOperations1 != onReportOperations2 ) {
            if ( onReportOperations1 == null ) {
                return -1;
            }
            if ( onReportOperations2 == null ) {
                return 1;
            }
            // java.util lists such as ArrayList do not implement Comparable, so they take the
            // hash-code branch, where unequal lists with equal hash codes fall through to the
            // superclass comparison.
            if ( onReportOperations1 instanceof Comparable ) {
                if ( 0 != (c = ((Comparable) onReportOperations1).compareTo(onReportOperations2)) ) {
                    return c;
                }
            } else if ( !onReportOperations1.equals(onReportOperations2) ) {
                // Lists that are not comparable are ordered by hash code
                c = onReportOperations1.hashCode();
                final int c2 = onReportOperations2.hashCode();
                if ( c < c2 ) {
                    return -1;
                }
                if ( c > c2 ) {
                    return 1;
                }
            }
        }
        return super.compareTo(soaObject);
    }
    
    @Override
    public boolean equals(final Object that) {
        // The instanceof test also accepts subclass instances, and the inherited fields must match
        // through super.equals as well as the list.
        if ( that instanceof SetOnReportOperationsMethod ) {
            final SetOnReportOperationsMethod other = (SetOnReportOperationsMethod) that;
            return super.equals(that)
                   && internalEqualityCheck(this.getOnReportOperations(), other.getOnReportOperations());
        }
        return false;
    }
    
    public List<Method> getOnReportOperations() {
        return onReportOperations;
    }
    
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(),
            classNameHashCode,
            getOnReportOperations()
        );
    }
    
    /**
     * Stores the caller's list reference directly, so later changes to that list show up in this
     * object's equals, hashCode and compareTo.
     */
    public void setOnReportOperations(final List<Method> onReportOperations) {
        this.onReportOperations = onReportOperations;
    }
    
    /**
     * withForced and withQueue are overridden only to narrow the return type, so a chain can keep
     * calling withOnReportOperations after them.
     */
    public static class Builder extends Method.Builder {
        
        protected List<Method> onReportOperations;
        
        public SetOnReportOperationsMethod build() {
            final SetOnReportOperationsMethod effectiveValue = new SetOnReportOperationsMethod();
            populate(effectiveValue);
            return effectiveValue;
        }
        
        /**
         * Runs the superclass populate first so the inherited queue and forced values are set
         * before the list.
         */
        protected void populate(final SetOnReportOperationsMethod effectiveValue) {
            super.populate(effectiveValue);
            effectiveValue.setOnReportOperations(this.onReportOperations);
        }
        
        @Override
        public SetOnReportOperationsMethod.Builder withForced(final Boolean forced) {
            super.withForced(forced);
            return this;
        }
        
        public SetOnReportOperationsMethod.Builder withOnReportOperations(final List<Method> onReportOperations) {
            this.onReportOperations = onReportOperations;
            return this;
        }
        
        @Override
        public SetOnReportOperationsMethod.Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
    
}
