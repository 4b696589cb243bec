/*
 * Holds one default controller backed by the shared provider object. It is built lazily the first
 * time it is accessed.
 */
package com.amazon.mp3.skiplimit

import com.amazon.mp3.skiplimit.impl.DefaultSkipLimitController
import com.amazon.mp3.skiplimit.impl.SkipLimitProviderImpl

/**
 * Singleton service
 *
 */
object SkipLimitControllerProvider {

    val controller: DefaultSkipLimitController by lazy {
        DefaultSkipLimitController(SkipLimitProviderImpl)
    }

}
