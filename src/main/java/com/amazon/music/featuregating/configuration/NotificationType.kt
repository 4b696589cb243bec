/*
 * Enumerates notification kinds; its single value is CONFIG_CHANGED.
 */
package com.amazon.music.featuregating.configuration

enum class NotificationType() {
    CONFIG_CHANGED
}
