package com.amazon.avod.fileio;

/**
 * Told when the external storage (SD card) is mounted or unmounted.
 */
public interface ExternalStorageStatusChangeListener {
    /**
     * Called when the external storage becomes available.
     */
    void onExternalStorageMounted();

    /**
     * Called when it goes away.
     */
    void onExternalStorageUnmounted();
}
