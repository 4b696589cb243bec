/*
 * Holds one result: a plan schedule, a list of partner promotion eligibilities, a transition type
 * string, an eligibility and a buyability, each set through plain setters with no checks. equals,
 * hashCode and compareTo all read the five fields through their getters in the same order. Because
 * equals and hashCode use the same fields, equal objects share a hash code. ResultSerializer and
 * ResultDeserializer move it to and from JSON.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class Result 
        implements Comparable<Result> {
    
    /**
     * Computed once at class load as Arrays.hashCode over a one-element array holding the class
     * name string, then passed as the first element to every hashCode call.
     */
    private static final int classNameHashCode = Result.internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.Result");
    private PlanSchedule planSchedule;
    private List<PartnerPromotionEligibility> partnerPromotionEligibilities;
    private String transitionType;
    private Eligibility eligibility;
    private Buyability buyability;

    /**
     * True when both are the same reference, both null included; otherwise it delegates to
     * lhs.equals, so a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }
    
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }
    
    /**
     * Orders by the five fields in declaration order and stops at the first one that tells the
     * objects apart. A null other sorts after this object, because -1 is returned. Within a field
     * a null value sorts first, a Comparable value uses its own compareTo, and any other unequal
     * value is ordered by hashCode; if the hashes tie, the field counts as equal and the next
     * field decides. For example, with the same plan schedule and list, transitionType "a" against
     * "b" returns "a".compareTo("b"), which is -1.
     */
    @Deprecated
    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated Result other) {
        if (other == null) {
            return -1;
        }
        int cmp;
        if (other == this) {
            return 0;
        }
        // cmp is only ever overwritten with a compareTo result of 0 before moving on, so reaching
        // the end returns 0 when no field told the objects apart.
        cmp = 0;
        {
            Object o1 = getPlanSchedule();
            Object o2 = other.getPlanSchedule();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }
                if (o1 instanceof Comparable) {
                    cmp = ((Comparable)o1).compareTo(o2);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (o1.equals(o2) == false) {
                    int h1 = o1.hashCode();
                    int h2 = o2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        {
            // A List implementation such as ArrayList is not Comparable, so unequal lists are
            // ordered here by their hash codes.
            Object o1 = getPartnerPromotionEligibilities();
            Object o2 = other.getPartnerPromotionEligibilities();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }
                if (o1 instanceof Comparable) {
                    cmp = ((Comparable)o1).compareTo(o2);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (o1.equals(o2) == false) {
                    int h1 = o1.hashCode();
                    int h2 = o2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        {
            Object o1 = getTransitionType();
            Object o2 = other.getTransitionType();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }
                if (o1 instanceof Comparable) {
                    cmp = ((Comparable)o1).compareTo(o2);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (o1.equals(o2) == false) {
                    int h1 = o1.hashCode();
                    int h2 = o2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        {
            Object o1 = getEligibility();
            Object o2 = other.getEligibility();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }
                if (o1 instanceof Comparable) {
                    cmp = ((Comparable)o1).compareTo(o2);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (o1.equals(o2) == false) {
                    int h1 = o1.hashCode();
                    int h2 = o2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        {
            Object o1 = getBuyability();
            Object o2 = other.getBuyability();
            if (o1 != o2) {
                if (o1 == null) {
                    return -1;
                }
                if (o2 == null) {
                    return 1;
                }
                if (o1 instanceof Comparable) {
                    cmp = ((Comparable)o1).compareTo(o2);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else if (o1.equals(o2) == false) {
                    int h1 = o1.hashCode();
                    int h2 = o2.hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        return cmp;
    }
    
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false; an instance of a subclass
        // can still be equal when its five fields match.
        if (other instanceof Result == false) {
            return false;
        }
        Result rhs = ((Result) other);
        return (Result.internalEqualityCheck(getPlanSchedule(), rhs.getPlanSchedule())&&Result.internalEqualityCheck(getPartnerPromotionEligibilities(), rhs.getPartnerPromotionEligibilities())&&Result.internalEqualityCheck(getTransitionType(), rhs.getTransitionType())&&Result.internalEqualityCheck(getEligibility(), rhs.getEligibility())&&Result.internalEqualityCheck(getBuyability(), rhs.getBuyability()));
    }
    
    public Buyability getBuyability() {
        return buyability;
    }
    
    public Eligibility getEligibility() {
        return eligibility;
    }
    
    public List<PartnerPromotionEligibility> getPartnerPromotionEligibilities() {
        return partnerPromotionEligibilities;
    }
    
    public PlanSchedule getPlanSchedule() {
        return planSchedule;
    }
    
    public String getTransitionType() {
        return transitionType;
    }
    
    @Override
    public int hashCode() {
        // Arrays.hashCode folds the class constant and the five field values in order and treats
        // null as 0, so it agrees with equals, which compares the same fields.
        return Result.internalHashCodeCompute(Result.classNameHashCode, getPlanSchedule(), getPartnerPromotionEligibilities(), getTransitionType(), getEligibility(), getBuyability());
    }
    
    public void setBuyability(Buyability buyability) {
        this.buyability = buyability;
    }
    
    public void setEligibility(Eligibility eligibility) {
        this.eligibility = eligibility;
    }
    
    /**
     * The list reference is stored as given and not copied, so later changes to that list show up
     * in equals, hashCode and compareTo.
     */
    public void setPartnerPromotionEligibilities(List<PartnerPromotionEligibility> partnerPromotionEligibilities) {
        this.partnerPromotionEligibilities = partnerPromotionEligibilities;
    }
    
    public void setPlanSchedule(PlanSchedule planSchedule) {
        this.planSchedule = planSchedule;
    }
    
    public void setTransitionType(String transitionType) {
        this.transitionType = transitionType;
    }
    
}
