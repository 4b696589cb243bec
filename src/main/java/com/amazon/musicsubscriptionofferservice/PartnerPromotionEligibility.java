/*
 * A value object of three strings: promo partner, promo group and promo transition type, all null
 * until set. equals, hashCode and compareTo use the same three fields in that order. So objects
 * that are equal compare as 0 and produce the same hash. PartnerPromotionEligibilityDeserializer
 * fills the fields through the setters, and the serializer reads them through the getters.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

public class PartnerPromotionEligibility
        implements
            Comparable<PartnerPromotionEligibility>{
    /**
     * Hash of the class name, mixed into every hashCode result so the type contributes alongside
     * the three fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.PartnerPromotionEligibility");

    private String promoPartner;
    private String promoGroup;
    private String promoTransitionType;

    /**
     * Null-safe equality: true for the same reference or both null, otherwise it delegates to
     * first.equals.
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated PartnerPromotionEligibility other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        final PartnerPromotionEligibility that = other;
        final String thisPartner = this.getPromoPartner();
        final String thatPartner = that.getPromoPartner();

        // The reference check skips the both-null and same-string cases. Distinct but equal
        // strings go on to compareTo, which returns 0, so comparison moves to the next field.
        if (thisPartner != thatPartner) {
            if (thisPartner == null) {
                return -1;
            }
            if (thatPartner == null) {
                return 1;
            }
            // The fields are declared String, which is Comparable, so the hash fallback below is
            // not reached here.
            if (thisPartner instanceof Comparable) {
                int result = ((Comparable)thisPartner).compareTo(thatPartner);
                if (result != 0) {
                    return result;
                }
            }
            else {
                if (!thisPartner.equals(thatPartner)) {
                    int thisHash = thisPartner.hashCode();
                    int thatHash = thatPartner.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    }
                    if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        final String thisGroup = this.getPromoGroup();
        final String thatGroup = that.getPromoGroup();

        // The group decides only when the partners tie; the same null and reference rules apply.
        if (thisGroup != thatGroup) {
            if (thisGroup == null) {
                return -1;
            }
            if (thatGroup == null) {
                return 1;
            }
            if (thisGroup instanceof Comparable) {
                int result = ((Comparable)thisGroup).compareTo(thatGroup);
                if (result != 0) {
                    return result;
                }
            }
            else {
                if (!thisGroup.equals(thatGroup)) {
                    int thisHash = thisGroup.hashCode();
                    int thatHash = thatGroup.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    }
                    if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }
        final String thisTransitionType = this.getPromoTransitionType();
        final String thatTransitionType = that.getPromoTransitionType();

        // The transition type decides only when partner and group both tie.
        if (thisTransitionType != thatTransitionType) {
            if (thisTransitionType == null) {
                return -1;
            }
            if (thatTransitionType == null) {
                return 1;
            }
            if (thisTransitionType instanceof Comparable) {
                int result = ((Comparable)thisTransitionType).compareTo(thatTransitionType);
                if (result != 0) {
                    return result;
                }
            }
            else {
                if (!thisTransitionType.equals(thatTransitionType)) {
                    int thisHash = thisTransitionType.hashCode();
                    int thatHash = thatTransitionType.hashCode();
                    if (thisHash < thatHash) {
                        return -1;
                    }
                    if (thisHash > thatHash) {
                        return 1;
                    }
                }
            }
        }

        // All three fields are equal or both null.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PartnerPromotionEligibility)) {
            return false;
        }

        final PartnerPromotionEligibility that = (PartnerPromotionEligibility) other;
        // Each check runs only when the previous field matched, so the first mismatch ends the
        // comparison.
        boolean equal = internalEqualityCheck(getPromoPartner(), that.getPromoPartner());
        if (equal) {
            equal = internalEqualityCheck(getPromoGroup(), that.getPromoGroup());
            if (equal) {
                equal = internalEqualityCheck(getPromoTransitionType(), that.getPromoTransitionType());
            }

        }

        return equal;
    }

    public String getPromoGroup() {
        return this.promoGroup;
    }

    public String getPromoPartner() {
        return this.promoPartner;
    }

    public String getPromoTransitionType() {
        return this.promoTransitionType;
    }

    @Override
    public int hashCode() {
        // The class hash is combined with the three fields in order; each null field contributes 0
        // to Arrays.hashCode.
        int hash = internalHashCodeCompute(new Object[]{classNameHashCode, getPromoPartner(), getPromoGroup(), getPromoTransitionType()});
        return hash;
    }

    public void setPromoGroup(String promoGroup) {
        this.promoGroup = promoGroup;
    }

    public void setPromoPartner(String promoPartner) {
        this.promoPartner = promoPartner;
    }

    public void setPromoTransitionType(String promoTransitionType) {
        this.promoTransitionType = promoTransitionType;
    }
}
