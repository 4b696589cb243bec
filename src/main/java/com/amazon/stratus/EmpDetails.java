/*
 * A one-field bean holding a provider string; equals, hashCode and compareTo all depend only on
 * that string and treat null safely.
 */
package com.amazon.stratus;

import java.util.Arrays;

@SuppressWarnings("all")
public class EmpDetails implements Comparable<EmpDetails>{
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.stratus.EmpDetails");
    private String provider;

    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b)); 
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated EmpDetails rhs) {
        // A null argument sorts after this object. A null provider sorts before a non-null one,
        // and two non-null strings use String order, so "a" against "b" gives a negative result
        // and equal strings give 0.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        final Object lhsProvider = this.getProvider();
        final Object rhsProvider = rhs.getProvider();
        if (lhsProvider != rhsProvider) {
            if (lhsProvider == null) {
                return -1;
            }
            if (rhsProvider == null) {
                return 1;
            }
            if (lhsProvider instanceof Comparable) {
                final int v = ((Comparable) lhsProvider).compareTo(rhsProvider);
                if (v != 0) {
                   return v;
                }
            } else if (!lhsProvider.equals(rhsProvider)) {
                final int lhsHashCode = lhsProvider.hashCode();
                final int rhsHashCode = rhsProvider.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        // instanceof rejects null and unrelated types, while a subclass instance may compare
        // equal.
        if (!(rhs instanceof EmpDetails)) {
            return false;
        }
        EmpDetails rhsEmpDetails = (EmpDetails) rhs;
        return true 
            && internalEqualityCheck(this.getProvider(), rhsEmpDetails.getProvider())
            ;
    }

    public String getProvider() {
      return this.provider;
    }

    @Override
    public int hashCode() {
        // Hashes the array [seed, provider], giving 31 * (31 + seed) plus the provider's hash,
        // where a null provider adds 0.
        return internalHashCodeCompute(
            classNameHashCode,
              this.getProvider()
        );
    }

    /**
     * Stores the value as given, null included, with no check on its content.
     */
    public void setProvider(String provider) {
       this.provider = provider;
    }
}
