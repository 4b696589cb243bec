/*
 * Supplies the StorageConfiguration that selects which secondary-storage directory strategy
 * applies.
 */
package com.amazon.music.externalstorage;

import com.amazon.music.externalstorage.StorageLocationFileManager.StorageConfiguration;

public interface StorageConfigurationProvider {
    
    public abstract StorageConfiguration getStorageConfiguration();

}
