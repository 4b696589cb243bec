package com.amazon.avod.drm.db;

import java.util.Set;

/**
 * Where the DRM system keeps the license records of downloaded content, keyed by the asset (asin) they belong to.
 */
public interface DrmPersistence {
    /**
     * @return every stored license record
     */
    Set<DrmPersistenceInfo> getAllRecords();

    /**
     * @return the license records stored for the given asset; empty when there are none
     */
    Set<DrmPersistenceInfo> getLicenseRecordsFromDrmPersistence(String asin);

    /**
     * Stores a license record for the given asset, replacing the asset's record for the same key.
     */
    void upsertToDrmPersistence(String asin, DrmRecord drmRecord);
}
