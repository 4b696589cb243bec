/*
 * Holds an amount as a decimal value, a currency code and a preformatted display string, with
 * equality, hashing and ordering over all three fields. equals and hashCode share the two private
 * static helpers, so null fields get the same treatment in both. compareTo walks value, then
 * currency code, then formatted amount, returning at the first difference. MonetaryAmount nests
 * one of these and relies on its compareTo, equals and hashCode for its own.
 */
package com.amazon.musicsubscriptionofferservice;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * This is a Java Bean class for "com.amazon.musicsubscriptionofferservice#MonetaryAmountInCop".
 * 
 */
public class MonetaryAmountInCop implements Comparable<MonetaryAmountInCop>{
    /**
     * Per-class salt for hashCode, equal to 31 plus the String hashCode of the class name, because
     * Arrays.hashCode of one element is 31 * 1 + that element's hash.
     */
    private static final int classNameHashCode;
    
    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.MonetaryAmountInCop");
    }

    /**
     * Null-tolerant equality: two nulls match, and a null never matches a non-null.
     */
    private static boolean internalEqualityCheck(Object str1, Object str2)
    {
          return (str1 == str2 || (str1 != null && str1.equals(str2)));

    }
    
    /**
     * Order-sensitive hash over the given values, with null elements counting as 0.
     */
    private static int internalHashCodeCompute(Object... fields)
    {
          return Arrays.hashCode(fields);
    }


    private String currencyCode;

    private String formattedAmount;

    private BigDecimal value;

    /**
     * Deprecated comparable implementation
     * @deprecated
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final MonetaryAmountInCop that) {
        // A null argument returns -1, putting non-null instances ahead of null.
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        {
            final BigDecimal lhsValue = this.getValue();
            final BigDecimal rhsValue = that.getValue();
            // Only differing references are examined; a null side sorts first.
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                } else if (rhsValue == null) {
                    return 1;
                } else if (lhsValue instanceof Comparable) {
                    // Scale is ignored, so 1.5 and 1.50 give 0 and the comparison moves on to the
                    // currency code.
                    final int result = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        final int lhsHashCode = lhsValue.hashCode();
                        final int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                                return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                                return 1;
                        }
                    }
                }
            }
        }
        {
            final String lhsCurrencyCode = this.getCurrencyCode();
            final String rhsCurrencyCode = that.getCurrencyCode();
            if (lhsCurrencyCode != rhsCurrencyCode) {
                if (lhsCurrencyCode == null) {
                    return -1;
                } else if (rhsCurrencyCode == null) {
                    return 1;
                } else if (lhsCurrencyCode instanceof Comparable) {
                    // Currency codes are ordered by String.compareTo, character by character.
                    final int result = ((Comparable) lhsCurrencyCode).compareTo(rhsCurrencyCode);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsCurrencyCode.equals(rhsCurrencyCode)) {
                        final int lhsHashCode = lhsCurrencyCode.hashCode();
                        final int rhsHashCode = rhsCurrencyCode.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                                return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                                return 1;
                        }
                    }
                }
            }
        }
        {
            final String lhsFormattedAmount = this.getFormattedAmount();
            final String rhsFormattedAmount = that.getFormattedAmount();
            // Reached only when value and currency compare equal, e.g. values 5.0 and 5.00 with
            // the same currency; then the strings "5.0" and "5.00" decide, and the shorter prefix
            // sorts first.
            if (lhsFormattedAmount != rhsFormattedAmount) {
                if (lhsFormattedAmount == null) {
                    return -1;
                } else if (rhsFormattedAmount == null) {
                    return 1;
                } else if (lhsFormattedAmount instanceof Comparable) {
                    final int result = ((Comparable) lhsFormattedAmount).compareTo(rhsFormattedAmount);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsFormattedAmount.equals(rhsFormattedAmount)) {
                        final int lhsHashCode = lhsFormattedAmount.hashCode();
                        final int rhsHashCode = rhsFormattedAmount.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                                return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                                return 1;
                        }
                    }
                }
            }
        }
        // All three fields compared as equal.
        return 0;
    }
    
    @Override
    public boolean equals(final Object obj)
    {
        // Returns false for null and for any non-MonetaryAmountInCop.
        if (!(obj instanceof MonetaryAmountInCop)) {
            return false;
        }
        final MonetaryAmountInCop rhsObj = (MonetaryAmountInCop) obj;
        // Unlike compareTo, BigDecimal.equals here counts scale, so 5.0 and 5.00 are not equal.
        return (true && internalEqualityCheck(this.getValue(), rhsObj.getValue())
            && internalEqualityCheck(this.getCurrencyCode(), rhsObj.getCurrencyCode())
            && internalEqualityCheck(this.getFormattedAmount(), rhsObj.getFormattedAmount()));
    }

    public String getCurrencyCode()
    {
        return this.currencyCode;
    }

    public String getFormattedAmount()
    {
        return this.formattedAmount;
    }

    public BigDecimal getValue()
    {
        return this.value;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same fields as equals, keeping equal objects on equal hashes; a setter call
        // changes the hash.
        return internalHashCodeCompute(classNameHashCode,  getValue(), getCurrencyCode(), getFormattedAmount());
    }

    public void setCurrencyCode(final String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    /**
     * Stored as given; nothing ties it to value or currencyCode, so a caller must keep the three
     * in step.
     */
    public void setFormattedAmount(final String formattedAmount)
    {
        this.formattedAmount = formattedAmount;
    }

    public void setValue(final BigDecimal value)
    {
        this.value = value;
    }
}
