/*
 * Describes a pill navigator widget as a header, a list of pill items and a separate see-more
 * entry; Jackson reads and writes it as ImmutablePillNavigatorWidgetElement.
 */
package Touch.WidgetsInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonDeserialize(as = ImmutablePillNavigatorWidgetElement.class)
@JsonSerialize(as = ImmutablePillNavigatorWidgetElement.class)
@JsonTypeIdResolver(CoreResolver.class)
@JsonTypeInfo(use = JsonTypeInfo.Id.CUSTOM, property = "interface", include = JsonTypeInfo.As.PROPERTY)
public abstract class PillNavigatorWidgetElement extends WidgetElement
{
    public abstract String header();

    public abstract List<PillNavigatorWidgetItemElement> items();

    /**
     * The see-more entry has its own type and accessor, so it is kept apart from the items list.
     */
    public abstract PillNavigatorWidgetSeeMoreItemElement seeMore();
}
