/*
 * Turns three kinds of casting target into CastingTileModel blocks: a MediaRouter route, a
 * casting-library device and a play-queue-service device. Each overload reads the id, name and
 * related fields and feeds them through the same builder chain with the same uuid literal. The
 * overloads differ in where the category and device type id come from, and in whether a playing
 * flag is set.
 */
package com.amazon.music.uicasting;

import androidx.mediarouter.media.MediaRouter;

import com.amazon.music.casting.CastingCategory;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.ui.model.castingtile.CastingTileModel;

public class CastingTileConverter {
  /**
   * Maps only the Chromecast category name to itself; any other string, including null, yields
   * UNKNOWN.
   */
  private String getDeviceTypeId(String category) {
    if (CastingCategory.CHROMECAST.getName().equals(category)) {
      return CastingCategory.CHROMECAST.getName();
    }

    return "UNKNOWN";
  }

  public CastingTileModel convert(MediaRouter.RouteInfo routeInfo) {
    String targetId = routeInfo.getId();
    String name = routeInfo.getName();
    String imageUrl = "";
    // Routes are always treated as Chromecast, so deviceTypeId below is always the Chromecast
    // name, and withIsPlaying is never called, which leaves isPlaying empty.
    String category = CastingCategory.CHROMECAST.getName();
    String deviceTypeId = getDeviceTypeId(category);

    return CastingTileModel.builder("uuid", targetId, name)
        .withDeviceTypeId(deviceTypeId)
        .withImageUrl(imageUrl)
        .withCategory(category)
        .build();
  }

  public CastingTileModel convert(CastingDevice castingDevice) {
    String targetId = castingDevice.getTargetId();
    String name = castingDevice.getName();
    String imageUrl = castingDevice.getImageUrl();
    CastingCategory category = castingDevice.getCategory();
    boolean isPlaying = castingDevice.isPlaying();
    String deviceTypeId = castingDevice.getDeviceTypeId();

    // The enum category becomes a string only when it is non-null, and the device type id is taken
    // straight from the device rather than from getDeviceTypeId.
    return CastingTileModel.builder("uuid", targetId, name)
        .withDeviceTypeId(deviceTypeId)
        .withImageUrl(imageUrl)
        .withCategory(category == null ? null : category.toString())
        .withIsPlaying(isPlaying)
        .build();
  }

  public CastingTileModel convert(com.amazon.musicplayqueueservice.client.common.CastingDevice castingDevice) {
    String targetId = castingDevice.getTargetId();
    String name = castingDevice.getName();
    String imageUrl = castingDevice.getImageUrl();
    String category = castingDevice.getCategory();
    boolean isPlaying = castingDevice.isIsPlaying();
    // Here the category is a plain string, so for example a null or non-Chromecast category gives
    // a device type id of UNKNOWN.
    String deviceTypeId = getDeviceTypeId(category);

    return CastingTileModel.builder("uuid", targetId, name)
        .withDeviceTypeId(deviceTypeId)
        .withImageUrl(imageUrl)
        .withCategory(category)
        .withIsPlaying(isPlaying)
        .build();
  }
}
