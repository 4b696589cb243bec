package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.ClearableContainer
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.models.enums.ViewType
import java.lang.ref.WeakReference

/**
 * A pill cell: a short tappable label. A pill built from a search term (searchString) targets that
 * term; a pill built from a name shows that name.
 */
class PillCellModel(
    id: String? = null,
    title: String? = null,
    target: String? = null,
    var targetType: TargetType? = null,
    val searchString: String? = null,
    val deemphasizedText: String? = null,
    val name: String? = null,
    val viewType: ViewType = ViewType.GENERIC
) : BaseViewModel(id) {

    /** The shown text: the title, or else the name. */
    val title: String? = title ?: name

    /** Where a click leads: the target, or else the search term the pill stands for. */
    val target: String = target ?: searchString ?: ""

    /**
     * Empty when the model has no reference id.
     */
    val viewId: String
        get() = viewReferenceId ?: ""

    /** The container a CLEAR_VIEW pill empties; held weakly so a recycled view is not kept alive. */
    var clearableContainer: WeakReference<ClearableContainer>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass never equals a PillCellModel.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as PillCellModel
        // searchString and name count only through title and target. A pill with a null title and
        // the name "Rock" equals one titled "Rock".
        return title == other.title && target == other.target && targetType == other.targetType &&
            deemphasizedText == other.deemphasizedText && viewType == other.viewType
    }

    override fun hashCode(): Int {
        // Uses a subset of the fields in equals, so equal pills still hash alike.
        // clearableContainer takes no part.
        var result = super.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + target.hashCode()
        return result
    }
}
