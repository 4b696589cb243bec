/*
 * Carries sixteen request fields on top of those of CirrusBaseRequestV2, exposes them through
 * getters, and gives the request value semantics. equals, hashCode and compareTo all read the same
 * sixteen fields through their getters in declaration order, from vetRequired to musicTerritory,
 * and each also defers to the base class. A field added here has to be added to all three, or
 * equal requests could hash or order differently. Two private static helpers supply the
 * null-tolerant hashing and equality that those walks rely on.
 */
package com.amazon.music.subscription;

import com.amazon.cirrus.shared.model.CirrusBaseRequestV2;
import com.amazon.stratus.PaymentInfo;
import com.amazon.stratus.Period;

import java.util.Arrays;
import java.util.List;

public class CreateSubscriptionRequest
extends CirrusBaseRequestV2 {
    /**
     * Delegates to Arrays.hashCode over the varargs array: starting from 1, each element folds in
     * as 31 times the running value plus its hash, and a null element counts as 0. For two values
     * a and b this gives 961 + 31*a.hashCode() + b.hashCode().
     */
    private static int internalHashCodeCompute(Object ... values) {
        return Arrays.hashCode(values);
    }

    /**
     * The reference test makes two nulls, or the same object, equal. The null check on first
     * returns false when first is null and second is not, so nothing is called on a null. Only
     * after that is first.equals(second) consulted.
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    /**
     * Computed once when the class loads, by hashing a one-element array that holds the fully
     * qualified class name, which gives 31 plus that string's hashCode. hashCode mixes it into
     * every instance hash.
     */
    private static final int classNameHashCode = CreateSubscriptionRequest.internalHashCodeCompute("com.amazon.music.subscription.CreateSubscriptionRequest");
    /**
     * A Boolean wrapper, like autoRenew and enableOptimisticSignUp, allows a third, unset state of
     * null. compareTo sorts null before both false and true.
     */
    private Boolean vetRequired;
    private String rolloverPlanType;
    /**
     * Standard List implementations do not implement Comparable, so compareTo normally takes its
     * equals-then-hashCode branch for this field instead of comparing the elements in order.
     */
    private List<String> addonScheduleIds;
    private String planType;
    private String ipv6Address;
    private String sessionId;
    private Period periodOverride;
    private String marketplaceId;
    private MFAPrerequisiteInfo mfaPrerequisiteInfo;
    private Boolean autoRenew;
    private PaymentInfo paymentInfo;
    private String scheduleId;
    private Boolean enableOptimisticSignUp;
    private RequestConfig requestConfig;
    private String ipAddress;
    private String musicTerritory;

    // Field-by-field ordering; null sorts first, non-comparable values fall back to hash codes.
    @Override
    @Deprecated
    public int compareTo(@Deprecated CirrusBaseRequestV2 cirrusBaseRequestV2) {
        // A null argument makes this request compare as smaller, returning -1, instead of
        // throwing.
        if (cirrusBaseRequestV2 == null) {
            return -1;
        }
        // Identity short-circuit: a request compares as 0 to itself without walking any field.
        if (cirrusBaseRequestV2 == this) {
            return 0;
        }
        // For any other CirrusBaseRequestV2 type the result is 1, so this request sorts after it
        // and no field is inspected.
        if (!(cirrusBaseRequestV2 instanceof CreateSubscriptionRequest)) {
            return 1;
        }
        // From here the fields act as sort keys from most to least significant: the first field
        // that decides returns at once, and later fields are never read.
        CreateSubscriptionRequest createSubscriptionRequest = (CreateSubscriptionRequest)cirrusBaseRequestV2;
        {
            int result;
            // vetRequired is the most significant key. For example, with this=false and other=true
            // the references differ and neither is null. Boolean is Comparable, and
            // false.compareTo(true) is -1, so the method returns -1 at once.
            Object value = this.isVetRequired();
            Object otherValue = createSubscriptionRequest.isVetRequired();
            // This is a reference test, not equals. Two nulls, or the same object, skip the field
            // entirely. Equal but distinct objects, such as two separate equal Strings, go on to
            // compareTo, get 0 and fall through to the next field.
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                // The raw Comparable call works because both values come from the same getter, so
                // the argument has the type that compareTo expects.
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    // Reached only for a non-Comparable value that is not equal to the other one,
                    // and the values are then ordered by their hash codes. If two unequal values
                    // share a hash, neither branch returns, so the field counts as a tie and the
                    // next field decides.
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // rolloverPlanType is a String, compared by UTF-16 code unit: "A" against "B" returns
            // -1, the difference between the code units. "AB" against "A" returns 1, the
            // difference in length, because the shorter string is a prefix of the longer one.
            Object value = this.getRolloverPlanType();
            Object otherValue = createSubscriptionRequest.getRolloverPlanType();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // Lists with the same elements in the same order are equal, so they tie here.
            // Otherwise the list hash decides: ["a"] hashes to 31+97=128 and ["b"] to 129, so
            // ["a"] sorts first whatever the element order within longer lists.
            Object value = this.getAddonScheduleIds();
            Object otherValue = createSubscriptionRequest.getAddonScheduleIds();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // planType compares as text, and an absent plan type (null) sorts before any set one.
            Object value = this.getPlanType();
            Object otherValue = createSubscriptionRequest.getPlanType();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // Address text is compared character by character, not by numeric value, so "9" sorts
            // after "10" because '9' is greater than '1'.
            Object value = this.getIpv6Address();
            Object otherValue = createSubscriptionRequest.getIpv6Address();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // sessionId is a plain String key, and it only matters when every earlier field has
            // tied.
            Object value = this.getSessionId();
            Object otherValue = createSubscriptionRequest.getSessionId();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // Whether Period takes the Comparable branch or the hashCode branch depends on the
            // runtime class of the value, checked on each call.
            Object value = this.getPeriodOverride();
            Object otherValue = createSubscriptionRequest.getPeriodOverride();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            Object value = this.getMarketplaceId();
            Object otherValue = createSubscriptionRequest.getMarketplaceId();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // The same runtime choice of branch applies to MFAPrerequisiteInfo.
            Object value = this.getMfaPrerequisiteInfo();
            Object otherValue = createSubscriptionRequest.getMfaPrerequisiteInfo();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // For autoRenew the order is null, then false, then true.
            Object value = this.isAutoRenew();
            Object otherValue = createSubscriptionRequest.isAutoRenew();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // PaymentInfo goes through the same runtime choice of branch as the other nested
            // types.
            Object value = this.getPaymentInfo();
            Object otherValue = createSubscriptionRequest.getPaymentInfo();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // scheduleId is a String key and is compared lexicographically.
            Object value = this.getScheduleId();
            Object otherValue = createSubscriptionRequest.getScheduleId();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // enableOptimisticSignUp follows the same null, false, true order as the other Boolean
            // fields.
            Object value = this.isEnableOptimisticSignUp();
            Object otherValue = createSubscriptionRequest.isEnableOptimisticSignUp();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // RequestConfig is also dispatched by its runtime class.
            Object value = this.getRequestConfig();
            Object otherValue = createSubscriptionRequest.getRequestConfig();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // ipAddress, like ipv6Address, orders as text rather than as a numeric address.
            Object value = this.getIpAddress();
            Object otherValue = createSubscriptionRequest.getIpAddress();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        {
            int result;
            // musicTerritory is the least significant field of this class, and only the base
            // ordering ranks below it.
            Object value = this.getMusicTerritory();
            Object otherValue = createSubscriptionRequest.getMusicTerritory();
            if (value != otherValue) {
                if (value == null) {
                    return -1;
                }
                if (otherValue == null) {
                    return 1;
                }
                if (value instanceof Comparable) {
                    result = ((Comparable)value).compareTo(otherValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!value.equals(otherValue)) {
                    result = ((Object)value).hashCode();
                    int otherHash = otherValue.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }
                    if (result > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Only when all sixteen fields tie does the base class order decide, and it receives the
        // original argument.
        return super.compareTo(cirrusBaseRequestV2);
    }

    @Override
    public int hashCode() {
        // Hashes the base hash, the class-name constant and then the sixteen fields in declaration
        // order, with a null field adding 0 at its position. equals checks super.equals and the
        // same sixteen fields, so equal requests get equal hashes as long as the base class keeps
        // that contract itself.
        return CreateSubscriptionRequest.internalHashCodeCompute(super.hashCode(), classNameHashCode, this.isVetRequired(), this.getRolloverPlanType(), this.getAddonScheduleIds(), this.getPlanType(), this.getIpv6Address(), this.getSessionId(), this.getPeriodOverride(), this.getMarketplaceId(), this.getMfaPrerequisiteInfo(), this.isAutoRenew(), this.getPaymentInfo(), this.getScheduleId(), this.isEnableOptimisticSignUp(), this.getRequestConfig(), this.getIpAddress(), this.getMusicTerritory());
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof CreateSubscriptionRequest)) {
            return false;
        }
        CreateSubscriptionRequest createSubscriptionRequest = (CreateSubscriptionRequest)other;
        // super.equals runs first, and && stops at the first mismatch, so fields after a
        // difference are not read. Each field pair goes through the null-tolerant helper, so two
        // null fields count as equal.
        return super.equals(other) && CreateSubscriptionRequest.internalEqualityCheck(this.isVetRequired(), createSubscriptionRequest.isVetRequired()) && CreateSubscriptionRequest.internalEqualityCheck(this.getRolloverPlanType(), createSubscriptionRequest.getRolloverPlanType()) && CreateSubscriptionRequest.internalEqualityCheck(this.getAddonScheduleIds(), createSubscriptionRequest.getAddonScheduleIds()) && CreateSubscriptionRequest.internalEqualityCheck(this.getPlanType(), createSubscriptionRequest.getPlanType()) && CreateSubscriptionRequest.internalEqualityCheck(this.getIpv6Address(), createSubscriptionRequest.getIpv6Address()) && CreateSubscriptionRequest.internalEqualityCheck(this.getSessionId(), createSubscriptionRequest.getSessionId()) && CreateSubscriptionRequest.internalEqualityCheck(this.getPeriodOverride(), createSubscriptionRequest.getPeriodOverride()) && CreateSubscriptionRequest.internalEqualityCheck(this.getMarketplaceId(), createSubscriptionRequest.getMarketplaceId()) && CreateSubscriptionRequest.internalEqualityCheck(this.getMfaPrerequisiteInfo(), createSubscriptionRequest.getMfaPrerequisiteInfo()) && CreateSubscriptionRequest.internalEqualityCheck(this.isAutoRenew(), createSubscriptionRequest.isAutoRenew()) && CreateSubscriptionRequest.internalEqualityCheck(this.getPaymentInfo(), createSubscriptionRequest.getPaymentInfo()) && CreateSubscriptionRequest.internalEqualityCheck(this.getScheduleId(), createSubscriptionRequest.getScheduleId()) && CreateSubscriptionRequest.internalEqualityCheck(this.isEnableOptimisticSignUp(), createSubscriptionRequest.isEnableOptimisticSignUp()) && CreateSubscriptionRequest.internalEqualityCheck(this.getRequestConfig(), createSubscriptionRequest.getRequestConfig()) && CreateSubscriptionRequest.internalEqualityCheck(this.getIpAddress(), createSubscriptionRequest.getIpAddress()) && CreateSubscriptionRequest.internalEqualityCheck(this.getMusicTerritory(), createSubscriptionRequest.getMusicTerritory());
    }

    /**
     * Returns the wrapper, which may be null. Unboxing it into a boolean, as an if condition does,
     * would then throw a NullPointerException.
     */
    public Boolean isVetRequired() {
        return this.vetRequired;
    }

    public String getRolloverPlanType() {
        return this.rolloverPlanType;
    }

    /**
     * Returns the stored list itself, not a copy. A caller's changes to it therefore show up in
     * this request and in its equals, hashCode and compareTo results.
     */
    public List<String> getAddonScheduleIds() {
        return this.addonScheduleIds;
    }

    public String getPlanType() {
        return this.planType;
    }

    public String getIpv6Address() {
        return this.ipv6Address;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * The serializer also reads this getter and passes the value to PeriodSerializer.
     */
    public Period getPeriodOverride() {
        return this.periodOverride;
    }

    public String getMarketplaceId() {
        return this.marketplaceId;
    }

    public MFAPrerequisiteInfo getMfaPrerequisiteInfo() {
        return this.mfaPrerequisiteInfo;
    }

    /**
     * May return null, and the same unboxing caution as isVetRequired applies.
     */
    public Boolean isAutoRenew() {
        return this.autoRenew;
    }

    public PaymentInfo getPaymentInfo() {
        return this.paymentInfo;
    }

    public String getScheduleId() {
        return this.scheduleId;
    }

    public Boolean isEnableOptimisticSignUp() {
        return this.enableOptimisticSignUp;
    }

    /**
     * The serializer writes this value under the key requestConfig through
     * RequestConfigSerializer.
     */
    public RequestConfig getRequestConfig() {
        return this.requestConfig;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    /**
     * The serializer writes this as the last of the sixteen fields, just before the base deviceId.
     */
    public String getMusicTerritory() {
        return this.musicTerritory;
    }
}
