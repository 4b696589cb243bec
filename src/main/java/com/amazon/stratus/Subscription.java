/*
 * Holds one subscription's state as a mutable bean: dates, next bill amount and currency,
 * free-text status fields, three Boolean flags, a list of add-ons, and linked plan, payment and
 * detail objects, all set and read through plain accessors with no validation. The same twenty
 * properties drive equals, hashCode and compareTo, read through their getters in one fixed order.
 * Two instances match only when every property matches, and they sort by the first property that
 * differs. Setters store the given references, so Date, List and nested objects stay shared with
 * the caller, and later changes to them change equality, hash and ordering.
 */
package com.amazon.stratus;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Comparable is built on a scan over every stored property rather than on a single key, so the
 * natural order puts nulls first within each property and falls through to later properties on
 * ties.
 */
public class Subscription implements Comparable<Subscription> {

    /**
     * The four dates are java.util.Date and so are mutable; equals and compareTo use each date's
     * millisecond instant through Date.equals and Date.compareTo.
     */
    private Date startDate;
    private Date contractPeriodStartDate;
    private Date endDate;
    private Date nextBillDate;
    /**
     * Boxed Long, so an unset value stays null rather than zero, and in compareTo it ranks before
     * every number.
     */
    private Long graceDaysBeforeCancellation;
    /**
     * equals() uses BigDecimal.equals, which also checks scale, so 5.0 and 5.00 differ there;
     * compareTo ranks by numeric value and returns 0 for that same pair, then moves on to the next
     * property.
     */
    private BigDecimal nextBillAmount;
    /**
     * Strings are compared case-sensitively, both in equals and through String.compareTo, which
     * puts uppercase before lowercase, so "ACTIVE" sorts ahead of "active".
     */
    private String baseCurrencyCode;
    private String cancelReason;
    private String planCategory;
    private String subscriptionId;
    /**
     * Status is free text rather than an enum, so any spelling or case is a distinct value for
     * equality, hashing and ordering.
     */
    private String status;
    private String paymentInstrumentId;
    /**
     * The three flags are boxed Booleans with three states; compareTo ranks them null, then false,
     * then true.
     */
    private Boolean autoRenew;
    private Boolean hasOpenProblems;
    private Boolean isMFARequired;
    /**
     * Compared with List.equals, element by element in order. If the list object is not
     * Comparable, compareTo falls back to comparing the lists' hash codes.
     */
    private List<Addon> addons;

