/*
 * Holds a profile entry that extends Entity with two follower flags, profile details, a
 * relationship edge, stats and a widget list, all plain mutable fields set through setters.
 * equals, hashCode and compareTo each combine these six fields with the state Entity adds through
 * its own methods. A field added here must go into all three to keep them consistent. compareTo
 * walks the fields in a fixed order and the first one that differs decides, while Entity's
 * compareTo only breaks ties.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.musicprofileservice.ProfileInfo;
import com.amazon.musicprofileservice.Widget;
import com.amazon.musicrelationshipservice.model.Edge;

import java.util.Arrays;
import java.util.List;

public class CustomerProfile extends com.amazon.musicensembleservice.brush.Entity {
    /**
     * Hash of the fully qualified class name, mixed into hashCode so that this class and another
     * Entity subclass with the same inherited state are less likely to share a hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.CustomerProfile");

    /**
     * Null-safe equality: true when both are the same reference, including both null; otherwise it
     * defers to lhs.equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode counts each null element as 0, so unset fields still give a stable hash.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A boxed Boolean, so an unset flag stays null and is distinct from false. equals, hashCode
     * and compareTo all treat null as its own value.
     */
    private Boolean isNewFollower;

    private Boolean hasFollowersNotification;

    private ProfileInfo profileDetails;

    private Edge relationship;

    private CustomerProfileStats customerProfileStats;

    private List<Widget> widgets;

    @Override
    @Deprecated
    public int compareTo(@Deprecated com.amazon.musicensembleservice.brush.Entity rhs) {
        // A null argument sorts after this object and an Entity of another type sorts before it.
        // The same reference is equal without any field being looked at.
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        } else if (!(rhs instanceof CustomerProfile)) {
            return 1;
        }
        CustomerProfile rhsObj = (CustomerProfile) rhs;
        Boolean lhsIsNewFollower = isIsNewFollower();
        Boolean rhsIsNewFollower = rhsObj.isIsNewFollower();
        // The reference check skips fields that are identical or both null; otherwise a null field
        // sorts first. Boolean is Comparable, so with isNewFollower false here and true there,
        // Boolean.compareTo returns -1 and that ends the comparison.
        if (lhsIsNewFollower != rhsIsNewFollower) {
            if (lhsIsNewFollower == null) {
                return -1;
            } else if (rhsIsNewFollower == null) {
                return 1;
            } else {
                //noinspection rawtypes
                if (lhsIsNewFollower instanceof Comparable) {
                    final int diff = ((Comparable) lhsIsNewFollower).compareTo(rhsIsNewFollower);
                    if (diff != 0) {
                        return diff;
                    }
                } else {
                    // Fallback for values that are not Comparable: unequal values are ordered by
                    // hashCode. Unequal values with the same hash code fall through to the next
                    // field as if they were equal.
                    if (!lhsIsNewFollower.equals(rhsIsNewFollower)) {
                        final int lhsHashCode = lhsIsNewFollower.hashCode();
                        final int rhsHashCode = rhsIsNewFollower.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        Boolean lhsHasFollowersNotification = isHasFollowersNotification();
        Boolean rhsHasFollowersNotification = rhsObj.isHasFollowersNotification();
        if (lhsHasFollowersNotification != rhsHasFollowersNotification) {
            if (lhsHasFollowersNotification == null) {
                return -1;
            } else if (rhsHasFollowersNotification == null) {
                return 1;
            } else {
                //noinspection rawtypes
                if (lhsHasFollowersNotification instanceof Comparable) {
                    final int diff = ((Comparable) lhsHasFollowersNotification).compareTo(rhsHasFollowersNotification);
                    if (diff != 0) {
                        return diff;
                    }
                } else {
                    if (!lhsHasFollowersNotification.equals(rhsHasFollowersNotification)) {
                        final int lhsHashCode = lhsHasFollowersNotification.hashCode();
                        final int rhsHashCode = rhsHasFollowersNotification.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Whether ProfileInfo and Edge take the Comparable branch depends on those classes; the
        // instanceof test runs at runtime on the value actually held.
        ProfileInfo lhsProfileDetails = getProfileDetails();
        ProfileInfo rhsProfileDetails = rhsObj.getProfileDetails();
        if (lhsProfileDetails != rhsProfileDetails) {
            if (lhsProfileDetails == null) {
                return -1;
            } else if (rhsProfileDetails == null) {
                return 1;
            } else {
                //noinspection rawtypes
                if (lhsProfileDetails instanceof Comparable) {
                    final int diff = ((Comparable) lhsProfileDetails).compareTo(rhsProfileDetails);
                    if (diff != 0) {
                        return diff;
                    }
                } else {
                    if (!lhsProfileDetails.equals(rhsProfileDetails)) {
                        final int lhsHashCode = lhsProfileDetails.hashCode();
                        final int rhsHashCode = rhsProfileDetails.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        Edge lhsRelationship = getRelationship();
        Edge rhsRelationship = rhsObj.getRelationship();
        if (lhsRelationship != rhsRelationship) {
            if (lhsRelationship == null) {
                return -1;
            } else if (rhsRelationship == null) {
                return 1;
            } else {
                //noinspection rawtypes
                if (lhsRelationship instanceof Comparable) {
                    final int diff = ((Comparable) lhsRelationship).compareTo(rhsRelationship);
                    if (diff != 0) {
                        return diff;
                    }
                } else {
                    if (!lhsRelationship.equals(rhsRelationship)) {
                        final int lhsHashCode = lhsRelationship.hashCode();
                        final int rhsHashCode = rhsRelationship.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        CustomerProfileStats lhsCustomerProfileStats = getCustomerProfileStats();
        CustomerProfileStats rhsCustomerProfileStats = rhsObj.getCustomerProfileStats();
        if (lhsCustomerProfileStats != rhsCustomerProfileStats) {
            if (lhsCustomerProfileStats == null) {
                return -1;
            } else if (rhsCustomerProfileStats == null) {
                return 1;
            } else {
                //noinspection rawtypes
                if (lhsCustomerProfileStats instanceof Comparable) {
                    final int diff = ((Comparable) lhsCustomerProfileStats).compareTo(rhsCustomerProfileStats);
                    if (diff != 0) {
                        return diff;
                    }
                } else {
                    if (!lhsCustomerProfileStats.equals(rhsCustomerProfileStats)) {
                        final int lhsHashCode = lhsCustomerProfileStats.hashCode();
                        final int rhsHashCode = rhsCustomerProfileStats.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // A list takes the Comparable branch only if the held implementation is Comparable.
        // ArrayList is not, so two different ArrayLists are ordered by hashCode.
        List<Widget> lhsWidgets = getWidgets();
        List<Widget> rhsWidgets = rhsObj.getWidgets();
        if (lhsWidgets != rhsWidgets) {
            if (lhsWidgets == null) {
                return -1;
            } else if (rhsWidgets == null) {
                return 1;
            } else {
                //noinspection rawtypes
                if (lhsWidgets instanceof Comparable) {
                    final int diff = ((Comparable) lhsWidgets).compareTo(rhsWidgets);
                    if (diff != 0) {
                        return diff;
                    }
                } else {
                    if (!lhsWidgets.equals(rhsWidgets)) {
                        final int lhsHashCode = lhsWidgets.hashCode();
                        final int rhsHashCode = rhsWidgets.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // All six fields tie, so the order is left to Entity. The inherited fields are compared
        // last here, although equals checks them first.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof rejects null and any object that is not a profile, and it also admits
        // subclasses of CustomerProfile.
        if (!(obj instanceof CustomerProfile)) {
            return false;
        }
        CustomerProfile rhs = (CustomerProfile) obj;
        // super.equals runs first, so the inherited fields must match before the six fields here
        // are compared.
        return super.equals(obj)
                && internalEqualityCheck(isIsNewFollower(), rhs.isIsNewFollower())
                && internalEqualityCheck(isHasFollowersNotification(), rhs.isHasFollowersNotification())
                && internalEqualityCheck(getProfileDetails(), rhs.getProfileDetails())
                && internalEqualityCheck(getRelationship(), rhs.getRelationship())
                && internalEqualityCheck(getCustomerProfileStats(), rhs.getCustomerProfileStats())
                && internalEqualityCheck(getWidgets(), rhs.getWidgets());
    }

    public CustomerProfileStats getCustomerProfileStats() {
        return customerProfileStats;
    }

    public ProfileInfo getProfileDetails() {
        return profileDetails;
    }

    public Edge getRelationship() {
        return relationship;
    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    @Override
    public int hashCode() {
        // Combines the inherited hash, the class name hash and the same six fields that equals
        // checks. Equal profiles therefore hash alike, as long as Entity keeps that rule for its
        // own fields.
        int result = internalHashCodeCompute(super.hashCode(), classNameHashCode, isIsNewFollower(), isHasFollowersNotification(), getProfileDetails(), getRelationship(), getCustomerProfileStats(), getWidgets());
        return result;
    }

    public Boolean isHasFollowersNotification() {
        return hasFollowersNotification;
    }

    public Boolean isIsNewFollower() {
        return isNewFollower;
    }

    public void setCustomerProfileStats(CustomerProfileStats customerProfileStats) {
        this.customerProfileStats = customerProfileStats;
    }

    public void setHasFollowersNotification(Boolean hasFollowersNotification) {
        this.hasFollowersNotification = hasFollowersNotification;
    }

    public void setIsNewFollower(Boolean isNewFollower) {
        this.isNewFollower = isNewFollower;
    }

    public void setProfileDetails(ProfileInfo profileDetails) {
        this.profileDetails = profileDetails;
    }

    public void setRelationship(Edge relationship) {
        this.relationship = relationship;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list change this
     * profile's equals, hashCode and ordering.
     */
    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
    }
}
