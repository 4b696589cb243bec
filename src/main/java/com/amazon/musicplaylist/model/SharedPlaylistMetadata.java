/*
 * Shared-playlist metadata value that adds to the parent metadata type: curator and follow flags,
 * a collaborative mode, share text, curator name, follower count, profile and marketplace ids,
 * internal tags and parental controls. compareTo walks these fields in declaration order and
 * returns at the first difference, with the parent's order last. equals and hashCode use the same
 * fields plus the parent's. Boolean and int fields are boxed when passed to the null-safe equality
 * helper and to Arrays.hashCode.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

public class SharedPlaylistMetadata extends AbstractPlaylistMetadata
{

    /**
     * Primitive flag, false by default, so an unset flag and an explicit false compare and hash
     * the same.
     */
    private boolean isCustomerCurator;
    private String collaborativeMode;
    private boolean isCustomerFollowing;
    private String shareBlurb;
    private String curatedBy;
    /**
     * Plain int with default 0; unlike the object fields it can never be null, so compareTo
     * compares it directly.
     */
    private int numFollowers;
    private String profileId;
    private String marketplaceId;
    /**
     * The list reference is stored as given by setInternalTags, so later changes to that list also
     * change the equals, hashCode and compareTo results.
     */
    private List<String> internalTags;
    /**
     * May be null; compareTo then sorts this object before one that has controls set.
     */
    private ParentalControls parentalControls;

    /**
     * A null argument gives -1, and a parent instance that is not SharedPlaylistMetadata gives 1.
     */
    @Deprecated
    public int compareTo(@Deprecated
    AbstractPlaylistMetadata otherObject) {
        if (otherObject == null) {
            return (- 1);
        }
        if (otherObject == this) {
            return 0;
        }
        if ((otherObject instanceof SharedPlaylistMetadata) == false) {
            return 1;
        }
        SharedPlaylistMetadata castedObject = ((SharedPlaylistMetadata) otherObject);
        // Booleans order false before true: this false and other true gives -1, this true and
        // other false gives 1, and equal flags go on to the next field.
        if (isIsCustomerCurator() == false) {
            if (castedObject.isIsCustomerCurator()!= false) {
                return (- 1);
            }
        }
        if (isIsCustomerCurator()!= false) {
            if (castedObject.isIsCustomerCurator() == false) {
                return 1;
            }
        }
        // superCompareTo holds each object field's result and is reset to 0 before the next field;
        // a nonzero value returns at once.
        int superCompareTo = 0;
        String thisCollaborativeMode = getCollaborativeMode();
        String castedObjectCollaborativeMode = castedObject.getCollaborativeMode();
        // For Strings the Comparable branch always runs, so collaborativeMode compares
        // lexicographically; for example "a" against "b" gives a negative number. A null value
        // sorts before any non-null one.
        if (thisCollaborativeMode!= castedObjectCollaborativeMode) {
            if (thisCollaborativeMode == null) {
                return (- 1);
            }
            if (castedObjectCollaborativeMode == null) {
                return 1;
            }
            if (thisCollaborativeMode instanceof Comparable) {
                superCompareTo = ((Comparable) thisCollaborativeMode).compareTo(castedObjectCollaborativeMode);
                if (superCompareTo!= 0) {
                    return superCompareTo;
                }
            } else {
                if (thisCollaborativeMode.equals(castedObjectCollaborativeMode) == false) {
                    int localHashCode = thisCollaborativeMode.hashCode();
                    int castedObjectHashCode = castedObjectCollaborativeMode.hashCode();
                    if (localHashCode < castedObjectHashCode) {
                        return (- 1);
                    }
                    if (localHashCode > castedObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        // The following flag uses the same false-before-true rule as the curator flag.
        if (isIsCustomerFollowing() == false) {
            if (castedObject.isIsCustomerFollowing()!= false) {
                return (- 1);
            }
        }
        if (isIsCustomerFollowing()!= false) {
            if (castedObject.isIsCustomerFollowing() == false) {
                return 1;
            }
        }
        superCompareTo = 0;
        String thisShareBlurb = getShareBlurb();
        String castedObjectShareBlurb = castedObject.getShareBlurb();
        // shareBlurb and curatedBy follow the collaborativeMode pattern: null first, then
        // String.compareTo.
        if (thisShareBlurb!= castedObjectShareBlurb) {
            if (thisShareBlurb == null) {
                return (- 1);
            }
            if (castedObjectShareBlurb == null) {
                return 1;
            }
            if (thisShareBlurb instanceof Comparable) {
                superCompareTo = ((Comparable) thisShareBlurb).compareTo(castedObjectShareBlurb);
                if (superCompareTo!= 0) {
                    return superCompareTo;
                }
            } else {
                if (thisShareBlurb.equals(castedObjectShareBlurb) == false) {
                    int localHashCode = thisShareBlurb.hashCode();
                    int castedObjectHashCode = castedObjectShareBlurb.hashCode();
                    if (localHashCode < castedObjectHashCode) {
                        return (- 1);
                    }
                    if (localHashCode > castedObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        superCompareTo = 0;
        String thisCuratedBy = getCuratedBy();
        String castedObjectCuratedBy = castedObject.getCuratedBy();
        if (thisCuratedBy!= castedObjectCuratedBy) {
            if (thisCuratedBy == null) {
                return (- 1);
            }
            if (castedObjectCuratedBy == null) {
                return 1;
            }
            if (thisCuratedBy instanceof Comparable) {
                superCompareTo = ((Comparable) thisCuratedBy).compareTo(castedObjectCuratedBy);
                if (superCompareTo!= 0) {
                    return superCompareTo;
                }
            } else {
                if (thisCuratedBy.equals(castedObjectCuratedBy) == false) {
                    int localHashCode = thisCuratedBy.hashCode();
                    int castedObjectHashCode = castedObjectCuratedBy.hashCode();
                    if (localHashCode < castedObjectHashCode) {
                        return (- 1);
                    }
                    if (localHashCode > castedObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Compared with < and > rather than subtraction, so extreme counts such as
        // Integer.MIN_VALUE against 1 cannot overflow and flip the sign. For example, 3 followers
        // against 10 gives -1.
        if (getNumFollowers() < castedObject.getNumFollowers()) {
            return (- 1);
        }
        if (getNumFollowers() > castedObject.getNumFollowers()) {
            return 1;
        }
        superCompareTo = 0;
        String thisProfileId = getProfileId();
        String castedObjectProfileId = castedObject.getProfileId();
        // profileId and marketplaceId are compared as Strings in that order, so two values with
        // the same profile are ordered by marketplace.
        if (thisProfileId!= castedObjectProfileId) {
            if (thisProfileId == null) {
                return (- 1);
            }
            if (castedObjectProfileId == null) {
                return 1;
            }
            if (thisProfileId instanceof Comparable) {
                superCompareTo = ((Comparable) thisProfileId).compareTo(castedObjectProfileId);
                if (superCompareTo!= 0) {
                    return superCompareTo;
                }
            } else {
                if (thisProfileId.equals(castedObjectProfileId) == false) {
                    int localHashCode = thisProfileId.hashCode();
                    int castedObjectHashCode = castedObjectProfileId.hashCode();
                    if (localHashCode < castedObjectHashCode) {
                        return (- 1);
                    }
                    if (localHashCode > castedObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        superCompareTo = 0;
        String thisMarketplaceId = getMarketplaceId();
        String castedObjectMarketplaceId = castedObject.getMarketplaceId();
        if (thisMarketplaceId!= castedObjectMarketplaceId) {
            if (thisMarketplaceId == null) {
                return (- 1);
            }
            if (castedObjectMarketplaceId == null) {
                return 1;
            }
            if (thisMarketplaceId instanceof Comparable) {
                superCompareTo = ((Comparable) thisMarketplaceId).compareTo(castedObjectMarketplaceId);
                if (superCompareTo!= 0) {
                    return superCompareTo;
                }
            } else {
                if (thisMarketplaceId.equals(castedObjectMarketplaceId) == false) {
                    int localHashCode = thisMarketplaceId.hashCode();
                    int castedObjectHashCode = castedObjectMarketplaceId.hashCode();
                    if (localHashCode < castedObjectHashCode) {
                        return (- 1);
                    }
                    if (localHashCode > castedObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        superCompareTo = 0;
        List<String> thisInternalTags = getInternalTags();
        List<String> castedObjectInternalTags = castedObject.getInternalTags();
        // The reference check lets two fields that share one list, or are both null, skip straight
        // to the next field.
        if (thisInternalTags!= castedObjectInternalTags) {
            if (thisInternalTags == null) {
                return (- 1);
            }
            if (castedObjectInternalTags == null) {
                return 1;
            }
            // A List is normally not Comparable, so tags are ordered by hash code. For example,
            // the lists ["a"] and ["b"] hash to 128 and 129 and compare as -1.
            if (thisInternalTags instanceof Comparable) {
                superCompareTo = ((Comparable) thisInternalTags).compareTo(castedObjectInternalTags);
                if (superCompareTo!= 0) {
                    return superCompareTo;
                }
            } else {
                // When the lists are unequal but their hashes match, no order is returned here and
                // parentalControls decides.
                if (thisInternalTags.equals(castedObjectInternalTags) == false) {
                    int localHashCode = thisInternalTags.hashCode();
                    int castedObjectHashCode = castedObjectInternalTags.hashCode();
                    if (localHashCode < castedObjectHashCode) {
                        return (- 1);
                    }
                    if (localHashCode > castedObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        superCompareTo = 0;
        ParentalControls thisParentalControls = getParentalControls();
        ParentalControls castedObjectParentalControls = castedObject.getParentalControls();
        if (thisParentalControls!= castedObjectParentalControls) {
            if (thisParentalControls == null) {
                return (- 1);
            }
            if (castedObjectParentalControls == null) {
                return 1;
            }
            // ParentalControls uses its own compareTo only if the runtime object implements
            // Comparable; otherwise unequal values are ordered by hash code, and equal hashes tie.
            if (thisParentalControls instanceof Comparable) {
                superCompareTo = ((Comparable) thisParentalControls).compareTo(castedObjectParentalControls);
                if (superCompareTo!= 0) {
                    return superCompareTo;
                }
            } else {
                if (thisParentalControls.equals(castedObjectParentalControls) == false) {
                    int localHashCode = thisParentalControls.hashCode();
                    int castedObjectHashCode = castedObjectParentalControls.hashCode();
                    if (localHashCode < castedObjectHashCode) {
                        return (- 1);
                    }
                    if (localHashCode > castedObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when every field above ties.
        return super.compareTo(otherObject);
    }

    public boolean equals(Object otherObject) {
        if ((otherObject instanceof SharedPlaylistMetadata) == false) {
            return false;
        }
        SharedPlaylistMetadata castedObject = ((SharedPlaylistMetadata) otherObject);
        // The parent check runs first and && stops at the first mismatch. The flags and the count
        // are autoboxed, so Boolean and Integer equals compare them by value.
        return ((((((((((super.equals(otherObject)
            && internalEqualityCheck(isIsCustomerCurator(), castedObject.isIsCustomerCurator()))
            && internalEqualityCheck(getCollaborativeMode(), castedObject.getCollaborativeMode()))
            && internalEqualityCheck(isIsCustomerFollowing(), castedObject.isIsCustomerFollowing()))
            && internalEqualityCheck(getShareBlurb(), castedObject.getShareBlurb()))
            && internalEqualityCheck(getCuratedBy(), castedObject.getCuratedBy()))
            && internalEqualityCheck(getNumFollowers(), castedObject.getNumFollowers()))
            && internalEqualityCheck(getProfileId(), castedObject.getProfileId()))
            && internalEqualityCheck(getMarketplaceId(), castedObject.getMarketplaceId()))
            && internalEqualityCheck(getInternalTags(), castedObject.getInternalTags()))
            && internalEqualityCheck(getParentalControls(), castedObject.getParentalControls()));
    }

    public String getCollaborativeMode() {
        return collaborativeMode;
    }

    public String getCuratedBy() {
        return curatedBy;
    }

    public List<String> getInternalTags() {
        return internalTags;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    public int getNumFollowers() {
        return numFollowers;
    }

    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getShareBlurb() {
        return shareBlurb;
    }

    public int hashCode() {
        // Field order matches equals. Boxed flags hash as Boolean (1231 for true, 1237 for false),
        // the count hashes as its own int value, and a null object field adds 0.
        return (internalHashCodeCompute(super.hashCode(), classNameHashCode, isIsCustomerCurator(), getCollaborativeMode(), isIsCustomerFollowing(), getShareBlurb(), getCuratedBy(), getNumFollowers(), getProfileId(), getMarketplaceId(), getInternalTags(), getParentalControls()));
    }

    /**
     * The getter name keeps the field's is prefix, giving isIsCustomerCurator; equals, hashCode
     * and compareTo all read the flag through it.
     */
    public boolean isIsCustomerCurator() {
        return isCustomerCurator;
    }

    public boolean isIsCustomerFollowing() {
        return isCustomerFollowing;
    }

    public void setCollaborativeMode(String collaborativeMode) {
        this.collaborativeMode = collaborativeMode;
    }

    public void setCuratedBy(String curatedBy) {
        this.curatedBy = curatedBy;
    }

    public void setInternalTags(List<String> internalTags) {
        this.internalTags = internalTags;
    }

    public void setIsCustomerCurator(boolean isCustomerCurator) {
        this.isCustomerCurator = isCustomerCurator;
    }

    public void setIsCustomerFollowing(boolean isCustomerFollowing) {
        this.isCustomerFollowing = isCustomerFollowing;
    }

    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    /**
     * No range check: any int, negative values included, is stored and later compared as is.
     */
    public void setNumFollowers(int numFollowers) {
        this.numFollowers = numFollowers;
    }

    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setShareBlurb(String shareBlurb) {
        this.shareBlurb = shareBlurb;
    }

    /**
     * Never sees null for the boxed primitives. For object fields it treats two nulls as equal and
     * a null against a value as unequal.
     */
    private static boolean internalEqualityCheck(Object expected, Object actual) {
        if (expected == actual) {
            return true;
        }
        if (expected!= null) {
            return expected.equals(actual);
        }
        return false;
    }

    /**
     * Computed once at class load and included in every instance hash alongside the parent hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.SharedPlaylistMetadata");

    /**
     * Arrays.hashCode starts from 1 and, for each element, takes 31 times the running hash plus
     * that element's hash, so argument order changes the result.
     */
    private static int internalHashCodeCompute(Object... argsObject) {
        if (argsObject == null) {
            return 0;
        } else {
            return Arrays.hashCode(argsObject);
        }
    }

}
