/*
 * A Method subtype with no fields of its own. Its type alone identifies it when Jackson reads or
 * writes it through ImmutablePlayMethod.
 */
package DrateNo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * With Id.CUSTOM, the value in the interface property comes from CoreResolver rather than from
 * Jackson's built-in naming.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutablePlayMethod.class)
@JsonSerialize(as = ImmutablePlayMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class PlayMethod extends Method {

}
