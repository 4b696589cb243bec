/*
 * Helpers for SkyFire methods and templates: pick bindable templates from method lists, build
 * skill methods, and dispatch methods through a DispatcherContext's application and listener id.
 * Reflection reads or sets template fields. findElementById walks every declared and inherited
 * field recursively. It descends into Element fields and Lists of Elements until a WidgetElement
 * with a matching widgetId turns up.
 */
package com.amazon.music.skyfire.ui.ktx

import CoreInterface.v1_0.Element
import CoreInterface.v1_0.Method
import CoreInterface.v1_0.Template
import DrabeDex.v1_0.CreateAndBindStandaloneContainerMethod
import Touch.WidgetsInterface.v1_0.WidgetElement
import com.amazon.music.skyfire.ui.providers.SkyFireConfigurationProvider
import com.amazon.music.skyfire.ui.skyfire.DispatcherContext
import com.amazon.music.skyfire.ui.skyfire.MethodListener
import com.amazon.music.skyfire.ui.skyfire.SkillMethodBuilder
import com.amazon.music.skyfire.ui.utils.declaredInheritedFields
import java.util.UUID

/**
 * Keeps only CreateAndBindStandaloneContainerMethod entries whose template is a T and silently
 * drops the rest; reified T lets the as? check work at runtime.
 */
internal inline fun <reified T: Template> List<Method>.bindableTemplates(): List<T> {
    return mapNotNull {
        it as? CreateAndBindStandaloneContainerMethod
    }.mapNotNull {
        it.template() as? T
    }
}

internal fun SkyFireConfigurationProvider.buildSkillMethod(
        block: SkillMethodBuilder.() -> Unit
): Method {
    return SkillMethodBuilder(this).apply(block).build()
}

/**
 * A null tag selects the dispatchMethods overload without a tag, so null is never passed on as a
 * tag.
 */
internal fun DispatcherContext.dispatch(methods: List<Method>, tag: String? = null) {
    if (tag != null) {
        skyFireApplication.dispatchMethods(listenerId, methods, tag)
    } else {
        skyFireApplication.dispatchMethods(listenerId, methods)
    }
}

internal fun DispatcherContext.dispatch(methods: Array<Method>, tag: String? = null) {
    this.dispatch(listOf(*methods), tag)
}

internal fun Template.findElementById(widgetId: String): WidgetElement? {
    return findWidgetElementById(this, widgetId)
}

/**
 * Depth-first search that returns the first match in field order, or null when obj is null or
 * nothing matches. It follows only Element values and Element items of Lists; other field types
 * are not searched.
 */
private fun findWidgetElementById(obj: Any?, widgetId: String): WidgetElement? {
    if ((obj as? WidgetElement)?.widgetId() == widgetId) {
        return obj as WidgetElement
    }
    obj?.javaClass?.declaredInheritedFields()?.forEach { field ->
        field.isAccessible = true
        when (val found = field.get(obj)) {
            is List<*> -> found.forEach {
                if (it is Element) {
                    val element = findWidgetElementById(it, widgetId)
                    if (element != null) {
                        return element
                    }
                }
            }
            is Element -> {
                val element = findWidgetElementById(found, widgetId)
                if (element != null) {
                    return element
                }
            }
        }
    }
    return null
}

/**
 * Returns owner:/ followed by a random UUID with its dashes removed, which is 32 hex digits; the
 * receiver is not read.
 */
internal fun MethodListener.generateUniqueId(): String {
    return "owner:/${UUID.randomUUID().toString().replace("-", "")}"
}

/**
 * Sets a field declared directly on the runtime class, bypassing visibility; getDeclaredField
 * throws NoSuchFieldException for inherited or unknown names.
 */
internal fun Element.setValue(propertyName: String, value: Any?) {
    javaClass.getDeclaredField(propertyName).apply {
        isAccessible = true
        set(this@setValue, value)
    }
}
