/*
 * Holds a track's purchase display and pricing values as nullable wrappers, set through plain
 * setters with no checks. equals and hashCode cover the same eight fields through the two private
 * helpers, so equal objects hash alike, and hashCode also mixes in a class-name hash. compareTo
 * orders objects field by field, puts null before non-null, and returns at the first difference.
 * Its key order (album-only button, already purchased, buy button, currency, string binding,
 * display price, asin, price) is not the order in which the fields are declared.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

/**
 * Describes the purchase options for a track item.
 */
public class TrackPurchaseOptionsData implements Comparable<TrackPurchaseOptionsData> {

    /**
     * The first key compareTo reads, so it outweighs every other field when sorting.
     */
    private Boolean displayAlbumOnlyButton;
    /**
     * True if it appropriate to include the purchase button in the UI
     */
    private Boolean displayBuyButton;
    /**
     * Three letter code, such as 'USD'
     */
    private String currency;
    /**
     * The UI string binding for this price
     */
    private String displayStringBinding;
    /**
     * The UI formatted Price String
     */
    private String displayPrice;
    /**
     * The canonical item Id of the item, for example a MP3 Album ASIN
     */
    private String asin;
    /**
     * The price in {@link Currency}
     */
    private Double price;
    /**
     * True if this item is purchased ever, regardless of format.  
     * 
     */
    private Boolean isAlreadyPurchased;

    /**
     * Null-safe equality: two nulls or the same reference are equal through ==, a null left side
     * is unequal to any non-null right side, and otherwise the left value's equals decides.
     * Example: (null, null) gives true and (null, FALSE) gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1, then multiplies by 31 and adds each element's hash, counting a
     * null element as 0, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... _hashCodeInputParameters) {
        return Arrays.hashCode(_hashCodeInputParameters);
    }

    /**
     * Computed once when the class loads. For a one-element array this is 31 * 1 + the class
     * name's String hash, and it is the first input to hashCode.
     */
    private final static int classNameHashCode = internalHashCodeCompute(TrackPurchaseOptionsData.class.getName());

