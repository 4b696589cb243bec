/*
 * Pairs an entity with a string-keyed eligibility map that may be null.
 */
package com.amazon.music.platform.providers

import com.amazon.music.platform.data.eligibility.Eligibility
import com.amazon.music.platform.data.entity.EntityItem

/**
 * Does not extend InterfaceProvider.
 */
public interface EntityEligibilitiesProvider {
    /**
     * The entity.
     */
    public val entityItem: EntityItem

    /**
     * The eligibilities for an entity.
     */
    public val eligibilities: Map<String, Eligibility>?
}
