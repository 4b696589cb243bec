/*
 * Lifecycle observer that, when its owner is created, sends an ALEXA widget click metric only if
 * the launching intent has the start-Alexa action.
 */
package com.amazon.mp3.widget

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AlexaWidgetContainerActivityObserver(
    private val widgetMetrics: WidgetMetrics,
    private val intent: Intent
): DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        if ("com.amazon.mp3.widget.startalexa" == intent.action) {
            widgetMetrics.sendWidgetMetricEvent(WidgetMetrics.WidgetClickEvent.ALEXA)
        }
    }
}
