/*
 * Abstract Method subtype with no members of its own; its Jackson annotations tie JSON reading and
 * writing to ImmutableRemoveTemplateMethod, tagging each value with an "interface" property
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
 * Writing uses the immutable type's accessors; reading goes through its delegating fromJson, where
 * a missing forced falls back to the inherited default.
 */
@JsonSerialize(as = ImmutableRemoveTemplateMethod.class)
@JsonDeserialize(as = ImmutableRemoveTemplateMethod.class)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
public abstract class RemoveTemplateMethod extends Method {

}
