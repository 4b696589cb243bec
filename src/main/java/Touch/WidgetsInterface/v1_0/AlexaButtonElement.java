/*
 * Adds no members to ButtonElement; its own type lets Jackson, via CoreResolver and the
 * "interface" property, bind matching JSON to ImmutableAlexaButtonElement and write instances back
 * through that class.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableAlexaButtonElement.class)
@JsonSerialize(as = ImmutableAlexaButtonElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class AlexaButtonElement extends ButtonElement {
}
