/*
 * Abstract element carrying one access token; Jackson reads and writes it as
 * ImmutableClientTokenElement, so JSON with accessToken missing or null fails when that class's
 * builder throws IllegalStateException.
 */
package VelveVia.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableClientTokenElement.class)
@JsonSerialize(as = ImmutableClientTokenElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ClientTokenElement extends Element {

    public abstract String accessToken();

}
