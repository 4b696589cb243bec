package com.amazon.music.storeservice.model;

import java.util.Arrays;

/**
 * Plain mutable bean of ten nullable properties; equals, hashCode and compareTo all read the same
 * ten getters, so a new property must be added to all three to keep them consistent.
 */
public class AlbumPurchaseOptionsData implements Comparable<AlbumPurchaseOptionsData> {
    /** classNameHashCode cache. */
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.music.storeservice.model.AlbumPurchaseOptionsData");

    /**
     * Accepts and checks equality between two objects.
     *
     * @param a object A to be checked for equality
     * @param b object B to be checked for equality
     * @return true if objects are equal; otherwise false.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        // Null-tolerant equality: two nulls are equal, a null and a non-null are not, otherwise
        // the first argument's equals decides.
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * This helper function computes hash code of a class.
     * @param targetClassFields all the members of the target class
     * @return hash code of the target class
     */
    private static int internalHashCodeCompute(Object... targetClassFields) {
        // Arrays.hashCode gives 1 for a null array and treats null elements as 0, so unset
        // properties never throw here.
        return Arrays.hashCode(targetClassFields);
    }

    /**
     * This method compares two AlbumPurchaseOptionsData objects.
     * The comparison of members is performed in a fixed sequence.
     * 
     * @param o this AlbumPurchaseOptionsData object to be compared.
     * @return 0 if this object is equal to o,
     *  a negative value if this object is less than o,
     *  a positive value if this object is greater than o
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated AlbumPurchaseOptionsData o) {
        // A null argument sorts after this object, where the Comparable contract would instead
        // throw a NullPointerException.
        if (null == o) {
            return -1;
        }

        if (o == this) {
            return 0;
        }

        // Properties are compared in a fixed order and the first difference decides, so changing
        // the order changes how lists of these objects sort.
        int tmpComparisonResult;
        
        // compare displayStringBinding property
        String thisDisplayStringBinding = this.getDisplayStringBinding();
        String otherDisplayStringBinding = o.getDisplayStringBinding();
        // Reference check first: the same String instance or both null skips the property, and a
        // null then sorts before any non-null value.
        if (thisDisplayStringBinding != otherDisplayStringBinding) {
            if (null == thisDisplayStringBinding) {
                return -1;
            }
            if (null == otherDisplayStringBinding) {
                return 1;
            }
        
            if (thisDisplayStringBinding instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisDisplayStringBinding)
                        .compareTo(otherDisplayStringBinding);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisDisplayStringBinding.equals(otherDisplayStringBinding)) {
                int dispValue1 = thisDisplayStringBinding.hashCode();
                int dispValue2 = otherDisplayStringBinding.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        
        // compare displayPrice property
        String thisDisplayPrice = this.getDisplayPrice();
        String otherDisplayPrice = o.getDisplayPrice();
        if (thisDisplayPrice != otherDisplayPrice) {
            if (null == thisDisplayPrice) {
                return -1;
            }
            if (null == otherDisplayPrice) {
                return 1;
            }
        
            if (thisDisplayPrice instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisDisplayPrice)
                        .compareTo(otherDisplayPrice);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisDisplayPrice.equals(otherDisplayPrice)) {
                int dispValue1 = thisDisplayPrice.hashCode();
                int dispValue2 = otherDisplayPrice.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        
        // compare digitalAsin property
        String thisDigitalAsin = this.getDigitalAsin();
        String otherDigitalAsin = o.getDigitalAsin();
        if (thisDigitalAsin != otherDigitalAsin) {
            if (null == thisDigitalAsin) {
                return -1;
            }
            if (null == otherDigitalAsin) {
                return 1;
            }
        
            if (thisDigitalAsin instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisDigitalAsin)
                        .compareTo(otherDigitalAsin);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisDigitalAsin.equals(otherDigitalAsin)) {
                int dispValue1 = thisDigitalAsin.hashCode();
                int dispValue2 = otherDigitalAsin.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        
        // compare currency property
        String thisCurrency = this.getCurrency();
        String otherCurrency = o.getCurrency();
        if (thisCurrency != otherCurrency) {
            if (null == thisCurrency) {
                return -1;
            }
            if (null == otherCurrency) {
                return 1;
            }
        
            if (thisCurrency instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisCurrency)
                        .compareTo(otherCurrency);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisCurrency.equals(otherCurrency)) {
                int dispValue1 = thisCurrency.hashCode();
                int dispValue2 = otherCurrency.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        
        // compare displayAlbumOnlyButton property
        Boolean thisDisplayAlbumOnlyButton = this.isDisplayAlbumOnlyButton();
        Boolean otherDisplayAlbumOnlyButton = o.isDisplayAlbumOnlyButton();
        if (thisDisplayAlbumOnlyButton != otherDisplayAlbumOnlyButton) {
            if (null == thisDisplayAlbumOnlyButton) {
                return -1;
            }
            if (null == otherDisplayAlbumOnlyButton) {
                return 1;
            }
        
            if (thisDisplayAlbumOnlyButton instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisDisplayAlbumOnlyButton)
                        .compareTo(otherDisplayAlbumOnlyButton);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisDisplayAlbumOnlyButton.equals(otherDisplayAlbumOnlyButton)) {
                int dispValue1 = thisDisplayAlbumOnlyButton.hashCode();
                int dispValue2 = otherDisplayAlbumOnlyButton.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        
        // compare isAlreadyPurchased property
        Boolean thisIsAlreadyPurchased = this.isIsAlreadyPurchased();
        Boolean otherIsAlreadyPurchased = o.isIsAlreadyPurchased();
        if (thisIsAlreadyPurchased != otherIsAlreadyPurchased) {
            if (null == thisIsAlreadyPurchased) {
                return -1;
            }
            if (null == otherIsAlreadyPurchased) {
                return 1;
            }
        
            if (thisIsAlreadyPurchased instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisIsAlreadyPurchased)
                        .compareTo(otherIsAlreadyPurchased);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisIsAlreadyPurchased.equals(otherIsAlreadyPurchased)) {
                int dispValue1 = thisIsAlreadyPurchased.hashCode();
                int dispValue2 = otherIsAlreadyPurchased.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        
        // compare displayBuyButton property
        Boolean thisDisplayBuyButton = this.isDisplayBuyButton();
        Boolean otherDisplayBuyButton = o.isDisplayBuyButton();
        if (thisDisplayBuyButton != otherDisplayBuyButton) {
            if (null == thisDisplayBuyButton) {
                return -1;
            }
            if (null == otherDisplayBuyButton) {
                return 1;
            }
        
            if (thisDisplayBuyButton instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisDisplayBuyButton)
                        .compareTo(otherDisplayBuyButton);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisDisplayBuyButton.equals(otherDisplayBuyButton)) {
                int dispValue1 = thisDisplayBuyButton.hashCode();
                int dispValue2 = otherDisplayBuyButton.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        
        // compare asin property
        String thisAsin = this.getAsin();
        String otherAsin = o.getAsin();
        if (thisAsin != otherAsin) {
            if (null == thisAsin) {
                return -1;
            }
            if (null == otherAsin) {
                return 1;
            }
        
            if (thisAsin instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisAsin)
                        .compareTo(otherAsin);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisAsin.equals(otherAsin)) {
                int dispValue1 = thisAsin.hashCode();
                int dispValue2 = otherAsin.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        
        // compare displayPreOrderButton property
        Boolean thisDisplayPreOrderButton = this.isDisplayPreOrderButton();
        Boolean otherDisplayPreOrderButton = o.isDisplayPreOrderButton();
        if (thisDisplayPreOrderButton != otherDisplayPreOrderButton) {
            if (null == thisDisplayPreOrderButton) {
                return -1;
            }
            if (null == otherDisplayPreOrderButton) {
                return 1;
            }
        
            if (thisDisplayPreOrderButton instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisDisplayPreOrderButton)
                        .compareTo(otherDisplayPreOrderButton);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisDisplayPreOrderButton.equals(otherDisplayPreOrderButton)) {
                int dispValue1 = thisDisplayPreOrderButton.hashCode();
                int dispValue2 = otherDisplayPreOrderButton.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        
        // compare price property
        Double thisPrice = this.getPrice();
        Double otherPrice = o.getPrice();
        // Boxed Doubles are compared by reference first, so two equal but separate instances still
        // go on to compareTo, which returns 0 for them.
        if (thisPrice != otherPrice) {
            if (null == thisPrice) {
                return -1;
            }
            if (null == otherPrice) {
                return 1;
            }
        
            // Double.compareTo orders NaN above every other value and -0.0 below 0.0, unlike the
            // primitive operators.
            if (thisPrice instanceof Comparable) {
                tmpComparisonResult = ((Comparable) thisPrice)
                        .compareTo(otherPrice);
                if (tmpComparisonResult != 0) {
                    return tmpComparisonResult;
                }
            } else if (false == thisPrice.equals(otherPrice)) {
                int dispValue1 = thisPrice.hashCode();
                int dispValue2 = otherPrice.hashCode();
                if (dispValue1 < dispValue2) {
                    return -1;
                } else if (dispValue1 > dispValue2) {
                    return 1;
                }
            }
        }
        

        // if all properties are equal, return 0
        return 0;
    }

    /**
     * This method checks if this AlbumPurchaseOptionsData object and the input object
     * are equal.
     *
     * @param o object to be compared with this AlbumPurchaseOptionsData object.
     * @return true if o equals this AlbumPurchaseOptionsData object. false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check; a
        // subclass instance can still be equal to this one.
        if (false == o instanceof AlbumPurchaseOptionsData) {
            return false;
        }
        AlbumPurchaseOptionsData other = (AlbumPurchaseOptionsData) o;
        return
            internalEqualityCheck(this.getDisplayStringBinding(), other.getDisplayStringBinding()) &&
            internalEqualityCheck(this.getDisplayPrice(), other.getDisplayPrice()) &&
            internalEqualityCheck(this.getDigitalAsin(), other.getDigitalAsin()) &&
            internalEqualityCheck(this.getCurrency(), other.getCurrency()) &&
            internalEqualityCheck(this.isDisplayAlbumOnlyButton(), other.isDisplayAlbumOnlyButton()) &&
            internalEqualityCheck(this.isIsAlreadyPurchased(), other.isIsAlreadyPurchased()) &&
            internalEqualityCheck(this.isDisplayBuyButton(), other.isDisplayBuyButton()) &&
            internalEqualityCheck(this.getAsin(), other.getAsin()) &&
            internalEqualityCheck(this.isDisplayPreOrderButton(), other.isDisplayPreOrderButton()) &&
            internalEqualityCheck(this.getPrice(),other.getPrice());
    }

    /**
     * Getter for the asin property.
     * 
     * @return the value of asin.
     */
    public String getAsin() {
        return asin;
    }
    /**
     * Getter for the currency property.
     * 
     * @return the value of currency.
     */
    public String getCurrency() {
        return currency;
    }
    /**
     * Getter for the digitalAsin property.
     * 
     * @return the value of digitalAsin.
     */
    public String getDigitalAsin() {
        return digitalAsin;
    }
    /**
     * Getter for the displayPrice property.
     * 
     * @return the value of displayPrice.
     */
    public String getDisplayPrice() {
        return displayPrice;
    }
    /**
     * Getter for the displayStringBinding property.
     * 
     * @return the value of displayStringBinding.
     */
    public String getDisplayStringBinding() {
        return displayStringBinding;
    }
    /**
     * Getter for the price property.
     * 
     * @return the value of price.
     */
    public Double getPrice() {
        return price;
    }

