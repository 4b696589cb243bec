/*
 * A method type carrying a token and a header, which Jackson binds through
 * ImmutableSetVideoPlayerTokenMethod and selects by the "interface" property via CoreResolver.
 */
package ValriMex.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableSetVideoPlayerTokenMethod.class)
@JsonSerialize(as = ImmutableSetVideoPlayerTokenMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetVideoPlayerTokenMethod extends Method {
  /**
   * May be null, as the immutable builder accepts null for token and header.
   */
  public abstract String token();

  public abstract String header();
}
