/*
 * Extends entity eligibilities with an optional link to a parent entity's eligibilities.
 */
package com.amazon.music.platform.providers

public interface NestedEligibilitiesProvider : EntityEligibilitiesProvider {
    /**
     * The parent entity eligibilities.
     */
    public val parentEligibilities: EntityEligibilitiesProvider?
}