    /**
     * Returns -1 for a null argument instead of throwing, and 0 at once for the same object.
     * Fields are then compared in the order of the blocks below; the first field that differs
     * decides, and later fields are not read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    TrackPurchaseOptionsData other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        {
            // First key. Boolean compareTo puts false before true, so an object with false here
            // sorts before one with true whatever its later fields hold.
            Boolean thisDisplayAlbumOnlyButton = this.isDisplayAlbumOnlyButton();
            Boolean otherDisplayAlbumOnlyButton = other.isDisplayAlbumOnlyButton();
            // This is a reference check that skips the block when both values are null or the same
            // object. Two distinct Boolean objects with equal values still enter the block,
            // compare as 0 and move on.
            if (thisDisplayAlbumOnlyButton!= otherDisplayAlbumOnlyButton) {
                // In every block a null value sorts first: a null on this side gives -1, and a
                // null on the other side gives 1.
                if (thisDisplayAlbumOnlyButton == null) {
                    return -1;
                }
                if (otherDisplayAlbumOnlyButton == null) {
                    return 1;
                }
                // Boolean, String and Double are all Comparable, so for these eight fields this
                // branch is taken and the hash-code fallback below does not run.
                if (thisDisplayAlbumOnlyButton instanceof Comparable) {
                    int comparisonResult = ((Comparable) thisDisplayAlbumOnlyButton).compareTo(otherDisplayAlbumOnlyButton);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    // For values that are not Comparable, unequal values are ordered by hash code;
                    // if they share a hash code they fall through and count as equal on this
                    // field.
                    if (thisDisplayAlbumOnlyButton.equals(otherDisplayAlbumOnlyButton) == false) {
                        int h1 = thisDisplayAlbumOnlyButton.hashCode();
                        int h2 = otherDisplayAlbumOnlyButton.hashCode();
                        if (h1 < h2) {
                            return -1;
                        } else {
                            if (h1 > h2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // Second key, compared in the same way as the first.
            Boolean thisIsAlreadyPurchased = this.isIsAlreadyPurchased();
            Boolean otherIsAlreadyPurchased = other.isIsAlreadyPurchased();
            if (thisIsAlreadyPurchased!= otherIsAlreadyPurchased) {
                if (thisIsAlreadyPurchased == null) {
                    return -1;
                }
                if (otherIsAlreadyPurchased == null) {
                    return 1;
                }
                if (thisIsAlreadyPurchased instanceof Comparable) {
                    int comparisonResult = ((Comparable) thisIsAlreadyPurchased).compareTo(otherIsAlreadyPurchased);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (thisIsAlreadyPurchased.equals(otherIsAlreadyPurchased) == false) {
                        int h1 = thisIsAlreadyPurchased.hashCode();
                        int h2 = otherIsAlreadyPurchased.hashCode();
                        if (h1 < h2) {
                            return -1;
                        } else {
                            if (h1 > h2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Boolean thisDisplayBuyButton = this.isDisplayBuyButton();
            Boolean otherDisplayBuyButton = other.isDisplayBuyButton();
            if (thisDisplayBuyButton!= otherDisplayBuyButton) {
                if (thisDisplayBuyButton == null) {
                    return -1;
                }
                if (otherDisplayBuyButton == null) {
                    return 1;
                }
                if (thisDisplayBuyButton instanceof Comparable) {
                    int comparisonResult = ((Comparable) thisDisplayBuyButton).compareTo(otherDisplayBuyButton);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (thisDisplayBuyButton.equals(otherDisplayBuyButton) == false) {
                        int h1 = thisDisplayBuyButton.hashCode();
                        int h2 = otherDisplayBuyButton.hashCode();
                        if (h1 < h2) {
                            return -1;
                        } else {
                            if (h1 > h2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // Strings compare by UTF-16 code unit, so case matters: "EUR" sorts before "USD", and
            // "Usd" before "usd".
            String thisCurrency = this.getCurrency();
            String otherCurrency = other.getCurrency();
            if (thisCurrency!= otherCurrency) {
                if (thisCurrency == null) {
                    return -1;
                }
                if (otherCurrency == null) {
                    return 1;
                }
                if (thisCurrency instanceof Comparable) {
                    int comparisonResult = ((Comparable) thisCurrency).compareTo(otherCurrency);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (thisCurrency.equals(otherCurrency) == false) {
                        int h1 = thisCurrency.hashCode();
                        int h2 = otherCurrency.hashCode();
                        if (h1 < h2) {
                            return -1;
                        } else {
                            if (h1 > h2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // Display strings compare as text, not as amounts, so "$10.00" sorts before "$9.99"
            // because '1' precedes '9'.
            String thisDisplayStringBinding = this.getDisplayStringBinding();
            String otherDisplayStringBinding = other.getDisplayStringBinding();
            if (thisDisplayStringBinding!= otherDisplayStringBinding) {
                if (thisDisplayStringBinding == null) {
                    return -1;
                }
                if (otherDisplayStringBinding == null) {
                    return 1;
                }
                if (thisDisplayStringBinding instanceof Comparable) {
                    int comparisonResult = ((Comparable) thisDisplayStringBinding).compareTo(otherDisplayStringBinding);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (thisDisplayStringBinding.equals(otherDisplayStringBinding) == false) {
                        int h1 = thisDisplayStringBinding.hashCode();
                        int h2 = otherDisplayStringBinding.hashCode();
                        if (h1 < h2) {
                            return -1;
                        } else {
                            if (h1 > h2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            String thisDisplayPrice = this.getDisplayPrice();
            String otherDisplayPrice = other.getDisplayPrice();
            if (thisDisplayPrice!= otherDisplayPrice) {
                if (thisDisplayPrice == null) {
                    return -1;
                }
                if (otherDisplayPrice == null) {
                    return 1;
                }
                if (thisDisplayPrice instanceof Comparable) {
                    int comparisonResult = ((Comparable) thisDisplayPrice).compareTo(otherDisplayPrice);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (thisDisplayPrice.equals(otherDisplayPrice) == false) {
                        int h1 = thisDisplayPrice.hashCode();
                        int h2 = otherDisplayPrice.hashCode();
                        if (h1 < h2) {
                            return -1;
                        } else {
                            if (h1 > h2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // asin is only the seventh key, so objects for different items are often ordered by
            // the display fields before asin is reached.
            String thisAsin = this.getAsin();
            String otherAsin = other.getAsin();
            if (thisAsin!= otherAsin) {
                if (thisAsin == null) {
                    return -1;
                }
                if (otherAsin == null) {
                    return 1;
                }
                if (thisAsin instanceof Comparable) {
                    int comparisonResult = ((Comparable) thisAsin).compareTo(otherAsin);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (thisAsin.equals(otherAsin) == false) {
                        int h1 = thisAsin.hashCode();
                        int h2 = otherAsin.hashCode();
                        if (h1 < h2) {
                            return -1;
                        } else {
                            if (h1 > h2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // Last key. Double compareTo orders numerically, puts -0.0 before 0.0 and puts NaN
            // after every other value. Double.equals, used by equals, agrees with it on these
            // cases.
            Double thisPrice = this.getPrice();
            Double otherPrice = other.getPrice();
            if (thisPrice!= otherPrice) {
                if (thisPrice == null) {
                    return -1;
                }
                if (otherPrice == null) {
                    return 1;
                }
                if (thisPrice instanceof Comparable) {
                    int comparisonResult = ((Comparable) thisPrice).compareTo(otherPrice);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (thisPrice.equals(otherPrice) == false) {
                        int h1 = thisPrice.hashCode();
                        int h2 = otherPrice.hashCode();
                        if (h1 < h2) {
                            return -1;
                        } else {
                            if (h1 > h2) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when all eight fields match, which is exactly when equals returns true, so
        // ordering and equality agree.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check;
        // subclass instances pass this test.
        if ((other instanceof TrackPurchaseOptionsData) == false) {
            return false;
        }
        if (other == this) {
            return true;
        } else {
            final TrackPurchaseOptionsData otherTrackPurchaseOptionsData = ((TrackPurchaseOptionsData) other);
            // Checks the same eight fields as compareTo, in the same order, and stops at the first
            // mismatch through &&.
            return (((internalEqualityCheck(isDisplayAlbumOnlyButton(), otherTrackPurchaseOptionsData.isDisplayAlbumOnlyButton())&&internalEqualityCheck(isIsAlreadyPurchased(), otherTrackPurchaseOptionsData.isIsAlreadyPurchased()))&&internalEqualityCheck(isDisplayBuyButton(), otherTrackPurchaseOptionsData.isDisplayBuyButton()))&&internalEqualityCheck(getCurrency(), otherTrackPurchaseOptionsData.getCurrency()))&&internalEqualityCheck(getDisplayStringBinding(), otherTrackPurchaseOptionsData.getDisplayStringBinding())&&internalEqualityCheck(getDisplayPrice(), otherTrackPurchaseOptionsData.getDisplayPrice())&&internalEqualityCheck(getAsin(), otherTrackPurchaseOptionsData.getAsin())&&internalEqualityCheck(getPrice(), otherTrackPurchaseOptionsData.getPrice());
        }
    }

    /**
     * The canonical item Id of the item, for example a MP3 Album ASIN
     */
    public String getAsin() {
        return asin;
    }

