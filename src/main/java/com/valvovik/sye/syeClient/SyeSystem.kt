/*
 * Keeps a list of domains and one credentials string. Either constructor seeds the list with one
 * domain and sets the credentials. Further domains are appended through the add methods, which
 * return this so calls can be chained.
 */
package com.valvovik.sye.syeClient

import java.util.Collections

@Suppress("MemberVisibilityCanBePrivate")
public class SyeSystem {
  private val mutableSyeDomains = mutableListOf<SyeDomain>()

  /**
   * A fresh read-only wrapper over the live list, so it shows domains added later but cannot be
   * modified by callers.
   */
  public val syeDomains: List<SyeDomain>
    get() = Collections.unmodifiableList(mutableSyeDomains)

  @Deprecated("Replaced with new API since SDK 1.17", level = DeprecationLevel.WARNING)
  public constructor(syeFrontend: SyeFrontend) {
    addSyeFrontend(syeFrontend)
    credentials = syeFrontend.credentials
  }

  public constructor(syeDomain: SyeDomain, credentials: String) {
    addSyeDomain(syeDomain)
    this.credentials = credentials
  }

  @Suppress("unused")
  public val credentials: String

  public fun addSyeDomain(syeDomain: SyeDomain): SyeSystem {
    mutableSyeDomains.add(syeDomain)
    return this
  }

  public fun addSyeFrontend(syeFrontend: SyeFrontend): SyeSystem {
    // Only the frontend's baseUrl is kept, wrapped in a domain named "default".
    val domain = SyeDomain(syeFrontend.baseUrl, "default")
    mutableSyeDomains.add(domain)
    return this;
  }
}
