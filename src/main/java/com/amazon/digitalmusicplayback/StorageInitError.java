/*
 * Immutable record of one storage location that failed to configure, together with the EngineError
 * it produced; the constructor takes the location first, which is the reverse of the field order.
 */
package com.amazon.digitalmusicplayback;

/**
 * Describes a failure to configure one of the storage locations.
 */
public final class StorageInitError {

  /**
   * The fields are package-private and final, so code in this package can read them directly as
   * well as through the getters.
   */
  final EngineError storageError;
  final String storageLocation;

  public StorageInitError(String storageLocation, EngineError storageError) {
    this.storageLocation = storageLocation;
    this.storageError = storageError;
  }

  public EngineError getStorageError() {
    return storageError;
  }

  public String getStorageLocation() {
    return storageLocation;
  }

  @Override
  public String toString() {
    return "StorageInitError{"
        + "storageLocation="
        + storageLocation
        + ("," + "storageError=" + storageError)
        + "}";
  }
}
