/*
 * Holds a plan's promo flag, price, marketplace id, plan id, contract period, currency code and an
 * optional nested rollover plan as mutable fields, each set through its own setter with no checks.
 * equals and hashCode both cover the same seven fields and recurse into the rollover plan, so two
 * plans match only when their rollover chains match as well. compareTo walks the fields in a fixed
 * priority, putting null before any value and falling back to hash codes for a field type that is
 * not Comparable.
 */
package com.amazon.stratus;

import java.math.BigDecimal;
import java.util.Arrays;

public class Plan implements Comparable<Plan> {

    /**
     * Class-specific term mixed into hashCode alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.Plan");

    /**
     * Null-safe equality: two nulls match, a null never matches a non-null, and otherwise the
     * first value's equals decides.
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * Arrays.hashCode folds the values in order as 31 * running + element hash, with null counting
     * as 0, so the position of each value affects the result.
     */
    private static int internalHashCodeCompute(Object... array) {
        return Arrays.hashCode(array);
    }

    private Period contractPeriod;

    private String currencyCode;

    /**
     * Plan of the same type; equals, hashCode and compareTo all descend into it, so its whole
     * chain takes part in their results.
     */
    private Plan defaultRolloverPlan;

    private Boolean isPromo;

    private String marketplaceId;

    private String planId;

    private BigDecimal price;

