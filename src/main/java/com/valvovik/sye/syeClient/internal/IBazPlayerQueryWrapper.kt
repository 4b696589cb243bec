/*
 * Declares an internal contract that exposes view resolutions as one string.
 */
package com.valvovik.sye.syeClient.internal

internal interface IBazPlayerQueryWrapper {
    val viewResolutions: String
}
