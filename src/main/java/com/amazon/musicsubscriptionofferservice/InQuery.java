/*
 * Query subtype holding an attribute string and a list of string values. equals and hashCode
 * combine Query's own results with these two fields. compareTo orders first by type, then by
 * attribute, then by values, and defers to Query.compareTo only when both tie. InQuerySerializer
 * and InQueryDeserializer convert it to and from JSON.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class InQuery
    extends Query
{

    private static int internalHashCodeCompute(Object... objects) {
        return (Arrays.hashCode(objects));
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.InQuery");

    @Override
    public int hashCode() {
        // Query's hash comes first, then the class-name seed, then the two fields, so both the
        // parent's state and the type name take part.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getAttribute(), this.getValues());
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof InQuery)) {
            return (false);
        }
        // Runs after the type check, so super.equals only ever sees an InQuery; the parent state
        // must also match.
        if (!super.equals(rhs)) {
            return (false);
        }
        InQuery rhsCast = ((InQuery) rhs);
        // values is compared with List.equals, so order counts: ["a", "b"] does not equal ["b",
        // "a"].
        return  ((internalEqualityCheck(this.getAttribute(), rhsCast.getAttribute())&&internalEqualityCheck(this.getValues(), rhsCast.getValues())));
    }

    private String attribute;
    private List<String> values;

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     *
     * @param o         The query that is being compared with.
     * @see             Comparable<Query>
     * @return
     *      Returns 0 if all of its member data attributes are same.
     *      Returns -1 if o is null.
     *      Returns 1 if o is not a InQuery.
     *      Otherwise returns the ordering of the first differing attribute.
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

        // Any other Query subtype, such as a MatchQuery, makes this return 1 regardless of its
        // fields.
        if (!(o instanceof InQuery)) {
            return 1;
        }

        InQuery typedO = ((InQuery) o);

        // Compare attribute
        {
            String lhs = this.getAttribute();
            String rhs = typedO.getAttribute();
            if (lhs != rhs) {
                if (lhs == null) {
                    // A null attribute sorts before any string.
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    // Strings are ordered by UTF-16 code unit: "genre" against "mood" returns 'g'
                    // - 'm' = -6.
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

        // Compare values
        {
            List<String> lhs = this.getValues();
            List<String> rhs = typedO.getValues();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    // An ArrayList is not Comparable, so such lists go to the hash code branch
                    // below.
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result ;
                    }
                } else if (!lhs.equals(rhs)) {
                    // Example: [] against ["x"] hash to 1 and 31 + 120 = 151, so this returns -1;
                    // unequal lists with equal hash codes fall through to Query.compareTo.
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

        return(super.compareTo(((Query) o)));
    }

}
