/*
 * Describes a method message that names a page context and carries the list of widget sync
 * elements to set on that page.
 */
package Touch.SyncInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Jackson writes and reads the type id in an "interface" property resolved by CoreResolver, and
 * binds concrete instances as ImmutableSetWidgetSyncElementsMethod.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSetWidgetSyncElementsMethod.class)
@JsonSerialize(as = ImmutableSetWidgetSyncElementsMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetWidgetSyncElementsMethod extends Method {

    public abstract PageContext pageContext();

    public abstract List<WidgetSyncElement> elements();
}
