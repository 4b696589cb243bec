/*
 * Holds a titled group of FilterItemModel entries, either a sort group or a filter group, and acts
 * as the collection side of FilterModel. The current choice is read through
 * selectedSortingFilterModel, which falls back to the default filter when nothing is chosen.
 * deepCopy rebuilds the group with fresh item copies whose parentCollection points at the copy.
 * The Parcelable members write and read the constructor fields in one fixed order.
 */
package com.amazon.music.views.library.models

import android.os.Parcel
import android.os.Parcelable

class FilterCollectionModel(
    val title: String,
    filters: List<FilterItemModel>,
    private val blockRef: String?,
    val viewId: Int? = null,
    private val canHaveMultipleSelections: Boolean = true,
    defaultSelectedFilter: FilterItemModel? = null,
    val isSortCollection: Boolean = false
): FilterModel {

    var selectedFilter: FilterItemModel? = null
    var selectedSortingFilterModel: FilterItemModel? = null
        get() = field ?: defaultSelectedFilter // If no selection is made the user reverts back to the default filter
    var filters: List<FilterItemModel> = filters
    var defaultSelectedFilter: FilterItemModel? = defaultSelectedFilter
        private set

    init {
        // A sort collection must pass canHaveMultipleSelections = false explicitly, because that
        // parameter defaults to true and construction would otherwise throw.
        if (isSortCollection && canHaveMultipleSelections) {
            throw Exception("Multiple FilterModel selection is not allowed for sort FilterCollection")
        }
    }


    fun deepCopy(): FilterCollectionModel {
        // The copy starts with an empty list so that it exists before its items, letting each
        // copied item take it as parentCollection.
        val newModel = FilterCollectionModel(
            title,
            listOf(),
            blockRef,
            viewId,
            canHaveMultipleSelections,
            isSortCollection = isSortCollection
        )
        var selectedFilter: FilterItemModel? = null
        var defaultFilter: FilterItemModel? = null
        // Selected and default copies are found by equals, which compares item fields rather than
        // identity; if several items are equal, the last match wins.
        val deepCopiedFilters = filters.map { originalItemModel ->
            val newItemModel = originalItemModel.deepCopy()

            if (selectedSortingFilterModel != null) {
                if (newItemModel == selectedSortingFilterModel) {
                    selectedFilter = newItemModel
                }
            }
            if (defaultSelectedFilter != null && newItemModel == defaultSelectedFilter) {
                defaultFilter = newItemModel
            }
            newItemModel.parentCollection = newModel
            newItemModel
        }
        newModel.filters = deepCopiedFilters
        // Because the getter falls back to the default, an unset selection is still copied as the
        // default item, and the copy stores it as an explicit choice.
        newModel.selectedSortingFilterModel = selectedFilter
        newModel.defaultSelectedFilter = defaultFilter
        return newModel
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the Parcel constructor below; only the default filter is
     * written, not the current selection, and items are written without their parent.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeTypedList(filters)
        parcel.writeString(blockRef)
        parcel.writeValue(viewId)
        parcel.writeByte(if (canHaveMultipleSelections) 1 else 0)
        parcel.writeParcelable(defaultSelectedFilter, 0)
        parcel.writeByte(if (isSortCollection) 1 else 0)
    }

    /**
     * A null title or blockRef comes back as an empty string, and items read back have a null
     * parentCollection because FilterItemModel's Parcel constructor sets none.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.createTypedArrayList(FilterItemModel) ?: listOf(),
        parcel.readString() ?: "",
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readByte() == 1.toByte(),
        parcel.readParcelable(FilterItemModel::class.java.classLoader),
        parcel.readByte() == 1.toByte(),
    )

    /**
     * Compares every constructor field but ignores the current selection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilterCollectionModel

        if (title != other.title) return false
        if (filters != other.filters) return false
        if (blockRef != other.blockRef) return false
        if (viewId != other.viewId) return false
        if (canHaveMultipleSelections != other.canHaveMultipleSelections) return false
        if (defaultSelectedFilter != other.defaultSelectedFilter) return false
        if (isSortCollection != other.isSortCollection) return false

        return true
    }

    override val itemModel: FilterItemModel?
        get() = null
    override val collectionModel: FilterCollectionModel
        get() = this

    /**
     * Hashes only title, filters and blockRef, all of which equals also compares, so equal models
     * share a hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + filters.hashCode()
        result = 31 * result + (blockRef?.hashCode() ?: 0)
        return result
    }

    override fun isCollection() = true

    override fun toString(): String {
        return "FilterCollectionModel(title=$title, filters=$filters, blockRef=$blockRef, viewId=$viewId, canHaveMultipleSelections=$canHaveMultipleSelections, defaultSelectedFilter=$defaultSelectedFilter, isSortCollection=$isSortCollection)"
    }

    companion object CREATOR : Parcelable.Creator<FilterCollectionModel> {
        override fun createFromParcel(parcel: Parcel): FilterCollectionModel {
            return FilterCollectionModel(parcel)
        }

        override fun newArray(size: Int): Array<FilterCollectionModel?> {
            return arrayOfNulls(size)
        }
    }
}
