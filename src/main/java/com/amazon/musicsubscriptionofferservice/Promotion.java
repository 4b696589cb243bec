package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;

/**
 * The promotion object
 */
public class Promotion implements Comparable<Promotion> {

    /**
     * Class name hash code for internal use only.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.Promotion");

    /**
     * Default constructor.
     */
    public Promotion() {
    }

    private MonetaryAmount basePrice;

    private Period baseCommitmentPeriod;

    private String promotionId;

    private DateRange effective;

    /**
     * Compares internal elements values to determine equality, or whether both
     * are null; returns true if both are considered equal, false otherwise.
     *
     * @param o1 the first object to compare
     * @param o2 the second object to compare
     */
    private static boolean internalEqualityCheck(Object o1, Object o2) {
        // True when both are the same reference, including both null, or when o1.equals(o2).
        return o1 == o2 || o1 != null && o1.equals(o2);
    }

    /**
     * Computes the hash code for the given elements
     *
     * @param objects the array of elements to compute the hash code for.
     */
    private static int internalHashCodeCompute(Object... objects) {
        // Arrays.hashCode gives 0 for a null array and treats null elements as 0.
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by basePrice, then baseCommitmentPeriod, then promotionId, then effective; the first
     * field that differs decides.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Promotion other) {
        // A null other sorts after this object, so the result is -1.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        int result;
        Object e1;
        Object e2;
        e1 = getBasePrice();
        e2 = other.getBasePrice();
        if (e1 != e2) {
            // A null field sorts before a non-null one.
            if (e1 == null) {
                return -1;
            }
            if (e2 == null) {
                return 1;
            }
            // The cast is unchecked; a Comparable field whose compareTo rejects the other object's
            // type will throw here.
            if (e1 instanceof Comparable) {
                result = ((Comparable) e1).compareTo(e2);
                if (result != 0) {
                    return result;
                }
            } else {
                // Without Comparable, unequal values are ordered by hash code; unequal values with
                // equal hash codes compare as 0, which can disagree with equals.
                if (!e1.equals(e2)) {
                    result = e1.hashCode();
                    int otherResult = e2.hashCode();
                    if (result < otherResult) {
                        return -1;
                    }
                    if (result > otherResult) {
                        return 1;
                    }
                }
            }
        }
        e1 = getBaseCommitmentPeriod();
        e2 = other.getBaseCommitmentPeriod();
        if (e1 != e2) {
            if (e1 == null) {
                return -1;
            }
            if (e2 == null) {
                return 1;
            }
            if (e1 instanceof Comparable) {
                result = ((Comparable) e1).compareTo(e2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!e1.equals(e2)) {
                    result = e1.hashCode();
                    int otherResult = e2.hashCode();
                    if (result < otherResult) {
                        return -1;
                    }
                    if (result > otherResult) {
                        return 1;
                    }
                }
            }
        }
        e1 = getPromotionId();
        e2 = other.getPromotionId();
        if (e1 != e2) {
            if (e1 == null) {
                return -1;
            }
            if (e2 == null) {
                return 1;
            }
            if (e1 instanceof Comparable) {
                result = ((Comparable) e1).compareTo(e2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!e1.equals(e2)) {
                    result = e1.hashCode();
                    int otherResult = e2.hashCode();
                    if (result < otherResult) {
                        return -1;
                    }
                    if (result > otherResult) {
                        return 1;
                    }
                }
            }
        }
        e1 = getEffective();
        e2 = other.getEffective();
        if (e1 != e2) {
            if (e1 == null) {
                return -1;
            }
            if (e2 == null) {
                return 1;
            }
            if (e1 instanceof Comparable) {
                result = ((Comparable) e1).compareTo(e2);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!e1.equals(e2)) {
                    result = e1.hashCode();
                    int otherResult = e2.hashCode();
                    if (result < otherResult) {
                        return -1;
                    }
                    if (result > otherResult) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Computes a hash code for this object based on relevant fields.
     */
    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so objects that are equal also have equal hash
        // codes.
        return internalHashCodeCompute(classNameHashCode, getBasePrice(), getBaseCommitmentPeriod(), getPromotionId(), getEffective());
    }

    /**
     * Computes equality based on relevant fields for objects of same type.
     *
     * @param other the object to compare with.
     */
    @Override
    public boolean equals(Object other) {
        // A subclass instance can be equal to a Promotion, since only instanceof is checked.
        if (!(other instanceof Promotion)) {
            return false;
        }
        Promotion o = ((Promotion) other);
        return internalEqualityCheck(getBasePrice(), o.getBasePrice()) && internalEqualityCheck(getBaseCommitmentPeriod(), o.getBaseCommitmentPeriod()) && internalEqualityCheck(getPromotionId(), o.getPromotionId()) && internalEqualityCheck(getEffective(), o.getEffective());
    }

    /**
     * Returns the basePrice.
     *
     * @return a MonetaryAmount.
     */
    public MonetaryAmount getBasePrice() {
        return basePrice;
    }

    /**
     * Sets the given value to be the basePrice.
     *
     * @param basePrice
     *     the basePrice to set.
     */
    public void setBasePrice(MonetaryAmount basePrice) {
        this.basePrice = basePrice;
    }

    /**
     * Returns the baseCommitmentPeriod.
     *
     * @return a Period.
     */
    public Period getBaseCommitmentPeriod() {
        return baseCommitmentPeriod;
    }

    /**
     * Sets the given value to be the baseCommitmentPeriod.
     *
     * @param baseCommitmentPeriod
     *     the baseCommitmentPeriod to set.
     */
    public void setBaseCommitmentPeriod(Period baseCommitmentPeriod) {
        this.baseCommitmentPeriod = baseCommitmentPeriod;
    }

    /**
     * Returns the promotionId.
     *
     * @return a String.
     */
    public String getPromotionId() {
        return promotionId;
    }

    /**
     * Sets the given value to be the promotionId.
     *
     * @param promotionId
     *     the promotionId to set.
     */
    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * Returns the effective date range.
     *
     * @return a DateRange.
     */
    public DateRange getEffective() {
        return effective;
    }

    /**
     * Sets the given value to be the effective.
     *
     * @param effective
     *     the effective to set.
     */
    public void setEffective(DateRange effective) {
        this.effective = effective;
    }
}
