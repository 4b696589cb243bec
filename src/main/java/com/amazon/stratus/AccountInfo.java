/*
 * Holds six account attributes, a creation date and five strings, as a mutable bean with plain
 * getters and setters and no validation. equals, hashCode and compareTo all read the fields
 * through the getters, creation date first and endpoint domain last. Because Date and String
 * compareTo return 0 exactly when equals is true, two instances that are equal field by field also
 * compare as 0 and hash alike. AccountInfoDeserializer builds instances by calling the setters as
 * it meets each JSON field.
 */
package com.amazon.stratus;

import java.util.Arrays;
import java.util.Date;

/**
 * Account Info
 * 
 */
public class AccountInfo implements Comparable<AccountInfo>
{

    /**
     * This is Arrays.hashCode of a one-element array, so it equals 31 plus the class name's String
     * hash. It mixes a per-class constant into every hashCode result.
     */
    private static final int classNameHashCode = internalHashCodeCompute(com.amazon.stratus.AccountInfo.class.getName());

    /**
     * Stored and returned by reference, so a caller that mutates this Date after setting it
     * changes this object's equals, hashCode and ordering results.
     */
    private Date creationDate;
    private String musicTerritory;
    private String marketplaceId;
    private String accountStatus;
    private String customerId;
    private String endpointDomain;

