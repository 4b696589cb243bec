package com.amazon.musicprofileservice;

import java.util.Arrays;

/**
 * Mutable profile value object whose equality, hash and ordering all depend on the same six string
 * fields, so a field added to one of them must be added to all three.
 */
public class ProfileInfo implements Comparable<ProfileInfo> {

    /**
     * Mixing this constant into hashCode keeps a ProfileInfo from hashing like another type that
     * has the same field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicprofileservice.ProfileInfo");

    private String profileStatus;

    private String publicName;

    private String shareListeningHistory;

    private String customerId;

    private String avatarLink;

    private String profileId;

    /*
     *  Internal methods
     */
    private static int internalHashCodeCompute(final Object...hashCodeParts) {
        return Arrays.hashCode(hashCodeParts);
    }

    /**
     * Treats two nulls as equal and a null and a non-null as unequal, without ever calling equals
     * on null.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /*
     * Accessors
     */
    public String getProfileStatus() {
        return profileStatus;
    }

    public String getPublicName() {
        return publicName;
    }

    public String getShareListeningHistory() {
        return shareListeningHistory;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getAvatarLink() {
        return avatarLink;
    }

    public String getProfileId() {
        return profileId;
    }

    /*
     * Setter methods
     */
    public void setProfileStatus(final String profileStatus) {
        this.profileStatus = profileStatus;
    }

    public void setPublicName(final String publicName) {
        this.publicName = publicName;
    }

    public void setShareListeningHistory(final String shareListeningHistory) {
        this.shareListeningHistory = shareListeningHistory;
    }

    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public void setAvatarLink(final String avatarLink) {
        this.avatarLink = avatarLink;
    }

    public void setProfileId(final String profileId) {
        this.profileId = profileId;
    }

    /*
     *  Object class methods
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public int compareTo(@Deprecated final ProfileInfo rhs) {
        if (rhs == null) {
            return -1;
        }

        if (rhs == this) {
            return 0;
        }

        Comparable lhsProfileStatus = getProfileStatus();
        Comparable rhsProfileStatus = rhs.getProfileStatus();

        // Identical references, including two nulls, skip straight to the next field.
        if (lhsProfileStatus != rhsProfileStatus) {
            if (lhsProfileStatus == null) {
                return -1;
            }
            if (rhsProfileStatus == null) {
                return 1;
            }

            // Every field is a String, so this branch always runs and the hash fallback below is
            // never reached.
            if (lhsProfileStatus instanceof Comparable) {
                final int comparisonResult = lhsProfileStatus.compareTo(rhsProfileStatus);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsProfileStatus.equals(rhsProfileStatus)) {
                // If a type implements the Comparable interface, its compareTo
                // method should be the primary method for comparing attributes.
                // If the object to be compared does not implement the
                // Comparable interface, we can at least compare hashCode values
                // to get a consistent ordering. Note the version of compareTo
                // on Enum generates ordering based on the order in which
                // enumeration values are defined.
                final int lhsHashCode = lhsProfileStatus.hashCode();
                final int rhsHashCode = rhsProfileStatus.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Comparable lhsPublicName = getPublicName();
        Comparable rhsPublicName = rhs.getPublicName();

        if (lhsPublicName != rhsPublicName) {
            if (lhsPublicName == null) {
                return -1;
            }
            if (rhsPublicName == null) {
                return 1;
            }

            if (lhsPublicName instanceof Comparable) {
                final int comparisonResult = lhsPublicName.compareTo(rhsPublicName);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsPublicName.equals(rhsPublicName)) {
                // If a type implements the Comparable interface, its compareTo
                // method should be the primary method for comparing attributes.
                // If the object to be compared does not implement the
                // Comparable interface, we can at least compare hashCode values
                // to get a consistent ordering. Note the version of compareTo
                // on Enum generates ordering based on the order in which
                // enumeration values are defined.
                final int lhsHashCode = lhsPublicName.hashCode();
                final int rhsHashCode = rhsPublicName.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Comparable lhsShareListeningHistory = getShareListeningHistory();
        Comparable rhsShareListeningHistory = rhs.getShareListeningHistory();

        if (lhsShareListeningHistory != rhsShareListeningHistory) {
            if (lhsShareListeningHistory == null) {
                return -1;
            }
            if (rhsShareListeningHistory == null) {
                return 1;
            }

            if (lhsShareListeningHistory instanceof Comparable) {
                final int comparisonResult = lhsShareListeningHistory.compareTo(rhsShareListeningHistory);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsShareListeningHistory.equals(rhsShareListeningHistory)) {
                // If a type implements the Comparable interface, its compareTo
                // method should be the primary method for comparing attributes.
                // If the object to be compared does not implement the
                // Comparable interface, we can at least compare hashCode values
                // to get a consistent ordering. Note the version of compareTo
                // on Enum generates ordering based on the order in which
                // enumeration values are defined.
                final int lhsHashCode = lhsShareListeningHistory.hashCode();
                final int rhsHashCode = rhsShareListeningHistory.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Comparable lhsCustomerId = getCustomerId();
        Comparable rhsCustomerId = rhs.getCustomerId();

        if (lhsCustomerId != rhsCustomerId) {
            if (lhsCustomerId == null) {
                return -1;
            }
            if (rhsCustomerId == null) {
                return 1;
            }

            if (lhsCustomerId instanceof Comparable) {
                final int comparisonResult = lhsCustomerId.compareTo(rhsCustomerId);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsCustomerId.equals(rhsCustomerId)) {
                // If a type implements the Comparable interface, its compareTo
                // method should be the primary method for comparing attributes.
                // If the object to be compared does not implement the
                // Comparable interface, we can at least compare hashCode values
                // to get a consistent ordering. Note the version of compareTo
                // on Enum generates ordering based on the order in which
                // enumeration values are defined.
                final int lhsHashCode = lhsCustomerId.hashCode();
                final int rhsHashCode = rhsCustomerId.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Comparable lhsAvatarLink = getAvatarLink();
        Comparable rhsAvatarLink = rhs.getAvatarLink();

        if (lhsAvatarLink != rhsAvatarLink) {
            if (lhsAvatarLink == null) {
                return -1;
            }
            if (rhsAvatarLink == null) {
                return 1;
            }

            if (lhsAvatarLink instanceof Comparable) {
                final int comparisonResult = lhsAvatarLink.compareTo(rhsAvatarLink);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsAvatarLink.equals(rhsAvatarLink)) {
                // If a type implements the Comparable interface, its compareTo
                // method should be the primary method for comparing attributes.
                // If the object to be compared does not implement the
                // Comparable interface, we can at least compare hashCode values
                // to get a consistent ordering. Note the version of compareTo
                // on Enum generates ordering based on the order in which
                // enumeration values are defined.
                final int lhsHashCode = lhsAvatarLink.hashCode();
                final int rhsHashCode = rhsAvatarLink.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        Comparable lhsProfileId = getProfileId();
        Comparable rhsProfileId = rhs.getProfileId();

        if (lhsProfileId != rhsProfileId) {
            if (lhsProfileId == null) {
                return -1;
            }
            if (rhsProfileId == null) {
                return 1;
            }

            if (lhsProfileId instanceof Comparable) {
                final int comparisonResult = lhsProfileId.compareTo(rhsProfileId);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!lhsProfileId.equals(rhsProfileId)) {
                // If a type implements the Comparable interface, its compareTo
                // method should be the primary method for comparing attributes.
                // If the object to be compared does not implement the
                // Comparable interface, we can at least compare hashCode values
                // to get a consistent ordering. Note the version of compareTo
                // on Enum generates ordering based on the order in which
                // enumeration values are defined.
                final int lhsHashCode = lhsProfileId.hashCode();
                final int rhsHashCode = rhsProfileId.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }

        // Returns zero only when all six fields match, which agrees with equals.
        return 0;
    }

    /**
     * Uses instanceof, so null returns false and a subclass instance can compare equal to a
     * ProfileInfo.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ProfileInfo)) {
            return false;
        }

        final ProfileInfo rhs = (ProfileInfo) obj;
        return (internalEqualityCheck(getProfileStatus(), rhs.getProfileStatus()))
            && (internalEqualityCheck(getPublicName(), rhs.getPublicName()))
            && (internalEqualityCheck(getShareListeningHistory(), rhs.getShareListeningHistory()))
            && (internalEqualityCheck(getCustomerId(), rhs.getCustomerId()))
            && (internalEqualityCheck(getAvatarLink(), rhs.getAvatarLink()))
            && (internalEqualityCheck(getProfileId(), rhs.getProfileId()))
        ;
    }

    /**
     * Hashes the same fields that equals compares, so equal objects always produce equal hashes.
     * Because the fields are mutable, an instance changed while it is a key in a hash set or map
     * will no longer be found there.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
              classNameHashCode
            , getProfileStatus()
            , getPublicName()
            , getShareListeningHistory()
            , getCustomerId()
            , getAvatarLink()
            , getProfileId()
        );
    }
}
