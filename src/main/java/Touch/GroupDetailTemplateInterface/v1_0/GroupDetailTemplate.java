package Touch.GroupDetailTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import Touch.WidgetsInterface.v1_0.WidgetElement;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * A group detail template.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
@JsonDeserialize(as = ImmutableGroupDetailTemplate.class)
@JsonSerialize(as = ImmutableGroupDetailTemplate.class)
public abstract class GroupDetailTemplate extends Template {

    /**
     * The primary header.
     * @return the primary header.
     */
    public abstract String primaryHeader();

    /**
     * The secondary header.
     * @return the secondary header.
     */
    public abstract String secondaryHeader();

    /**
     * The tertiary header.
     * @return the tertiary header.
     */
    public abstract String tertiaryHeader();

    /**
     * The elements.
     * @return the elements.
     */
    public List<WidgetElement> elements() {
        // Empty default so a template without elements still returns a non-null list.
        return Collections.emptyList();
    }

    /**
     * The background image.
     * @return the background image.
     */
    public abstract String backgroundImage();

    /**
     * The methods to execute on end of list.
     * The default is an empty list.
     * @return the on end of list.
     */
    public List<Method> onEndOfList() {
        // Empty default so nothing runs at end of list unless methods are supplied.
        return Collections.emptyList();
    }
}
