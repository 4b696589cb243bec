/*
 * Carries the details of an entity being opened (title, ids, types, image, search origin flag,
 * optional content URL and properties) between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order and the Parcel constructor reads them back in that same
 * order, so any added or reordered field must change on both sides identically. Enums travel as
 * their names.
 */
package com.amazon.music.find.intents

import android.os.Parcel
import android.os.Parcelable
import com.amazon.music.find.model.EntityIdType
import com.amazon.music.find.model.EntityProperties
import com.amazon.music.find.model.EntityType

data class EntityVisitIntentInfo(
    val title: String,
    val entityId: String,
    val entityIdType: EntityIdType,
    val entityType: EntityType,
    val imageUrl: String,
    val didNavigateFromSearch: Boolean,
    val contentUrl: String? = null,
    val entityProperties: EntityProperties? = null,
) : Parcelable {

    /**
     * A missing title, entityId or imageUrl becomes an empty string, while contentUrl stays null.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString() ?: "",
        entityId = parcel.readString() ?: "",
        entityIdType = parcel.readEntityIdType(),
        entityType = parcel.readEntityType(),
        imageUrl = parcel.readString() ?: "",
        didNavigateFromSearch = parcel.readByte() != 0.toByte(),
        contentUrl = parcel.readString(),
        entityProperties = parcel.readString().let { EntityProperties.convertStringToPropertyEntity(it) },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(entityId)
        // Enums are written by name, so renaming a constant makes older parcels fall back to the
        // defaults in the CREATOR readers.
        parcel.writeString(entityIdType.name)
        parcel.writeString(entityType.name)
        parcel.writeString(imageUrl)
        parcel.writeByte(if (didNavigateFromSearch) 1 else 0)
        parcel.writeString(contentUrl)
        parcel.writeString(EntityProperties.convertEntityPropertyToString(entityProperties))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable contract requires a static CREATOR, which this named companion
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<EntityVisitIntentInfo> {
        /**
         * valueOf throws for an absent or unknown name (for example "" when the string was null),
         * and the reader then returns ASIN.
         */
        private fun Parcel.readEntityIdType(): EntityIdType = try {
            EntityIdType.valueOf(readString() ?: "")
        } catch (ex: Exception) {
            EntityIdType.ASIN
        }

        /**
         * Same fallback as readEntityIdType, with TRACK as the default.
         */
        private fun Parcel.readEntityType(): EntityType = try {
            EntityType.valueOf(readString() ?: "")
        } catch (ex: Exception) {
            EntityType.TRACK
        }

        override fun createFromParcel(parcel: Parcel): EntityVisitIntentInfo {
            return EntityVisitIntentInfo(parcel)
        }

        override fun newArray(size: Int): Array<EntityVisitIntentInfo?> {
            return arrayOfNulls(size)
        }
    }
}
