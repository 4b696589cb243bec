/*
 * Widget element that groups a primary header string and a secondary header string with a list of
 * generic Element items.
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Element;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableSectionElement.class)
@JsonSerialize(as = ImmutableSectionElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SectionElement extends WidgetElement {
    public abstract String primaryHeader();

    public abstract String secondaryHeader();

    /**
     * Defaults to an immutable empty list. A subclass override supplies the children, which may be
     * of any Element subtype.
     */
    public List<Element> items() {
        return Collections.emptyList();
    }
}
