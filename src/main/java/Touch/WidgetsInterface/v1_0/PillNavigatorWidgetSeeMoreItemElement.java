/*
 * Defines the see-more entry of a pill navigator, made of icon and text strings plus selection
 * methods, the same fields as VisualShovelerSeeMoreItemElement; Jackson binds it as
 * ImmutablePillNavigatorWidgetSeeMoreItemElement.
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

@JsonDeserialize(as = ImmutablePillNavigatorWidgetSeeMoreItemElement.class)
@JsonSerialize(as = ImmutablePillNavigatorWidgetSeeMoreItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, property = "interface", include = JsonTypeInfo.As.PROPERTY)
public abstract class PillNavigatorWidgetSeeMoreItemElement extends WidgetElement
{
    public abstract String icon();
    public abstract String text();

    /**
     * Unless it is overridden, this returns an immutable empty list, so adding to the result
     * throws UnsupportedOperationException.
     */
    public List<Method> onItemSelected()
    {
        return Collections.emptyList();
    }
}
