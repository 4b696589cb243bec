/*
 * Holds an action name and its action strategy as a mutable bean, with equality, hashing and
 * ordering all built from those two fields in the same order. equals and hashCode agree, since
 * both test action and then actionStrategy.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import java.util.Arrays;

/**
  * Defines a capability and the relevant ActionStrategy
  */
@SuppressWarnings("all")

public class Capability implements Comparable<Capability> {
    private String action;

    private AbstractActionStrategy actionStrategy;

    /**
     * Hash of the fully qualified class name, computed once at class load and mixed into hashCode
     * so that another class with the same field values tends to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.Capability");

    /**
     * Orders by action, then by actionStrategy, and the first field that differs decides. A null
     * argument returns -1, so a non-null receiver sorts ahead of it, and within a field a null
     * value sorts before a non-null one. Action is a String, so "pause" against "play" gives
     * "pause".compareTo("play"), which is negative.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Capability obj) {
        if (obj == null) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        int cmp = 0;
        Object lhsValue;
        Object rhsValue;

        lhsValue = getAction();
        rhsValue = obj.getAction();

        if (lhsValue != rhsValue) {
            if (lhsValue == null) {
                return -1;
            } else if (rhsValue == null) {
                return 1;
            }
            if (lhsValue instanceof Comparable) {
                cmp = ((Comparable)lhsValue).compareTo(rhsValue);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsValue.equals(rhsValue)) {
                int lhsRawHashCode = lhsValue.hashCode();
                int rhsRawHashCode = rhsValue.hashCode();
                if (lhsRawHashCode < rhsRawHashCode) {
                    return -1;
                } else  if (lhsRawHashCode > rhsRawHashCode) {
                    return 1;
                }
            }
        }

        lhsValue = getActionStrategy();
        rhsValue = obj.getActionStrategy();

        if (lhsValue != rhsValue) {
            if (lhsValue == null) {
                return -1;
            } else if (rhsValue == null) {
                return 1;
            }
            // A strategy that is unequal but not Comparable is ordered by hash code. Equal hash
            // codes fall through to the final return of 0, so two such objects can tie here while
            // equals calls them different.
            if (lhsValue instanceof Comparable) {
                cmp = ((Comparable)lhsValue).compareTo(rhsValue);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhsValue.equals(rhsValue)) {
                int lhsRawHashCode = lhsValue.hashCode();
                int rhsRawHashCode = rhsValue.hashCode();
                if (lhsRawHashCode < rhsRawHashCode) {
                    return -1;
                } else  if (lhsRawHashCode > rhsRawHashCode) {
                    return 1;
                }
            }
        }


        return cmp;
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Capability)) {
            return false;
        }

        Capability o = (Capability)obj;

        return
            internalEqualityCheck(getAction(), o.getAction()) &&
            internalEqualityCheck(getActionStrategy(), o.getActionStrategy());

    }

    public String getAction() {
        return action;
    }

    public AbstractActionStrategy getActionStrategy() {
        return actionStrategy;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class-name hash, action and actionStrategy, in that order; a
        // null field contributes 0.
        return internalHashCodeCompute(
            classNameHashCode,
            getAction(),
            getActionStrategy());
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionStrategy(AbstractActionStrategy actionStrategy) {
        this.actionStrategy = actionStrategy;
    }
}
