/*
 * Represents one selectable filter or sort option and is the item side of FilterModel, optionally
 * linked to its owning FilterCollectionModel. Parcels carry every field except that link, and
 * deepCopy takes the link as an argument instead of copying it.
 */
package com.amazon.music.views.library.models

import android.os.Parcel
import android.os.Parcelable

class FilterItemModel(
    val browseId: String?,
    val title: String,
    val subTitle: String? = null,
    var selected: Boolean,
    val blockRef: String?,
    val viewId: Int? = null,
    val isDefaultFilter: Boolean = false,
    var parentCollection: FilterCollectionModel?,
    val collectionId: String? = null
) : FilterModel {

    /**
     * The original parentCollection is not carried over; FilterCollectionModel.deepCopy sets it on
     * each copy afterwards.
     */
    fun deepCopy(parentCollection: FilterCollectionModel? = null) = FilterItemModel(
        browseId,
        title,
        subTitle,
        selected,
        blockRef,
        viewId,
        isDefaultFilter,
        parentCollection,
        collectionId,
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the Parcel constructor at the bottom of the class, which supplies
     * null for parentCollection.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(browseId)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeByte(if (selected) 1 else 0)
        parcel.writeString(blockRef)
        parcel.writeValue(viewId)
        parcel.writeByte(if (isDefaultFilter) 1 else 0)
        parcel.writeString(collectionId)
    }

    /**
     * viewId and parentCollection are ignored, but selected is compared, so toggling selected
     * changes whether an item matches its copies.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilterItemModel

        if (browseId != other.browseId) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (selected != other.selected) return false
        if (blockRef != other.blockRef) return false
        if (isDefaultFilter != other.isDefaultFilter) return false
        if (collectionId != other.collectionId) return false

        return true
    }

    /**
     * browseId may be null, in which case Kotlin's nullable hashCode gives 0. Only fields also
     * used by equals are hashed, so equal items keep equal hashes even though selected can change.
     */
    override fun hashCode(): Int {
        var result = browseId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (blockRef?.hashCode() ?: 0)
        return result
    }

    override val itemModel: FilterItemModel
        get() = this
    override val collectionModel: FilterCollectionModel?
        get() = null

    override fun isCollection() = false

    companion object CREATOR : Parcelable.Creator<FilterItemModel> {
        override fun createFromParcel(parcel: Parcel): FilterItemModel {
            return FilterItemModel(parcel)
        }

        override fun newArray(size: Int): Array<FilterItemModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * title is read with !!, which relies on writeToParcel having written the non-null title.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readByte() != 0.toByte(),
        null,
        parcel.readString()
    )
}
