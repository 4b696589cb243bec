/*
 * Records which catalog tiers an item belongs to as seven boolean flags, and converts that record
 * to and from a bit-packed Int, a Parcel, a set of ContentAccessType values, a SubscriptionType
 * and a MediaAccessInfo. Every conversion handles the flags in one fixed order: prime, music
 * subscription, free, free on-demand playable, sonic rush, sonic rush on-demand playable, sonic
 * rush golden. serialize and deserialize round-trip any value, and writeToParcel and the Parcel
 * constructor must keep the same byte order.
 */
package com.amazon.mp3.prime.browse.metadata

import android.os.Parcel
import android.os.Parcelable

import com.amazon.music.ContentAccessType
import com.amazon.music.media.playback.access.MediaAccessInfo
import com.amazon.music.platform.data.subscription.SubscriptionType

data class CatalogStatusTiers(
    val isPrime: Boolean = false,
    val isMusicSubscription: Boolean = false,
    val isFree: Boolean = false,
    val isFreeOnDemandPlayable: Boolean = false,
    val isSonicRush: Boolean = false,
    val isSonicRushOnDemandPlayable: Boolean = false,
    val isSonicRushGolden: Boolean = false
) : Parcelable {

    /**
     * Reads seven bytes in exactly the order writeToParcel writes them, and any nonzero byte
     * counts as true; changing the order on one side only would swap flags.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte().toInt() != 0,
        parcel.readByte().toInt() != 0,
        parcel.readByte().toInt() != 0,
        parcel.readByte().toInt() != 0,
        parcel.readByte().toInt() != 0,
        parcel.readByte().toInt() != 0,
        parcel.readByte().toInt() != 0
    )

    // Overloads that set only the leading tiers; the remaining ones are false.
    constructor(isPrime: Boolean, isMusicSubscription: Boolean) : this(
        isPrime, isMusicSubscription, false, false, false, false, false
    )

    constructor(
        isPrime: Boolean,
        isMusicSubscription: Boolean,
        isFree: Boolean,
        isFreeOnDemandPlayable: Boolean
    ) : this(isPrime, isMusicSubscription, isFree, isFreeOnDemandPlayable, false, false, false)

    constructor(
        isPrime: Boolean,
        isMusicSubscription: Boolean,
        isFree: Boolean,
        isFreeOnDemandPlayable: Boolean,
        isSonicRush: Boolean
    ) : this(isPrime, isMusicSubscription, isFree, isFreeOnDemandPlayable, isSonicRush, false, false)

    constructor(
        isPrime: Boolean,
        isMusicSubscription: Boolean,
        isFree: Boolean,
        isFreeOnDemandPlayable: Boolean,
        isSonicRush: Boolean,
        isSonicRushOnDemandPlayable: Boolean
    ) : this(
        isPrime, isMusicSubscription, isFree, isFreeOnDemandPlayable, isSonicRush,
        isSonicRushOnDemandPlayable, false
    )

    /**
     * Only four flags count here, so the on-demand and golden flags alone never place an item in a
     * catalog; for example, deserialize(8) sets only isFreeOnDemandPlayable, and isInCatalog then
     * returns false.
     */
    fun isInCatalog(): Boolean = isPrime || isMusicSubscription || isFree || isSonicRush

    /**
     * Each flag owns one bit, from prime at bit 0 to golden at bit 6, ORed into the running total,
     * so the result lies in 0..127; for example, prime plus free gives 1 or 4 = 5.
     */
    fun serialize(): Int {
        val primeBits = if (isPrime) 1 else 0
        val musicSubscriptionBits = primeBits or if (isMusicSubscription) 2 else 0
        val freeBits = musicSubscriptionBits or if (isFree) 4 else 0
        val freeOnDemandBits = freeBits or if (isFreeOnDemandPlayable) 8 else 0
        val sonicRushBits = freeOnDemandBits or if (isSonicRush) 16 else 0
        val sonicRushOnDemandBits = sonicRushBits or if (isSonicRushOnDemandPlayable) 32 else 0
        return sonicRushOnDemandBits or if (isSonicRushGolden) 64 else 0
    }

    /**
     * Adds one ContentAccessType per true flag, so an all-false value gives an empty set;
     * from(Set) checks the same seven pairs, so from(toSet()) rebuilds an equal value.
     */
    fun toSet(): Set<ContentAccessType> {
        return HashSet<ContentAccessType>().apply {
            if (isPrime) add(ContentAccessType.PRIME)
            if (isMusicSubscription) add(ContentAccessType.HAWKFIRE)
            if (isFree) add(ContentAccessType.NIGHTWING)
            if (isFreeOnDemandPlayable) add(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE)
            if (isSonicRush) add(ContentAccessType.SONIC_RUSH)
            if (isSonicRushOnDemandPlayable) add(ContentAccessType.SONIC_RUSH_ONDEMAND_PLAYABLE)
            if (isSonicRushGolden) add(ContentAccessType.SONIC_RUSH_GOLDEN)
        }
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors, since only plain
     * bytes are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes one byte per flag and ignores flags; any new flag needs a matching read in the Parcel
     * constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isPrime) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isMusicSubscription) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isFree) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isFreeOnDemandPlayable) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isSonicRush) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isSonicRushOnDemandPlayable) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isSonicRushGolden) 1.toByte() else 0.toByte())
    }

    /**
     * Naming the companion CREATOR lets Android's Parcelable machinery find it as the static
     * CREATOR field; it also holds the factory functions.
     */
    companion object CREATOR : Parcelable.Creator<CatalogStatusTiers> {
        override fun createFromParcel(parcel: Parcel): CatalogStatusTiers {
            return CatalogStatusTiers(parcel)
        }

        override fun newArray(size: Int): Array<CatalogStatusTiers?> {
            return arrayOfNulls(size)
        }

        /**
         * Maps one subscription type to tiers: FREE sets both free flags, SONIC_RUSH sets both
         * sonic rush flags, three music types set isMusicSubscription, golden is never set, and
         * any other type gives all false.
         */
        fun createFromSubscription(type: SubscriptionType): CatalogStatusTiers {
            return CatalogStatusTiers(
                isPrime = type == SubscriptionType.PRIME,
                isMusicSubscription = type == SubscriptionType.MUSIC_HD ||
                        type == SubscriptionType.MUSIC_HOME ||
                        type == SubscriptionType.MUSIC_UNLIMITED,
                isFree = type == SubscriptionType.FREE,
                isFreeOnDemandPlayable = type == SubscriptionType.FREE,
                isSonicRush = type == SubscriptionType.SONIC_RUSH,
                isSonicRushOnDemandPlayable = type == SubscriptionType.SONIC_RUSH,
                isSonicRushGolden = false
            )
        }

        /**
         * Reads bit n into the nth flag and ignores bits above 6; for example, 5 gives prime and
         * free, 128 gives all false, and -1 gives all true.
         */
        fun deserialize(serializedInt: Int): CatalogStatusTiers = CatalogStatusTiers(
            isPrime = (serializedInt and 1) == 1,
            isMusicSubscription = (serializedInt shr 1 and 1) == 1,
            isFree = (serializedInt shr 2 and 1) == 1,
            isFreeOnDemandPlayable = (serializedInt shr 3 and 1) == 1,
            isSonicRush = (serializedInt shr 4 and 1) == 1,
            isSonicRushOnDemandPlayable = (serializedInt shr 5 and 1) == 1,
            isSonicRushGolden = (serializedInt shr 6 and 1) == 1
        )

        /**
         * JvmStatic lets Java call this without going through CREATOR; the result equals the
         * no-argument constructor, which is in no catalog.
         */
        @JvmStatic
        fun fallbackValues(): CatalogStatusTiers = CatalogStatusTiers(
            isPrime = false,
            isMusicSubscription = false,
            isFree = false,
            isFreeOnDemandPlayable = false,
            isSonicRush = false,
            isSonicRushOnDemandPlayable = false,
            isSonicRushGolden = false
        )

        /**
         * Copies field for field, with isHawkfire feeding isMusicSubscription.
         */
        fun from(mediaAccessInfo: MediaAccessInfo): CatalogStatusTiers = CatalogStatusTiers(
            isPrime = mediaAccessInfo.isPrime,
            isMusicSubscription = mediaAccessInfo.isHawkfire,
            isFree = mediaAccessInfo.isFree,
            isFreeOnDemandPlayable = mediaAccessInfo.isFreeOnDemandPlayable,
            isSonicRush = mediaAccessInfo.isSonicRush,
            isSonicRushOnDemandPlayable = mediaAccessInfo.isSonicRushOnDemandPlayable,
            isSonicRushGolden = mediaAccessInfo.isSonicRushGolden
        )

        /**
         * Any type missing from the set gives false, and other elements are ignored, so an empty
         * set gives an all-false value.
         */
        fun from(set: Set<ContentAccessType>): CatalogStatusTiers = CatalogStatusTiers(
            isPrime = set.contains(ContentAccessType.PRIME),
            isMusicSubscription = set.contains(ContentAccessType.HAWKFIRE),
            isFree = set.contains(ContentAccessType.NIGHTWING),
            isFreeOnDemandPlayable = set.contains(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE),
            isSonicRush = set.contains(ContentAccessType.SONIC_RUSH),
            isSonicRushOnDemandPlayable = set.contains(ContentAccessType.SONIC_RUSH_ONDEMAND_PLAYABLE),
            isSonicRushGolden = set.contains(ContentAccessType.SONIC_RUSH_GOLDEN)
        )
    }
}
