package com.valvovik.sye.syeClient

/**
 * SyeFrontend represents a backend frontend with its associated credentials.
 *
 * @param baseUrl     The URL
 * @param credentials The credentials
 */
@Deprecated("Replaced with new API since SDK 1.17", level = DeprecationLevel.WARNING)
class SyeFrontend {

    /**
     * Both values are fixed at construction and cannot be changed later.
     */
    val baseUrl: String
    val credentials: String

    constructor(baseUrl: String,
                credentials: String) {
        this.baseUrl = baseUrl
        this.credentials = credentials
    }
}
