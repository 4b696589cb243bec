/*
 * A Method subtype that carries no data beyond its type. Jackson turns its JSON into
 * ImmutablePauseMethod and writes it back through that class, with the type id kept in a JSON
 * property named interface.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutablePauseMethod.class)
@JsonSerialize(as = ImmutablePauseMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PauseMethod extends Method {

}
