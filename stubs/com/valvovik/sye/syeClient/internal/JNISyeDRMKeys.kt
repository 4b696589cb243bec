// Stand-in for the Sye live-video engine's JNI view of a set of DRM content keys (part of the
// native engine libsyendk, not available here): the key ids and keys the native side reads, in
// the order given, copied from the SyeDRMKeys it is built over.
package com.valvovik.sye.syeClient.internal

import com.valvovik.sye.syeClient.drm.SyeDRMKey

class JNISyeDRMKeys(keys: List<SyeDRMKey>) {
    val keyIds: Array<String> = keys.map { it.keyId }.toTypedArray()
    val keys: Array<String> = keys.map { it.key }.toTypedArray()
}
