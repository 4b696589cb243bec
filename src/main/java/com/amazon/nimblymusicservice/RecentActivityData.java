package com.amazon.nimblymusicservice;

import java.util.Arrays;
import java.util.Date;

/**
 * Information for a single item in recent activity
 */
public class RecentActivityData implements Comparable<RecentActivityData>{

    /**
     * Cached once per class load. Arrays.hashCode over a single String gives 31 + name.hashCode().
     * It is mixed into every instance hash as a leading constant.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.RecentActivityData");

    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null. Identity is
     * checked first, so equals() is not called on the same reference.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Varargs wrapper around Arrays.hashCode. Element order matters, so fields passed in a
     * different order give a different hash. Null elements contribute 0.
     */
    private static int internalHashCodeCompute(final Object...objects) {
        return Arrays.hashCode(objects);
    }

    /** The full image URL associated with this item */
    private String imageFull;

    /** Date this item was last accessed */
	private Date timestamp;

    /** Relevant information about this item's content */
    private ContentInfo contentInfo;

    /** Type of identifier that was used to find the last content matching */
    private String entityIdType;

    /** The unique identifier to the person's (cross device) listening history */
    private String uniqueIdentifier;

    /** A hint or flag if the user has prime or not */
    private String isPrime;

    /** The music territory (ex: JP, US, etc) for the user in each instructions */
    private String musicTerritory;

    /** A hint to weather the content is available for on demand playback or not in SonicRush */
    private String isSonicRushOnDemandPlayable;

    /** A hint or flag if the the content is in music service backed music library or not */
    private String isMusicSubscription;

    /** Type of identifier used to find the track */
    private String trackIdType;

    /** A hint to weather the content is available for free streaming or not */
    private String isFree;

    /** The album identifier. Will only be set if the content is album content */
    private String entityId;

    /** A hint or flag indicating whether item was previously purchased via Music Merlock or not */
    private String isMerlockExcluded;

    /** A hint to weather the the content is SonicRush or not */
    private String isSonicRush;

    /** Field to get the entity type of the recent activity */
    private String entityType;

    /** A hint to weather the content is available in Real Audio 360 or not */
    private String isRA360Available;

    /** A hint to weather the content is available in Dolby Atmos or not */
    private String isAtmosAvailable;

    /** Identifier of the instance (e.g. user's device) from which the capability originated */
    private String instanceId;

    /** Identifier of the track */
    private String trackId;

    /** Name of the device that was used to access the last matching content */
    private String deviceTypeName;

    /** A hint to weather the content is available for free on demand streaming or not */
    private String isFreeOnDemandPlayable;

    /** A hint to weather the content is available in High Resolution or not */
    private String isHiResAvailable;

    /** A hint to weather the the content is SonicRush golden or not */
    private String isSonicRushGolden;

    /** A hint to weather the content is available in 3D or not */
    private String isThreeDAvailable;

    /** The display string for this item */
    private String displayName;

    /** A hint to weather the the content is HD available or not */
    private String isHdAvailable;

