/*
 * ItemGenerator subclass that hands the context and file manager to its parent and keeps the
 * storage location given at construction in a final field.
 */
package com.amazon.mp3.download.generator;

import android.content.Context;

import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationFileManager;

/**
 * An {@link ItemGenerator} bound to a specific type of storage location.
 */
public class CustomStorageItemGenerator extends ItemGenerator
{
    private final StorageLocation mStorageLocation;

    public CustomStorageItemGenerator(Context context, 
            StorageLocationFileManager storageLocationFileManager, 
            StorageLocation storageLocation)
    {
        super(context, storageLocationFileManager);
        mStorageLocation = storageLocation;
    }

}
