/*
 * Holds the multi-factor authentication prerequisites for a subscription offer as a mutable bean
 * of six nullable fields: type, recurring period, source id, redirect flag, price and additional
 * plan price info. The fields are set one at a time through setters, as the deserializer in this
 * package does, and read back through getters. equals, hashCode and compareTo all read the same
 * six fields through the getters, so two instances that are equal also hash alike and compare as
 * 0. compareTo gives a fixed ordering that puts null fields first.
 */
package com.amazon.music.subscription;

import com.amazon.stratus.Period;

import java.util.Arrays;

public class MFAPrerequisiteInfo implements Comparable<MFAPrerequisiteInfo> {
    /**
     * Seed mixed into every hashCode so that instances of this class hash differently from an
     * array of the same six values. Arrays.hashCode of a one-element array gives 31 plus the hash
     * of the class-name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.MFAPrerequisiteInfo");
    private AdditionalPlanPriceInfo additionalPlanPriceInfo;
    private PriceWithCurrency authenticationPrice;
    private Period authenticationRecurringPeriod;
    private String authenticationSourceId;
    private String mfaType;
    private Boolean redirectRequired;

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null value are not, and otherwise
     * the first value's equals decides.
     */
    private static boolean internalEqualityCheck(Object obj, Object other) {
        return obj == other || (obj != null && obj.equals(other));
    }

