/*
 * Request parameters for the browseHierarchyV2 call: a language, a nullable stub flag and a list
 * of type strings, on top of the identity fields of RequestIdentity. equals, hashCode and
 * compareTo each combine these three fields with the superclass result, so comparison and hashing
 * cover both layers. BrowseHierarchyV2RequestSerializer writes these fields alongside the
 * inherited ones.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;
import java.util.List;

public class BrowseHierarchyV2Request extends RequestIdentity {

    /**
     * Mixed into hashCode together with super.hashCode(), so the class name contributes to the
     * hash.
     */
    private final static int classNameHashCode = internalHashCodeCompute(
        "com.amazon.musicensembleservice.BrowseHierarchyV2Request");

    private String lang;

    /**
     * A Boolean rather than boolean, so null means the flag was not set; equals, hashCode and
     * compareTo each treat null as a value of its own.
     */
    private Boolean stub;

    private List<String> type;

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... arr) {
        return Arrays.hashCode(arr);
    }

    /**
     * Orders by lang, then stub, then type, and defers to RequestIdentity's comparison only on a
     * full tie. Any other RequestIdentity subclass compares as smaller (this returns 1), and a
     * null field sorts before a non-null one. stub follows Boolean ordering, so false comes before
     * true; lang "de" against "en" returns a negative number.
     */
    @Deprecated
    public int compareTo(@Deprecated RequestIdentity other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof BrowseHierarchyV2Request)) {
            return 1;
        }
        BrowseHierarchyV2Request that = (BrowseHierarchyV2Request) other;

        Object lhs = getLang();
        Object rhs = that.getLang();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int c = ((Comparable) lhs).compareTo(rhs);
                if (c != 0) {
                    return c;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHC = lhs.hashCode();
                int rhsHC = rhs.hashCode();
                if (lhsHC < rhsHC) {
                    return -1;
                }
                if (lhsHC > rhsHC) {
                    return 1;
                }
            }
        }
        lhs = isStub();
        rhs = that.isStub();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int c = ((Comparable) lhs).compareTo(rhs);
                if (c != 0) {
                    return c;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHC = lhs.hashCode();
                int rhsHC = rhs.hashCode();
                if (lhsHC < rhsHC) {
                    return -1;
                }
                if (lhsHC > rhsHC) {
                    return 1;
                }
            }
        }
        // Standard List implementations such as ArrayList are not Comparable, so unequal type
        // lists fall to the hashCode branch. Lists with equal hashes but different contents tie
        // here, and the decision passes to super.compareTo.
        lhs = getType();
        rhs = that.getType();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            if (lhs instanceof Comparable) {
                int c = ((Comparable) lhs).compareTo(rhs);
                if (c != 0) {
                    return c;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHC = lhs.hashCode();
                int rhsHC = rhs.hashCode();
                if (lhsHC < rhsHC) {
                    return -1;
                }
                if (lhsHC > rhsHC) {
                    return 1;
                }
            }
        }
        return super.compareTo(that);
    }

    public boolean equals(Object rhs) {
        if (!(rhs instanceof BrowseHierarchyV2Request)) {
            return false;
        }
        BrowseHierarchyV2Request other = (BrowseHierarchyV2Request) rhs;
        // super.equals runs first, so the inherited identity fields must also match.
        return super.equals(rhs) &&
               internalEqualityCheck(getLang(), other.getLang()) &&
               internalEqualityCheck(isStub(), other.isStub()) &&
               internalEqualityCheck(getType(), other.getType());
    }

    public String getLang() {
        return lang;
    }

    public List<String> getType() {
        return type;
    }

    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getLang(), isStub(), getType());
    }

    public Boolean isStub() {
        return stub;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setStub(Boolean stub) {
        this.stub = stub;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

}
