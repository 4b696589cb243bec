/*
 * Provider contract exposing customer metadata through a single read-only property.
 */
package com.amazon.music.platform.providers

import com.amazon.music.platform.data.CustomerMetadata

public interface CustomerMetadataProvider : InterfaceProvider {
    /**
     * A property for CustomerMetadata.
     */
    public val customerMetadata: CustomerMetadata
}
