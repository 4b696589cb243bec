/*
 * Declares a text label element. Its JSON form names its type in an "interface" property that
 * CoreResolver resolves, and Jackson reads and writes it through ImmutableLabelElement.
 */
package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonDeserialize(
        as = ImmutableLabelElement.class)
@JsonSerialize(
        as = ImmutableLabelElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class LabelElement extends Element {
    public abstract String text();

    /**
     * The default is an empty list, so a subclass that does not override this reports no icons.
     */
    public List<String> icons() { return Collections.emptyList(); }
}
