/*
 * A mutable value pairing a BigDecimal amount with a currency code string, with a Builder for
 * chained construction. equals and hashCode use both fields through BigDecimal's own equals and
 * hashCode, which take scale into account. compareTo orders by amount and then by currency code.
 * Because BigDecimal's compareTo ignores scale, amounts 1.0 and 1.00 are unequal under equals but
 * tie in compareTo.
 */
package com.amazon.music.subscription;

import java.math.BigDecimal;
import java.util.Arrays;

public class PriceWithCurrency implements Comparable<PriceWithCurrency>
{

    /**
     * Cached constant for computing string hash codes.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.PriceWithCurrency");
    private BigDecimal amount;
    private String currencyCode;

    /**
     * Each call returns a fresh Builder; build then copies the builder's values into a new
     * instance.
     */
    public static PriceWithCurrency.Builder builder() {
        return new PriceWithCurrency.Builder();
    }


    /**
     * True for the same reference or both null, otherwise lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode over the varargs, with null elements counted as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * BigDecimal and String are both Comparable, so the hash-code fallback branches are never
     * taken for these two fields. Example: 5.00 USD against 5.0 EUR ties on amount, then "USD"
     * compared with "EUR" is positive, so the result is positive.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated PriceWithCurrency rhs) {
        // A null argument sorts this instance first.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        BigDecimal lhsAmount = this.getAmount();
        BigDecimal rhsAmount = rhs.getAmount();
        // Skips the amount when both sides share one reference or both are null; a null amount
        // sorts before any number.
        if (lhsAmount != rhsAmount) {
            if (lhsAmount == null) {
                return -1;
            }
            if (rhsAmount == null) {
                return +1;
            }
            if (lhsAmount instanceof Comparable) {
                Comparable comparableLhs = (Comparable) lhsAmount;
                int result = comparableLhs.compareTo(rhsAmount);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsAmount.equals(rhsAmount)) {
                int lhsHashCode = lhsAmount.hashCode();
                int rhsHashCode = rhsAmount.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return +1;
                }
            }
        }
        String lhsCurrencyCode = this.getCurrencyCode();
        String rhsCurrencyCode = rhs.getCurrencyCode();
        // Reached only when the amounts are numerically equal; currency codes compare
        // lexicographically and case-sensitively.
        if (lhsCurrencyCode != rhsCurrencyCode) {
            if (lhsCurrencyCode == null) {
                return -1;
            }
            if (rhsCurrencyCode == null) {
                return +1;
            }
            if (lhsCurrencyCode instanceof Comparable) {
                Comparable comparableLhs = (Comparable) lhsCurrencyCode;
                int result = comparableLhs.compareTo(rhsCurrencyCode);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsCurrencyCode.equals(rhsCurrencyCode)) {
                int lhsHashCode = lhsCurrencyCode.hashCode();
                int rhsHashCode = rhsCurrencyCode.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return +1;
                }
            }
        }
        return 0;
    }

    /**
     * A null or foreign argument gives false. BigDecimal.equals includes scale, so 2.5 and 2.50
     * make the prices unequal.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof PriceWithCurrency)) {
            return false;
        }
        PriceWithCurrency otherPriceWithCurrency = ((PriceWithCurrency) rhs);
        return (internalEqualityCheck(this.getAmount(), otherPriceWithCurrency.getAmount())&&internalEqualityCheck(this.getCurrencyCode(), otherPriceWithCurrency.getCurrencyCode()));
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because BigDecimal's hash also depends on scale.
        return internalHashCodeCompute(classNameHashCode, this.getAmount(), this.getCurrencyCode());
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Collects values without checking them, so nulls pass through. The builder can be reused, and
     * each build produces an independent instance.
     */
    public static class Builder {

        protected BigDecimal amount;
        protected String currencyCode;

        public PriceWithCurrency.Builder withAmount(BigDecimal amount) {
            this.amount = amount;
            return this;
        }

        public PriceWithCurrency.Builder withCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        /**
         * Copies the builder's values into the given instance through its setters; it is protected
         * so Builder subclasses can extend it.
         */
        protected void populate(PriceWithCurrency other) {
            other.setAmount(this.amount);
            other.setCurrencyCode(this.currencyCode);
        }

        public PriceWithCurrency build() {
            PriceWithCurrency other = new PriceWithCurrency();
            this.populate(other);
            return other;
        }

    }

}
