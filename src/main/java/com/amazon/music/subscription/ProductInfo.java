package com.amazon.music.subscription;

import java.util.Arrays;

/**
 * Mutable product description; any field may be null. Ordering and equality compare tierName
 * first, then externalProductIdentifier, then productName.
 */
public class ProductInfo implements Comparable<ProductInfo>
{

    /**
     * Cached constant for computing string hash codes.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.music.subscription.ProductInfo");
    /**
     * &lt;p/&gt;
     * An <i>external Identifier</i> that can be used to identify the product in an external system. Eg: ASIN/Product Id etc
     *             &lt;p/&gt;
     * . */
    private String externalProductIdentifier;
    /**
     * &lt;p/&gt;
     * Name of the product .
     *             &lt;p/&gt;
     * .
     */
    private String productName;
    /**
     * &lt;p/&gt;
     * Name of the tier.
     *             &lt;p/&gt;
     * .
     */
    private String tierName;


    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated ProductInfo rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        String lhsTierName = this.getTierName();
        String rhsTierName = rhs.getTierName();
        if (lhsTierName != rhsTierName) {
            if (lhsTierName == null) {
                return -1;
            }
            if (rhsTierName == null) {
                return +1;
            }
            if (lhsTierName instanceof Comparable) {
                Comparable comparableLhs = (Comparable) lhsTierName;
                int result = comparableLhs.compareTo(rhsTierName);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsTierName.equals(rhsTierName)) {
                int lhsHashCode = lhsTierName.hashCode();
                int rhsHashCode = rhsTierName.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return +1;
                }
            }
        }
        String lhsExternalProductIdentifier = this.getExternalProductIdentifier();
        String rhsExternalProductIdentifier = rhs.getExternalProductIdentifier();
        if (lhsExternalProductIdentifier != rhsExternalProductIdentifier) {
            if (lhsExternalProductIdentifier == null) {
                return -1;
            }
            if (rhsExternalProductIdentifier == null) {
                return +1;
            }
            if (lhsExternalProductIdentifier instanceof Comparable) {
                Comparable comparableLhs = (Comparable) lhsExternalProductIdentifier;
                int result = comparableLhs.compareTo(rhsExternalProductIdentifier);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsExternalProductIdentifier.equals(rhsExternalProductIdentifier)) {
                int lhsHashCode = lhsExternalProductIdentifier.hashCode();
                int rhsHashCode = rhsExternalProductIdentifier.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return +1;
                }
            }
        }
        String lhsProductName = this.getProductName();
        String rhsProductName = rhs.getProductName();
        if (lhsProductName != rhsProductName) {
            if (lhsProductName == null) {
                return -1;
            }
            if (rhsProductName == null) {
                return +1;
            }
            if (lhsProductName instanceof Comparable) {
                Comparable comparableLhs = (Comparable) lhsProductName;
                int result = comparableLhs.compareTo(rhsProductName);
                if (result!= 0) {
                    return result;
                }
            } else if (!lhsProductName.equals(rhsProductName)) {
                int lhsHashCode = lhsProductName.hashCode();
                int rhsHashCode = rhsProductName.hashCode();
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

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof ProductInfo)) {
            return false;
        }
        ProductInfo otherProductInfo = ((ProductInfo) rhs);
        // Uses the same field order as compareTo, so compareTo returns 0 exactly when this returns
        // true.
        return ((internalEqualityCheck(this.getTierName(), otherProductInfo.getTierName())&&internalEqualityCheck(this.getExternalProductIdentifier(), otherProductInfo.getExternalProductIdentifier()))&&internalEqualityCheck(this.getProductName(), otherProductInfo.getProductName()));
    }

    /**
     * &lt;p/&gt;
     * An <i>external Identifier</i> that can be used to identify the product in an external system. Eg: ASIN/Product Id etc
     *             &lt;p/&gt;
     * .
     * 
     * @return
     *     &lt;p/&gt;
     *     An <i>external Identifier</i> that can be used to identify the product in an external system. Eg: ASIN/Product Id etc
     *                 &lt;p/&gt;
     * 
     */
    public String getExternalProductIdentifier() {
        return this.externalProductIdentifier;
    }

    /**
     * &lt;p/&gt;
     * Name of the product .
     *             &lt;p/&gt;
     * .
     * 
     * @return
     *     &lt;p/&gt;
     *     Name of the product .
     *                 &lt;p/&gt;
     */
    public String getProductName() {
        return this.productName;
    }

    /**
     * &lt;p/&gt;
     * Name of the tier.
     *             &lt;p/&gt;
     * .
     * 
     * @return
     *     &lt;p/&gt;
     *     Name of the tier.
     *                 &lt;p/&gt;
     */
    public String getTierName() {
        return this.tierName;
    }

    @Override
    public int hashCode() {
        // The class-name hash leads the array, so an all-null instance still has a fixed hash
        // specific to this class.
        return internalHashCodeCompute(classNameHashCode, this.getTierName(), this.getExternalProductIdentifier(), this.getProductName());
    }

    /**
     * &lt;p/&gt;
     * An <i>external Identifier</i> that can be used to identify the product in an external system. Eg: ASIN/Product Id etc
     *             &lt;p/&gt;
     * .
     * 
     * @param externalProductIdentifier
     *     &lt;p/&gt;
     *     An <i>external Identifier</i> that can be used to identify the product in an external system. Eg: ASIN/Product Id etc
     *                 &lt;p/&gt;
     */
    public void setExternalProductIdentifier(String externalProductIdentifier) {
        this.externalProductIdentifier = externalProductIdentifier;
    }

    /**
     * &lt;p/&gt;
     * Name of the product .
     *             &lt;p/&gt;
     * .
     * 
     * @param productName
     *     &lt;p/&gt;
     *     Name of the product .
     *                 &lt;p/&gt;
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * &lt;p/&gt;
     * Name of the tier.
     *             &lt;p/&gt;
     * .
     * 
     * @param tierName
     *     &lt;p/&gt;
     *     Name of the tier.
     *                 &lt;p/&gt;
     */
    public void setTierName(String tierName) {
        this.tierName = tierName;
    }

}
