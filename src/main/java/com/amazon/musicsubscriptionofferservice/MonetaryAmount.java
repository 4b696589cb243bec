/*
 * Holds a money amount as a decimal value, a currency code and a nested MonetaryAmountInCop price,
 * with value-based equality, hashing and ordering over all three fields. equals and hashCode both
 * go through the two private static helpers, so null fields are handled alike in each. compareTo
 * checks the fields in a fixed order and stops at the first difference. Instances are mutable
 * through plain setters, which is how MonetaryAmountDeserializer fills them.
 */
package com.amazon.musicsubscriptionofferservice;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * This is a Java Bean class for "com.amazon.musicsubscriptionofferservice#MonetaryAmount".
 * 
 */
public class MonetaryAmount implements Comparable<MonetaryAmount>{
    /**
     * Salt mixed into every hashCode: Arrays.hashCode of a one-element array gives 31 plus the
     * class name's String hashCode.
     */
    private static final int classNameHashCode;
    
    static {
        classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.MonetaryAmount");
    }

    /**
     * True when both are the same reference, which includes both null, or when the first is
     * non-null and equals the second.
     */
    private static boolean internalEqualityCheck(Object str1, Object str2)
    {
          return (str1 == str2 || (str1 != null && str1.equals(str2)));

    }
    
    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31 * result + its hash, with 0 for
     * null, so field order changes the result.
     */
    private static int internalHashCodeCompute(Object... fields)
    {
          return Arrays.hashCode(fields);
    }


    private MonetaryAmountInCop copPrice;

    private String currencyCode;

    private BigDecimal value;

    /**
     * Deprecated comparable implementation
     * @deprecated
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final MonetaryAmount that) {
        // A null argument returns -1, so a non-null amount sorts before null.
        if (that == null) {
            return -1;
        }
        if (that == this) {
            return 0;
        }
        {
            final MonetaryAmountInCop lhsCopPrice = this.getCopPrice();
            final MonetaryAmountInCop rhsCopPrice = that.getCopPrice();
            // The same reference, including both null, moves on to the next field; otherwise a
            // null field sorts first.
            if (lhsCopPrice != rhsCopPrice) {
                if (lhsCopPrice == null) {
                    return -1;
                } else if (rhsCopPrice == null) {
                    return 1;
                } else if (lhsCopPrice instanceof Comparable) {
                    // Delegates to MonetaryAmountInCop.compareTo, which orders by its value, then
                    // its currency code, then its formatted amount.
                    final int result = ((Comparable) lhsCopPrice).compareTo(rhsCopPrice);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsCopPrice.equals(rhsCopPrice)) {
                        final int lhsHashCode = lhsCopPrice.hashCode();
                        final int rhsHashCode = rhsCopPrice.hashCode();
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
            // The decimal value is compared second and the currency code last, which differs from
            // the order the fields are declared in.
            final BigDecimal lhsValue = this.getValue();
            final BigDecimal rhsValue = that.getValue();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                } else if (rhsValue == null) {
                    return 1;
                } else if (lhsValue instanceof Comparable) {
                    // BigDecimal.compareTo ignores scale, so 2.0 and 2.00 give 0 here and fall
                    // through to the currency code, while equals, through BigDecimal.equals,
                    // treats them as different.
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
                    // Currency codes compare by String.compareTo, so "EUR" sorts before "USD".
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
        // Reached only when every field compares as equal.
        return 0;
    }
    
    @Override
    public boolean equals(final Object obj)
    {
        // Also returns false for null, since instanceof is false for null.
        if (!(obj instanceof MonetaryAmount)) {
            return false;
        }
        final MonetaryAmount rhsObj = (MonetaryAmount) obj;
        return (true && internalEqualityCheck(this.getCopPrice(), rhsObj.getCopPrice())
            && internalEqualityCheck(this.getValue(), rhsObj.getValue())
            && internalEqualityCheck(this.getCurrencyCode(), rhsObj.getCurrencyCode()));
    }

    public MonetaryAmountInCop getCopPrice()
    {
        return this.copPrice;
    }

    public String getCurrencyCode()
    {
        return this.currencyCode;
    }

    public BigDecimal getValue()
    {
        return this.value;
    }

    @Override
    public int hashCode()
    {
        // Reads the same three fields as equals, so equal objects hash alike; changing a field
        // through a setter while the object sits in a hash-based collection leaves it stored under
        // its old hash.
        return internalHashCodeCompute(classNameHashCode,  getCopPrice(), getValue(), getCurrencyCode());
    }

    public void setCopPrice(final MonetaryAmountInCop copPrice)
    {
        this.copPrice = copPrice;
    }

    public void setCurrencyCode(final String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    public void setValue(final BigDecimal value)
    {
        this.value = value;
    }
}
