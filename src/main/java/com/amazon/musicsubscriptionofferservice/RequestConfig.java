/*
 * Request options made of three optional Boolean flags and an optional list of AlternateDevice
 * values, each of which may be null. equals and hashCode use all four fields, so they agree with
 * each other. The deprecated compareTo checks the fields in a fixed order (includeBuyability,
 * alternateDevices, includeOfferMetadata, includeIneligibleOffers) and returns at the first
 * difference. The setters store what they are given without copying it.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

/**
 * Service: Offer Service
 */
public class RequestConfig implements Comparable<RequestConfig> {

    /**
     * Computed once and mixed into every instance hash, so a RequestConfig hash is not the same as
     * the bare Arrays.hashCode of its field values.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute(RequestConfig.class.getName());

    /**
     * Equality that tolerates null: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(
            final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(
            final Object ... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * The list reference given to the setter, kept as it is; null means unset.
     */
    private List<AlternateDevice> alternateDevices;

    private Boolean includeBuyability;

    private Boolean includeIneligibleOffers;

    private Boolean includeOfferMetadata;

    @Deprecated
    @Override
    public int compareTo(@Deprecated final RequestConfig other) {
        // A null argument sorts after this object; comparing an object with itself returns 0 at
        // once.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }

        // Compare includeBuyability
        final Boolean includeBuyabilityLhsValue = isIncludeBuyability();
        final Boolean includeBuyabilityRhsValue = other.isIncludeBuyability();
        // A reference check; distinct Boolean objects holding the same value go on to compareTo,
        // which gives 0 and moves on to the next field.
        if (includeBuyabilityLhsValue != includeBuyabilityRhsValue) {
            // An unset value sorts before a set one: this null and other FALSE gives -1.
            if (includeBuyabilityLhsValue == null) {
                return -1;
            } else if (includeBuyabilityRhsValue == null) {
                return 1;
            } else if (includeBuyabilityLhsValue instanceof Comparable<?>) {
                // false sorts before true: this FALSE and other TRUE returns a negative number and
                // stops the comparison.
                @SuppressWarnings("unchecked")
                final int result = ((Comparable<Boolean>) includeBuyabilityLhsValue)
                        .compareTo(includeBuyabilityRhsValue);
                if (result != 0) {return result;}
            } else if (!includeBuyabilityLhsValue.equals(includeBuyabilityRhsValue)) {
                final int lhsHash = includeBuyabilityLhsValue.hashCode();
                final int rhsHash = includeBuyabilityRhsValue.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }



        // Compare alternateDevices
        final List<AlternateDevice> alternateDevicesLhsValue = getAlternateDevices();
        final List<AlternateDevice> alternateDevicesRhsValue = other.getAlternateDevices();
        // Lists are compared by reference first; the same list object, or both null, skips to the
        // next field.
        if (alternateDevicesLhsValue != alternateDevicesRhsValue) {
            if (alternateDevicesLhsValue == null) {
                return -1;
            } else if (alternateDevicesRhsValue == null) {
                return 1;
            } else if (alternateDevicesLhsValue instanceof Comparable<?>) {
                // Taken only when the concrete list class implements Comparable; otherwise the
                // branch below is used.
                @SuppressWarnings("unchecked")
                final int result = ((Comparable<List<AlternateDevice>>) alternateDevicesLhsValue)
                        .compareTo(alternateDevicesRhsValue);
                if (result != 0) {return result;}
            } else if (!alternateDevicesLhsValue.equals(alternateDevicesRhsValue)) {
                // Unequal lists that are not Comparable are ordered by hash: hashes 5 and 9 give
                // -1. Unequal lists with the same hash give no result, and the comparison moves on
                // to the next field.
                final int lhsHash = alternateDevicesLhsValue.hashCode();
                final int rhsHash = alternateDevicesRhsValue.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }



        // Compare includeOfferMetadata
        final Boolean includeOfferMetadataLhsValue = isIncludeOfferMetadata();
        final Boolean includeOfferMetadataRhsValue = other.isIncludeOfferMetadata();
        // Same rules as includeBuyability: null first, then false before true.
        if (includeOfferMetadataLhsValue != includeOfferMetadataRhsValue) {
            if (includeOfferMetadataLhsValue == null) {
                return -1;
            } else if (includeOfferMetadataRhsValue == null) {
                return 1;
            } else if (includeOfferMetadataLhsValue instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final int result = ((Comparable<Boolean>) includeOfferMetadataLhsValue)
                        .compareTo(includeOfferMetadataRhsValue);
                if (result != 0) {return result;}
            } else if (!includeOfferMetadataLhsValue.equals(includeOfferMetadataRhsValue)) {
                final int lhsHash = includeOfferMetadataLhsValue.hashCode();
                final int rhsHash = includeOfferMetadataRhsValue.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }



        // Compare includeIneligibleOffers
        final Boolean includeIneligibleOffersLhsValue = isIncludeIneligibleOffers();
        final Boolean includeIneligibleOffersRhsValue = other.isIncludeIneligibleOffers();
        // The last field checked, so it decides the order only when the three fields before it all
        // match.
        if (includeIneligibleOffersLhsValue != includeIneligibleOffersRhsValue) {
            if (includeIneligibleOffersLhsValue == null) {
                return -1;
            } else if (includeIneligibleOffersRhsValue == null) {
                return 1;
            } else if (includeIneligibleOffersLhsValue instanceof Comparable<?>) {
                @SuppressWarnings("unchecked")
                final int result = ((Comparable<Boolean>) includeIneligibleOffersLhsValue)
                        .compareTo(includeIneligibleOffersRhsValue);
                if (result != 0) {return result;}
            } else if (!includeIneligibleOffersLhsValue.equals(includeIneligibleOffersRhsValue)) {
                final int lhsHash = includeIneligibleOffersLhsValue.hashCode();
                final int rhsHash = includeIneligibleOffersRhsValue.hashCode();
                if (lhsHash < rhsHash) {
                    return -1;
                } else if (lhsHash > rhsHash) {
                    return 1;
                }
            }
        }



        // Reached when no field differed, or when the only differences were between unequal lists
        // with equal hashes.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof RequestConfig)) {
            return false;
        }

        final RequestConfig other = (RequestConfig) obj;
        // Checks the same four fields, in the same order, as compareTo and hashCode.
        return
                internalEqualityCheck(isIncludeBuyability(), other.isIncludeBuyability()) &&
                internalEqualityCheck(getAlternateDevices(), other.getAlternateDevices()) &&
                internalEqualityCheck(isIncludeOfferMetadata(), other.isIncludeOfferMetadata()) &&
                internalEqualityCheck(isIncludeIneligibleOffers(), other.isIncludeIneligibleOffers());
    }

    /**
     * @return alternateDevices.
     */
    public List<AlternateDevice> getAlternateDevices() {
        // Returns the stored list itself, so changes made to it change this object's equals and
        // hashCode results.
        return alternateDevices;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class-name hash and the four fields, in the same order as
        // equals; a null field adds 0.
        return internalHashCodeCompute(
                classNameHashCode,
                isIncludeBuyability(), getAlternateDevices(), isIncludeOfferMetadata(),
                isIncludeIneligibleOffers());
    }

    /**
     * @return includeBuyability.
     */
    public Boolean isIncludeBuyability() {
        return includeBuyability;
    }

    /**
     * @return includeIneligibleOffers.
     */
    public Boolean isIncludeIneligibleOffers() {
        return includeIneligibleOffers;
    }

    /**
     * @return includeOfferMetadata.
     */
    public Boolean isIncludeOfferMetadata() {
        return includeOfferMetadata;
    }

    /**
     * @param alternateDevices
     *            alternateDevices to set.
     */
    public void setAlternateDevices(final List<AlternateDevice> alternateDevices) {
        // Stores the caller's list reference with no copy, so later changes to that list show up
        // in this object.
        this.alternateDevices = alternateDevices;
    }

    /**
     * @param includeBuyability
     *            includeBuyability to set.
     */
    public void setIncludeBuyability(final Boolean includeBuyability) {
        this.includeBuyability = includeBuyability;
    }

    /**
     * @param includeIneligibleOffers
     *            includeIneligibleOffers to set.
     */
    public void setIncludeIneligibleOffers(final Boolean includeIneligibleOffers) {
        this.includeIneligibleOffers = includeIneligibleOffers;
    }

    /**
     * @param includeOfferMetadata
     *            includeOfferMetadata to set.
     */
    public void setIncludeOfferMetadata(final Boolean includeOfferMetadata) {
        this.includeOfferMetadata = includeOfferMetadata;
    }
}
