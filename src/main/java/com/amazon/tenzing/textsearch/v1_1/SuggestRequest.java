/*
 * Holds the parameters of a suggestion query as seven nullable fields and gives them value
 * semantics. equals, hashCode and compareTo all read the same fields in the same order: deviceId,
 * customerId, musicTerritory, deviceType, sessionId, size, query. For a non-null argument,
 * compareTo returns 0 exactly when equals is true, since String and Integer compare as 0 only when
 * they are equal. Fields change through setters and hashCode reads their current values, so
 * changing a request while it is stored in a hash-based collection stops lookups from finding it.
 */
package com.amazon.tenzing.textsearch.v1_1;

import java.util.Arrays;

public class SuggestRequest implements Comparable<SuggestRequest> 
{

    /**
     * Delegates to Arrays.hashCode, which starts at 1 and, for each element, multiplies by 31 and
     * adds the element's hash, counting null as 0. A single element e therefore gives 31 +
     * e.hashCode().
     */
    private static int internalHashCodeCompute(final Object ... fields) {
        return Arrays.hashCode( fields );
    }

    /**
     * Null-safe equality: two nulls match through the reference test, and a null on the left never
     * has equals called on it.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Computed once when the class initializes, as 31 plus the class name's hash. It is fed into
     * every hashCode, so the hash depends on the class as well as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute(SuggestRequest.class.getName());

    private String customerId;

    private String deviceId;

    private String deviceType;

    private String musicTerritory;

    private String query;

    private String sessionId;

    private Integer size;


    /**
     * Returns at the first field that differs. A null field sorts before any non-null value, and a
     * null argument returns -1, placing this request before it. Example: deviceId "a" against "b"
     * returns String.compareTo's -1 without reading the other fields.
     */
    @Deprecated
    @SuppressWarnings("deprecated")
    @Override
    public int compareTo(@Deprecated final SuggestRequest rhs)
    {
        if (rhs == null) {
            return -1;
        }
        // Shortcut for comparing with itself; the field checks below would also reach 0.
        if (rhs == this) {
            return 0;
        }
        final String lhsDeviceId = this.getDeviceId();
        final String rhsDeviceId = rhs.getDeviceId();

        // The reference test only skips the same-string and both-null cases. Distinct but equal
        // strings still reach compareTo, which gives 0 and passes the decision to the next field.
        if (lhsDeviceId != rhsDeviceId) {
            if (lhsDeviceId == null) {
                return -1;
            } else if (rhsDeviceId == null) {
                return 1;
            } if (lhsDeviceId instanceof Comparable<?>) {
                // Unchecked warnings are unavoidable due to ?extends Object missing from Comparable
                // definition.
                final int cp = ((Comparable)lhsDeviceId).compareTo(rhsDeviceId);
                // A zero falls through to the next field instead of returning.
                if (cp != 0) {
                    return cp;
                }
            } else if (!lhsDeviceId.equals(rhsDeviceId)) {
                // Fallback for values that are not Comparable. String and Integer both implement
                // Comparable, so for the fields of this class this branch is not reached.
                final int lhsHashCode = lhsDeviceId.hashCode();
                final int rhsHashCode = rhsDeviceId.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Second key. It is consulted only when the deviceId values are the same object, equal
        // strings or both null.
        final String lhsCustomerId = this.getCustomerId();
        final String rhsCustomerId = rhs.getCustomerId();

        if (lhsCustomerId != rhsCustomerId) {
            if (lhsCustomerId == null) {
                return -1;
            } else if (rhsCustomerId == null) {
                return 1;
            } if (lhsCustomerId instanceof Comparable<?>) {
                // Unchecked warnings are unavoidable due to ?extends Object missing from Comparable
                // definition.
                final int cp = ((Comparable)lhsCustomerId).compareTo(rhsCustomerId);
                if (cp != 0) {
                    return cp;
                }
            } else if (!lhsCustomerId.equals(rhsCustomerId)) {
                final int lhsHashCode = lhsCustomerId.hashCode();
                final int rhsHashCode = rhsCustomerId.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Third key, with the same null-first rule.
        final String lhsMusicTerritory = this.getMusicTerritory();
        final String rhsMusicTerritory = rhs.getMusicTerritory();

        if (lhsMusicTerritory != rhsMusicTerritory) {
            if (lhsMusicTerritory == null) {
                return -1;
            } else if (rhsMusicTerritory == null) {
                return 1;
            } if (lhsMusicTerritory instanceof Comparable<?>) {
                // Unchecked warnings are unavoidable due to ?extends Object missing from Comparable
                // definition.
                final int cp = ((Comparable)lhsMusicTerritory).compareTo(rhsMusicTerritory);
                if (cp != 0) {
                    return cp;
                }
            } else if (!lhsMusicTerritory.equals(rhsMusicTerritory)) {
                final int lhsHashCode = lhsMusicTerritory.hashCode();
                final int rhsHashCode = rhsMusicTerritory.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final String lhsDeviceType = this.getDeviceType();
        final String rhsDeviceType = rhs.getDeviceType();

        if (lhsDeviceType != rhsDeviceType) {
            if (lhsDeviceType == null) {
                return -1;
            } else if (rhsDeviceType == null) {
                return 1;
            } if (lhsDeviceType instanceof Comparable<?>) {
                // Unchecked warnings are unavoidable due to ?extends Object missing from Comparable
                // definition.
                final int cp = ((Comparable)lhsDeviceType).compareTo(rhsDeviceType);
                if (cp != 0) {
                    return cp;
                }
            } else if (!lhsDeviceType.equals(rhsDeviceType)) {
                final int lhsHashCode = lhsDeviceType.hashCode();
                final int rhsHashCode = rhsDeviceType.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final String lhsSessionId = this.getSessionId();
        final String rhsSessionId = rhs.getSessionId();

        if (lhsSessionId != rhsSessionId) {
            if (lhsSessionId == null) {
                return -1;
            } else if (rhsSessionId == null) {
                return 1;
            } if (lhsSessionId instanceof Comparable<?>) {
                // Unchecked warnings are unavoidable due to ?extends Object missing from Comparable
                // definition.
                final int cp = ((Comparable)lhsSessionId).compareTo(rhsSessionId);
                if (cp != 0) {
                    return cp;
                }
            } else if (!lhsSessionId.equals(rhsSessionId)) {
                final int lhsHashCode = lhsSessionId.hashCode();
                final int rhsHashCode = rhsSessionId.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        final Integer lhsSize = this.getSize();
        final Integer rhsSize = rhs.getSize();

        // Integer compares numerically: a size of 5 against 10 gives -1. Two Integer objects with
        // the same value can be different references, so they pass this test and then get 0 from
        // compareTo.
        if (lhsSize != rhsSize) {
            if (lhsSize == null) {
                return -1;
            } else if (rhsSize == null) {
                return 1;
            } if (lhsSize instanceof Comparable<?>) {
                // Unchecked warnings are unavoidable due to ?extends Object missing from Comparable
                // definition.
                final int cp = ((Comparable)lhsSize).compareTo(rhsSize);
                if (cp != 0) {
                    return cp;
                }
            } else if (!lhsSize.equals(rhsSize)) {
                final int lhsHashCode = lhsSize.hashCode();
                final int rhsHashCode = rhsSize.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Last key. Getting past it means all seven fields are equal or both null, which matches
        // equals.
        final String lhsQuery = this.getQuery();
        final String rhsQuery = rhs.getQuery();

        if (lhsQuery != rhsQuery) {
            if (lhsQuery == null) {
                return -1;
            } else if (rhsQuery == null) {
                return 1;
            } if (lhsQuery instanceof Comparable<?>) {
                // Unchecked warnings are unavoidable due to ?extends Object missing from Comparable
                // definition.
                final int cp = ((Comparable)lhsQuery).compareTo(rhsQuery);
                if (cp != 0) {
                    return cp;
                }
            } else if (!lhsQuery.equals(rhsQuery)) {
                final int lhsHashCode = lhsQuery.hashCode();
                final int rhsHashCode = rhsQuery.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Also reached when every field of both requests is null.
        return 0;
    }

    @Override
    public boolean equals(final Object obj)
    {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        // Instances of subclasses also pass this test.
        if (!(obj instanceof SuggestRequest)) {
            return false;
        }
        final SuggestRequest rhs = (SuggestRequest) obj;
        // && stops at the first field that does not match, checking the fields in the order
        // compareTo uses.
        return 
                internalEqualityCheck(this.getDeviceId(), rhs.getDeviceId()) &&
                internalEqualityCheck(this.getCustomerId(), rhs.getCustomerId()) &&
                internalEqualityCheck(this.getMusicTerritory(), rhs.getMusicTerritory()) &&
                internalEqualityCheck(this.getDeviceType(), rhs.getDeviceType()) &&
                internalEqualityCheck(this.getSessionId(), rhs.getSessionId()) &&
                internalEqualityCheck(this.getSize(), rhs.getSize()) &&
                internalEqualityCheck(this.getQuery(), rhs.getQuery());
    }

    public String getCustomerId()
    {
        return this.customerId;
    }

    public String getDeviceId()
    {
        return this.deviceId;
    }

    public String getDeviceType()
    {
        return this.deviceType;
    }

    public String getMusicTerritory()
    {
        return this.musicTerritory;
    }

    public String getQuery()
    {
        return this.query;
    }

    public String getSessionId()
    {
        return this.sessionId;
    }

    public Integer getSize()
    {
        return this.size;
    }

    @Override
    public int hashCode()
    {
        // Hashes the class constant plus the seven fields that equals compares, so equal requests
        // hash alike. With every field null, the result depends only on classNameHashCode, because
        // Arrays.hashCode counts each null as 0.
        return internalHashCodeCompute(classNameHashCode, this.getDeviceId(), this.getCustomerId(), this.getMusicTerritory(), this.getDeviceType(), this.getSessionId(), this.getSize(), this.getQuery());
    }

    public void setDeviceId(final String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setDeviceType(final String deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setMusicTerritory(final String musicTerritory)
    {
        this.musicTerritory = musicTerritory;
    }

    /**
     * The query is stored as given, with no trimming and no empty check.
     */
    public void setQuery(final String query)
    {
        this.query = query;
    }

    /**
     * No range check: null, zero and negative sizes are stored as given.
     */
    public void setSize(final Integer size)
    {
        this.size = size;
    }
}
