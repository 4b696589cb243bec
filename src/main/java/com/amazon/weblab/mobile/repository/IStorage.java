/*
 * Reads and writes a repository's backup as one StorageEntity; both calls declare IOException and
 * RuntimeException.
 */
package com.amazon.weblab.mobile.repository;

import java.io.IOException;

/** Keeps a repository's backup. */
interface IStorage {
    boolean hasBackup();

    StorageEntity readBackup() throws IOException, RuntimeException;

    void writeBackup(StorageEntity data) throws IOException, RuntimeException;
}