    /**
     * For the nested objects, their own equals and hashCode decide equality and hashing, and
     * compareTo uses their compareTo only when they implement Comparable.
     */
    private Plan plan;
    private Plan rolloverPlan;
    private PaymentInfo paymentInfo;
    private EmpDetails empDetails;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object other) {
        // The instanceof test also returns false for null, so the casts that follow cannot fail.
        // The && chain stops at the first property that differs. The properties come through
        // getters, so a subclass that overrides a getter changes what counts as equal. The order
        // matches hashCode, and equal objects therefore feed the same values into the hash.
        return other instanceof Subscription && internalEqualityCheck(isHasOpenProblems(), ((Subscription) other).isHasOpenProblems())
            && internalEqualityCheck(getNextBillDate(), ((Subscription) other).getNextBillDate())
            && internalEqualityCheck(getEndDate(), ((Subscription) other).getEndDate())
            && internalEqualityCheck(getCancelReason(), ((Subscription) other).getCancelReason())
            && internalEqualityCheck(getSubscriptionId(), ((Subscription) other).getSubscriptionId())
            && internalEqualityCheck(getStartDate(), ((Subscription) other).getStartDate())
            && internalEqualityCheck(isAutoRenew(), ((Subscription) other).isAutoRenew())
            && internalEqualityCheck(isIsMFARequired(), ((Subscription) other).isIsMFARequired())
            && internalEqualityCheck(getPaymentInfo(), ((Subscription) other).getPaymentInfo())
            && internalEqualityCheck(getPlanCategory(), ((Subscription) other).getPlanCategory())
            && internalEqualityCheck(getNextBillAmount(), ((Subscription) other).getNextBillAmount())
            && internalEqualityCheck(getBaseCurrencyCode(), ((Subscription) other).getBaseCurrencyCode())
            && internalEqualityCheck(getEmpDetails(), ((Subscription) other).getEmpDetails())
            && internalEqualityCheck(getAddons(), ((Subscription) other).getAddons())
            && internalEqualityCheck(getStatus(), ((Subscription) other).getStatus())
            && internalEqualityCheck(getRolloverPlan(), ((Subscription) other).getRolloverPlan())
            && internalEqualityCheck(getGraceDaysBeforeCancellation(), ((Subscription) other).getGraceDaysBeforeCancellation())
            && internalEqualityCheck(getContractPeriodStartDate(), ((Subscription) other).getContractPeriodStartDate())
            && internalEqualityCheck(getPaymentInstrumentId(), ((Subscription) other).getPaymentInstrumentId())
            && internalEqualityCheck(getPlan(), ((Subscription) other).getPlan());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Arrays.hashCode runs over twenty-one values, the boxed class constant followed by the
        // twenty properties. At each step result = 31 * result + element hash, starting from 1,
        // and a null counts as 0. For example, the pair [7, null] gives 31 * (31 * 1 + 7) + 0 =
        // 1178. Overflow wraps silently in int arithmetic. Because mutable properties feed the
        // hash, changing one after using the object as a HashSet element or HashMap key leaves it
        // filed under its old hash.
        return internalHashCodeCompute(classNameHashCode, this.isHasOpenProblems(), this.getNextBillDate(), this.getEndDate(),
            this.getCancelReason(), this.getSubscriptionId(), this.getStartDate(), this.isAutoRenew(),
            this.isIsMFARequired(), this.getPaymentInfo(), this.getPlanCategory(), this.getNextBillAmount(),
            this.getBaseCurrencyCode(), this.getEmpDetails(), this.getAddons(), this.getStatus(), this.getRolloverPlan(),
            this.getGraceDaysBeforeCancellation(), this.getContractPeriodStartDate(), this.getPaymentInstrumentId(), this.getPlan());
    }

    /**
     * Each block handles one property and either returns at the first difference it can rank or
     * falls through to the next block. The properties are visited in the same order as in equals
     * and hashCode.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated com.amazon.stratus.Subscription other) {
        // A null argument returns -1, so this object ranks ahead of null.
        if (other == null) return -1;
        // Comparing an object with itself returns 0 at once, without reading any property.
        if (other == this) return 0;

        {
            // Every block starts the same way: it reads both values as Object so one generic path
            // can handle Boolean, Date, String, BigDecimal, List and nested types.
            Object __this__hasOpenProblems = this.isHasOpenProblems();
            Object __other_hasOpenProblems = other.isHasOpenProblems();
            // This is a reference check. It skips the property when both values are null or are
            // the same instance; two distinct but equal values still go through the comparison
            // below and yield 0.
            if (__this__hasOpenProblems != __other_hasOpenProblems) {
                // A null on this side ranks first. Both-null never gets here because the reference
                // check above already skipped it.
                if (__this__hasOpenProblems == null) return -1;
                if (__other_hasOpenProblems == null) return 1;
                // The raw Comparable cast works because both values come from the same typed
                // getter. For Boolean, false ranks below true: this false and other true returns
                // -1 without reading any later property.
                if (__this__hasOpenProblems instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__hasOpenProblems).compareTo(
                        __other_hasOpenProblems);
                    if (c != 0) return c;
                } else if (!__this__hasOpenProblems.equals(__other_hasOpenProblems)) {
                    int h1 = __this__hasOpenProblems.hashCode();
                    int h2 = __other_hasOpenProblems.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // Dates rank by instant, earlier first; an unset next bill date ranks ahead of any set
            // one.
            Object __this__nextBillDate = this.getNextBillDate();
            Object __other_nextBillDate = other.getNextBillDate();
            if (__this__nextBillDate != __other_nextBillDate) {
                if (__this__nextBillDate == null) return -1;
                if (__other_nextBillDate == null) return 1;
                if (__this__nextBillDate instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__nextBillDate).compareTo(
                        __other_nextBillDate);
                    if (c != 0) return c;
                } else if (!__this__nextBillDate.equals(__other_nextBillDate)) {
                    int h1 = __this__nextBillDate.hashCode();
                    int h2 = __other_nextBillDate.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // End dates are compared only when every earlier property has tied, either as the same
            // reference, both null, or a zero result.
            Object __this__endDate = this.getEndDate();
            Object __other_endDate = other.getEndDate();
            if (__this__endDate != __other_endDate) {
                if (__this__endDate == null) return -1;
                if (__other_endDate == null) return 1;
                if (__this__endDate instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__endDate).compareTo(
                        __other_endDate);
                    if (c != 0) return c;
                } else if (!__this__endDate.equals(__other_endDate)) {
                    int h1 = __this__endDate.hashCode();
                    int h2 = __other_endDate.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // Cancel reasons rank by String.compareTo, which works character by character, so "B"
            // ranks ahead of "a".
            Object __this__cancelReason = this.getCancelReason();
            Object __other_cancelReason = other.getCancelReason();
            if (__this__cancelReason != __other_cancelReason) {
                if (__this__cancelReason == null) return -1;
                if (__other_cancelReason == null) return 1;
                if (__this__cancelReason instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__cancelReason).compareTo(
                        __other_cancelReason);
                    if (c != 0) return c;
                } else if (!__this__cancelReason.equals(__other_cancelReason)) {
                    int h1 = __this__cancelReason.hashCode();
                    int h2 = __other_cancelReason.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // The subscription id comes fifth in the order, so two subscriptions with different
            // ids are still ranked first by open problems, next bill date, end date and cancel
            // reason.
            Object __this__subscriptionId = this.getSubscriptionId();
            Object __other_subscriptionId = other.getSubscriptionId();
            if (__this__subscriptionId != __other_subscriptionId) {
                if (__this__subscriptionId == null) return -1;
                if (__other_subscriptionId == null) return 1;
                if (__this__subscriptionId instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__subscriptionId).compareTo(
                        __other_subscriptionId);
                    if (c != 0) return c;
                } else if (!__this__subscriptionId.equals(__other_subscriptionId)) {
                    int h1 = __this__subscriptionId.hashCode();
                    int h2 = __other_subscriptionId.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            Object __this__startDate = this.getStartDate();
            Object __other_startDate = other.getStartDate();
            if (__this__startDate != __other_startDate) {
                if (__this__startDate == null) return -1;
                if (__other_startDate == null) return 1;
                if (__this__startDate instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__startDate).compareTo(
                        __other_startDate);
                    if (c != 0) return c;
                } else if (!__this__startDate.equals(__other_startDate)) {
                    int h1 = __this__startDate.hashCode();
                    int h2 = __other_startDate.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // autoRenew ranks null, then false, then true, as the other flags do.
            Object __this__autoRenew = this.isAutoRenew();
            Object __other_autoRenew = other.isAutoRenew();
            if (__this__autoRenew != __other_autoRenew) {
                if (__this__autoRenew == null) return -1;
                if (__other_autoRenew == null) return 1;
                if (__this__autoRenew instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__autoRenew).compareTo(
                        __other_autoRenew);
                    if (c != 0) return c;
                } else if (!__this__autoRenew.equals(__other_autoRenew)) {
                    int h1 = __this__autoRenew.hashCode();
                    int h2 = __other_autoRenew.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            Object __this__isMFARequired = this.isIsMFARequired();
            Object __other_isMFARequired = other.isIsMFARequired();
            if (__this__isMFARequired != __other_isMFARequired) {
                if (__this__isMFARequired == null) return -1;
                if (__other_isMFARequired == null) return 1;
                if (__this__isMFARequired instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__isMFARequired).compareTo(
                        __other_isMFARequired);
                    if (c != 0) return c;
                } else if (!__this__isMFARequired.equals(__other_isMFARequired)) {
                    int h1 = __this__isMFARequired.hashCode();
                    int h2 = __other_isMFARequired.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // PaymentInfo is ranked by its own compareTo when it implements Comparable, and
            // otherwise by the hash fallback below.
            Object __this__paymentInfo = this.getPaymentInfo();
            Object __other_paymentInfo = other.getPaymentInfo();
            if (__this__paymentInfo != __other_paymentInfo) {
                if (__this__paymentInfo == null) return -1;
                if (__other_paymentInfo == null) return 1;
                if (__this__paymentInfo instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__paymentInfo).compareTo(
                        __other_paymentInfo);
                    if (c != 0) return c;
                } else if (!__this__paymentInfo.equals(__other_paymentInfo)) {
                    int h1 = __this__paymentInfo.hashCode();
                    int h2 = __other_paymentInfo.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            Object __this__planCategory = this.getPlanCategory();
            Object __other_planCategory = other.getPlanCategory();
            if (__this__planCategory != __other_planCategory) {
                if (__this__planCategory == null) return -1;
                if (__other_planCategory == null) return 1;
                if (__this__planCategory instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__planCategory).compareTo(
                        __other_planCategory);
                    if (c != 0) return c;
                } else if (!__this__planCategory.equals(__other_planCategory)) {
                    int h1 = __this__planCategory.hashCode();
                    int h2 = __other_planCategory.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // BigDecimal.compareTo ignores scale, so 2.0 against 2.00 gives 0 here and the scan
            // continues to the currency code.
            Object __this__nextBillAmount = this.getNextBillAmount();
            Object __other_nextBillAmount = other.getNextBillAmount();
            if (__this__nextBillAmount != __other_nextBillAmount) {
                if (__this__nextBillAmount == null) return -1;
                if (__other_nextBillAmount == null) return 1;
                if (__this__nextBillAmount instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__nextBillAmount).compareTo(
                        __other_nextBillAmount);
                    if (c != 0) return c;
                } else if (!__this__nextBillAmount.equals(__other_nextBillAmount)) {
                    int h1 = __this__nextBillAmount.hashCode();
                    int h2 = __other_nextBillAmount.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            Object __this__baseCurrencyCode = this.getBaseCurrencyCode();
            Object __other_baseCurrencyCode = other.getBaseCurrencyCode();
            if (__this__baseCurrencyCode != __other_baseCurrencyCode) {
                if (__this__baseCurrencyCode == null) return -1;
                if (__other_baseCurrencyCode == null) return 1;
                if (__this__baseCurrencyCode instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__baseCurrencyCode).compareTo(
                        __other_baseCurrencyCode);
                    if (c != 0) return c;
                } else if (!__this__baseCurrencyCode.equals(__other_baseCurrencyCode)) {
                    int h1 = __this__baseCurrencyCode.hashCode();
                    int h2 = __other_baseCurrencyCode.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            Object __this__empDetails = this.getEmpDetails();
            Object __other_empDetails = other.getEmpDetails();
            if (__this__empDetails != __other_empDetails) {
                if (__this__empDetails == null) return -1;
                if (__other_empDetails == null) return 1;
                if (__this__empDetails instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__empDetails).compareTo(
                        __other_empDetails);
                    if (c != 0) return c;
                } else if (!__this__empDetails.equals(__other_empDetails)) {
                    int h1 = __this__empDetails.hashCode();
                    int h2 = __other_empDetails.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // Whether the add-on list is ranked by compareTo or by hash depends on the runtime
            // class of the list object stored by setAddons.
            Object __this__addons = this.getAddons();
            Object __other_addons = other.getAddons();
            if (__this__addons != __other_addons) {
                if (__this__addons == null) return -1;
                if (__other_addons == null) return 1;
                if (__this__addons instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__addons).compareTo(
                        __other_addons);
                    if (c != 0) return c;
                } else if (!__this__addons.equals(__other_addons)) {
                    int h1 = __this__addons.hashCode();
                    int h2 = __other_addons.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            Object __this__status = this.getStatus();
            Object __other_status = other.getStatus();
            if (__this__status != __other_status) {
                if (__this__status == null) return -1;
                if (__other_status == null) return 1;
                if (__this__status instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__status).compareTo(
                        __other_status);
                    if (c != 0) return c;
                } else if (!__this__status.equals(__other_status)) {
                    int h1 = __this__status.hashCode();
                    int h2 = __other_status.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // The rollover plan is checked before the main plan, which is the last property in the
            // order.
            Object __this__rolloverPlan = this.getRolloverPlan();
            Object __other_rolloverPlan = other.getRolloverPlan();
            if (__this__rolloverPlan != __other_rolloverPlan) {
                if (__this__rolloverPlan == null) return -1;
                if (__other_rolloverPlan == null) return 1;
                if (__this__rolloverPlan instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__rolloverPlan).compareTo(
                        __other_rolloverPlan);
                    if (c != 0) return c;
                } else if (!__this__rolloverPlan.equals(__other_rolloverPlan)) {
                    int h1 = __this__rolloverPlan.hashCode();
                    int h2 = __other_rolloverPlan.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // Long.compareTo ranks numerically, so a grace period of 3 ranks ahead of 10 whatever
            // their string forms.
            Object __this__graceDaysBeforeCancellation = this.getGraceDaysBeforeCancellation();
            Object __other_graceDaysBeforeCancellation = other.getGraceDaysBeforeCancellation();
            if (__this__graceDaysBeforeCancellation != __other_graceDaysBeforeCancellation) {
                if (__this__graceDaysBeforeCancellation == null) return -1;
                if (__other_graceDaysBeforeCancellation == null) return 1;
                if (__this__graceDaysBeforeCancellation instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__graceDaysBeforeCancellation).compareTo(
                        __other_graceDaysBeforeCancellation);
                    if (c != 0) return c;
                } else if (!__this__graceDaysBeforeCancellation.equals(__other_graceDaysBeforeCancellation)) {
                    int h1 = __this__graceDaysBeforeCancellation.hashCode();
                    int h2 = __other_graceDaysBeforeCancellation.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            Object __this__contractPeriodStartDate = this.getContractPeriodStartDate();
            Object __other_contractPeriodStartDate = other.getContractPeriodStartDate();
            if (__this__contractPeriodStartDate != __other_contractPeriodStartDate) {
                if (__this__contractPeriodStartDate == null) return -1;
                if (__other_contractPeriodStartDate == null) return 1;
                if (__this__contractPeriodStartDate instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__contractPeriodStartDate).compareTo(
                        __other_contractPeriodStartDate);
                    if (c != 0) return c;
                } else if (!__this__contractPeriodStartDate.equals(__other_contractPeriodStartDate)) {
                    int h1 = __this__contractPeriodStartDate.hashCode();
                    int h2 = __other_contractPeriodStartDate.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            Object __this__paymentInstrumentId = this.getPaymentInstrumentId();
            Object __other_paymentInstrumentId = other.getPaymentInstrumentId();
            if (__this__paymentInstrumentId != __other_paymentInstrumentId) {
                if (__this__paymentInstrumentId == null) return -1;
                if (__other_paymentInstrumentId == null) return 1;
                if (__this__paymentInstrumentId instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__paymentInstrumentId).compareTo(
                        __other_paymentInstrumentId);
                    if (c != 0) return c;
                } else if (!__this__paymentInstrumentId.equals(__other_paymentInstrumentId)) {
                    int h1 = __this__paymentInstrumentId.hashCode();
                    int h2 = __other_paymentInstrumentId.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        {
            // The plan is the final tiebreaker, and its result is the last chance to return a
            // nonzero value.
            Object __this__plan = this.getPlan();
            Object __other_plan = other.getPlan();
            if (__this__plan != __other_plan) {
                if (__this__plan == null) return -1;
                if (__other_plan == null) return 1;
                if (__this__plan instanceof java.lang.Comparable) {
                    @SuppressWarnings("unchecked") int c = ((java.lang.Comparable) __this__plan).compareTo(
                        __other_plan);
                    if (c != 0) return c;
                } else if (!__this__plan.equals(__other_plan)) {
                    int h1 = __this__plan.hashCode();
                    int h2 = __other_plan.hashCode();
                    if (h1 < h2) return -1;
                    if (h1 > h2) return 1;
                }
            }
        }
        // 0 means no property could be ranked. Each pair was the same reference, both null,
        // compared as 0, or unequal non-Comparable values with tied hashes, so equals may still
        // return false for a pair that reaches this point.
        return 0;
    }

    /**
     * The varargs parameter collects the arguments into an array, and Arrays.hashCode folds it
     * with the 31-multiplier formula while treating null elements as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Same reference, both null included, is equal. A null left side with a non-null right side is
     * unequal. Otherwise the left value's own equals decides.
     */
    private static boolean internalEqualityCheck(Object objectA, Object objectB) {
        return objectA == objectB || (objectA != null && objectA.equals(objectB));
    }

    /**
     * A static final field is set when the class is initialized, before any instance exists, so
     * hashCode never sees it unset even though it is declared after that method. Its value is
     * Arrays.hashCode of a one-element array: 31 plus the String's hashCode, in int arithmetic.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.Subscription");

    public List<Addon> getAddons() {
        // Returns the stored list itself. Adding or removing add-ons through it changes this
        // object's equals, hashCode and compareTo results.
        return addons;
    }

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public Date getContractPeriodStartDate() {
        return contractPeriodStartDate;
    }

    public EmpDetails getEmpDetails() {
        // Returns the stored reference; changes made to the returned object show up in this
        // subscription's equality and hash.
        return empDetails;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Long getGraceDaysBeforeCancellation() {
        // May be null. Unboxing the result into a long, for example by assigning it to a
        // primitive, throws NullPointerException when the value is unset.
        return graceDaysBeforeCancellation;
    }

    public BigDecimal getNextBillAmount() {
        // Returns the amount with whatever scale it was set with; no rounding or currency scale is
        // applied here.
        return nextBillAmount;
    }

    public Date getNextBillDate() {
        // Returns the stored Date, not a copy, so calling setTime on it moves this subscription's
        // next bill date too.
        return nextBillDate;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public String getPaymentInstrumentId() {
        return paymentInstrumentId;
    }

    public Plan getPlan() {
        // Returns the main plan, which is held apart from the rollover plan; either may be null on
        // its own.
        return plan;
    }

    public String getPlanCategory() {
        return planCategory;
    }

    public Plan getRolloverPlan() {
        return rolloverPlan;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public Boolean isAutoRenew() {
        // May return null as well as true or false. Using the result directly in an if condition
        // unboxes it and throws NullPointerException when it is unset.
        return autoRenew;
    }

    public Boolean isHasOpenProblems() {
        // Three-valued like the other flags, so a caller that needs a primitive has to decide how
        // to treat null.
        return hasOpenProblems;
    }

    public Boolean isIsMFARequired() {
        // The doubled "Is" comes from the property name isMFARequired. The value is a nullable
        // Boolean, as with the other flag getters.
        return isMFARequired;
    }

    public void setAddons(List<Addon> addons) {
        // Stores the caller's list reference as given, with no copy; null is accepted and compares
        // as unset in every method above.
        this.addons = addons;
    }

    public void setAutoRenew(Boolean autoRenew) {
        // Passing null returns the flag to its unset state, which ranks ahead of false in
        // compareTo.
        this.autoRenew = autoRenew;
    }

    public void setBaseCurrencyCode(String baseCurrencyCode) {
        this.baseCurrencyCode = baseCurrencyCode;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setContractPeriodStartDate(Date contractPeriodStartDate) {
        // Stores the caller's Date instance, so later changes the caller makes to it also change
        // this subscription.
        this.contractPeriodStartDate = contractPeriodStartDate;
    }

    public void setEmpDetails(EmpDetails empDetails) {
        this.empDetails = empDetails;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setGraceDaysBeforeCancellation(Long graceDaysBeforeCancellation) {
        // No range check is made here; negative or zero values are stored as given.
        this.graceDaysBeforeCancellation = graceDaysBeforeCancellation;
    }

    public void setHasOpenProblems(Boolean hasOpenProblems) {
        // Accepts null as well as true or false; the value is the first property read by equals,
        // hashCode and compareTo.
        this.hasOpenProblems = hasOpenProblems;
    }

    public void setIsMFARequired(Boolean isMFARequired) {
        this.isMFARequired = isMFARequired;
    }

    public void setNextBillAmount(BigDecimal nextBillAmount) {
        // The scale is kept as passed, so setting 10.0 and then comparing with an instance holding
        // 10.00 makes equals false while compareTo gives 0 for this property.
        this.nextBillAmount = nextBillAmount;
    }

    public void setNextBillDate(Date nextBillDate) {
        // The Date reference is stored directly, so the caller and this object share one mutable
        // instance.
        this.nextBillDate = nextBillDate;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setPaymentInstrumentId(String paymentInstrumentId) {
        this.paymentInstrumentId = paymentInstrumentId;
    }

    public void setPlan(Plan plan) {
        // The plan and the rollover plan are independent references; the same Plan object may be
        // given to both setters.
        this.plan = plan;
    }

    public void setPlanCategory(String planCategory) {
        // Free-text category with no validation; case and spacing differences make distinct
        // values.
        this.planCategory = planCategory;
    }

    public void setRolloverPlan(Plan rolloverPlan) {
        this.rolloverPlan = rolloverPlan;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        // Any string, including null or an empty string, is accepted; ordering and equality treat
        // it as plain text.
        this.status = status;
    }

    public void setSubscriptionId(String subscriptionId) {
        // No format check is made on the id. A null id ranks ahead of any set id when earlier
        // properties tie.
        this.subscriptionId = subscriptionId;
    }
}
