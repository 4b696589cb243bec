/*
 * Describes one media item. It holds artwork, logo, id, titles, artist and album names, duration,
 * and the methods to run when the item is viewed or needs a background image or lyrics. The core
 * fields are abstract. The artist and album names default to an empty string, and the method lists
 * default to an empty unmodifiable list.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutableMediaMetadataElement.class)
@JsonDeserialize(as = ImmutableMediaMetadataElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class MediaMetadataElement extends Element {
  public abstract String artwork();
  public abstract String logo();

  public abstract String mediaId();
  public abstract String title();
  public abstract String subTitle();
  public abstract String subTitleContainerType();

  /**
   * Returns an empty string instead of null when not overridden, so callers need no null check.
   */
  public String artistName() {
    return "";
  }

  public String albumName() {
    return "";
  }

  /**
   * A boxed Integer rather than int, so the value can be null at the type level.
   */
  public abstract Integer durationSeconds();

  public List<Method> onMediaViewed() {
    return Collections.emptyList();
  }

  /**
   * Methods to call when a background image is needed for this item.
   */
  public List<Method> onBackgroundImageRequired() {
    return Collections.emptyList();
  }

  /**
   * Methods to call when lyrics are needed for this item.
   */
  public List<Method> onLyricsRequired() {
    return Collections.emptyList();
  }
}
