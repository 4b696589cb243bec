/*
 * Declares an element with no attributes beyond what Element supplies. It carries only its
 * "interface" type id, and Jackson reads and writes it as ImmutableSeparatorElement.
 */
package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonDeserialize(
        as = ImmutableSeparatorElement.class)
@JsonSerialize(
        as = ImmutableSeparatorElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SeparatorElement extends Element {

}
