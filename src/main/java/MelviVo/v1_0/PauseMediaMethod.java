/*
 * Declares a Method with no fields of its own. The type alone, carried in the "interface" property
 * and resolved by CoreResolver, asks the receiver to pause, and any data comes from Method itself.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonSerialize(as = ImmutablePauseMediaMethod.class)
@JsonDeserialize(as = ImmutablePauseMediaMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PauseMediaMethod extends Method {
}
