package com.amazon.music.skyfire.ui.utils

import android.app.Activity
import android.view.View
import java.lang.reflect.Modifier

/**
 * Fills the fields marked with [AView] from a view hierarchy. A field named in camel case
 * (swipeRefreshLayout) is filled with the view whose id has the snake case name
 * (R.id.swipe_refresh_layout).
 */
object ViewFinder {

    /** Marks a field to be filled with the view of the same (snake case) id name. */
    @Target(AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class AView

    /**
     * Resolves every annotated field of obj under this view and returns the same view, so the call
     * can wrap an inflate.
     */
    @JvmStatic
    fun findViews(view: View, obj: Any): View {
        populate(obj) { name ->
            val id = view.resources.getIdentifier(name, "id", view.context.packageName)
            // getIdentifier returns 0 for an unknown name; mapping it to null makes populate throw
            // instead of looking up id 0.
            if (id == 0) null else view.findViewById<View>(id)
        }
        return view
    }

    @JvmStatic
    fun findViews(activity: Activity, obj: Any): Activity {
        populate(obj) { name ->
            val id = activity.resources.getIdentifier(name, "id", activity.packageName)
            if (id == 0) null else activity.findViewById<View>(id)
        }
        return activity
    }

    /**
     * Fields are set one by one, so when one has no view and populate throws, the fields before it
     * stay set.
     */
    private fun populate(obj: Any, lookup: (String) -> View?) {
        obj.javaClass.declaredInheritedFields()
            .filter { it.isAnnotationPresent(AView::class.java) && !Modifier.isStatic(it.modifiers) }
            .forEach { field ->
                val name = toIdName(field.name)
                val found = lookup(name)
                    ?: throw IllegalStateException("No view with id $name for ${obj.javaClass.name}.${field.name}")
                // Needed so private fields can be written.
                field.isAccessible = true
                field.set(obj, found)
            }
    }

    /**
     * swipeRefreshLayout gives swipe_refresh_layout and item2Title gives item2_title; runs of
     * capitals are not split, so imageURLView gives image_urlview.
     */
    private fun toIdName(fieldName: String): String =
        fieldName.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
}
