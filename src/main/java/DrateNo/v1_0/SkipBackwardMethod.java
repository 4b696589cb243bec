/*
 * A Method subtype with no fields of its own, so its type is the whole message. Jackson reads and
 * writes it as ImmutableSkipBackwardMethod, keyed by the interface property.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSkipBackwardMethod.class)
@JsonSerialize(as = ImmutableSkipBackwardMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SkipBackwardMethod extends Method {

}
