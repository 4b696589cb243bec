/*
 * Carries nine nullable string fields and serves as the base type for request classes such as
 * SeeMoreRequest. compareTo, equals and hashCode all visit the fields in one fixed order, from
 * marketplaceId through musicTerritory, which differs from declaration order. A subclass chains to
 * these methods, comparing its own fields first and mixing this hash into its own. Every field
 * starts null and is assigned only through its public setter.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class RequestIdentity implements Comparable<RequestIdentity> {

    /**
     * Class-specific hash seed. SeeMoreRequest declares its own private seed, so the two types
     * seed their hashes differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.RequestIdentity");
    private String customerIP;
    private String customerId;
    private String deviceId;
    private String deviceType;
    private String marketplaceId;
    private String musicRequestIdentityContextToken;
    private String musicTerritory;
    private String requestedContent;
    private String sessionId;

    /**
     * Null-tolerant equality: the same reference or two nulls match, and a null never matches a
     * non-null. Being private, it is not visible to subclasses, which carry their own copy.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (((lhs)==(rhs))||((lhs != null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    public int compareTo(@Deprecated RequestIdentity other) {
        // Any instance sorts before null, and the same reference ties at once without reading
        // fields.
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        String lhsMarketplaceId;
        lhsMarketplaceId = this.getMarketplaceId();
        String rhsMarketplaceId;
        rhsMarketplaceId = other.getMarketplaceId();
        // marketplaceId is the primary key, gated by reference inequality. A null here sorts
        // first, so null versus "X" returns -1 and "X" versus null returns 1.
        if (lhsMarketplaceId!= rhsMarketplaceId) {
            if (lhsMarketplaceId == null) {
                return (-1);
            }
            if (rhsMarketplaceId == null) {
                return 1;
            }
            // String is Comparable, so this branch does the ordering. A nonzero result decides the
            // whole comparison, so "A1" versus "B1" is negative whatever the later fields hold.
            if (lhsMarketplaceId instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsMarketplaceId).compareTo(rhsMarketplaceId);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsMarketplaceId.equals(rhsMarketplaceId)) {
                    int lhsHashCode = lhsMarketplaceId.hashCode();
                    int rhsHashCode = rhsMarketplaceId.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsDeviceId;
        lhsDeviceId = this.getDeviceId();
        String rhsDeviceId;
        rhsDeviceId = other.getDeviceId();
        // deviceId is consulted only when marketplaceId ties, including when both marketplaceIds
        // are null.
        if (lhsDeviceId!= rhsDeviceId) {
            if (lhsDeviceId == null) {
                return (-1);
            }
            if (rhsDeviceId == null) {
                return 1;
            }
            if (lhsDeviceId instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsDeviceId).compareTo(rhsDeviceId);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsDeviceId.equals(rhsDeviceId)) {
                    int lhsHashCode = lhsDeviceId.hashCode();
                    int rhsHashCode = rhsDeviceId.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsCustomerId;
        lhsCustomerId = this.getCustomerId();
        String rhsCustomerId;
        rhsCustomerId = other.getCustomerId();
        // customerId is the third key. The same null-first, lexicographic rule applies to this key
        // and to each one after it.
        if (lhsCustomerId!= rhsCustomerId) {
            if (lhsCustomerId == null) {
                return (-1);
            }
            if (rhsCustomerId == null) {
                return 1;
            }
            if (lhsCustomerId instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsCustomerId).compareTo(rhsCustomerId);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsCustomerId.equals(rhsCustomerId)) {
                    int lhsHashCode = lhsCustomerId.hashCode();
                    int rhsHashCode = rhsCustomerId.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsSessionId;
        lhsSessionId = this.getSessionId();
        String rhsSessionId;
        rhsSessionId = other.getSessionId();
        // sessionId is the fourth key, reached only when marketplaceId, deviceId and customerId
        // all tie.
        if (lhsSessionId!= rhsSessionId) {
            if (lhsSessionId == null) {
                return (-1);
            }
            if (rhsSessionId == null) {
                return 1;
            }
            if (lhsSessionId instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsSessionId).compareTo(rhsSessionId);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsSessionId.equals(rhsSessionId)) {
                    int lhsHashCode = lhsSessionId.hashCode();
                    int rhsHashCode = rhsSessionId.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsCustomerIP;
        lhsCustomerIP = this.getCustomerIP();
        String rhsCustomerIP;
        rhsCustomerIP = other.getCustomerIP();
        // customerIP is the fifth key and is compared as plain text, not numerically. "9"
        // therefore sorts after "10", because '9' is greater than '1' at the first position.
        if (lhsCustomerIP!= rhsCustomerIP) {
            if (lhsCustomerIP == null) {
                return (-1);
            }
            if (rhsCustomerIP == null) {
                return 1;
            }
            if (lhsCustomerIP instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsCustomerIP).compareTo(rhsCustomerIP);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsCustomerIP.equals(rhsCustomerIP)) {
                    int lhsHashCode = lhsCustomerIP.hashCode();
                    int rhsHashCode = rhsCustomerIP.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsDeviceType;
        lhsDeviceType = this.getDeviceType();
        String rhsDeviceType;
        rhsDeviceType = other.getDeviceType();
        // deviceType is the sixth key.
        if (lhsDeviceType!= rhsDeviceType) {
            if (lhsDeviceType == null) {
                return (-1);
            }
            if (rhsDeviceType == null) {
                return 1;
            }
            if (lhsDeviceType instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsDeviceType).compareTo(rhsDeviceType);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsDeviceType.equals(rhsDeviceType)) {
                    int lhsHashCode = lhsDeviceType.hashCode();
                    int rhsHashCode = rhsDeviceType.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsRequestedContent;
        lhsRequestedContent = this.getRequestedContent();
        String rhsRequestedContent;
        rhsRequestedContent = other.getRequestedContent();
        // requestedContent is the seventh key.
        if (lhsRequestedContent!= rhsRequestedContent) {
            if (lhsRequestedContent == null) {
                return (-1);
            }
            if (rhsRequestedContent == null) {
                return 1;
            }
            if (lhsRequestedContent instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsRequestedContent).compareTo(rhsRequestedContent);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsRequestedContent.equals(rhsRequestedContent)) {
                    int lhsHashCode = lhsRequestedContent.hashCode();
                    int rhsHashCode = rhsRequestedContent.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsMusicRequestIdentityContextToken;
        lhsMusicRequestIdentityContextToken = this.getMusicRequestIdentityContextToken();
        String rhsMusicRequestIdentityContextToken;
        rhsMusicRequestIdentityContextToken = other.getMusicRequestIdentityContextToken();
        // musicRequestIdentityContextToken is the eighth key. It is compared as a whole string
        // like the others.
        if (lhsMusicRequestIdentityContextToken!= rhsMusicRequestIdentityContextToken) {
            if (lhsMusicRequestIdentityContextToken == null) {
                return (-1);
            }
            if (rhsMusicRequestIdentityContextToken == null) {
                return 1;
            }
            if (lhsMusicRequestIdentityContextToken instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsMusicRequestIdentityContextToken).compareTo(rhsMusicRequestIdentityContextToken);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsMusicRequestIdentityContextToken.equals(rhsMusicRequestIdentityContextToken)) {
                    int lhsHashCode = lhsMusicRequestIdentityContextToken.hashCode();
                    int rhsHashCode = rhsMusicRequestIdentityContextToken.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsMusicTerritory;
        lhsMusicTerritory = this.getMusicTerritory();
        String rhsMusicTerritory;
        rhsMusicTerritory = other.getMusicTerritory();
        // musicTerritory is the last key, so it matters only when all eight earlier keys tie.
        if (lhsMusicTerritory!= rhsMusicTerritory) {
            if (lhsMusicTerritory == null) {
                return (-1);
            }
            if (rhsMusicTerritory == null) {
                return 1;
            }
            if (lhsMusicTerritory instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsMusicTerritory).compareTo(rhsMusicTerritory);
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (!lhsMusicTerritory.equals(rhsMusicTerritory)) {
                    int lhsHashCode = lhsMusicTerritory.hashCode();
                    int rhsHashCode = rhsMusicTerritory.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return (-1);
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // All nine keys tie. Since String.compareTo returns 0 only for equal strings, this agrees
        // with equals.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof rejects null and accepts subclasses, so a subclass instance compared from
        // this side is judged on these nine fields alone.
        if (!(other instanceof RequestIdentity)) {
            return false;
        }
        RequestIdentity rhs = ((RequestIdentity) other);
        // Checks fields in the same order as compareTo, and && stops at the first mismatch.
        return (((((((((internalEqualityCheck(this.getMarketplaceId(), rhs.getMarketplaceId())&&internalEqualityCheck(this.getDeviceId(), rhs.getDeviceId()))&&internalEqualityCheck(this.getCustomerId(), rhs.getCustomerId()))&&internalEqualityCheck(this.getSessionId(), rhs.getSessionId()))&&internalEqualityCheck(this.getCustomerIP(), rhs.getCustomerIP()))&&internalEqualityCheck(this.getDeviceType(), rhs.getDeviceType()))&&internalEqualityCheck(this.getRequestedContent(), rhs.getRequestedContent()))&&internalEqualityCheck(this.getMusicRequestIdentityContextToken(), rhs.getMusicRequestIdentityContextToken()))&&internalEqualityCheck(this.getMusicTerritory(), rhs.getMusicTerritory())));
    }

    public String getCustomerIP() {
        return customerIP;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    public String getMusicRequestIdentityContextToken() {
        return musicRequestIdentityContextToken;
    }

    public String getMusicTerritory() {
        return musicTerritory;
    }

    public String getRequestedContent() {
        return requestedContent;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the seed and the nine fields in compareTo order, counting a null as
        // 0. Position matters, so swapping two distinct values between fields usually changes the
        // hash. Because every field is mutable, a setter call changes the hash of an instance
        // already stored in a hash-based collection.
        return internalHashCodeCompute(classNameHashCode, this.getMarketplaceId(), this.getDeviceId(), this.getCustomerId(), this.getSessionId(), this.getCustomerIP(), this.getDeviceType(), this.getRequestedContent(), this.getMusicRequestIdentityContextToken(), this.getMusicTerritory());
    }

    /**
     * Setters store the given reference as is, with no checks, and passing null clears the field.
     */
    public void setCustomerIP(String customerIP) {
        this.customerIP = customerIP;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    public void setMusicRequestIdentityContextToken(String musicRequestIdentityContextToken) {
        this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
    }

    public void setMusicTerritory(String musicTerritory) {
        this.musicTerritory = musicTerritory;
    }

    public void setRequestedContent(String requestedContent) {
        this.requestedContent = requestedContent;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
