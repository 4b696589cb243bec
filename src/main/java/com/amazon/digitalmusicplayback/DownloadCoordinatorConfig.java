/*
 * Holds the settings handed to DownloadCoordinator.updateConfig; the constructor stores each
 * argument unchanged, the getters hand the stored values back, and toString lists every field for
 * logging. Nothing here checks ranges or nulls, so the values are whatever the caller passed.
 */
package com.amazon.digitalmusicplayback;

import java.util.ArrayList;

/**
 * Where and how the engine's download coordinator stores downloads: the directories for purchased
 * and catalog content (plus extra catalog locations), how often it reports progress (ms), how
 * many downloads run at once, the storage limits in megabytes and the audio quality to fetch.
 */
public final class DownloadCoordinatorConfig {

  /**
   * The fields are final but package-private, so code in this package can read them directly
   * without the getters.
   */
  final String purchasedContentDirectory;
  final String catalogContentDirectory;
  final String temporaryDirectory;
  /**
   * Held by reference: the constructor keeps the caller's list itself, so adding to that list
   * afterwards changes what this config reports.
   */
  final ArrayList<String> additionalCatalogDirectories;
  final long progressNotificationIntervalMs;
  final boolean storePurchasedContentWithFriendlyName;
  final int maxConcurrentDownloads;
  final int maxConcurrentBackgroundDownloads;
  /**
   * Both storage figures are in megabytes; nothing here keeps the free-space minimum consistent
   * with the maximum size.
   */
  final long maximumStorageSizeMb;
  final long minimumFreeSpaceMb;
  final int maxPendingDownloads;
  final QualitySetting qualitySetting;

  /**
   * Twelve positional parameters, with three Strings, three ints and three longs among them, so
   * two swapped arguments of the same type still compile; each value is assigned as passed, with
   * no validation.
   */
  public DownloadCoordinatorConfig(String purchasedContentDirectory, String catalogContentDirectory,
      String temporaryDirectory, ArrayList<String> additionalCatalogDirectories, long progressNotificationIntervalMs,
      boolean storePurchasedContentWithFriendlyName, int maxConcurrentDownloads, int maxConcurrentBackgroundDownloads,
      long maximumStorageSizeMb, long minimumFreeSpaceMb, int maxPendingDownloads, QualitySetting qualitySetting) {
    this.purchasedContentDirectory = purchasedContentDirectory;
    this.catalogContentDirectory = catalogContentDirectory;
    this.temporaryDirectory = temporaryDirectory;
    this.additionalCatalogDirectories = additionalCatalogDirectories;
    this.progressNotificationIntervalMs = progressNotificationIntervalMs;
    this.storePurchasedContentWithFriendlyName = storePurchasedContentWithFriendlyName;
    this.maxConcurrentDownloads = maxConcurrentDownloads;
    this.maxConcurrentBackgroundDownloads = maxConcurrentBackgroundDownloads;
    this.maximumStorageSizeMb = maximumStorageSizeMb;
    this.minimumFreeSpaceMb = minimumFreeSpaceMb;
    this.maxPendingDownloads = maxPendingDownloads;
    this.qualitySetting = qualitySetting;
  }

  public String getPurchasedContentDirectory() {
    return purchasedContentDirectory;
  }

  public String getCatalogContentDirectory() {
    return catalogContentDirectory;
  }

  public String getTemporaryDirectory() {
    return temporaryDirectory;
  }

  /**
   * Returns the stored list, not a copy, so a caller that modifies it alters this config as well.
   */
  public ArrayList<String> getAdditionalCatalogDirectories() {
    return additionalCatalogDirectories;
  }

  public long getProgressNotificationIntervalMs() {
    return progressNotificationIntervalMs;
  }

  public boolean getStorePurchasedContentWithFriendlyName() {
    return storePurchasedContentWithFriendlyName;
  }

  public int getMaxConcurrentDownloads() {
    return maxConcurrentDownloads;
  }

  public int getMaxConcurrentBackgroundDownloads() {
    return maxConcurrentBackgroundDownloads;
  }

  public long getMaximumStorageSizeMb() {
    return maximumStorageSizeMb;
  }

  public long getMinimumFreeSpaceMb() {
    return minimumFreeSpaceMb;
  }

  public int getMaxPendingDownloads() {
    return maxPendingDownloads;
  }

  public QualitySetting getQualitySetting() {
    return qualitySetting;
  }

  @Override
  public String toString() {
    // Lists all twelve fields in declaration order; the directory list prints through
    // ArrayList.toString, and a null field prints as null.
    return "DownloadCoordinatorConfig{" + "purchasedContentDirectory=" + purchasedContentDirectory
        + ",catalogContentDirectory=" + catalogContentDirectory + ",temporaryDirectory=" + temporaryDirectory
        + ",additionalCatalogDirectories=" + additionalCatalogDirectories
        + ",progressNotificationIntervalMs=" + progressNotificationIntervalMs
        + ",storePurchasedContentWithFriendlyName=" + storePurchasedContentWithFriendlyName
        + ",maxConcurrentDownloads=" + maxConcurrentDownloads
        + ",maxConcurrentBackgroundDownloads=" + maxConcurrentBackgroundDownloads
        + ",maximumStorageSizeMb=" + maximumStorageSizeMb + ",minimumFreeSpaceMb=" + minimumFreeSpaceMb
        + ",maxPendingDownloads=" + maxPendingDownloads + ",qualitySetting=" + qualitySetting + "}";
  }
}
