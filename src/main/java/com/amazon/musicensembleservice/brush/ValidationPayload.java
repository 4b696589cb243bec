/*
 * Value object holding a widget group id, an include-all flag and a string-to-string metadata map,
 * with equality, hashing and ordering all based on those three fields. equals and hashCode read
 * the same fields, so equal objects hash alike. compareTo orders by widgetGroupId, then
 * includeAllWidgets, then campaignMetadata, putting null before non-null at each step and going on
 * to the next field only on a tie.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.Map;

public class ValidationPayload implements Comparable<com.amazon.musicensembleservice.brush.ValidationPayload> {
    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the class name's
     * String hash, and mixed into every hashCode.
     */
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.ValidationPayload");
    }

    private Map<String, String> campaignMetadata;
    private Boolean includeAllWidgets;
    private String widgetGroupId;

    /**
     * True for two nulls or the same reference; a null left side with a non-null right side gives
     * false, and otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objArray) {
        return Arrays.hashCode(objArray);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated com.amazon.musicensembleservice.brush.ValidationPayload other) {
        // A null argument makes this object sort before it, returning -1 instead of throwing.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Ids are Strings, so they compare lexicographically: "a" against "b" returns a negative
        // value, and only equal ids go on to the flag.
        Object lhs = this.getWidgetGroupId();
        Object rhs = other.getWidgetGroupId();

        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int res = ((Comparable) lhs).compareTo(rhs);
                if (res != 0) {
                    return res;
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

        // Boolean orders false before true, so with equal ids a payload whose flag is false sorts
        // ahead of one whose flag is true.
        lhs = this.isIncludeAllWidgets();
        rhs = other.isIncludeAllWidgets();

        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int res = ((Comparable) lhs).compareTo(rhs);
                if (res != 0) {
                    return res;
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

        lhs = this.getCampaignMetadata();
        rhs = other.getCampaignMetadata();

        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            // HashMap and other common Map classes do not implement Comparable, so unequal maps
            // are ordered by hashCode; unequal maps with the same hash code fall through and the
            // result is 0.
            if (lhs instanceof Comparable) {
                int res = ((Comparable) lhs).compareTo(rhs);
                if (res != 0) {
                    return res;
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

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(obj instanceof com.amazon.musicensembleservice.brush.ValidationPayload)) {
            return false;
        }
        com.amazon.musicensembleservice.brush.ValidationPayload other = (com.amazon.musicensembleservice.brush.ValidationPayload)obj;
        // fmt:off
        return true
            && internalEqualityCheck(this.getWidgetGroupId(), other.getWidgetGroupId())
            && internalEqualityCheck(this.isIncludeAllWidgets(), other.isIncludeAllWidgets())
            && internalEqualityCheck(this.getCampaignMetadata(), other.getCampaignMetadata())
        ;
        // fmt:on

    }

    public Map<String, String> getCampaignMetadata() {
        return this.campaignMetadata;
    }

    public String getWidgetGroupId() {
        return this.widgetGroupId;
    }

    @Override
    public int hashCode() {
        // Mutating the metadata map after the payload is placed in a hash set or used as a map key
        // changes this value.
        return internalHashCodeCompute(
            classNameHashCode,
            this.getWidgetGroupId(),
            this.isIncludeAllWidgets(),
            this.getCampaignMetadata()
        );
    }

    public Boolean isIncludeAllWidgets() {
        return this.includeAllWidgets;
    }
}
