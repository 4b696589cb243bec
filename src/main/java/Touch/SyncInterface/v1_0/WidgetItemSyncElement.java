/*
 * Defines the abstract shape of one item inside a widget: its item context, content source and
 * encodings, play mode, label, image, three display texts, and an entity id with its type.
 */
package Touch.SyncInterface.v1_0;

import DrateNo.v1_0.PlayMode;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * Jackson maps this type to and from ImmutableWidgetItemSyncElement, writing the type id in the
 * "interface" property through CoreResolver, so callers work with the abstract type.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableWidgetItemSyncElement.class)
@JsonSerialize(as = ImmutableWidgetItemSyncElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class WidgetItemSyncElement extends SyncElement {

    public abstract WidgetItemContext widgetItemContext();

    public abstract List<String> contentEncoding();

    public abstract PlayMode playMode();

    public abstract String contentSrc();

    public abstract String label();

    public abstract String image();

    public abstract String primaryText();

    public abstract String secondaryText();

    public abstract String tertiaryText();

    public abstract EntityIdType entityIdType();

    public abstract String entityId();

    public abstract String contentInfoInstId();
}
