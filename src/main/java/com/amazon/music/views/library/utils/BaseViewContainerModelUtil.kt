/*
 * Searches a tree of view models depth-first, where container models hold child models. It finds
 * either the first node of an exact class or the first container carrying a given tag. Children
 * are visited in list order, and a nested container is searched fully before its later siblings.
 */
package com.amazon.music.views.library.utils

import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

object BaseViewContainerModelUtil {

    fun <T : BaseViewModel> findChildByType(containerModel: BaseViewContainerModel<*>, clazz: Class<T>): T? {
        // Requires an exact class match, so a subclass of clazz does not count; this check is what
        // makes the unchecked cast below hold.
        if (containerModel.javaClass == clazz) {
            return containerModel as T
        } else {
            val vmModels = containerModel.models
            vmModels.forEach {
                if (it is BaseViewContainerModel<*>) {
                    val matchedChild = findChildByType(it,clazz)
                    if (matchedChild != null) {
                        return matchedChild
                    }
                } else {
                    if (it.javaClass == clazz) {
                        return it as T
                    }
                }
            }
            return null
        }
    }

    fun findContainerByTag(containerModel: BaseViewContainerModel<*>, tag: String): BaseViewContainerModel<*>? {
        if (containerModel.tags?.contains(tag) == true) {
            return containerModel
        } else {
            val vmModels = containerModel.models
            vmModels.forEach {
                // Only containers carry tags in this search, so leaf models are skipped.
                if (it is BaseViewContainerModel<*>) {
                    val matchedChild = findContainerByTag(it,tag)
                    if (matchedChild != null) {
                        return matchedChild
                    }
                }
            }
            return null
        }
    }
}
