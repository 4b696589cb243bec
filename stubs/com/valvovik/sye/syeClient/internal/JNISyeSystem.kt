// Stand-in for the Sye live-video engine's JNI view of a SyeSystem (part of the native engine
// libsyendk, not available here): the domains and credentials the native side reads, copied
// from the SyeSystem it is built over.
package com.valvovik.sye.syeClient.internal

import com.valvovik.sye.syeClient.SyeDomain
import com.valvovik.sye.syeClient.SyeSystem

class JNISyeSystem(syeSystem: SyeSystem) {
    val domains: List<SyeDomain> = ArrayList(syeSystem.syeDomains)
    val credentials: String = syeSystem.credentials
}
