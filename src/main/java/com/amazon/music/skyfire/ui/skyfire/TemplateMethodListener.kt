package com.amazon.music.skyfire.ui.skyfire

import CoreInterface.v1_0.Method
import CoreInterface.v1_0.Template

/**
 * Listeners: When methods are called from the skill.
 */
interface TemplateMethodListener<T : Template> : MethodListener {
    /**
     * On Create Template
     */
    fun onCreateTemplate(template: T)

    /**
     * On bind to an existing View Holder.
     */
    fun onBindTemplate(template: T)

    /**
     * When methods are called from the skill.
     */
    fun onHandleMethod(method: Method)
}
