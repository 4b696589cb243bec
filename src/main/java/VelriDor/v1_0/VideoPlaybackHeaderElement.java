/*
 * A header element holding a token and an expirationMS value, bound by Jackson through
 * ImmutableVideoPlaybackHeaderElement and typed by the "interface" property via CoreResolver.
 */
package VelriDor.v1_0;

import com.amazon.core.api.CoreResolver;
import com.amazon.core.api.HeaderElement;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableVideoPlaybackHeaderElement.class)
@JsonSerialize(as = ImmutableVideoPlaybackHeaderElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class VideoPlaybackHeaderElement extends HeaderElement {
  /**
   * The immutable builder requires both values, rejecting null and failing build if either is
   * unset.
   */
  public abstract String token();

  public abstract Long expirationMS();
}
