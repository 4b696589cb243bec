/*
 * Abstract Method subtype with no members of its own; its Jackson annotations tie JSON reading and
 * writing to ImmutableInvalidateTemplatesMethod, tagging each value with an "interface" property
 * resolved by CoreResolver.
 */
package WeldeRio.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Jackson cannot instantiate this abstract class, so reading goes to the immutable subclass, whose
 * builder fails with IllegalStateException when queue is absent.
 */
@JsonSerialize(as = ImmutableInvalidateTemplatesMethod.class)
@JsonDeserialize(as = ImmutableInvalidateTemplatesMethod.class)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
public abstract class InvalidateTemplatesMethod extends Method {

}
