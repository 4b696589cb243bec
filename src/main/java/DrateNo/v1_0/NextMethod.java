/*
 * Declares a Method subtype that adds no accessors of its own. Jackson binds it through
 * ImmutableNextMethod and keeps its type id in the "interface" property, which CoreResolver
 * resolves.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        use = JsonTypeInfo.Id.CUSTOM,
        property = "interface"
)
@JsonDeserialize(as = ImmutableNextMethod.class)
@JsonSerialize(as = ImmutableNextMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class NextMethod extends Method {
}