    /**
     * Priority is isPromo, price, marketplaceId, defaultRolloverPlan, planId, contractPeriod,
     * currencyCode; the first field that differs decides and later fields are not read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Plan otherPlan) {
        // A null argument sorts this plan first.
        if (otherPlan == null) {
            return -1;
        }
        if (otherPlan == this) {
            return 0;
        }
        Boolean thisIsPromo = this.isIsPromo();
        Boolean otherIsPromo = otherPlan.isIsPromo();
        // The identity test skips the field when both sides are null or the same object; otherwise
        // Boolean.compareTo puts false before true, so a non-promo plan sorts before a promo plan
        // whatever their prices.
        if (thisIsPromo != otherIsPromo) {
            // A null field sorts before any value, for example a null isPromo against TRUE gives
            // -1; the same rule repeats for every field below.
            if (thisIsPromo == null) {
                return -1;
            }
            if (otherIsPromo == null) {
                return 1;
            }
            if (thisIsPromo instanceof Comparable<?>) {
                int compareResult = ((Comparable<Boolean>) thisIsPromo).compareTo(otherIsPromo);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisIsPromo.equals(otherIsPromo)) {
                int thisHash = thisIsPromo.hashCode();
                int otherHash = otherIsPromo.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        BigDecimal thisPrice = this.getPrice();
        BigDecimal otherPrice = otherPlan.getPrice();
        if (thisPrice != otherPrice) {
            if (thisPrice == null) {
                return -1;
            }
            if (otherPrice == null) {
                return 1;
            }
            if (thisPrice instanceof Comparable<?>) {
                // BigDecimal.compareTo ignores scale, so prices 2.0 and 2.00 tie here and the
                // order falls to marketplaceId and later fields, while equals, which uses
                // BigDecimal.equals, counts them as different.
                int compareResult = ((Comparable<BigDecimal>) thisPrice).compareTo(otherPrice);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisPrice.equals(otherPrice)) {
                int thisHash = thisPrice.hashCode();
                int otherHash = otherPrice.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        String thisMarketplaceId = this.getMarketplaceId();
        String otherMarketplaceId = otherPlan.getMarketplaceId();
        if (thisMarketplaceId != otherMarketplaceId) {
            if (thisMarketplaceId == null) {
                return -1;
            }
            if (otherMarketplaceId == null) {
                return 1;
            }
            if (thisMarketplaceId instanceof Comparable<?>) {
                // String order is by UTF-16 code units and case-sensitive, so marketplace id "Z"
                // sorts before "a".
                int compareResult = ((Comparable<String>) thisMarketplaceId).compareTo(otherMarketplaceId);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisMarketplaceId.equals(otherMarketplaceId)) {
                int thisHash = thisMarketplaceId.hashCode();
                int otherHash = otherMarketplaceId.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        Plan thisDefaultRolloverPlan = this.getDefaultRolloverPlan();
        Plan otherDefaultRolloverPlan = otherPlan.getDefaultRolloverPlan();
        if (thisDefaultRolloverPlan != otherDefaultRolloverPlan) {
            if (thisDefaultRolloverPlan == null) {
                return -1;
            }
            if (otherDefaultRolloverPlan == null) {
                return 1;
            }
            if (thisDefaultRolloverPlan instanceof Comparable<?>) {
                // Recursive call into the rollover plans, so their full field sequence, including
                // their own rollover plans, is compared before planId is looked at.
                int compareResult = ((Comparable<Plan>) thisDefaultRolloverPlan).compareTo(otherDefaultRolloverPlan);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisDefaultRolloverPlan.equals(otherDefaultRolloverPlan)) {
                int thisHash = thisDefaultRolloverPlan.hashCode();
                int otherHash = otherDefaultRolloverPlan.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        String thisPlanId = this.getPlanId();
        String otherPlanId = otherPlan.getPlanId();
        if (thisPlanId != otherPlanId) {
            if (thisPlanId == null) {
                return -1;
            }
            if (otherPlanId == null) {
                return 1;
            }
            if (thisPlanId instanceof Comparable<?>) {
                int compareResult = ((Comparable<String>) thisPlanId).compareTo(otherPlanId);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisPlanId.equals(otherPlanId)) {
                int thisHash = thisPlanId.hashCode();
                int otherHash = otherPlanId.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        Period thisContractPeriod = this.getContractPeriod();
        Period otherContractPeriod = otherPlan.getContractPeriod();
        if (thisContractPeriod != otherContractPeriod) {
            if (thisContractPeriod == null) {
                return -1;
            }
            if (otherContractPeriod == null) {
                return 1;
            }
            // If Period is not Comparable, unequal periods are ordered by hash code; when those
            // hashes tie, neither return fires and the comparison goes on to currencyCode.
            if (thisContractPeriod instanceof Comparable<?>) {
                int compareResult = ((Comparable<Period>) thisContractPeriod).compareTo(otherContractPeriod);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisContractPeriod.equals(otherContractPeriod)) {
                int thisHash = thisContractPeriod.hashCode();
                int otherHash = otherContractPeriod.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        String thisCurrencyCode = this.getCurrencyCode();
        String otherCurrencyCode = otherPlan.getCurrencyCode();
        if (thisCurrencyCode != otherCurrencyCode) {
            if (thisCurrencyCode == null) {
                return -1;
            }
            if (otherCurrencyCode == null) {
                return 1;
            }
            if (thisCurrencyCode instanceof Comparable<?>) {
                int compareResult = ((Comparable<String>) thisCurrencyCode).compareTo(otherCurrencyCode);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!thisCurrencyCode.equals(otherCurrencyCode)) {
                int thisHash = thisCurrencyCode.hashCode();
                int otherHash = otherCurrencyCode.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        // Reached only when every field matched by identity or tied in its comparison.
        return 0;
    }

    @Override
    public boolean equals(Object otherObject) {
        // instanceof is also false for null, so equals(null) returns false.
        if (!(otherObject instanceof Plan)) {
            return false;
        }

        Plan other = (Plan) otherObject;

        // Each field uses the null-safe helper and && stops at the first mismatch; the rollover
        // plan comparison calls this method again on the nested plans.
        return internalEqualityCheck(isIsPromo(), other.isIsPromo()) &&
                internalEqualityCheck(getPrice(), other.getPrice()) &&
                internalEqualityCheck(getMarketplaceId(), other.getMarketplaceId()) &&
                internalEqualityCheck(getDefaultRolloverPlan(), other.getDefaultRolloverPlan()) &&
                internalEqualityCheck(getPlanId(), other.getPlanId()) &&
                internalEqualityCheck(getContractPeriod(), other.getContractPeriod()) &&
                internalEqualityCheck(getCurrencyCode(), other.getCurrencyCode());
    }

    public Period getContractPeriod() {
        return contractPeriod;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Plan getDefaultRolloverPlan() {
        return defaultRolloverPlan;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    public String getPlanId() {
        return planId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields equals checks, plus the class term, so plans equal under
        // equals get equal hash codes; the rollover plan adds its own recursively computed hash.
        return internalHashCodeCompute(
                classNameHashCode,
                isIsPromo(),
                getPrice(),
                getMarketplaceId(),
                getDefaultRolloverPlan(),
                getPlanId(),
                getContractPeriod(),
                getCurrencyCode());
    }

    /**
     * Returns the wrapper, so callers must allow for null when no promo flag was set.
     */
    public Boolean isIsPromo() {
        return isPromo;
    }

    public void setContractPeriod(Period contractPeriod) {
        this.contractPeriod = contractPeriod;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDefaultRolloverPlan(Plan defaultRolloverPlan) {
        this.defaultRolloverPlan = defaultRolloverPlan;
    }

    public void setIsPromo(Boolean isPromo) {
        this.isPromo = isPromo;
    }

    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
