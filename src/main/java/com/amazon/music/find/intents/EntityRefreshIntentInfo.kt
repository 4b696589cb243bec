/*
 * Carries, as an Intent extra, which entity to refresh: either an id with its id type or a content
 * URL, tagged by entityIdentifierType. writeToParcel and the Parcel constructor must handle the
 * four fields in the same order, because CREATOR rebuilds each instance by reading them back in
 * sequence. Builder fills the id form by default.
 */
package com.amazon.music.find.intents

import android.os.Parcel
import android.os.Parcelable

import com.amazon.music.find.model.EntityIdType

/**
 * Information regarding a revisited entity
 */
data class EntityRefreshIntentInfo(
    val entityIdentifierType: EntityIdentifierType,
    val entityId: String?,
    val entityIdType: EntityIdType?,
    val contentUrl: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        EntityIdentifierType.valueOf(parcel.readString() ?: ""),
        parcel.readString(),
        try {
            // A null or unknown id type name makes valueOf throw, and the catch turns that into a
            // null field. The identifier type above has no such catch, so its failure propagates
            // out of the constructor.
            EntityIdType.valueOf(parcel.readString() ?: "")
        } catch (e: Exception) {
            null
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(entityIdentifierType.name)
        parcel.writeString(entityId)
        // A missing id type is written as null, and the reader above turns it back into null.
        parcel.writeString(entityIdType?.name)
        parcel.writeString(contentUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EntityRefreshIntentInfo> {
        override fun createFromParcel(parcel: Parcel): EntityRefreshIntentInfo {
            return EntityRefreshIntentInfo(parcel)
        }

        override fun newArray(size: Int): Array<EntityRefreshIntentInfo?> {
            return arrayOfNulls(size)
        }
    }

    data class Builder(
        var entityIdentifierType: EntityIdentifierType = EntityIdentifierType.ENTITY_ID_AND_TYPE,
        var entityId: String? = null,
        var entityIdType: EntityIdType? = null,
        var contentUrl: String? = null
    ) {
        fun withEntity(entityId: String?, entityIdType: EntityIdType?) = apply {
            this.entityIdentifierType = EntityIdentifierType.ENTITY_ID_AND_TYPE
            this.entityId = entityId
            this.entityIdType = entityIdType
        }

        fun build() = EntityRefreshIntentInfo(entityIdentifierType, entityId, entityIdType, contentUrl)
    }
}
