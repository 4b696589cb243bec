package com.amazon.avod.drm.db;

/**
 * Registry of the DRM records of content stored on the device.
 */
@Deprecated
public interface DrmContentRegistry {
}