    /**
     * This method computes the hash code for the object.
     *
     * @return hash code of this AlbumPurchaseOptionsData object
     */
    @Override
    public int hashCode() {
        // Field order here matches equals; because an array hash depends on position, reordering
        // the arguments changes every hash value.
        return internalHashCodeCompute(classNameHashCode,
            this.getDisplayStringBinding(), this.getDisplayPrice(), this.getDigitalAsin(),
            this.getCurrency(), this.isDisplayAlbumOnlyButton(), this.isIsAlreadyPurchased(), this.isDisplayBuyButton(),
            this.getAsin(), this.isDisplayPreOrderButton(), this.getPrice());
    }
    /**
     * Getter for the displayAlbumOnlyButton property.
     * 
     * @return the value of displayAlbumOnlyButton.
     */
    public Boolean isDisplayAlbumOnlyButton() {
        return displayAlbumOnlyButton;
    }
    /**
     * Getter for the displayBuyButton property.
     * 
     * @return the value of displayBuyButton.
     */
    public Boolean isDisplayBuyButton() {
        return displayBuyButton;
    }
    /**
     * Getter for the displayPreOrderButton property.
     * 
     * @return the value of displayPreOrderButton.
     */
    public Boolean isDisplayPreOrderButton() {
        return displayPreOrderButton;
    }
    /**
     * Getter for the isAlreadyPurchased property.
     * 
     * @return the value of isAlreadyPurchased.
     */
    public Boolean isIsAlreadyPurchased() {
        return isAlreadyPurchased;
    }
    /**
     * Setter for the asin property.
     *
     * @param asin new value for the asin.
     */
    public void setAsin(String asin) {
        this.asin = asin;
    }
    /**
     * Setter for the currency property.
     *
     * @param currency new value for the currency.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    /**
     * Setter for the digitalAsin property.
     *
     * @param digitalAsin new value for the digitalAsin.
     */
    public void setDigitalAsin(String digitalAsin) {
        this.digitalAsin = digitalAsin;
    }
    /**
     * Setter for the displayAlbumOnlyButton property.
     *
     * @param displayAlbumOnlyButton new value for the displayAlbumOnlyButton.
     */
    public void setDisplayAlbumOnlyButton(Boolean displayAlbumOnlyButton) {
        this.displayAlbumOnlyButton = displayAlbumOnlyButton;
    }
    /**
     * Setter for the displayBuyButton property.
     *
     * @param displayBuyButton new value for the displayBuyButton.
     */
    public void setDisplayBuyButton(Boolean displayBuyButton) {
        this.displayBuyButton = displayBuyButton;
    }
    /**
     * Setter for the displayPreOrderButton property.
     *
     * @param displayPreOrderButton new value for the displayPreOrderButton.
     */
    public void setDisplayPreOrderButton(Boolean displayPreOrderButton) {
        this.displayPreOrderButton = displayPreOrderButton;
    }
    /**
     * Setter for the displayPrice property.
     *
     * @param displayPrice new value for the displayPrice.
     */
    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }
    /**
     * Setter for the displayStringBinding property.
     *
     * @param displayStringBinding new value for the displayStringBinding.
     */
    public void setDisplayStringBinding(String displayStringBinding) {
        this.displayStringBinding = displayStringBinding;
    }
    /**
     * Setter for the isAlreadyPurchased property.
     *
     * @param isAlreadyPurchased new value for the isAlreadyPurchased.
     */
    public void setIsAlreadyPurchased(Boolean isAlreadyPurchased) {
        this.isAlreadyPurchased = isAlreadyPurchased;
    }
    /**
     * Setter for the price property.
     *
     * @param price new value for the price.
     */
    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     *  asin instance variable.
     */
    private String asin;
    /**
     *  currency instance variable.
     */
    private String currency;
    /**
     *  digitalAsin instance variable.
     */
    private String digitalAsin;
    /**
     *  displayAlbumOnlyButton instance variable.
     */
    private Boolean displayAlbumOnlyButton;
    /**
     *  displayBuyButton instance variable.
     */
    private Boolean displayBuyButton;
    /**
     *  displayPreOrderButton instance variable.
     */
    private Boolean displayPreOrderButton;
    /**
     *  displayPrice instance variable.
     */
    private String displayPrice;
    /**
     *  displayStringBinding instance variable.
     */
    private String displayStringBinding;
    /**
     *  isAlreadyPurchased instance variable.
     */
    private Boolean isAlreadyPurchased;
    /**
     *  price instance variable.
     */
    private Double price;

}
