/*
 * Method type that adds no attributes of its own; Jackson binds it through the immutable
 * implementation.
 */
package Touch.LiveStreamPlayerTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The immutable form requires queue; when forced is unset it takes the inherited forced() and
 * throws NullPointerException if that is null.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
@JsonDeserialize(as = ImmutableDisplayGenericErrorMethod.class)
@JsonSerialize(as = ImmutableDisplayGenericErrorMethod.class)
public abstract class DisplayGenericErrorMethod extends Method {}
