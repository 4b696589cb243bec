/*
 * Base of the badge elements: each supplies its text, and onItemSelected gives the Method list for
 * selection. The immutable subclasses fall back to this empty default when their builders receive
 * no handlers.
 */
package Podcast.Web.WidgetsInterface;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.CUSTOM, property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
public abstract class BadgeElement extends Element {

    /**
     * Collections.emptyList is immutable, so callers cannot add handlers through this default.
     */
    public List<Method> onItemSelected() {
        return Collections.emptyList();
    }

    public abstract String text();

}
