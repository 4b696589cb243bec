/*
 * Holds the stream-specific metadata for a queued entity: name, identifier and its type, parental
 * controls, service tier and program id, alongside the fields kept by QueuedEntityMetadataBase. It
 * is a mutable bean filled through setters, for example by StreamMetadataDeserializer. equals,
 * hashCode and the deprecated compareTo read the same six fields in the same order and then defer
 * to the superclass. The hash also mixes in a constant built from the class name, so it depends on
 * the concrete class as well as on the field values.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.musicplayqueueservice.client.common.ParentalControls;

import java.util.Arrays;

public class StreamMetadata extends QueuedEntityMetadataBase {
    /**
     * Computed once at class load by hashing a one-element array holding the fully qualified class
     * name, which gives 31 + name.hashCode().
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.StreamMetadata");
    private String identifier;
    private String identifierType;
    private String name;
    private ParentalControls parentalControls;
    private String programId;
    private String serviceTier;

    /**
     * Null-safe equality. Identical references, including two nulls, are equal; otherwise
     * lhs.equals decides. A null lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode folds each element as 31 * result + element hash, with null elements
     * counting as 0. The order of the arguments therefore changes the result.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    public int compareTo(@Deprecated QueuedEntityMetadataBase other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof StreamMetadata)) {
            return 1;
        }
        StreamMetadata o = (StreamMetadata) other;
        int compResult = 0;
        String thisVal = getName();
        String otherVal = o.getName();
        // Identical references, including both null, count as a tie for this field, so the
        // comparison moves to the next field.
        if (thisVal != otherVal) {
            if (thisVal == null) {
                return -1;
            }
            if (otherVal == null) {
                return 1;
            }
            if (thisVal instanceof Comparable) {
                // Strings compare lexicographically. A zero result means a tie, and the comparison
                // falls through to identifier.
                compResult = ((Comparable) thisVal).compareTo(otherVal);
                if (compResult != 0) {
                    return compResult;
                }
            } else if (!thisVal.equals(otherVal)) {
                int thisHashCode = thisVal.hashCode();
                int otherHashCode = otherVal.hashCode();
                if (thisHashCode < otherHashCode) {
                    return -1;
                }
                if (thisHashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        String thisVal2 = getIdentifier();
        String otherVal2 = o.getIdentifier();
        if (thisVal2 != otherVal2) {
            if (thisVal2 == null) {
                return -1;
            }
            if (otherVal2 == null) {
                return 1;
            }
            if (thisVal2 instanceof Comparable) {
                compResult = ((Comparable) thisVal2).compareTo(otherVal2);
                if (compResult != 0) {
                    return compResult;
                }
            } else if (!thisVal2.equals(otherVal2)) {
                int thisHashCode2 = thisVal2.hashCode();
                int otherHashCode2 = otherVal2.hashCode();
                if (thisHashCode2 < otherHashCode2) {
                    return -1;
                }
                if (thisHashCode2 > otherHashCode2) {
                    return 1;
                }
            }
        }
        String thisVal3 = getIdentifierType();
        String otherVal3 = o.getIdentifierType();
        if (thisVal3 != otherVal3) {
            if (thisVal3 == null) {
                return -1;
            }
            if (otherVal3 == null) {
                return 1;
            }
            if (thisVal3 instanceof Comparable) {
                compResult = ((Comparable) thisVal3).compareTo(otherVal3);
                if (compResult != 0) {
                    return compResult;
                }
            } else if (!thisVal3.equals(otherVal3)) {
                int thisHashCode3 = thisVal3.hashCode();
                int otherHashCode3 = otherVal3.hashCode();
                if (thisHashCode3 < otherHashCode3) {
                    return -1;
                }
                if (thisHashCode3 > otherHashCode3) {
                    return 1;
                }
            }
        }
        ParentalControls thisVal4 = getParentalControls();
        ParentalControls otherVal4 = o.getParentalControls();
        if (thisVal4 != otherVal4) {
            if (thisVal4 == null) {
                return -1;
            }
            if (otherVal4 == null) {
                return 1;
            }
            // If ParentalControls does not implement Comparable, unequal values are ordered by
            // hash code. Equal hash codes leave the field as a tie, so the comparison moves on to
            // serviceTier.
            if (thisVal4 instanceof Comparable) {
                compResult = ((Comparable) thisVal4).compareTo(otherVal4);
                if (compResult != 0) {
                    return compResult;
                }
            } else if (!thisVal4.equals(otherVal4)) {
                int thisHashCode4 = thisVal4.hashCode();
                int otherHashCode4 = otherVal4.hashCode();
                if (thisHashCode4 < otherHashCode4) {
                    return -1;
                }
                if (thisHashCode4 > otherHashCode4) {
                    return 1;
                }
            }
        }
        // serviceTier is compared before programId, which is not the order the fields are declared
        // in. Reordering these blocks changes the sort order.
        String thisVal5 = getServiceTier();
        String otherVal5 = o.getServiceTier();
        if (thisVal5 != otherVal5) {
            if (thisVal5 == null) {
                return -1;
            }
            if (otherVal5 == null) {
                return 1;
            }
            if (thisVal5 instanceof Comparable) {
                compResult = ((Comparable) thisVal5).compareTo(otherVal5);
                if (compResult != 0) {
                    return compResult;
                }
            } else if (!thisVal5.equals(otherVal5)) {
                int thisHashCode5 = thisVal5.hashCode();
                int otherHashCode5 = otherVal5.hashCode();
                if (thisHashCode5 < otherHashCode5) {
                    return -1;
                }
                if (thisHashCode5 > otherHashCode5) {
                    return 1;
                }
            }
        }
        String thisVal6 = getProgramId();
        String otherVal6 = o.getProgramId();
        if (thisVal6 != otherVal6) {
            if (thisVal6 == null) {
                return -1;
            }
            if (otherVal6 == null) {
                return 1;
            }
            if (thisVal6 instanceof Comparable) {
                compResult = ((Comparable) thisVal6).compareTo(otherVal6);
                if (compResult != 0) {
                    return compResult;
                }
            } else if (!thisVal6.equals(otherVal6)) {
                int thisHashCode6 = thisVal6.hashCode();
                int otherHashCode6 = otherVal6.hashCode();
                if (thisHashCode6 < otherHashCode6) {
                    return -1;
                }
                if (thisHashCode6 > otherHashCode6) {
                    return 1;
                }
            }
        }
        // All six fields tied, so the fields held by the base class decide.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof StreamMetadata)) {
            return false;
        }
        StreamMetadata o = (StreamMetadata) other;
        // super.equals runs first, so a mismatch in the base fields short-circuits before any
        // field of this class is read.
        return super.equals(other) && internalEqualityCheck(getName(), o.getName()) && internalEqualityCheck(getIdentifier(), o.getIdentifier()) && internalEqualityCheck(getIdentifierType(), o.getIdentifierType()) && internalEqualityCheck(getParentalControls(), o.getParentalControls()) && internalEqualityCheck(getServiceTier(), o.getServiceTier()) && internalEqualityCheck(getProgramId(), o.getProgramId());
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getIdentifierType() {
        return this.identifierType;
    }

    public String getName() {
        return this.name;
    }

    public ParentalControls getParentalControls() {
        return this.parentalControls;
    }

    public String getProgramId() {
        return this.programId;
    }

    public String getServiceTier() {
        return this.serviceTier;
    }

    /**
     * Combines the base hash, the class-name constant and the six fields in the same order that
     * equals checks them. Reordering the arguments changes every hash value.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getName(), getIdentifier(), getIdentifierType(), getParentalControls(), getServiceTier(), getProgramId());
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setServiceTier(String serviceTier) {
        this.serviceTier = serviceTier;
    }
}
