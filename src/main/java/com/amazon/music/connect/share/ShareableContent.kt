package com.amazon.music.connect.share

import android.os.Parcel
import android.os.Parcelable

import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType

/**
 * A type of content that supports sharing.
 *
 * @property title The title of the share content.
 * @property subtitle The subtitle of the share content.
 * @property subject The subject of the share content.
 * @property imageAspectRatio the loaded image's aspect ratio.
 * @property url A url to any 3P content that should be included with the share message.
 * @property contentType the type of content being shared.
 * @property entityId the id of this entity (songId, albumId, etc.)
 * @property entityIdType the type of the entityId
 * @property entityType the type of entity
 */
class ShareableContent() : Parcelable {
    var title: String? = null
    var subtitle: String? = null
    var subject: String? = null
    var entityId: String? = null
    var entityIdType: EntityIdType? = null
    var entityType: EntityType? = null
    var message: String? = null
    var backgroundImage: String? = null
    var image: String? = null
    var imageAspectRatio: Float = 1f
    var url: String? = null
    var contentType: String? = null
    var ref: String? = null

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Reordering or adding a
     * field on only one side misaligns every value after it.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        subtitle = parcel.readString()
        subject = parcel.readString()
        entityId = parcel.readString()
        // Enums travel as their name. A null name reads back as null, and a name with no matching
        // constant makes valueOf throw.
        entityIdType = parcel.readString()?.let { EntityIdType.valueOf(it) }
        entityType = parcel.readString()?.let { EntityType.valueOf(it) }
        message = parcel.readString()
        backgroundImage = parcel.readString()
        image = parcel.readString()
        // The float is read between strings at the same position where it is written, so changing
        // it to another type breaks the layout.
        imageAspectRatio = parcel.readFloat()
        url = parcel.readString()
        contentType = parcel.readString()
        ref = parcel.readString()
    }

    /**
     * Null strings are written as nulls and read back as null, so every nullable field survives a
     * round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(subject)
        dest.writeString(entityId)
        dest.writeString(entityIdType?.name)
        dest.writeString(entityType?.name)
        dest.writeString(message)
        dest.writeString(backgroundImage)
        dest.writeString(image)
        dest.writeFloat(imageAspectRatio)
        dest.writeString(url)
        dest.writeString(contentType)
        dest.writeString(ref)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShareableContent> {
        override fun createFromParcel(parcel: Parcel): ShareableContent =
            ShareableContent(parcel)

        override fun newArray(size: Int): Array<ShareableContent?> =
            arrayOfNulls(size)
    }
}
