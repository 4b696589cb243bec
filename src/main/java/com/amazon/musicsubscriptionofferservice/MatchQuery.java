/*
 * Query subtype holding one attribute string and one value string. equals and hashCode combine
 * Query's own results with these two fields. compareTo orders first by type, then by attribute,
 * then by value, and defers to Query.compareTo only when both tie.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

public class MatchQuery
    extends Query
{

    private static int internalHashCodeCompute(Object... objects) {
        return (Arrays.hashCode(objects));
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.MatchQuery");

    @Override
    public int hashCode() {
        // Same layout as the InQuery hash: Query's hash, then a seed built from this class's own
        // name, then the two fields.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getAttribute(), this.getValue());
    }

    @Override
    public boolean equals(Object rhs) {
        // An InQuery is never equal to a MatchQuery, since it fails this check whatever its
        // attribute.
        if (!(rhs instanceof MatchQuery)) {
            return (false);
        }
        if (!super.equals(rhs)) {
            return (false);
        }
        MatchQuery rhsCast = ((MatchQuery) rhs);
        // A null attribute or value equals only null.
        return  ((internalEqualityCheck(this.getAttribute(), rhsCast.getAttribute())&&internalEqualityCheck(this.getValue(), rhsCast.getValue())));
    }

    private String attribute;
    private String value;

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @param o The query that is being compared with.
     * @return Returns 0 if all of its member data attributes are same.<br/>
     *         Returns -1 if o is null.<br/>
     *         Returns 1 if o is not a MatchQuery.<br/>
     *         Otherwise returns the ordering of the first differing attribute.
     * @see Comparable<Query>
     */
    @Deprecated
    @Override
    public int compareTo(Query o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }

        // Any other Query subtype, an InQuery included, makes this return 1 whatever its fields;
        // InQuery.compareTo likewise returns 1 against a MatchQuery.
        if (!(o instanceof MatchQuery)) {
            return 1;
        }

        MatchQuery typedO = ((MatchQuery) o);

        // Compare attribute
        {
            String lhs = this.getAttribute();
            String rhs = typedO.getAttribute();
            if (lhs != rhs) {
                // Null sorts first: null against "genre" returns -1.
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    // Lexicographic String order decides: attribute "a" against "ab" returns -1,
                    // the length difference, since one is a prefix of the other.
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result ;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHashCode = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Compare value
        {
            String lhs = this.getValue();
            String rhs = typedO.getValue();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    // Value "rock" against "pop" returns 'r' - 'p' = 2, so this MatchQuery orders
                    // after the other.
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result ;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHashCode = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Reached only when the attributes match and the values match, each pair being equal or
        // both null, so Query's state breaks the tie.
        return(super.compareTo(((Query) o)));
    }

}
