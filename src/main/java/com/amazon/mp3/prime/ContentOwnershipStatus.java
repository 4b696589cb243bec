package com.amazon.mp3.prime;

/**
 * Possible values of PrimeMediaItem ownershipStatus to indicate
 * data availability for a particular ownership status that
 * a media item correlates to.
 */
public enum ContentOwnershipStatus {
    /**
     *  Possible values
     *      OWNED = 150;
     *      ADDED = 250;
     *      NOT_IN_LIBRARY = 350;
     */

    UNKNOWN(-1),
    OWNED(150),
    ADDED(250),
    NOT_IN_LIBRARY(350);

    private int mValue;
    
    ContentOwnershipStatus(int value) {
        this.mValue = value;
    }

    /**
     * List of static constants to ease data queries to spec
     */
    public static final int OWN_OR_NOT_BOUNDARY = (OWNED.getValue() + ADDED.getValue())/2;
    public static final int IN_LIB_OR_NOT_BOUNDARY = (ADDED.getValue() + NOT_IN_LIBRARY.getValue())/2;

    /**
     * Returns the ContentOwnershipStatus from an integer value (from the database).
     * @param value the integer value
     * @return the ContentOwnershipStatus if it can be determined; ContentOwnershipStatus.UNKNOWN otherwise
     */
    public static ContentOwnershipStatus fromValue(int value) {
        for (ContentOwnershipStatus itemType : ContentOwnershipStatus.values()) {
            if (itemType.getValue() == value)
                return itemType;
        }

        return ContentOwnershipStatus.UNKNOWN;
    }

    
    /**
     * Returns an integer value representation of the ContentOwnershipStatus.
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Returns an boolean representation of if the ContentOwnershipStatus is an owned status value.
     */
    public boolean isOwned() {
        // UNKNOWN is treated as owned and in library, the opposite of the catalog checks.
        if(UNKNOWN == this) return true;
        return (OWN_OR_NOT_BOUNDARY > mValue);
    }

    /**
     * Returns an boolean representation if the ContentOwnershipStatus is in library.
     */
    public boolean isInLibrary() {
        if(UNKNOWN == this) return true;
        return  (IN_LIB_OR_NOT_BOUNDARY > mValue);
    }
}
