/*
 * Models one pill in a pill navigator: an image string, a primary text string and the methods run
 * when it is selected; it is bound to JSON through ImmutablePillNavigatorWidgetItemElement, with
 * the type id in "interface".
 */
package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonDeserialize(as = ImmutablePillNavigatorWidgetItemElement.class)
@JsonSerialize(as = ImmutablePillNavigatorWidgetItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, property = "interface", include = JsonTypeInfo.As.PROPERTY)
public abstract class PillNavigatorWidgetItemElement extends WidgetElement
{
    public abstract String image();

    public abstract String primaryText();

    /**
     * Unless it is overridden, this returns the immutable empty list, so a pill with no handlers
     * still returns a list and never a null from this default.
     */
    public List<Method> onItemSelected()
    {
        return Collections.emptyList();
    }
}
