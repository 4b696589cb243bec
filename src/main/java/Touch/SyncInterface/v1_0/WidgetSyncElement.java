/*
 * Defines a widget as a sync element: the slot it fills, its ordered items, and primary and
 * secondary header strings.
 */
package Touch.SyncInterface.v1_0;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Jackson serializes and deserializes through ImmutableWidgetSyncElement, whose builder rejects a
 * missing widgetContext or a null item, while either header may stay null.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableWidgetSyncElement.class)
@JsonSerialize(as = ImmutableWidgetSyncElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class WidgetSyncElement extends SyncElement {

    public abstract WidgetContext widgetContext();

    public abstract List<WidgetItemSyncElement> items();

    public abstract String primaryHeader();

    public abstract String secondaryHeader();
}