    /*
     * Compares field by field; nulls sort first, non-comparable values fall back to hash codes.
     */
    @SuppressWarnings("deprecation")
	@Deprecated
    @Override
    public int compareTo( @Deprecated final RecentActivityData that )
    {
        // A null argument returns -1 instead of throwing, which orders this instance before null.
        // Inside the field checks below, a null field value sorts first instead.
        if (that == null) {
            return -1;
        } else if (that == this) {
            return 0;
        }

        // Holds each field's comparison result. A nonzero value ends the comparison, and zero
        // falls through to the next field.
        int result;

        // Fields are compared in a fixed priority: imageFull decides first, then timestamp, and so
        // on down to isHdAvailable. Reordering these blocks changes sort order.
        final String thisImageFull = this.getImageFull();
        final String thatImageFull = that.getImageFull();
        // Reference inequality skips the block when both values are null or are the same object,
        // since they count as equal here.
        if (thisImageFull != thatImageFull) {
            // A null field sorts before any non-null value, so an item without an image orders
            // first.
            if (thisImageFull == null) {
                return -1;
            } else if (thatImageFull == null) {
                return 1;
            }

            // String is always Comparable, so for this field the hash-code branch is never taken.
            if (thisImageFull instanceof Comparable) {
                result = ((Comparable) thisImageFull).compareTo(thatImageFull);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisImageFull.equals(thatImageFull)) {
                    final int thisHashCode = thisImageFull.hashCode();
                    final int thatHashCode = thatImageFull.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Date is Comparable, so timestamps order chronologically by millisecond. This only
        // decides when imageFull values are equal.
        final Date thisTimestamp = this.getTimestamp();
        final Date thatTimestamp = that.getTimestamp();
        if (thisTimestamp != thatTimestamp) {
            if (thisTimestamp == null) {
                return -1;
            } else if (thatTimestamp == null) {
                return 1;
            }

            if (thisTimestamp instanceof Comparable) {
                result = ((Comparable) thisTimestamp).compareTo(thatTimestamp);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisTimestamp.equals(thatTimestamp)) {
                    final int thisHashCode = thisTimestamp.hashCode();
                    final int thatHashCode = thatTimestamp.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Whether ContentInfo is Comparable decides which branch runs here.
        final ContentInfo thisContentInfo = this.getContentInfo();
        final ContentInfo thatContentInfo = that.getContentInfo();
        if (thisContentInfo != thatContentInfo) {
            if (thisContentInfo == null) {
                return -1;
            } else if (thatContentInfo == null) {
                return 1;
            }

            if (thisContentInfo instanceof Comparable) {
                result = ((Comparable) thisContentInfo).compareTo(thatContentInfo);
                if (result != 0) {
                    return result;
                }
            } else {
                // Fallback for a non-Comparable ContentInfo: unequal values are ordered by hash
                // code. If the hash codes are equal, the values are treated as equal at this step
                // and comparison moves on to entityIdType.
                if (!thisContentInfo.equals(thatContentInfo)) {
                    final int thisHashCode = thisContentInfo.hashCode();
                    final int thatHashCode = thatContentInfo.hashCode();
                    // Plain less-than and greater-than tests rather than subtraction, so extreme
                    // hash values cannot overflow into the wrong sign.
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisEntityIdType = this.getEntityIdType();
        final String thatEntityIdType = that.getEntityIdType();
        if (thisEntityIdType != thatEntityIdType) {
            if (thisEntityIdType == null) {
                return -1;
            } else if (thatEntityIdType == null) {
                return 1;
            }

            if (thisEntityIdType instanceof Comparable) {
                result = ((Comparable) thisEntityIdType).compareTo(thatEntityIdType);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisEntityIdType.equals(thatEntityIdType)) {
                    final int thisHashCode = thisEntityIdType.hashCode();
                    final int thatHashCode = thatEntityIdType.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisUniqueIdentifier = this.getUniqueIdentifier();
        final String thatUniqueIdentifier = that.getUniqueIdentifier();
        if (thisUniqueIdentifier != thatUniqueIdentifier) {
            if (thisUniqueIdentifier == null) {
                return -1;
            } else if (thatUniqueIdentifier == null) {
                return 1;
            }

            if (thisUniqueIdentifier instanceof Comparable) {
                result = ((Comparable) thisUniqueIdentifier).compareTo(thatUniqueIdentifier);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisUniqueIdentifier.equals(thatUniqueIdentifier)) {
                    final int thisHashCode = thisUniqueIdentifier.hashCode();
                    final int thatHashCode = thatUniqueIdentifier.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        // The is* flag fields are Strings, so they order lexicographically and case-sensitively,
        // not as booleans.
        final String thisIsPrime = this.getIsPrime();
        final String thatIsPrime = that.getIsPrime();
        if (thisIsPrime != thatIsPrime) {
            if (thisIsPrime == null) {
                return -1;
            } else if (thatIsPrime == null) {
                return 1;
            }

            if (thisIsPrime instanceof Comparable) {
                result = ((Comparable) thisIsPrime).compareTo(thatIsPrime);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsPrime.equals(thatIsPrime)) {
                    final int thisHashCode = thisIsPrime.hashCode();
                    final int thatHashCode = thatIsPrime.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Territory codes order lexicographically.
        final String thisMusicTerritory = this.getMusicTerritory();
        final String thatMusicTerritory = that.getMusicTerritory();
        if (thisMusicTerritory != thatMusicTerritory) {
            if (thisMusicTerritory == null) {
                return -1;
            } else if (thatMusicTerritory == null) {
                return 1;
            }

            if (thisMusicTerritory instanceof Comparable) {
                result = ((Comparable) thisMusicTerritory).compareTo(thatMusicTerritory);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisMusicTerritory.equals(thatMusicTerritory)) {
                    final int thisHashCode = thisMusicTerritory.hashCode();
                    final int thatHashCode = thatMusicTerritory.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsSonicRushOnDemandPlayable = this.getIsSonicRushOnDemandPlayable();
        final String thatIsSonicRushOnDemandPlayable = that.getIsSonicRushOnDemandPlayable();
        if (thisIsSonicRushOnDemandPlayable != thatIsSonicRushOnDemandPlayable) {
            if (thisIsSonicRushOnDemandPlayable == null) {
                return -1;
            } else if (thatIsSonicRushOnDemandPlayable == null) {
                return 1;
            }

            if (thisIsSonicRushOnDemandPlayable instanceof Comparable) {
                result = ((Comparable) thisIsSonicRushOnDemandPlayable).compareTo(thatIsSonicRushOnDemandPlayable);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsSonicRushOnDemandPlayable.equals(thatIsSonicRushOnDemandPlayable)) {
                    final int thisHashCode = thisIsSonicRushOnDemandPlayable.hashCode();
                    final int thatHashCode = thatIsSonicRushOnDemandPlayable.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsMusicSubscription = this.getIsMusicSubscription();
        final String thatIsMusicSubscription = that.getIsMusicSubscription();
        if (thisIsMusicSubscription != thatIsMusicSubscription) {
            if (thisIsMusicSubscription == null) {
                return -1;
            } else if (thatIsMusicSubscription == null) {
                return 1;
            }

            if (thisIsMusicSubscription instanceof Comparable) {
                result = ((Comparable) thisIsMusicSubscription).compareTo(thatIsMusicSubscription);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsMusicSubscription.equals(thatIsMusicSubscription)) {
                    final int thisHashCode = thisIsMusicSubscription.hashCode();
                    final int thatHashCode = thatIsMusicSubscription.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisTrackIdType = this.getTrackIdType();
        final String thatTrackIdType = that.getTrackIdType();
        if (thisTrackIdType != thatTrackIdType) {
            if (thisTrackIdType == null) {
                return -1;
            } else if (thatTrackIdType == null) {
                return 1;
            }

            if (thisTrackIdType instanceof Comparable) {
                result = ((Comparable) thisTrackIdType).compareTo(thatTrackIdType);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisTrackIdType.equals(thatTrackIdType)) {
                    final int thisHashCode = thisTrackIdType.hashCode();
                    final int thatHashCode = thatTrackIdType.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsFree = this.getIsFree();
        final String thatIsFree = that.getIsFree();
        if (thisIsFree != thatIsFree) {
            if (thisIsFree == null) {
                return -1;
            } else if (thatIsFree == null) {
                return 1;
            }

            if (thisIsFree instanceof Comparable) {
                result = ((Comparable) thisIsFree).compareTo(thatIsFree);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsFree.equals(thatIsFree)) {
                    final int thisHashCode = thisIsFree.hashCode();
                    final int thatHashCode = thatIsFree.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        // entityId is compared after entityIdType and trackIdType, so identical ids under
        // different types still order by type first.
        final String thisEntityId = this.getEntityId();
        final String thatEntityId = that.getEntityId();
        if (thisEntityId != thatEntityId) {
            if (thisEntityId == null) {
                return -1;
            } else if (thatEntityId == null) {
                return 1;
            }

            if (thisEntityId instanceof Comparable) {
                result = ((Comparable) thisEntityId).compareTo(thatEntityId);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisEntityId.equals(thatEntityId)) {
                    final int thisHashCode = thisEntityId.hashCode();
                    final int thatHashCode = thatEntityId.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsMerlockExcluded = this.getIsMerlockExcluded();
        final String thatIsMerlockExcluded = that.getIsMerlockExcluded();
        if (thisIsMerlockExcluded != thatIsMerlockExcluded) {
            if (thisIsMerlockExcluded == null) {
                return -1;
            } else if (thatIsMerlockExcluded == null) {
                return 1;
            }

            if (thisIsMerlockExcluded instanceof Comparable) {
                result = ((Comparable) thisIsMerlockExcluded).compareTo(thatIsMerlockExcluded);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsMerlockExcluded.equals(thatIsMerlockExcluded)) {
                    final int thisHashCode = thisIsMerlockExcluded.hashCode();
                    final int thatHashCode = thatIsMerlockExcluded.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsSonicRush = this.getIsSonicRush();
        final String thatIsSonicRush = that.getIsSonicRush();
        if (thisIsSonicRush != thatIsSonicRush) {
            if (thisIsSonicRush == null) {
                return -1;
            } else if (thatIsSonicRush == null) {
                return 1;
            }

            if (thisIsSonicRush instanceof Comparable) {
                result = ((Comparable) thisIsSonicRush).compareTo(thatIsSonicRush);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsSonicRush.equals(thatIsSonicRush)) {
                    final int thisHashCode = thisIsSonicRush.hashCode();
                    final int thatHashCode = thatIsSonicRush.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisEntityType = this.getEntityType();
        final String thatEntityType = that.getEntityType();
        if (thisEntityType != thatEntityType) {
            if (thisEntityType == null) {
                return -1;
            } else if (thatEntityType == null) {
                return 1;
            }

            if (thisEntityType instanceof Comparable) {
                result = ((Comparable) thisEntityType).compareTo(thatEntityType);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisEntityType.equals(thatEntityType)) {
                    final int thisHashCode = thisEntityType.hashCode();
                    final int thatHashCode = thatEntityType.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsRA360Available = this.getIsRA360Available();
        final String thatIsRA360Available = that.getIsRA360Available();
        if (thisIsRA360Available != thatIsRA360Available) {
            if (thisIsRA360Available == null) {
                return -1;
            } else if (thatIsRA360Available == null) {
                return 1;
            }

            if (thisIsRA360Available instanceof Comparable) {
                result = ((Comparable) thisIsRA360Available).compareTo(thatIsRA360Available);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsRA360Available.equals(thatIsRA360Available)) {
                    final int thisHashCode = thisIsRA360Available.hashCode();
                    final int thatHashCode = thatIsRA360Available.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsAtmosAvailable = this.getIsAtmosAvailable();
        final String thatIsAtmosAvailable = that.getIsAtmosAvailable();
        if (thisIsAtmosAvailable != thatIsAtmosAvailable) {
            if (thisIsAtmosAvailable == null) {
                return -1;
            } else if (thatIsAtmosAvailable == null) {
                return 1;
            }

            if (thisIsAtmosAvailable instanceof Comparable) {
                result = ((Comparable) thisIsAtmosAvailable).compareTo(thatIsAtmosAvailable);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsAtmosAvailable.equals(thatIsAtmosAvailable)) {
                    final int thisHashCode = thisIsAtmosAvailable.hashCode();
                    final int thatHashCode = thatIsAtmosAvailable.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisInstanceId = this.getInstanceId();
        final String thatInstanceId = that.getInstanceId();
        if (thisInstanceId != thatInstanceId) {
            if (thisInstanceId == null) {
                return -1;
            } else if (thatInstanceId == null) {
                return 1;
            }

            if (thisInstanceId instanceof Comparable) {
                result = ((Comparable) thisInstanceId).compareTo(thatInstanceId);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisInstanceId.equals(thatInstanceId)) {
                    final int thisHashCode = thisInstanceId.hashCode();
                    final int thatHashCode = thatInstanceId.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        // trackId ranks below instanceId. Two records for the same track therefore only group
        // together when every earlier field also matches.
        final String thisTrackId = this.getTrackId();
        final String thatTrackId = that.getTrackId();
        if (thisTrackId != thatTrackId) {
            if (thisTrackId == null) {
                return -1;
            } else if (thatTrackId == null) {
                return 1;
            }

            if (thisTrackId instanceof Comparable) {
                result = ((Comparable) thisTrackId).compareTo(thatTrackId);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisTrackId.equals(thatTrackId)) {
                    final int thisHashCode = thisTrackId.hashCode();
                    final int thatHashCode = thatTrackId.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisDeviceTypeName = this.getDeviceTypeName();
        final String thatDeviceTypeName = that.getDeviceTypeName();
        if (thisDeviceTypeName != thatDeviceTypeName) {
            if (thisDeviceTypeName == null) {
                return -1;
            } else if (thatDeviceTypeName == null) {
                return 1;
            }

            if (thisDeviceTypeName instanceof Comparable) {
                result = ((Comparable) thisDeviceTypeName).compareTo(thatDeviceTypeName);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisDeviceTypeName.equals(thatDeviceTypeName)) {
                    final int thisHashCode = thisDeviceTypeName.hashCode();
                    final int thatHashCode = thatDeviceTypeName.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsFreeOnDemandPlayable = this.getIsFreeOnDemandPlayable();
        final String thatIsFreeOnDemandPlayable = that.getIsFreeOnDemandPlayable();
        if (thisIsFreeOnDemandPlayable != thatIsFreeOnDemandPlayable) {
            if (thisIsFreeOnDemandPlayable == null) {
                return -1;
            } else if (thatIsFreeOnDemandPlayable == null) {
                return 1;
            }

            if (thisIsFreeOnDemandPlayable instanceof Comparable) {
                result = ((Comparable) thisIsFreeOnDemandPlayable).compareTo(thatIsFreeOnDemandPlayable);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsFreeOnDemandPlayable.equals(thatIsFreeOnDemandPlayable)) {
                    final int thisHashCode = thisIsFreeOnDemandPlayable.hashCode();
                    final int thatHashCode = thatIsFreeOnDemandPlayable.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsHiResAvailable = this.getIsHiResAvailable();
        final String thatIsHiResAvailable = that.getIsHiResAvailable();
        if (thisIsHiResAvailable != thatIsHiResAvailable) {
            if (thisIsHiResAvailable == null) {
                return -1;
            } else if (thatIsHiResAvailable == null) {
                return 1;
            }

            if (thisIsHiResAvailable instanceof Comparable) {
                result = ((Comparable) thisIsHiResAvailable).compareTo(thatIsHiResAvailable);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsHiResAvailable.equals(thatIsHiResAvailable)) {
                    final int thisHashCode = thisIsHiResAvailable.hashCode();
                    final int thatHashCode = thatIsHiResAvailable.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsSonicRushGolden = this.getIsSonicRushGolden();
        final String thatIsSonicRushGolden = that.getIsSonicRushGolden();
        if (thisIsSonicRushGolden != thatIsSonicRushGolden) {
            if (thisIsSonicRushGolden == null) {
                return -1;
            } else if (thatIsSonicRushGolden == null) {
                return 1;
            }

            if (thisIsSonicRushGolden instanceof Comparable) {
                result = ((Comparable) thisIsSonicRushGolden).compareTo(thatIsSonicRushGolden);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsSonicRushGolden.equals(thatIsSonicRushGolden)) {
                    final int thisHashCode = thisIsSonicRushGolden.hashCode();
                    final int thatHashCode = thatIsSonicRushGolden.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsThreeDAvailable = this.getIsThreeDAvailable();
        final String thatIsThreeDAvailable = that.getIsThreeDAvailable();
        if (thisIsThreeDAvailable != thatIsThreeDAvailable) {
            if (thisIsThreeDAvailable == null) {
                return -1;
            } else if (thatIsThreeDAvailable == null) {
                return 1;
            }

            if (thisIsThreeDAvailable instanceof Comparable) {
                result = ((Comparable) thisIsThreeDAvailable).compareTo(thatIsThreeDAvailable);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsThreeDAvailable.equals(thatIsThreeDAvailable)) {
                    final int thisHashCode = thisIsThreeDAvailable.hashCode();
                    final int thatHashCode = thatIsThreeDAvailable.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        // displayName is near the end of the priority list. Items are not ordered by name unless
        // all earlier fields tie.
        final String thisDisplayName = this.getDisplayName();
        final String thatDisplayName = that.getDisplayName();
        if (thisDisplayName != thatDisplayName) {
            if (thisDisplayName == null) {
                return -1;
            } else if (thatDisplayName == null) {
                return 1;
            }

            if (thisDisplayName instanceof Comparable) {
                result = ((Comparable) thisDisplayName).compareTo(thatDisplayName);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisDisplayName.equals(thatDisplayName)) {
                    final int thisHashCode = thisDisplayName.hashCode();
                    final int thatHashCode = thatDisplayName.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        final String thisIsHdAvailable = this.getIsHdAvailable();
        final String thatIsHdAvailable = that.getIsHdAvailable();
        if (thisIsHdAvailable != thatIsHdAvailable) {
            if (thisIsHdAvailable == null) {
                return -1;
            } else if (thatIsHdAvailable == null) {
                return 1;
            }

            if (thisIsHdAvailable instanceof Comparable) {
                result = ((Comparable) thisIsHdAvailable).compareTo(thatIsHdAvailable);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisIsHdAvailable.equals(thatIsHdAvailable)) {
                    final int thisHashCode = thisIsHdAvailable.hashCode();
                    final int thatHashCode = thatIsHdAvailable.hashCode();
                    if (thisHashCode < thatHashCode) {
                        return -1;
                    } else if (thisHashCode > thatHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Reached only when every field ties. For String and Date fields a tie means equals() is
        // true, so 0 matches equals() for those.
        return 0;
    }

    /**
     * Checks the same 26 fields as compareTo and hashCode. Adding a field means updating all
     * three, or equal objects could hash differently.
     */
    @Override
    public boolean equals( final Object object )
    {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check. Subclass instances are also accepted.
        if (! (object instanceof RecentActivityData) ) return false;

        final RecentActivityData that = (RecentActivityData) object;
        // Every field must match, and a field that is null on both sides counts as a match.
        return ( internalEqualityCheck(this.getImageFull(), that.getImageFull()) &&
                internalEqualityCheck(this.getTimestamp(), that.getTimestamp()) &&
                internalEqualityCheck(this.getContentInfo(), that.getContentInfo()) &&
                internalEqualityCheck(this.getEntityIdType(), that.getEntityIdType()) &&
                internalEqualityCheck(this.getUniqueIdentifier(), that.getUniqueIdentifier()) &&
                internalEqualityCheck(this.getIsPrime(), that.getIsPrime()) &&
                internalEqualityCheck(this.getMusicTerritory(), that.getMusicTerritory()) &&
                internalEqualityCheck(this.getIsSonicRushOnDemandPlayable(), that.getIsSonicRushOnDemandPlayable()) &&
                internalEqualityCheck(this.getIsMusicSubscription(), that.getIsMusicSubscription()) &&
                internalEqualityCheck(this.getTrackIdType(), that.getTrackIdType()) &&
                internalEqualityCheck(this.getIsFree(), that.getIsFree()) &&
                internalEqualityCheck(this.getEntityId(), that.getEntityId()) &&
                internalEqualityCheck(this.getIsMerlockExcluded(), that.getIsMerlockExcluded()) &&
                internalEqualityCheck(this.getIsSonicRush(), that.getIsSonicRush()) &&
                internalEqualityCheck(this.getEntityType(), that.getEntityType()) &&
                internalEqualityCheck(this.getIsRA360Available(), that.getIsRA360Available()) &&
                internalEqualityCheck(this.getIsAtmosAvailable(), that.getIsAtmosAvailable()) &&
                internalEqualityCheck(this.getInstanceId(), that.getInstanceId()) &&
                internalEqualityCheck(this.getTrackId(), that.getTrackId()) &&
                internalEqualityCheck(this.getDeviceTypeName(), that.getDeviceTypeName()) &&
                internalEqualityCheck(this.getIsFreeOnDemandPlayable(), that.getIsFreeOnDemandPlayable()) &&
                internalEqualityCheck(this.getIsHiResAvailable(), that.getIsHiResAvailable()) &&
                internalEqualityCheck(this.getIsSonicRushGolden(), that.getIsSonicRushGolden()) &&
                internalEqualityCheck(this.getIsThreeDAvailable(), that.getIsThreeDAvailable()) &&
                internalEqualityCheck(this.getDisplayName(), that.getDisplayName()) &&
                internalEqualityCheck(this.getIsHdAvailable(), that.getIsHdAvailable()) );
    }

    /**
     * The full image URL associated with this item
     *
     * @return The ImageFull
     */
    public String getImageFull()
    {
        // Returns the stored reference as is.
        return imageFull;
    }

    /**
     * Date this item was last accessed
     *
     * @return The Timestamp
     */
    public Date getTimestamp()
    {
        // Returns the stored Date itself, so mutating it changes this object's ordering, equality
        // and hash.
        return timestamp;
    }

    /**
     * Relevant information about this item's content
     *
     * @return The ContentInfo
     */
    public ContentInfo getContentInfo()
    {
        // Returns the stored reference, not a copy.
        return contentInfo;
    }

    /**
     * Getter for entityIdType
     *
     * @return The EntityIdType
     */
    public String getEntityIdType()
    {
        return entityIdType;
    }

    /**
     * The unique identifier to the person's (cross device) listening history
     *
     * @return The UniqueIdentifier
     */
    public String getUniqueIdentifier()
    {
        return uniqueIdentifier;
    }

    /**
     * A hint or flag if the user has prime or not
     *
     * @return The IsPrime
     */
    public String getIsPrime()
    {
        return isPrime;
    }

    /**
     * The music territory (ex: JP, US, etc) for the user in each instructions
     *
     * @return The MusicTerritory
     */
    public String getMusicTerritory()
    {
        return musicTerritory;
    }

    /**
     * A hint to weather the content is available for on demand playback or not in SonicRush
     *
     * @return The IsSonicRushOnDemandPlayable
     */
    public String getIsSonicRushOnDemandPlayable()
    {
        return isSonicRushOnDemandPlayable;
    }

    /**
     * A hint or flag if the the content is in music service backed music library or not
     *
     * @return The IsMusicSubscription
     */
    public String getIsMusicSubscription()
    {
        return isMusicSubscription;
    }

    /**
     * Getter for trackIdType
     *
     * @return The TrackIdType
     */
    public String getTrackIdType()
    {
        return trackIdType;
    }

    /**
     * A hint to weather the content is available for free streaming or not
     *
     * @return The IsFree
     */
    public String getIsFree()
    {
        return isFree;
    }

    /**
     * The album identifier. Will only be set if the content is album content
     *
     * @return The EntityId
     */
    public String getEntityId()
    {
        return entityId;
    }

    /**
     * A hint or flag indicating whether item was previously purchased via Music Merlock or not
     *
     * @return The IsMerlockExcluded
     */
    public String getIsMerlockExcluded()
    {
        return isMerlockExcluded;
    }

    /**
     * A hint to weather the the content is SonicRush or not
     *
     * @return The IsSonicRush
     */
    public String getIsSonicRush()
    {
        return isSonicRush;
    }

    /**
     * Field to get the entity type of the recent activity
     *
     * @return The EntityType
     */
    public String getEntityType()
    {
        return entityType;
    }

    /**
     * A hint to weather the content is available in Real Audio 360 or not
     *
     * @return The IsRA360Available
     */
    public String getIsRA360Available()
    {
        return isRA360Available;
    }

    /**
     * A hint to weather the content is available in Dolby Atmos or not
     *
     * @return The IsAtmosAvailable
     */
    public String getIsAtmosAvailable()
    {
        return isAtmosAvailable;
    }

    /**
     *  Identifier of the instance (e.g. user's device) from which the capability originated
     *
     * @return The InstanceId
     */
    public String getInstanceId()
    {
        return instanceId;
    }

    /**
     * Getter for trackId
     *
     * @return The TrackId
     */
    public String getTrackId()
    {
        return trackId;
    }

    /**
     * Name of the device that was used to access the last matching content
     *
     * @return The DeviceTypeName
     */
    public String getDeviceTypeName()
    {
        return deviceTypeName;
    }

    /**
     * A hint to weather the content is available for free on demand streaming or not
     *
     * @return The IsFreeOnDemandPlayable
     */
    public String getIsFreeOnDemandPlayable()
    {
        return isFreeOnDemandPlayable;
    }

    /**
     * A hint to weather the content is available in High Resolution or not
     *
     * @return The IsHiResAvailable
     */
    public String getIsHiResAvailable()
    {
        return isHiResAvailable;
    }

    /**
     * A hint to weather the the content is SonicRush golden or not
     *
     * @return The IsSonicRushGolden
     */
    public String getIsSonicRushGolden()
    {
        return isSonicRushGolden;
    }

    /**
     * A hint to weather the content is available in 3D or not
     *
     * @return The IsThreeDAvailable
     */
    public String getIsThreeDAvailable()
    {
        return isThreeDAvailable;
    }

    /**
     * The display string for this item
     *
     * @return The DisplayName
     */
    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * A hint to weather the the content is HD available or not
     *
     * @return The IsHdAvailable
     */
    public String getIsHdAvailable()
    {
        return isHdAvailable;
    }

    /**
     * All fields are mutable through setters. Changing one after the object is placed in a
     * hash-based collection changes this value and breaks lookups.
     */
    @Override
    public int hashCode()
    {
        // The class-name hash is the first element, followed by the fields in the same order as
        // equals. Equal objects get equal hashes because both methods read the same fields through
        // the getters.
        return internalHashCodeCompute(classNameHashCode, getImageFull(), getTimestamp(), getContentInfo(), getEntityIdType(), getUniqueIdentifier(), getIsPrime(),
                                getMusicTerritory(), getIsSonicRushOnDemandPlayable(), getIsMusicSubscription(), getTrackIdType(), getIsFree(), getEntityId(),
                                getIsMerlockExcluded(), getIsSonicRush(), getEntityType(), getIsRA360Available(), getIsAtmosAvailable(), getInstanceId(),
                                getTrackId(), getDeviceTypeName(), getIsFreeOnDemandPlayable(), getIsHiResAvailable(), getIsSonicRushGolden(), getIsThreeDAvailable(),
                                getDisplayName(), getIsHdAvailable());
    }

    /**
     * The full image URL associated with this item
     *
     * @param imageFull The ImageFull
     */
    public void setImageFull( final String imageFull )
    {
        // Assigns the reference directly with no validation, and null is allowed. Null then sorts
        // first in compareTo.
        this.imageFull = imageFull;
    }

    /**
     * Date this item was last accessed
     *
     * @param timestamp The Timestamp
     */
    public void setTimestamp( final Date timestamp )
    {
        // Stores the caller's Date reference, so later changes to that Date by the caller show
        // through here.
        this.timestamp = timestamp;
    }

    /**
     * Relevant information about this item's content
     *
     * @param contentInfo The ContentInfo
     */
    public void setContentInfo( final ContentInfo contentInfo )
    {
        // Stores the reference directly, and null is accepted.
        this.contentInfo = contentInfo;
    }

    /**
     * Setter for entityIdType
     *
     * @param entityIdType The EntityIdType
     */
    public void setEntityIdType( final String entityIdType )
    {
        this.entityIdType = entityIdType;
    }

    /**
     * The unique identifier to the person's (cross device) listening history
     *
     * @param uniqueIdentifier The UniqueIdentifier
     */
    public void setUniqueIdentifier( final String uniqueIdentifier )
    {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    /**
     * A hint or flag if the user has prime or not
     *
     * @param isPrime The IsPrime
     */
    public void setIsPrime( final String isPrime )
    {
        // Any string is accepted as the flag value. No boolean parsing or normalization is done.
        this.isPrime = isPrime;
    }

    /**
     * The music territory (ex: JP, US, etc) for the user in each instructions
     *
     * @param musicTerritory The MusicTerritory
     */
    public void setMusicTerritory( final String musicTerritory )
    {
        this.musicTerritory = musicTerritory;
    }

    /**
     * A hint to weather the content is available for on demand playback or not in SonicRush
     *
     * @param isSonicRushOnDemandPlayable The IsSonicRushOnDemandPlayable
     */
    public void setIsSonicRushOnDemandPlayable( final String isSonicRushOnDemandPlayable )
    {
        this.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
    }

    /**
     * A hint or flag if the the content is in music service backed music library or not
     *
     * @param isMusicSubscription The IsMusicSubscription
     */
    public void setIsMusicSubscription( final String isMusicSubscription )
    {
        this.isMusicSubscription = isMusicSubscription;
    }

    /**
     * Setter for trackIdType
     *
     * @param trackIdType The TrackIdType
     */
    public void setTrackIdType( final String trackIdType )
    {
        this.trackIdType = trackIdType;
    }

    /**
     * A hint to weather the content is available for free streaming or not
     *
     * @param isFree The IsFree
     */
    public void setIsFree( final String isFree )
    {
        this.isFree = isFree;
    }

    /**
     * The album identifier. Will only be set if the content is album content
     *
     * @param entityId The EntityId
     */
    public void setEntityId( final String entityId )
    {
        // No check ties this to entityType or entityIdType, so any value or null can be set.
        this.entityId = entityId;
    }

    /**
     * A hint or flag indicating whether item was previously purchased via Music Merlock or not
     *
     * @param isMerlockExcluded The IsMerlockExcluded
     */
    public void setIsMerlockExcluded( final String isMerlockExcluded )
    {
        this.isMerlockExcluded = isMerlockExcluded;
    }

    /**
     * A hint to weather the the content is SonicRush or not
     *
     * @param isSonicRush The IsSonicRush
     */
    public void setIsSonicRush( final String isSonicRush )
    {
        this.isSonicRush = isSonicRush;
    }

    /**
     * The entity type of the recent activity
     *
     * @param entityType The EntityType
     */
    public void setEntityType( final String entityType )
    {
        this.entityType = entityType;
    }

    /**
     * A hint to weather the content is available in Real Audio 360 or not
     *
     * @param isRA360Available The IsRA360Available
     */
    public void setIsRA360Available( final String isRA360Available )
    {
        this.isRA360Available = isRA360Available;
    }

    /**
     * A hint to weather the content is available in Dolby Atmos or not
     *
     * @param isAtmosAvailable The IsAtmosAvailable
     */
    public void setIsAtmosAvailable( final String isAtmosAvailable )
    {
        this.isAtmosAvailable = isAtmosAvailable;
    }

    /**
     *  Identifier of the instance (e.g. user's device) from which the capability originated
     *
     * @param instanceId The InstanceId
     */
    public void setInstanceId( final String instanceId )
    {
        this.instanceId = instanceId;
    }

    /**
     * Setter for trackId
     *
     * @param trackId The TrackId
     */
    public void setTrackId( final String trackId )
    {
        this.trackId = trackId;
    }

    /**
     * Name of the device that was used to access the last matching content
     *
     * @param deviceTypeName The DeviceTypeName
     */
    public void setDeviceTypeName( final String deviceTypeName )
    {
        this.deviceTypeName = deviceTypeName;
    }

    /**
     * A hint to weather the content is available for free on demand streaming or not
     *
     * @param isFreeOnDemandPlayable The IsFreeOnDemandPlayable
     */
    public void setIsFreeOnDemandPlayable( final String isFreeOnDemandPlayable )
    {
        this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
    }

    /**
     * A hint to weather the content is available in High Resolution or not
     *
     * @param isHiResAvailable The IsHiResAvailable
     */
    public void setIsHiResAvailable( final String isHiResAvailable )
    {
        this.isHiResAvailable = isHiResAvailable;
    }

    /**
     * A hint to weather the the content is SonicRush golden or not
     *
     * @param isSonicRushGolden The IsSonicRushGolden
     */
    public void setIsSonicRushGolden( final String isSonicRushGolden )
    {
        this.isSonicRushGolden = isSonicRushGolden;
    }

    /**
     * A hint to weather the content is available in 3D or not
     *
     * @param isThreeDAvailable The IsThreeDAvailable
     */
    public void setIsThreeDAvailable( final String isThreeDAvailable )
    {
        this.isThreeDAvailable = isThreeDAvailable;
    }

    /**
     * The display string for this item
     *
     * @param displayName The DisplayName
     */
    public void setDisplayName( final String displayName )
    {
        this.displayName = displayName;
    }

    /**
     * A hint to weather the the content is HD available or not
     *
     * @param isHdAvailable The IsHdAvailable
     */
    public void setIsHdAvailable( final String isHdAvailable )
    {
        this.isHdAvailable = isHdAvailable;
    }

}
