/*
 * Abstract Method subtype that adds one Template attribute; Jackson serializes and deserializes it
 * only as ImmutableBindManagedContainerMethod.
 */
package DrabeDex.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * CoreResolver reads and writes the type id in the JSON property "interface"; the immutable
 * builder throws unless template and queue are set, and takes forced from Method when it is not
 * given.
 */
@SuppressWarnings("ALL")
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(
    as = ImmutableBindManagedContainerMethod.class)
@JsonSerialize(
    as = ImmutableBindManagedContainerMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class BindManagedContainerMethod extends Method {
  /**
   * Template for this method.
   * @return template
   */
  public abstract Template template();
}
