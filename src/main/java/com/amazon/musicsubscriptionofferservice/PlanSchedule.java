/*
 * Holds one schedule's seven properties, among them a nested list of string lists and a list of
 * PlanOffer values, as plain mutable fields with getters and setters. equals and hashCode cover
 * the same seven values, so equal schedules hash alike, and both read through the getters.
 * compareTo, marked deprecated, walks the properties in that same order and returns at the first
 * one that differs. No property is validated: each may be null, and setters store the references
 * they are given.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class PlanSchedule implements Comparable<PlanSchedule> {

    /**
     * Seeds every hashCode with a value derived from the class-name string, computed as
     * Arrays.hashCode of a one-element array holding it.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.PlanSchedule");

    private String scheduleId;

    /**
     * Boxed, so it has three states: null is distinct from false in equals, and compareTo sorts
     * null ahead of both false and true.
     */
    private Boolean addonRequired;

    private String subscriptionType;

    private MusicSubscriptionOfferMetadata musicSubscriptionOfferMetadata;

    private String promoType;

    /**
     * Stored and returned by reference, so changing a list after setting it, or one obtained from
     * the getter, changes this schedule's equals and hashCode results as well; a schedule held in
     * a hash-based collection would then sit under its old hash.
     */
    private List<List<String>> addonScheduleIds;

    private List<PlanOffer> planOffers;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * Returns null when the property was never set, so unboxing the result into a boolean throws
     * NullPointerException in that case.
     */
    public Boolean isAddonRequired() {
        return addonRequired;
    }

    public void setAddonRequired(Boolean addonRequired) {
        this.addonRequired = addonRequired;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public MusicSubscriptionOfferMetadata getMusicSubscriptionOfferMetadata() {
        return musicSubscriptionOfferMetadata;
    }

    public void setMusicSubscriptionOfferMetadata(MusicSubscriptionOfferMetadata musicSubscriptionOfferMetadata) {
        this.musicSubscriptionOfferMetadata = musicSubscriptionOfferMetadata;
    }

    public String getPromoType() {
        return promoType;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public List<List<String>> getAddonScheduleIds() {
        return addonScheduleIds;
    }

    public void setAddonScheduleIds(List<List<String>> addonScheduleIds) {
        this.addonScheduleIds = addonScheduleIds;
    }

    public List<PlanOffer> getPlanOffers() {
        return planOffers;
    }

    public void setPlanOffers(List<PlanOffer> planOffers) {
        this.planOffers = planOffers;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false; subclasses of PlanSchedule
        // pass this check.
        if (!(o instanceof PlanSchedule)) {
            return false;
        }
        PlanSchedule peer = ((PlanSchedule) o);
        return internalEqualityCheck(getScheduleId(), peer.getScheduleId())
                && internalEqualityCheck(isAddonRequired(), peer.isAddonRequired())
                && internalEqualityCheck(getSubscriptionType(), peer.getSubscriptionType())
                && internalEqualityCheck(getMusicSubscriptionOfferMetadata(), peer.getMusicSubscriptionOfferMetadata())
                && internalEqualityCheck(getPromoType(), peer.getPromoType())
                && internalEqualityCheck(getAddonScheduleIds(), peer.getAddonScheduleIds())
                && internalEqualityCheck(getPlanOffers(), peer.getPlanOffers());
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are null or the same object, otherwise defers to lhs.equals; for the two
        // list properties that is List.equals, which compares element by element with each
        // element's equals.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the values in with the multiply-by-31 rule, counting null as 0, so
        // the order of arguments matters and any change to a property or its contents changes the
        // result.
        return internalHashCodeCompute(classNameHashCode, getScheduleId(), isAddonRequired(), getSubscriptionType(), getMusicSubscriptionOfferMetadata(), getPromoType(), getAddonScheduleIds(), getPlanOffers());
    }

    private static int internalHashCodeCompute(Object... propertyValues) {
        return Arrays.hashCode(propertyValues);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated PlanSchedule o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        final String lhsScheduleId = getScheduleId();
        final String rhsScheduleId = o.getScheduleId();
        if (lhsScheduleId!= rhsScheduleId) {
            if (lhsScheduleId == null) {
                return -1;
            }
            if (rhsScheduleId == null) {
                return 1;
            }
            if (lhsScheduleId instanceof Comparable) {
                // For Strings this is String.compareTo: "a" against "b" gives a negative number
                // and ends the comparison, while equal but distinct strings give 0 and move on to
                // addonRequired.
                final int rc = ((Comparable)lhsScheduleId).compareTo(rhsScheduleId);
                if (rc!= 0) {
                    return rc;
                }
            } else {
                if (!lhsScheduleId.equals(rhsScheduleId)) {
                    final int lhcHashCode = lhsScheduleId.hashCode();
                    final int rhcHashCode = rhsScheduleId.hashCode();
                    if (lhcHashCode<rhcHashCode) {
                        return -1;
                    }
                    if (lhcHashCode>rhcHashCode) {
                        return 1;
                    }
                }
            }
        }
        final Boolean lhsAddonRequired = isAddonRequired();
        final Boolean rhsAddonRequired = o.isAddonRequired();
        if (lhsAddonRequired!= rhsAddonRequired) {
            if (lhsAddonRequired == null) {
                return -1;
            }
            if (rhsAddonRequired == null) {
                return 1;
            }
            if (lhsAddonRequired instanceof Comparable) {
                // Boolean.compareTo puts false before true, so a schedule with false sorts ahead
                // of one with true when the earlier properties tie.
                final int rc = ((Comparable)lhsAddonRequired).compareTo(rhsAddonRequired);
                if (rc!= 0) {
                    return rc;
                }
            } else {
                if (!lhsAddonRequired.equals(rhsAddonRequired)) {
                    final int lhcHashCode = lhsAddonRequired.hashCode();
                    final int rhcHashCode = rhsAddonRequired.hashCode();
                    if (lhcHashCode<rhcHashCode) {
                        return -1;
                    }
                    if (lhcHashCode>rhcHashCode) {
                        return 1;
                    }
                }
            }
        }
        final String lhsSubscriptionType = getSubscriptionType();
        final String rhsSubscriptionType = o.getSubscriptionType();
        if (lhsSubscriptionType!= rhsSubscriptionType) {
            if (lhsSubscriptionType == null) {
                return -1;
            }
            if (rhsSubscriptionType == null) {
                return 1;
            }
            if (lhsSubscriptionType instanceof Comparable) {
                final int rc = ((Comparable)lhsSubscriptionType).compareTo(rhsSubscriptionType);
                if (rc!= 0) {
                    return rc;
                }
            } else {
                if (!lhsSubscriptionType.equals(rhsSubscriptionType)) {
                    final int lhcHashCode = lhsSubscriptionType.hashCode();
                    final int rhcHashCode = rhsSubscriptionType.hashCode();
                    if (lhcHashCode<rhcHashCode) {
                        return -1;
                    }
                    if (lhcHashCode>rhcHashCode) {
                        return 1;
                    }
                }
            }
        }
        final MusicSubscriptionOfferMetadata lhsMusicSubscriptionOfferMetadata = getMusicSubscriptionOfferMetadata();
        final MusicSubscriptionOfferMetadata rhsMusicSubscriptionOfferMetadata = o.getMusicSubscriptionOfferMetadata();
        if (lhsMusicSubscriptionOfferMetadata!= rhsMusicSubscriptionOfferMetadata) {
            if (lhsMusicSubscriptionOfferMetadata == null) {
                return -1;
            }
            if (rhsMusicSubscriptionOfferMetadata == null) {
                return 1;
            }
            // Taken only if MusicSubscriptionOfferMetadata implements Comparable; otherwise
            // unequal values fall to the hash-code branch below.
            if (lhsMusicSubscriptionOfferMetadata instanceof Comparable) {
                final int rc = ((Comparable)lhsMusicSubscriptionOfferMetadata).compareTo(rhsMusicSubscriptionOfferMetadata);
                if (rc!= 0) {
                    return rc;
                }
            } else {
                if (!lhsMusicSubscriptionOfferMetadata.equals(rhsMusicSubscriptionOfferMetadata)) {
                    final int lhcHashCode = lhsMusicSubscriptionOfferMetadata.hashCode();
                    final int rhcHashCode = rhsMusicSubscriptionOfferMetadata.hashCode();
                    if (lhcHashCode<rhcHashCode) {
                        return -1;
                    }
                    if (lhcHashCode>rhcHashCode) {
                        return 1;
                    }
                }
            }
        }
        final String lhsPromoType = getPromoType();
        final String rhsPromoType = o.getPromoType();
        if (lhsPromoType!= rhsPromoType) {
            if (lhsPromoType == null) {
                return -1;
            }
            if (rhsPromoType == null) {
                return 1;
            }
            if (lhsPromoType instanceof Comparable) {
                final int rc = ((Comparable)lhsPromoType).compareTo(rhsPromoType);
                if (rc!= 0) {
                    return rc;
                }
            } else {
                if (!lhsPromoType.equals(rhsPromoType)) {
                    final int lhcHashCode = lhsPromoType.hashCode();
                    final int rhcHashCode = rhsPromoType.hashCode();
                    if (lhcHashCode<rhcHashCode) {
                        return -1;
                    }
                    if (lhcHashCode>rhcHashCode) {
                        return 1;
                    }
                }
            }
        }
        final List<List<String>> lhsAddonScheduleIds = getAddonScheduleIds();
        final List<List<String>> rhsAddonScheduleIds = o.getAddonScheduleIds();
        if (lhsAddonScheduleIds!= rhsAddonScheduleIds) {
            if (lhsAddonScheduleIds == null) {
                return -1;
            }
            if (rhsAddonScheduleIds == null) {
                return 1;
            }
            // List implementations such as ArrayList are not Comparable, so lists normally go
            // through the hash-code branch; two unequal lists with the same hash code produce no
            // ordering here and the comparison moves on.
            if (lhsAddonScheduleIds instanceof Comparable) {
                final int rc = ((Comparable)lhsAddonScheduleIds).compareTo(rhsAddonScheduleIds);
                if (rc!= 0) {
                    return rc;
                }
            } else {
                if (!lhsAddonScheduleIds.equals(rhsAddonScheduleIds)) {
                    final int lhcHashCode = lhsAddonScheduleIds.hashCode();
                    final int rhcHashCode = rhsAddonScheduleIds.hashCode();
                    if (lhcHashCode<rhcHashCode) {
                        return -1;
                    }
                    if (lhcHashCode>rhcHashCode) {
                        return 1;
                    }
                }
            }
        }
        final List<PlanOffer> lhsPlanOffers = getPlanOffers();
        final List<PlanOffer> rhsPlanOffers = o.getPlanOffers();
        if (lhsPlanOffers!= rhsPlanOffers) {
            if (lhsPlanOffers == null) {
                return -1;
            }
            if (rhsPlanOffers == null) {
                return 1;
            }
            if (lhsPlanOffers instanceof Comparable) {
                final int rc = ((Comparable)lhsPlanOffers).compareTo(rhsPlanOffers);
                if (rc!= 0) {
                    return rc;
                }
            } else {
                // Same hash-code ordering as for addonScheduleIds; unequal offer lists whose hash
                // codes match fall through to the final 0.
                if (!lhsPlanOffers.equals(rhsPlanOffers)) {
                    final int lhcHashCode = lhsPlanOffers.hashCode();
                    final int rhcHashCode = rhsPlanOffers.hashCode();
                    if (lhcHashCode<rhcHashCode) {
                        return -1;
                    }
                    if (lhcHashCode>rhcHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached when every property matched by reference, compared as equal, or tied on hash
        // code.
        return 0;
    }

}
