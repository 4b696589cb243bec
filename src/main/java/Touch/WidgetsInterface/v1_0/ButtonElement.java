/*
 * Base for the button types: each subtype supplies a resource id, while the disabled flag and
 * onItemSelected default to false and an empty list.
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

/**
 * No Immutable class is named here for Jackson, so the "interface" type id alone picks the
 * subclass.
 */
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ButtonElement extends WidgetElement {

    public abstract ResourceId resourceId();

    public Boolean disabled() {
        return false;
    }

    public List<Method> onItemSelected() {
        return Collections.emptyList();
    }
}
