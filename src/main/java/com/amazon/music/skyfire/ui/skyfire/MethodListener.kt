/*
 * Lets an implementer receive Method objects under a stated listenerId.
 */
package com.amazon.music.skyfire.ui.skyfire

import CoreInterface.v1_0.Method

interface MethodListener {
    val listenerId: String
    fun handleMethod(method: Method)
}
