/*
 * Abstract base for corrections, holding a single id that drives equality, hashing and ordering.
 * Subclasses such as AutoCorrection add their own fields and call back into these methods, so the
 * id comparison here becomes their last tie-breaker.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public abstract class BaseCorrection implements Comparable<BaseCorrection>
 {
    /**
     * A class-name constant mixed into hashCode so the result differs from a bare hash of the id.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.BaseCorrection");

    private String id;

    private static boolean internalEqualityCheck (Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute (Object... objects) {
        return Arrays.hashCode(objects);
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    @Override
    public int compareTo (@Deprecated final BaseCorrection rhs) {
        // A null argument sorts after any correction.
        if (rhs == null) {
            return -1;
        }

        if (rhs == this) {
            return 0;
        }

        int answer;

        String lhsId = this.getId();
        String rhsId = rhs.getId();
        // The reference check comes first, so two null ids, or the same String object, go straight
        // to 0.
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return -1;
            }

            if (rhsId == null) {
                return 1;
            }

            if (lhsId instanceof Comparable) {
                // Strings are Comparable, so ids order lexicographically; for example, "a1"
                // against "b2" gives a negative result. The hash branch below is not reached for
                // String ids.
                answer = ((Comparable)lhsId).compareTo(rhsId);
                if (answer != 0) {
                    return answer;
                }
            }
            else if (!lhsId.equals(rhsId)) {
                int lhsHash = lhsId.hashCode();
                int rhsHash = rhsId.hashCode();

                if (lhsHash < rhsHash) {
                    return -1;
                }

                if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals (Object rhs) {
        // Any BaseCorrection subclass instance with the same id passes this check, whatever its
        // other fields hold.
        if (!(rhs instanceof BaseCorrection)) {
            return false;
        }

        BaseCorrection other = (BaseCorrection)rhs;
        boolean answer =
            internalEqualityCheck(this.getId(), other.getId());

        return answer;
    }

    public String getId () {
        return this.id;
    }

    @Override
    public int hashCode () {
        return internalHashCodeCompute(classNameHashCode, this.getId());
    }

    public void setId (String id) {
        this.id = id;
    }
}
