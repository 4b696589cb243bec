package com.amazon.music.views.library.binders

import com.amazon.music.views.library.models.base.BaseViewModel
import kotlin.reflect.KClass

/**
 * An interface representing a group binder that can handle a list of view model classes.
 */
interface GroupBinder {
    /**
     * Returns the list of view model classes associated with this group binder.
     *
     * @return The list of view model classes.
     */
    val modelClassList: List<KClass<out BaseViewModel>>
}
