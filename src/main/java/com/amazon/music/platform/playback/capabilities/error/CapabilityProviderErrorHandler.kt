/*
 * Routes eligibility errors to callbacks registered per error class, and handleError runs the
 * callback found with the optional entity and reports whether one existed.
 */
package com.amazon.music.platform.playback.capabilities.error

import com.amazon.music.platform.AtomicMap
import com.amazon.music.platform.atomicMapOf
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.plusAssign
import com.amazon.music.platform.providers.InterfaceProvider
import kotlin.reflect.KClass

object CapabilityProviderErrorHandler : InterfaceProvider {
    private val errorMapping: AtomicMap<KClass<out EligibilityError>, (EligibilityError, EntityItem?) -> Unit> =
        atomicMapOf()

    fun addErrorHandling(eligibilityError: EligibilityError, onError: (EligibilityError, EntityItem?) -> Unit) {
        errorMapping += (eligibilityError::class to onError)
    }

    fun handleError(eligibilityError: EligibilityError, entityItem: EntityItem?): Boolean {
        // Lookup uses the exact runtime class, so a handler registered for one class never fires
        // for another.
        val handler = errorMapping[eligibilityError::class]
        handler?.invoke(eligibilityError, entityItem)
        return handler != null
    }
}
