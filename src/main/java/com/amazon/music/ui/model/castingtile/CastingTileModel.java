/*
 * Immutable casting-tile block assembled through a nested builder. The builder takes the uuid,
 * target id and title up front, and optional with-setters fill in the rest. build() then passes
 * every value to a new model whose public fields are Optional wrappers. The builder is mutable and
 * holds no lock, while the built model has only final fields.
 */
package com.amazon.music.ui.model.castingtile;

import com.amazon.music.model.Block;
import com.amazon.music.optional.Optional;

public class CastingTileModel extends Block {

  public final Optional<String> targetId;
  public final Optional<String> title;
  public final Optional<String> deviceTypeId;
  public final Optional<String> imageUrl;
  public final Optional<Boolean> isPlaying;
  public final Optional<String> category;

  private CastingTileModel(String uuid, String targetId, String deviceTypeId, String title, String category, String imageUrl, Boolean isPlaying) {
    super(uuid);
    // targetId and title go through Optional.of, while the four values a builder may leave unset
    // go through Optional.ofNullable.
    this.targetId = Optional.of(targetId);
    this.deviceTypeId = Optional.ofNullable(deviceTypeId);
    this.title = Optional.of(title);
    this.isPlaying = Optional.ofNullable(isPlaying);
    this.category = Optional.ofNullable(category);
    this.imageUrl = Optional.ofNullable(imageUrl);
  }


  public static final CastingTileBuilder builder(String uuid, String targetId, String title) {
    return new CastingTileBuilder(uuid, targetId, title);
  }

  public static final class CastingTileBuilder {

    private final String uuid;
    private final String targetId;
    private final String title;

    private String deviceTypeId;
    private String imageUrl;
    private String category;
    /**
     * Stays null unless withIsPlaying is called, because that setter takes a primitive and
     * autoboxing it never yields null.
     */
    private Boolean isPlaying;

    private CastingTileBuilder(String uuid, String targetId, String title) {
      this.uuid = uuid;
      this.targetId = targetId;
      this.title = title;
    }

    /**
     * Each call makes a new model from the builder's current values, so one builder can produce
     * several tiles.
     */
    public CastingTileModel build() {
      return new CastingTileModel(uuid, targetId, deviceTypeId, title, category, imageUrl, isPlaying);
    }


    public CastingTileBuilder withCategory(String category) {
      this.category = category;
      return this;
    }

    public CastingTileBuilder withDeviceTypeId(String deviceTypeId) {
      this.deviceTypeId = deviceTypeId;
      return this;
    }

    public CastingTileBuilder withImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
      return this;
    }

    public CastingTileBuilder withIsPlaying(boolean isPlaying) {
      this.isPlaying = isPlaying;
      return this;
    }

  }
}
