package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class ProductDetails implements Comparable<com.amazon.music.storeservice.model.ProductDetails> {

    /**
     * Merchant name
     */
    private String merchantName;

    /**
     * Label
     */
    private String label;

    /**
     * Seller of record Id
     */
    private String sellerOfRecordId;

    /**
     * Merchant id
     */
    private String merchantId;

    /**
     * Primary genre name
     */
    private String primaryGenreName;

    /**
     * Copyright information
     */
    private String copyright;

    /**
     * Primary genre
     */
    private String primaryGenre;

    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the String hash of
     * the fully qualified class name; it is the first element of every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.ProductDetails");

    @Override
    @Deprecated
    public int compareTo(@Deprecated com.amazon.music.storeservice.model.ProductDetails instance) {
        // A null argument returns -1, placing this instance before null; the same reference
        // returns 0 without reading any field.
        if (instance == null) {
            return -1;
        }
        if (instance == this) {
            return 0;
        }

        // First key. Identical references, two nulls included, move on to the next field;
        // otherwise a null on either side sorts first.
        String leftvalue_merchantName = getMerchantName();
        String rightvalue_merchantName = instance.getMerchantName();
        if (leftvalue_merchantName != rightvalue_merchantName) {
            if (leftvalue_merchantName == null) {
                return -1;
            }
            if (rightvalue_merchantName == null) {
                return 1;
            }
            // A non-null String is Comparable, so this branch decides whenever both sides are set:
            // "Able" against "Baker" compares 'A' (65) with 'B' (66) and returns -1. Equal strings
            // give 0 and fall through to label.
            if (leftvalue_merchantName instanceof Comparable) {
                int returnValue = ((Comparable) leftvalue_merchantName).compareTo(rightvalue_merchantName);
                if (returnValue != 0) {
                    return returnValue;
                }
            } else if (!leftvalue_merchantName.equals(rightvalue_merchantName)) {
                int innerHashCodeLeft = leftvalue_merchantName.hashCode();
                int innerHashCodeRight = rightvalue_merchantName.hashCode();
                if (innerHashCodeLeft < innerHashCodeRight) {
                    return -1;
                }
                if (innerHashCodeLeft > innerHashCodeRight) {
                    return 1;
                }
            }
        }
        // Second key, reached only when merchantName ties, with the same rules; "Zed" against
        // "Zebra" differs at the third character and returns 'd' (100) minus 'b' (98), which is 2,
        // so callers must test the sign, not compare with 1.
        String leftvalue_label = getLabel();
        String rightvalue_label = instance.getLabel();
        if (leftvalue_label != rightvalue_label) {
            if (leftvalue_label == null) {
                return -1;
            }
            if (rightvalue_label == null) {
                return 1;
            }
            if (leftvalue_label instanceof Comparable) {
                int returnValue = ((Comparable) leftvalue_label).compareTo(rightvalue_label);
                if (returnValue != 0) {
                    return returnValue;
                }
            } else if (!leftvalue_label.equals(rightvalue_label)) {
                int innerHashCodeLeft = leftvalue_label.hashCode();
                int innerHashCodeRight = rightvalue_label.hashCode();
                if (innerHashCodeLeft < innerHashCodeRight) {
                    return -1;
                }
                if (innerHashCodeLeft > innerHashCodeRight) {
                    return 1;
                }
            }
        }
        // Third key; when one string is a prefix of the other, String.compareTo returns the length
        // difference, so "A1" against "A1B" gives -1 and "A1" against "A1BC" gives -2.
        String leftvalue_sellerOfRecordId = getSellerOfRecordId();
        String rightvalue_sellerOfRecordId = instance.getSellerOfRecordId();
        if (leftvalue_sellerOfRecordId != rightvalue_sellerOfRecordId) {
            if (leftvalue_sellerOfRecordId == null) {
                return -1;
            }
            if (rightvalue_sellerOfRecordId == null) {
                return 1;
            }
            if (leftvalue_sellerOfRecordId instanceof Comparable) {
                int returnValue = ((Comparable) leftvalue_sellerOfRecordId).compareTo(rightvalue_sellerOfRecordId);
                if (returnValue != 0) {
                    return returnValue;
                }
            } else if (!leftvalue_sellerOfRecordId.equals(rightvalue_sellerOfRecordId)) {
                int innerHashCodeLeft = leftvalue_sellerOfRecordId.hashCode();
                int innerHashCodeRight = rightvalue_sellerOfRecordId.hashCode();
                if (innerHashCodeLeft < innerHashCodeRight) {
                    return -1;
                }
                if (innerHashCodeLeft > innerHashCodeRight) {
                    return 1;
                }
            }
        }
        // Fourth key; the comparison is case-sensitive, so "b" (98) sorts after "B" (66).
        String leftvalue_merchantId = getMerchantId();
        String rightvalue_merchantId = instance.getMerchantId();
        if (leftvalue_merchantId != rightvalue_merchantId) {
            if (leftvalue_merchantId == null) {
                return -1;
            }
            if (rightvalue_merchantId == null) {
                return 1;
            }
            if (leftvalue_merchantId instanceof Comparable) {
                int returnValue = ((Comparable) leftvalue_merchantId).compareTo(rightvalue_merchantId);
                if (returnValue != 0) {
                    return returnValue;
                }
            } else if (!leftvalue_merchantId.equals(rightvalue_merchantId)) {
                int innerHashCodeLeft = leftvalue_merchantId.hashCode();
                int innerHashCodeRight = rightvalue_merchantId.hashCode();
                if (innerHashCodeLeft < innerHashCodeRight) {
                    return -1;
                }
                if (innerHashCodeLeft > innerHashCodeRight) {
                    return 1;
                }
            }
        }
        // Fifth key; a null here on this side returns -1 at once, whatever the remaining fields
        // hold.
        String leftvalue_primaryGenreName = getPrimaryGenreName();
        String rightvalue_primaryGenreName = instance.getPrimaryGenreName();
        if (leftvalue_primaryGenreName != rightvalue_primaryGenreName) {
            if (leftvalue_primaryGenreName == null) {
                return -1;
            }
            if (rightvalue_primaryGenreName == null) {
                return 1;
            }
            if (leftvalue_primaryGenreName instanceof Comparable) {
                int returnValue = ((Comparable) leftvalue_primaryGenreName).compareTo(rightvalue_primaryGenreName);
                if (returnValue != 0) {
                    return returnValue;
                }
            } else if (!leftvalue_primaryGenreName.equals(rightvalue_primaryGenreName)) {
                int innerHashCodeLeft = leftvalue_primaryGenreName.hashCode();
                int innerHashCodeRight = rightvalue_primaryGenreName.hashCode();
                if (innerHashCodeLeft < innerHashCodeRight) {
                    return -1;
                }
                if (innerHashCodeLeft > innerHashCodeRight) {
                    return 1;
                }
            }
        }
        // Sixth key, with the same null-first and String ordering rules.
        String leftvalue_copyright = getCopyright();
        String rightvalue_copyright = instance.getCopyright();
        if (leftvalue_copyright != rightvalue_copyright) {
            if (leftvalue_copyright == null) {
                return -1;
            }
            if (rightvalue_copyright == null) {
                return 1;
            }
            if (leftvalue_copyright instanceof Comparable) {
                int returnValue = ((Comparable) leftvalue_copyright).compareTo(rightvalue_copyright);
                if (returnValue != 0) {
                    return returnValue;
                }
            } else if (!leftvalue_copyright.equals(rightvalue_copyright)) {
                int innerHashCodeLeft = leftvalue_copyright.hashCode();
                int innerHashCodeRight = rightvalue_copyright.hashCode();
                if (innerHashCodeLeft < innerHashCodeRight) {
                    return -1;
                }
                if (innerHashCodeLeft > innerHashCodeRight) {
                    return 1;
                }
            }
        }
        // Seventh and last key; if it also ties, every field has matched.
        String leftvalue_primaryGenre = getPrimaryGenre();
        String rightvalue_primaryGenre = instance.getPrimaryGenre();
        if (leftvalue_primaryGenre != rightvalue_primaryGenre) {
            if (leftvalue_primaryGenre == null) {
                return -1;
            }
            if (rightvalue_primaryGenre == null) {
                return 1;
            }
            if (leftvalue_primaryGenre instanceof Comparable) {
                int returnValue = ((Comparable) leftvalue_primaryGenre).compareTo(rightvalue_primaryGenre);
                if (returnValue != 0) {
                    return returnValue;
                }
            } else if (!leftvalue_primaryGenre.equals(rightvalue_primaryGenre)) {
                int innerHashCodeLeft = leftvalue_primaryGenre.hashCode();
                int innerHashCodeRight = rightvalue_primaryGenre.hashCode();
                if (innerHashCodeLeft < innerHashCodeRight) {
                    return -1;
                }
                if (innerHashCodeLeft > innerHashCodeRight) {
                    return 1;
                }
            }
        }
        // String.compareTo returns 0 exactly when String.equals is true, so a 0 here agrees with
        // equals.
        return 0;
    }

    /**
     * Return boolean comparison between <code>this</code> instance of {@link ProductDetails}
     * and supplied object.
     *
     * @return Boolean value comparison as described above
     */
    @Override
    public boolean equals(Object instance) {
        // Rejects null, since instanceof is false for it, and any object that is not a
        // ProductDetails.
        if (!(instance instanceof ProductDetails)) {
            return false;
        }
        ProductDetails castInstance = (ProductDetails) instance;
        // Stops at the first mismatch; each pair is compared null-safely, so two nulls match and a
        // null never matches a set value.
        return (
                (internalEqualityCheck(getMerchantName(), castInstance.getMerchantName()))
                        && (internalEqualityCheck(getLabel(), castInstance.getLabel()))
                        && (internalEqualityCheck(getSellerOfRecordId(), castInstance.getSellerOfRecordId()))
                        && (internalEqualityCheck(getMerchantId(), castInstance.getMerchantId()))
                        && (internalEqualityCheck(getPrimaryGenreName(), castInstance.getPrimaryGenreName()))
                        && (internalEqualityCheck(getCopyright(), castInstance.getCopyright()))
                        && (internalEqualityCheck(getPrimaryGenre(), castInstance.getPrimaryGenre()))
        );
    }

    /**
     * @return Value of <code>merchantName</code>
     */

    public String getMerchantName() {
        // The getters return the stored values unchanged; compareTo, equals and hashCode read the
        // fields only through them.
        return merchantName;
    }

    /**
     * @return Value of <code>label</code>
     */

    public String getLabel() {
        return label;
    }

    /**
     * @return Value of <code>sellerOfRecordId</code>
     */

    public String getSellerOfRecordId() {
        return sellerOfRecordId;
    }

    /**
     * @return Value of <code>merchantId</code>
     */

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * @return Value of <code>primaryGenreName</code>
     */

    public String getPrimaryGenreName() {
        return primaryGenreName;
    }

    /**
     * @return Value of <code>copyright</code>
     */

    public String getCopyright() {
        return copyright;
    }

    /**
     * @return Value of <code>primaryGenre</code>
     */

    public String getPrimaryGenre() {
        return primaryGenre;
    }

    /**
     * Return a hash code for this <code>ProductDetails</code>.
     *
     * @return A hash code for this <code>ProductDetails</code>.
     */
    @Override
    public int hashCode() {
        // Arrays.hashCode starts at 1 and folds each element as 31*result + hash, with nulls
        // adding 0, so swapping values between fields changes the result: [x, y] gives 961 + 31x +
        // y, while [y, x] gives 961 + 31y + x.
        return internalHashCodeCompute(
                classNameHashCode,
                getMerchantName(),
                getLabel(),
                getSellerOfRecordId(),
                getMerchantId(),
                getPrimaryGenreName(),
                getCopyright(),
                getPrimaryGenre()
        );
    }

    /**
     * Set merchantName
     *
     * @param _value Value to assign to <code>merchantName</code>
     */

    public void setMerchantName(String _value) {
        // Setters store the value as given, null and empty strings included; the deserializer
        // calls each one once per matching field name it reads.
        merchantName = _value;
    }

    /**
     * Set label
     *
     * @param _value Value to assign to <code>label</code>
     */

    public void setLabel(String _value) {
        label = _value;
    }

    /**
     * Set sellerOfRecordId
     *
     * @param _value Value to assign to <code>sellerOfRecordId</code>
     */

    public void setSellerOfRecordId(String _value) {
        sellerOfRecordId = _value;
    }

    /**
     * Set merchantId
     *
     * @param _value Value to assign to <code>merchantId</code>
     */

    public void setMerchantId(String _value) {
        merchantId = _value;
    }

    /**
     * Set primaryGenreName
     *
     * @param _value Value to assign to <code>primaryGenreName</code>
     */

    public void setPrimaryGenreName(String _value) {
        primaryGenreName = _value;
    }

    /**
     * Set copyright
     *
     * @param _value Value to assign to <code>copyright</code>
     */

    public void setCopyright(String _value) {
        copyright = _value;
    }

    /**
     * Set primaryGenre
     *
     * @param _value Value to assign to <code>primaryGenre</code>
     */

    public void setPrimaryGenre(String _value) {
        primaryGenre = _value;
    }

    /**
     * Check for equality between objects handling null
     */
    private static boolean internalEqualityCheck(Object leftvalue, Object rightvalue) {
        // True for the same reference or two nulls; a null left side with a non-null right gives
        // false, otherwise String.equals on the left value decides.
        return (leftvalue == rightvalue) || ((leftvalue != null) && leftvalue.equals(rightvalue));
    }

    /**
     * Tiny wrapper for inlineing
     */
    private static int internalHashCodeCompute(Object... subhashcodes) {
        // The int class hash is boxed to Integer, whose hash is the int itself, and each String
        // adds its own hashCode.
        return Arrays.hashCode(subhashcodes);
    }

}