    /**
     * Wraps Arrays.hashCode, so the result depends on the order of the arguments as well as their
     * values.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Compares the fields one by one in this order: mfaType, recurring period, source id, redirect
     * flag, price, plan price info. The first field that differs decides the result. For each
     * field, null sorts before any non-null value, a Comparable value uses its own compareTo, and
     * any other value falls back to its hash code.
     */
    @Override // java.lang.Comparable
    @Deprecated
    public int compareTo(@Deprecated MFAPrerequisiteInfo o) {
        // A null argument sorts after this instance, with -1, instead of throwing.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        String mfaType = getMfaType();
        String otherMfaType = o.getMfaType();
        // Skips the field when both references are the same object or both are null. Either way
        // the field cannot decide the order.
        if (mfaType != otherMfaType) {
            if (mfaType == null) {
                return -1;
            }
            if (otherMfaType == null) {
                return 1;
            }
            // String fields always take this branch, so they order lexicographically; for example
            // mfaType "A" sorts before "B" and returns a negative value.
            if (mfaType instanceof Comparable) {
                int result = ((Comparable) mfaType).compareTo((Object) otherMfaType);
                if (result != 0) {
                    return result;
                }
            } else if (!mfaType.equals(otherMfaType)) {
                int hashCode = mfaType.hashCode();
                int otherHashCode = otherMfaType.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                }
                if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // Second key, read only when both mfaType values are null or equal.
        Period period = getAuthenticationRecurringPeriod();
        Period otherPeriod = o.getAuthenticationRecurringPeriod();
        if (period != otherPeriod) {
            if (period == null) {
                return -1;
            }
            if (otherPeriod == null) {
                return 1;
            }
            if (period instanceof Comparable) {
                int result = ((Comparable) period).compareTo((Object) otherPeriod);
                if (result != 0) {
                    return result;
                }
            } else if (!period.equals(otherPeriod)) {
                int hashCode = period.hashCode();
                int otherHashCode = otherPeriod.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                }
                if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        String sourceId = getAuthenticationSourceId();
        String otherSourceId = o.getAuthenticationSourceId();
        if (sourceId != otherSourceId) {
            if (sourceId == null) {
                return -1;
            }
            if (otherSourceId == null) {
                return 1;
            }
            if (sourceId instanceof Comparable) {
                int result = ((Comparable) sourceId).compareTo((Object) otherSourceId);
                if (result != 0) {
                    return result;
                }
            } else if (!sourceId.equals(otherSourceId)) {
                int hashCode = sourceId.hashCode();
                int otherHashCode = otherSourceId.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                }
                if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // Boolean is Comparable, so a redirectRequired of false sorts before true. Null sorts
        // before both.
        Boolean redirect = isRedirectRequired();
        Boolean otherRedirect = o.isRedirectRequired();
        if (redirect != otherRedirect) {
            if (redirect == null) {
                return -1;
            }
            if (otherRedirect == null) {
                return 1;
            }
            if (redirect instanceof Comparable) {
                int result = ((Comparable) redirect).compareTo((Object) otherRedirect);
                if (result != 0) {
                    return result;
                }
            } else if (!redirect.equals(otherRedirect)) {
                int hashCode = redirect.hashCode();
                int otherHashCode = otherRedirect.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                }
                if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        PriceWithCurrency priceWithCurrency = getAuthenticationPrice();
        PriceWithCurrency otherPriceWithCurrency = o.getAuthenticationPrice();
        if (priceWithCurrency != otherPriceWithCurrency) {
            if (priceWithCurrency == null) {
                return -1;
            }
            if (otherPriceWithCurrency == null) {
                return 1;
            }
            if (priceWithCurrency instanceof Comparable) {
                int result = ((Comparable) priceWithCurrency).compareTo((Object) otherPriceWithCurrency);
                if (result != 0) {
                    return result;
                }
            } else if (!priceWithCurrency.equals(otherPriceWithCurrency)) {
                int hashCode = priceWithCurrency.hashCode();
                int otherHashCode = otherPriceWithCurrency.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                }
                if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        AdditionalPlanPriceInfo additionalPlanPriceInfo = getAdditionalPlanPriceInfo();
        AdditionalPlanPriceInfo otherAdditionalPlanPriceInfo = o.getAdditionalPlanPriceInfo();
        if (additionalPlanPriceInfo != otherAdditionalPlanPriceInfo) {
            if (additionalPlanPriceInfo == null) {
                return -1;
            }
            if (otherAdditionalPlanPriceInfo == null) {
                return 1;
            }
            if (additionalPlanPriceInfo instanceof Comparable) {
                int result = ((Comparable) additionalPlanPriceInfo).compareTo((Object) otherAdditionalPlanPriceInfo);
                if (result != 0) {
                    return result;
                }
            } else if (!additionalPlanPriceInfo.equals(otherAdditionalPlanPriceInfo)) {
                int hashCode = additionalPlanPriceInfo.hashCode();
                int otherHashCode = otherAdditionalPlanPriceInfo.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                }
                if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }
        // Every one of the six fields matched, so the two instances rank equal.
        return 0;
    }

    /**
     * Rejects null and non-instances through instanceof, then requires all six fields to be
     * null-safe equal, in the same order that compareTo checks them.
     */
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (!(obj instanceof MFAPrerequisiteInfo)) {
            return false;
        }
        MFAPrerequisiteInfo other = (MFAPrerequisiteInfo) obj;
        return internalEqualityCheck(getMfaType(), other.getMfaType()) && internalEqualityCheck(getAuthenticationRecurringPeriod(), other.getAuthenticationRecurringPeriod()) && internalEqualityCheck(getAuthenticationSourceId(), other.getAuthenticationSourceId()) && internalEqualityCheck(isRedirectRequired(), other.isRedirectRequired()) && internalEqualityCheck(getAuthenticationPrice(), other.getAuthenticationPrice()) && internalEqualityCheck(getAdditionalPlanPriceInfo(), other.getAdditionalPlanPriceInfo());
    }

    public AdditionalPlanPriceInfo getAdditionalPlanPriceInfo() {
        return this.additionalPlanPriceInfo;
    }

    public PriceWithCurrency getAuthenticationPrice() {
        return this.authenticationPrice;
    }

    public Period getAuthenticationRecurringPeriod() {
        return this.authenticationRecurringPeriod;
    }

    public String getAuthenticationSourceId() {
        return this.authenticationSourceId;
    }

    public String getMfaType() {
        return this.mfaType;
    }

    /**
     * Hashes the class seed and the same six fields that equals compares, which keeps equal
     * instances at equal hash codes.
     */
    @Override // java.lang.Object
    public int hashCode() {
        return internalHashCodeCompute(Integer.valueOf(classNameHashCode), getMfaType(), getAuthenticationRecurringPeriod(), getAuthenticationSourceId(), isRedirectRequired(), getAuthenticationPrice(), getAdditionalPlanPriceInfo());
    }

    public Boolean isRedirectRequired() {
        return this.redirectRequired;
    }

    /**
     * The setters store what they are given, null included, with no checks or copying.
     */
    public void setAdditionalPlanPriceInfo(AdditionalPlanPriceInfo additionalPlanPriceInfo) {
        this.additionalPlanPriceInfo = additionalPlanPriceInfo;
    }

    public void setAuthenticationPrice(PriceWithCurrency priceWithCurrency) {
        this.authenticationPrice = priceWithCurrency;
    }

    public void setAuthenticationRecurringPeriod(Period period) {
        this.authenticationRecurringPeriod = period;
    }

    public void setAuthenticationSourceId(String authenticationSourceId) {
        this.authenticationSourceId = authenticationSourceId;
    }

    public void setMfaType(String mfaType) {
        this.mfaType = mfaType;
    }

    public void setRedirectRequired(Boolean redirectRequired) {
        this.redirectRequired = redirectRequired;
    }
}
