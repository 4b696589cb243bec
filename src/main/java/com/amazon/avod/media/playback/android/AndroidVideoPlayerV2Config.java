/*
 * Holds the server-overridable settings for the V2 video player and exposes their current values
 * through getters. The settings cover buffer durations, the buffer segment size, the on-disk cache
 * and the choice of cache key. Each getter reads the live value on every call. Whether V2 is on is
 * decided in one place, isAndroidVideoPlayerV2Enabled. That check consults a weblab or a plain
 * flag, and the cache check builds on it.
 */
package com.amazon.avod.media.playback.android;

import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.util.DataUnit;

/**
 * Container for configuration of AndroidVideoPlayerV2 and associated components.
 */
public class AndroidVideoPlayerV2Config extends ServerConfigBase {
  /**
   * Created eagerly when the class loads; with the constructor private, getInstance is the only
   * way to reach it.
   */
  private static AndroidVideoPlayerV2Config INSTANCE = new AndroidVideoPlayerV2Config();

  public static AndroidVideoPlayerV2Config getInstance() {
    return INSTANCE;
  }

  /**
   * When true (the default), the weblab alone decides whether V2 is on and
   * mIsAndroidVideoPlayerV2Enabled is never read.
   */
  private final ConfigurationValue<Boolean> mIsAndroidVideoPlayerV2WeblabEnabled = newBooleanConfigValue(
      "playback_isAndroidVideoPlayerV2WeblabEnabled",
      true
  );

  /**
   * Fallback switch, consulted only when the weblab switch above is false.
   */
  private final ConfigurationValue<Boolean> mIsAndroidVideoPlayerV2Enabled = newBooleanConfigValue(
      "playback_isAndroidVideoPlayerV2Enabled",
      false
  );

  private final ConfigurationValue<Integer> mPlayerMinBufferMillis = newIntConfigValue(
      "androidVideoPlayerV2_playerMinBufferMillis",
      2500
  );

  private final ConfigurationValue<Integer> mPlayerMaxBufferMillis = newIntConfigValue(
      "androidVideoPlayerV2_playerMaxBufferMillis",
      30000
  );

  private final ConfigurationValue<Integer> mPlayerMinRebufferMillis = newIntConfigValue(
      "androidVideoPlayerV2_playerMinRebufferMillis",
      5000
  );

  /**
   * Default is 64 kilobytes converted to bytes by DataUnit, then narrowed to int.
   */
  private final ConfigurationValue<Integer> mPlayerBufferSegmentSizeBytes = newIntConfigValue(
      "androidVideoPlayerV2_playerBufferSegmentSizeBytes",
      (int) DataUnit.KILOBYTES.toBytes(64f)
  );

  private final ConfigurationValue<Boolean> mIsAndroidVideoPlayerV2CacheEnabled = newBooleanConfigValue(
      "playback_isAndroidVideoPlayerV2CacheEnabled",
      true
  );

  private final ConfigurationValue<Integer> mAndroidVideoPlayerV2CacheSizeMb = newIntConfigValue(
      "playback_androidVideoPlayerV2CacheSizeMb",
      100
  );

  private final ConfigurationValue<Integer> mAndroidVideoPlayerV2CacheMaxConcurrentRequests = newIntConfigValue(
      "playback_androidVideoPlayerV2CacheMaxConcurrentRequests",
      1
  );

  private final ConfigurationValue<Boolean> mUseEnhancedUriAsCacheKey = newBooleanConfigValue(
      "playback_useEnhancedUriAsCacheKey",
      true
  );

  private AndroidVideoPlayerV2Config() {
  }

  public int getAndroidVideoPlayerV2CacheSizeMb() {
    return mAndroidVideoPlayerV2CacheSizeMb.getValue();
  }

  public int getAndroidVideoPlayerV2MaxConcurrentRequests() {
    return mAndroidVideoPlayerV2CacheMaxConcurrentRequests.getValue();
  }

  public int getPlayerBufferSegmentSizeBytes() {
    return mPlayerBufferSegmentSizeBytes.getValue();
  }

  public int getPlayerMaxBufferMillis() {
    return mPlayerMaxBufferMillis.getValue();
  }

  public int getPlayerMinBufferMillis() {
    return mPlayerMinBufferMillis.getValue();
  }

  public int getPlayerMinRebufferMillis() {
    return mPlayerMinRebufferMillis.getValue();
  }

  public boolean isAndroidVideoPlayerV2CacheEnabled() {
    // The cache can only be on while V2 itself is on, whatever the cache flag says. This also
    // means every cache check runs the weblab trigger inside isAndroidVideoPlayerV2Enabled.
    return isAndroidVideoPlayerV2Enabled() && mIsAndroidVideoPlayerV2CacheEnabled.getValue();
  }

  public boolean isAndroidVideoPlayerV2Enabled() {
    if (mIsAndroidVideoPlayerV2WeblabEnabled.getValue()) {
      // A missing weblab turns V2 off outright; it does not fall back to
      // mIsAndroidVideoPlayerV2Enabled.
      final MobileWeblab weblab = PlaybackWeblabs.getPlaybackWeblabs().get("AIVPLAYERS_ANDROID_VIDEO_PLAYER_V2_276692");
      if (weblab == null) {
        return false;
      }
      // Triggered on every call, before the treatment is read.
      weblab.trigger();
      // Any treatment other than C enables V2.
      return weblab.getCurrentTreatment() != WeblabTreatment.C;
    }
    return mIsAndroidVideoPlayerV2Enabled.getValue();
  }

  public boolean shouldUseEnhancedUriAsCacheKey() {
    return mUseEnhancedUriAsCacheKey.getValue();
  }
}