    /**
     * Null-safe equality: it is true when both are the same reference, including both null.
     * Otherwise it delegates to obj1.equals, so a null obj1 against a non-null obj2 gives false.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return ((obj1 == obj2)||((obj1 != null)&&obj1 .equals(obj2)));
    }

    /**
     * Varargs wrapper over Arrays.hashCode. Starting from 1, each element folds in as 31 times the
     * running value plus its own hash, with null counting as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compare two AccountInfo objects in a meaningful way
     *
     * @description - Compare two AccountInfo objects in a meaningful way
     * @param argB argument b
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object
     */
    @Deprecated
    public int compareTo(@Deprecated final AccountInfo argB) {
        // A null argument returns -1 without throwing, which ranks this object before null.
        if (argB == null) {
            return -1;
        }
        // The same reference short-circuits to 0 before any field is read.
        if (argB == this) {
            return 0;
        }
        int compareTo0_;
        // Fields are compared in a fixed order and the first difference decides: creation date,
        // music territory, marketplace ID, account status, customer ID, then endpoint domain.
        final Date field0 = this.getCreationDate();
        final Date field5 = argB.getCreationDate();
        // The same reference or both null skips straight to the next field. Otherwise a null on
        // this side returns -1 and a null on the other side returns 1, so null fields sort first.
        if (field0 != field5) {
            if (field0 == null) {
                return -1;
            }
            if (field5 == null) {
                return 1;
            }
            if (field0 instanceof Comparable) {
                // Date is Comparable, so chronological order decides; an earlier creation date
                // here gives a negative result.
                compareTo0_ = (((Comparable) field0).compareTo(field5));
                if (compareTo0_!= 0) {
                    return compareTo0_;
                }
            } else {
                if (!field0 .equals(field5)) {
                    final int fh0_ = field0 .hashCode();
                    final int fh5_ = field5 .hashCode();
                    if (fh0_ < fh5_) {
                        return -1;
                    }
                    if (fh0_> fh5_) {
                        return 1;
                    }
                }
            }
        }
        final String field240 = this.getMusicTerritory();
        final String field245 = argB.getMusicTerritory();
        if (field240 != field245) {
            if (field240 == null) {
                return -1;
            }
            if (field245 == null) {
                return 1;
            }
            if (field240 instanceof Comparable) {
                // String compareTo is lexicographic by char. With equal dates, territories "DE"
                // and "US" give 'D' - 'U' = 68 - 85 = -17, and that value is returned as is, so
                // callers should test only its sign.
                compareTo0_ = (((Comparable) field240).compareTo(field245));
                if (compareTo0_!= 0) {
                    return compareTo0_;
                }
            } else {
                if (!field240 .equals(field245)) {
                    final int fh0_ = field240 .hashCode();
                    final int fh5_ = field245 .hashCode();
                    if (fh0_ < fh5_) {
                        return -1;
                    }
                    if (fh0_> fh5_) {
                        return 1;
                    }
                }
            }
        }
        final String field250 = this.getMarketplaceId();
        final String field255 = argB.getMarketplaceId();
        if (field250 != field255) {
            if (field250 == null) {
                return -1;
            }
            if (field255 == null) {
                return 1;
            }
            if (field250 instanceof Comparable) {
                compareTo0_ = (((Comparable) field250).compareTo(field255));
                if (compareTo0_!= 0) {
                    return compareTo0_;
                }
            } else {
                if (!field250 .equals(field255)) {
                    final int fh0_ = field250 .hashCode();
                    final int fh5_ = field255 .hashCode();
                    if (fh0_ < fh5_) {
                        return -1;
                    }
                    if (fh0_> fh5_) {
                        return 1;
                    }
                }
            }
        }
        final String field260 = this.getAccountStatus();
        final String field265 = argB.getAccountStatus();
        if (field260 != field265) {
            if (field260 == null) {
                return -1;
            }
            if (field265 == null) {
                return 1;
            }
            if (field260 instanceof Comparable) {
                compareTo0_ = (((Comparable) field260).compareTo(field265));
                if (compareTo0_!= 0) {
                    return compareTo0_;
                }
            } else {
                if (!field260 .equals(field265)) {
                    final int fh0_ = field260 .hashCode();
                    final int fh5_ = field265 .hashCode();
                    if (fh0_ < fh5_) {
                        return -1;
                    }
                    if (fh0_> fh5_) {
                        return 1;
                    }
                }
            }
        }
        final String field270 = this.getCustomerId();
        final String field275 = argB.getCustomerId();
        if (field270 != field275) {
            if (field270 == null) {
                return -1;
            }
            if (field275 == null) {
                return 1;
            }
            if (field270 instanceof Comparable) {
                compareTo0_ = (((Comparable) field270).compareTo(field275));
                if (compareTo0_!= 0) {
                    return compareTo0_;
                }
            } else {
                if (!field270 .equals(field275)) {
                    final int fh0_ = field270 .hashCode();
                    final int fh5_ = field275 .hashCode();
                    if (fh0_ < fh5_) {
                        return -1;
                    }
                    if (fh0_> fh5_) {
                        return 1;
                    }
                }
            }
        }
        final String field280 = this.getEndpointDomain();
        final String field285 = argB.getEndpointDomain();
        if (field280 != field285) {
            if (field280 == null) {
                return -1;
            }
            if (field285 == null) {
                return 1;
            }
            if (field280 instanceof Comparable) {
                compareTo0_ = (((Comparable) field280).compareTo(field285));
                if (compareTo0_!= 0) {
                    return compareTo0_;
                }
            } else {
                if (!field280 .equals(field285)) {
                    final int fh0_ = field280 .hashCode();
                    final int fh5_ = field285 .hashCode();
                    if (fh0_ < fh5_) {
                        return -1;
                    }
                    if (fh0_> fh5_) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when each of the six fields either matched by compareTo or was null on both
        // sides.
        return 0;
    }

    /**
     * Compare us with another AccountInfo object
     *
     * @description - Compare us with another AccountInfo object
     * @param rhsobj - the object we are comparing ourselves with
     * @return true iff we are equal to the specified object
     */
    @Override
    public boolean equals(final Object rhsobj) {
        // instanceof is false for null, so equals(null) returns false; an instance of a subclass
        // passes this check.
        if (!(rhsobj instanceof AccountInfo)) {
            return false;
        }
        final AccountInfo rhs = ((AccountInfo) rhsobj);
        // Each field goes through internalEqualityCheck, so two nulls count as equal, which
        // matches compareTo's handling of fields that are null on both sides.
        return ((((((internalEqualityCheck(this.getCreationDate(), rhs.getCreationDate()))&&internalEqualityCheck(this.getMusicTerritory(), rhs.getMusicTerritory()))&&internalEqualityCheck(this.getMarketplaceId(), rhs.getMarketplaceId()))&&internalEqualityCheck(this.getAccountStatus(), rhs.getAccountStatus()))&&internalEqualityCheck(this.getCustomerId(), rhs.getCustomerId()))&&internalEqualityCheck(this.getEndpointDomain(), rhs.getEndpointDomain()));
    }

    /**
     * Get the current account status
     * 
     */
    public String getAccountStatus() {
        return accountStatus;
    }

    /**
     * Get the creation date for this account
     * 
     */
    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Get the customer id of the account
     * 
     */
    public String getCustomerId() {
        return customerId;
    }

    /**
     * Get the endpoint domain
     * 
     */
    public String getEndpointDomain() {
        return endpointDomain;
    }

    /**
     * Get the marketplace ID of the account
     * 
     */
    public String getMarketplaceId() {
        return marketplaceId;
    }

    /**
     * Get the music territory for this account
     * 
     */
    public String getMusicTerritory() {
        return musicTerritory;
    }

    /**
     * Compute a hash code for this AccountInfo in a meaningful way
     *
     * @description - Compute a hash code for this AccountInfo in a meaningful way
     * @return a running hashcode total for this object
     */
    @Override
    public int hashCode() {
        // Hashes the class constant followed by the same six fields that equals compares, so equal
        // objects hash alike. A field left null adds 0 at its position.
        return internalHashCodeCompute(classNameHashCode, this.getCreationDate(), this.getMusicTerritory(), this.getMarketplaceId(), this.getAccountStatus(), this.getCustomerId(), this.getEndpointDomain());
    }

    /**
     * Set the current account status
     * 
     */
    public void setAccountStatus(String accountStatus) {
        // Any string is accepted, including null or empty; no status values are checked here.
        this.accountStatus = accountStatus;
    }

    /**
     * Set the creation date for this account
     * 
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Set the customer id of the account
     * 
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Set the endpoint domain
     * 
     */
    public void setEndpointDomain(String endpointDomain) {
        this.endpointDomain = endpointDomain;
    }

    /**
     * Set the marketplace ID of the account
     * 
     */
    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    /**
     * Set the music territory for this account
     * 
     */
    public void setMusicTerritory(String musicTerritory) {
        this.musicTerritory = musicTerritory;
    }

}
