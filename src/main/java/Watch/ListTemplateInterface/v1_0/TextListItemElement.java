/*
 * Declares a text list item that Jackson maps through ImmutableTextListItemElement. CoreResolver
 * resolves its type from the "interface" JSON property, and a Method list is kept for selection.
 */
package Watch.ListTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

/**
 * interface: Watch.ListTemplateInterface
 */


@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableTextListItemElement.class)
@JsonSerialize(as = ImmutableTextListItemElement.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class TextListItemElement extends ListItemElement {


    /**
     * The item's text, the only string this type adds to ListItemElement.
     */
    abstract public String text();

    /**
     * Methods to run when this item is selected.
     */
    abstract public List<Method> onItemSelected();

}
