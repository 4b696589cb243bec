/*
 * A widget page template that Jackson reads and writes as ImmutableWidgetsTemplate, its JSON type
 * given by an "interface" property that CoreResolver resolves.
 */
package Touch.WidgetsTemplateInterface.v1_0;

import CoreInterface.v1_0.Template;

import Touch.WidgetsInterface.v1_0.WidgetElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Page template type specific to widgets.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonDeserialize(as = ImmutableWidgetsTemplate.class)
@JsonSerialize(as = ImmutableWidgetsTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class WidgetsTemplate extends Template {

    /**
     * This base version builds a new empty list on every call, so it never returns null and edits
     * to the result are not kept.
     */
    public List<WidgetElement> widgets() {
        return new ArrayList<>();
    }

}
