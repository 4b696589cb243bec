/*
 * Describes one search result entry as a display text plus the Method list to run when the item is
 * selected; Jackson binds it through ImmutableSearchItemElement, whose builder rejects null list
 * elements.
 */
package Watch.SearchTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "interface", use = JsonTypeInfo.Id.CUSTOM)
@JsonTypeIdResolver(CoreResolver.class)
@JsonSerialize(as = ImmutableSearchItemElement.class)
@JsonDeserialize(as = ImmutableSearchItemElement.class)
public abstract class SearchItemElement extends Element {
    abstract public String text();
    /**
     * On builder-made instances a list absent from JSON becomes empty, never null.
     */
    abstract public List<Method> onItemSelected();
}
