package com.valvovik.sye.syeClient

/** One Sye frontend the player may connect to: its base URL and a name for it (the CDN name). */
data class SyeDomain(val baseUrl: String, val name: String)
