package com.valvovik.sye.syeClient.drm

/**
 * A content key the player may use to decrypt a channel: the key id and the key, both as the
 * service hands them out (hex text).
 */
data class SyeDRMKey(val keyId: String, val key: String) {
    /** The key itself is left out so it does not end up in logs. */
    override fun toString(): String = "SyeDRMKey(keyId=$keyId)"
}