    /**
     * Three letter code, such as 'USD'
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * The UI formatted Price String
     */
    public String getDisplayPrice() {
        return displayPrice;
    }

    /**
     * The UI string binding for this price
     */
    public String getDisplayStringBinding() {
        return displayStringBinding;
    }

    /**
     * The price in {@link Currency}
     */
    public Double getPrice() {
        return price;
    }

    @Override
    public int hashCode() {
        // Hashes the class-name hash and then the eight fields that equals compares, so equal
        // objects always hash alike; a null field counts as 0.
        return internalHashCodeCompute(classNameHashCode, isDisplayAlbumOnlyButton(), isIsAlreadyPurchased(), isDisplayBuyButton(), getCurrency(), getDisplayStringBinding(), getDisplayPrice(), getAsin(), getPrice());
    }

    public Boolean isDisplayAlbumOnlyButton() {
        // Returns the wrapper as stored, so the result is null when the value was never set and
        // must be checked before unboxing.
        return displayAlbumOnlyButton;
    }

    /**
     * True if it appropriate to include the purchase button in the UI
     */
    public Boolean isDisplayBuyButton() {
        return displayBuyButton;
    }

    /**
     * True if this item is purchased ever, regardless of format.  
     * 
     */
    public Boolean isIsAlreadyPurchased() {
        return isAlreadyPurchased;
    }

    /**
     * The canonical item Id of the item, for example a MP3 Album ASIN
     */
    public void setAsin(String asin) {
        this.asin = asin;
    }

    /**
     * Three letter code, such as 'USD'
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDisplayAlbumOnlyButton(Boolean value) {
        // Stores any value, including null, as given. Because every field feeds equals, hashCode
        // and compareTo, an instance should not be changed while it is a key in a hash-based or
        // sorted collection.
        displayAlbumOnlyButton = value;
    }

    /**
     * True if it appropriate to include the purchase button in the UI
     */
    public void setDisplayBuyButton(Boolean value) {
        displayBuyButton = value;
    }

    /**
     * The UI formatted Price String
     */
    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    /**
     * The UI string binding for this price
     */
    public void setDisplayStringBinding(String displayStringBinding) {
        this.displayStringBinding = displayStringBinding;
    }

    /**
     * True if this item is purchased ever, regardless of format.  
     * 
     */
    public void setIsAlreadyPurchased(Boolean value) {
        // isAlreadyPurchased is the second sort key, so changing it can move an object further in
        // a sorted order than changing price can.
        isAlreadyPurchased = value;
    }

    /**
     * The price in {@link Currency}
     */
    public void setPrice(Double price) {
        // Stored as given; a null price sorts before any set price when all earlier keys tie.
        this.price = price;
    }
}
